/*
 * Shows stock details for one raw material in one warehouse. The constructor gathers a storage
 * service, JSON mapper, progress box and exception handler from the platform and application,
 * links itself to a search box, and inflates its layout into the given container.
 * initWithCurrentStore is the load entry point: it hands the remote fetch to ThreadUtils.run,
 * decodes the reply as a RawPaperDetail array, then on the UI thread fills the header through
 * renderDetailHeader and binds the rows to the list adapter. Every view field is set by
 * initMainView, so the other methods assume construction has finished.
 */
package com.elnolin.rerp.rawbook.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.storage.adapter.StorageDetailAdapter;
import com.elnolin.rerp.rawbook.storage.box.StorageSearchBox;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Date;

public class StorageDetailView implements IView {
    /**
     * Filled with the raw material name from CurrentStore on each load and blanked by reset.
     */
    private TextView nameTxt;

    // 库存盘点时间
    private TextView inventoryTimeTxt;

    // 入库
    private TextView totalInlibraryTxt; // 入库总数量

    /**
     * Set from lastStoreNum and lastStoreWeightNum, using the store units rather than the buy
     * units.
     */
    private TextView inventoryNumTxt;// 盘存总数量

    // 出库
    private TextView totalOutlibraryTxt; // 出库总数量

    // 损坏
    private TextView totalDamageTxt;

    // 调整
    private TextView totalAdjustTxt;

    // 自动扣料
    private TextView automaticConsumedTxt;

    // 库存应有
    private TextView storageShouldTxt;

    /**
     * Gets storageDetailAdapter only after the first successful load, so it stays empty until
     * then.
     */
    private ListView contentList;

    private LayoutInflater inflater;
    private View detailView;
    private FrameLayout viewContainer;
    /**
     * Used both for string resources and for runOnUiThread, which posts view updates back to the
     * Android UI thread.
     */
    private MainActivity context;

    private IStorageService storageService;
    private ObjectMapper objectMapper;
    private ProgressBox progressBox;

    private IExceptionHandler exceptionHandler;

    /**
     * Holds a back-reference to this view, handed over in the constructor.
     */
    private StorageSearchBox storageSearchBox;

    /**
     * Created once in initMainView and reused by every load; each load replaces its rows rather
     * than building a new adapter.
     */
    private StorageDetailAdapter storageDetailAdapter;

