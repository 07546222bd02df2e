/*
 * Drives the bill audit screen end to end. Each test creates a material, a warehouse and a
 * supplier through the app's services, then saves and submits papers through IRawPaperService. It
 * then opens the audit screen and checks its tabs, pages, columns, search box, audit buttons and
 * history. submitted records each paper's returned code in codes, so tests can compare the shown
 * row codes with the papers they made. materials must run first, because submitted reads the ids
 * it stores. audited and status call the same service directly, to set up state or to check what
 * the screen changed.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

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
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Bill audit: submitted papers of several kinds, audited through the module's views. */
public class BillAuditJobsTest extends AppTestBase {

    /**
     * Milliseconds in a day, 24 × 3600 × 1000 = 86,400,000, used to back-date op dates and
     * date-picker days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Set by materials and read by submitted, so each test calls materials before making any
     * paper.
     */
    private String rawId;
    private String warehouseId;
    private String supplyId;
    /**
     * Maps each paper id made by submitted to the code its save returned; code(id) gives null for
     * an id never saved here.
     */
    private final Map<String, String> codes = new HashMap<String, String>();

    @Test
    public void browsePagesThroughWaitingBills() throws Exception {
        loginAsAdmin();
        materials();
        long now = System.currentTimeMillis();
        // Twelve waiting papers, each a day older than the one before. The list shows 11 rows per
        // page, so page 1/2 holds 11 rows and page 2/2 holds the remaining one.
        for (int i = 0; i < 12; i++) {
            submitted(RawPaper.RAWPAPER_IN, "in " + i, now - i * DAY, 1);
        }
        openAudit();
        assertEquals(11, rowCodes().size());
        assertText("1/2", R.id.txt_page_no);
        click(R.id.btn_next);
        waitFor("page 2", () -> "2/2".equals(text(R.id.txt_page_no)));
        assertEquals(1, rowCodes().size());
        // The last page hides the next button.
        assertFalse(isShown(R.id.btn_next));
        click(R.id.btn_prev);
        waitFor("page 1", () -> "1/2".equals(text(R.id.txt_page_no)));
        assertEquals(11, rowCodes().size());
    }

    @Test
    public void viewShowsHeaderLinesAndChosenColumns() throws Exception {
        loginAsAdmin();
        materials();
        // Two lines of 3 and 4 包 at 2.5 each give an item count of 2 and a total of 3×2.5 + 4×2.5
        // = 7.5 + 10.0 = 17.50.
        submitted(RawPaper.RAWPAPER_BUY, "buy", System.currentTimeMillis(), 3, 4);
        openAudit();
        waitFor("lines", () -> texts(R.id.txt_num).equals(List.of("3.0包", "4.0包")));
        assertText("2", R.id.txt_item_num);
        assertText("17.50", R.id.txt_total_fee);
        assertText("鲜菜行", R.id.txt_supplier);
        assertText("管理员", R.id.txt_inputer);
        // By default the first column shows quantity with unit and the second the unit price of
        // each line.
        assertEquals(List.of("2.5元", "2.5元"), texts(R.id.txt_ware_num));
        // Picking other entries swaps the first column to the warehouse name and the second to
        // each line's total, 7.5元 and 10.0元.
        pick(R.id.first_spinner_btn, R.id.textView1);
        waitFor("warehouse column", () -> texts(R.id.txt_num).equals(List.of("主仓", "主仓")));
        pick(R.id.second_spinner_btn, R.id.txt4);
        waitFor("total column", () -> texts(R.id.txt_ware_num).equals(List.of("7.5元", "10.0元")));
    }

