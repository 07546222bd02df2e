/*
 * Shows one supplier either as read-only detail text or as an editable form inside operContainer,
 * and runs add, update and delete against ISupplierService. Callers choose the state: initWithData
 * fills the detail view from a Supply, showAddView opens an empty form for a new one, and the edit
 * button reopens the form on the current record. Every button, including the shared message box's
 * confirm button, goes through onClick, which passes any Throwable to the exception handler.
 * Remote calls run through ThreadUtils off the UI thread, and their results come back through
 * runOnUiThread to redisplay the saved record or return to the list and refresh supplierListView.
 */
package com.elnolin.rerp.rawbook.supplier;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 
 * Supplier操作视图
 */
public class SupplierOperView implements IView,View.OnClickListener {
	
	/**
	 * operMode holds one of these two values; the finish button calls add() in ADD_MODE and
	 * update() in UPDATE_MODE.
	 */
	private static final short ADD_MODE = 1;
	
	private static final short UPDATE_MODE = 2;
	
	private View supplierOperView;
	//界面主容器
	private LinearLayout viewContainer;
	//编辑界面容器
	private LinearLayout editContainer;
	/**
	 * Button groups toggled by the show methods: addBtnContainer is visible with the edit form and
	 * editBtnContainer with the detail view.
	 */
	private FrameLayout addBtnContainer;
	private FrameLayout editBtnContainer;
	/**
	 * Host given by the caller; initMainView adds the inflated layout to it.
	 */
	private FrameLayout operContainer;
	//操作模式
	private short operMode = ADD_MODE;
	//标题
	private TextView titleTxt;
	
	//供应商名称
	private TextView supplierNameTxt;
	//联系人
	private TextView contactPersonTxt;
	//联系电话
	private TextView contactPhoneTxt;
	//地址
	private TextView addressTxt;
	//邮编
	private TextView postTxt;
	
	//供应商名称
	private ItemEditText supplierNameInput;
	//联系人
	private ItemEditText contactPersonInput;
	//联系电话
	private ItemEditText contactPhoneInput;
	//地址
	private ItemEditText addressInput;
	//邮编
	private ItemEditText postInput;
	
	//返回按钮
	private Button returnBtn;
	//编辑按钮
	private Button editBtn;
	//删除按钮
	private Button deleteBtn;
	//取消按钮
	private Button cancelBtn;
	//添加按钮
	private Button finishBtn;
	
	//业务数据
	private Supply data;
	
	private MainActivity context;
	private Platform platform;
	private LayoutInflater inflater;

	//供应商业务模块
	private SupplierModule supplierModule;
	/**
	 * Set by setSupplierListView rather than the constructor; the success callbacks of add, update
	 * and delete call initDataView on it, so it has to be set before any of them completes.
	 */
	private SupplierListView supplierListView;
	
	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;
	private MessageBox messageBox;
	
	private ISupplierService supplierService;
	private ObjectMapper objectMapper;
	
	public SupplierOperView(RawApplication application,Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout operContainer,SupplierModule supplierModule) {
		this.context = context;
		this.inflater = inflater;
		this.platform = platform;
		this.operContainer = operContainer;
		this.supplierModule = supplierModule;
		
		this.exceptionHandler = platform.getExceptionHandler();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.messageBox = application.getMainBoxRegister().getMessageBox();
		
		this.supplierService = platform.getBeanFactory().getBean(ISupplierService.class);
		this.objectMapper=platform.getObjectMapper();
		
		// Runs last so that inflater and operContainer are already stored when initMainView needs
		// them.
		init();
	}

	@Override
	public void init() {
		// Views are looked up first because initButtonEvent attaches listeners to the buttons that
		// initMainView finds.
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		// Inflated with no parent and then added to operContainer, so setVisibility on this root
		// hides or shows the whole screen.
		supplierOperView = inflater.inflate(R.layout.supplier_oper_view, null);
		operContainer.addView(supplierOperView);
		
		viewContainer = (LinearLayout)supplierOperView.findViewById(R.id.view_container);
		
		editContainer = (LinearLayout)supplierOperView.findViewById(R.id.edit_container);
		
		addBtnContainer = (FrameLayout)supplierOperView.findViewById(R.id.add_btn_container);
		
		editBtnContainer = (FrameLayout)supplierOperView.findViewById(R.id.edit_btn_container);
		
		titleTxt = (TextView)supplierOperView.findViewById(R.id.txt_title);
		
		supplierNameTxt = (TextView)supplierOperView.findViewById(R.id.txt_supplier_name);
		contactPersonTxt = (TextView)supplierOperView.findViewById(R.id.txt_contact_person);
		contactPhoneTxt = (TextView)supplierOperView.findViewById(R.id.txt_contact_phone);
		addressTxt = (TextView)supplierOperView.findViewById(R.id.txt_address);
		postTxt = (TextView)supplierOperView.findViewById(R.id.txt_postcode);
		
		supplierNameInput = (ItemEditText)supplierOperView.findViewById(R.id.input_supplier_name);
		contactPersonInput = (ItemEditText)supplierOperView.findViewById(R.id.input_contact_person);
		contactPhoneInput = (ItemEditText)supplierOperView.findViewById(R.id.input_contact_phone);
		addressInput = (ItemEditText)supplierOperView.findViewById(R.id.input_address);
		postInput = (ItemEditText)supplierOperView.findViewById(R.id.input_postcode);
		
		returnBtn = (Button)supplierOperView.findViewById(R.id.btn_back);
		editBtn = (Button)supplierOperView.findViewById(R.id.btn_edit);
		deleteBtn = (Button)supplierOperView.findViewById(R.id.btn_delete);
		cancelBtn = (Button)supplierOperView.findViewById(R.id.btn_cancel);
		finishBtn = (Button)supplierOperView.findViewById(R.id.btn_finish);
	}
	