    /**
     * Assignment order matters: inflater and viewContainer must be set before init runs, because
     * initMainView reads both.
     */
    public StorageDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer) {
        this.context = context;
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        this.storageService = platform.getBeanFactory().getBean(IStorageService.class);
        this.objectMapper = platform.getObjectMapper();
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.exceptionHandler = platform.getExceptionHandler();
        this.storageSearchBox = application.getRawBoxRegister().getStorageSearchBox(getClass());
        // The search box gets this reference before init, so at that moment none of the view
        // fields have been looked up yet.
        this.storageSearchBox.setStorageDetailView(this);
        init();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // 构建视图
        initMainView();
    }

    /**
     * Inflates with a null parent and then adds the result to the container by hand. A second call
     * would add another copy and point every field at the newest one.
     */
    @Override
    public void initMainView() {
        this.detailView = this.inflater.inflate(R.layout.storage_detail_view, null);
        this.viewContainer.addView(this.detailView);
        this.contentList = (ListView) this.detailView.findViewById(R.id.content_list);
        this.nameTxt = (TextView) this.detailView.findViewById(R.id.txt_name);
        this.inventoryTimeTxt = (TextView) this.detailView.findViewById(R.id.txt_inventory_time);
        this.inventoryNumTxt = (TextView) this.detailView.findViewById(R.id.txt_inventory_num);
        this.totalInlibraryTxt = (TextView) this.detailView.findViewById(R.id.txt_total_inlibrary);
        this.totalOutlibraryTxt = (TextView) this.detailView.findViewById(R.id.txt_total_outlibrary);
        this.totalDamageTxt = (TextView) this.detailView.findViewById(R.id.txt_total_damage);
        this.totalAdjustTxt = (TextView) this.detailView.findViewById(R.id.txt_total_adjust);
        this.storageShouldTxt = (TextView) this.detailView.findViewById(R.id.txt_storage_should);
        this.automaticConsumedTxt = (TextView) this.detailView.findViewById(R.id.txt_automatic_consumed);
        // Built after the list is found but not attached here; initWithCurrentStore calls
        // setAdapter once data arrives.
        storageDetailAdapter = new StorageDetailAdapter(this.inflater, this);
    }

    /**
     * A null store does nothing: no progress box, no request, and the screen keeps whatever it
     * showed before.
     */
    public void initWithCurrentStore(final CurrentStore currentStore) {
        // 查询详细信息
        if (currentStore != null) {
            ThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The progress box shows before the blocking remote call and is hidden
                        // straight after it returns, so it is already gone while the reply is
                        // decoded.
                        progressBox.show();
                        // The query key is the raw id, the warehouse id and the last stocktake
                        // time, all taken from the same CurrentStore that is later used for the
                        // header.
                        RemoteResult remoteResult = storageService.getDetailList(currentStore.getRawId(), currentStore.getWarehouseId(), currentStore.getLastStoreTime());
                        progressBox.hide();
                        // A null or unsuccessful result leaves the header and list unchanged, and
                        // no error reaches the handler.
                        if (remoteResult != null && remoteResult.isSuccess()) {
                            // Decoding runs on the background path. A parse failure jumps to the
                            // outer catch, which calls hide a second time before reporting the
                            // error.
                            final RawPaperDetail[] rawPaperDetails = objectMapper.readValue(remoteResult.getData(), RawPaperDetail[].class);
                            // View changes are posted to the UI thread because Android views may
                            // only be touched there.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The header is rendered before the list, so it still
                                        // updates even if the adapter call below throws.
                                        renderDetailHeader(currentStore);//设置详情头
                                        // A null or zero-length array becomes a fresh empty array,
                                        // so the adapter always gets a non-null array together
                                        // with the store.
                                        if (rawPaperDetails != null && rawPaperDetails.length > 0) {
                                            storageDetailAdapter.setRawPaperDetails(rawPaperDetails, currentStore);
                                        } else {
                                            storageDetailAdapter.setRawPaperDetails(new RawPaperDetail[0], currentStore);
                                        }
                                        // Setting the adapter on every load rebinds the list and
                                        // makes it redraw with the new rows.
                                        contentList.setAdapter(storageDetailAdapter);
                                    } catch (Throwable e) {
                                        // Errors here only need reporting, because the progress
                                        // box was hidden before this task was posted.
                                        exceptionHandler.handlerException(e);
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // Needed because an exception from getDetailList skips the hide call after
                        // it, which would leave the progress box showing.
                        progressBox.hide();
                        exceptionHandler.handlerException(e);
                    }
                }
            });
        }
    }

    /**
     * 渲染详情头
     */
    private void renderDetailHeader(CurrentStore currentStore) {
        // Each block below picks one of four outputs from a count and a weight, treating null the
        // same as zero. With inNum 5 and inWeightNum 120 it shows 5 plus the buy unit, then "/",
        // then 120 plus the weight buy unit. With inNum 5 and weight null it shows only 5 plus the
        // buy unit. With both zero it shows the "nothing" string. A null unit string would appear
        // as the text "null" through concatenation.
        this.nameTxt.setText(currentStore.getRawName());
        // 盘点时间
        if (currentStore.getLastStoreTime() == null || NumberUtils.isZero(currentStore.getLastStoreTime())) {
            // A null or zero time means no stocktake yet, so the "never stored" string is shown
            // instead of a date.
            this.inventoryTimeTxt.setText(context.getString(R.string.never_store));
        } else {
            // The value goes through new Date, which reads it as milliseconds since the epoch,
            // then through DateUtils.DATETIME_FORMAT2. A format object held in a static field is
            // shared by every caller of that field.
            this.inventoryTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(currentStore.getLastStoreTime())));
        }
        //总入库
        if (currentStore.getInNum() != null && !NumberUtils.isZero(currentStore.getInNum()) && currentStore.getInWeightNum() != null && !NumberUtils.isZero(currentStore.getInWeightNum())) {
            // Incoming stock uses getBuyAccount and getWeightBuyAccount. Outgoing, damage,
            // adjustment and automatic-consumption figures use the same buy units.
            this.totalInlibraryTxt.setText(String.valueOf(currentStore.getInNum()) + currentStore.getBuyAccount()
                    + "/" + String.valueOf(currentStore.getInWeightNum()) + currentStore.getWeightBuyAccount());
        } else if (currentStore.getInNum() != null && !NumberUtils.isZero(currentStore.getInNum()) && (currentStore.getInWeightNum() == null || NumberUtils.isZero(currentStore.getInWeightNum()))) {
            this.totalInlibraryTxt.setText(String.valueOf(currentStore.getInNum()) + currentStore.getBuyAccount());
        } else if (currentStore.getInWeightNum() != null && !NumberUtils.isZero(currentStore.getInWeightNum()) && (currentStore.getInNum() == null || NumberUtils.isZero(currentStore.getInNum()))) {
            this.totalInlibraryTxt.setText(String.valueOf(currentStore.getInWeightNum()) + currentStore.getWeightBuyAccount());
        } else {
            this.totalInlibraryTxt.setText(context.getString(R.string.nothing));
        }
        // 盘存总数量
        if (currentStore.getLastStoreNum() != null && !NumberUtils.isZero(currentStore.getLastStoreNum()) && currentStore.getLastStoreWeightNum() != null && !NumberUtils.isZero(currentStore.getLastStoreWeightNum())) {
            this.inventoryNumTxt.setText(String.valueOf(currentStore.getLastStoreNum()) + currentStore.getStoreAccount()
                    + "/" + String.valueOf(currentStore.getLastStoreWeightNum()) + currentStore.getWeightStoreAccount());
        } else if (currentStore.getLastStoreNum() != null && !NumberUtils.isZero(currentStore.getLastStoreNum()) && (currentStore.getLastStoreWeightNum() == null || NumberUtils.isZero(currentStore.getLastStoreWeightNum()))) {
            this.inventoryNumTxt.setText(String.valueOf(currentStore.getLastStoreNum()) + currentStore.getStoreAccount());
        } else if (currentStore.getLastStoreWeightNum() != null && !NumberUtils.isZero(currentStore.getLastStoreWeightNum()) && (currentStore.getLastStoreNum() == null || NumberUtils.isZero(currentStore.getLastStoreNum()))) {
            this.inventoryNumTxt.setText(String.valueOf(currentStore.getLastStoreWeightNum()) + currentStore.getWeightStoreAccount());
        } else {
            this.inventoryNumTxt.setText(context.getString(R.string.nothing));
        }
        //总出库
        if (currentStore.getOutNum() != null && !NumberUtils.isZero(currentStore.getOutNum()) && currentStore.getOutWeightNum() != null && !NumberUtils.isZero(currentStore.getOutWeightNum())) {
            // String concatenation turns getOutWeightNum into text here, which gives the same
            // result as the String.valueOf calls in the other blocks.
            this.totalOutlibraryTxt.setText(String.valueOf(currentStore.getOutNum()) + currentStore.getBuyAccount() + "/" + currentStore.getOutWeightNum() + currentStore.getWeightBuyAccount());
        } else if (currentStore.getOutNum() != null && !NumberUtils.isZero(currentStore.getOutNum()) && (currentStore.getOutWeightNum() == null || NumberUtils.isZero(currentStore.getOutWeightNum()))) {
            this.totalOutlibraryTxt.setText(String.valueOf(currentStore.getOutNum()) + currentStore.getBuyAccount());
        } else if (currentStore.getOutWeightNum() != null && !NumberUtils.isZero(currentStore.getOutWeightNum()) && (currentStore.getOutNum() == null || NumberUtils.isZero(currentStore.getOutNum()))) {
            this.totalOutlibraryTxt.setText(String.valueOf(currentStore.getOutWeightNum()) + currentStore.getWeightBuyAccount());
        } else {
            this.totalOutlibraryTxt.setText(context.getString(R.string.nothing));
        }
        //总损坏
        if (currentStore.getDamageNum() != null && !NumberUtils.isZero(currentStore.getDamageNum()) && currentStore.getDamageWeightNum() != null && !NumberUtils.isZero(currentStore.getDamageWeightNum())) {
            this.totalDamageTxt.setText(String.valueOf((currentStore.getDamageNum())) + currentStore.getBuyAccount() + "/" + String.valueOf(currentStore.getDamageWeightNum()) + currentStore.getWeightBuyAccount());
        } else if (currentStore.getDamageNum() != null && !NumberUtils.isZero(currentStore.getDamageNum()) && (currentStore.getDamageWeightNum() == null || NumberUtils.isZero(currentStore.getDamageWeightNum()))) {
            this.totalDamageTxt.setText(String.valueOf((currentStore.getDamageNum())) + currentStore.getBuyAccount());
        } else if (currentStore.getDamageWeightNum() != null && !NumberUtils.isZero(currentStore.getDamageWeightNum()) && (currentStore.getDamageNum() == null || NumberUtils.isZero(currentStore.getDamageNum()))) {
            this.totalDamageTxt.setText(String.valueOf((currentStore.getDamageWeightNum())) + currentStore.getWeightBuyAccount());
        } else {
            this.totalDamageTxt.setText(context.getString(R.string.nothing));
        }
        //总调整
        if (currentStore.getChangeNum() != null && !NumberUtils.isZero(currentStore.getChangeNum()) && currentStore.getChangeWeightNum() != null && !NumberUtils.isZero(currentStore.getChangeWeightNum())) {
            this.totalAdjustTxt.setText(String.valueOf(currentStore.getChangeNum()) + currentStore.getBuyAccount() + "/" + String.valueOf(currentStore.getChangeWeightNum()) + currentStore.getWeightBuyAccount());
        } else if (currentStore.getChangeNum() != null && !NumberUtils.isZero(currentStore.getChangeNum()) && (currentStore.getChangeWeightNum() == null || NumberUtils.isZero(currentStore.getChangeWeightNum()))) {
            this.totalAdjustTxt.setText(String.valueOf(currentStore.getChangeNum()) + currentStore.getBuyAccount());
        } else if (currentStore.getChangeWeightNum() != null && !NumberUtils.isZero(currentStore.getChangeWeightNum()) && (currentStore.getChangeNum() == null || NumberUtils.isZero(currentStore.getChangeNum()))) {
            this.totalAdjustTxt.setText(String.valueOf(currentStore.getChangeWeightNum()) + currentStore.getWeightBuyAccount());
        } else {
            this.totalAdjustTxt.setText(context.getString(R.string.nothing));
        }
        //库存应有
        if (currentStore.getNum() != null && !NumberUtils.isZero(currentStore.getNum()) && currentStore.getWeightNum() != null && !NumberUtils.isZero(currentStore.getWeightNum())) {
            // The expected stock, like the stocktake count above, uses getStoreAccount and
            // getWeightStoreAccount instead of the buy units.
            this.storageShouldTxt.setText(String.valueOf(currentStore.getNum()) + currentStore.getStoreAccount() + "/" + String.valueOf(currentStore.getWeightNum()) + currentStore.getWeightStoreAccount());
        } else if (currentStore.getNum() != null && !NumberUtils.isZero(currentStore.getNum()) && (currentStore.getWeightNum() == null || NumberUtils.isZero(currentStore.getWeightNum()))) {
            this.storageShouldTxt.setText(String.valueOf(currentStore.getNum()) + currentStore.getStoreAccount());
        } else if (currentStore.getWeightNum() != null && !NumberUtils.isZero(currentStore.getWeightNum()) && (currentStore.getNum() == null || NumberUtils.isZero(currentStore.getNum()))) {
            this.storageShouldTxt.setText(String.valueOf(currentStore.getWeightNum()) + currentStore.getWeightStoreAccount());
        } else {
            this.storageShouldTxt.setText(context.getString(R.string.nothing));
        }

        //自动扣料
        if (currentStore.getConSumeNum() != null && !NumberUtils.isZero(currentStore.getConSumeNum()) && currentStore.getConSumeWeightNum() != null && !NumberUtils.isZero(currentStore.getConSumeWeightNum())) {
            this.automaticConsumedTxt.setText(String.valueOf(currentStore.getConSumeNum()) + currentStore.getBuyAccount() + "/" + String.valueOf(currentStore.getConSumeWeightNum()) + currentStore.getWeightBuyAccount());
        } else if (currentStore.getConSumeNum() != null && !NumberUtils.isZero(currentStore.getConSumeNum()) && (currentStore.getConSumeWeightNum() == null || NumberUtils.isZero(currentStore.getConSumeWeightNum()))) {
            this.automaticConsumedTxt.setText(String.valueOf(currentStore.getConSumeNum()) + currentStore.getBuyAccount());
        } else if (currentStore.getConSumeWeightNum() != null && !NumberUtils.isZero(currentStore.getConSumeWeightNum()) && (currentStore.getConSumeNum() == null || NumberUtils.isZero(currentStore.getConSumeNum()))) {
            this.automaticConsumedTxt.setText(String.valueOf(currentStore.getConSumeWeightNum()) + currentStore.getWeightBuyAccount());
        } else {
            this.automaticConsumedTxt.setText(context.getString(R.string.nothing));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inflated root is toggled; its child views keep their own visibility.
        this.detailView.setVisibility(visibility);
    }

    /**
     * Blanks every header text but leaves the list adapter and its rows in place, so old detail
     * rows stay visible until the next load replaces them.
     */
    public void reset() {
        this.nameTxt.setText("");
        this.automaticConsumedTxt.setText("");
        this.inventoryNumTxt.setText("");
        this.inventoryTimeTxt.setText("");
        this.storageShouldTxt.setText("");
        this.totalAdjustTxt.setText("");
        this.totalDamageTxt.setText("");
        this.totalInlibraryTxt.setText("");
        this.totalOutlibraryTxt.setText("");
    }
}
