/*
 * Shows the warehouse list and routes its two buttons. Add opens the operation view in add mode,
 * and sort opens the sort view and starts its load. initDataView fetches warehouses on a worker
 * thread and hands them to a reused adapter on the UI thread. The operation and sort views are
 * supplied by setters after construction. They must be set before the buttons or checkDetail are
 * used.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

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
import com.elnolin.rerp.rawbook.warehouse.adapter.WareHouseAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class WareListView implements IView, View.OnClickListener{
	private MainActivity context;
	private FrameLayout operContainer;
	private WareHouseModule wareHouseModule;
	
	private LayoutInflater inflater;
	
	/**
	 * 仓库列表
	 */
	private View wareListView;
	/**
	 * Created once in initMainView and reused by every load, which only swaps its data.
	 */
	private WareHouseAdapter wareHouseAdpter;
	private WareOperView wareOperView;
	private WareHouseSortView wareHouseSortView;
	
	/**
	 * 展示列表
	 */
	private ListView contenList;
	private IWarehouseService warehouseService;
	
	/**
	 * 新增按键
	 */
	private ImageButton addBtn;
	/**
	 * 排序按键
	 */
	private ImageButton sortBtn;
	private ObjectMapper objectMapper;
	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;
	
	public WareListView(RawApplication application,Platform platform,MainActivity context,LayoutInflater inflater,FrameLayout operContainer,WareHouseModule wareHouseModule){
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.wareHouseModule = wareHouseModule;
		this.exceptionHandler = platform.getExceptionHandler();
		this.objectMapper = platform.getObjectMapper();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.warehouseService = platform.getBeanFactory().getBean(IWarehouseService.class);
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}
	
	@Override
	public void initMainView(){
		wareListView  = inflater.inflate(R.layout.warelist_view, null);
		operContainer.addView(wareListView);
		contenList = (ListView)wareListView.findViewById(R.id.content_list);
		addBtn = (ImageButton)wareListView.findViewById(R.id.btn_add);
		sortBtn = (ImageButton)wareListView.findViewById(R.id.btn_sort);
		
		// Receives this view as well as the inflater, so the adapter has a reference back to the
		// list.
		wareHouseAdpter = new WareHouseAdapter(inflater,this);
	}

	/**
	 * 初始化按键事件
	 */
	private void initButtonEvent() {
		addBtn.setOnClickListener(this);
		sortBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Any Throwable, including one from a collaborator whose setter was never called, goes to
		// exceptionHandler instead of crashing the click.
		try{
			ImageButton btn = (ImageButton)v;
			if(btn == addBtn){
				// 点击添加按钮触发
				wareHouseModule.switchOperView();
				wareOperView.showAddView();
			} else if(btn == sortBtn) {
				// 打开 排序 页面
				wareHouseModule.showView();
				// The module changes views first, then the sort view fetches a fresh copy from the
				// server.
				wareHouseSortView.startSort();
			}
		}catch(Throwable e){
			exceptionHandler.handlerException(e);
		}

	}
	/**
	 * 点击查看详情并跳转
	 * @param data
	 */
	public void checkDetail(Warehouse data){
		// The operation view is filled with the warehouse before it is shown.
		wareOperView.initWithData(data);
		wareHouseModule.switchOperView();
	}
	
	/**
	 * 异步加载数据
	 */
	public void initDataView(){
		//显示等待对话框
	    ThreadUtils.run(new Runnable(){
	    	
	    	public void run(){
	    		try{
	    			// The box is hidden on both the success and the exception path. The adapter
	    			// update is only posted, so the box can close before the list refreshes.
	    			progressBox.show();
					RemoteResult wareRemoteResult = warehouseService.getWarehouses();
					// On a null or failed result the list keeps its previous contents.
					if(wareRemoteResult != null && wareRemoteResult.isSuccess()){
						final Warehouse[] warehouse = objectMapper.readValue(wareRemoteResult.getData(), Warehouse[].class);
						context.runOnUiThread(new Runnable(){
							public void run(){
								try{
									wareHouseAdpter.setWareHouse(warehouse);
									// Setting the adapter again on each load makes the list redraw
									// from the new array.
									contenList.setAdapter(wareHouseAdpter);
								}catch(Throwable e){
									exceptionHandler.handlerException(e);
								}

							}
						});

					}
					progressBox.hide();
					
				} catch (Throwable e) {
					progressBox.hide();
					exceptionHandler.handlerException(e);
				}

	    	}
	    });

	}
	@Override
	public void setVisibility(int visibility) {
		wareListView.setVisibility(visibility);
	}
	
	/**
	 * Needed by the add button and checkDetail, which both call into the operation view.
	 */
	public void setWareOperView(WareOperView wareOperView){
		this.wareOperView = wareOperView;
	}

	/**
	 * Needed by the sort button, which starts the sort view's load.
	 */
	public void setWareHouseSortView(WareHouseSortView wareHouseSortView) {
		this.wareHouseSortView = wareHouseSortView;
	}
}
