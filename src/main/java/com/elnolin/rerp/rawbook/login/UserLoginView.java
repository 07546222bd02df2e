/*
 * Shows the login screen inside the main container and signs a user in to the chosen shop. On
 * start it reads the shop code, shop name and any remembered user name and password from the
 * "RawBook" shared preferences. The user name and password fields are Buttons; the selected one is
 * registered with the login module as the keyboard target, and the keyboard's confirm key runs the
 * same login as the login button. A login calls the system service through ThreadUtils, stores the
 * returned user and permissions on the platform, saves or clears the remembered credentials and
 * then tells the activity. Every error goes to the platform exception handler.
 */
package com.elnolin.rerp.rawbook.login;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.vo.LoginResult;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.module.LoginModule;
import com.elnolin.rerp.util.ShareUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * description: 登陆
 */
public class UserLoginView implements IView, OnClickListener, IKeyboardInput {

    /**
     * Opens the shop selection screen through the login module; its label shows the stored shop
     * name.
     */
    private Button merchantNameBtn;

    private Button userNameBtn;

    private Button passwordBtn;

    private Button loginBtn;

    private TextView rememberImg;

    /**
     * The field, user name or password, that is currently highlighted and receiving keyboard
     * input; null until the first selectCurrentBtn call.
     */
    private Button currentBtn;

    /**
     * Code of the selected shop; doLogin re-reads it from preferences, so the stored value wins
     * over this field.
     */
    private String shopCode;

    private MainActivity context;

    private LayoutInflater inflater;

    private View loginView;

    private FrameLayout mainContainer;

    private LoginModule loginModule;

    private SharedPreferences sp;

    private ObjectMapper objectMapper;

    private ISystemService systemService;

    private ProgressBox progressBox;

    private IExceptionHandler exceptionHandler;

    private Platform platform;

    /**
     * Opened with the same preferences name as sp; it holds the remembered user name and password,
     * while sp holds the shop.
     */
    private SharedPreferences perferences;

    private TextView versionTxt;

    public UserLoginView(RawApplication application, Platform platform, MainActivity context,
                         LayoutInflater inflater, FrameLayout mainContainer, LoginModule loginModule) {
        super();
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.mainContainer = mainContainer;
        this.loginModule = loginModule;
        sp = ShareUtils.getSP("RawBook", context);
        objectMapper = platform.getObjectMapper();
        systemService = platform.getBeanFactory().getBean(ISystemService.class);
        progressBox = application.getMainBoxRegister().getProgressBox();
        exceptionHandler = platform.getExceptionHandler();
        perferences = ShareUtils.getSP("RawBook", context);
        // init runs last because initDataView reads sp and perferences, and selectCurrentBtn uses
        // loginModule, so every field must already be assigned.
        init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonEvent();
        initDataView();
    }

