/*
 * Callback that receives one chosen RawInfo.
 */
package com.elnolin.rerp.rawbook;

import com.elnolin.raw.bo.RawInfo;

/***
 * 原料选择
 */
public interface IRawSelect {

    public void selectRawInfo(RawInfo rawInfo);
}
