/*
 * Android screen for viewing, adding and editing one warehouse record. It inflates a single layout
 * into the parent container and switches between a read-only detail pane and an edit pane; one
 * click handler dispatches every button. Edits work on `data`, which is either a copy of the last
 * loaded record (`originData`) or a fresh record. Two id-keyed maps hold the selected kinds and
 * menus; they are filled from comma-separated strings or by calls from other views, and their key
 * sets are sent with save and update. Service calls run on a background thread through
 * ThreadUtils, and the results are posted back with runOnUiThread so the module can return to the
 * list and the record can be reloaded.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Constants;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.view.MenuBookView;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WareOperView implements IView, View.OnClickListener, ISingleSelect {

	/**
	 * operMode holds one of these two values; the finish button calls add() in ADD_MODE and
	 * update() in UPDATE_MODE.
	 */
	private final static short ADD_MODE = 1;
	private final static short UPDATE_MODE = 2;

	private final static short pointId = 1;

	/**
	 * finishSelect writes these values into isPoint: type id "1" gives POINT_NO and any other id
	 * gives POINT_YES.
	 */
	private final static short POINT_YES = 1;

	private final static short POINT_NO = 0;

	/**
	 * showEditView sets this to UPDATE_MODE and showAddView sets it back to ADD_MODE.
	 */
	private short operMode = ADD_MODE;

	/**
	 * Type id passed to the option box as the preselected value; showEditView sets 2 when isPoint
	 * equals Base.TRUE and 1 otherwise, and finishSelect parses it from the chosen item.
	 */
	private short warehouseTypeId;

	private MainActivity context;

	private LayoutInflater inflater;

	private View wareOperView;

	private FrameLayout parentContainer;

	private LinearLayout operContainer;

	private LinearLayout operExportContainer;

	private LinearLayout viewExportContainer;

	private FrameLayout btnOperContainer;

	private FrameLayout btnViewContainer;

	private LinearLayout viewContainer;

	private TextView titleTxt;

	private TextView nameTxt;

	private TextView typeTxt;

	private TextView kindNumTxt;

	private TextView productNumTxt;

	private TextView kindTxt;

	private TextView productTxt;

	private ItemEditText nameInput;

	private Button typeBtn;

	private Button kindNumBtn;

	private TextView kindOperTxt;

	private Button productNumBtn;

	private TextView productOperTxt;

	private Button backBtn;

	private Button editBtn;

	private Button deleteBtn;

	private Button cancelBtn;

	private Button finishBtn;

	private WareListView wareListView;

	private WareExportView wareExportView;

	private WareProductView wareProductView;

	private MenuBookView menuBookView;

	private WareHouseModule wareHouseModule;

	/**
	 * Last loaded record shown in the detail pane; only initWithData replaces it, so an edit that
	 * is cancelled leaves it unchanged.
	 */
	private Warehouse originData;

	/**
	 * Working record filled from the form and sent to the service: a copy of originData in edit
	 * mode, a new Warehouse in add mode.
	 */
	private Warehouse data;

	private IExceptionHandler exceptionHandler;

	private ObjectMapper objectMapper;

	private ProgressBox progressBox;

	private MessageBox messageBox;

	private OptionBox optionBox;

	private IWarehouseService warehouseService;

	private Platform platform;

	/**
	 * Selected kinds keyed by id; the keys go to save and update as kind ids and to the export
	 * view, and the values supply the names listed in kindOperTxt.
	 */
	private Map<String, NameItemVO> selectedKindMenus = new HashMap<String, NameItemVO>();

	/**
	 * Selected menus keyed by menu id; the names appear in productOperTxt and the keys are sent as
	 * menu ids.
	 */
	private Map<String, NameItemVO> selectedMenus = new HashMap<String, NameItemVO>();

	/**
	 * Takes the exception handler, mapper and service from platform and the shared dialogs from
	 * application, then builds the view at once, so parentContainer must already exist.
	 */
	public WareOperView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout parentContainer, WareHouseModule wareHouseView) {
		this.context = context;
		this.inflater = inflater;
		this.parentContainer = parentContainer;
		this.platform = platform;
		this.wareHouseModule = wareHouseView;
		this.exceptionHandler = platform.getExceptionHandler();
		this.objectMapper = platform.getObjectMapper();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.messageBox = application.getMainBoxRegister().getMessageBox();
		this.optionBox = application.getMainBoxRegister().getOptionBox();
		this.warehouseService = platform.getBeanFactory().getBean(IWarehouseService.class);
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {

		// Inflated without a root and added straight to parentContainer; every findViewById below
		// searches this inflated tree.
		wareOperView = this.inflater.inflate(R.layout.ware_oper_view, null);
		this.parentContainer.addView(wareOperView);

		viewContainer = (LinearLayout) wareOperView.findViewById(R.id.view_container);
		viewExportContainer = (LinearLayout) wareOperView.findViewById(R.id.view_export_container);
		operContainer = (LinearLayout) wareOperView.findViewById(R.id.oper_container);
		operExportContainer = (LinearLayout) wareOperView.findViewById(R.id.oper_export_container);
		btnViewContainer = (FrameLayout) wareOperView.findViewById(R.id.btn_view_container);
		btnOperContainer = (FrameLayout) wareOperView.findViewById(R.id.btn_oper_container);

		titleTxt = (TextView) wareOperView.findViewById(R.id.txt_title);
		nameTxt = (TextView) wareOperView.findViewById(R.id.txt_warehouse_name);
		typeTxt = (TextView) wareOperView.findViewById(R.id.txt_warehouse_type);
		kindNumTxt = (TextView) wareOperView.findViewById(R.id.txt_num_kind);
		kindTxt = (TextView) wareOperView.findViewById(R.id.txt_kind_view);
		productNumTxt = (TextView) wareOperView.findViewById(R.id.txt_num_product);
		productTxt = (TextView) wareOperView.findViewById(R.id.txt_product_view);
		nameInput = (ItemEditText) wareOperView.findViewById(R.id.input_warehouse_name);
		typeBtn = (Button) wareOperView.findViewById(R.id.btn_warehouse_type);
		kindNumBtn = (Button) wareOperView.findViewById(R.id.btn_kind_num);
		kindOperTxt = (TextView) wareOperView.findViewById(R.id.txt_kind_oper);
		productNumBtn = (Button) wareOperView.findViewById(R.id.btn_product_num);
		productOperTxt = (TextView) wareOperView.findViewById(R.id.txt_product_oper);
		backBtn = (Button) wareOperView.findViewById(R.id.btn_go_back);
		cancelBtn = (Button) wareOperView.findViewById(R.id.btn_cancel);
		finishBtn = (Button) wareOperView.findViewById(R.id.btn_finish);
		editBtn = (Button) wareOperView.findViewById(R.id.btn_edit);
		deleteBtn = (Button) wareOperView.findViewById(R.id.btn_delete);
	}

	private void initButtonEvent() {
		typeBtn.setOnClickListener(this);
		kindNumBtn.setOnClickListener(this);
		productNumBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Every listener registered in this class is on a Button, and remove() adds the
			// message box confirm button as well; a cast failure would be caught below.
			Button btn = (Button) v;
			if (btn == backBtn) {
				wareHouseModule.swithListView();
			} else if (btn == editBtn) {
				showEditView();
			} else if (btn == deleteBtn) {
				this.remove();
			} else if (btn == cancelBtn) {
				showWareDetailView();
				this.wareHouseModule.switchToWareListView();
			} else if (btn == finishBtn) {
				if (ADD_MODE == operMode) {
					this.add();
				} else if (UPDATE_MODE == operMode) {
					this.update();
				}
			} else if (btn == this.messageBox.getConfrimBtn()) {
				this.messageBox.hide();
				this.doRemove();
			} else if (btn == typeBtn) {
				// The option box calls finishSelect back with the item the user picks.
				optionBox.init(this);
				optionBox.initDataView(Constants.warehouseTypeEnum, String.valueOf(warehouseTypeId), this.context.getString(R.string.warehouse_type));
				optionBox.show();
			} else if (btn == kindNumBtn) {
				// Passes the ids of the selected kinds to the export view before the module shows
				// it.
				this.wareExportView.setSelectedKindMenuIds(selectedKindMenus.keySet());
				this.wareHouseModule.showExportView();
			} else if (btn == productNumBtn) {
				this.wareHouseModule.showMenuView();
			}
		} catch (Throwable t) {
			this.exceptionHandler.handlerException(t);
		}
	}

	/**
	 * Function description : 显示详情
	 */
	private void showWareDetailView() {
		// Restores the read-only layout without refilling any fields. The export row is visible
		// only when originData.isPoint equals Base.TRUE; otherwise it is INVISIBLE and still takes
		// up space. originData must already be set.
		backBtn.setVisibility(Button.VISIBLE);
		viewContainer.setVisibility(LinearLayout.VISIBLE);
		operContainer.setVisibility(LinearLayout.GONE);
		btnViewContainer.setVisibility(FrameLayout.VISIBLE);
		btnOperContainer.setVisibility(FrameLayout.GONE);
		viewExportContainer.setVisibility(Base.TRUE.equals(originData.getIsPoint()) ? FrameLayout.VISIBLE : FrameLayout.INVISIBLE);
	}

	/**
	 * Option box callback. For example, item id "1" sets isPoint to POINT_NO and hides the export
	 * row, while id "2" sets POINT_YES and shows it. Short.parseShort throws NumberFormatException
	 * if the id is not numeric.
	 */
	@Override
	public void finishSelect(NameItemVO data) {
		typeBtn.setText(data.getName());
		warehouseTypeId = Short.parseShort(data.getId());
		if (data.getId().equals("1")) {
			this.data.setIsPoint(POINT_NO);
			operExportContainer.setVisibility(FrameLayout.INVISIBLE);
		} else {
			this.data.setIsPoint(POINT_YES);
			operExportContainer.setVisibility(FrameLayout.VISIBLE);
		}
	}

	/**
	 * Only asks for confirmation; the record is deleted in doRemove once onClick sees the confirm
	 * button.
	 */
	private void remove() {
		if (data != null) {
			messageBox.show(context.getString(R.string.confirm), this.context.getString(R.string.MULTI_000011) + this.data.getName() + ")");
			messageBox.setConfirmListener(this);
		}
	}

	private void doRemove() {
		if (data != null) {
			ThreadUtils.run(new Runnable() {

				@Override
				public void run() {
					try {
						// Holds the working record's lock while the remote remove runs; a null or
						// unsuccessful result leaves the screen unchanged.
						synchronized (data) {
							RemoteResult remoteResult = warehouseService.remove(data.getId());
							if (remoteResult != null && remoteResult.isSuccess()) {
								// Views may only be changed on the UI thread, so switching to the
								// list and refreshing it are posted back to the activity.
								context.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										try {
											wareHouseModule.swithListView();
											wareListView.initDataView();
										} catch (Throwable t) {
											exceptionHandler.handlerException(t);
										}
									}

								});
							}
						}
					} catch (Throwable t) {
						exceptionHandler.handlerException(t);
					}
				}

			});
		}
	}

	private void add() {
		// Both values are validated before any field is written; Assert throws with the tip text,
		// which onClick passes to the exception handler.
		final String name = String.valueOf(nameInput.getContent());
		// showAddView clears this button's text, so the type check fails until finishSelect sets a
		// type.
		String warehouseType = String.valueOf(typeBtn.getText());
		Assert.isNotBlank(name, this.context.getString(R.string.warehouse_name_tip));
		Assert.isNotBlank(warehouseType, this.context.getString(R.string.warehouse_type_tip));
		this.data.setName(name);
		// A new record always starts with isCheck 0, isAllArea 1 and isDefault 0; isPoint was
		// already set by finishSelect.
		this.data.setIsCheck(Short.valueOf("0"));
		this.data.setIsAllArea((short) 1);
		this.data.setIsDefault((short) 0);
		// The key sets are copied here, so selections changed afterwards are not sent to the
		// service.
		final Set<String> kindMenuIds = new HashSet<String>(selectedKindMenus.keySet());
		final Set<String> menuIds = new HashSet<String>(selectedMenus.keySet());
		// The service call runs off the UI thread. The progress box is hidden in finally, so it
		// closes even when the call or the parsing throws.
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = warehouseService.save(data, kindMenuIds, menuIds);
					if (remoteResult != null && remoteResult.isSuccess()) {
						// The service returns the saved record as JSON in its data field; it is
						// parsed and becomes the new originData through initWithData.
						final Warehouse warehouse = objectMapper.readValue(remoteResult.getData(), Warehouse.class);
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									wareHouseModule.switchToWareListView();
									// The list is refreshed only after initWithData, so a failure
									// there goes to the handler and skips the refresh.
									initWithData(warehouse);
									wareListView.initDataView();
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

	/**
	 * Unlike add, this method does not check the type: data already carries isPoint, either from
	 * the copy or from finishSelect. Only the name is validated, and the selections are copied
	 * before the background call.
	 */
	private void update() {
		if (data != null) {
			String name = String.valueOf(nameInput.getContent());
			Assert.isNotBlank(name, this.context.getString(R.string.warehouse_name_tip));
			this.data.setName(name);
			final Set<String> kindMenuIds = new HashSet<String>(selectedKindMenus.keySet());
			final Set<String> menuIds = new HashSet<String>(selectedMenus.keySet());

			ThreadUtils.run(new Runnable() {

				@Override
				public void run() {
					try {
						progressBox.show();
						RemoteResult remoteResult = warehouseService.update(data, kindMenuIds, menuIds);
						if (remoteResult != null && remoteResult.isSuccess()) {
							// The updated record returned by the service replaces originData, so
							// the detail pane shows the server's version.
							final Warehouse warehouse = objectMapper.readValue(remoteResult.getData(), Warehouse.class);
							context.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										wareHouseModule.switchToWareListView();
										wareListView.initDataView();
										initWithData(warehouse);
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
	 * Counts come from splitting the comma-separated id strings. For example, kindIds "3,7,9"
	 * splits into 3 parts and shows "3"; a blank string shows an empty count. The names are shown
	 * as stored.
	 */
	private void showDetailView() {
		backBtn.setVisibility(Button.VISIBLE);
		viewContainer.setVisibility(LinearLayout.VISIBLE);
		operContainer.setVisibility(LinearLayout.GONE);
		btnViewContainer.setVisibility(FrameLayout.VISIBLE);
		btnOperContainer.setVisibility(FrameLayout.GONE);
		if (Base.TRUE.equals(originData.getIsPoint())) {
			viewExportContainer.setVisibility(FrameLayout.VISIBLE);
			if (StringUtils.isNotBlank(originData.getKindIds())) {
				String[] kindIds = originData.getKindIds().split(",");
				this.kindNumTxt.setText(String.valueOf(kindIds.length));
			} else {
				this.kindNumTxt.setText("");
			}
			if (StringUtils.isNotBlank(originData.getMenuIds())) {
				String[] menuIds = originData.getMenuIds().split(",");
				this.productNumTxt.setText(String.valueOf(menuIds.length));
			} else {
				this.productNumTxt.setText("");
			}
			kindTxt.setText(originData.getKinds());
			productTxt.setText(originData.getMenus());
		} else {
			viewExportContainer.setVisibility(FrameLayout.INVISIBLE);
		}
	}

	/**
	 * Edits a copy of originData so that cancelling leaves it intact. The selection maps are
	 * rebuilt by pairing ids with names by position, up to the shorter list. For example, kindIds
	 * "4,5,6" with kinds "Veg,Meat" sets the button to 3 but adds only ids 4 and 5, because limit
	 * is 2.
	 */
	private void showEditView() {
		operMode = UPDATE_MODE;
		this.data = originData.copy();
		backBtn.setVisibility(Button.INVISIBLE);
		cancelBtn.setVisibility(Button.VISIBLE);
		viewContainer.setVisibility(LinearLayout.GONE);
		viewExportContainer.setVisibility(FrameLayout.GONE);
		operExportContainer.setVisibility(FrameLayout.GONE);
		operContainer.setVisibility(LinearLayout.VISIBLE);
		btnViewContainer.setVisibility(FrameLayout.GONE);
		btnOperContainer.setVisibility(FrameLayout.VISIBLE);
		// The export row is shown only for records whose isPoint equals Base.TRUE, matching the
		// type preset below.
		if (Base.TRUE.equals(data.getIsPoint())) {
			operExportContainer.setVisibility(FrameLayout.VISIBLE);
		} else {
			operExportContainer.setVisibility(LinearLayout.INVISIBLE);
		}
		if (data != null) {
			titleTxt.setText(data.getName());
			nameInput.setContent(data.getName());
			if (Base.TRUE.equals(data.getIsPoint())) {
				typeBtn.setText(R.string.kitchen_export);
				warehouseTypeId = 2;
			} else {
				typeBtn.setText(R.string.store_warehouse);
				warehouseTypeId = 1;
			}
			kindOperTxt.setText(data.getKinds());
			productOperTxt.setText(data.getMenus());
			// The maps are cleared before being refilled, so selections from an earlier edit or
			// add do not carry over.
			selectedKindMenus.clear();
			selectedMenus.clear();

			String kindIdStr = data.getKindIds();
			String kindStr = data.getKinds();
			String menuIdStr = data.getMenuIds();
			String menuStr = data.getMenus();

			if (StringUtils.isNotBlank(kindIdStr) && StringUtils.isNotBlank(kindStr)) {
				String[] kindIds = kindIdStr.split(",");
				String[] kinds = kindStr.split(",");
				kindNumBtn.setText(String.valueOf(kindIds.length));

				int limit = (kindIds.length < kinds.length) ? kindIds.length : kinds.length;
				for (int i = 0; i < limit; i++) {
					this.selectedKindMenus.put(kindIds[i], new NameItemVO(kindIds[i], kinds[i]));
				}
			} else {
				kindNumBtn.setText("");
			}

			if (StringUtils.isNotBlank(menuIdStr) && StringUtils.isNotBlank(menuStr)) {
				String[] menuIds = menuIdStr.split(",");
				String[] menus = menuStr.split(",");
				productNumBtn.setText(String.valueOf(menuIds.length));

				int limit = (menuIds.length < menus.length) ? menuIds.length : menus.length;
				for (int i = 0; i < limit; i++) {
					this.selectedMenus.put(menuIds[i], new NameItemVO(menuIds[i], menus[i]));
				}
			} else {
				productNumBtn.setText("");
			}
		}
	}

	/**
	 * Clears the maps and every input, then starts a fresh record through initAddData. The export
	 * row stays invisible until finishSelect picks a type other than "1".
	 */
	public void showAddView() {
		operMode = ADD_MODE;
		this.selectedKindMenus.clear();
		this.selectedMenus.clear();
		backBtn.setVisibility(Button.VISIBLE);
		viewContainer.setVisibility(LinearLayout.GONE);
		operContainer.setVisibility(LinearLayout.VISIBLE);
		operExportContainer.setVisibility(FrameLayout.INVISIBLE);
		btnOperContainer.setVisibility(FrameLayout.VISIBLE);
		btnViewContainer.setVisibility(FrameLayout.GONE);
		cancelBtn.setVisibility(Button.INVISIBLE);
		titleTxt.setText(R.string.add);
		nameInput.setContent("");
		typeBtn.setText("");
		kindOperTxt.setText("");
		kindNumBtn.setText("");
		productOperTxt.setText("");
		productNumBtn.setText("");
		this.initAddData();
	}

	/**
	 * Function description : 供外部方法调用
	 */
	public void removeWarehouse(Warehouse data) {
		if (data != null) {
			if (this.selectedKindMenus.containsKey(data.getId())) {
				this.selectedKindMenus.remove(data.getId());
				this.refreshKindSelectInfo();
			}
		}
	}

	/**
	 * Duplicate ids are ignored, so an entry keeps the name it was first added with.
	 */
	public void addMenu(Menu menu) {
		if (menu != null) {
			if (!this.selectedMenus.containsKey(menu.getId())) {
				this.selectedMenus.put(menu.getId(), new NameItemVO(menu.getId(), menu.getName()));
				refreshMenuSelectInfo();
			}
		}
	}

	public void removeMenu(Menu data) {
		if (data != null) {
			if (this.selectedMenus.containsKey(data.getId())) {
				this.selectedMenus.remove(data.getId());
				this.refreshMenuSelectInfo();
			}
		}
	}

	/**
	 * Adds the warehouse to the kind selection under its id, unless that id is already selected.
	 */
	public void addWarehouse(Warehouse data) {
		if (data != null) {
			if (!this.selectedKindMenus.containsKey(data.getId())) {
				this.selectedKindMenus.put(data.getId(), new NameItemVO(data.getId(), data.getName()));
				this.refreshKindSelectInfo();
			}
		}
	}

	private void initAddData() {
		// A new record gets the platform's entity id before the user fills in any field.
		this.data = new Warehouse();
		data.setEntityId(this.platform.getEntityId());
	}

	/**
	 * Stores the given object itself as originData and a copy stamped with the platform entity id
	 * as data, fills the detail texts and then shows the detail pane.
	 */
	public void initWithData(Warehouse warehouse) {
		this.originData = warehouse;
		this.data = originData.copy();
		this.data.setEntityId(this.platform.getEntityId());
		this.titleTxt.setText(data.getName());
		this.nameTxt.setText(data.getName());
		if (Base.TRUE.equals(data.getIsPoint())) {
			typeTxt.setText(R.string.kitchen_export);
		} else {
			typeTxt.setText(R.string.store_warehouse);
		}
		this.showDetailView();
	}

	/**
	 * Function description : 重新显示信息
	 */
	private void refreshKindSelectInfo() {
		boolean isFirst = true;
		StringBuilder selectKindNameStr = new StringBuilder();
		for (NameItemVO data : selectedKindMenus.values()) {
			if (!isFirst) {
				selectKindNameStr.append(",");
			}
			selectKindNameStr.append(data.getName());
			isFirst = false;
		}
		this.kindOperTxt.setText(selectKindNameStr);
		this.kindNumBtn.setText(new StringBuilder().append(selectedKindMenus.size()).append(context.getString(R.string.item)).toString());
	}

	/**
	 * Same as refreshKindSelectInfo, but for the menu selection and its widgets.
	 */
	private void refreshMenuSelectInfo() {
		boolean isFirst = true;
		StringBuilder selectMenuNameStr = new StringBuilder();
		for (NameItemVO data : selectedMenus.values()) {
			if (!isFirst) {
				selectMenuNameStr.append(",");
			}
			selectMenuNameStr.append(data.getName());
			isFirst = false;
		}
		this.productOperTxt.setText(selectMenuNameStr);
		this.productNumBtn.setText(new StringBuilder().append(selectedMenus.size()).append(context.getString(R.string.item)).toString());
	}

	/**
	 * Returns the HashMap's live key set view, not a copy: removing an id from it also removes
	 * that menu from the selection.
	 */
	public Set<String> getSelectedMenuIds() {
		return this.selectedMenus.keySet();
	}

	@Override
	public void setVisibility(int visibility) {
		// Shows or hides the whole inflated screen within parentContainer.
		this.wareOperView.setVisibility(visibility);
	}

	public void setWareListView(WareListView wareListView) {
		this.wareListView = wareListView;
	}

	public void setWareExportView(WareExportView wareExportView) {
		this.wareExportView = wareExportView;
	}

	public void setWareProductView(WareProductView wareProductView) {
		this.wareProductView = wareProductView;
	}

	public void setMenuBookView(MenuBookView menuBookView) {
		this.menuBookView = menuBookView;
	}

}
