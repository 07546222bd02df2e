/*
 * Walks the purchase, in, alloc and store papers from the main screen through header, lines,
 * totals, submit and refusal. It also checks the paper lists: tabs by status, paging, keyword,
 * date, supplier and warehouse search, deletion and a passed paper's audit record. seed and seedIn
 * put papers in place through the services, so the list tests can assert exact code orders, newest
 * first. submitAndReview ends each walk the same way and returns the stored paper for field
 * checks. The asserted totals price RAW_A at 2.5 per unit and RAW_B at 30 per weight unit in the
 * in and alloc papers.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.IRawService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** The paper jobs of the purchase, in, get/alloc and store modules, from the main screen. */
public class PaperJobsTest extends PaperTestBase {

    @Test
    public void purchasePaperWalk() throws Exception {
        loginWithStock();
        // The purchase header takes a supplier but no warehouse; here each line picks its own.
        openPaperModule(R.id.btn_purchase);
        String code = newPaper(R.id.input_serial_number);
        type(R.id.purchase_paper_number, "CG-1");
        pick(R.id.btn_supplier, SUPPLIER);
        confirmHeader();
        assertText(code, R.id.txt_serial_num);
        assertText(SUPPLIER, R.id.txt_supplier);

        openLine(RAW_A);
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        keys("4");
        click(inBox(R.id.btn_unit_price));
        keys("3");
        // After the unit price is changed to 3, 4 × 3 = 12.
        assertEquals("12", boxText(R.id.txt_total_price));
        finishLine();
        assertText("1", R.id.txt_item_num);
        assertText("12.00", R.id.txt_total_fee);

        openLine(RAW_B);
        pick(R.id.btn_warehouse, WAREHOUSE_B);
        click(inBox(R.id.btn_purchase_library_weight));
        keys("2.5");
        click(inBox(R.id.btn_purchase_library_num));
        keys("3");
        // Weight 2.5 and count 3 give 75; with RAW_A's 12, the paper totals 87.00.
        assertEquals("75", boxText(R.id.txt_total_price));
        finishLine();
        assertText("2", R.id.txt_item_num);
        assertText("87.00", R.id.txt_total_fee);

        editLine(RAW_A);
        keys("6");
        finishLine();
        // RAW_A becomes 6 × 3 = 18, so 18 + 75 = 93.00; deleting RAW_B leaves 18.00.
        assertText("93.00", R.id.txt_total_fee);
        deleteLine(RAW_B);
        assertText("1", R.id.txt_item_num);
        assertText("18.00", R.id.txt_total_fee);

        RawPaper paper = submitAndReview(code, RawPaper.RAWPAPER_BUY);
        assertEquals("CG-1", paper.getName());
        assertEquals(SUPPLIER, paper.getSupplyName());
        RawPaperDetail line = linesOf(paper)[0];
        // The stored line keeps the warehouse picked in the line and the edited quantity and
        // total.
        assertEquals(WAREHOUSE_A, line.getToWarehouseName());
        assertEquals(6.0, line.getQuantity(), 0);
        assertEquals(18.0, line.getTotalPrice(), 0);
    }

    @Test
    public void inPaperWalk() throws Exception {
        loginWithStock();
        openPaperModule(R.id.btn_inpaper);
        String code = newPaper(R.id.input_serial_number);
        type(R.id.input_paper_number, "RK-1");
        pick(R.id.btn_supplier, SUPPLIER);
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        confirmHeader();
        assertText(code, R.id.txt_serial_num);

        openLine(RAW_A);
        // The header's warehouse A is the line's default.
        assertEquals(WAREHOUSE_A, boxText(R.id.btn_warehouse));
        keys("5");
        // 5 × 2.5 = 12.5.
        assertEquals("12.5", boxText(R.id.btn_total_price));
        finishLine();
        openLine(RAW_B);
        click(inBox(R.id.btn_inlibrary_weight));
        keys("2");
        // Weight 2 gives 2 × 30 = 60; a typed total of 55 overrides it and stays when the weight
        // field is clicked again.
        assertEquals("60", boxText(R.id.btn_total_price));
        click(inBox(R.id.btn_total_price));
        keys("55");
        click(inBox(R.id.btn_inlibrary_weight));
        assertEquals("55", boxText(R.id.btn_total_price));
        finishLine();
        assertText("2", R.id.txt_item_num);
        // 12.5 + 55 = 67.50; editing RAW_A to 4 gives 10 + 55 = 65.00, and deleting RAW_B leaves
        // 10.00.
        assertText("67.50", R.id.txt_total_fee);

        editLine(RAW_A);
        keys("4");
        finishLine();
        assertText("65.00", R.id.txt_total_fee);
        deleteLine(RAW_B);
        assertText("10.00", R.id.txt_total_fee);

        click(R.id.btn_change_documents_information);
        type(R.id.input_memo, "早班");
        // Changing the header warehouse to B does not move the line: the stored paper has B while
        // its line keeps A.
        pick(R.id.btn_warehouse, WAREHOUSE_B);
        click(R.id.btn_finish);
        settle();
        assertText("1", R.id.txt_item_num);

        RawPaper paper = submitAndReview(code, RawPaper.RAWPAPER_IN);
        assertEquals("早班", paper.getMemo());
        assertEquals(warehouseBId, paper.getWarehouseId());
        assertEquals(WAREHOUSE_A, linesOf(paper)[0].getToWarehouseName());
    }