    @Test
    public void tabsAndSearchFilterBills() throws Exception {
        loginAsAdmin();
        materials();
        long now = System.currentTimeMillis();
        // Three waiting papers dated now, 3 days back and 10 days back, plus one rejected and one
        // passed through the service; the waiting tab lists them as in, loss, old.
        String in = code(submitted(RawPaper.RAWPAPER_IN, "早市", now, 1));
        String loss = code(submitted(RawPaper.RAWPAPER_LOSE, "破损", now - 3 * DAY, 1));
        String old = code(submitted(RawPaper.RAWPAPER_IN, "上月", now - 10 * DAY, 1));
        String rejected = code(audited(submitted(RawPaper.RAWPAPER_OUT, "退货", now, 1), 0));
        String passed = code(audited(submitted(RawPaper.RAWPAPER_STORE, "盘点", now, 1), 1));
        openAudit();
        assertEquals(List.of(in, loss, old), rowCodes());
        assertTrue(isShown(R.id.btn_pass));
        click(R.id.btn_not_passed);
        waitFor("not passed tab", () -> rowCodes().equals(List.of(rejected)));
        click(R.id.btn_audit_pass);
        waitFor("passed tab", () -> rowCodes().equals(List.of(passed)));
        // Passed bills offer the back-pass button instead of pass.
        assertTrue(isShown(R.id.btn_antipass));
        assertFalse(isShown(R.id.btn_pass));
        click(R.id.btn_wait_submit);
        waitFor("waiting tab", () -> rowCodes().equals(List.of(in, loss, old)));
        assertTrue(isShown(R.id.btn_pass));
        assertFalse(isShown(R.id.btn_antipass));

        click(R.id.btn_search);
        // Keyword 破 matches only the 破损 memo among waiting bills.
        type(R.id.input_keyword, "破");
        choose(R.id.btn_state, "待审核");
        click(R.id.btn_start_search);
        waitFor("keyword search", () -> rowCodes().equals(List.of(loss)));
        click(R.id.btn_search);
        // The keyword is cleared, but the 待审核 state filter stays, so the kind filter alone picks
        // the two RAWPAPER_IN papers.
        type(R.id.input_keyword, "");
        choose(R.id.btn_kind, "入库单");
        click(R.id.btn_start_search);
        waitFor("kind search", () -> rowCodes().equals(List.of(in, old)));
        click(R.id.btn_search);
        // With the kind reset, a range from 5 days back to now drops old (10 days back) and keeps
        // in and loss.
        choose(R.id.btn_kind, "全部");
        pickDate(R.id.btn_start_date, now - 5 * DAY);
        pickDate(R.id.btn_end_date, now);
        click(R.id.btn_start_search);
        waitFor("date search", () -> rowCodes().equals(List.of(in, loss)));
        click(R.id.btn_search);
        // State 全部 adds the rejected and passed papers dated now, while the date range still
        // leaves out old, giving 4 rows.
        choose(R.id.btn_state, "全部");
        click(R.id.btn_start_search);
        waitFor("all statuses", () -> rowCodes().size() == 4 && !rowCodes().contains(old));
    }

    /** A paper made in its module is passed in the audit screen, and the storage screen shows its stock. */
    @Test
    public void passedPaperReachesStorage() throws Exception {
        loginAsAdmin();
        materials();
        // One line of 5 包; after the pass, the list call reports status 9 and storage shows 5.0包.
        String paperId = submitted(RawPaper.RAWPAPER_IN, "早市", System.currentTimeMillis(), 5);
        openAudit();
        click(R.id.btn_pass);
        // The memo typed here is what the history dialog later lists.
        type(R.id.input_memo, "数量无误");
        click(R.id.btn_confirm);
        // The passed bill leaves the waiting tab, which reloads empty.
        waitForEmptyList();
        assertTrue(isShown(R.id.btn_pass));
        assertEquals(9, status(paperId));
        click(R.id.btn_audit_pass);
        waitFor("passed tab", () -> rowCodes().equals(List.of(code(paperId))));
        click(R.id.btn_audit_record);
        waitFor("history", () -> texts(R.id.txt_memo).equals(List.of("数量无误")));
        click(R.id.btn_storage);
        waitFor("stock", () -> texts(R.id.txt_material_name).contains("香菇")
                && texts(R.id.txt_inventory_should).contains("5.0包"));
    }

    @Test
    public void rejectSendsBillBackToItsModule() throws Exception {
        loginAsAdmin();
        materials();
        // Rejecting gives status 2 and moves the bill to the not-passed tab; submitting it again
        // through the service brings it back to waiting.
        String paperId = submitted(RawPaper.RAWPAPER_LOSE, "破损", System.currentTimeMillis(), 2);
        openAudit();
        click(R.id.btn_no_pass);
        type(R.id.input_memo, "数量不对");
        click(R.id.btn_confirm);
        waitForEmptyList();
        click(R.id.btn_not_passed);
        waitFor("not passed tab", () -> rowCodes().equals(List.of(code(paperId))));
        assertEquals(2, status(paperId));
        assertTrue(service(IRawPaperService.class).submitRawPaper(paperId).isSuccess());
        click(R.id.btn_wait_submit);
        waitFor("re-submitted", () -> rowCodes().equals(List.of(code(paperId))));
    }

