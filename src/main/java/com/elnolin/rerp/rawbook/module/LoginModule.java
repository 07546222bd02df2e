/*
 * Builds the login screen. A merchant (shop) login view and a user login view share one container,
 * along with a large on-screen keyboard. The shop code saved in the RawBook preferences decides
 * which view appears first, and the user view takes over once a merchant login finishes. A card
 * login calls ISystemService through ThreadUtils.run and parses the returned data into a
 * LoginResult. It then stores the user, the ids and the actions on the Platform and tells
 * MainActivity to log in. Failures go to the InfoBox or to the exception handler.
 */
package com.elnolin.rerp.rawbook.module;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.vo.LoginResult;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.LargeKeyboardView;
import com.elnolin.rerp.rawbook.login.MerchantLoginView;
import com.elnolin.rerp.rawbook.login.UserLoginView;
import com.elnolin.rerp.util.ShareUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

public class LoginModule implements IView {

	private View moduleView;

	private FrameLayout loginContainer;
	private LinearLayout keyboardContainer;

	private LargeKeyboardView keyboardView;

	private UserLoginView userLoginView;
	private MerchantLoginView merchantLoginView;

	private RawApplication application;
	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout globalContainer;
	private String shopCode;

	private SharedPreferences sp;

	private ISystemService systemService;
	private IExceptionHandler exceptionHandler;
	private ObjectMapper objectMapper;
	private InfoBox infoBox;

	public LoginModule(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		sp = ShareUtils.getSP("RawBook", context);
		systemService = platform.getBeanFactory().getBean(ISystemService.class);
		exceptionHandler = platform.getExceptionHandler();
		objectMapper = platform.getObjectMapper();
		infoBox = application.getMainBoxRegister().getInfoBox();
		// init() runs last because initDataView reads sp, so every field above must be assigned
		// before it.
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initDataView();
	}

	@Override
	public void initMainView() {
		moduleView = inflater.inflate(R.layout.login_module, null);
		globalContainer.addView(moduleView);
		loginContainer = (FrameLayout) moduleView
				.findViewById(R.id.login_container);
		keyboardContainer = (LinearLayout) moduleView
				.findViewById(R.id.keyboard_container);
		// keyboardView fills keyboardContainer, and registerTarget later points its keys at an
		// input. Both login views share loginContainer, and only one of them is visible at a time.
		keyboardView = new LargeKeyboardView(keyboardContainer, inflater);
		userLoginView = new UserLoginView(application, platform, context,
				inflater, loginContainer, this);
		merchantLoginView = new MerchantLoginView(application, platform,
				context, inflater, loginContainer, this);
	}

	private void initDataView() {
		shopCode = ShareUtils.getValue(sp, "shopCode", "");
		// A non-blank saved shop code means the shop is already known, so the user login view is
		// shown. Otherwise, for example with the "" default, the merchant view appears first to
		// ask for the shop.
		if (StringUtils.isNotBlank(shopCode)) {
			userLoginView.setVisibility(View.VISIBLE);
			merchantLoginView.setVisibility(View.INVISIBLE);
			userLoginView.initCurrentBtn();
		} else {
			userLoginView.setVisibility(View.INVISIBLE);
			merchantLoginView.setVisibility(View.VISIBLE);
			merchantLoginView.initCurrentBtn();
		}
	}

	public void finishMerchantLogin(final Shop shop) {
		// The body is posted with runOnUiThread, so this method may be called from a worker
		// thread. It resets the merchant form, loads the shop into the user view with empty name
		// and password fields, shows the user view and returns focus to the scan button.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				merchantLoginView.reset();
				userLoginView.initShopInfo(shop);
				userLoginView.clearNamePwd();
				goBackToUserLogin();
				context.scanBtnGetFocus();
			}
		});

	}

	public void registerTarget(IKeyboardInput target, Button invokeItem) {
		keyboardView.registeTarget(target, invokeItem);
	}

	public void cardInput(String cardNo) {
		// A null or blank card number is ignored, and no request is sent.
		if (StringUtils.isNotBlank(cardNo)) {
			loginByCard(cardNo);
		}
	}

	private void loginByCard(final String cardNo) {
		// The shop code is read again on every card login, so a shop saved by a merchant login
		// after construction is used.
		shopCode = ShareUtils.getValue(sp, "shopCode", "");
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					RemoteResult reportResult = systemService.loginByCard(
							shopCode, cardNo);
					// A null result does nothing. A failed result shows its message in the InfoBox
					// with type 2.
					if (reportResult != null) {
						if (reportResult.isSuccess()) {
							LoginResult loginResult = objectMapper.readValue(
									reportResult.getData(), LoginResult.class);
							successUserLogin(loginResult);
						} else {
							infoBox.show(context.getString(R.string.tip),
									reportResult.getMessage(),
									(short) 2);
						}
					}
				} catch (Throwable t) {
					// Any error, including a failure to parse the result data as JSON, goes to the
					// platform exception handler instead of escaping the Runnable.
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	private void successUserLogin(LoginResult loginResult) {
		// The user, user id and entity id all come from the same User. The action config is loaded
		// before context.login() is called.
		if (loginResult != null) {
			platform.setUser(loginResult.getUser());
			platform.setUserId(loginResult.getUser().getId());
			platform.setEntityId(loginResult.getUser().getEntityId());
			platform.initActionConfig(loginResult.getActions());
			context.login();
		}
	}

	/**
	 * forwardToMerchantLogin and goBackToUserLogin swap which view is visible and call
	 * initCurrentBtn on the one that becomes visible. INVISIBLE keeps the space of the hidden view
	 * in the layout.
	 */
	public void forwardToMerchantLogin() {
		userLoginView.setVisibility(View.INVISIBLE);
		merchantLoginView.setVisibility(View.VISIBLE);
		merchantLoginView.initCurrentBtn();
	}

	public void goBackToUserLogin() {
		userLoginView.setVisibility(View.VISIBLE);
		merchantLoginView.setVisibility(View.INVISIBLE);
		userLoginView.initCurrentBtn();
	}

	public void clearPwd() {
		userLoginView.clearPwd();
	}

	@Override
	public void setVisibility(int visibility) {
		moduleView.setVisibility(visibility);
	}

}
