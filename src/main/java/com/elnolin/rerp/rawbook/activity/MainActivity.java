/*
 * Runs the app's main screen and its barcode-scanner input. onCreate gets the platform and
 * exception handler from the application, registers two box registers on the global container,
 * builds the login and main modules over that container, sets up the update agent and attaches a
 * key listener to the scanner button. The init steps must keep their order: later steps read
 * application, platform, globalContainer and scannerBtn set by earlier ones. login() and logout()
 * swap which module is visible. Key releases on the scanner button build up inputCode until Enter
 * hands it to the login module, and focus goes back to the button after every key event.
 */
package com.elnolin.rerp.rawbook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.common.MainBoxRegister;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.RawBoxRegister;
import com.elnolin.rerp.rawbook.dialog.InputContentDialog2;
import com.elnolin.rerp.rawbook.module.LoginModule;
import com.elnolin.rerp.rawbook.module.MainModule;
import com.elnolin.rerp.util.ThreadUtils;

public class MainActivity extends Activity implements View.OnClickListener, View.OnKeyListener {

    private RawApplication application;
    private Platform platform;
    private IExceptionHandler exceptionHandler;
    private LayoutInflater inflater;

    private FrameLayout globalContainer;
    private MessageBox messageBox;
    private MainModule mainModule;
    private LoginModule loginModule;

    private Button scannerBtn;
    /**
     * Characters collected from the scanner so far; only an Enter key clears it.
     */
    private String inputCode = "";

    public InputContentDialog2 inputContentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        inflater = LayoutInflater.from(this);
        initApplication();
        initContainer();
        initBoxRegister();
        initModule();
        UpdateConfig.setUpdateOnlyWifi(false);
        UpdateConfig.setDebug(true);
        UmengUpdateAgent.forceUpdate(this);
        initGlobalKeyListener();
        // Created last, after all modules exist.
        inputContentDialog = new InputContentDialog2(this);
    }

    private void initApplication() {
        application = (RawApplication) getApplication();
        platform = application.getPlatform();
        exceptionHandler = platform.getExceptionHandler();
    }

    private void initContainer() {
        globalContainer = (FrameLayout) findViewById(R.id.global_container);
        scannerBtn = (Button) findViewById(R.id.btn_scanner);
    }

    private void initBoxRegister() {
        // Both registers share this activity, inflater and globalContainer; the message box is
        // read only after the main register is registered.
        application.registeMainBoxRegister(new MainBoxRegister(application, this, inflater, globalContainer));
        application.registeRawBoxRegister(new RawBoxRegister(application, this, inflater, globalContainer));
        messageBox = application.getMainBoxRegister().getMessageBox();
    }

    private void initModule() {
        // Both modules are built on the same globalContainer; which one shows depends only on the
        // visibility calls in login() and logout().
        loginModule = new LoginModule(application, platform, this, inflater, globalContainer);
        mainModule = new MainModule(application, platform, this, inflater, globalContainer);
    }

    public void login() {
        // Posted to the UI thread, so login() may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginModule.setVisibility(View.INVISIBLE);
                mainModule.setVisibility(View.VISIBLE);
                mainModule.initDataView();
                mainModule.reset();
            }
        });
    }

    /**
     * Unlike login(), this does its work on the calling thread rather than posting to the UI
     * thread.
     */
    public void logout() {
        loginModule.setVisibility(View.VISIBLE);
        mainModule.setVisibility(View.INVISIBLE);
        loginModule.clearPwd();
        mainModule.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 shows the exit prompt once per press, not again on each auto-repeat
        // while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            messageBox.show(getString(R.string.tip), getString(R.string.exit_tip));
            messageBox.setConfirmListener(this);
        }
        // Returns false in every case, including after showing the prompt.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The cast means only Buttons should be given this listener; only the message box's
        // confirm button leads to exit.
        final Button btn = (Button) v;
        if (btn == messageBox.getConfrimBtn()) {
            exit();
        }
    }

    private void exit() {
        // Result code 1 is what the calling activity receives when this activity finishes.
        setResult(1);
        finish();
    }

    /*===========================全局扫描枪监听逻辑==========================*/
    private void initGlobalKeyListener() {
        scannerBtn.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is not consumed here, so it can still reach onKeyDown and the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        try {
            // Down events are consumed without effect, so each key counts once, on release;
            // finally still runs resetFocus on this early return.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // For example, releases of '1', '2', '3' then Enter pass "123" to cardInput and
                // leave inputCode empty for the next scan.
                loginModule.cardInput(inputCode.toString());
                inputCode = "";
            } else if ((event.getFlags() & KeyEvent.FLAG_FROM_SYSTEM) != 0
                    && event.getDisplayLabel() != 0 && event.getDisplayLabel() != '\n'
                    && event.getDisplayLabel() != '\r') {
                inputCode += event.getDisplayLabel();
            }
        } catch (Throwable t) {
            // Any error goes to the platform handler, and the key is still reported as consumed.
            exceptionHandler.handlerException(t);
        } finally {
            resetFocus();
        }
        return true;
    }

    /*
        重置扫码区域焦点
    */
    private void resetFocus() {
        // Whatever thread ThreadUtils.run uses, the focus calls are posted back to the UI thread,
        // so they run after the current key callback returns.
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                //将当前操作放到UI线程中执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scannerBtn.setFocusable(true);
                        scannerBtn.requestFocus();
                    }
                });
            }
        });
    }

    /*
        让扫码区域获取焦点
    */
    public void scanBtnGetFocus() {
        // Unlike resetFocus, this also allows focus in touch mode and requests it from touch, so
        // the button can take focus while the device is in touch mode.
        scannerBtn.setFocusable(true);
        scannerBtn.setFocusableInTouchMode(true);
        scannerBtn.requestFocus();
        scannerBtn.requestFocusFromTouch();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called as a pair on each resume and
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
