/*
 * Base for the raw-material book screen, with a parent and child category list and a paged set of
 * raw-material item widgets. initDataView fetches the categories through IRawService, stores them
 * in ICacheService, shows the parent categories and loads the first category's materials.
 * Selecting a category through kindRawSelect either opens its sub-category list or loads that
 * category's materials. Remote calls and JSON decoding with the shared ObjectMapper run inside
 * ThreadUtils.run, and widget updates are posted through the activity's runOnUiThread. Subclasses
 * supply the root view, the item widgets, and the drawing of a single item, the first item and the
 * reset states.
 */
package com.elnolin.rerp.rawbook.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.item.AbstractRawItem;
import com.elnolin.rerp.rawbook.raw.adapter.KindRawAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRawBookView implements IView, IDataInit,
        View.OnClickListener {
    /**
     * fillRawData slices pages with RAW_NUM_PER_PAGE while renderRawInfoView counts pages with
     * RAW_ITEM_NUM. Both are 24, and they must stay equal or the page count will not match the
     * last slice.
     */
    protected static final int RAW_NUM_PER_PAGE = 24;
    protected static final int RAW_ITEM_NUM = 24;

    protected MainActivity context;
    protected LayoutInflater inflater;
    protected Platform platform;
    protected View rawBookView;
    protected FrameLayout dataContainer;

    protected ObjectMapper objectMapper;
    protected IRawService rawService;
    protected ICacheService cacheService;

    protected ProgressBox progressBox;
    protected IExceptionHandler exceptionHandler;

    protected KindRawAdapter parentKindRawAdapter;
    protected KindRawAdapter subKindRawAdapter;
    protected ListView parentKindRawListView;
    protected ListView subKindRawListView;
    protected TextView kindRawNameTxt;
    protected Button prevBtn;
    protected FrameLayout pageNumContainer;
    protected TextView pageNoTxt;
    protected Button nextBtn;
    protected Button searchBtn;
    /**
     * Reusable item widgets for one page, which fillRawData addresses by slot 0..23. The list must
     * hold RAW_NUM_PER_PAGE entries before a full page is shown, and this class never adds to it
     * itself.
     */
    protected List<AbstractRawItem> rawItems = new ArrayList<AbstractRawItem>();
    /**
     * Both counters are 1-based: pageNo runs from 1 to pageCount, and pageCount is at least 1 even
     * for a category with no materials.
     */
    protected int pageCount = 1;
    protected int pageNo = 1;
    protected RawInfo[] rawInfos;
    protected RawInfo rawInfo;
    protected KindRaw kindRaw;

    public AbstractRawBookView(RawApplication application, Platform platform,
                               MainActivity context, LayoutInflater inflater, FrameLayout dataContainer) {
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.dataContainer = dataContainer;
        this.objectMapper = platform.getObjectMapper();
        this.rawService = platform.getBeanFactory().getBean(IRawService.class);
        this.cacheService = platform.getBeanFactory().getBean(
                ICacheService.class);

        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.exceptionHandler = platform.getExceptionHandler();

        // init runs while this constructor is still executing, before the subclass constructor
        // body. rawBookView must therefore already be available to initMainView, which looks up
        // every widget inside it.
        init();
    }

    @Override
    public void init() {
        // Order matters: initButtonEvent registers listeners on buttons that initMainView looks
        // up, so reversing them would reach null buttons.
        initMainView();
        initRawListView();
        initButtonEvent();
        initDataObject();
    }

    @Override
    public void initMainView() {
        parentKindRawListView = (ListView) rawBookView
                .findViewById(R.id.parent_kind_raw_list_view);
        subKindRawListView = (ListView) rawBookView
                .findViewById(R.id.sub_kind_raw_list_view);
        kindRawNameTxt = (TextView) rawBookView
                .findViewById(R.id.txt_kindraw_name);
        pageNoTxt = (TextView) rawBookView.findViewById(R.id.txt_page_no);
        prevBtn = (Button) rawBookView.findViewById(R.id.btn_prev);
        nextBtn = (Button) rawBookView.findViewById(R.id.btn_next);
        searchBtn = (Button) rawBookView.findViewById(R.id.btn_search);
        pageNumContainer = (FrameLayout) rawBookView.findViewById(R.id.page_num_container);
    }

    private void initDataObject() {
        parentKindRawAdapter = new KindRawAdapter(inflater, this);
        subKindRawAdapter = new KindRawAdapter(inflater, this);
    }

    protected abstract void initRawListView();

    protected void initButtonEvent() {
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the three buttons registered in initButtonEvent use this listener, so the cast
            // holds. Any exception from paging goes to the exception handler instead of
            // propagating out of the click.
            Button btn = (Button) v;
            if (btn == prevBtn) {
                movePage(-1);
            } else if (btn == nextBtn) {
                movePage(1);
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    private void movePage(int step) {
        // No range check is done here. pageNo stays within 1..pageCount because
        // refreshPageNoStatus hides the previous button on page 1 and the next button on the last
        // page, and invisible views receive no touches.
        pageNo += step;
        // Resetting first covers the slots that fillRawData does not rewrite on a short last page.
        resetRawListView();
        fillRawData();
    }

    private void fillRawData() {
        refreshPageNoStatus();
        // The page indicator is refreshed even for an empty category; with no materials nothing
        // else is drawn.
        if (rawInfos == null || rawInfos.length <= 0) {
            return;
        }

        // The detail area always shows the category's first material, whatever page is open.
        renderFirstRawInfoView(rawInfos[0]);

        int end = 0;

        // end is the exclusive upper index of this page's slice. With 50 materials, page 2 gives
        // end 48, so indexes 24..47 map to slots 0..23. Page 3 gives 72, which is not below 50, so
        // end is 50 and indexes 48..49 fill slots 0 and 1.
        if (pageNo * RAW_NUM_PER_PAGE < rawInfos.length) {
            end = pageNo * RAW_NUM_PER_PAGE;
        } else {
            end = rawInfos.length;
        }

        for (int i = (pageNo - 1) * RAW_NUM_PER_PAGE; i < end; i++) {
            int pageIndex = i - (pageNo - 1) * RAW_NUM_PER_PAGE;
            RawInfo rawInfo = rawInfos[i];
            renderRawItemView(rawItems.get(pageIndex), rawInfo);
        }
    }

    private void refreshPageNoStatus() {
        pageNumContainer.setVisibility(View.VISIBLE);
        // With a single page both conditions hold, so both arrows are hidden. The label then
        // reads, for example, "2/3".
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

        pageNoTxt.setText(new StringBuilder(String.valueOf(pageNo)).append(
                "/").append(pageCount).toString());
    }

    /**
     * 原料分类选中。
     * <p>
     * 更新原料列表。
     * </p>
     *
     * @param data
     */
    public void kindRawSelect(KindRaw data) {
        // A null selection is ignored.
        if (data != null) {
            if (data.isHasChildren()) {
                List<KindRaw> kindRaws = cacheService
                        .getSubKindRawsByParentId(data.getId());
                // If the cache has no sub-categories for a category flagged as having children,
                // the view is left unchanged.
                if (kindRaws != null && !kindRaws.isEmpty()) {
                    subKindRawAdapter.setKindRaws(kindRaws);
                    subKindRawListView.setAdapter(subKindRawAdapter);

                    // The sub-category list takes the place of the parent list; selecting a leaf
                    // category switches back to the parent list.
                    parentKindRawListView.setVisibility(View.INVISIBLE);
                    subKindRawListView.setVisibility(View.VISIBLE);
                }
            } else {
                parentKindRawListView.setVisibility(View.VISIBLE);
                subKindRawListView.setVisibility(View.INVISIBLE);

                rendeRawInfoView(data);
            }
        }
    }

    /**
     * 渲染原料信息内容。
     *
     * @param data
     */
    private void rendeRawInfoView(final KindRaw data) {
        // Fetching and decoding run inside ThreadUtils.run, and drawing is handed to
        // renderRawInfoView, which posts to the UI thread. A null or unsuccessful result draws
        // nothing, so the previous materials stay on screen.
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    // 获取原料列表。
                    RemoteResult rawResult = rawService
                            .getRawInfoListByKindRawId(data.getId());
                    if (rawResult != null && rawResult.isSuccess()) {
                        RawInfo[] raws = objectMapper.readValue(
                                rawResult.getData(), RawInfo[].class);
                        // 渲染原料内容。
                        renderRawInfoView(data, raws);

                    }
                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    // Because it is hidden in finally, the progress box closes on failure as well
                    // as on success.
                    progressBox.hide();
                }
            }
        });
    }

    @Override
    public void initDataView() {
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {

                try {
                    progressBox.show();
                    // 获取分类信息
                    RemoteResult kindRawResult = rawService.getKindRawList();
                    if (kindRawResult != null && kindRawResult.isSuccess()) {
                        KindRaw[] kindRaws = objectMapper.readValue(
                                kindRawResult.getData(), KindRaw[].class);
                        // The cache is loaded before the parent categories are read from it, and
                        // kindRawSelect later asks the same cache for sub-categories.
                        cacheService.initKindRawData(kindRaws);
                        // 根据分类信息展示内容
                        List<KindRaw> kindRawList = cacheService
                                .getParentKindRaws();
                        // 自动获取一个分类的原料列表，展示第一个原料的内容。
                        if (kindRawList != null && !kindRawList.isEmpty()) {
                            // The first parent category is loaded automatically, in the same way
                            // rendeRawInfoView loads a chosen one.
                            KindRaw kindRaw = kindRawList.get(0);
                            // 渲染分类列表
                            renderKindRawView(kindRawList);
                            // 获取原料列表。
                            RemoteResult rawResult = rawService
                                    .getRawInfoListByKindRawId(kindRaw.getId());
                            if (rawResult != null && rawResult.isSuccess()) {
                                RawInfo[] raws = objectMapper.readValue(
                                        rawResult.getData(), RawInfo[].class);
                                // 渲染原料内容。
                                renderRawInfoView(kindRaw, raws);

                            }
                        } else {
                            // 渲染分类列表。
                            renderKindRawView(kindRawList);

                            // With no categories the screen is cleared: the page indicator is
                            // hidden, the title is emptied, and both the item area and the detail
                            // area are reset.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pageNumContainer.setVisibility(View.INVISIBLE);
                                    kindRawNameTxt.setText("");
                                    resetRawListView();
                                    resetRawDetailView();
                                }
                            });
                        }
                    }

                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    progressBox.hide();
                }
            }
        });
    }

    /**
     * 渲染分类内容
     *
     * @param kindRawList
     */
    protected void renderKindRawView(final List<KindRaw> kindRawList) {
        // The adapter and list view are updated inside a posted runnable, and the list is handed
        // to the adapter before the adapter is set on the view.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentKindRawAdapter.setKindRaws(kindRawList);
                parentKindRawListView.setAdapter(parentKindRawAdapter);
            }
        });
    }

    /**
     * 渲染原料列表。
     *
     * @param kind
     * @param raws
     */
    protected void renderRawInfoView(final KindRaw kind, final RawInfo[] raws) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The paging state is written inside this UI-thread runnable, the same thread on
                // which onClick and fillRawData read it. kind must be non-null because its name is
                // read next.
                kindRaw = kind;
                kindRawNameTxt.setText(kindRaw.getName());
                // 重置原料列表
                resetRawListView();
                // 获取原料列表
                rawInfos = raws;

                // pageCount is a ceiling division by 24: 48 materials give 2 pages and 50 give 3.
                // An empty array still counts as 1 page, so the label reads "1/1". raws must be
                // non-null.
                if (rawInfos.length == 0) {
                    pageCount = 1;
                } else {
                    if (rawInfos.length % RAW_ITEM_NUM == 0) {
                        pageCount = rawInfos.length / RAW_ITEM_NUM;
                    } else {
                        pageCount = rawInfos.length / RAW_ITEM_NUM + 1;
                    }
                }
                // A newly loaded category always opens at page 1.
                pageNo = 1;
                // 填充原料
                fillRawData();
            }
        });
    }

    /**
     * 渲染选择的原料信息。
     */
    protected abstract void renderFirstRawInfoView(RawInfo rawInfo);

    /**
     * 渲染原料信息。
     *
     * @param rawInfo
     */
    protected abstract void renderRawItemView(AbstractRawItem rawItem,
                                              RawInfo rawInfo);

    /**
     * 重置原料列表控件
     */
    protected abstract void resetRawListView();

    /**
     * 重置原料内容控件 。
     */
    protected abstract void resetRawDetailView();

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the whole book view, including the category lists and the paging bar.
        rawBookView.setVisibility(visibility);
    }
}
