/*
 * Builds every raw-paper detail box and search box once, at construction, and indexes each by the
 * view class that uses it. Every box gets the same application, platform, activity, inflater and
 * global container. Callers fetch a box through one of the four getters by passing the view's
 * Class. Lookups are exact class matches in a HashMap, so a class not registered here, or a
 * subclass of a registered class, yields null. Detail boxes are created before search boxes, and
 * each map is filled right after its boxes exist.
 */
package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.allocpaper.AllocPaperDetailView;
import com.elnolin.rerp.rawbook.allocpaper.AllocPaperListView;
import com.elnolin.rerp.rawbook.allocpaper.box.AllocPaperDetailBox;
import com.elnolin.rerp.rawbook.allocpaper.box.AllocPaperSearchBox;
import com.elnolin.rerp.rawbook.billAudit.BillListView;
import com.elnolin.rerp.rawbook.billAudit.box.BillListSearchBox;
import com.elnolin.rerp.rawbook.cancelpaper.CancelPaperDetailView;
import com.elnolin.rerp.rawbook.cancelpaper.CancelPaperListView;
import com.elnolin.rerp.rawbook.cancelpaper.box.CancelPaperDetailBox;
import com.elnolin.rerp.rawbook.cancelpaper.box.CancelPaperSearchBox;
import com.elnolin.rerp.rawbook.changepaper.ChangePaperDetailView;
import com.elnolin.rerp.rawbook.changepaper.ChangePaperListView;
import com.elnolin.rerp.rawbook.changepaper.box.ChangePaperDetailBox;
import com.elnolin.rerp.rawbook.changepaper.box.ChangePaperSearchBox;
import com.elnolin.rerp.rawbook.inpaper.InPaperDetailView;
import com.elnolin.rerp.rawbook.inpaper.InPaperListView;
import com.elnolin.rerp.rawbook.inpaper.box.InPaperDetailBox;
import com.elnolin.rerp.rawbook.inpaper.box.InPaperSearchBox;
import com.elnolin.rerp.rawbook.losspaper.LossPaperDetailView;
import com.elnolin.rerp.rawbook.losspaper.LossPaperListView;
import com.elnolin.rerp.rawbook.losspaper.box.LossPaperDetailBox;
import com.elnolin.rerp.rawbook.losspaper.box.LossPaperSearchBox;
import com.elnolin.rerp.rawbook.purchasepaper.PurchasePaperDetailView;
import com.elnolin.rerp.rawbook.purchasepaper.PurchasePaperListView;
import com.elnolin.rerp.rawbook.purchasepaper.box.PurchasePaperDetailBox;
import com.elnolin.rerp.rawbook.purchasepaper.box.PurchasePaperSearchBox;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperSearchBox;
import com.elnolin.rerp.rawbook.storage.StorageDetailView;
import com.elnolin.rerp.rawbook.storage.StorageListView;
import com.elnolin.rerp.rawbook.storage.StorageTotalDetailView;
import com.elnolin.rerp.rawbook.storage.StorageTotalListView;
import com.elnolin.rerp.rawbook.storage.box.StorageSearchBox;
import com.elnolin.rerp.rawbook.storepaper.StorePaperDetailView;
import com.elnolin.rerp.rawbook.storepaper.StorePaperListView;
import com.elnolin.rerp.rawbook.storepaper.box.StorePaperDetailBox;
import com.elnolin.rerp.rawbook.storepaper.box.StorePaperSearchBox;

import java.util.HashMap;
import java.util.Map;

public class RawBoxRegister {
    private RawApplication application;
    /**
     * Taken from the application in the constructor rather than passed in, so every box built here
     * shares the application's platform.
     */
    private Platform platform;
    private Activity context;
    private LayoutInflater inflater;
    private FrameLayout globalContainer;

    /**
     * Each detail field holds a concrete per-paper box typed as the shared RawPaperDetailBox, so
     * all seven can live in one map.
     */
    private RawPaperDetailBox purchasePaperDetailBox;
    private RawPaperDetailBox inPaperDetailBox;
    private RawPaperDetailBox allocPaperDetailBox;
    private RawPaperDetailBox storePaperDetailBox;
    private RawPaperDetailBox cancelPaperDetailBox;
    private RawPaperDetailBox changePaperDetailBox;
    private RawPaperDetailBox lossPaperDetailBox;
    /**
     * Keyed by detail view class and filled only in initRawPaperDetailBox, with seven entries, one
     * per detail box.
     */
    private Map<Class, RawPaperDetailBox> rawPaperDetailBoxMap = new HashMap<Class, RawPaperDetailBox>();

    private RawPaperSearchBox allocPaperSearchBox;
    private RawPaperSearchBox cancelPaperSearchBox;
    private RawPaperSearchBox changePaperSearchBox;
    private RawPaperSearchBox inPaperSearchBox;
    private RawPaperSearchBox lossPaperSearchBox;
    private RawPaperSearchBox purchasePaperSearchBox;
    /**
     * Typed apart from RawPaperSearchBox and kept in its own map; this single instance serves four
     * storage views.
     */
    private StorageSearchBox storageSearchBox;
    private StorePaperSearchBox storePaperSearchBox;
    /**
     * Has its own map and getter, and BillListView is its only key.
     */
    private BillListSearchBox billListSearchBox;
    /**
     * Holds seven list-view keys; StorePaperSearchBox is stored here too, although its field uses
     * the concrete type.
     */
    private Map<Class, RawPaperSearchBox> rawPaperSearchBoxMap = new HashMap<Class, RawPaperSearchBox>();
    private Map<Class, BillListSearchBox> billListSearchBoxMap = new HashMap<Class, BillListSearchBox>();
    private Map<Class, StorageSearchBox> storageSearchBoxMap = new HashMap<Class, StorageSearchBox>();

