/*
 * Builds the main screen: a bar of navigation buttons above one container that holds the feature
 * modules, with one module shown at a time. Six buttons switch straight to a module through
 * NavBtnListener. The raw paper and setting buttons open a NavigatorView with a list of entries,
 * and switchModule(short) maps the index constants to modules. currentBtn and currentModule are
 * shared state. Each switch clears the old button's highlight, hides the old module, shows the new
 * one, and calls initDataView when the new module implements IDataInit. The user button asks for
 * confirmation through MessageBox before logging out.
 */
package com.elnolin.rerp.rawbook.module;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.eatery.security.bo.User;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.allocpaper.AllocPaperModule;
import com.elnolin.rerp.rawbook.billAudit.BillAuditModule;
import com.elnolin.rerp.rawbook.cancelpaper.CancelPaperModule;
import com.elnolin.rerp.rawbook.changepaper.ChangePaperModule;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.inpaper.InPaperModule;
import com.elnolin.rerp.rawbook.losspaper.LossPaperModule;
import com.elnolin.rerp.rawbook.nav.NavigatorConfig;
import com.elnolin.rerp.rawbook.nav.NavigatorView;
import com.elnolin.rerp.rawbook.parameter.ParameterModule;
import com.elnolin.rerp.rawbook.purchasepaper.PurchasePaperModule;
import com.elnolin.rerp.rawbook.raw.RawModule;
import com.elnolin.rerp.rawbook.storage.StorageModule;
import com.elnolin.rerp.rawbook.storepaper.StorePaperModule;
import com.elnolin.rerp.rawbook.supplier.SupplierModule;
import com.elnolin.rerp.rawbook.utils.DisplayMetricsUtil;
import com.elnolin.rerp.rawbook.warehouse.WareHouseModule;

public class MainModule implements IView, View.OnClickListener {

	private View moduleView;
	private FrameLayout mainContainer;

	/**
	 * Index values for the module entries reached through the navigator. No entry uses 0, so the
	 * starting currentModuleIndex matches none of them.
	 */
	public static final short RAW_INDEX = 1;
	public static final short SUPPLIER_INDEX = 2;
	public static final short WAREHOUSE_INDEX = 3;
	public static final short CANCELPAPER_INDEX = 4;
	public static final short CHANGEPAPER_INDEX = 5;
	public static final short LOSSPAPER_INDEX = 6;

	private short currentModuleIndex = 0;

	private Button storageBtn;
	private Button purchasePaperBtn;
	private Button inPaperBtn;
	private Button allocPaperBtn;
	private Button storePaperBtn;
	private Button rawPaperBtn;

	private Button paperAuditBtn;
	private Button settingBtn;
	private Button userBtn;
	private TextView userNameTxt;

	private StorageModule storageModule;
	private PurchasePaperModule purchasePaperModule;
	private BillAuditModule billAuditModule;
	private InPaperModule inPaperModule;
	private AllocPaperModule allocPaperModule;
	private StorePaperModule storePaperModule;
	private CancelPaperModule cancelPaperModule;
	private ChangePaperModule changePaperModule;
	private LossPaperModule lossPaperModule;
	private RawModule rawModule;
	private SupplierModule supplierModule;
	private WareHouseModule wareHouseModule;
	private ParameterModule parameterModule;

	/**
	 * The module shown in mainContainer. It starts as storageModule, matching currentBtn, which
	 * initMainView sets to storageBtn.
	 */
	private IView currentModule;

	private Button currentBtn;

	private NavigatorView navBillView;
	private NavigatorConfig navigatorConfig;

	private RawApplication application;
	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout globalContainer;

	private IExceptionHandler exceptionHandler;
	private MessageBox messageBox;
	private InfoBox infoBox;

	public MainModule(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		exceptionHandler = platform.getExceptionHandler();
		messageBox = application.getMainBoxRegister().getMessageBox();
		infoBox = application.getMainBoxRegister().getInfoBox();
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();// Main View
		this.initModule();// Module
		this.initButtonEvent();// Button OnClickEvent
	}

	@Override
	public void initMainView() {
		moduleView = inflater.inflate(R.layout.main_module, null);
		globalContainer.addView(moduleView);
		mainContainer = (FrameLayout) moduleView
				.findViewById(R.id.main_container);
		storageBtn = (Button) moduleView.findViewById(R.id.btn_storage);
		purchasePaperBtn = (Button) moduleView.findViewById(R.id.btn_purchase);
		inPaperBtn = (Button) moduleView.findViewById(R.id.btn_inpaper);
		allocPaperBtn = (Button) moduleView.findViewById(R.id.btn_getpaper);
		storePaperBtn = (Button) moduleView.findViewById(R.id.btn_storepaper);
		rawPaperBtn = (Button) moduleView.findViewById(R.id.btn_otherpaper);
		paperAuditBtn = (Button) moduleView.findViewById(R.id.btn_paper_audit);
		settingBtn = (Button) moduleView.findViewById(R.id.btn_setting);
		userBtn = (Button) moduleView.findViewById(R.id.btn_user);
		userNameTxt = (TextView) moduleView.findViewById(R.id.txt_user);
		currentBtn = storageBtn;
	}

