/*
 * Serializable base for merchant types, each of which implements cloneBind and returns an Object.
 */
package com.elnolin.rerp.raw;

import java.io.Serializable;

public abstract class BaseMerchant implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Object cloneBind();
}
