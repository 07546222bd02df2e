/*
 * Shows one material record (RawInfo) in the operation container and offers add, edit and delete
 * actions for it. Construction inflates the layout, finds its widgets, builds the purchase,
 * storage and warning sub-views in their own containers and registers this object as the click
 * listener for the three buttons. initWithRawInfo clears everything, fills the text fields and
 * unit rows, then hands the same record to each sub-view. Deleting takes two steps: the delete
 * button opens a confirmation box whose confirm button calls back into onClick, which then removes
 * the record on a worker thread and refreshes the book list on the UI thread. setRawOperView and
 * setRawOperBookView must be called before any button is pressed, because onClick and doRemove use
 * both directly.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 物品详细
 * 
 * 
 */
public class RawDetailView implements IView, View.OnClickListener {

    private MainActivity context;

    private LayoutInflater inflater;

    private FrameLayout operContainer;

    /**
     * Record currently shown. It is null until initWithRawInfo is given one, and edit and delete
     * do nothing while it is null.
     */
    private RawInfo data;

    private TextView titleTxt;

    private TextView codeTxt;

    private TextView unitTxt;

    private TextView weightUnitTxt;

    private TextView numUnitTxt;

    private TextView nameTxt;

    private TextView kindRawNameTxt;

    private FrameLayout purchaseContainer;

    private FrameLayout storageContainer;

    private FrameLayout warnContainer;

    private IExceptionHandler exceptionHandler;

    private ProgressBox progressBox;

    private MessageBox messageBox;

    private View rawDetailView;

    private RawOperBookView rawOperBookView;

    private IRawService rawService;

    private FrameLayout rawNumContainer;

    private FrameLayout rawWeightContainer;

    private Button addBtn;

    private Button editBtn;

    private Button deleteBtn;

    private RawPurchaseDetailView rawPurchaseDetailView;

    private RawStorageDetailView rawStorageDetailView;

    private RawWarnDetailView rawWarnDetailView;

    private RawOperView rawOperView;

    private ScrollView scrollView;

    private RawModule rawModule;

