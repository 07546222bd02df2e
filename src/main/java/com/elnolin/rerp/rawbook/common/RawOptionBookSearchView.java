/*
 * Keyword search screen for raw materials. A typed keyword is sent to IRawService off the UI
 * thread, the reply data is read into RawInfo objects, and the results are shown twelve to a page
 * in a fixed pool of twelve item views split across two columns. The constructor gathers services
 * from the platform and the application, then init builds the views, wires the buttons and creates
 * the item pool, in that order. Searching and paging share the state rawInfos, pageNo and
 * pageCount: renderRawInfoView resets them for each search, and movePage and fillRawData read
 * them. Picking an item forwards its RawInfo to the IRawSelect given through setRawSelect.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IRawSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.item.RawOptionBookSearchItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 原材料搜索页面
 */
public class RawOptionBookSearchView implements IView, View.OnClickListener, IKeyboardInput {
    /**
     * Size of the reusable item pool; fillRawData indexes the pool from 0 to RAW_NUM_PER_PAGE - 1,
     * so this must not be smaller than RAW_NUM_PER_PAGE.
     */
    private static final int RAW_ITEM_NUM = 12;
    private static final int RAW_NUM_PER_PAGE = 12;
    private RawApplication application;
    private Platform platform;
    private MainActivity context;
    private LayoutInflater inflater;
    private FrameLayout dataContainer;
    private RawPaperModule rawPaperModule;
    private IExceptionHandler exceptionHandler;
    private ProgressBox progressBox;
    private IRawService rawService;
    private ObjectMapper objectMapper;

    private View rawSearchView;
    private Button returnBtn;
    private Button searchBtn;
    // 原材料左栏显示容器
    private LinearLayout leftListContainer;
    // 原材料右栏显示容器
    private LinearLayout rightListContainer;
    // 搜索关键字输入文本框
    private TextView searchTxt;
    private List<RawOptionBookSearchItem> rawOptionBookSearchItems = new ArrayList<RawOptionBookSearchItem>();

    // 键盘容器
    private LinearLayout keyWordContainer;
    // 键盘输入界面
    private SmallKeyboardView keyboardView;
    // 页号,如3/8,表示当前是第三页,共8页
    private TextView pageNoTxt;
    private Button prevBtn;
    private Button nextBtn;
    private Button clearBtn;
    private LinearLayout pageNoContainer;
    /**
     * Paging is 1-based; after a search pageCount is never below 1, even for zero results.
     */
    private int pageCount = 1;
    private int pageNo = 1;
    /**
     * Full result of the last successful search; null until one arrives.
     */
    private RawInfo[] rawInfos;
    
    private IRawSelect rawSelect;

    public RawOptionBookSearchView(RawApplication application, Platform platform, MainActivity context,
                                LayoutInflater inflater, FrameLayout dataContainer, RawPaperModule rawPaperModule) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.dataContainer = dataContainer;
        this.rawPaperModule = rawPaperModule;
        this.exceptionHandler = platform.getExceptionHandler();
        // Shared progress overlay from the main box register; the search worker shows and hides
        // it.
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.rawService = platform.getBeanFactory().getBean(IRawService.class);
        this.objectMapper = platform.getObjectMapper();

