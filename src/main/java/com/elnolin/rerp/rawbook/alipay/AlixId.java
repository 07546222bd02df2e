/*
 * Two integer ids set as offsets 1 and 2 from BASE_ID.
 */
package com.elnolin.rerp.rawbook.alipay;

public final class AlixId {

    public static final int BASE_ID = 0;

    public static final int RQF_PAY = BASE_ID + 1;

    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