    /**
     * The RawModule is passed down to the sub-views and used to switch screens. The service, the
     * exception handler and the shared message and progress boxes are looked up once here. init
     * runs last, so the view is inflated and attached when the constructor returns.
     */
    public RawDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
            FrameLayout operContainer, RawModule rawModule) {
        this.context = context;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.rawModule = rawModule;
        this.rawService = platform.getBeanFactory().getBean(IRawService.class);
        this.exceptionHandler = platform.getExceptionHandler();
        this.messageBox = application.getMainBoxRegister().getMessageBox();
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonView();
    }

    @Override
    public void initMainView() {
        // Inflated with no parent and then added to operContainer, so it becomes one of several
        // stacked children there whose visibility RawModule toggles.
        rawDetailView = inflater.inflate(R.layout.raw_detail_view, null);
        operContainer.addView(rawDetailView);
        this.scrollView = (ScrollView) rawDetailView.findViewById(R.id.scroll_view);
        this.purchaseContainer = (FrameLayout) rawDetailView.findViewById(R.id.purchase_container);
        this.storageContainer = (FrameLayout) rawDetailView.findViewById(R.id.storage_container);
        this.warnContainer = (FrameLayout) rawDetailView.findViewById(R.id.warn_container);
        this.titleTxt = (TextView) rawDetailView.findViewById(R.id.txt_title);
        this.kindRawNameTxt = (TextView) rawDetailView.findViewById(R.id.txt_kindraw_name);
        this.nameTxt = (TextView) rawDetailView.findViewById(R.id.txt_name);
        this.codeTxt = (TextView) rawDetailView.findViewById(R.id.txt_code);
        this.unitTxt = (TextView) rawDetailView.findViewById(R.id.txt_unit);
        this.weightUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_weight_unit);
        this.numUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_num_unit);
        this.rawWeightContainer = (FrameLayout) rawDetailView.findViewById(R.id.raw_weight_container);
        this.rawNumContainer = (FrameLayout) rawDetailView.findViewById(R.id.raw_num_container);
        this.addBtn = (Button) rawDetailView.findViewById(R.id.btn_add);
        this.editBtn = (Button) rawDetailView.findViewById(R.id.btn_edit);
        this.deleteBtn = (Button) rawDetailView.findViewById(R.id.btn_delete);
        // The sub-views are created only after their containers are looked up, because each one
        // inflates into the container it is given.
        rawPurchaseDetailView = new RawPurchaseDetailView(context, inflater, purchaseContainer, rawModule);
        rawStorageDetailView = new RawStorageDetailView(context, inflater, storageContainer, rawModule);
        rawWarnDetailView = new RawWarnDetailView(context, inflater, warnContainer, rawModule);
    }

    private void initButtonView() {
        addBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    public void initWithRawInfo(RawInfo data) {
        // Scrolls back to the top so a newly selected item is not shown at the previous item's
        // scroll position.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Clearing runs before data is replaced, so the sub-views' reset receives the previously
        // shown record (null on the first call). A null argument leaves every field empty and both
        // unit rows hidden.
        resetDataView();
        this.data = data;
        if (data != null) {
            titleTxt.setText(data.getName());
            kindRawNameTxt.setText(data.getKindRawName());
            nameTxt.setText(data.getName());
            codeTxt.setText(data.getCode());
            // Each non-blank unit shows its row, and each later check overwrites unitTxt. With
            // account "box" and weight account "kg", both rows show and the label ends as the
            // combined weight/number text. With both set to "kg" it ends as the weight text. With
            // only "box" it stays the quantity text.
            if (StringUtils.isNotBlank(data.getAccount()) || StringUtils.isNotBlank(data.getWeightAccount())) {
                if (StringUtils.isNotBlank(data.getAccount())) {
                    rawNumContainer.setVisibility(View.VISIBLE);
                    unitTxt.setText(R.string.raw_quantity_unit);
                    numUnitTxt.setText(data.getAccount());
                }
                if (StringUtils.isNotBlank(data.getWeightAccount())) {
                    rawWeightContainer.setVisibility(View.VISIBLE);
                    unitTxt.setText(R.string.raw_weight_unit);
                    weightUnitTxt.setText(data.getWeightAccount());
                }
                if (StringUtils.isNotBlank(data.getAccount())
                        && StringUtils.isNotBlank(data.getWeightAccount())
                        && !StringUtils.equals(data.getAccount(), data.getWeightAccount())) {
                    unitTxt.setText(R.string.weight_num_unit);
                }
            }
            // Sub-views get the record only when it is non-null. A null record leaves them in
            // their reset state.
            rawPurchaseDetailView.initWithRawInfo(data);
            rawStorageDetailView.initWithRawInfo(data);
            rawWarnDetailView.initWithRawInfo(data);
        }
    }

    /**
     * Handles the three buttons and the message box confirm button, which remove points back here.
     * Every Throwable, including the BizException for a missing category, goes to the shared
     * exception handler instead of propagating.
     */
    @Override
    public void onClick(View v) {
        try {
            // The cast assumes that only Button widgets are registered with this listener.
            Button btn = (Button) v;
            if (btn == addBtn) {
                // Adding needs a category selected in the book view. Without one, a BizException
                // carries the localized prompt to the handler.
                if (rawOperBookView.getCurrentKindRaw() == null) {
                    throw new BizException(context.getString(R.string.please_choose_add_kindraw));
                }
                rawModule.switchToOperView();
                rawOperView.switchToAddMode();
            } else if (btn == editBtn) {
                if (data != null) {
                    rawModule.switchToOperView();
                    // The operation view receives the same object this view displays, not a copy
                    // made here.
                    rawOperView.switchToEditMode(data);
                }
            } else if (btn == deleteBtn) {
                remove();
            } else if (btn == messageBox.getConfrimBtn()) {
                // The box is hidden before removal starts, so the confirmation closes even if the
                // removal later fails.
                messageBox.hide();
                doRemove();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * First step of deletion: asks for confirmation with a message built from two localized
     * fragments around the item name, and points the confirm button back at onClick.
     */
    private void remove() {
        if (data != null) {
            messageBox.show(context.getString(R.string.tip), context.getString(R.string.MULTI_000003) + data.getName()
                    + context.getString(R.string.MULTI_000004));
            messageBox.setConfirmListener(this);
        }
    }

    private void doRemove() {
        if (data != null) {
            // Copying data into a final local fixes which record is removed even if another item
            // is shown before the worker runs. It also gives the anonymous Runnable a variable it
            // can capture.
            final RawInfo target = data;
            ThreadUtils.run(new Runnable() {
                public void run() {
                    try {
                        // Locking on the record serialises overlapping removals of the same
                        // RawInfo object, such as a repeated confirm.
                        synchronized (target) {
                            progressBox.show();
                            RemoteResult remoteResult = rawService.removeRawInfo(target.getId());
                            // A null result counts as success. Only a result that reports failure
                            // becomes a BizException carrying the server message.
                            if (remoteResult != null && !remoteResult.isSuccess()) {
                                throw new BizException(remoteResult.getMessage());
                            }
                            // The book view refresh touches widgets, so it is posted to the UI
                            // thread. Its errors are caught inside, because the outer catch does
                            // not cover that later run.
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        rawOperBookView.initDataView();
                                    } catch (Throwable t) {
                                        exceptionHandler.handlerException(t);
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        exceptionHandler.handlerException(t);
                    } finally {
                        // Hidden in finally so the progress box goes away after both success and
                        // failure.
                        progressBox.hide();
                    }
                }
            });
        }
    }

    /**
     * Empties all text, hides both unit rows and resets the three sub-views with the current data
     * value.
     */
    private void resetDataView() {
        titleTxt.setText("");
        kindRawNameTxt.setText("");
        nameTxt.setText("");
        codeTxt.setText("");
        unitTxt.setText("");
        weightUnitTxt.setText("");
        numUnitTxt.setText("");
        rawNumContainer.setVisibility(View.GONE);
        rawWeightContainer.setVisibility(View.GONE);
        rawPurchaseDetailView.reset(data);
        rawStorageDetailView.reset(data);
        rawWarnDetailView.reset(data);
    }

    @Override
    public void setVisibility(int visibility) {
        // Toggles only the root of this view. The sub-views sit inside it, so they are shown and
        // hidden with it.
        rawDetailView.setVisibility(visibility);
    }

    public void setRawOperView(RawOperView rawOperView) {
        this.rawOperView = rawOperView;
    }

    public void setRawOperBookView(RawOperBookView rawOperBookView) {
        this.rawOperBookView = rawOperBookView;
    }

    /**
     * Lets other views clear the detail display without choosing a new record. The data field
     * keeps its value.
     */
    public void resetDetailView() {
        resetDataView();
    }
}