    private StorePaperListView storePaperListView;

    /**
     * Every argument is stored before initMainView runs, because the boxes built there receive
     * these fields; running it earlier would hand them nulls.
     */
    public RawBoxRegister(RawApplication application, Activity context, LayoutInflater inflater,
                          FrameLayout globalContainer) {
        this.application = application;
        this.platform = application.getPlatform();
        this.context = context;
        this.inflater = inflater;
        this.globalContainer = globalContainer;

        initMainView();
    }

    /**
     * Setup is eager: all boxes exist once the constructor returns, so the getters never create
     * anything and return null only for unregistered classes.
     */
    private void initMainView() {
        initRawPaperDetailBox();
        
        initRawPaperSearchBox();
    }

    /**
     * Builds seven detail boxes and registers each under its paper type's detail view class; the
     * put calls must follow the constructions, or the map would store null values.
     */
    private void initRawPaperDetailBox() {
        purchasePaperDetailBox = new PurchasePaperDetailBox(application, platform, context, inflater, globalContainer);
        inPaperDetailBox = new InPaperDetailBox(application, platform, context, inflater, globalContainer);
        allocPaperDetailBox = new AllocPaperDetailBox(application, platform, context, inflater, globalContainer);
        storePaperDetailBox = new StorePaperDetailBox(application, platform, context, inflater, globalContainer);
        cancelPaperDetailBox = new CancelPaperDetailBox(application, platform, context, inflater, globalContainer);
        changePaperDetailBox = new ChangePaperDetailBox(application, platform, context, inflater, globalContainer);
        lossPaperDetailBox = new LossPaperDetailBox(application, platform, context, inflater, globalContainer);

        rawPaperDetailBoxMap.put(PurchasePaperDetailView.class, purchasePaperDetailBox);
        rawPaperDetailBoxMap.put(InPaperDetailView.class, inPaperDetailBox);
        rawPaperDetailBoxMap.put(AllocPaperDetailView.class, allocPaperDetailBox);
        rawPaperDetailBoxMap.put(StorePaperDetailView.class, storePaperDetailBox);
        rawPaperDetailBoxMap.put(CancelPaperDetailView.class, cancelPaperDetailBox);
        rawPaperDetailBoxMap.put(ChangePaperDetailView.class, changePaperDetailBox);
        rawPaperDetailBoxMap.put(LossPaperDetailView.class, lossPaperDetailBox);
    }

    /**
     * Builds nine search boxes and spreads them across three maps by box type; StorageSearchBox is
     * created once and registered under four storage view classes.
     */
    private void initRawPaperSearchBox() {
        allocPaperSearchBox = new AllocPaperSearchBox(application, platform, context, inflater, globalContainer);
        cancelPaperSearchBox = new CancelPaperSearchBox(application, platform, context, inflater, globalContainer);
        changePaperSearchBox = new ChangePaperSearchBox(application, platform, context, inflater, globalContainer);
        inPaperSearchBox = new InPaperSearchBox(application, platform, context, inflater, globalContainer);
        lossPaperSearchBox = new LossPaperSearchBox(application, platform, context, inflater, globalContainer);
        purchasePaperSearchBox = new PurchasePaperSearchBox(application, platform, context, inflater, globalContainer);
        storageSearchBox = new StorageSearchBox(application, platform, context, inflater, globalContainer);
        billListSearchBox = new BillListSearchBox(application, platform, context, inflater, globalContainer);
        storePaperSearchBox = new StorePaperSearchBox(application, platform, context, inflater, globalContainer);

        rawPaperSearchBoxMap.put(AllocPaperListView.class, allocPaperSearchBox);
        rawPaperSearchBoxMap.put(CancelPaperListView.class, cancelPaperSearchBox);
        rawPaperSearchBoxMap.put(ChangePaperListView.class, changePaperSearchBox);
        rawPaperSearchBoxMap.put(InPaperListView.class, inPaperSearchBox);
        rawPaperSearchBoxMap.put(LossPaperListView.class, lossPaperSearchBox);
        rawPaperSearchBoxMap.put(PurchasePaperListView.class, purchasePaperSearchBox);
        rawPaperSearchBoxMap.put(StorePaperListView.class, storePaperSearchBox);

        billListSearchBoxMap.put(BillListView.class, billListSearchBox);

        // The same instance is registered under the list, total list, detail and total detail
        // views, so a state change made through one view is seen by the other three.
        storageSearchBoxMap.put(StorageListView.class, storageSearchBox);
        storageSearchBoxMap.put(StorageTotalListView.class, storageSearchBox);
        storageSearchBoxMap.put(StorageDetailView.class, storageSearchBox);
        storageSearchBoxMap.put(StorageTotalDetailView.class, storageSearchBox);
    }

    /**
     * Returns the detail box for exactly this view class, or null when the class is null or is not
     * one of the seven registered detail views.
     */
    public RawPaperDetailBox getRawPaperDetailBox(Class clazz) {
        return rawPaperDetailBoxMap.get(clazz);
    }

    /**
     * Looks up among the seven registered list views only; BillListView and the storage views
     * return null here and must use their own getters.
     */
    public RawPaperSearchBox getRawPaperSearchBox(Class clazz) {
        return rawPaperSearchBoxMap.get(clazz);
    }

    public BillListSearchBox getBillListSearchBox(Class clazz) {
        return billListSearchBoxMap.get(clazz);
    }

    /**
     * Any of the four storage view classes returns the same StorageSearchBox.
     */
    public StorageSearchBox getStorageSearchBox(Class clazz) {
        return storageSearchBoxMap.get(clazz);
    }
}
