/*
 * Callback that hands over a confirmed item value together with its tag and view.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.view.View;

public interface OnSampleItemClickListener {
    //item被点击时回调
    void onSampleItemClick(String tag,View view,Object data); //view为当前被点击的item


}
