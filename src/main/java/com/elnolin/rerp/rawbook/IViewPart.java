package com.elnolin.rerp.rawbook;

/**
 * Holds a shared Height constant and a selection setter that takes a boxed Boolean, which may be
 * null.
 */
public interface IViewPart {
    public final static int Height = 45;

    public void setSelectStatus(Boolean isSelect);
}