        // Runs last because initMainView and initRawListView use the inflater, platform and
        // application assigned above.
        init();
    }

    @Override
    public void init() {
        // Order matters: initButtonEvent needs the buttons that initMainView finds, and
        // initRawListView needs the two column containers.
        initMainView();
        initButtonEvent();
        initRawListView();
    }

    @Override
    public void initMainView() {
        rawSearchView = inflater.inflate(R.layout.rawpaper_book_search_view, null);
        // Inflated without a parent and then added to dataContainer; the screen stays in the
        // container and is shown or hidden through setVisibility.
        dataContainer.addView(rawSearchView);

        returnBtn = (Button) rawSearchView.findViewById(R.id.btn_return);
        searchBtn = (Button) rawSearchView.findViewById(R.id.btn_search);

        leftListContainer = (LinearLayout) rawSearchView.findViewById(R.id.left_list_container);
        rightListContainer = (LinearLayout) rawSearchView.findViewById(R.id.right_list_container);

        keyWordContainer = (LinearLayout) rawSearchView.findViewById(R.id.keyword_container);
        keyboardView = new SmallKeyboardView(application, inflater, keyWordContainer, (short) 1,
                this);

        searchTxt = (TextView) rawSearchView.findViewById(R.id.txt_search);
        keyboardView.setInputItem(searchTxt);

        pageNoContainer = (LinearLayout) rawSearchView.findViewById(R.id.page_no_container);
        pageNoTxt = (TextView) rawSearchView.findViewById(R.id.txt_page_no);
        prevBtn = (Button) rawSearchView.findViewById(R.id.btn_prev);
        nextBtn = (Button) rawSearchView.findViewById(R.id.btn_next);
        clearBtn = (Button) rawSearchView.findViewById(R.id.btn_clear);
    }

    private void initRawListView() {
        // Even indexes go to the left column and odd to the right: slot 0 is top-left, slot 1
        // top-right, slot 2 the second row's left, and so on.
        for (int i = 0; i < RAW_ITEM_NUM; i++) {
            RawOptionBookSearchItem rawItem = new RawOptionBookSearchItem(platform, inflater, this);
            rawOptionBookSearchItems.add(rawItem);
            if (i % 2 == 0) {
                leftListContainer.addView(rawItem.getItemView());
            } else {
                rightListContainer.addView(rawItem.getItemView());
            }
        }
    }

    /**
     * Page status is refreshed before the empty check, so an empty result still shows 1/1 with
     * both arrows hidden.
     */
    private void fillRawData() {
        refreshPageNoStatus();

        if (rawInfos == null || rawInfos.length <= 0) {
            return;
        } else {
            int limit = 0;
            // Example with 30 results: page 1 gives a limit of 12, while page 3 gives 36, which is
            // not below 30, so the limit becomes 30 and indexes 24 to 29 are drawn.
            if (pageNo * RAW_NUM_PER_PAGE < rawInfos.length) {
                limit = pageNo * RAW_NUM_PER_PAGE;
            } else {
                limit = rawInfos.length;
            }

            for (int i = (pageNo - 1) * RAW_NUM_PER_PAGE; i < limit; i++) {
                // Maps a result index to a pool slot: on page 3, result 24 goes to slot 0 and
                // result 29 to slot 5, and slots 6 to 11 keep the state resetRawListView left them
                // in.
                int index = i - (pageNo - 1) * RAW_NUM_PER_PAGE;
                renderRawItemView(rawOptionBookSearchItems.get(index), rawInfos[i]);
            }
        }
    }

    private void renderRawItemView(RawOptionBookSearchItem rawItem, RawInfo rawInfo) {
        rawItem.initWithRawInfo(rawInfo);
    }

    /**
     * With pageNo 1 and pageCount 1 both arrows hide, and on page 2 of 3 both show; hiding the
     * arrows is what keeps movePage within 1..pageCount.
     */
    private void refreshPageNoStatus() {
        if (pageNo == 1) {
            prevBtn.setVisibility(View.INVISIBLE);
        } else {
            prevBtn.setVisibility(View.VISIBLE);
        }

        if (pageNo == pageCount) {
            nextBtn.setVisibility(View.INVISIBLE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
        }

        if (pageCount == 0) {
            pageNoContainer.setVisibility(View.INVISIBLE);
            pageNoTxt.setVisibility(View.INVISIBLE);
        }

        // The text reads pageNo/pageCount, e.g. 3/8.
        pageNoTxt.setText(new StringBuilder(String.valueOf(pageNo)).append("/").append(pageCount).toString());
    }

    private void initButtonEvent() {
        returnBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every listener registered in initButtonEvent is a Button, so this cast holds.
        Button btn = (Button) v;

        if (btn == returnBtn) {
            // Switches the module back to the option book, then empties the keyword and hides the
            // clear button.
            rawPaperModule.switchOptionBookView();
            clearSearchTxt();
        } else if (btn == searchBtn) {
            confirmInput();
        } else if (btn == prevBtn) {
            movePage(-1);
        } else if (btn == nextBtn) {
            movePage(1);
        } else if (btn == clearBtn) {
            clearSearchTxt();
        }
    }

    /**
     * There is no bounds check here; step is +1 or -1, and the arrow visibility set in
     * refreshPageNoStatus keeps pageNo in range.
     */
    private void movePage(int step) {
        pageNo = pageNo + step;

        // Every slot is hidden first, so slots that are not refilled on a short last page stay
        // hidden.
        resetRawListView();
        fillRawData();
    }

    private void resetRawListView() {
        for (RawOptionBookSearchItem rawItem : rawOptionBookSearchItems) {
            rawItem.setVisibility(View.INVISIBLE);
        }
    }

    private void clearSearchTxt() {
        searchTxt.setText("");
        clearBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void confirmInput() {
        // Blank or whitespace-only input does nothing: no request is sent and the current results
        // are unchanged.
        if (inputValidated()) {
            final String keyword = String.valueOf(searchTxt.getText());
            // initView hides these, so they are revealed here before the results arrive.
            pageNoContainer.setVisibility(View.VISIBLE);
            pageNoTxt.setVisibility(View.VISIBLE);
            leftListContainer.setVisibility(View.VISIBLE);
            rightListContainer.setVisibility(View.VISIBLE);

            doSearch(keyword);
        }
    }

    private void doSearch(final String keyword) {
        // The request and parsing go through ThreadUtils.run, while rendering is posted back with
        // runOnUiThread because views may only be changed on the UI thread.
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    RemoteResult remoteResult = rawService.findRawInfosByKeyword(keyword);
                    // A null or unsuccessful result, or a null parse, renders nothing and leaves
                    // the previous results and page on screen; only the progress box is hidden.
                    if (remoteResult != null && remoteResult.isSuccess()) {
                        final RawInfo[] raws = objectMapper.readValue(remoteResult.getData(), RawInfo[].class);

                        if (raws != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    renderRawInfoView(raws);
                                }
                            });
                        }
                    }

                    progressBox.hide();
                } catch (Throwable t) {
                    progressBox.hide();
                    exceptionHandler.handlerException(t);
                }
            }
        });
    }

    private void renderRawInfoView(RawInfo[] raws) {
        try {
            resetRawListView();

            rawInfos = raws;
            if (rawInfos.length != 0) {
                // Ceiling division: 24 results give 2 pages and 25 give 3, while zero results
                // still give 1 page so the display reads 1/1.
                if (rawInfos.length % RAW_NUM_PER_PAGE == 0) {
                    pageCount = rawInfos.length / RAW_NUM_PER_PAGE;
                } else {
                    pageCount = (rawInfos.length / RAW_NUM_PER_PAGE) + 1;
                }
            } else {
                pageCount = 1;
            }

            // Each new search starts at page 1.
            pageNo = 1;

            fillRawData();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    private boolean inputValidated() {
        String keyword = String.valueOf(searchTxt.getText());

        return StringUtils.isNotBlank(keyword);
    }

    /**
     * IKeyboardInput callback that shows the clear button only while the keyword has non-blank
     * text.
     */
    @Override
    public void letterInput() {
        String input = String.valueOf(searchTxt.getText());
        if (StringUtils.isNotBlank(input)) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        rawSearchView.setVisibility(visibility);
    }

    /**
     * Returns the screen to its pre-search look before it is shown; rawInfos, pageNo and pageCount
     * are left as they are, and the next search overwrites them.
     */
    public void initView() {
        searchTxt.setText("");
        clearBtn.setVisibility(View.INVISIBLE);
        prevBtn.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
        pageNoContainer.setVisibility(View.INVISIBLE);
        pageNoTxt.setVisibility(View.INVISIBLE);
        leftListContainer.setVisibility(View.INVISIBLE);
        rightListContainer.setVisibility(View.INVISIBLE);
    }
    
    public void setRawOptionBookView(RawOptionBookView rawOptionBookView) {
    }
    
    /**
     * Must be set before any item can be picked, because selectRawItem calls it with no null
     * check.
     */
    public void setRawSelect(IRawSelect rawSelect) {
        this.rawSelect = rawSelect;
    }
    
    /**
     * Forwards the picked item's RawInfo to the current selector.
     */
    public void selectRawItem(RawOptionBookSearchItem rawOptionBookSearchItem) {
        rawSelect.selectRawInfo(rawOptionBookSearchItem.getRawInfo());
    }
}