    @Test
    public void backPassUndoesStockAndHistoryListsBothAudits() throws Exception {
        loginAsAdmin();
        materials();
        // Passed through the service first, so the screen only performs the back-pass.
        String paperId = audited(submitted(RawPaper.RAWPAPER_IN, "早市", System.currentTimeMillis(), 5), 1);
        openAudit();
        click(R.id.btn_audit_pass);
        waitFor("passed tab", () -> rowCodes().equals(List.of(code(paperId))));
        click(R.id.btn_antipass);
        ((EditText) shown(R.id.input_memo)).setText("多记了");
        click(R.id.btn_confirm);
        waitForEmptyList();
        assertTrue(isShown(R.id.btn_antipass));
        // A back-pass leaves status 2, the same value a reject gives, and the bill then shows in
        // the not-passed tab.
        assertEquals(2, status(paperId));
        click(R.id.btn_audit_record);
        // The passed tab is now empty, so history has no bill to show and only the no-bill message
        // appears.
        waitForInfo(str(R.string.no_wait_bill));
        click(R.id.btn_not_passed);
        waitFor("not passed tab", () -> rowCodes().equals(List.of(code(paperId))));
        click(R.id.btn_audit_record);
        waitFor("history", () -> texts(R.id.txt_memo).size() == 2);
        // History lists the service pass first and the screen's back-pass second, both by 管理员, and
        // the second memo is the one typed.
        assertEquals(List.of("审核通过", "审核未通过"), texts(R.id.txt_operate));
        assertEquals(List.of("管理员", "管理员"), texts(R.id.txt_auditor));
        assertEquals("多记了", texts(R.id.txt_memo).get(1));
        click(R.id.btn_exit);
        assertTrue(isShown(R.id.btn_search));
        click(R.id.btn_storage);
        // Stock of 香菇 falls back to the nothing string once the pass is undone.
        waitFor("stock", () -> texts(R.id.txt_material_name).contains("香菇")
                && texts(R.id.txt_inventory_should).contains(str(R.string.nothing)));
    }

    /** Harmless mistakes: history with no bill, a start date after the end date and the reverse. */
    @Test
    public void mistakesShowTheirMessages() throws Exception {
        loginAsAdmin();
        openAudit();
        click(R.id.btn_audit_record);
        waitForInfo(str(R.string.no_wait_bill));
        click(R.id.btn_search);
        long now = System.currentTimeMillis();
        // The end date is set first, then a start date after it; the picker stays open with the
        // start-to-end tip and is cancelled.
        pickDate(R.id.btn_end_date, now - 5 * DAY);
        pickDate(R.id.btn_start_date, now);
        waitForInfo(str(R.string.date_start_to_end_tip));
        assertTrue(isShown(R.id.date_picker));
        click(R.id.btn_cancel);
        // An end date before the start date gives the end-to-start tip.
        pickDate(R.id.btn_start_date, now - 7 * DAY);
        pickDate(R.id.btn_end_date, now - 10 * DAY);
        waitForInfo(str(R.string.date_end_to_start_tip));
    }

    @Test
    public void clerkWithoutAuditRightSeesNoBills() {
        // This user lacks the audit right, so neither the search nor the pass button is shown.
        loginAs("clerk", "123456");
        click(R.id.btn_paper_audit);
        assertFalse(isShown(R.id.btn_search));
        assertFalse(isShown(R.id.btn_pass));
    }

    /** Opens the option box of the button and taps the row with this name. */
    private void choose(int buttonId, String name) {
        click(buttonId);
        for (View v : allShown(R.id.txt_name)) {
            // Only a name view whose parent row has a click listener counts, so the same text
            // elsewhere is skipped; the row, not the text, is clicked.
            if (name.equals(String.valueOf(((TextView) v).getText())) && ((View) v.getParent()).hasOnClickListeners()) {
                click((View) v.getParent());
                return;
            }
        }
        // Fails the test when no clickable row carries the name.
        fail("no option " + name);
    }

    /** Opens the date picker of the button, sets the day of this time and confirms. */
    private void pickDate(int buttonId, long time) {
        click(buttonId);
        // Calendar months are zero-based, as DatePicker.updateDate expects, so the fields pass
        // through unchanged; the day is taken in the default time zone.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        ((DatePicker) shown(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        click(R.id.btn_confirm);
    }

    private void pick(int spinnerId, int itemId) {
        click(spinnerId);
        // The spinner's items live in a popup window outside the activity's view tree, so the item
        // is looked up in the latest popup Robolectric recorded.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId));
    }