	private void initButtonEvent(){
		returnBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	/**
	 * Makes the given record current and shows it; add and update also call this with the copy the
	 * server returns, so the detail view shows the saved values.
	 */
	public void initWithData(Supply data) {
		this.data = data;
		titleTxt.setText(data.getName());

		supplierNameTxt.setText(data.getName());
		contactPersonTxt.setText(data.getRelation());
		contactPhoneTxt.setText(data.getPhone());
		addressTxt.setText(data.getAddress());
		postTxt.setText(data.getZip());

		showDetailView();
	}
	
	@Override
	public void onClick(View v) {
		try{
		// Every target registered with this listener is a Button; the message box's confirm button
		// reaches here too because remove() registers this as its listener.
		Button btn = (Button)v;
		if(btn == returnBtn){
			supplierModule.switchListView();
		}else if(btn == editBtn){
			showEditView();
		}else if(btn == deleteBtn){
			remove();
		}else if(btn == cancelBtn){
			showDetailView();
		}else if(btn == finishBtn){
			if(ADD_MODE == operMode){
				add();
			}else if(UPDATE_MODE == operMode){
				update();
			}
		}else if(btn == messageBox.getConfrimBtn()){
			messageBox.hide();
			doRemove();
		}
		}catch(Throwable t){
			exceptionHandler.handlerException(t);
		}
	}

	//添加视图
	public void showAddView(){
		// Clears the form and, through showAdd, makes data a new Supply tagged with the platform's
		// entity id, which add() then fills and saves. Cancel is hidden in add mode, while
		// showEditView shows it.
		titleTxt.setText(R.string.add);
		operMode = ADD_MODE;
		viewContainer.setVisibility(View.INVISIBLE);
		editContainer.setVisibility(View.VISIBLE);
		editBtnContainer.setVisibility(View.GONE);
		addBtnContainer.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.INVISIBLE);
		
		supplierNameInput.setContent("");
		contactPersonInput.setContent("");
		contactPhoneInput.setContent("");
		addressInput.setContent("");
		postInput.setContent("");
		
		showAdd();
	}
	
	//显示添加
	private void showAdd(){
		// add() writes the form into this object without a null check, so it depends on this
		// having run.
		data = new Supply();
		data.setEntityId(platform.getEntityId());
	}
	
	//显示操作视图
	private void showDetailView(){
		// Cancel from the form lands here without resetting the inputs, since showEditView reloads
		// them from data each time it opens.
		returnBtn.setVisibility(View.VISIBLE);
		viewContainer.setVisibility(View.VISIBLE);
		editContainer.setVisibility(View.INVISIBLE);
		editBtnContainer.setVisibility(View.VISIBLE);
		addBtnContainer.setVisibility(View.INVISIBLE);
		if(null != data){
			titleTxt.setText(data.getName());
		}
	}
	
