/*
 * Walks the cancel, change and loss papers end to end. Each walk opens the module from the
 * navigator, fills and confirms the header, then adds, edits and deletes lines while checking
 * running totals. It then edits the header again, finishes the paper, checks what the services
 * stored, submits it, has it refused and reads the audit record. The asserted totals imply 2.5 per
 * unit for RAW_A (4 → 10, 2 → 5, 1.5 → 3.75). A last test checks that the clerk account sees
 * neither the add button nor the draft tab in any of the three modules. pickTime and collectWheels
 * turn the date-time picker's NumberPicker wheels in layout order.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.IRawService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The paper jobs of the cancel, change and loss modules, from the papers navigator. */
public class PaperJobs2Test extends PaperTestBase {

    @Test
    public void cancelPaperWalk() throws Exception {
        loginWithStock();
        openNavigatorPaper(R.string.cancel_paper);
        // The cancel and loss modules show the serial in an input and the change module in a text
        // view; newPaper is handed the view to read the code from.
        String code = newPaper(R.id.input_serial_number);
        // Header checks come in order: an empty paper number is caught first, then a missing
        // warehouse.
        type(R.id.input_paper_number, "");
        click(R.id.btn_confirm);
        waitForInfo(str(R.string.paper_number_not_empty_tip));

        type(R.id.input_paper_number, "TH-1");
        click(R.id.btn_confirm);
        waitForInfo(str(R.string.select_warehouse_tip));
        pick(R.id.btn_supplier, SUPPLIER);
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        confirmHeader();
        assertText(code, R.id.txt_serial_num);
        assertText(SUPPLIER, R.id.txt_supplier);
        assertText("管理员", R.id.txt_inputer);

        openLine(RAW_A);
        // A new line starts with the header's warehouse A, then gets its own warehouse B, which
        // the list column shows later.
        assertEquals(WAREHOUSE_A, boxText(R.id.btn_warehouse));
        pick(R.id.btn_warehouse, WAREHOUSE_B);
        keys("4");
        // 4 × 2.5 = 10; after the unit price is set to 3, 4 × 3 = 12.
        assertEquals("10", boxText(R.id.btn_total_price));
        click(inBox(R.id.btn_unit_price));
        keys("3");
        assertEquals("12", boxText(R.id.btn_total_price));
        finishLine();
        assertText("1", R.id.txt_item_num);
        assertText("12.00", R.id.txt_total_fee);

        // Editing replaces the quantity and keeps the unit price of 3, so 5 × 3 = 15.00.
        editLine(RAW_A);
        keys("5");
        finishLine();
        assertText("15.00", R.id.txt_total_fee);

        openLine(RAW_B);
        keys("2");
        finishLine();
        assertText("2", R.id.txt_item_num);
        // Removing RAW_B brings the count and total back to the single RAW_A line.
        deleteLine(RAW_B);
        assertText("1", R.id.txt_item_num);
        assertText("15.00", R.id.txt_total_fee);

        // Reopens the header to add a memo; the header form and the paper each get one of the two
        // finish clicks.
        click(R.id.btn_change_documents_information);
        type(R.id.input_memo, "过期");
        click(R.id.btn_finish);
        settle();
        click(R.id.btn_finish);
        settle();
        assertTrue(listedCodes().contains(code));
        // By default the row's two columns show the quantity with its unit and the unit price;
        // pickColumn switches them to warehouse and total price.
        assertEquals("5.0斤", rowText(RAW_A, R.id.txt_num));
        assertEquals("3.0" + str(R.string.yuan), rowText(RAW_A, R.id.txt_ware_num));
        pickColumn(R.id.first_spinner_btn, str(R.string.warehouse));
        assertEquals(WAREHOUSE_B, rowText(RAW_A, R.id.txt_num));
        pickColumn(R.id.second_spinner_btn, str(R.string.total_price));
        assertEquals("15.0" + str(R.string.yuan), rowText(RAW_A, R.id.txt_ware_num));

        // The stored draft (status 0) keeps the name, the memo and a single line whose quantity is
        // the edited 5.
        RawPaper paper = papers(RawPaper.RAWPAPER_OUT, (short) 0)[0];
        assertEquals("TH-1", paper.getName());
        assertEquals("过期", paper.getMemo());
        RawPaperDetail[] lines = linesOf(paper);
        assertEquals(1, lines.length);
        assertEquals(5.0, lines[0].getQuantity(), 0.0);

        // Submitting takes the code off the draft list and moves the paper to status 1; after the
        // refusal it is back on the not-passed tab with one history entry.
        submitPaper();
        assertFalse(listedCodes().contains(code));
        assertEquals(1, papers(RawPaper.RAWPAPER_OUT, (short) 1).length);
        refuse(paper, "数量不对");
        click(R.id.btn_not_passed);
        settle();
        assertEquals(Arrays.asList(code), listedCodes());
        assertEquals(Arrays.asList("管理员 " + str(R.string.not_passed) + " 数量不对"), auditHistory());
    }

