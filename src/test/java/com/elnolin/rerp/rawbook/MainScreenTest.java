package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A login through the UI reaches the main screen on the storage module. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void loginReachesMainScreen() {
        loginAsAdmin();
        assertEquals("管理员", text(R.id.txt_user));
        assertFalse(isShown(R.id.btn_username));
    }
}
