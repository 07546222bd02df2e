package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.vo.RawPaperPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


/**
 * Walks the paper modules (rawpaper/*) through their own views: the list, the header form, the
 * raw-material option book, the line box with its keypad, the message box and the audit record.
 */
public abstract class PaperTestBase extends AppTestBase {

    /** Sold by count (斤) and priced by count. */
    protected static final String RAW_A = "土豆";
    /** Counted (只) and weighed (kg), priced by weight. */
    protected static final String RAW_B = "鸡腿";
    protected static final String SUPPLIER = "鲜达";
    protected static final String WAREHOUSE_A = "主仓";
    protected static final String WAREHOUSE_B = "冷库";

    protected String supplierId;
    protected String warehouseAId;
    protected String warehouseBId;

    /** Logs in as admin after creating, through the app's services, the materials, supplier and warehouses. */
    protected void loginWithStock() throws Exception {
        loginAsAdmin();
        KindRaw kind = new KindRaw();
        kind.setName("肉菜");
        String kindId = data(service(IRawService.class).saveKindRaw(kind), KindRaw.class).getId();
        saveRaw(kindId, RAW_A, "斤", null, RawInfo.PRICEMODE_AMOUNT, 2.5);
        saveRaw(kindId, RAW_B, "只", "kg", RawInfo.PRICEMODE_WEIGHT, 30.0);
        Supply supply = new Supply();
        supply.setName(SUPPLIER);
        supplierId = data(service(ISupplierService.class).save(supply), Supply.class).getId();
        warehouseAId = saveWarehouse(WAREHOUSE_A);
        warehouseBId = saveWarehouse(WAREHOUSE_B);
    }

    private void saveRaw(String kindId, String name, String account, String weightAccount, Short priceMode,
                         double price) throws Exception {
        RawInfo raw = new RawInfo();
        raw.setKindRawId(kindId);
        raw.setName(name);
        raw.setAccount(account);
        raw.setWeightAccount(weightAccount);
        raw.setPriceMode(priceMode);
        raw.setCurrPrice(price);
        data(service(IRawService.class).saveRawInfo(raw), RawInfo.class);
    }

    private String saveWarehouse(String name) throws Exception {
        Warehouse warehouse = new Warehouse();
        warehouse.setName(name);
        return data(service(IWarehouseService.class).save(warehouse, new HashSet<String>(),
                new HashSet<String>()), Warehouse.class).getId();
    }

    /** The papers of this kind and status as the stand-in now holds them (first page). */
    protected RawPaper[] papers(short kind, short status) throws Exception {
        RawPaper filter = new RawPaper();
        filter.setKind(kind);
        filter.setStatus(status);
        return data(service(IRawPaperService.class).getRawPaperList(filter, 1), RawPaperPage.class).getRecords();
    }

    protected RawPaperDetail[] linesOf(RawPaper paper) throws Exception {
        return data(service(IRawPaperService.class).getRawPaperDetail(paper.getId()), RawPaperDetail[].class);
    }

    /** An auditor refuses the submitted paper, as the bill audit module would. */
    protected void refuse(RawPaper paper, String memo) throws Exception {
        PaperAudit audit = new PaperAudit();
        audit.setPaperId(paper.getId());
        audit.setAuditUser(platform().getUserId());
        audit.setResult((short) 0);
        audit.setMemo(memo);
        data(service(IRawPaperService.class).auditRawPaper(audit), PaperAudit.class);
    }

    /** Waits for the app's background calls, then lays the window out. */
    @Override
    protected void settle() {
        super.settle();
        layout();
    }

    /** A main-screen button (btn_purchase, btn_inpaper, btn_getpaper, btn_storepaper). */
    protected void openPaperModule(int mainButtonId) {
        click(mainButtonId);
        settle();
    }

    /** An item of the papers navigator (R.string.cancel_paper, change_paper, loss_paper). */
    protected void openNavigatorPaper(int itemTextId) {
        click(R.id.btn_otherpaper);
        click(clickableAncestor(shownText(R.id.txt_nav, str(itemTextId))));
        settle();
    }

    /** The shown view with this id inside the shown view that holds the anchor id. */
    protected <T extends View> T near(int anchorId, int id) {
        View view = shown(anchorId);
        while (view.findViewById(id) == null) {
            if (!(view.getParent() instanceof View)) {
                fail("no " + activity.getResources().getResourceEntryName(id) + " near "
                        + activity.getResources().getResourceEntryName(anchorId));
            }
            view = (View) view.getParent();
        }
        @SuppressWarnings("unchecked")
        T found = (T) view.findViewById(id);
        return found;
    }

