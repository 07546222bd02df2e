/*
 * Shows one page of stock records as a fixed set of reusable rows, plus a pager and a title.
 * startSearch stores the search criteria and calls render with page 1. render fetches the page
 * through IStorageService, parses the JSON into a CurrentStorePage, and hands it to the UI thread.
 * The UI thread saves the page, updates the pager and fills the rows. Filling the rows selects the
 * first row and passes its record to the StorageDetailView. The prev and next buttons request a
 * page relative to the one last loaded. A spinner choice redraws the current rows with the new
 * spinner text, without a new request.
 */
package com.elnolin.rerp.rawbook.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.vo.CurrentStorePage;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.SpinnerButton;
import com.elnolin.rerp.rawbook.storage.box.StorageSearchBox;
import com.elnolin.rerp.rawbook.storage.item.StorageListItem;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is the click listener for its own prev, next and search buttons, while the dropdown
 * entries use their own anonymous listeners.
 */
public class StorageListView implements IView, View.OnClickListener {

    private MainActivity context;

    private LayoutInflater inflater;

    private ObjectMapper objectMapper;

    private ProgressBox progressBox;

    private IExceptionHandler exceptionHandler;

    private IStorageService storageService;

    private View listView;

    private FrameLayout viewContainer;

    private TextView titleTxt;

    private TextView pageNoTxt;

    /**
     * Page number sent by moveToPage; it starts at 1 and is recomputed from the loaded page's
     * showPage whenever a page exists.
     */
    private int currentPageNo = 1;

    /**
     * Number of row views built once in initMainView; renderListView never fills more than this
     * many records per page.
     */
    private static final int NOTE_NUM = 11;

    private String keyword;

    private String warehouseId;

    private String warehouseName;

    private String kindRawId;

    private String kindRawName;

    /**
     * The row pool is filled once and reused for every page; rows are hidden and shown instead of
     * being recreated.
     */
    private List<StorageListItem> storageListItems = new ArrayList<StorageListItem>();

    private LinearLayout contentList;

    private StorageDetailView storageDetailView;

    private StorageSearchBox storageSearchBox;

    private StorageListItem currentStorageItem;

    private Button prevBtn;

    private Button nextBtn;

    private Button searchBtn;

    /**
     * Null until the first successful response; handleClick, renderListView and moveToPage all
     * depend on it.
     */
    private CurrentStorePage currentStorePage;

    private SpinnerButton spinnerButton;

    /**
     * Spinner label read during rendering and passed to each row along with its record.
     */
    private String buttonTxt;

    public StorageListView(RawApplication application, Platform platform, MainActivity context,
                           LayoutInflater inflater, FrameLayout viewContainer) {
        this.context = context;
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        this.objectMapper = platform.getObjectMapper();
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.exceptionHandler = platform.getExceptionHandler();
        storageService = platform.getBeanFactory().getBean(IStorageService.class);
        // The search box is fetched with this class as its key, and this view is registered on it
        // so the box can reach it.
        storageSearchBox = application.getRawBoxRegister().getStorageSearchBox(getClass());
        storageSearchBox.setStorageListView(this);
        // init runs last because it needs inflater and viewContainer to be set already.
        init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonEvent();
    }

    @Override
    public void initMainView() {
        listView = inflater.inflate(R.layout.storage_list_view, null);
        viewContainer.addView(listView);
        contentList = (LinearLayout) listView.findViewById(R.id.storage_list_content_list);
        titleTxt = (TextView) listView.findViewById(R.id.txt_title);
        pageNoTxt = (TextView) listView.findViewById(R.id.txt_page_no);
        prevBtn = (Button) listView.findViewById(R.id.btn_prev);
        nextBtn = (Button) listView.findViewById(R.id.btn_next);
        searchBtn = (Button) listView.findViewById(R.id.btn_search);
        spinnerButton = (SpinnerButton) listView.findViewById(R.id.spinner_btn);
        // Builds the whole pool up front, with every row invisible and unselected, so later pages
        // only change the data and visibility of existing rows.
        for (int i = 0; i < NOTE_NUM; i++) {
            StorageListItem storageListItem = new StorageListItem(context, inflater, this);
            storageListItem.setVisibility(View.INVISIBLE);
            storageListItem.setSelected(false);
            contentList.addView(storageListItem.getItemView());
            storageListItems.add(storageListItem);
        }
    }