	//显示编辑视图
	private void showEditView(){
		titleTxt.setText(R.string.edit);
		operMode = UPDATE_MODE;
		viewContainer.setVisibility(View.INVISIBLE);
		editContainer.setVisibility(View.VISIBLE);
		editBtnContainer.setVisibility(View.GONE);
		addBtnContainer.setVisibility(View.VISIBLE);
		returnBtn.setVisibility(View.INVISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
		
		// data is null until initWithData or showAddView has run; the inputs are only filled when
		// a record exists.
		if(null != data){
			supplierNameInput.setContent(data.getName());
			contactPersonInput.setContent(data.getRelation());
			contactPhoneInput.setContent(data.getPhone());
			addressInput.setContent(data.getAddress());
			postInput.setContent(data.getZip());
		}
		
	}
	
	//移除
	private void remove(){
		// Only asks for confirmation; the delete itself starts from onClick when the confirm
		// button is pressed. The prompt is the MULTI_000009 string followed by the name and a
		// closing parenthesis, so a supplier named Acme adds "Acme)".
		if(null != data){
			messageBox.show(context.getString(R.string.confirm),context.getString(R.string.MULTI_000009)+data.getName()+")");
			messageBox.setConfirmListener(this);
		}
	}
	
	/**
	 * Calls the remote service off the UI thread. The switch to the list view and its reload are
	 * posted back to the UI thread after the call returns, unless the server refuses the delete:
	 * its message is then shown and the record stays open.
	 */
	private void doRemove(){
		if(null != data){
			ThreadUtils.run(new Runnable(){

				@Override
				public void run() {
					try{
						// Only doRemove locks on data in the shown code, so repeated confirms for
						// the same record run their remote deletes one after another.
						synchronized(data){
							RemoteResult remoteResult = supplierService.remove(data.getId());
							// A null result counts as success here; only an explicit failure
							// becomes a BizException.
							if(null != remoteResult&&!remoteResult.isSuccess()){
								throw new BizException(remoteResult.getMessage());
							}
							
							context.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									try{
										//返回list视图
										supplierModule.switchListView();
										//刷新数据
										supplierListView.initDataView();
									}catch(Throwable t){
										exceptionHandler.handlerException(t);
									}
								}});
						}
					}catch(Throwable t){
						exceptionHandler.handlerException(t);
					}
				}});
		}
	}
	
	//更新
	private void update(){
		if(null != data){

			// Read on the UI thread before the background hand-off. Only the name is checked for
			// blank; the other four fields may be empty.
			String supplierName = String.valueOf(supplierNameInput.getContent());
			String contactPerson = String.valueOf(contactPersonInput.getContent());
			String contactPhone = String.valueOf(contactPhoneInput.getContent());
			String address = String.valueOf(addressInput.getContent());
			String post = String.valueOf(postInput.getContent());
			
			Assert.isNotBlank(supplierName, context.getString(R.string.supplier_name_input_tip));
			
			// data is changed in place before the remote call, so the in-memory record keeps the
			// edits even if the call fails or does not succeed.
			data.setName(supplierName);
			data.setRelation(contactPerson);
			data.setPhone(contactPhone);
			data.setAddress(address);
			data.setZip(post);
			
			ThreadUtils.run(new Runnable(){

				@Override
				public void run() {
					try{
						progressBox.show();
						
						RemoteResult remoteResult = supplierService.update(data);
						// A null or unsuccessful result ends with just the progress box hidden. On
						// success the returned JSON is read into a new Supply that becomes data
						// through initWithData.
						if(null != remoteResult&&remoteResult.isSuccess()){
							final Supply supply = objectMapper.readValue(remoteResult.getData(), Supply.class);
							context.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									try{
										initWithData(supply);
										
										//刷新list视图
										supplierListView.initDataView();
									}catch(Throwable t){
										exceptionHandler.handlerException(t);
									}
								}});
							
						}
						
					}catch(Throwable t){
						exceptionHandler.handlerException(t);
					}finally{
						// Hides the box whether the call succeeds, fails or throws.
						progressBox.hide();
					}
				}});
		}
	}
	
	//添加
	private void add(){
		// Same flow as update() but calls save; data here is the new Supply that showAddView
		// created.
		String supplierName = String.valueOf(supplierNameInput.getContent());
		String contactPerson = String.valueOf(contactPersonInput.getContent());
		String contactPhone = String.valueOf(contactPhoneInput.getContent());
		String address = String.valueOf(addressInput.getContent());
		String post = String.valueOf(postInput.getContent());
		
		Assert.isNotBlank(supplierName, context.getString(R.string.supplier_name_input_tip));
		
		data.setName(supplierName);
		data.setRelation(contactPerson);
		data.setPhone(contactPhone);
		data.setAddress(address);
		data.setZip(post);

		ThreadUtils.run(new Runnable(){

			@Override
			public void run() {
				try{
					progressBox.show();
					
					RemoteResult remoteResult = supplierService.save(data);
					if(null != remoteResult&&remoteResult.isSuccess()){
						final Supply supply = objectMapper.readValue(remoteResult.getData(), Supply.class);
						context.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								try{
									// Replacing data with the server's copy and switching to the
									// detail view also leaves add mode, so a later edit goes
									// through update().
									initWithData(supply);
									
									//刷新list视图
									supplierListView.initDataView();
								}catch(Throwable t){
									exceptionHandler.handlerException(t);
								}
							}});
						
					}
					
				}catch(Throwable t){
					exceptionHandler.handlerException(t);
				}finally{
					progressBox.hide();
				}
			}});
	}

	@Override
	public void setVisibility(int visibility) {
		// Applies to the whole inflated screen, covering both the detail and edit containers.
		supplierOperView.setVisibility(visibility);
	}
	
	public void setSupplierListView(SupplierListView supplierListView){
		this.supplierListView = supplierListView;
	}

}
