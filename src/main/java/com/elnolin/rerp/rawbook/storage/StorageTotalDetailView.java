/*
 * Shows the detail panel for one CurrentStore: a header with the material name and stock quantity,
 * and a list of RawPaperDetail rows supplied by a reused adapter. initWithCurrentStore requests
 * the detail rows by raw id, warehouse id and last store time. It parses the JSON array and then,
 * on the UI thread, fills the header and attaches the adapter. reset clears only the header text.
 * The view registers itself with the StorageSearchBox fetched for its class.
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
import com.elnolin.rerp.rawbook.storage.adapter.StorageTotalDetailAdapter;
import com.elnolin.rerp.rawbook.storage.box.StorageSearchBox;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class StorageTotalDetailView implements IView {

    private MainActivity context;

    private LayoutInflater inflater;

    private View detailView;

    private FrameLayout viewContainer;

    private TextView storageShouldTxt;

    private TextView nameTxt;

    private TextView rawNameTxt;

    private ListView contentList;

    private StorageTotalDetailAdapter storageTotalDetailAdapter;

    private IStorageService storageService;

    private ProgressBox progressBox;

    private IExceptionHandler exceptionHandler;

    private ObjectMapper objectMapper;

    private StorageSearchBox storageSearchBox;

    public StorageTotalDetailView(RawApplication application, Platform platform,
                                  MainActivity context, LayoutInflater inflater, FrameLayout viewContainer) {
        this.context = context;
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        this.storageService = platform.getBeanFactory().getBean(IStorageService.class);
        this.objectMapper = platform.getObjectMapper();
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.exceptionHandler = platform.getExceptionHandler();
        // The search box is fetched with this class as its key and given a reference to this view.
        storageSearchBox = application.getRawBoxRegister().getStorageSearchBox(getClass());
        storageSearchBox.setStorageTotalDetailView(this);
        init();
    }

    @Override
    public void init() {
        initMainView();
        // reset comes after initMainView because it writes to the text views found there.
        reset();
    }

    @Override
    public void initMainView() {
        detailView = inflater.inflate(R.layout.storage_total_detail_view, null);
        viewContainer.addView(detailView);
        contentList = (ListView) detailView.findViewById(R.id.content_list);
        nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
        rawNameTxt = (TextView) detailView.findViewById(R.id.txt_raw_name);
        storageShouldTxt = (TextView) detailView.findViewById(R.id.txt_storage_should);
        // A single adapter is created here and refilled for every record.
        storageTotalDetailAdapter = new StorageTotalDetailAdapter(inflater, this);
    }

    public void initWithCurrentStore(final CurrentStore currentStore) {
        // A null store does nothing, so the panel keeps whatever it showed before.
        if (currentStore != null) {
            // Sets the caller's CurrentStore time to 0 before the request, so the detail request
            // always sends 0 and the object keeps 0 afterwards.
            currentStore.setLastStoreTime(0L);
            ThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressBox.show();
                        RemoteResult remoteResult = storageService.getDetailList(
                                currentStore.getRawId(), currentStore.getWarehouseId(),
                                currentStore.getLastStoreTime());
                        // The progress box is hidden as soon as the request returns, before
                        // parsing; the catch block hides it again if anything fails.
                        progressBox.hide();
                        // A null or failed result leaves both the header and the list unchanged.
                        if (remoteResult != null && remoteResult.isSuccess()) {
                            final RawPaperDetail[] rawPaperDetails = objectMapper.readValue(
                                    remoteResult.getData(), RawPaperDetail[].class);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        renderDetailHeader(currentStore);
                                        // A null or empty result is replaced by an empty array, so
                                        // the adapter shows no rows instead of the previous
                                        // record's rows.
                                        if (rawPaperDetails != null && rawPaperDetails.length > 0) {
                                            storageTotalDetailAdapter.setRawPaperDetails(
                                                    rawPaperDetails, currentStore);
                                        } else {
                                            storageTotalDetailAdapter.setRawPaperDetails(
                                                    new RawPaperDetail[0], currentStore);
                                        }
                                        contentList.setAdapter(storageTotalDetailAdapter);
                                    } catch (Throwable t) {
                                        exceptionHandler.handlerException(t);
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        progressBox.hide();
                        exceptionHandler.handlerException(t);
                    }
                }
            });
        }
    }

    /**
     * A null value and zero are treated the same for both quantities. With count 5 and weight 20,
     * the text is "5" plus the count unit, "/", then "20" plus the weight unit. With only weight
     * 20, it is "20" plus the weight unit. With neither, it is the R.string.nothing text.
     */
    private void renderDetailHeader(CurrentStore currentStore) {
        if (currentStore != null) {
            nameTxt.setText(currentStore.getRawName());
            rawNameTxt.setText(currentStore.getRawName());
            if (currentStore.getNum() == null || NumberUtils.isZero(currentStore.getNum())) {
                if (currentStore.getWeightNum() == null
                        || NumberUtils.isZero(currentStore.getWeightNum())) {
                    storageShouldTxt.setText(context.getString(R.string.nothing));
                } else {
                    storageShouldTxt.setText(String.valueOf(currentStore.getWeightNum())
                            + currentStore.getWeightStoreAccount());
                }
            } else {
                if (currentStore.getWeightNum() == null
                        || NumberUtils.isZero(currentStore.getWeightNum())) {
                    storageShouldTxt.setText(String.valueOf(currentStore.getNum())
                            + currentStore.getStoreAccount());
                } else {
                    storageShouldTxt.setText(String.valueOf(currentStore.getNum())
                            + currentStore.getStoreAccount() + "/" + ""
                            + String.valueOf(currentStore.getWeightNum())
                            + currentStore.getWeightStoreAccount());
                }
            }

        } else {
            storageShouldTxt.setText("");
            nameTxt.setText("");
            rawNameTxt.setText("");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        detailView.setVisibility(visibility);
    }

    /**
     * Clears only the header text; the adapter and its rows keep their current data.
     */
    public void reset() {
        storageShouldTxt.setText("");
        nameTxt.setText("");
        rawNameTxt.setText("");
    }
}
