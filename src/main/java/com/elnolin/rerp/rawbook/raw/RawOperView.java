/*
 * Runs the add and edit form for one raw material record, kept in the field data as a RawInfo that
 * the form's inputs, the shared option box and three child views (purchase, storage, warning) all
 * read and write. A caller sets the detail and book views, then calls switchToAddMode or
 * switchToEditMode to load data before the form is used. On finish, the name, code and unit inputs
 * are checked and copied into data, and each child view validates its part. The remote save or
 * update then runs on a worker thread, and the UI thread either switches back to the detail view
 * or clears the form for another entry.
 */
package com.elnolin.rerp.rawbook.raw;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Constants;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.InputContentDialog2;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 原料单据操作 界面
 *
 */
public class RawOperView implements IView,View.OnClickListener,ISingleSelect{

	private MainActivity context;
	private RawApplication application;
	private LayoutInflater inflater;
	private View rawOperView;
	private FrameLayout operContainer;
	private Button cancelBtn;
	private Button finishBtn;
	private TextView titleTxt;
	private Button goBtn;
	
	private RawModule rawModule;
	
	/**
	 * Price mode codes written into data.setPriceMode; a unit choice sets the mode to one of
	 * these, and a new record starts at 0, which is neither.
	 */
	public static final short PRICEMODE_AMOUNT = 1;
	public static final short PRICEMODE_WEIGHT = 2;
	
	private Button rawKindBtn;
	private Button unitBtn;
	private Button unitWeightBtn;
	private EditText unitNumInput;
	
	private ItemEditText nameInput;
	private ItemEditText codeInput;
	
	private FrameLayout rawNumContainer;
	private FrameLayout rawWeightContainer;
	
	private FrameLayout purchaseContainer;
	private FrameLayout storageContainer;
	private FrameLayout warnContainer;
	
	private RawPurchaseOperView rawPurchaseOperView;
	private RawStorageOperView rawStorageOperView;
	private RawWarnOperView rawWarnOperView;

	private RawInfo data;
	
	private ProgressBox progressBox;
	private IRawService rawService;
	private ObjectMapper objectMapper;
	private IExceptionHandler exceptionHandler;
	
	private Platform platform;
	
	/**
	 * Identifies which list the shared optionBox is showing, so finishSelect knows which field the
	 * picked item belongs to.
	 */
	private static final short KINDRAW_TYPE=1;
	private static final short UNIT_TYPE=2;
	private static final short WEIGHT_TYPE=3;
	private short selectType=KINDRAW_TYPE;
	private String kindRawId;
	/**
	 * Id picked from Constants.unitEnum, compared against the UNIT_TYPE_* codes below, and passed
	 * back to the option box as the current selection.
	 */
	private String unitType;
	private String unitWeight;
	private OptionBox optionBox;
	
	private InputContentDialog2 inputContentDialog2;
	
	private static final short ADD_MODE=1;
	private static final short UPDATE_MODE=2;
	
	/**
	 * Decides whether the finish button calls saveRawInfo (ADD_MODE) or updateRawInfo
	 * (UPDATE_MODE).
	 */
	private short operMode = ADD_MODE;
	private static final String UNIT_TYPE_WEIGHT="1";//使用重量单位
	private static final String UNIT_TYPE_NUM="2";//使用数量单位
	private static final String UNIT_TYPE_TWO="3";//使用两单位
	
	private RawDetailView rawDetailView;
	private RawOperBookView rawOperBookView;
	
	public RawOperView(RawApplication application,Platform platform,MainActivity context,LayoutInflater inflater,FrameLayout operContainer,RawModule rawModule){
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.rawModule = rawModule;
		
		// The services are fetched before init() because initMainView builds child views from the
		// same platform and application.
		rawService = platform.getBeanFactory().getBean(IRawService.class);
		objectMapper = platform.getObjectMapper();
		exceptionHandler = platform.getExceptionHandler();
		progressBox = application.getMainBoxRegister().getProgressBox();
		
		optionBox = application.getMainBoxRegister().getOptionBox();
		init();
	}


	@Override
	public void init() {
		initMainView();
		initButtonView();
	}

