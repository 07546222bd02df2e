/*
 * Sets up the process-wide Android Application when it is created: it starts crash reporting, then
 * builds the shared Platform by configuring one Jackson ObjectMapper, wiring an ExceptionHandler
 * to a RawMessageDisplay, reading the server root URL from shared preferences and registering a
 * MobileBeanFactory. Activities later get the Platform through getPlatform and hand back the main
 * and raw box registers. Registering the main one connects its info box to the message display and
 * its progress box to the exception handler. onCreate must have run before registeMainBoxRegister,
 * because that method uses the handler and display built there.
 */
package com.elnolin.rerp.rawbook;

import android.app.Application;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.umeng.analytics.MobclickAgent;
import com.elnolin.embed.core.acra.CrashHttpSender;
import com.elnolin.embed.core.acra.SystemSign;
import com.elnolin.rerp.exception.ExceptionHandler;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.common.MainBoxRegister;
import com.elnolin.rerp.rawbook.common.RawBoxRegister;
import com.elnolin.rerp.rawbook.context.MobileBeanFactory;
import com.elnolin.rerp.rawbook.message.RawMessageDisplay;
import com.elnolin.rerp.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "RawBook",
                formUri = "http://crash.example/android-crash")
public class RawApplication extends Application {

    /**
     * Null until registeMainBoxRegister is called, so getMainBoxRegister returns null before that.
     */
    private MainBoxRegister mainBoxRegister;

    /**
     * Null until registeRawBoxRegister is called; it is only stored and returned.
     */
    private RawBoxRegister  rawBoxRegister;

    private RawMessageDisplay messageDisplay;

    private Platform        platform;

    private ObjectMapper    objectMapper;

    private IExceptionHandler exceptionHandler;

    private SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashReport();
        platform = new Platform();
        objectMapper = new ObjectMapper();
        // JSON fields with no matching property are ignored instead of failing deserialization.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Dates use English month abbreviations and a 12-hour clock with an AM/PM marker, whatever
        // the device locale is.
        objectMapper.setDateFormat(new SimpleDateFormat("MMM d, yyyy hh:mm:ss aaa", Locale.ENGLISH));
        exceptionHandler = new ExceptionHandler();
        messageDisplay = new RawMessageDisplay();
        exceptionHandler.setMessageDisplay(messageDisplay);
        platform.setExceptionHandler(exceptionHandler);
        platform.setObjectMapper(objectMapper);

        // The preferences must be loaded before initServerRootUrl, which reads from sp.
        sp = ShareUtils.getSP("RawBook", this);
        initServerRootUrl();
        initMobileBeanFactory();
    }

    private void initCrashReport() {
        MobclickAgent.updateOnlineConfig(this); // 友盟crash
        ACRA.init(this);
        // Drops the senders that ACRA.init installed, so that reports go only through
        // CrashHttpSender.
        ACRA.getErrorReporter().removeAllReportSenders(); // 移除所有已有发送
        ACRA.getErrorReporter().setReportSender(new CrashHttpSender(new SystemSign()));
    }

    // 初始化处理http请求的rootUrl
    private void initServerRootUrl() {
        String serverRootUrl;
        serverRootUrl = ShareUtils.getValue(sp, "serverRootUrl", "");
        platform.setServerUrl(serverRootUrl);
    }

    @SuppressWarnings("deprecation")
    private void initMobileBeanFactory() {
        MobileBeanFactory mobileBeanFactory = new MobileBeanFactory(platform,
                objectMapper);
        platform.registBeanFactory(mobileBeanFactory);
    }

    public MainBoxRegister getMainBoxRegister() {
        return mainBoxRegister;
    }

    public RawBoxRegister getRawBoxRegister() {
        return rawBoxRegister;
    }

    public void registeRawBoxRegister(RawBoxRegister rawBoxRegister) {
        this.rawBoxRegister = rawBoxRegister;
    }

    /**
     * Must run after onCreate, where messageDisplay and exceptionHandler are created; a null
     * argument throws a NullPointerException on getInfoBox.
     */
    public void registeMainBoxRegister(MainBoxRegister mainBoxRegister) {
        this.mainBoxRegister = mainBoxRegister;
        messageDisplay.setInfoBox(mainBoxRegister.getInfoBox());
        exceptionHandler.setProgressBox(mainBoxRegister.getProgressBox());
    }

    public Platform getPlatform() {
        return platform;
    }

}
