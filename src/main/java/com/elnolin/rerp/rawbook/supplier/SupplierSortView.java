/*
 * Lets the user reorder suppliers by dragging rows and sends the new order to ISupplierService.
 * startSort loads the suppliers on a background thread and installs a fresh adapter on the UI
 * thread. Drops move items inside the adapter's list, confirm sends the ids in that order, and on
 * success finishSort reloads, refreshes supplierListView and switches back to the list. Cancel
 * returns to the list without sending anything.
 */
package com.elnolin.rerp.rawbook.supplier;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;
import com.elnolin.widget.sortlist.DragSortListView;
import com.elnolin.widget.sortlist.SimpleFloatViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Supplier排序视图
 */
public class SupplierSortView implements IView,View.OnClickListener {
	private View supplierSortView;
	/**
	 * Gets a new adapter on every load, so earlier unsent drags are dropped.
	 */
	private DragSortListView supplierSortList;
	//取消按钮
	private Button cancelBtn;
	//确定按钮
	private Button confirmBtn;
	
	private FrameLayout globalContainer;
	
	private SupplierListAdapter supplierListAdapter;
	
	/**
	 * Backing list of the current adapter. ArrayAdapter's remove and insert change this same list,
	 * so after drags it holds the order that confirmSort sends. It is null until the first load
	 * finishes.
	 */
	private List<Supply> supplyList;
	private MainActivity context;
	private Platform platform;
	private LayoutInflater inflater;
	private SupplierModule supplierModule;
	private SupplierListView supplierListView;
	
	private ISupplierService supplierService;
	private ObjectMapper objectMapper;
	
	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;
	
	public SupplierSortView(RawApplication application,Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout globalContainer,SupplierModule supplierModule) {
		this.context = context;
		this.platform = platform;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		this.supplierModule = supplierModule;
		supplierService = platform.getBeanFactory().getBean(ISupplierService.class);
		objectMapper = platform.getObjectMapper();
		exceptionHandler = platform.getExceptionHandler();
		progressBox = application.getMainBoxRegister().getProgressBox();

		init();
	}
	
	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		supplierSortView = inflater.inflate(R.layout.supplier_sort_view, null);
		globalContainer.addView(supplierSortView);
		