	@Override
	public void initMainView() {
		// Inflated with no parent and then added to operContainer by hand, so this form is one
		// child among the module's other views in that container.
		rawOperView = inflater.inflate(R.layout.raw_oper_view, null);
		operContainer.addView(rawOperView);
		
		cancelBtn = (Button) rawOperView.findViewById(R.id.btn_cancel);
		finishBtn = (Button) rawOperView.findViewById(R.id.btn_finish);
		goBtn = (Button) rawOperView.findViewById(R.id.btn_go);
		rawKindBtn = (Button) rawOperView.findViewById(R.id.btn_kind_raw);
		unitWeightBtn = (Button) rawOperView.findViewById(R.id.btn_unit_weight);
		unitNumInput = (EditText) rawOperView.findViewById(R.id.input_unit_num);
		unitBtn = (Button) rawOperView.findViewById(R.id.btn_unit);
		titleTxt = (TextView) rawOperView.findViewById(R.id.txt_title);
		
		nameInput = (ItemEditText) rawOperView.findViewById(R.id.input_name);
		codeInput = (ItemEditText) rawOperView.findViewById(R.id.input_code);
		rawNumContainer = (FrameLayout) rawOperView.findViewById(R.id.raw_num_container);
		rawWeightContainer = (FrameLayout) rawOperView.findViewById(R.id.raw_weight_container);
		
		purchaseContainer = (FrameLayout) rawOperView.findViewById(R.id.purchase_container);
		storageContainer = (FrameLayout) rawOperView.findViewById(R.id.storage_container);
		warnContainer = (FrameLayout) rawOperView.findViewById(R.id.warn_container);
		
		// Each child view gets its own container from this layout. It later receives the same data
		// object through reset, initWithData or initBtn.
		rawPurchaseOperView = new RawPurchaseOperView(application,platform,context,inflater,purchaseContainer);
		rawStorageOperView = new RawStorageOperView(application,platform,context,inflater,storageContainer);
		rawWarnOperView = new RawWarnOperView(application,platform,context,inflater,warnContainer);
	}
	