    @Test
    public void allocPaperWalk() throws Exception {
        loginWithStock();
        // Gives RAW_B the code JT so the letter search below finds it.
        RawInfo chicken = raw(RAW_B);
        chicken.setCode("JT");
        data(service(IRawService.class).updateRawInfo(chicken), RawInfo.class);
        openPaperModule(R.id.btn_getpaper);
        String code = newPaper(R.id.txt_serial_number);
        type(R.id.alloc_paper_number, "DB-1");
        // The same warehouse for out and in is refused with its tip before B is picked for in.
        pick(R.id.btn_out_warehouse, WAREHOUSE_A);
        pick(R.id.btn_in_warehouse, WAREHOUSE_A);
        click(R.id.btn_confirm);
        waitForInfo(str(R.string.fromRW_not_same_toRW));
        pick(R.id.btn_in_warehouse, WAREHOUSE_B);
        confirmHeader();
        assertText(WAREHOUSE_A, R.id.txt_out_warehouse);
        assertText(WAREHOUSE_B, R.id.txt_in_warehouse);

        openLine(RAW_A);
        keys("3");
        // 3 × 2.5 = 7.5.
        assertEquals("7.5", boxText(R.id.txt_total_price));
        finishLine();
        // The letter search J, T brings RAW_B into the line list so it can be opened.
        click(R.id.btn_search);
        View keyboard = shown(R.id.keyword_container);
        click(keyboard.findViewWithTag("J"));
        click(keyboard.findViewWithTag("T"));
        click(R.id.btn_search);
        settle();
        openLine(RAW_B);
        click(inBox(R.id.btn_alloclibrary_weight));
        keys("2");
        finishLine();
        // 7.5 + 2 × 30 = 67.50; the edit to weight 1 gives 7.5 + 30 = 37.50, and deleting RAW_A
        // leaves 30.00.
        assertText("67.50", R.id.txt_total_fee);
        editLine(RAW_B);
        click(inBox(R.id.btn_alloclibrary_weight));
        keys("1");
        finishLine();
        assertText("37.50", R.id.txt_total_fee);
        deleteLine(RAW_A);
        assertText("1", R.id.txt_item_num);
        assertText("30.00", R.id.txt_total_fee);

        RawPaper paper = submitAndReview(code, RawPaper.RAWPAPER_GET);
        RawPaperDetail line = linesOf(paper)[0];
        assertEquals(warehouseAId, line.getFromWarehouseId());
        assertEquals(warehouseBId, line.getToWarehouseId());
        // The line keeps the header's out and in warehouses and the edited weight of 1.
        assertEquals(1.0, line.getWeightQuantity(), 0);
    }