    private List<String> texts(int id) {
        // Text of every shown view with this id, in the order allShown returns them; each must be
        // a TextView.
        List<String> texts = new ArrayList<String>();
        for (View v : allShown(id)) {
            texts.add(String.valueOf(((TextView) v).getText()));
        }
        return texts;
    }

    private void openAudit() {
        click(R.id.btn_paper_audit);
        // The page label stays empty until the first page has loaded.
        waitFor("bill page", () -> !text(R.id.txt_page_no).isEmpty());
    }

    /** Waits until the audit finished and the reloaded list shows no bill. */
    private void waitForEmptyList() {
        waitFor("list reloaded", () -> isShown(R.id.btn_search) && rowCodes().isEmpty());
    }

    /** Codes of the shown bill rows, top down. */
    private List<String> rowCodes() {
        return texts(R.id.txt_code);
    }

    private JsonNode data(RemoteResult result) throws Exception {
        // Fails with the call's message when it did not succeed, then parses its data string with
        // the platform's object mapper.
        assertTrue(result.getMessage(), result.isSuccess());
        return platform().getObjectMapper().readTree(result.getData());
    }

    private String id(RemoteResult result) throws Exception {
        return data(result).get("id").asText();
    }

    private String code(String paperId) {
        return codes.get(paperId);
    }

    /** The paper's status as the paper modules' list call reports it. */
    private int status(String paperId) throws Exception {
        // Reads only page 1 of an unfiltered list, so the paper must be on that page or the method
        // throws.
        for (JsonNode paper : data(service(IRawPaperService.class).getRawPaperList(new RawPaper(), 1)).get("records")) {
            if (paperId.equals(paper.get("id").asText())) {
                return paper.get("status").asInt();
            }
        }
        throw new AssertionError("no paper " + paperId);
    }

    /** Audits the paper through the service (result 1 passes, 0 rejects). */
    private String audited(String paperId, int result) throws Exception {
        PaperAudit audit = new PaperAudit();
        audit.setPaperId(paperId);
        audit.setAuditUser(platform().getUserId());
        audit.setEntityId(platform().getEntityId());
        // The result goes in as a short and the memo is empty; data() asserts the audit succeeded.
        audit.setResult((short) result);
        audit.setMemo("");
        data(service(IRawPaperService.class).auditRawPaper(audit));
        return paperId;
    }

    /** A material counted in 包, a warehouse and a supplier, through the app's own services. */
    private void materials() throws Exception {
        KindRaw kind = new KindRaw();
        kind.setName("干货");
        RawInfo raw = new RawInfo();
        raw.setName("香菇");
        raw.setAccount("包");
        raw.setKindRawId(id(service(IRawService.class).saveKindRaw(kind)));
        rawId = id(service(IRawService.class).saveRawInfo(raw));
        Warehouse warehouse = new Warehouse();
        warehouse.setName("主仓");
        warehouseId = id(service(IWarehouseService.class).save(warehouse, new HashSet<String>(), new HashSet<String>()));
        Supply supply = new Supply();
        supply.setName("鲜菜行");
        supplyId = id(service(ISupplierService.class).save(supply));
    }

    /** A paper of this kind, one line of 香菇 at 2.5 per 包 for each quantity, submitted for audit. */
    private String submitted(short kind, String memo, long opDate, double... quantities) throws Exception {
        IRawPaperService papers = service(IRawPaperService.class);
        RawPaper paper = new RawPaper();
        paper.setWarehouseId(warehouseId);
        paper.setMemo(memo);
        paper.setAddOpDate(opDate);
        paper.setInputUser(platform().getUser().getName());
        // Only buy papers carry the supplier, which the view test shows as 鲜菜行.
        if (kind == RawPaper.RAWPAPER_BUY) {
            paper.setSupplyId(supplyId);
        }
        JsonNode saved = data(papers.saveRawPaper(kind, paper));
        String paperId = saved.get("id").asText();
        // The returned code is what the audit screen's rows show.
        codes.put(paperId, saved.get("code").asText());
        for (double quantity : quantities) {
            RawPaperDetail line = new RawPaperDetail();
            line.setPaperId(paperId);
            line.setRawId(rawId);
            line.setInputQuantity(quantity);
            line.setInputAccount("包");
            line.setPrice(2.5);
            // id() asserts that each line save succeeded.
            id(papers.saveRawPaperDetail(line));
        }
        // Submitting puts the paper in the waiting tab of the audit screen.
        assertTrue(papers.submitRawPaper(paperId).isSuccess());
        return paperId;
    }
}
