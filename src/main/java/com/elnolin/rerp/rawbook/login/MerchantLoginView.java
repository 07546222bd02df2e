/*
 * Merchant login screen: the constructor gathers services and dialogs, inflates the view into the
 * container, shows the app version and registers the shop-code button as the keyboard target with
 * LoginModule. Confirming, by button or by the keyboard's confirmInput, reads the code from that
 * button and does the lookup on a background thread. It resolves a server URL for the code, stores
 * it on the platform and in the RawBook preferences, then queries the shop. An opened shop
 * completes merchant login through LoginModule, an unopened one shows OpenRawBox on the UI thread,
 * and cancel returns to user login.
 */
package com.elnolin.rerp.rawbook.login;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.OpenRawBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.module.LoginModule;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.ShareUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * 商户登录视图
 */
public class MerchantLoginView implements IView, View.OnClickListener, IKeyboardInput {

	/**
	 * Menu identifier sent along with every shop query.
	 */
	private static final String MENU_RAW = "MENU_RAW";

	// 二级父窗口
	private FrameLayout mainContainer;
	// 当前视图
	private View loginView;
	// Activity
	private MainActivity context;
	// 平台服务
	private Platform platform;
	// 商户登录用户相关服务
	private LoginModule loginModule;
	// ObjectMapper
	private ObjectMapper objectMapper;
	// ISystemService
	private ISystemService systemService;
	// LayoutInflater
	private LayoutInflater inflater;
	// 加载盒子
	private ProgressBox progressBox;
	// 异常处理
	private IExceptionHandler exceptionHandler;
	// 保存SP
	private SharedPreferences sp;
	/**
	 * Dialog shown when the shop is found but not opened; confirm hands it a reference back to
	 * this view.
	 */
	private OpenRawBox openRawBox;

	private InfoBox infoBox;

	private TextView versionTxt;

	// 商户登录按钮
	private Button merchantCodeBtn;
	// 确定按钮
	private Button confirmBtn;
	// 取消按钮
	private Button cancelBtn;
	// 商户编码
	private String shopCode;

	/**
	 * Every field is assigned before init, because initMainView uses the inflater, container,
	 * context and login module.
	 */
	public MerchantLoginView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
	                         FrameLayout mainContainer, LoginModule loginModule) {
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.mainContainer = mainContainer;
		this.loginModule = loginModule;
		this.objectMapper = platform.getObjectMapper();
		this.systemService = platform.getBeanFactory().getBean(ISystemService.class);
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.exceptionHandler = platform.getExceptionHandler();
		this.sp = ShareUtils.getSP("RawBook", context);
		this.openRawBox = application.getMainBoxRegister().getOpenRawBox();
		this.infoBox = application.getMainBoxRegister().getInfoBox();
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		this.loginView = inflater.inflate(R.layout.merchant_login_view, null);
		// 将视图添加到当前容器中
		this.mainContainer.addView(loginView);
		// 初始化各按钮
		this.merchantCodeBtn = (Button) loginView.findViewById(R.id.btn_merchant_code);
		this.confirmBtn = (Button) loginView.findViewById(R.id.btn_confirm);
		this.cancelBtn = (Button) loginView.findViewById(R.id.btn_cancel);
		this.versionTxt = (TextView) loginView.findViewById(R.id.txt_version);

		// A failure to read the package info only prints the stack trace, and the version text is
		// left unset here.
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			// An empty or null versionName gives an empty text rather than a bare "v".
			versionTxt.setText(StringUtils.isEmpty(version) ? "" : ("v" + version));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts the code button in the input_down look, matching its registration as the keyboard
		// target below.
		merchantCodeBtn.setBackgroundResource(R.drawable.input_down);
		// 注册当前选中组件
		loginModule.registerTarget(this, merchantCodeBtn);

	}

	private void initButtonEvent() {
		// 注册事件
		merchantCodeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 页面上的按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		try {
			// The cast holds because only the three buttons below have this listener; any other
			// view would throw and go to the exception handler.
			Button btn = (Button) v;
			if (merchantCodeBtn == btn) {
				// Makes the code button the keyboard target again, so typed keys go into it.
				loginModule.registerTarget(this, btn);
			} else if (confirmBtn == btn) {
				confirm();
			} else if (cancelBtn == btn) {
				loginModule.goBackToUserLogin();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	@Override
	public void letterInput() {

	}

	/**
	 * Keyboard confirm runs the same path as the confirm button, with its errors also sent to the
	 * handler.
	 */
	@Override
	public void confirmInput() {
		try {
			confirm();
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * 确认
	 */
	public void confirm() {
		// The code is read from the button text, and Assert.isNotBlank checks it with the
		// shopcode_empty_tip1 message before any background work starts.
		shopCode = String.valueOf(merchantCodeBtn.getText());
		Assert.isNotBlank(shopCode, context.getString(R.string.shopcode_empty_tip1));
		// 后台执行
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				// Network calls run off the UI thread; the dialog for an unopened shop is posted
				// back with runOnUiThread.
				try {
					// 显示加载
					progressBox.show();
					// 根据商户编码获取服务器地址
					final String serverRootUrl = systemService.assignService(shopCode);
					// A blank URL skips all later steps and just hides the progress box, with no
					// message shown.
					if (StringUtils.isNotBlank(serverRootUrl)) {
						// 设置服务器地址
						platform.setServerUrl(serverRootUrl);
						// 存储SP值
						ShareUtils.updateValue(sp, "serverRootUrl", serverRootUrl);
						// 查询商户信息
						RemoteResult queryResult = systemService.queryShop(shopCode, MENU_RAW);
						if (queryResult != null && queryResult.isSuccess()) {
							// The result data is parsed as JSON into a Shop; a parse error falls
							// into the catch below.
							Shop shop = objectMapper.readValue(queryResult.getData(), Shop.class);
							if (shop != null) {
								// The entity id is set before the opened check, so it stays on the
								// platform even when the shop is not opened.
								platform.setEntityId(shop.getEntityId());
								if (shop.getIsOpened()) {
									// 商户登录完成
									loginModule.finishMerchantLogin(shop);
								} else {
									context.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											openRawBox.setMerchantLoginView(MerchantLoginView.this);
											openRawBox.show();
										}
									});
								}
							}
						}
					}
					// Reached on every path that does not throw, including a blank URL, a failed
					// query or a null shop. A thrown error hides it in the catch below.
					progressBox.hide();
				} catch (Throwable t) {
					// Hides the progress box on failure as well, so it does not stay up after an
					// error.
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	/**
	 * 设置成默认值
	 */
	public void reset() {
		// Clears the typed shop code.
		this.merchantCodeBtn.setText("");
	}

	/**
	 * Lets callers point keyboard input back at the code button without rebuilding the view.
	 */
	public void initCurrentBtn() {
		// 注册当前选中组件
		loginModule.registerTarget(this, merchantCodeBtn);
	}

	@Override
	public void setVisibility(int visibility) {
		// Shows or hides the whole login view, which stays inside mainContainer.
		this.loginView.setVisibility(visibility);
	}

}