    @Test
    public void storePaperWalk() throws Exception {
        loginWithStock();
        RawInfo chicken = raw(RAW_B);
        // With these ratios the store line prices RAW_B at 7.50, as asserted below.
        chicken.setWeightBuyConvertRatio(2.0);
        chicken.setWeightStoreConvertRatio(0.5);
        data(service(IRawService.class).updateRawInfo(chicken), RawInfo.class);
        openPaperModule(R.id.btn_storepaper);
        String code = newPaper(R.id.txt_serial_number);
        type(R.id.input_paper_number, "PD-1");
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        click(R.id.btn_store_time);
        // Turns the date-time wheels in layout order, the same way pickTime does in the other walk
        // test.
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collectWheels(shown(R.id.date_time_picker_container), wheels);
        int[] time = {2024, 3, 5, 14, 30};
        for (int i = 0; i < time.length; i++) {
            wheels.get(i).setValue(time[i]);
        }
        click(near(R.id.date_time_picker_container, R.id.btn_confirm));
        assertText("2024-03-05 14:30", R.id.btn_store_time);
        confirmHeader();
        assertText(WAREHOUSE_A, R.id.txt_warehouse);
        assertText("2024-03-05 14:30", R.id.txt_time);

        openLine(RAW_B);
        assertEquals("7.50", boxText(R.id.txt_price));
        click(inBox(R.id.btn_store_weight));
        keys("4");
        // 4 × 7.5 = 30; RAW_A at 2 adds 5 for 35.00, the edit to 6 gives 30 + 15 = 45.00, and
        // deleting RAW_B leaves 15.00.
        assertEquals("30", boxText(R.id.txt_total_price));
        finishLine();
        openLine(RAW_A);
        keys("2");
        finishLine();
        assertText("35.00", R.id.txt_total_fee);
        editLine(RAW_A);
        keys("6");
        finishLine();
        assertText("45.00", R.id.txt_total_fee);
        deleteLine(RAW_B);
        assertText("1", R.id.txt_item_num);
        assertText("15.00", R.id.txt_total_fee);
        click(R.id.btn_change_documents_information);
        pick(R.id.btn_warehouse, WAREHOUSE_B);
        // The finish beside the warehouse button belongs to the header form, not to the paper.
        click(near(R.id.btn_warehouse, R.id.btn_finish));
        settle();

        RawPaper paper = submitAndReview(code, RawPaper.RAWPAPER_STORE);
        // The header's new warehouse B becomes the stored line's target.
        assertEquals(warehouseBId, linesOf(paper)[0].getToWarehouseId());
    }

    /** Tabs, paging and search, a paper's lines and columns, delete, and a passed paper's record. */
    @Test
    public void purchaseListJobs() throws Exception {
        loginWithStock();
        // Twelve drafts for March 1 to 12; inserting each one at the front keeps drafts newest
        // first, the list's order, so drafts.get(0) is P12.
        List<String> drafts = new ArrayList<String>();
        for (int day = 1; day <= 12; day++) {
            drafts.add(0, seed(String.format("P%02d", day), day, 0));
        }
        // One paper each for status 1 (waiting), 2 (refused) and 9 (passed) fills the other tabs.
        String waiting = seed("W1", 20, 1);
        String refused = seed("N1", 21, 2);
        String passed = seed("A1", 22, 9);
        openPaperModule(R.id.btn_purchase);

        // A page holds 11 rows, so 12 drafts give pages 1/2 and 2/2, with P01 alone on the second.
        assertEquals(drafts.subList(0, 11), listedCodes());
        assertText("1/2", R.id.txt_page_no);
        assertButtons(true, false);
        click(R.id.btn_next);
        settle();
        assertEquals(drafts.subList(11, 12), listedCodes());
        assertText("2/2", R.id.txt_page_no);
        click(R.id.btn_prev);
        settle();
        assertText("1/2", R.id.txt_page_no);

        // Each tab lists only its one seeded paper, and assertButtons checks its actions: waiting
        // and passed papers can't be submitted or deleted, while refused ones can and also show a
        // record.
        click(R.id.btn_wait_submit);
        settle();
        assertEquals(Arrays.asList(waiting), listedCodes());
        assertButtons(false, true);
        click(R.id.btn_not_passed);
        settle();
        assertEquals(Arrays.asList(refused), listedCodes());
        assertButtons(true, true);
        click(R.id.btn_audit_pass);
        settle();
        assertEquals(Arrays.asList(passed), listedCodes());
        assertButtons(false, true);
        // The serial beside the item count is the passed paper's, with its one seeded line: 2 ×
        // 2.5 = 5.00.
        assertEquals(passed, ((TextView) near(R.id.txt_item_num, R.id.txt_serial_num)).getText().toString());
        assertText("1", R.id.txt_item_num);
        assertText("5.00", R.id.txt_total_fee);
        assertEquals("2.0斤", lineText(RAW_A, R.id.txt_num));
        assertEquals("5.0" + str(R.string.yuan), lineText(RAW_A, R.id.txt_purchase_num));
        // The two row columns switch from quantity and total to unit price and warehouse.
        pickColumn(R.id.first_spinner_btn, str(R.string.unit_price));
        pickColumn(R.id.second_spinner_btn, str(R.string.warehouse));
        assertEquals("2.5" + str(R.string.yuan), lineText(RAW_A, R.id.txt_num));
        assertEquals(WAREHOUSE_A, lineText(RAW_A, R.id.txt_purchase_num));
        assertEquals(Arrays.asList("管理员 " + str(R.string.passed) + " 好"), auditHistory());
        click(R.id.btn_exit);

        click(R.id.btn_unsubmit);
        settle();
        click(R.id.btn_search);
        // "P1" matches P10, P11 and P12, which are the first three drafts.
        type(R.id.input_keyword, "P1");
        click(R.id.btn_start_search);
        settle();
        assertEquals(drafts.subList(0, 3), listedCodes());
        click(R.id.btn_search);
        // March 4 to March 3 is refused with a tip; the box is cancelled and the end set to March
        // 5, which matches P05 and P04 at drafts indexes 7 and 8.
        pickDate(R.id.btn_start_date, 4);
        pickDate(R.id.btn_end_date, 3);
        waitForInfo(str(R.string.date_end_to_start_tip));
        click(near(R.id.date_picker, R.id.btn_cancel));
        pickDate(R.id.btn_end_date, 5);
        click(R.id.btn_start_search);
        settle();
        assertEquals(drafts.subList(7, 9), listedCodes());

        // drafts.get(8) is P04; deleting it leaves P05 in the search and 11 drafts in store, and
        // an empty search then lists all 11 on one page.
        selectPaper(drafts.get(8));
        assertEquals(drafts.get(8), ((TextView) near(R.id.txt_item_num, R.id.txt_serial_num)).getText().toString());
        click(R.id.btn_delete);
        confirmMessage();
        assertEquals(drafts.subList(7, 8), listedCodes());
        assertEquals(11, papers(RawPaper.RAWPAPER_BUY, (short) 0).length);
        click(R.id.btn_search);
        click(R.id.btn_start_search);
        settle();
        assertEquals(11, listedCodes().size());
    }