	private void initModule() {
		DisplayMetricsUtil.init(context);
		navigatorConfig = new NavigatorConfig(context);
		// The navigator gets globalContainer rather than mainContainer, together with this module
		// as its owner.
		navBillView = new NavigatorView(application, inflater, context,
				platform, globalContainer, this);
		// initMainView must run before this method, because every module constructor below needs
		// mainContainer.
		storageModule = new StorageModule(application, platform, context,
				inflater, mainContainer);
		purchasePaperModule = new PurchasePaperModule(application, platform, context,
				inflater, mainContainer);
		inPaperModule = new InPaperModule(application, platform, context, inflater, mainContainer);
		allocPaperModule = new AllocPaperModule(application, platform, context, inflater, mainContainer);
		storePaperModule = new StorePaperModule(application, platform, context, inflater, mainContainer);
		cancelPaperModule = new CancelPaperModule(application, platform, context, inflater, mainContainer);
		changePaperModule = new ChangePaperModule(application, platform, context, inflater, mainContainer);
		lossPaperModule = new LossPaperModule(application, platform, context, inflater, mainContainer);
		parameterModule = new ParameterModule(context, inflater, mainContainer);
		billAuditModule = new BillAuditModule(application, platform, context, inflater,
				mainContainer);
		supplierModule = new SupplierModule(application, platform, context, inflater, mainContainer);
		wareHouseModule = new WareHouseModule(application, platform, context, inflater, mainContainer);
		rawModule = new RawModule(application, platform, context, inflater, mainContainer, this);
		currentModule = storageModule;
	}

	private void initButtonEvent() {
		// Each of these buttons is bound to a fixed module, so a click switches modules at once.
		storageBtn.setOnClickListener(new NavBtnListener(storageModule));
		inPaperBtn.setOnClickListener(new NavBtnListener(inPaperModule));
		allocPaperBtn.setOnClickListener(new NavBtnListener(allocPaperModule));
		purchasePaperBtn.setOnClickListener(new NavBtnListener(purchasePaperModule));
		storePaperBtn.setOnClickListener(new NavBtnListener(storePaperModule));
		paperAuditBtn.setOnClickListener(new NavBtnListener(billAuditModule));
		
		// These three buttons are handled in onClick, which opens a navigator or a dialog instead
		// of switching modules.
		rawPaperBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		userBtn.setOnClickListener(this);
	}

	/**
	 * When a user is logged in, this returns to the storage module and shows the user name. The
	 * storage module's data is loaded either way.
	 */
	public void initDataView() {
		User user = platform.getUser();
		if (user != null) {
			this.reset();
			userNameTxt.setText(user.getName());
		}
		storageModule.initDataView();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v instanceof Button) {
				Button btn = (Button) v;

				// For raw paper and setting, the navigator is filled with the matching item list
				// and the current index, and then the button is highlighted. No module is switched
				// here.
				if (btn == rawPaperBtn || btn == settingBtn) {
					if (btn == rawPaperBtn) {
						navBillView.initData(
								navigatorConfig.getRawPaperItems(),
								currentModuleIndex);
					} else if (btn == settingBtn) {
						navBillView.initData(navigatorConfig.getSettingItems(),
								currentModuleIndex);
					}
					navBillView.show();
					if (currentBtn != null) {
						currentBtn.setBackgroundDrawable(null);
					}
					currentBtn = btn;
					currentBtn.setBackgroundResource(R.drawable.navbtn_current);
				} else if (btn == userBtn) {
					messageBox.show(context.getString(R.string.tip),
							context.getString(R.string.logout_tip));
					// This class becomes the confirm listener, so a click on the confirm button
					// comes back to this onClick and reaches the branch below.
					messageBox.setConfirmListener(this);
				} else if (btn == messageBox.getConfrimBtn()) {
					messageBox.hide();
					context.logout();
				}
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * Only the old currentBtn and currentModule are null-checked, so btn and module must not be
	 * null.
	 */
	public void switchModule(Button btn, IView module) {
		if (currentBtn != null) {
			currentBtn.setBackgroundDrawable(null);
		}
		currentBtn = btn;
		currentBtn.setBackgroundResource(R.drawable.navbtn_current);
		if (currentModule != null) {
			currentModule.setVisibility(View.INVISIBLE);
		}
		currentModule = module;
		currentModule.setVisibility(View.VISIBLE);
		// A module that implements IDataInit reloads its data on every switch, even when it is
		// already the one shown.
		if(currentModule instanceof IDataInit){
			((IDataInit)currentModule).initDataView();
		}
	}

	/**
	 * Indexes 1 to 3 highlight settingBtn and indexes 4 to 6 highlight rawPaperBtn. For example,
	 * index 6 shows lossPaperModule under rawPaperBtn. Any other index switches nothing but is
	 * still stored in currentModuleIndex.
	 */
	public void switchModule(short index) {
		if (RAW_INDEX == index) {
			switchModule(settingBtn, rawModule);
		} else if (SUPPLIER_INDEX == index) {
			switchModule(settingBtn, supplierModule);
		} else if (WAREHOUSE_INDEX == index) {
			switchModule(settingBtn, wareHouseModule);
		} else if (CANCELPAPER_INDEX == index) {
			switchModule(rawPaperBtn, cancelPaperModule);
		} else if (CHANGEPAPER_INDEX == index) {
			switchModule(rawPaperBtn, changePaperModule);
		} else if (LOSSPAPER_INDEX == index) {
			switchModule(rawPaperBtn, lossPaperModule);
		}
		currentModuleIndex = index;
	}

	/**
	 * An inner class, so it can call the enclosing switchModule and exceptionHandler. The cast
	 * means it must be attached only to buttons, and a failed cast goes to the exception handler.
	 */
	class NavBtnListener implements View.OnClickListener {

		private IView module;

		public NavBtnListener(IView module) {
			this.module = module;
		}

		@Override
		public void onClick(View v) {
			try {
				Button btn = (Button) v;
				switchModule(btn, module);
			} catch (Throwable t) {
				exceptionHandler.handlerException(t);
			}
		}

	}

	/**
	 * Returns to the storage module, the same starting state that initMainView and initModule set
	 * up.
	 */
	public void reset() {
		switchModule(storageBtn, storageModule);
	}

	@Override
	public void setVisibility(int visibility) {
		moduleView.setVisibility(visibility);
	}

}