	private void initButtonView() {
		cancelBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		goBtn.setOnClickListener(this);
		rawKindBtn.setOnClickListener(this);
		unitBtn.setOnClickListener(this);
		unitWeightBtn.setOnClickListener(this);
		
		// Tapping the number area opens a text dialog filled with the current number unit, capped
		// at 50 characters. Confirming writes the text back into unitNumInput, which then goes
		// through the TextWatcher below.
		rawNumContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputContentDialog2 = new InputContentDialog2(context);
				inputContentDialog2.setTitle(context.getString(R.string.MULTI_000008));
				inputContentDialog2.setContent(unitNumInput.getText().toString());
				inputContentDialog2.setCharNum(50);
				inputContentDialog2.setEnterEnable(false);
				inputContentDialog2.setCancelable(false);
		        inputContentDialog2.show();
		        inputContentDialog2.setNegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		        inputContentDialog2.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						unitNumInput.setText(inputContentDialog2.getContent());
						dialog.dismiss();
					}
				});
			}
		});
		//数字单位输入
		unitNumInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit, including setText calls made by this class, is copied into data's
				// account, so data must already be set before the field changes. This is why
				// switchToAddMode creates a new RawInfo before it clears this input.
				data.setAccount(String.valueOf(unitNumInput.getText()));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Anything thrown while handling a click, including during the checks in the save and
		// update paths, goes to exceptionHandler and does not escape the click callback.
		try {
			if(v == cancelBtn){
				rawModule.switchToDetailView();
			}else if(v == finishBtn){
				if(ADD_MODE==operMode){
					saveRawInfo();
				}else if(UPDATE_MODE==operMode){
					updateRawInfo();
				}
			}else if(v == goBtn){
				goAddRawInfo();
			}else if(v == rawKindBtn){
				// selectType is set before the box is shown so the later finishSelect callback is
				// routed to the matching field. optionBox is shared, so init(this) registers this
				// view as its listener again each time.
				selectType = KINDRAW_TYPE;
				optionBox.init(this);
				// Kind categories come from the server, so the box is filled and shown later,
				// inside prepareKindRawData, and not here.
				prepareKindRawData();//原料大类
			}else if(v == unitBtn){
				selectType = UNIT_TYPE;
				optionBox.init(this);
				optionBox.initDataView(Constants.unitEnum,unitType,context.getString(R.string.raw_consumption_unit));
				optionBox.show();
			}else if(v == unitWeightBtn){
				selectType = WEIGHT_TYPE;
				optionBox.init(this);
				optionBox.initDataView(Constants.unitWeightEnum,unitWeight,context.getString(R.string.raw_weight_unit));
				optionBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}
	
	/**
	 * The kind list is fetched off the UI thread while the progress box is shown. The result is
	 * parsed by Jackson into NameItemVO[] and handed to the UI thread to fill and show the option
	 * box. A null or unsuccessful result shows nothing, and the progress box is hidden either way.
	 */
	public void prepareKindRawData() {
		ThreadUtils.run(new Runnable() {
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = rawService.getKindRawListExcludeParentList();
					if(remoteResult != null && remoteResult.isSuccess()){
						final NameItemVO[] kindRaws = objectMapper.readValue(remoteResult.getData(), NameItemVO[].class);
						context.runOnUiThread(new Runnable() {
							public void run() {
								optionBox.initDataView(kindRaws,kindRawId,context.getString(R.string.kind_raw));
								optionBox.show();
								optionBox.init(RawOperView.this);
							}
						});
					}
				} catch (Throwable t) {
					exceptionHandler.handlerException(t);
				} finally {
					progressBox.hide();
				}
			}
		});
	}

	@Override
	public void finishSelect(NameItemVO nameItem) {
		if(KINDRAW_TYPE==selectType){
			data.setKindRawId(nameItem.getId());
			data.setKindRawName(nameItem.getName());
			rawKindBtn.setText(nameItem.getName());
		}else if(UNIT_TYPE==selectType){
			//消耗单位
			unitType = nameItem.getId();
			unitBtn.setText(nameItem.getName());
			showUnitContainer();
			refreshBtn();
		}else if(WEIGHT_TYPE==selectType){
			//消耗单位--重量单位
			unitWeightBtn.setText(nameItem.getName());
			data.setWeightAccount(nameItem.getName());
			data.setPriceMode(PRICEMODE_WEIGHT);
		}
	}
	
	private void refreshBtn() {
		
	}

	/**
	 * Shows the unit areas that match unitType and keeps data in line with it. For "2" (number),
	 * the number area is shown, the weight account is cleared, price mode becomes PRICEMODE_AMOUNT
	 * and any typed number unit is copied. For "1" (weight), the account is cleared and the weight
	 * unit button's text is copied, while price mode waits for a weight unit to be picked. For
	 * "3", both areas show and both values are kept. Any other value changes no area, but the
	 * child views are still refreshed.
	 */
	private void showUnitContainer() {
		try {
			if(UNIT_TYPE_WEIGHT.equals(unitType)){
				rawWeightContainer.setVisibility(View.VISIBLE);	
				rawNumContainer.setVisibility(View.GONE);
				data.setAccount("");
				data.setUnitType(unitType);
				if(StringUtils.isNotBlank(unitWeightBtn.getText())){
					data.setWeightAccount(String.valueOf(unitWeightBtn.getText()));
				}
			}
			if(UNIT_TYPE_NUM.equals(unitType)){
				rawNumContainer.setVisibility(View.VISIBLE);	
				rawWeightContainer.setVisibility(View.GONE);
				
				data.setWeightAccount("");
				data.setUnitType(unitType);
				data.setPriceMode(PRICEMODE_AMOUNT);
				if(StringUtils.isNotBlank(unitNumInput.getText())){
					data.setAccount(String.valueOf(unitNumInput.getText()));
				}
			}
			if(UNIT_TYPE_TWO.equals(unitType)){
				rawWeightContainer.setVisibility(View.VISIBLE);	
				rawNumContainer.setVisibility(View.VISIBLE);
				
				data.setUnitType(unitType);
				if(StringUtils.isNotBlank(unitWeightBtn.getText())){
					data.setWeightAccount(String.valueOf(unitWeightBtn.getText()));
				}
				if(StringUtils.isNotBlank(unitNumInput.getText())){
					data.setAccount(String.valueOf(unitNumInput.getText()));
				}
			}
			
			// Child views refresh their buttons from data after the unit fields change, since
			// their labels depend on the chosen units.
			rawPurchaseOperView.initBtn(data);
			rawStorageOperView.initBtn(data);
			rawWarnOperView.initBtn(data);
			
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
		
	}
	
	/**
	 * Does nothing when no record is loaded. Which unit inputs must be filled depends on data's
	 * unit type, set earlier by showUnitContainer or switchToEditMode. For example, type "3" needs
	 * both the number text and the weight button text to be non-blank.
	 */
	private void updateRawInfo() {
		if(data != null){
			String name = String.valueOf(nameInput.getContent());
			String code = String.valueOf(codeInput.getContent());
			String unit = String.valueOf(unitBtn.getText());
			String unitWeight = String.valueOf(unitWeightBtn.getText());
			String unitNum = String.valueOf(unitNumInput.getText());
			if(UNIT_TYPE_WEIGHT.equals(data.getUnitType())){
				Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
			}
			
			if(UNIT_TYPE_NUM.equals(data.getUnitType())){
				Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
			}
			
			if(UNIT_TYPE_TWO.equals(data.getUnitType())){
				Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
				Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
			}
			
			// Name and the consumption unit label are required in every unit type. Code is copied
			// into data without any check.
			Assert.isNotBlank(name,context.getString(R.string.raw_name_input_tip));
			Assert.isNotBlank(unit,context.getString(R.string.unit_input_tip));
			
			data.setName(name);
			data.setCode(code);
			
			// && stops at the first child view that fails, so later views are not validated in
			// that case and nothing is sent.
			if(rawPurchaseOperView.validateRawInfoData() 
					&& rawStorageOperView.validateRawInfoData() 
					&& rawWarnOperView.validateRawInfoData()){
				ThreadUtils.run(new Runnable() {
					public void run() {
						try {
							progressBox.show();
							RemoteResult remoteResult = rawService.updateRawInfo(data);
							if(remoteResult != null && remoteResult.isSuccess()){
								// This local data is the record the server returned and hides the
								// field. The detail view shows the server's version, while the
								// field keeps the object that was sent.
								final RawInfo data = objectMapper.readValue(remoteResult.getData(), RawInfo.class);
								context.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										try {
											rawDetailView.initWithRawInfo(data);
											rawModule.switchToDetailView();
										} catch (Throwable t) {
											exceptionHandler.handlerException(t);
										}
									}
								});
								
							}
						} catch (Throwable t) {
							exceptionHandler.handlerException(t);
						} finally {
							progressBox.hide();
						}
					}
				});
			}
		}
	}


	/**
	 * 保存原料信息
	 */
	public void saveRawInfo() {
		// Runs the same checks as updateRawInfo but has no null guard, so switchToAddMode must
		// have created data first.
		String name = String.valueOf(nameInput.getContent());
		String code = String.valueOf(codeInput.getContent());
		String unit = String.valueOf(unitBtn.getText());
		String unitWeight = String.valueOf(unitWeightBtn.getText());
		String unitNum = String.valueOf(unitNumInput.getText());
		if(UNIT_TYPE_WEIGHT.equals(data.getUnitType())){
			Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
		}
		
		if(UNIT_TYPE_NUM.equals(data.getUnitType())){
			Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
		}
		
		if(UNIT_TYPE_TWO.equals(data.getUnitType())){
			Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
			Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
		}
		
		Assert.isNotBlank(name,context.getString(R.string.raw_name_input_tip));
		Assert.isNotBlank(unit,context.getString(R.string.unit_input_tip));
		
		data.setName(name);
		data.setCode(code);
		if(rawPurchaseOperView.validateRawInfoData() 
				&& rawStorageOperView.validateRawInfoData() 
				&& rawWarnOperView.validateRawInfoData()){
			ThreadUtils.run(new Runnable() {
				public void run() {
					try {
						progressBox.show();
						RemoteResult remoteResult = rawService.saveRawInfo(data);
						if(remoteResult != null && remoteResult.isSuccess()){
							final RawInfo data = objectMapper.readValue(remoteResult.getData(), RawInfo.class);
							context.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									try {
										rawDetailView.initWithRawInfo(data);
										rawModule.switchToDetailView();
										// The book list is reloaded after the switch so the new
										// record appears in it.
										rawOperBookView.initDataView();
									} catch (Throwable t) {
										exceptionHandler.handlerException(t);
									}
								}
							});
							
						}
					} catch (Throwable t) {
						exceptionHandler.handlerException(t);
					} finally {
						progressBox.hide();
					} 
				}
			});
		}
	}

	/**
	 * 保存原料信息
	 */
	private void goAddRawInfo() {
		// Save-and-continue: checked and sent like saveRawInfo, but on success the form stays open
		// for the next record. The server's response is not parsed.
		String name = String.valueOf(nameInput.getContent());
		String code = String.valueOf(codeInput.getContent());
		String unit = String.valueOf(unitBtn.getText());
		String unitWeight = String.valueOf(unitWeightBtn.getText());
		String unitNum = String.valueOf(unitNumInput.getText());
		if(UNIT_TYPE_WEIGHT.equals(data.getUnitType())){
			Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
		}
		
		if(UNIT_TYPE_NUM.equals(data.getUnitType())){
			Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
		}
		
		if(UNIT_TYPE_TWO.equals(data.getUnitType())){
			Assert.isNotBlank(unitWeight,context.getString(R.string.weight_unit_input_tip));
			Assert.isNotBlank(unitNum,context.getString(R.string.num_unit_input_tip));
		}
		
		Assert.isNotBlank(name,context.getString(R.string.raw_name_input_tip));
		Assert.isNotBlank(unit,context.getString(R.string.unit_input_tip));
		
		data.setName(name);
		data.setCode(code);
		if(rawPurchaseOperView.validateRawInfoData() 
				&& rawStorageOperView.validateRawInfoData() 
				&& rawWarnOperView.validateRawInfoData()){
			ThreadUtils.run(new Runnable() {
				public void run() {
					try {
						progressBox.show();
						RemoteResult remoteResult = rawService.saveRawInfo(data);
						if(remoteResult != null && remoteResult.isSuccess()){
							context.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// applyContinueAdd keeps the kind and unit settings in data,
									// so the next record starts with them and only needs a new
									// name, code and amounts.
									applyContinueAdd();
									rawOperBookView.initDataView();
								}
							});
							
						}
					} catch (Throwable t) {
						exceptionHandler.handlerException(t);
					} finally {
						progressBox.hide();
					}
				}
			});
		}
	}

	/**
	 * 转为新增操作
	 */
	public void switchToAddMode() {
		// data is replaced before any input is cleared, because clearing unitNumInput fires the
		// TextWatcher, which writes into data.
		operMode = ADD_MODE;
		data = new RawInfo();
		titleTxt.setText(R.string.add);
		KindRaw currentKindRaw = rawOperBookView.getCurrentKindRaw();
		// The kind button starts on the book view's current category, or blank when there is none.
		// The same category is copied into data at the end of this method.
		rawKindBtn.setText(currentKindRaw != null ? currentKindRaw.getName() : "");
		nameInput.setContent("");
		codeInput.setContent("");
		
		unitBtn.setText("");
		unitWeightBtn.setText("");
		unitNumInput.setText("");
		
		// Defaults for a new record: stock levels and prices are 0, all conversion ratios are 1.0,
		// and price mode is 0 until a unit is chosen.
		data.setBaseStore(0.0);
		data.setMinStore(0.0);
		data.setMinWeightStore(0.0);
		data.setBaseWeightStore(0.0);
		data.setWeightBuyConvertRatio(1.0);
		data.setBuyConvertRatio(1.0);
		data.setStoreConvertRatio(1.0);
		data.setWeightStoreConvertRatio(1.0);
		data.setPowerPrice(0.0);
		data.setPriceMode((short)0);
		data.setCurrPrice(0.0);
		data.setPeriod(0);
		
		// Both unit areas stay hidden until a consumption unit is picked, which calls
		// showUnitContainer.
		rawWeightContainer.setVisibility(View.GONE);
		rawNumContainer.setVisibility(View.GONE);
		goBtn.setVisibility(View.VISIBLE);
		
		// Child views are reset after the defaults are written, so they display these values.
		rawPurchaseOperView.reset(data);
		rawStorageOperView.reset(data);
		rawWarnOperView.reset(data);
		
		KindRaw kindRaw = rawOperBookView.getCurrentKindRaw();
		if(kindRaw!=null){
			data.setKindRawId(kindRaw.getId());
			data.setKindRawName(kindRaw.getName());
		}
	}
	
	/**
	 * 转为连续添加模式
	 */
	private void applyContinueAdd() {
		// Keeps the same data object, so its kind, unit type and unit accounts carry over. Only
		// the name, code and numeric fields return to the defaults used by switchToAddMode.
		operMode = ADD_MODE;
		titleTxt.setText(R.string.add);
		
		data.setBaseStore(0.0);
		data.setMinStore(0.0);
		data.setMinWeightStore(0.0);
		data.setBaseWeightStore(0.0);
		data.setWeightBuyConvertRatio(1.0);
		data.setBuyConvertRatio(1.0);
		data.setStoreConvertRatio(1.0);
		data.setWeightStoreConvertRatio(1.0);
		data.setPowerPrice(0.0);
		data.setPriceMode((short)0);
		data.setCurrPrice(0.0);
		data.setPeriod(0);
		
		nameInput.setContent("");
		codeInput.setContent("");
		
		// The unit areas are shown again according to the unit type that is still set on data.
		if(UNIT_TYPE_WEIGHT.equals(data.getUnitType())){
			rawWeightContainer.setVisibility(View.VISIBLE);
		}
		
		if(UNIT_TYPE_NUM.equals(data.getUnitType())){
			rawNumContainer.setVisibility(View.VISIBLE);
		}
		
		if(UNIT_TYPE_TWO.equals(data.getUnitType())){
			rawWeightContainer.setVisibility(View.VISIBLE);
			rawNumContainer.setVisibility(View.VISIBLE);
		}
		
		goBtn.setVisibility(View.VISIBLE);
		rawPurchaseOperView.reset(data);
		rawStorageOperView.reset(data);
		rawWarnOperView.reset(data);
	}

	
	public void switchToEditMode(RawInfo rawInfo) {
		// A null record leaves the form unchanged. Otherwise the form edits the object from
		// rawInfo.copy(), and the go button is hidden while keeping its layout space.
		if(rawInfo != null){
			data = rawInfo.copy();
			
			operMode = UPDATE_MODE;
			
			rawKindBtn.setText(data.getKindRawName());
			nameInput.setContent(data.getName());
			codeInput.setContent(data.getCode());
			
			goBtn.setVisibility(View.INVISIBLE);
			titleTxt.setText(R.string.edit);
			rawWeightContainer.setVisibility(View.GONE);
			rawNumContainer.setVisibility(View.GONE);
			
			// The unit type is worked out from which accounts are filled. Example: a weight
			// account of "kg" and a blank account gives type "1", with only the weight area shown.
			// If both accounts are blank, no branch runs, both areas stay hidden and the unit
			// buttons keep their earlier text.
			if(StringUtils.isNotBlank(data.getWeightAccount()) && StringUtils.isBlank(data.getAccount())){
				rawWeightContainer.setVisibility(View.VISIBLE);
				unitBtn.setText(R.string.raw_weight_unit);
				unitWeightBtn.setText(data.getWeightAccount());
				data.setUnitType(UNIT_TYPE_WEIGHT);
				unitNumInput.setText("");
			}
			if(StringUtils.isNotBlank(data.getAccount()) && StringUtils.isBlank(data.getWeightAccount())){
				rawNumContainer.setVisibility(View.VISIBLE);
				unitBtn.setText(R.string.raw_quantity_unit);
				unitNumInput.setText(data.getAccount());
				data.setUnitType(UNIT_TYPE_NUM);
				unitWeightBtn.setText("");
			}
			if(StringUtils.isNotBlank(data.getWeightAccount()) && StringUtils.isNotBlank(data.getAccount())){
				rawWeightContainer.setVisibility(View.VISIBLE);
				rawNumContainer.setVisibility(View.VISIBLE);
				unitBtn.setText(R.string.weight_num_unit);
				unitWeightBtn.setText(data.getWeightAccount());
				unitNumInput.setText(data.getAccount());
				// Only data's unit type is set here. The unitType field, used as the option box's
				// preselection, keeps its earlier value.
				data.setUnitType(UNIT_TYPE_TWO);
			}
			
			// Child views load their fields from the same data object, so their edits end up in
			// the record that updateRawInfo sends.
			rawPurchaseOperView.initWithData(data);
			rawStorageOperView.initWithData(data);
			rawWarnOperView.initWithData(data);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Hides or shows the whole inflated form, together with the child views inside it.
		this.rawOperView.setVisibility(visibility);
	}

	/**
	 * Must be set before any save or update succeeds, because their UI-thread steps call the
	 * detail view.
	 */
	public void setRawDetailView(RawDetailView rawDetailView) {
		this.rawDetailView = rawDetailView;
	}

	/**
	 * Must be set before switchToAddMode, which reads the current kind from it, and before saving,
	 * which reloads its list.
	 */
	public void setRawOperBookView(RawOperBookView rawOperBookView) {
		this.rawOperBookView = rawOperBookView;
	}
}
