package com.elnolin.rerp.exception;

import android.util.Log;

import com.elnolin.rerp.IMessageDisplay;
import com.elnolin.rerp.rawbook.common.ProgressBox;

/**
 * Hides the progress box and shows the failure: a BizException's own message as a warning, any
 * other throwable as a generic error text. Either collaborator may still be null, and then that
 * part is skipped. Both post their view changes to the UI thread themselves, so this may be
 * called from any thread.
 */
public class ExceptionHandler implements IExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    private static final String TITLE = "提示";
    private static final String FAILURE_MESSAGE = "操作失败，请稍后重试";
    private static final short LEVEL_WARN = 2;
    private static final short LEVEL_ERROR = 3;

    private volatile IMessageDisplay messageDisplay;
    private volatile ProgressBox progressBox;

    @Override
    public void handlerException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
        ProgressBox box = progressBox;
        if (box != null) {
            box.hide();
        }
        IMessageDisplay display = messageDisplay;
        if (display == null) {
            return;
        }
        if (t instanceof BizException) {
            display.showMessage(TITLE, t.getMessage(), LEVEL_WARN);
        } else {
            display.showMessage(TITLE, FAILURE_MESSAGE, LEVEL_ERROR);
        }
    }

    @Override
    public void setMessageDisplay(IMessageDisplay messageDisplay) {
        this.messageDisplay = messageDisplay;
    }

    @Override
    public void setProgressBox(ProgressBox progressBox) {
        this.progressBox = progressBox;
    }
}
