/*
 * Checks the shared rules under the app's jobs. The Assert checks throw BizException carrying the
 * given message, and the date and number helpers cut days and round values. The platform's
 * exception handler shows business messages or a generic failure text and hides the progress box,
 * and the crash sender posts a signed form. The crash test starts its own loopback HTTP server and
 * must point ACRA's form URI at it before sending.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.embed.core.acra.CrashHttpSender;
import com.elnolin.embed.core.acra.SystemSign;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.util.NumberUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.junit.Test;

/** The rules the jobs rest on: input checks, number and date helpers, error routing, crash reports. */
public class RulesTest extends AppTestBase {

    /**
     * Generic text shown for a failure that is not a BizException; the login step below waits for
     * it.
     */
    private static final String FAILURE = "操作失败，请稍后重试";

    @Test
    public void bizMessagesAreShownOtherFailuresGetTheGenericTextAndTheProgressBoxHides() throws Exception {
        RawApplication application = (RawApplication) activity.getApplication();
        IExceptionHandler handler = application.getPlatform().getExceptionHandler();
        // The box is shown first so the test can prove the handler hides it again.
        application.getMainBoxRegister().getProgressBox().show();
        idle();
        assertTrue(hasShownText(str(R.string.widget_loading)));
        // The handler is called off the main thread and joined, so the call has returned before
        // the screen is polled.
        Thread worker = new Thread(() -> handler.handlerException(new BizException("库存不足")));
        worker.start();
        worker.join();
        waitForInfo("库存不足");
        assertFalse(hasShownText(str(R.string.widget_loading)));

        // A merchant login whose cluster host refuses the connection fails in its worker.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 takes a free loopback port. Once the try block closes the socket nothing
            // listens there, so the login's connection is refused.
            System.setProperty("rawbook.cluster.url", "http://127.0.0.1:" + closed.getLocalPort() + "/closed");
        }
        click(R.id.btn_merchant_code);
        typeOnKeyboard(SHOP);
        click(R.id.btn_confirm);
        // The refused connection is not a BizException, so the generic text shows instead of its
        // message, the progress box hides and the user-login screen does not open.
        waitForInfo(FAILURE);
        assertFalse(hasShownText(str(R.string.widget_loading)));
        assertFalse(isShown(R.id.btn_username));
    }

    @Test
    public void checksNumbersAndDays() throws Exception {
        assertFails(() -> Assert.notNull(null, "m"));
        // An empty string passes notNull; null fails it.
        Assert.notNull("", "m");
        assertFails(() -> Assert.isNotBlank(" \t", "m"));
        Assert.isNotBlank("a", "m");
        assertFails(() -> Assert.isNotSame("盐", "盐", "m"));
        Assert.isNotSame("盐", "糖", "m");
        // Empty, dot-only, double-dot and letter forms fail, and so do NaN and Infinity although
        // Double.parseDouble accepts both; surrounding spaces and a minus sign pass.
        for (String bad : new String[] {"", ".", "1.2.3", "abc", "NaN", "Infinity"}) {
            assertFails(() -> Assert.isNumber(bad, "m"));
        }
        Assert.isNumber(" 2.5 ", "m");
        Assert.isNumber("-3", "m");
        assertFails(() -> Assert.isFromRWNameEqualsToRWName("主仓", "主仓", "m"));
        Assert.isFromRWNameEqualsToRWName("主仓", "冷库", "m");
        assertFails(() -> Assert.isHaveChildren(true, "m"));
        Assert.isHaveChildren(false, "m");
        assertFails(() -> Assert.isHavaRawInfo("k1", "m"));

        Date morning = DateUtils.DATETIME_FORMAT.parse("2024-03-01 09:30:00");
        Date evening = DateUtils.DATETIME_FORMAT.parse("2024-03-01 21:00:00");
        Date nextDay = DateUtils.DATETIME_FORMAT.parse("2024-03-02 08:00:00");
        // getZeroTime cuts a time to 00:00:00.000 of its day and getLastTime stretches it to
        // 23:59:59.999; millis() prints milliseconds so both edges show.
        assertEquals("2024-03-01 00:00:00.000", millis(DateUtils.getZeroTime(evening)));
        assertEquals("2024-03-01 23:59:59.999", millis(DateUtils.getLastTime(morning)));
        // An evening start and a morning end of the same day pass both checks, so they compare
        // days, not instants; the next morning against the evening before fails.
        Assert.isStartDateNotAfterEndDate(evening, morning, "m");
        Assert.isEndDateNotAfterStartDate(evening, morning, "m");
        assertFails(() -> Assert.isStartDateNotAfterEndDate(nextDay, evening, "m"));
        assertFails(() -> Assert.isEndDateNotAfterStartDate(nextDay, evening, "m"));

        // format drops trailing zeros and rounds to two places: 12.345 gives 12.35, 0.1 + 0.2 -
        // 0.2 (0.10000000000000003) gives 0.1, and null gives 0.
        assertEquals("12", NumberUtils.format(12.0));
        assertEquals("12.35", NumberUtils.format(12.345));
        assertEquals("0.1", NumberUtils.format(0.1 + 0.2 - 0.2));
        assertEquals("0", NumberUtils.format(null));
        assertEquals("3.00", NumberUtils.format2(3.0));
        assertEquals("15.75", NumberUtils.format2(12.5 + 3.25));
        // isZero allows float error: 0.1 + 0.2 - 0.3 is about 5.6e-17 and counts as zero, while
        // 0.001 does not, and null is not zero.
        assertTrue(NumberUtils.isZero(0.1 + 0.2 - 0.3));
        assertTrue(NumberUtils.isZero(-0.0));
        assertFalse(NumberUtils.isZero(0.001));
        assertFalse(NumberUtils.isZero(null));
        assertEquals(0.0, ConvertUtils.toDouble(""), 0);
        assertEquals(0.0, ConvertUtils.toDouble(null), 0);
        assertEquals(12.0, ConvertUtils.toDouble(" 12 "), 0);
        try {
            ConvertUtils.toDouble("12斤");
            fail("non-numeric text converted");
        } catch (NumberFormatException expected) {
            // callers leave the total as it was
        }
    }

    @Test
    public void crashReportIsPostedSignedToTheConfiguredFormUri() throws Exception {
        Map<String, String> received = new HashMap<String, String>();
        // A one-element array lets the handler lambda read a status the test changes later.
        int[] status = {200};
        HttpServer crashes = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        crashes.createContext("/android-crash", exchange -> {
            // The body is split on raw '&' before decoding, so the '&' inside the stack trace
            // arrives whole only because the sender encodes it; the limit of 2 keeps any '='
            // inside a value.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        crashes.start();
        try {
            // The sender posts to this URI, so it must be set before send.
            ACRA.getConfig().setFormUri("http://127.0.0.1:" + crashes.getAddress().getPort() + "/android-crash");
            CrashReportData report = new CrashReportData();
            report.put(ReportField.APP_VERSION_NAME, "1.0");
            report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: 库存 & 账单");
            new CrashHttpSender(new SystemSign()).send(report);
            assertEquals("RawBook", received.get("formKey"));
            assertEquals("1.0", received.get("APP_VERSION_NAME"));
            assertEquals("java.lang.IllegalStateException: 库存 & 账单", received.get("STACK_TRACE"));
            // The signature is recomputed from the same report, so sign must give the same 32
            // lowercase hex digits on each call.
            assertEquals(new SystemSign().sign(report), received.get("sign"));
            assertTrue(received.get("sign").matches("[0-9a-f]{32}"));

            // A 500 reply makes send throw ReportSenderException.
            status[0] = 500;
            try {
                new CrashHttpSender(new SystemSign()).send(report);
                fail("a refused report counts as sent");
            } catch (ReportSenderException expected) {
                // ACRA keeps the report for a later try
            }
        } finally {
            crashes.stop(0);
        }
    }

    /**
     * Passes only when the check throws BizException with message m. No exception fails the test,
     * and any other exception propagates.
     */
    private static void assertFails(Runnable check) {
        try {
            check.run();
        } catch (BizException e) {
            assertEquals("m", e.getMessage());
            return;
        }
        fail("check passed");
    }

    private static String millis(Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
