/*
 * Builds the open-service dialog once, adds it hidden to the global container, and routes both
 * buttons to onClick. Confirm runs the open flow on a background thread through ThreadUtils: it
 * shows the shared progress box, picks the merchant, requests the bill, and then either repeats
 * the login view's confirm or reports the failure. Changes to this box's own view go through
 * runOnUiThread, while the info and progress boxes are called from the worker thread. Any
 * throwable in the flow goes to the platform's exception handler. setMerchantLoginView must be
 * called before a paid bill can arrive.
 */
package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.login.MerchantLoginView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * Shown by merchant login for a shop that has not opened the raw-material service. "Open" asks
 * the billing backend for a bill of the first service plan from listMerchant (getPay). A bill
 * that comes back paid (status 1) logs in again through the merchant login view; any other bill
 * is marked failed with payFail, a message says the payment did not go through, and the shop
 * stays closed.
 */
public class OpenRawBox implements View.OnClickListener {

    /**
     * Bill status that counts as paid. Any other status, including a missing one (read as 0), is
     * treated as a failed payment.
     */
    private static final int BILL_PAID = 1;

    private RawApplication application;
    private Activity context;
    private LayoutInflater inflater;
    private Platform platform;
    private FrameLayout globalContainer;

    private View openView;
    private Button cancelBtn;
    private Button confirmBtn;

    private IRawService rawService;
    private ObjectMapper objectMapper;
    private IExceptionHandler exceptionHandler;

    private MerchantLoginView merchantLoginView;

    public OpenRawBox(RawApplication application, Activity context, LayoutInflater inflater, Platform platform,
                      FrameLayout globalContainer) {
        this.application = application;
        this.context = context;
        this.inflater = inflater;
        this.platform = platform;
        this.globalContainer = globalContainer;
        // Collaborators are fetched from the platform once, here, so the platform must be fully
        // set up before the box is built.
        this.rawService = platform.getBeanFactory().getBean(IRawService.class);
        this.objectMapper = platform.getObjectMapper();
        this.exceptionHandler = platform.getExceptionHandler();

        openView = this.inflater.inflate(R.layout.widget_open_raw_box, null);
        this.globalContainer.addView(openView);
        openView.setVisibility(View.INVISIBLE);
        cancelBtn = (Button) openView.findViewById(R.id.widget_open_raw_cancel);
        confirmBtn = (Button) openView.findViewById(R.id.widget_open_raw_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    public void setMerchantLoginView(MerchantLoginView merchantLoginView) {
        this.merchantLoginView = merchantLoginView;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, and they are told apart by identity.
        if (v == cancelBtn) {
            hide();
        } else if (v == confirmBtn) {
            openService();
        }
    }

    private void openService() {
        // The boxes and the tip string are resolved before the worker starts and are captured as
        // finals.
        final ProgressBox progressBox = application.getMainBoxRegister().getProgressBox();
        final InfoBox infoBox = application.getMainBoxRegister().getInfoBox();
        final String tip = context.getString(R.string.widget_tip);
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shown first, so the overlay blocks touches during the remote calls.
                    progressBox.show();
                    // Only the first merchant in the list is used; later entries are ignored.
                    String merchantId = firstMerchantId(rawService.listMerchant());
                    if (merchantId == null) {
                        // With no merchant to bill, this shows a warning (level 2) and nothing is
                        // paid.
                        infoBox.show(tip, context.getString(R.string.widget_no_service), (short) 2);
                    } else {
                        RemoteResult payResult = rawService.getPay(merchantId);
                        if (payResult != null && payResult.isSuccess()) {
                            JsonNode bill = objectMapper.readTree(payResult.getData());
                            // A paid bill hides the box and repeats the login confirm on the UI
                            // thread.
                            if (bill.path("status").asInt() == BILL_PAID) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                        merchantLoginView.confirm();
                                    }
                                });
                            } else {
                                // The bill id is sent back as text, so a bill with no id sends an
                                // empty string.
                                rawService.payFail(bill.path("id").asText());
                                infoBox.show(tip, context.getString(R.string.widget_pay_failed), (short) 3);
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                    }
                                });
                            }
                        } else if (payResult != null) {
                            // A failed getPay shows the server's message as an error, and a null
                            // result shows nothing.
                            infoBox.show(tip, payResult.getMessage(), (short) 3);
                        }
                    }
                    // Reached on every normal path, including the null-result one. On an exception
                    // this line is skipped, so the box stays up unless the exception handler hides
                    // it.
                    progressBox.hide();
                } catch (Throwable t) {
                    // Catches Throwable so that errors from the remote calls and the JSON parsing
                    // do not escape the worker thread.
                    exceptionHandler.handlerException(t);
                }
            }
        });
    }

    private String firstMerchantId(RemoteResult result) throws Exception {
        // A null or failed result, or blank data, counts as no merchant, not as an error.
        if (result == null || !result.isSuccess() || StringUtils.isBlank(result.getData())) {
            return null;
        }
        JsonNode merchants = objectMapper.readTree(result.getData());
        if (!merchants.isArray() || merchants.size() == 0) {
            return null;
        }
        // Defaults to empty text for a missing id, so a blank or absent id also gives null. The
        // array [{"id":"m1"},{"id":"m2"}] gives m1.
        String id = merchants.get(0).path("id").asText("");
        return StringUtils.isBlank(id) ? null : id;
    }

    public void show() {
        // Moves the dialog above overlays added later so they do not cover it.
        openView.bringToFront();
        openView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the view in the layout and changes only its visibility.
        openView.setVisibility(View.INVISIBLE);
    }
}
