/*
 * Callback that receives a finished selection as a list of NameItemVO.
 */
package com.elnolin.rerp.rawbook;

import com.elnolin.rerp.vo.NameItemVO;

import java.util.List;

/***
 * 多选
 */
public interface IMultiSelect {

    void finishSelect(List<NameItemVO> list);
}