    @Test
    public void inPaperSearchBySupplierAndWarehouse() throws Exception {
        loginWithStock();
        // R1 has the supplier and warehouse A, R2 has warehouse B and R3 has A; newest first,
        // warehouse A gives R3 then R1, and adding the supplier leaves R1.
        String first = seedIn("R1", warehouseAId, supplierId);
        seedIn("R2", warehouseBId, null);
        String third = seedIn("R3", warehouseAId, null);
        openPaperModule(R.id.btn_inpaper);
        assertEquals(3, listedCodes().size());
        click(R.id.btn_search);
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        click(R.id.btn_start_search);
        settle();
        assertEquals(Arrays.asList(third, first), listedCodes());
        click(R.id.btn_search);
        pick(R.id.btn_supplier, SUPPLIER);
        click(R.id.btn_start_search);
        settle();
        assertEquals(Arrays.asList(first), listedCodes());
    }

    /** An empty paper number, and "." alone as a quantity, show their tips and save nothing. */
    @Test
    public void harmlessMistakesShowTheirTips() throws Exception {
        loginWithStock();
        openPaperModule(R.id.btn_purchase);
        newPaper(R.id.input_serial_number);
        type(R.id.purchase_paper_number, "");
        click(R.id.btn_confirm);
        waitForInfo(str(R.string.paper_number_not_empty_tip));
        // With an empty number no paper is saved, so the status 0 list is empty.
        assertEquals(0, papers(RawPaper.RAWPAPER_BUY, (short) 0).length);

        type(R.id.purchase_paper_number, "CG-2");
        // This time the header is saved, so index 0 is CG-2; "." keeps the keyboard open and adds
        // no line.
        confirmHeader();
        openLine(RAW_A);
        keys(".");
        click(inBox(R.id.btn_finish));
        waitForInfo(str(R.string.input_valid_num_tip));
        assertTrue(isShown(R.id.num_keyboard_container));
        assertEquals(0, linesOf(papers(RawPaper.RAWPAPER_BUY, (short) 0)[0]).length);
    }