    @Override
    public void initMainView() {
        // The layout is inflated with no parent and then added to mainContainer by hand.
        loginView = inflater.inflate(R.layout.user_login_view, null);
        mainContainer.addView(loginView);

        merchantNameBtn = (Button) loginView.findViewById(R.id.btn_merchant_name);
        userNameBtn = (Button) loginView.findViewById(R.id.btn_username);
        passwordBtn = (Button) loginView.findViewById(R.id.btn_password);
        loginBtn = (Button) loginView.findViewById(R.id.btn_login);
        rememberImg = (TextView) loginView.findViewById(R.id.img_remember_password);
        versionTxt = (TextView) loginView.findViewById(R.id.txt_version);

        // Any failure here, such as the package not being found, is only printed, and the version
        // label keeps its layout text.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            // A versionName of "1.2" shows as "v1.2"; a null or empty name shows nothing.
            versionTxt.setText(StringUtils.isEmpty(version) ? "" : "v" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user name field starts highlighted, so typed keys go into it first.
        selectCurrentBtn(userNameBtn);
    }

    /**
     * 按钮事件注册
     */
    private void initButtonEvent() {
        merchantNameBtn.setOnClickListener(this);
        userNameBtn.setOnClickListener(this);
        passwordBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        rememberImg.setOnClickListener(this);
    }

    private void initDataView() {
        // Falls back to an empty string when no shop has been stored yet.
        shopCode = ShareUtils.getValue(sp, "shopCode", "");
        merchantNameBtn.setText(ShareUtils.getValue(sp, "shopName", ""));
        initRememberPwdBtnStatus();
    }

    @Override
    public void onClick(View v) {
        // Button is tested before TextView because Button is a TextView subclass; rememberImg is a
        // plain TextView, so it only reaches the second branch.
        try {
            if (v instanceof Button) {
                Button btn = (Button) v;
                if (merchantNameBtn == btn) {
                    loginModule.forwardToMerchantLogin();
                } else if (userNameBtn == btn || passwordBtn == btn) {
                    selectCurrentBtn(btn);
                } else if (loginBtn == btn) {
                    doLogin();
                }
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (tv == rememberImg) {
                    this.switchBtnStatus();
                }

            }
        } catch (Throwable t) {
            // Errors thrown by the handlers, including the BizException from doLogin, go to the
            // platform handler rather than out of the click callback.
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * 切换记住密码图片
     */
    private void switchBtnStatus() {
        // The tag holds "0" or "1" and is set during init. Checking the box saves the password as
        // typed right now, and unchecking clears it. Any other tag value changes nothing.
        String pwd = String.valueOf(passwordBtn.getText());
        String value = String.valueOf(rememberImg.getTag());
        if ("0".equals(value)) {
            rememberImg.setTag("1");
            rememberImg.setBackgroundResource(R.drawable.linkicon_check);
            ShareUtils.updateValue(perferences, "recordedPwd", pwd);
        } else if ("1".equals(value)) {
            rememberImg.setTag("0");
            rememberImg.setBackgroundResource(R.drawable.linkicon_uncheck);
            ShareUtils.updateValue(perferences, "recordedPwd", "");
        }
    }

    /**
     * The old field gets the plain input background back before the new one is highlighted.
     * Registering it with loginModule makes it the field that receives keyboard input.
     */
    private void selectCurrentBtn(Button button) {
        if (currentBtn != null) {
            currentBtn.setBackgroundResource(R.drawable.input);
        }
        currentBtn = button;
        currentBtn.setBackgroundResource(R.drawable.input_down);
        loginModule.registerTarget(this, currentBtn);
    }

    /**
     * Writes both preference keys, so the next doLogin, which reads shopCode from preferences,
     * uses this shop.
     */
    public void initShopInfo(Shop shop) {
        merchantNameBtn.setText(shop.getName());
        shopCode = shop.getCode();
        ShareUtils.updateValue(sp, "shopCode", shop.getCode());
        ShareUtils.updateValue(sp, "shopName", shop.getName());
    }

    /**
     * Moves keyboard input back to the user name field.
     */
    public void initCurrentBtn() {
        selectCurrentBtn(userNameBtn);
        loginModule.registerTarget(this, currentBtn);
    }

    /**
     * 初始化记住密码按钮状态
     */
    private void initRememberPwdBtnStatus() {
        // The checkbox state depends only on the stored password: a non-blank password shows it as
        // checked, while an empty or whitespace-only one leaves it unchecked even when a user name
        // is stored.
        String pwd = ShareUtils.getValue(perferences, "recordedPwd", "");
        String userName = ShareUtils.getValue(perferences, "userName", "");

        // 显示包括两种情况
        // 1.密码非空，则显示密码
        // 2.用户名非空，则显示用户名
        passwordBtn.setText(pwd);
        userNameBtn.setText(userName);
        if (StringUtils.isNotBlank(pwd)) {
            rememberImg.setTag("1");
            rememberImg.setBackgroundResource(R.drawable.linkicon_check);
        } else {
            rememberImg.setTag("0");
            rememberImg.setBackgroundResource(R.drawable.linkicon_uncheck);
        }
    }

    /**
     * Checks run in order: shop, then user name, then password. An empty user name or password
     * moves keyboard input to that field before the BizException is thrown. The exception is
     * caught below and passed to the handler, so nothing is sent.
     */
    private void doLogin() {
        try {
            final String username = String.valueOf(userNameBtn.getText());
            final String password = String.valueOf(passwordBtn.getText());

            // Read fresh from preferences so that a shop picked through initShopInfo is used.
            shopCode = ShareUtils.getValue(sp, "shopCode", "");

            if (StringUtils.isBlank(shopCode)) {
                throw new BizException(context.getString(R.string.shopCode_empty_tip));
            }

            if (StringUtils.isBlank(username)) {
                selectCurrentBtn(userNameBtn);
                throw new BizException(context.getString(R.string.username_empty_tip));
            }

            if (StringUtils.isBlank(password)) {
                selectCurrentBtn(passwordBtn);
                throw new BizException(context.getString(R.string.password_empty_tip));
            }

            // username and password are final so the Runnable can capture them.
            ThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressBox.show();

                        RemoteResult reportResult = systemService.login(shopCode, username,
                                password);

                        // If the result is null or not successful, no user is set, no credentials
                        // are saved and no error is raised; only the progress box is hidden.
                        if (reportResult != null && reportResult.isSuccess()) {
                            // The result data is JSON text that the platform's ObjectMapper turns
                            // into a LoginResult.
                            LoginResult loginResult = objectMapper.readValue(
                                    reportResult.getData(), LoginResult.class);
                            // User, user id and entity id are stored on the platform before the
                            // permissions are loaded and before the activity is told of the login.
                            platform.setUser(loginResult.getUser());
                            platform.setUserId(loginResult.getUser().getId());
                            platform.setEntityId(loginResult.getUser().getEntityId());

                            // 设置权限信息
                            platform.initActionConfig(loginResult.getActions());

                            // 记录密码
                            rememberPwd();
                            // Credentials are saved before context.login, so the preferences match
                            // the checkbox state at the moment of a successful login.
                            context.login();
                        }

                        progressBox.hide();
                    } catch (Throwable t) {
                        // The progress box is hidden on this path as well, so a failed request or
                        // a parse error does not leave it on screen.
                        progressBox.hide();
                        exceptionHandler.handlerException(t);
                    }
                }
            });
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * 记录密码
     */
    private void rememberPwd() {
        // When the box is checked, the password and user name are stored together; otherwise both
        // are cleared. A user name is therefore remembered only together with its password.
        String pwd = String.valueOf(passwordBtn.getText());
        String value = String.valueOf(rememberImg.getTag());
        String userName = String.valueOf(userNameBtn.getText());
        if ("1".equals(value)) {
            ShareUtils.updateValue(perferences, "recordedPwd", pwd);
            ShareUtils.updateValue(perferences, "userName", userName);
        } else {
            ShareUtils.updateValue(perferences, "recordedPwd", "");
            ShareUtils.updateValue(perferences, "userName", "");
        }
    }

    /**
     * 清空密码
     */
    public void clearPwd() {
        // Clears the password field, unchecks the box and deletes both stored keys. The user name
        // text on screen stays.
        passwordBtn.setText("");
        rememberImg.setTag("0");
        rememberImg.setBackgroundResource(R.drawable.linkicon_uncheck);
        ShareUtils.updateValue(perferences, "recordedPwd", "");
        ShareUtils.updateValue(perferences, "userName", "");
    }

    /**
     * 清空用户和密码
     */
    public void clearNamePwd() {
        // Clears only the on-screen text; the stored values are left as they are.
        userNameBtn.setText("");
        passwordBtn.setText("");
    }

    @Override
    public void letterInput() {
    }

    @Override
    public void confirmInput() {
        // The keyboard's confirm key does the same as the login button.
        this.doLogin();
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the whole inflated login layout.
        this.loginView.setVisibility(visibility);
    }

}
