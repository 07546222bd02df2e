/*
 * Central failure handler that is given the message display and the progress box it uses when it
 * reports a throwable.
 */
package com.elnolin.rerp.exception;

import com.elnolin.rerp.IMessageDisplay;
import com.elnolin.rerp.rawbook.common.ProgressBox;

public interface IExceptionHandler {

    /**
     * May be called from any thread.
     */
    public void handlerException(Throwable t);

    public void setMessageDisplay(IMessageDisplay messageDisplay);

    public void setProgressBox(ProgressBox progressBox);
}