    @Test
    public void changePaperWalk() throws Exception {
        loginWithStock();
        openNavigatorPaper(R.string.change_paper);
        String code = newPaper(R.id.txt_serial_number);
        type(R.id.input_paper_number, "TZ-1");
        pick(R.id.btn_warehouse, WAREHOUSE_B);
        click(R.id.btn_in_time);
        // Wheel values are the numbers as shown, which is why the text reads "2024-03-05 09:30".
        pickTime(2024, 3, 5, 9, 30);
        assertText("2024-03-05 09:30", R.id.btn_in_time);
        confirmHeader();
        assertText(code, R.id.txt_serial_num);
        assertText("2024-03-05 09:30", R.id.txt_change_time);

        openLine(RAW_A);
        assertEquals(WAREHOUSE_B, boxText(R.id.btn_warehouse));
        // A new change line starts as an addition; switched to a reduction, 2 × 2.5 = 5.
        assertEquals(str(R.string.change_add), boxText(R.id.btn_change_type));
        pick(R.id.btn_change_type, str(R.string.change_reduce));
        keys("2");
        assertEquals("5", boxText(R.id.txt_total_price));
        finishLine();
        assertText("1", R.id.txt_item_num);
        assertText("5.00", R.id.txt_total_fee);

        editLine(RAW_A);
        assertEquals(str(R.string.change_reduce), boxText(R.id.btn_change_type));
        // Editing reopens the line with its reduction type and quantity 2.00; typing 3 gives 3 ×
        // 2.5 = 7.50.
        assertEquals("2.00", boxText(R.id.btn_change_num));
        keys("3");
        finishLine();
        assertText("7.50", R.id.txt_total_fee);

        // RAW_B is finished without typing a quantity, yet it still counts as a second line.
        openLine(RAW_B);
        finishLine();
        assertText("2", R.id.txt_item_num);
        deleteLine(RAW_B);
        assertText("1", R.id.txt_item_num);

        click(R.id.btn_change_documents_information);
        type(R.id.input_paper_number, "TZ-2");
        click(R.id.btn_finish);
        settle();
        click(R.id.btn_finish);
        settle();
        // A reduction of 3 is listed as -3.0 and stored as a negative input quantity.
        assertEquals("-3.0斤", rowText(RAW_A, R.id.txt_num));

        RawPaper paper = papers(RawPaper.RAWPAPER_CHANGE, (short) 0)[0];
        assertEquals("TZ-2", paper.getName());
        RawPaperDetail line = linesOf(paper)[0];
        assertEquals(-3.0, line.getInputQuantity(), 0.0);
        // The line takes the header's warehouse B as its target.
        assertEquals(warehouseBId, line.getToWarehouseId());

        submitPaper();
        assertFalse(listedCodes().contains(code));
        refuse(paper, "重填");
        click(R.id.btn_not_passed);
        settle();
        assertEquals(Arrays.asList("管理员 " + str(R.string.not_passed) + " 重填"), auditHistory());
    }