		cancelBtn = (Button)supplierSortView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button)supplierSortView.findViewById(R.id.btn_confirm);
		
		supplierSortList = (DragSortListView)supplierSortView.findViewById(R.id.supplier_sort_list);
	}
	
	private void initButtonEvent(){
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only cancel and confirm register this listener.
		Button btn = (Button)v;
		if(btn == cancelBtn){
			supplierModule.switchListView();
		}else if(btn == confirmBtn){
			confirmSort();
		}
	}
	
	public void startSort(){
		//初始化排序数据
		initSupplyDataView();
	}
	
	/**
	 * 确认排序
	 */
	private void confirmSort(){
		// Nothing is sent while no load has finished. Example: dragging [A(id 7), B(id 3)] into
		// [B, A] sends ["3","7"].
		if(null != supplyList){
			final String[] supplierIds = new String[supplyList.size()];
			for(int i=0;i<supplyList.size();i++){
				supplierIds[i] = supplyList.get(i).getId();
			}
			
			ThreadUtils.run(new Runnable(){

				@Override
				public void run() {
					progressBox.show();
					try{
						RemoteResult supplierResult = supplierService.sortSupplier(supplierIds);
						// Only success runs finishSort; otherwise the view stays open with the
						// dragged order.
						if(null != supplierResult&&supplierResult.isSuccess()){
							context.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									finishSort();
								}});
						}
						progressBox.hide();
					}catch(Throwable t){
						// Hidden on the error path too, before the handler reports the failure.
						progressBox.hide();
						exceptionHandler.handlerException(t);
					}
					
				}});
		}
	}
	
	/**
	 * Reloads this view from the server so it matches the saved order, refreshes the main list and
	 * returns to it; supplierListView must already be set.
	 */
	private void finishSort(){
		//按最新顺序排序
		initSupplyDataView();
		
		//初始化listView数据
		supplierListView.initDataView();
		
		supplierModule.switchListView();
	}
	
	private DragSortListView.DropListener onDrop =
			new DragSortListView.DropListener() {
				@Override
				public void drop(int from, int to) {
	    	        // Example: rows [A,B,C] with drop(2,0) take C, removing it leaves [A,B], and
	    	        // inserting it at 0 gives [C,A,B].
	    	        Supply item = supplierListAdapter.getItem(from);
	    	        supplierListAdapter.remove(item);
	    	        supplierListAdapter.insert(item, to);
	    	        
	    	        supplierListAdapter.notifyDataSetChanged();
	    	        
				}
	    	};
	    	
	public void initSupplyDataView(){

		
		ThreadUtils.run(new Runnable(){

			@Override
			public void run() {

				try{
					
					//进行远程访问查询
					
					RemoteResult remoteResult = supplierService.getSupplier();
					if(null != remoteResult&&remoteResult.isSuccess()){
						
						final Supply[] supplies = objectMapper.readValue(remoteResult.getData(), Supply[].class);
						context.runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								// Copied into an ArrayList because Arrays.asList is fixed-size,
								// and the adapter's remove on drop would fail on it.
								supplyList = new ArrayList<Supply>(Arrays.asList(supplies));
								supplierListAdapter = new SupplierListAdapter(context,supplyList);
								supplierListAdapter.init(platform);
								
								// The new adapter is always attached; the drag setup is applied
								// only when there are suppliers.
								supplierSortList.setAdapter(supplierListAdapter);
								if(null != supplyList&&!supplyList.isEmpty()){
						        	
						        	// The float view manager draws the row that follows the finger
						        	// during a drag; its background is set to transparent.
						        	SimpleFloatViewManager floatViewManager = new SimpleFloatViewManager(supplierSortList);
						        		        	
						        	floatViewManager.setBackgroundColor(Color.TRANSPARENT);
						        	supplierSortList.setFloatViewManager(floatViewManager);
						        	
						        	supplierSortList.setDropListener(onDrop);
						        	
								}
							}});

					}
					
				}catch(Exception e){
					exceptionHandler.handlerException(e);
				}
			
			}});
	}
	
	@Override
	public void setVisibility(int visibility) {
		supplierSortView.setVisibility(visibility);
	}
	
	/**
	 * Shows each supplier's name in the txt_supply text view of supplier_list_item.
	 */
	private class SupplierListAdapter extends ArrayAdapter<Supply> implements View.OnClickListener {
		
		private ISupplierService supplierService;

		public SupplierListAdapter(Context context, List<Supply> objects) {
			super(context, R.layout.supplier_list_item, R.id.txt_supply, objects);
		}
		
		public void init(Platform platform){
			supplierService = platform.getBeanFactory().getBean(ISupplierService.class);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			ViewHolder holder = null;
			// super.getView hands back convertView when recycling, so a different view is newly
			// inflated and gets a ViewHolder; a recycled one already carries its tag.
			if(view != convertView){
				if(null != view){
			        holder = new ViewHolder();
			        TextView supplyTxt = (TextView) view.findViewById(R.id.txt_supply);
			        holder.name = supplyTxt;
			        view.setTag(holder);
				}
		      }
			
	      holder = (ViewHolder)view.getTag();
	      
	      // supplyList is the adapter's own list, so the position matches the row after drops.
	      Supply supply = supplyList.get(position);
	      try{
		      holder.name.setText(supply.getName());
	      }catch(Exception e){
	    	  e.printStackTrace();
	      }
	      
			return view;
		}



		@Override
		public void onClick(View v) {
			
		}

		private class ViewHolder{
			public TextView name;
		}
	}

	public void setSupplierListView(SupplierListView supplierListView) {
		this.supplierListView = supplierListView;
		
	}


}
