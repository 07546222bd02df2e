/*
 * Shows a drag-to-reorder list of warehouses and sends the new order to the server. startSort
 * loads the warehouses on a worker thread. Back on the UI thread it wraps them in a new adapter,
 * and drops rearrange that adapter's list in place. Confirm reads the same list into an id array
 * and sends it on a worker thread. On success it reloads this view and the WareListView, then
 * switches the module back to the list. Cancel switches back without sending anything.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IWarehouseService;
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

public class WareHouseSortView implements IView, View.OnClickListener{

	private FrameLayout globalContainer;
	private WareHouseModule wareHouseModule;
	private MainActivity context;
	private Platform platform;
	private LayoutInflater inflater;
	private View wareHouseSortView;
	
	private Button cancelBtn;
	private Button confirmBtn;
	private DragSortListView wareSortList;
	
	private WareHouseListAdapter wareHouseListAdapter;
	/**
	 * Backing list of the current adapter. Drops reorder it in place and confirmSort reads ids
	 * from it in order. It is null until the first load completes.
	 */
	private List<Warehouse> warehousesList;
	/**
	 * Set only through setWareListView. finishSort calls it, so it must be set before any confirm
	 * succeeds.
	 */
	private WareListView wareListView;
	private IWarehouseService warehouseService;
	private ObjectMapper objectMapper;
	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;
	
	public WareHouseSortView(RawApplication application,Platform platform, MainActivity context, LayoutInflater inflater,FrameLayout globalContainer, WareHouseModule wareHouseModule){
		this.context = context;
		this.platform = platform;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		this.wareHouseModule = wareHouseModule;
		this.warehouseService = platform.getBeanFactory().getBean(IWarehouseService.class);
		this.objectMapper = platform.getObjectMapper();
		this.exceptionHandler = platform.getExceptionHandler(); 
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		init();
	}
	
 	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		wareHouseSortView = inflater.inflate(R.layout.warelist_sort_view, null);
		globalContainer.addView(wareHouseSortView);
		
		cancelBtn = (Button)wareHouseSortView.findViewById(R.id.btn_cancel);
		confirmBtn = (Button)wareHouseSortView.findViewById(R.id.btn_confirm);
		
		wareSortList = (DragSortListView)wareHouseSortView.findViewById(R.id.ware_sort_list);
	}

	private void initButtonEvent() {
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
	
	/**
	 * Attached to the list only when a load returns at least one warehouse.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		
		@Override
		public void drop(int from, int to) {
			// Removing then inserting at the target moves one item. With A,B,C, drop(0,2) removes
			// A to give B,C, then inserts at 2 to give B,C,A.
			Warehouse move = wareHouseListAdapter.getItem(from);
			wareHouseListAdapter.remove(move);
			wareHouseListAdapter.insert(move, to);
			wareHouseListAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onClick(View v) {
		Button btn = (Button)v;
		if(btn == cancelBtn) {
			// Leaves without sending. The dragged order is dropped at the next startSort, because
			// that reloads from the server.
			wareHouseModule.switchListView();
		} else if(btn == confirmBtn) {
			// 请求网络接口修改服务器上仓库的顺序，并返回管理列表
			confirmSort();
		}
	}
	
	/**
	 * 点击 排序 按钮，进入仓库列表页面并开始 排序操作
	 */
	public void startSort() {
		initWareDataView(); // 需先拿到所有仓库列表
	}

	/**
	 * 确认排序操作
	 */
	private void confirmSort(){
		// Nothing is sent if no load has finished yet.
		if(warehousesList != null){
			// Ids follow the order on screen, so for B,C,A the server receives the ids of B, C and
			// A in that order.
			final String[] warehouseIds = new String[warehousesList.size()];
			for(int i = 0;i<warehousesList.size();i++){
				warehouseIds[i] = warehousesList.get(i).getId();
			}
			ThreadUtils.run(new Runnable(){

				@Override
				public void run() {
					progressBox.show();
					try{
						RemoteResult remoteResult = warehouseService.sortWareHouse(warehouseIds);
						// On a null or failed result the progress box is hidden and the sort view
						// stays open, so the user can confirm again.
						if(remoteResult != null && remoteResult.isSuccess()){
							// finishSort changes views, so it is posted to the UI thread.
							context.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									finishSort();
									
								}
							});
						}
						progressBox.hide();
					}catch(Throwable e){
						progressBox.hide();
						exceptionHandler.handlerException(e);
					}
				}
				
			});
		}
	}

	/**
	 * 排序完成
	 */
	private void finishSort(){
		// Reloads so that the next time this view opens it starts from the order the server
		// stored.
		initWareDataView();
		// 同时重新加载下WareList
		wareListView.initDataView();

		wareHouseModule.switchListView();
		
	}
	
	/**
	 * 加载数据
	 */
	public void initWareDataView() {
	    ThreadUtils.run(new Runnable(){
	    	
	    	public void run(){
				try {
					RemoteResult remoteResult = warehouseService.getWarehouses();
					if(remoteResult != null && remoteResult.isSuccess()){
						// The data is parsed on the worker thread. A parse failure reaches the
						// catch below, and the views stay unchanged.
						final Warehouse[] warehouses = objectMapper.readValue(remoteResult.getData(), Warehouse[].class);
						context.runOnUiThread(new Runnable(){
							public void run(){
								// Copied into an ArrayList because Arrays.asList is fixed-size,
								// and the remove in the drop handler would throw
								// UnsupportedOperationException.
								warehousesList = new ArrayList<Warehouse>(Arrays.asList(warehouses));
								wareHouseListAdapter = new WareHouseListAdapter(context, warehousesList);
								wareHouseListAdapter.init(platform);
								// With no warehouses, the list view keeps whatever adapter it had,
								// while warehousesList becomes empty, so a confirm would send an
								// empty id array.
								if(warehousesList != null && !warehousesList.isEmpty()) {
									SimpleFloatViewManager floatViewManager = new SimpleFloatViewManager(wareSortList);
									// Colour 0 is fully transparent in Android's ARGB ints, so the
									// dragged row floats with no background.
									floatViewManager.setBackgroundColor(0);
									wareSortList.setFloatViewManager(floatViewManager);
									wareSortList.setDropListener(onDrop);
									wareSortList.setAdapter(wareHouseListAdapter);
								}
							}
						});
					}

 
				} catch (Exception e) {
					// Load failures are printed and passed to exceptionHandler.
					e.printStackTrace();
					exceptionHandler.handlerException(e);
				}

	    	}
	    });

	}
	

	@Override
	public void setVisibility(int visibility) {
		wareHouseSortView.setVisibility(visibility);
	}
	
	private class WareHouseListAdapter extends ArrayAdapter<Warehouse> implements View.OnClickListener{
		
		private IWarehouseService warehouseService;
		
		public WareHouseListAdapter(Context context, List<Warehouse> objects) {
			super(context, R.layout.ware_house_item, R.id.txt_warehouse, objects);
		}
		
		public void init(Platform platform) {
			this.warehouseService = platform.getBeanFactory().getBean(IWarehouseService.class);
		}
		
		/**
		 * 手机端显示内容
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// A holder is attached only when super.getView created a new row. Recycled rows
			// already carry one.
			if(view != convertView && view!=null){
				ViewHolder holder= new ViewHolder();
				TextView wareHouseTxt = (TextView)view.findViewById(R.id.txt_warehouse);
				holder.name = wareHouseTxt;
				view.setTag(holder);
			}
				
			ViewHolder holder = (ViewHolder)view.getTag();
			// Reads the list this adapter wraps, so positions match after a drop.
			Warehouse warehouse = getItem(position);
			try{
				// Replaces the text ArrayAdapter set from the item's toString with the warehouse
				// name.
				holder.name.setText(warehouse.getName());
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

	/**
	 * Must be called before any confirm succeeds, because finishSort reloads this list view.
	 */
	public void setWareListView(WareListView wareListView) {
		this.wareListView = wareListView;

	}
}
