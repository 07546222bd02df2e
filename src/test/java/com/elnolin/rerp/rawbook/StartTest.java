package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elnolin.rerp.raw.IWarehouseService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: the app's own onCreate chain, up to the merchant-login screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void startShowsMerchantLogin() throws Exception {
        RawApplication application = (RawApplication) activity.getApplication();
        assertNotNull(application.getMainBoxRegister());
        assertNotNull(application.getRawBoxRegister());
        assertNotNull(application.getPlatform().getBeanFactory().getBean(IWarehouseService.class));
        // No shop stored yet: merchant login shows, with the code field as keyboard target.
        assertTrue(isShown(R.id.btn_merchant_code));
        assertFalse(isShown(R.id.btn_username));
        assertEquals("", text(R.id.btn_merchant_code));
        screenshot("start");
    }
}
