/*
 * Shows raw materials as a two-column grid of editable items and lets the user pick several of
 * them, then either remove them in one request or move them to another kind. The item slots are
 * built once in initRawListView, and the base class fills each page through renderRawItemView.
 * Item selections reach this view through addRawData and removeRawData and collect in the shared
 * rawIds list. onClick switches between browse mode 1 and batch mode 2 and starts the batch
 * actions. Remote calls run off the UI thread through ThreadUtils inside a progress box; on
 * success they clear rawIds and reload the data.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.MessageBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.item.AbstractRawItem;
import com.elnolin.rerp.rawbook.item.RawOperItem;
import com.elnolin.rerp.rawbook.view.AbstractRawBookView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RawOperBookView extends AbstractRawBookView implements ISingleSelect {
    /**
     * Number of item slots created; even indexes go to the left column and odd ones to the right,
     * so each column holds 12.
     */
    private static final int RAW_ITEM_NUM = 24;
    /**
     * Values of batchMode, set by batchRemoveBtn or batchSwapBtn; batchSelectRaw branches on them.
     */
    private static final int BATCH_REMOVE = 1;
    private static final int BATCH_SWAP = 2;
    private LinearLayout leftListContainer;
    private LinearLayout rightListContainer;
    private FrameLayout batchContainer;
    private FrameLayout operContainer;
    private Button batchBtn;
    private Button kindRawBtn;
    private Button batchRemoveBtn;
    private Button batchSwapBtn;
    private Button finishBtn;

    private Button searchBtn;

    private RawDetailView rawDetailView;
    private RawBookSearchView rawBookSearchView;

    private MessageBox messageBox;
    private InfoBox infoBox;
    private ProgressBox progressBox;
    private OptionBox optionBox;

    private IRawService rawService;

    /**
     * 被选中的原料id列表
     */
    private List<String> rawIds = new ArrayList<String>();

    /**
     * Starts in removal mode until a batch button is pressed.
     */
    private int batchMode = BATCH_REMOVE;

    private RawModule rawModule;

    public RawOperBookView(RawApplication rawApplication,
                           Platform platform,
                           MainActivity context,
                           LayoutInflater inflater,
                           FrameLayout dataContainer,
                           RawModule rawModule) {
        super(rawApplication, platform, context, inflater, dataContainer);
        // The service comes from the platform bean factory, and the four dialogs are the shared
        // instances from the application's main box register.
        rawService = platform.getBeanFactory().getBean(IRawService.class);
        this.messageBox = rawApplication.getMainBoxRegister().getMessageBox();
        this.infoBox = rawApplication.getMainBoxRegister().getInfoBox();
        this.progressBox = rawApplication.getMainBoxRegister().getProgressBox();
        this.optionBox = rawApplication.getMainBoxRegister().getOptionBox();
        this.rawModule = rawModule;
    }

    @Override
    public void initMainView() {
        // rawBookView is inflated and attached before super.initMainView runs, and every
        // findViewById below searches inside it.
        rawBookView = inflater.inflate(R.layout.raw_oper_book_view, null);
        dataContainer.addView(rawBookView);
        super.initMainView();
        this.leftListContainer = (LinearLayout) rawBookView.findViewById(R.id.left_list_container);
        this.rightListContainer = (LinearLayout) rawBookView.findViewById(R.id.right_list_container);
        this.batchContainer = (FrameLayout) rawBookView.findViewById(R.id.batch_container);
        this.operContainer = (FrameLayout) rawBookView.findViewById(R.id.oper_container);
        this.batchBtn = (Button) rawBookView.findViewById(R.id.btn_batch);
        this.kindRawBtn = (Button) rawBookView.findViewById(R.id.btn_kind);
        this.batchRemoveBtn = (Button) rawBookView.findViewById(R.id.btn_batch_remove);
        this.batchSwapBtn = (Button) rawBookView.findViewById(R.id.btn_batch_change_kind);
        this.finishBtn = (Button) rawBookView.findViewById(R.id.btn_finish);
        this.searchBtn = (Button) rawBookView.findViewById(R.id.btn_search);
    }

    @Override
    protected void initRawListView() {
        // For example, i=0 goes left, i=1 goes right and i=23 goes right, so the items alternate
        // by row.
        for (int i = 0; i < RAW_ITEM_NUM; i++) {
            RawOperItem rawItem = new RawOperItem(platform, inflater, this);
            rawItems.add(rawItem);
            if (i % 2 == 0) {
                leftListContainer.addView(rawItem.getItemView());
            } else {
                rightListContainer.addView(rawItem.getItemView());
            }
        }
    }

    @Override
    protected void initButtonEvent() {
        // The superclass registers its own listeners first; the ones below add this view's
        // buttons.
        super.initButtonEvent();
        this.batchBtn.setOnClickListener(this);
        this.batchRemoveBtn.setOnClickListener(this);
        this.batchSwapBtn.setOnClickListener(this);
        this.kindRawBtn.setOnClickListener(this);
        this.finishBtn.setOnClickListener(this);
        this.searchBtn.setOnClickListener(this);
    }

    @Override
    protected void renderFirstRawInfoView(RawInfo rawInfo) {
        rawDetailView.initWithRawInfo(rawInfo);
    }

    @Override
    public void onClick(View v) {
        try {
            // The superclass handles its own buttons first; the cast assumes every clicked view is
            // a Button, and a ClassCastException would go to exceptionHandler.
            super.onClick(v);
            Button btn = (Button) v;
            if (btn == this.batchBtn) {
                // Mode 2 hides the batch button bar, shows the operation bar and makes each item
                // selectable.
                initOperMode((short) 2);
            } else if (btn == this.kindRawBtn) {
                rawModule.switchToKindRawView();
            } else if (btn == this.batchRemoveBtn) {
                batchMode = BATCH_REMOVE;
                batchSelectRaw();
            } else if (btn == this.batchSwapBtn) {
                batchMode = BATCH_SWAP;
                // Registers this view with the option box so the chosen kind comes back through
                // finishSelect.
                optionBox.init(this);
                batchSelectRaw();
            } else if (btn == this.finishBtn) {
                // Leaving batch mode deselects every item on screen, and the next line also
                // empties the stored ids.
                initOperMode((short) 1);
                rawIds.clear();
            } else if (btn == messageBox.getConfrimBtn()) {
                messageBox.hide();
                doRemoveRawkind();
            } else if (btn == this.searchBtn) {
                rawModule.switchSearchView();
                rawBookSearchView.initView();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    @Override
    protected void renderRawItemView(AbstractRawItem rawItem, RawInfo rawInfo) {
        RawOperItem rawOperItem = (RawOperItem) rawItem;
        rawOperItem.initWithRawInfo(rawInfo);
        //已经选择的原料，显示为“选中”状态
        if (rawIds.contains(rawInfo.getId())) {
            rawOperItem.setSelected(true);
        }
    }

    /**
     * Shows the given raw info in the shared detail view, the same way renderFirstRawInfoView
     * does.
     */
    public void checkDetail(RawInfo rawInfo) {
        rawDetailView.initWithRawInfo(rawInfo);
    }

    @Override
    protected void resetRawListView() {
        // Hides all slots and clears their selected look, but leaves rawIds untouched.
        for (AbstractRawItem rawItem : rawItems) {
            RawOperItem operItem = (RawOperItem) rawItem;
            operItem.setVisibility(View.INVISIBLE);
            operItem.setSelected(false);
        }
    }

    @Override
    protected void resetRawDetailView() {
        rawDetailView.resetDetailView();
    }

    /**
     * 初始化列表显示模式
     */
    private void initOperMode(short mode) {
        // Only modes 1 and 2 are handled; any other value changes nothing.
        if (2 == mode) {
            this.batchContainer.setVisibility(View.INVISIBLE);
            this.operContainer.setVisibility(View.VISIBLE);
            for (AbstractRawItem rawItem : rawItems) {
                RawOperItem operItem = (RawOperItem) rawItem;
                operItem.setMode(mode);
            }
        } else if (1 == mode) {
            this.batchContainer.setVisibility(View.VISIBLE);
            this.operContainer.setVisibility(View.INVISIBLE);
            for (AbstractRawItem rawItem : rawItems) {
                RawOperItem operItem = (RawOperItem) rawItem;
                operItem.setMode(mode);
                operItem.setSelected(false);
            }
        }
    }

    @Override
    public void finishSelect(final NameItemVO data) {
        // The picked option's id is used as the target kind id, and its name appears in the
        // success message.
        swapKindRaw(data.getId(), data.getName());
    }

    private void swapKindRaw(final String kindRawId, final String kindRawName) {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    // rawIds is read here on the background thread while the UI can still change
                    // it.
                    RemoteResult remoteResult = rawService.batchSwapRawInfo(kindRawId, rawIds);
                    if ((remoteResult != null) && remoteResult.isSuccess()) {
                        // The count is read before rawIds is cleared, so with 3 items selected the
                        // message is "3", then the string resource, then the kind name.
                        infoBox.show(context.getString(R.string.tip), rawIds.size() + context.getString(R.string.MULTI_000005) + kindRawName, (short) 1);
                        rawIds.clear();
                        // Reloads the current data so moved items leave this list.
                        initDataView();
                    }
                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    // Runs on success, on a failed result and after an exception, so the progress
                    // box is always dismissed.
                    progressBox.hide();
                }
            }
        });
    }

    private void batchSelectRaw() {
        // Removal asks for confirmation in the message box, and swap first loads the kind list. In
        // both modes an empty selection shows a tip and sends no request.
        if (BATCH_REMOVE == batchMode) {
            if (!rawIds.isEmpty()) {
                messageBox.show(context.getString(R.string.tip), context.getString(R.string.MULTI_000006) + rawIds.size() + context.getString(R.string.MULTI_000007));
                // Routes the confirm button back to onClick, which then calls doRemoveRawkind.
                messageBox.setConfirmListener(this);
            } else {
                infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_select_tip_kind), (short) 2);
            }
        } else if (BATCH_SWAP == batchMode) {
            if (!rawIds.isEmpty()) {
                prepareKindRawData();
            } else {
                infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_select_tip_kind), (short) 2);
            }
        }
    }

    public void prepareKindRawData() {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    RemoteResult remoteResult = rawService.getKindRawList();
                    if ((remoteResult != null) && remoteResult.isSuccess()) {
                        // The result data is parsed as a JSON array into NameItemVO objects, which
                        // become the choices in the option box.
                        final NameItemVO[] kindRaws = objectMapper.readValue(remoteResult.getData(), NameItemVO[].class);
                        // The option box is filled and shown on the UI thread, because this code
                        // runs on a worker thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                optionBox.initDataView(kindRaws, null, context.getString(R.string.kind_raw));
                                optionBox.init(RawOperBookView.this);
                                optionBox.show();
                                progressBox.hide();
                            }
                        });
                    }
                    // The progress box is hidden here right after the UI work is posted, and again
                    // inside that runnable. A null or failed result reaches only this hide and
                    // shows no dialog.
                    progressBox.hide();
                } catch (Throwable t) {
                    progressBox.hide();
                    exceptionHandler.handlerException(t);
                }
            }
        });
    }

    /**
     * Blank ids are ignored; a non-blank id is appended without checking whether it is already in
     * the list.
     */
    public void addRawData(String id) {
        if (StringUtils.isNotBlank(id)) {
            this.rawIds.add(id);
        }
    }

    public void removeRawData(String id) {
        if (StringUtils.isNotBlank(id)) {
            // List.remove(Object) removes only the first matching entry.
            this.rawIds.remove(id);
        }
    }

    private void doRemoveRawkind() {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    // Sends the whole selection in one request. If the result is null or not
                    // successful, rawIds is kept, so the items stay selected for a retry.
                    RemoteResult remoteResult = rawService.batchRemoveRawInfo(rawIds);
                    if ((remoteResult != null) && remoteResult.isSuccess()) {
                        rawIds.clear();
                        initDataView();
                    }
                    progressBox.hide();
                } catch (Throwable t) {
                    progressBox.hide();
                    exceptionHandler.handlerException(t);
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the whole inflated layout, which includes both columns and the button
        // bars.
        this.rawBookView.setVisibility(visibility);
    }

    public void setRawDetailView(RawDetailView rawDetailView) {
        this.rawDetailView = rawDetailView;
    }

    public void setRawBookSearchView(RawBookSearchView rawBookSearchView) {
        this.rawBookSearchView = rawBookSearchView;
    }

    /**
     * Returns the kind held by the base class, which is the kind this list is showing.
     */
    public KindRaw getCurrentKindRaw() {
        return this.kindRaw;
    }
}
