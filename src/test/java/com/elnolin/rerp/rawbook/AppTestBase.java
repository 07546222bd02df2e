package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;
import com.elnolin.stub.PaidShop;
import com.elnolin.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server and the app as its manifest joins it (RawApplication, then
 * MainActivity), and drives the app through its own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {

    /** The stand-in's shop code (stubs/server/data/stub-accounts.json). */
    protected static final String SHOP = "8001";

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("rawbook.cluster.url", server.clusterUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Platform platform() {
        return ((RawApplication) activity.getApplication()).getPlatform();
    }

    /** A service as the app's bean factory built it. */
    protected <T> T service(Class<T> type) {
        return platform().getBeanFactory().getBean(type);
    }

    /** The data of a successful result, parsed as the app parses it. */
    protected <T> T data(RemoteResult result, Class<T> type) throws Exception {
        assertNotNull(result);
        assertTrue(result.getMessage(), result.isSuccess());
        return platform().getObjectMapper().readValue(result.getData(), type);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background calls post their results there. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until no background call of the app is running and the main looper is idle. Idle
     * workers of the app's pool end at once, so each call gets a new worker that counts as active
     * from the moment it is handed over.
     */
    protected void settle() {
        ThreadPoolExecutor pool = appThreads();
        pool.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
        int[] quiet = {0};
        waitFor("background calls", () -> {
            quiet[0] = pool.getActiveCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
        idle();
    }

    private static ThreadPoolExecutor appThreads() {
        try {
            Field field = ThreadUtils.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            return (ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the window out, so list views build their rows. */
    protected void layout() {
        View decor = root();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        idle();
    }

    protected String str(int resId) {
        return activity.getString(resId);
    }

    protected View root() {
        return activity.getWindow().getDecorView();
    }

    /** Every shown view with this id. */
    protected List<View> allShown(int id) {
        List<View> found = new ArrayList<View>();
        collect(root(), id, found);
        return found;
    }

    private void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The one shown view with this id. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(int id) {
        List<View> found = allShown(id);
        if (found.size() != 1) {
            fail(found.size() + " shown views with id " + activity.getResources().getResourceEntryName(id));
        }
        return (T) found.get(0);
    }

    /** The topmost shown TextView under the view that shows this text, or null. */
    protected View findShownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected boolean hasShownText(String text) {
        return findShownText(root(), text) != null;
    }

    protected boolean isShown(int id) {
        return !allShown(id).isEmpty();
    }

    protected void click(int id) {
        click(shown(id));
    }

    protected void click(View view) {
        if (!view.performClick()) {
            fail("nothing handles a click on " + view);
        }
        idle();
    }

    /** Fills an input field through the dialog it opens (text typed in, or number keys), then OK. */
    protected void type(View field, String value) {
        click(field);
        typeInDialog(value);
    }

    protected void type(int fieldId, String value) {
        type(shown(fieldId), value);
    }

    protected void typeInDialog(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog.findViewById(R.id.btnBack) != null) {
            click(dialog.findViewById(R.id.btnClear));
            for (char c : value.toCharArray()) {
                click(dialog.getWindow().getDecorView().findViewWithTag(String.valueOf(c)));
            }
        } else {
            ((EditText) dialog.findViewById(R.id.txtContent)).setText(value);
        }
        click(dialog.findViewById(R.id.positiveButton));
        assertFalse(dialog.isShowing());
    }

    protected String text(int id) {
        return String.valueOf(((TextView) shown(id)).getText());
    }

    /** Waits until the info box shows this text. */
    protected void waitForInfo(String message) {
        waitFor("info «" + message + "»", () -> isShown(R.id.txt_msg) && allShown(R.id.txt_msg).stream()
                .anyMatch(v -> message.equals(String.valueOf(((TextView) v).getText()))));
    }

    /** Presses the login keyboard's keys for each character of the text. */
    protected void typeOnKeyboard(String text) {
        View keyboard = shown(R.id.keyboard_container);
        for (char c : text.toCharArray()) {
            View key = keyboard.findViewWithTag(String.valueOf(c));
            if (key == null) {
                fail("no key " + c);
            }
            click(key);
        }
    }

    /** Merchant login with the shop code typed on the keyboard; waits for the user login. */
    protected void merchantLogin(String shopCode) {
        click(R.id.btn_merchant_code);
        typeOnKeyboard(shopCode);
        click(R.id.btn_confirm);
        waitFor("user login", () -> isShown(R.id.btn_username));
    }

    /** Name and password typed on the keyboard, then the login button. */
    protected void userLogin(String name, String password) {
        click(R.id.btn_username);
        typeOnKeyboard(name);
        click(R.id.btn_password);
        typeOnKeyboard(password);
        click(R.id.btn_login);
    }

    /** Opens the stand-in shop (paid by the test), logs in through the UI and waits for the main screen. */
    protected void loginAs(String name, String password) {
        PaidShop.open(server, SHOP);
        merchantLogin(SHOP);
        userLogin(name, password);
        waitFor("main screen", () -> isShown(R.id.btn_storage));
    }

    protected void loginAsAdmin() {
        loginAs("admin", "123456");
    }

    protected void assertText(String expected, int id) {
        assertEquals(expected, text(id));
    }

    /** Draws the window into target/screens/NAME.png (the test class needs GraphicsMode NATIVE). */
    protected void screenshot(String name) throws Exception {
        View decor = root();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