    private void initButtonEvent() {
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // The dropdown view is created by SpinnerButton, so its four entries can only be wired
        // once onViewCreated hands that view over.
        spinnerButton.setResIdAndViewCreatedListener(R.layout.storage_spinner_dropdown_items,
                new SpinnerButton.ViewCreatedListener() {
                    @Override
                    public void onViewCreated(View v) {
                        v.findViewById(R.id.textView1).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each entry passes its own displayed text, which becomes
                                        // the spinner label and the mode given to the rows.
                                        handleClick(((TextView) v).getText().toString());
                                    }
                                });
                        v.findViewById(R.id.textView2).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleClick(((TextView) v).getText().toString());
                                    }
                                });
                        v.findViewById(R.id.textView3).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleClick(((TextView) v).getText().toString());
                                    }
                                });
                        v.findViewById(R.id.textView4).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleClick(((TextView) v).getText().toString());
                                    }
                                });
                    }
                });
    }

    /**
     * 描述：选中实时/历史库存的筛选条件后，渲染实时/历史库存
     */
    private void handleClick(String text) {
        spinnerButton.dismiss();
        spinnerButton.setText(text);
        // Before any page has loaded, only the label changes; after that, the rows are redrawn
        // from the cached page with no network call.
        if (currentStorePage == null) {
            return;
        }
        renderListView();
    }

    /**
     * 描述：异步请求，拿出实时和历史库里。keyword 关键字、kindRawId 品种 id、warehouseId 仓库 id、currentPageNo 当前页数
     */
    private void render(final String keyword, final String kindRawId, final String warehouseId, final int currentPageNo) {
        // ThreadUtils.run runs the request, and every view change is posted back through
        // runOnUiThread.
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress box is hidden in finally, so it closes on success, on failure
                    // and on an empty result.
                    progressBox.show();
                    RemoteResult remoteResult = storageService.getStorageList(keyword, kindRawId,
                            warehouseId, currentPageNo);
                    // A null or failed result changes nothing: the previous page, pager and rows
                    // stay on screen.
                    if (remoteResult != null && remoteResult.isSuccess()) {
                        // Assigned on the UI thread together with the UI update. moveToPage
                        // and handleClick read this field later.
                        final CurrentStorePage page = objectMapper.readValue(remoteResult.getData(),
                                CurrentStorePage.class);
                        if (page != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentStorePage = page;
                                    refreshPageNoInfo();
                                    renderListView();
                                }
                            });
                        }
                    }
                } catch (Throwable t) {
                    // Network and JSON parsing errors both go to the shared exception handler and
                    // do not propagate.
                    exceptionHandler.handlerException(t);
                } finally {
                    progressBox.hide();
                }
            }
        });
    }

    public void checkDetail(CurrentStore data) {
        storageDetailView.initWithCurrentStore(data);
    }

    private void renderListView() {
        // Hiding every row first means rows beyond the new record count stay hidden: after an
        // 11-record page, a 4-record page leaves rows 4 to 10 invisible.
        resetListView();
        if (currentStorePage.getRecords() == null
                || currentStorePage.getRecords().length <= 0) {
            // A page with no records clears the detail panel, and all rows stay hidden.
            storageDetailView.reset();
        } else {
            CurrentStore[] currentStore = currentStorePage.getRecords();
            List<CurrentStore> currentStores = Arrays.asList(currentStore);
            if ((currentStores != null) && (!currentStores.isEmpty())) {
                // The first row is always the selection after a render, and selectCurrentItem
                // later deselects it through this field.
                currentStorageItem = storageListItems.get(0);
                currentStorageItem.setSelected(true);
                storageDetailView.initWithCurrentStore(currentStores.get(0));
                // Caps the rows filled: 4 records give a limit of 4, and 30 records give 11.
                int limit = NOTE_NUM;
                if (currentStores.size() < NOTE_NUM) {
                    limit = currentStores.size();
                }
                for (int i = 0; i < limit; i++) {
                    buttonTxt = String.valueOf(spinnerButton.getText());
                    storageListItems.get(i).initWithData(currentStores.get(i), buttonTxt);
                }
            }
        }
    }

    private void resetListView() {
        for (StorageListItem storageListItem : storageListItems) {
            storageListItem.setSelected(false);
            storageListItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both buttons are hidden first and then shown as needed: showPage 1 of 3 shows "1/3" and only
     * next, 3 of 3 shows only prev, and 1 of 1 shows neither.
     */
    private void refreshPageNoInfo() {
        prevBtn.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
        if (currentStorePage != null) {
            pageNoTxt.setText(currentStorePage.getShowPage() + "" + "/" + ""
                    + currentStorePage.getPageCount());
            if (currentStorePage.getShowPage() > 1) {
                prevBtn.setVisibility(View.VISIBLE);
            }
            if (currentStorePage.getShowPage() < currentStorePage.getPageCount()) {
                nextBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only Buttons are registered with this listener, so the cast holds for these clicks.
            Button btn = (Button) v;
            if (btn == prevBtn) {
                moveToPage(-1);
            } else if (btn == nextBtn) {
                moveToPage(1);
            } else if (btn == searchBtn) {
                // The search box is prefilled with the criteria of the last search so the user can
                // edit them.
                storageSearchBox.initWithData(keyword, warehouseId, warehouseName, kindRawId,
                        kindRawName);
                storageSearchBox.show();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * Stores the criteria so that paging and the search box reuse them, sets the title to
     * "warehouseName,kindRawName", and always requests page 1.
     */
    public void startSearch(String keyword, String warehouseId, String warehouseName,
                            String kindRawId, String kindRawName) {
        this.keyword = keyword;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.kindRawId = kindRawId;
        this.kindRawName = kindRawName;
        titleTxt.setText(warehouseName + "" + "," + kindRawName);
        render(keyword, kindRawId, warehouseId, 1);
    }

    /**
     * With showPage 2, a step of -1 requests page 1. Before any page has loaded, the current
     * currentPageNo is sent unchanged.
     */
    private void moveToPage(int step) {
        if (currentStorePage != null) {
            currentPageNo = currentStorePage.getShowPage() + step;
        }
        render(keyword, kindRawId, warehouseId, currentPageNo);
    }

    @Override
    public void setVisibility(int visibility) {
        listView.setVisibility(visibility);
    }

    /**
     * Must be set before any page is rendered or a row is selected, because renderListView,
     * checkDetail and selectCurrentItem all call it.
     */
    public void setStorageDetailView(StorageDetailView storageDetailView) {
        this.storageDetailView = storageDetailView;
    }

    public void setStorageTotalListView(StorageTotalListView storageTotalListView) {
    }

    /**
     * Moves the highlight from the previously selected row to the given row, then loads that row's
     * record into the detail view.
     */
    public void selectCurrentItem(StorageListItem storageListItem) {
        if (storageListItem != null) {
            currentStorageItem.setSelected(false);
        }
        currentStorageItem = storageListItem;
        currentStorageItem.setSelected(true);
        storageDetailView.initWithCurrentStore(storageListItem.getCurrentStore());
    }
}