    @Test
    public void lossPaperWalk() throws Exception {
        loginWithStock();
        // Adds a raw under the first kind with code ND, for the letter search below.
        RawInfo raw = new RawInfo();
        raw.setKindRawId(data(service(IRawService.class).getKindRawList(), KindRaw[].class)[0].getId());
        raw.setName("牛肚");
        raw.setCode("ND");
        raw.setAccount("斤");
        data(service(IRawService.class).saveRawInfo(raw), RawInfo.class);
        openNavigatorPaper(R.string.loss_paper);
        String code = newPaper(R.id.input_serial_number);
        type(R.id.input_paper_number, "BS-1");
        pick(R.id.btn_warehouse, WAREHOUSE_A);
        confirmHeader();

        openLine(RAW_A);
        // "." alone is not a number, so finishing shows the tip and the quantity field is clicked
        // and typed again.
        keys(".");
        finishLine();
        waitForInfo(str(R.string.input_valid_num_tip));
        click(inBox(R.id.btn_losslibrary_num));
        keys("1.5");
        // 1.5 × 2.5 = 3.75; the edit to 4 then gives 4 × 2.5 = 10.00.
        assertEquals("3.75", boxText(R.id.txt_total_price));
        finishLine();
        assertText("3.75", R.id.txt_total_fee);

        editLine(RAW_A);
        keys("4");
        finishLine();
        assertText("10.00", R.id.txt_total_fee);

        // Searching with the letters N and D on the search keyboard brings the new raw into the
        // line list.
        click(R.id.btn_search);
        View keyboard = shown(R.id.keyword_container);
        click(keyboard.findViewWithTag("N"));
        click(keyboard.findViewWithTag("D"));
        click(R.id.btn_search);
        settle();
        openLine("牛肚");
        keys("1");
        finishLine();
        assertText("2", R.id.txt_item_num);
        deleteLine("牛肚");
        assertText("1", R.id.txt_item_num);

        click(R.id.btn_change_documents_information);
        type(R.id.input_memo, "变质");
        click(R.id.btn_finish);
        settle();
        click(R.id.btn_finish);
        settle();
        assertTrue(listedCodes().contains(code));
        RawPaper paper = papers(RawPaper.RAWPAPER_LOSE, (short) 0)[0];
        assertEquals("变质", paper.getMemo());
        // The stored quantity is the edited 4, not the first 1.5.
        assertEquals(4.0, linesOf(paper)[0].getQuantity(), 0.0);

        submitPaper();
        assertFalse(listedCodes().contains(code));
        refuse(paper, "补照片");
        click(R.id.btn_not_passed);
        settle();
        assertEquals(Arrays.asList("管理员 " + str(R.string.not_passed) + " 补照片"), auditHistory());
    }

    @Test
    public void withoutPermissionTheModulesShowNoPapers() {
        loginAs("clerk", "123456");
        // The same checks run for each of the three navigator modules.
        for (int module : new int[] {R.string.cancel_paper, R.string.change_paper, R.string.loss_paper}) {
            openNavigatorPaper(module);
            assertFalse(isShown(R.id.btn_add));
            assertFalse(isShown(R.id.btn_unsubmit));
        }
    }

    /** Turns the date-time picker's wheels (year, month, day, hour, minute) and confirms. */
    private void pickTime(int... values) {
        // Wheels are gathered in layout order, and the values must follow that order (year, month,
        // day, hour, minute); wheels beyond the given values are left untouched.
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collectWheels(shown(R.id.date_time_picker_container), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // The confirm beside the picker is clicked, not the header's confirm that shares its id.
        click(near(R.id.date_time_picker_container, R.id.btn_confirm));
    }

    private void collectWheels(View view, List<NumberPicker> wheels) {
        // The search is depth-first in child order, and a NumberPicker's own children are not
        // searched.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private String rowText(String rawName, int id) {
        // Reads one column of the list row for that raw.
        return String.valueOf(((TextView) line(rawName).findViewById(id)).getText());
    }

    private String boxText(int id) {
        return String.valueOf(((TextView) inBox(id)).getText());
    }
}
