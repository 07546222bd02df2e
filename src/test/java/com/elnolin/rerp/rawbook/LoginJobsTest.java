/*
 * Drives login and session flows through MainActivity's views under Robolectric. It covers
 * merchant login by shop code against the test server, the open-service payment box for an
 * unopened shop, and user login by name and password or by card scan. It also checks the
 * remembered password across restarts, modules that hide actions a user lacks, switching modules
 * by buttons and navigator, logout, and the back-key exit prompt. Helpers build key events for
 * scanner input, restart the activity as on a fresh app start, and find the single visible module.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.stub.PaidShop;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The login and session jobs, driven through the app's own views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest extends AppTestBase {

    @Test
    public void merchantLoginFromKeyboardConfirmReachesUserLogin() throws Exception {
        // With the shop opened on the server, the keyboard's confirm key submits the code; the
        // server root URL and shop code end up in the RawBook preferences.
        PaidShop.open(server, SHOP);
        click(R.id.btn_merchant_code);
        typeOnKeyboard(SHOP);
        click(R.id.widget_kb_confirm);
        waitFor("user login", () -> isShown(R.id.btn_username));

        assertText("测试餐厅", R.id.btn_merchant_name);
        assertEquals(server.baseUrl(), prefs().getString("serverRootUrl", null));
        assertEquals(SHOP, prefs().getString("shopCode", null));
        screenshot("user-login");

        // The shop name leads back to merchant login, and its cancel back to user login.
        click(R.id.btn_merchant_name);
        assertTrue(isShown(R.id.btn_merchant_code));
        assertFalse(isShown(R.id.btn_username));
        click(R.id.btn_cancel);
        assertTrue(isShown(R.id.btn_username));
    }

    @Test
    public void merchantLoginRejectsEmptyAndUnknownCodes() {
        // Confirming with no code typed shows the empty-code tip.
        click(R.id.widget_kb_confirm);
        waitForInfo(str(R.string.shopcode_empty_tip1));

        click(R.id.btn_merchant_code);
        typeOnKeyboard("9999");
        click(R.id.btn_confirm);
        // An unknown code shows a message with that code and stays on merchant login.
        waitForInfo("店家编码不存在: 9999");
        assertTrue(isShown(R.id.btn_merchant_code));
    }

    @Test
    public void closedShopPaysUnpaidAndStaysClosed() {
        // Without PaidShop.open the shop is unopened, so login offers the open-service box.
        click(R.id.btn_merchant_code);
        typeOnKeyboard(SHOP);
        click(R.id.btn_confirm);
        waitFor("open-service box", () -> isShown(R.id.widget_open_raw_confirm));

        click(R.id.widget_open_raw_confirm);
        // Paying fails, the box closes, the shop stays unopened and the server holds one bill with
        // status 2.
        waitForInfo(str(R.string.widget_pay_failed));
        waitFor("box closed", () -> !isShown(R.id.widget_open_raw_confirm));

        assertTrue(isShown(R.id.btn_merchant_code));
        assertFalse(server.shop(SHOP).isOpened());
        List<ObjectNode> bills = server.shop(SHOP).getBills();
        assertEquals(1, bills.size());
        assertEquals(2, bills.get(0).path("status").asInt());
    }

    @Test
    public void userLoginEntersStorageWithTheUsersName() throws Exception {
        loginAsAdmin();
        assertText("管理员", R.id.txt_user);
        assertTrue(isShown(R.id.list_view_container));
        screenshot("main");
    }

    @Test
    public void userLoginRejectsEmptyAndWrongPasswords() {
        PaidShop.open(server, SHOP);
        merchantLogin(SHOP);

        // A user name without a password stops at the empty-password tip.
        click(R.id.btn_username);
        typeOnKeyboard("admin");
        click(R.id.btn_login);
        waitForInfo(str(R.string.password_empty_tip));

        // A wrong password gives no tip to wait for, so the test waits for the login call to
        // finish before checking it stayed on user login.
        userLogin("admin", "654321");
        awaitBackgroundCall();
        assertTrue(isShown(R.id.btn_username));
        assertFalse(isShown(R.id.btn_storage));
    }

    @Test
    public void modulesWithoutTheUsersActionShowNoPermission() {
        loginAs("clerk", "123456");
        assertText("库管员", R.id.txt_user);
        // This user's storage list is hidden; the in-paper module offers add, while the
        // cancel-paper module hides it.
        assertFalse(isShown(R.id.list_view_container));

        click(R.id.btn_inpaper);
        assertTrue(isShown(R.id.btn_add));

        click(R.id.btn_otherpaper);
        clickNavItem(R.string.cancel_paper);
        assertFalse(isShown(R.id.btn_add));
    }

    @Test
    public void rememberedPasswordIsPrefilledOnTheNextStart() {
        loginAsAdmin();
        // loginAsAdmin did not tick remember, so the next start shows empty fields.
        restart();
        assertText("", R.id.btn_username);
        assertText("", R.id.btn_password);

        click(R.id.btn_password);
        typeOnKeyboard("123456");
        // Ticking remember before login makes the next start prefill both fields and tag the tick
        // view "1".
        click(R.id.img_remember_password);
        click(R.id.btn_username);
        typeOnKeyboard("admin");
        click(R.id.btn_login);
        waitFor("main screen", () -> isShown(R.id.btn_storage));

        restart();
        assertText("admin", R.id.btn_username);
        assertText("123456", R.id.btn_password);
        assertEquals("1", shown(R.id.img_remember_password).getTag());
        click(R.id.btn_login);
        waitFor("main screen", () -> isShown(R.id.btn_storage));
    }

    @Test
    public void cardScanLogsTheCardsUserIn() {
        PaidShop.open(server, SHOP);
        merchantLogin(SHOP);

        // An empty scan sends only Enter and leaves the login screen as it was; an unknown card
        // shows 卡号无效; card 10000002 logs in 库管员.
        scan("");
        assertTrue(isShown(R.id.btn_username));

        scan("99999999");
        waitForInfo("卡号无效");
        assertTrue(isShown(R.id.btn_username));

        scan("10000002");
        waitFor("main screen", () -> isShown(R.id.btn_storage));
        assertText("库管员", R.id.txt_user);
    }

    @Test
    public void buttonsAndNavigatorSwitchTheShownModule() {
        loginAsAdmin();
        View storage = shownModule();

        click(R.id.btn_purchase);
        View purchase = shownModule();
        // Each module button shows its own module view, and going back to storage shows the same
        // view object again.
        assertNotEquals(storage, purchase);

        click(R.id.btn_setting);
        // A navigator item closes the navigator and shows its module; tapping the backdrop closes
        // it without changing the module.
        clickNavItem(R.string.add_supplier);
        assertFalse(isShown(R.id.nav_container));
        assertTrue(isShown(R.id.supplier_container));
        View supplier = shownModule();

        click(R.id.btn_otherpaper);
        assertTrue(hasShownText(str(R.string.loss_paper)));
        click(navBackdrop());
        assertFalse(isShown(R.id.nav_container));
        assertSame(supplier, shownModule());

        click(R.id.btn_storage);
        assertSame(storage, shownModule());
    }

    @Test
    public void logoutReturnsToUserLoginWithoutPassword() {
        loginAsAdmin();
        click(R.id.btn_user);
        waitForInfo(str(R.string.logout_tip));
        click(R.id.btn_confirm);

        assertTrue(isShown(R.id.btn_username));
        assertFalse(isShown(R.id.btn_storage));
        assertText("", R.id.btn_password);
    }

    @Test
    public void backAsksBeforeExiting() {
        PaidShop.open(server, SHOP);
        merchantLogin(SHOP);
        // After merchant login the scanner button holds focus, so scanned keys go to it.
        assertSame(activity.findViewById(R.id.btn_scanner), root().findFocus());

        // Back only asks first; the activity finishes once the exit is confirmed.
        key(KeyEvent.KEYCODE_BACK, 0);
        waitForInfo(str(R.string.exit_tip));
        assertFalse(activity.isFinishing());

        click(R.id.btn_confirm);
        assertTrue(activity.isFinishing());
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return activity.getSharedPreferences("RawBook", 0);
    }

    /** Starts the activity again, as on the next start of the app. */
    private void restart() {
        // The old activity goes through pause, stop and destroy before a new one is set up, so
        // only stored data carries over; idle runs what the new start posted.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** A scanner types the code into the focused scanner button and ends it with Enter. */
    private void scan(String code) {
        for (char c : code.toCharArray()) {
            // Digit key codes KEYCODE_0 to KEYCODE_9 are consecutive, so '3' gives KEYCODE_0 + 3;
            // the system flag marks the keys as scanner input rather than touches.
            key(KeyEvent.KEYCODE_0 + (c - '0'), KeyEvent.FLAG_FROM_SYSTEM);
        }
        key(KeyEvent.KEYCODE_ENTER, KeyEvent.FLAG_FROM_SYSTEM);
    }

    private void key(int keyCode, int flags) {
        long now = SystemClock.uptimeMillis();
        // Each key is a down event then an up event with the same time, repeat 0, no meta state
        // and device id -1, the virtual keyboard.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, 0, -1, 0, flags));
        }
        idle();
    }

    private void clickNavItem(int nameId) {
        // Clicks the row holding the named text, searched only inside the shown navigator.
        click((View) findShownText(shown(R.id.nav_container), str(nameId)).getParent());
    }

    private View navBackdrop() {
        // The navigator's parent serves as the backdrop around it.
        return (View) shown(R.id.nav_container).getParent();
    }

    /** The one module shown in the main container. */
    private View shownModule() {
        ViewGroup container = shown(R.id.main_container);
        View module = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if more than one child is visible; returns null if none is.
                assertNull(module);
                module = container.getChildAt(i);
            }
        }
        return module;
    }

    /** Waits until the call a click started has posted to the screen and left the app's code. */
    private void awaitBackgroundCall() {
        // First waits for the background call to post a task to the main looper, then lets settle
        // finish the rest.
        waitForNoIdle();
        settle();
    }

    private void waitForNoIdle() {
        // Spins for at most 15 seconds while the main looper is idle; on timeout it returns
        // without failing.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }
}
