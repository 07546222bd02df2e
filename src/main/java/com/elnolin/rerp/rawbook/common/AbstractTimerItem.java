/*
 * Runs resetSelectStatus through the given handler 3000 ms after startTiming; earlier posts are
 * not cancelled, so each call leads to its own reset.
 */
package com.elnolin.rerp.rawbook.common;

import android.os.Handler;

public abstract class AbstractTimerItem {

    public static final int HIDING_DELAY = 3000;

    protected void startTiming(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSelectStatus();
            }
        }, HIDING_DELAY);
    }


    protected abstract void resetSelectStatus();

}