    /** The shown text view with this id and text. */
    protected TextView shownText(int id, String text) {
        for (View view : allShown(id)) {
            if (text.equals(String.valueOf(((TextView) view).getText()))) {
                return (TextView) view;
            }
        }
        fail("no shown text «" + text + "»");
        return null;
    }

    protected View clickableAncestor(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens an option picker with its button and picks the named item. */
    protected void pick(int buttonId, String name) {
        click(buttonId);
        settle();
        click(clickableAncestor(shownText(R.id.txt_name, name)));
        settle();
    }

    /** Codes of the papers on the list page, top to bottom. */
    protected List<String> listedCodes() {
        List<String> codes = new ArrayList<String>();
        for (View view : allShown(R.id.txt_serial_num)) {
            if (isRow(view)) {
                codes.add(String.valueOf(((TextView) view).getText()));
            }
        }
        return codes;
    }

    private boolean isRow(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getId() == R.id.content_list) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row of this paper. */
    protected void selectPaper(String code) {
        for (View view : allShown(R.id.txt_serial_num)) {
            if (isRow(view) && code.equals(String.valueOf(((TextView) view).getText()))) {
                click(clickableAncestor(view));
                settle();
                return;
            }
        }
        fail("no listed paper " + code);
    }

    /** Starts a new paper; returns the serial number the header form shows. */
    protected String newPaper(int serialTextId) {
        click(R.id.btn_add);
        settle();
        String code = text(serialTextId);
        assertTrue(code.length() > 0);
        return code;
    }

    /** Confirms the header form and waits for the raw-material option book. */
    protected void confirmHeader() {
        click(R.id.btn_confirm);
        settle();
    }

    /** Taps a raw material in the option book, which opens the line box. */
    protected void openLine(String rawName) {
        click(clickableAncestor(shownText(R.id.txt_name, rawName)));
        settle();
        assertTrue(isShown(R.id.num_keyboard_container));
    }

    /** Presses the line box's keypad keys for each character ("." included). */
    protected void keys(String text) {
        View keypad = shown(R.id.num_keyboard_container);
        for (char c : text.toCharArray()) {
            click(keypad.findViewWithTag(String.valueOf(c)));
        }
    }

    /** A button or text of the open line box. */
    protected <T extends View> T inBox(int id) {
        return near(R.id.num_keyboard_container, id);
    }

    protected void finishLine() {
        click(inBox(R.id.btn_finish));
        settle();
    }

    /** The detail row of this raw material. */
    protected View line(String rawName) {
        for (View view : allShown(R.id.txt_name)) {
            if (rawName.equals(String.valueOf(((TextView) view).getText())) && isRow(view)) {
                return clickableAncestor(view);
            }
        }
        fail("no line " + rawName);
        return null;
    }

    protected void editLine(String rawName) {
        View row = line(rawName);
        click(row);
        click(row.findViewById(R.id.btn_edit));
        settle();
    }

    protected void deleteLine(String rawName) {
        View row = line(rawName);
        click(row);
        click(row.findViewById(R.id.btn_delete));
        confirmMessage();
    }

    /** Confirms the shown message box. */
    protected void confirmMessage() {
        click(near(R.id.title_txt, R.id.btn_confirm));
        settle();
    }

    /** Submits the shown paper for audit. */
    protected void submitPaper() {
        click(R.id.btn_submit_audit);
        confirmMessage();
    }

    /** Opens the audit record of the shown paper; returns each record's auditor, result and memo. */
    protected List<String> auditHistory() {
        click(R.id.btn_audit_record);
        settle();
        List<String> rows = new ArrayList<String>();
        for (View view : allShown(R.id.txt_auditor)) {
            View row = (View) view.getParent();
            while (row.findViewById(R.id.txt_memo) == null) {
                row = (View) row.getParent();
            }
            rows.add(((TextView) view).getText() + " " + ((TextView) row.findViewById(R.id.txt_operate)).getText()
                    + " " + ((TextView) row.findViewById(R.id.txt_memo)).getText());
        }
        return rows;
    }

    /** Picks an entry of a column picker (first_spinner_btn or second_spinner_btn) by its text. */
    protected void pickColumn(int spinnerId, String entry) {
        click(spinnerId);
        View dropdown = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        List<View> found = new ArrayList<View>();
        collectText(dropdown, entry, found);
        click(found.get(0));
        settle();
    }

    private void collectText(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