    /** Finish, submit (the paper leaves tab 0), an auditor's refusal, then the record on tab 2. */
    private RawPaper submitAndReview(String code, short kind) throws Exception {
        click(R.id.btn_finish);
        settle();
        // After finishing, the paper's code is the only draft listed.
        assertEquals(Arrays.asList(code), listedCodes());
        submitPaper();
        // Submitting empties the draft tab and puts the paper at status 1, where it is fetched by
        // kind for the refusal.
        assertEquals(Arrays.asList(), listedCodes());
        RawPaper paper = papers(kind, (short) 1)[0];
        assertEquals(code, paper.getCode());
        refuse(paper, "价格偏高");
        click(R.id.btn_not_passed);
        settle();
        assertEquals(Arrays.asList(code), listedCodes());
        assertEquals(Arrays.asList("管理员 " + str(R.string.not_passed) + " 价格偏高"), auditHistory());
        return paper;
    }

    private void assertButtons(boolean editable, boolean record) {
        // The submit and delete buttons show together, the record button marks tabs with audited
        // papers, and add shows on each tab checked.
        assertEquals(editable, isShown(R.id.btn_submit_audit));
        assertEquals(editable, isShown(R.id.btn_delete));
        assertEquals(record, isShown(R.id.btn_audit_record));
        assertTrue(isShown(R.id.btn_add));
    }

    private String boxText(int id) {
        return String.valueOf(((TextView) inBox(id)).getText());
    }

    private String lineText(String rawName, int id) {
        return String.valueOf(((TextView) line(rawName).findViewById(id)).getText());
    }

    /** Picks a day of March 2024 in the date box the button opens. */
    private void pickDate(int buttonId, int day) {
        click(buttonId);
        ((DatePicker) shown(R.id.date_picker)).updateDate(2024, 2, day);
        click(near(R.id.date_picker, R.id.btn_confirm));
    }

    private void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private RawInfo raw(String name) throws Exception {
        // Takes the first raw that the keyword search returns for the name.
        return data(service(IRawService.class).findRawInfosByKeyword(name), RawInfo[].class)[0];
    }

    /** A purchase paper of March DAY 2024 through the services: status 0 without lines, else with one line. */
    private String seed(String name, int day, int status) throws Exception {
        IRawPaperService papers = service(IRawPaperService.class);
        RawPaper paper = new RawPaper();
        paper.setName(name);
        // GregorianCalendar months also start at 0, so this is March DAY at 10:00, which orders
        // the drafts by day.
        paper.setAddOpDate(new GregorianCalendar(2024, 2, day, 10, 0).getTimeInMillis());
        paper = data(papers.saveRawPaper(RawPaper.RAWPAPER_BUY, paper), RawPaper.class);
        // Status 0 stays a draft with no lines; any other status gets one RAW_A line of 2 at 2.5 =
        // 5.0 into warehouse A and is then submitted.
        if (status != 0) {
            RawPaperDetail line = new RawPaperDetail();
            line.setPaperId(paper.getId());
            line.setRawId(raw(RAW_A).getId());
            line.setToWarehouseId(warehouseAId);
            line.setInputAccount("斤");
            line.setInputQuantity(2.0);
            line.setPrice(2.5);
            line.setTotalPrice(5.0);
            data(papers.saveRawPaperDetail(line), RawPaperDetail.class);
            assertTrue(papers.submitRawPaper(paper.getId()).isSuccess());
        }
        // Status 2 refuses the submitted paper, and 9 records a passing audit (result 1) by the
        // current user; 1 leaves it waiting.
        if (status == 2) {
            refuse(paper, "退回");
        } else if (status == 9) {
            PaperAudit audit = new PaperAudit();
            audit.setPaperId(paper.getId());
            audit.setAuditUser(platform().getUserId());
            audit.setResult((short) 1);
            audit.setMemo("好");
            data(papers.auditRawPaper(audit), PaperAudit.class);
        }
        return paper.getCode();
    }

    private String seedIn(String name, String warehouseId, String supplyId) throws Exception {
        RawPaper paper = new RawPaper();
        paper.setName(name);
        paper.setWarehouseId(warehouseId);
        paper.setSupplyId(supplyId);
        // In papers get a header warehouse and an optional supplier, with no lines.
        return data(service(IRawPaperService.class).saveRawPaper(RawPaper.RAWPAPER_IN, paper), RawPaper.class)
                .getCode();
    }
}
