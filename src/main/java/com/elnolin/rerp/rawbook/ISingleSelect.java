/*
 * Callback that receives one chosen NameItemVO.
 */
package com.elnolin.rerp.rawbook;

import com.elnolin.rerp.vo.NameItemVO;

/***
 * 单选
 */
public interface ISingleSelect {

    void finishSelect(NameItemVO item);
}
