/*
 * Drives the storage job screens through the running app after seeding stock through the real
 * services. Before each test, the setup opens the shop, logs in the merchant, and creates two
 * kinds, fourteen materials and two warehouses. It then passes six papers for beef, one also
 * carrying pork, before the user login opens the main screen. The tests read list rows, the detail
 * header and the history list through the view helpers and compare them with figures traced from
 * those papers. search() and pick() drive the search and option boxes, and fifthColumn() the
 * column dropdown.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.vo.RemoteResult;
import com.elnolin.stub.PaidShop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Storage jobs ST1-ST5 against stock that passed papers made in the stand-in. */
public class StorageJobsTest extends AppTestBase {

    /**
     * Beef's history across all warehouses, newest first: all six papers, including the in paper
     * before the stocktake, and the transfer without a direction label.
     */
    private static final String BEEF_HISTORY_ALL = "[调整单 1块 2024-03-04 12:00, "
            + "划拨单 2块/1公斤 2024-03-03 11:00, 报损单 1块/0.5公斤 2024-03-02 10:00, "
            + "入库单 10块/4公斤 2024-03-01 09:00, 盘存单 5块/2公斤 2024-02-28 08:00, "
            + "入库单 7块/3公斤 2024-02-27 08:00]";

    /**
     * With 11 rows a page, the 14 materials leave 菜10 to 菜12 for page 2.
     */
    private static final List<String> PAGE_ONE = Arrays.asList("牛肉", "猪肉", "菜01", "菜02", "菜03", "菜04", "菜05",
            "菜06", "菜07", "菜08", "菜09");

    private Platform platform;
    private String beef;
    /**
     * beef and main let a test add another paper after the screen has loaded.
     */
    private String main;

    /** Logs in with the stand-in holding kinds, materials, warehouses and passed papers. */
    @Before
    public void loginWithStock() throws Exception {
        PaidShop.open(server, SHOP);
        merchantLogin(SHOP);
        platform = ((RawApplication) activity.getApplication()).getPlatform();
        IRawService raws = platform.getBeanFactory().getBean(IRawService.class);
        IWarehouseService warehouses = platform.getBeanFactory().getBean(IWarehouseService.class);
        String meat = kind(raws, "肉类");
        String veg = kind(raws, "蔬菜");
        beef = raw(raws, "牛肉", meat);
        String pork = raw(raws, "猪肉", meat);
        for (int i = 1; i <= 12; i++) {
            raw(raws, String.format("菜%02d", i), veg);
        }
        main = warehouse(warehouses, "主仓库");
        String cold = warehouse(warehouses, "冷库");
        // Beef in all warehouses: the stocktake sets 5块/2公斤, then +10/4 in, -1/0.5 loss and +1块
        // adjust, giving 15/5.5. The transfer only moves 2/1 between warehouses there; in main
        // alone it counts out, giving 13/4.5. The first in paper comes before the stocktake and
        // does not count.
        paper(RawPaper.RAWPAPER_IN, main, null, "2024-02-27 08:00", line(beef, 7, 3));
        paper(RawPaper.RAWPAPER_STORE, main, null, "2024-02-28 08:00", line(beef, 5, 2));
        paper(RawPaper.RAWPAPER_IN, main, null, "2024-03-01 09:00", line(beef, 10, 4), line(pork, 3, 0));
        paper(RawPaper.RAWPAPER_LOSE, main, null, "2024-03-02 10:00", line(beef, 1, 0.5));
        paper(RawPaper.RAWPAPER_GET, cold, main, "2024-03-03 11:00", line(beef, 2, 1));
        paper(RawPaper.RAWPAPER_CHANGE, main, null, "2024-03-04 12:00", line(beef, 1, 0));
        // The user logs in only after seeding, so the first load of the main screen already sees
        // the stock.
        userLogin("admin", "123456");
        waitFor("main screen", () -> isShown(R.id.btn_storage));
        settle();
    }

    private <T> T data(Callable<RemoteResult> call, Class<T> type) throws Exception {
        RemoteResult result = call.call();
        assertTrue(result.getMessage(), result.isSuccess());
        // A null type skips decoding for calls whose data is not needed.
        return type == null ? null : platform.getObjectMapper().readValue(result.getData(), type);
    }

    private String kind(IRawService raws, String name) throws Exception {
        KindRaw kind = new KindRaw();
        kind.setName(name);
        // Top-level kinds here use parent id 0.
        kind.setParentId("0");
        return data(() -> raws.saveKindRaw(kind), KindRaw.class).getId();
    }

    private String raw(IRawService raws, String name, String kindId) throws Exception {
        RawInfo raw = new RawInfo();
        raw.setName(name);
        raw.setKindRawId(kindId);
        // Each material has a piece unit and a weight unit, so lines can carry both amounts.
        raw.setUnitType("3");
        raw.setAccount("块");
        raw.setWeightAccount("公斤");
        return data(() -> raws.saveRawInfo(raw), RawInfo.class).getId();
    }

    private String warehouse(IWarehouseService warehouses, String name) throws Exception {
        Warehouse warehouse = new Warehouse();
        warehouse.setName(name);
        warehouse.setIsPoint((short) 0);
        return data(() -> warehouses.save(warehouse, new HashSet<String>(), new HashSet<String>()),
                Warehouse.class).getId();
    }

    private RawPaperDetail line(String rawId, double num, double weight) {
        RawPaperDetail line = new RawPaperDetail();
        line.setRawId(rawId);
        line.setTypeId("1");
        line.setInputQuantity(num);
        line.setInputWeightQuantity(weight);
        // A zero amount gets no unit; pork's line of 3 and 0 shows as 3块 in its history.
        line.setInputAccount(num == 0 ? null : "块");
        line.setInputWeightAccount(weight == 0 ? null : "公斤");
        return line;
    }

    /** A paper made, submitted and passed through the app's paper service. */
    private void paper(short kind, String warehouseId, String fromId, String time, RawPaperDetail... lines)
            throws Exception {
        IRawPaperService papers = platform.getBeanFactory().getBean(IRawPaperService.class);
        RawPaper paper = data(() -> papers.addRawPaper(kind), RawPaper.class);
        paper.setWarehouseId(warehouseId);
        paper.setFromWarehouseId(fromId);
        paper.setInputUser("管理员");
        // The given minute is parsed in the default time zone.
        paper.setAddOpDate(minutes().parse(time).getTime());
        String id = data(() -> papers.saveRawPaper(kind, paper), RawPaper.class).getId();
        for (RawPaperDetail line : lines) {
            line.setPaperId(id);
            data(() -> papers.saveRawPaperDetail(line), null);
        }
        // Submitted then approved, so every seeded paper counts as passed.
        data(() -> papers.submitRawPaper(id), null);
        PaperAudit audit = new PaperAudit();
        audit.setPaperId(id);
        audit.setEntityId(platform.getEntityId());
        audit.setResult((short) 1);
        data(() -> papers.auditRawPaper(audit), null);
    }

    private static SimpleDateFormat minutes() {
        // A new SimpleDateFormat per call, as the class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /** Texts of the shown views with this id, in screen order. */
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<String>();
        for (View v : allShown(id)) {
            texts.add(String.valueOf(((TextView) v).getText()));
        }
        return texts;
    }

    /** One column of the shown list rows. */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<String>();
        for (View name : allShown(R.id.txt_material_name)) {
            // Cells are found beside each row's name cell, so a column cell must share the name
            // cell's parent.
            texts.add(String.valueOf(((TextView) ((View) name.getParent()).findViewById(id)).getText()));
        }
        return texts;
    }

    /** Name, count time, stock-take, in, out, damage, adjust, expected and consumed of the shown detail. */
    private List<String> header() {
        // The header views are siblings of the history list, under its parent.
        View detail = (View) shown(R.id.content_list).getParent();
        List<String> texts = new ArrayList<String>();
        for (int id : new int[] {R.id.txt_name, R.id.txt_inventory_time, R.id.txt_inventory_num,
                R.id.txt_total_inlibrary, R.id.txt_total_outlibrary, R.id.txt_total_damage, R.id.txt_total_adjust,
                R.id.txt_storage_should, R.id.txt_automatic_consumed}) {
            texts.add(String.valueOf(((TextView) detail.findViewById(id)).getText()));
        }
        return texts;
    }

    /** The shown history rows as "type num time". */
    private String history() {
        ListView list = shown(R.id.content_list);
        List<String> rows = new ArrayList<String>();
        // Only rows the ListView has laid out are read. Empty or missing cells are skipped, so a
        // one-warehouse transfer reads type, direction, amount and time, and other rows three
        // parts.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[] {R.id.txt_paper_type, R.id.txt_alloc_type, R.id.txt_num_weight, R.id.txt_time}) {
                TextView v = row.findViewById(id);
                if (v != null && v.getText().length() > 0) {
                    text.append(text.length() == 0 ? "" : " ").append(v.getText());
                }
            }
            rows.add(text.toString());
        }
        return rows.toString();
    }

    private void waitForRows(String... names) {
        List<String> expected = Arrays.asList(names);
        // Polls until the shown names equal the list exactly, order included.
        waitFor("rows " + expected, () -> texts(R.id.txt_material_name).equals(expected));
    }

    private void waitForText(int id, String expected) {
        waitFor(expected, () -> isShown(id) && expected.equals(text(id)));
    }

    private View row(String name) {
        for (View v : allShown(R.id.txt_material_name)) {
            if (name.equals(String.valueOf(((TextView) v).getText()))) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the search box, sets what is given (null leaves it) and starts the search. */
    private void search(String keyword, String warehouse, String kind) {
        click(R.id.btn_search);
        if (keyword != null) {
            type(R.id.input_keyword, keyword);
        }
        if (warehouse != null) {
            click(R.id.btn_all_warehouse);
            pick(warehouse);
        }
        if (kind != null) {
            click(R.id.btn_all_sort);
            pick(kind);
        }
        click(R.id.btn_start_search);
    }

    /** Taps the option box row with this name once the box shows it. */
    private void pick(String name) {
        View[] found = new View[1];
        // Waits until the option list is shown and has a row with this name; the one-element array
        // carries that row out of the lambda.
        waitFor("option " + name, () -> {
            if (!isShown(R.id.widget_option_list)) {
                return false;
            }
            ViewGroup list = shown(R.id.widget_option_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView v = list.getChildAt(i).findViewById(R.id.txt_name);
                if (name.equals(String.valueOf(v.getText()))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        click(found[0]);
    }

    /** Chooses an entry of the per-warehouse list's fifth-column dropdown. */
    private void fifthColumn(int entryId) {
        click(R.id.spinner_btn);
        // The dropdown entries live in a popup window, reached through Robolectric's latest popup
        // rather than the activity's views.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId));
    }

    @Test
    public void totalStockShowsRowsAndFirstRowHistory() {
        // Page one opens with beef selected, so its all-warehouse history and expected stock show
        // without a tap.
        assertEquals(PAGE_ONE, texts(R.id.txt_material_name));
        // Only beef and pork have passed papers; materials without any show 无.
        assertEquals(Arrays.asList("15.0块/5.5公斤", "3.0块", "无", "无", "无", "无", "无", "无", "无", "无", "无"),
                column(R.id.txt_inventory_should));
        assertEquals("1/2", text(R.id.txt_page_no));
        assertEquals(str(R.string.all) + "," + str(R.string.all_sort), text(R.id.txt_title));
        assertEquals(BEEF_HISTORY_ALL, history());
        assertEquals("牛肉", text(R.id.txt_raw_name));
        assertEquals("15.0块/5.5公斤", text(R.id.txt_storage_should));
    }

    @Test
    public void selectingARowLoadsItsHistory() {
        click(row("猪肉"));
        waitFor("pork history", () -> "[入库单 3块 2024-03-01 09:00]".equals(history()));
        assertEquals("猪肉", text(R.id.txt_raw_name));
        assertEquals("3.0块", text(R.id.txt_storage_should));
    }

    @Test
    public void pagingThroughStock() {
        assertEquals("1/2", text(R.id.txt_page_no));
        assertFalse(isShown(R.id.btn_prev));
        // Prev is hidden on the first page and next on the last. Page two's first row has no
        // papers, so its history is empty.
        click(R.id.btn_next);
        waitForRows("菜10", "菜11", "菜12");
        assertEquals("2/2", text(R.id.txt_page_no));
        assertFalse(isShown(R.id.btn_next));
        waitFor("empty history", () -> "菜10".equals(text(R.id.txt_raw_name)) && "[]".equals(history()));
        assertEquals("无", text(R.id.txt_storage_should));
        click(R.id.btn_prev);
        waitFor("page one", () -> PAGE_ONE.equals(texts(R.id.txt_material_name)));
        assertEquals("1/2", text(R.id.txt_page_no));
    }

    @Test
    public void searchOneWarehouseThenAllWarehousesOfAKind() {
        // In main only, beef reads stocktake 5/2, in 10/4 and out 2/1 from the transfer; pork was
        // never stocktaken and shows the never_store text.
        search("肉", "主仓库", null);
        waitForRows("牛肉", "猪肉");
        assertEquals("主仓库," + str(R.string.all_sort), text(R.id.txt_title));
        assertEquals(Arrays.asList("5.0块/2.0公斤", "无"), column(R.id.txt_inventory_num));
        assertEquals(Arrays.asList("10.0块/4.0公斤", "3.0块"), column(R.id.txt_total_inlibrary));
        assertEquals(Arrays.asList("2.0块/1.0公斤", "无"), column(R.id.txt_total_outlibrary));
        // One warehouse's history stops at the stocktake and labels the transfer 调出.
        waitFor("beef history", () -> ("[调整单 1块 2024-03-04 12:00, 划拨单 调出 2块/1公斤 2024-03-03 11:00, "
                + "报损单 1块/0.5公斤 2024-03-02 10:00, 入库单 10块/4公斤 2024-03-01 09:00, "
                + "盘存单 5块/2公斤 2024-02-28 08:00]").equals(history()));
        assertEquals(Arrays.asList("牛肉", "2024-02-28 08:00", "5.0块/2.0公斤", "10.0块/4.0公斤", "2.0块/1.0公斤",
                "1.0块/0.5公斤", "1.0块", "13.0块/4.5公斤", "无"), header());
        click(row("猪肉"));
        waitFor("pork history", () -> "[入库单 3块 2024-03-01 09:00]".equals(history()));
        assertEquals(Arrays.asList("猪肉", str(R.string.never_store), "无", "3.0块", "无", "无", "无", "3.0块", "无"),
                header());

        // An empty keyword replaces the earlier one; the vegetable kind's 12 materials fill page
        // one with 11.
        search("", str(R.string.all), "蔬菜");
        waitForRows("菜01", "菜02", "菜03", "菜04", "菜05", "菜06", "菜07", "菜08", "菜09", "菜10", "菜11");
        assertEquals(str(R.string.all) + ",蔬菜", text(R.id.txt_title));
        assertEquals("1/2", text(R.id.txt_page_no));
    }

    @Test
    public void transferArrivesAsInAtItsDestination() {
        // At the cold store the transfer arrives as 调入 and counts as in: 2/1 in and 2/1 expected,
        // with no stocktake.
        search("牛", "冷库", null);
        waitForRows("牛肉");
        waitFor("beef history", () -> "[划拨单 调入 2块/1公斤 2024-03-03 11:00]".equals(history()));
        assertEquals(Arrays.asList("牛肉", str(R.string.never_store), "无", "2.0块/1.0公斤", "无", "无", "无",
                "2.0块/1.0公斤", "无"), header());
    }

    @Test
    public void fifthColumnRerendersTheHeldPage() throws Exception {
        search(null, "主仓库", "肉类");
        waitForRows("牛肉", "猪肉");
        assertEquals(Arrays.asList("1.0块", "无"), column(R.id.txt_total_adjust));
        // More loss on the stand-in: the columns must come from the page already held.
        paper(RawPaper.RAWPAPER_LOSE, main, null, "2024-03-05 08:00", line(beef, 4, 0));
        fifthColumn(R.id.textView2);
        assertEquals(str(R.string.total_damage), text(R.id.spinner_btn));
        assertEquals(Arrays.asList("1.0块/0.5公斤", "无"), column(R.id.txt_total_adjust));
        // textView3 shows expected stock (13/4.5 and 3), and textView4 automatic consumption, 无
        // for both rows.
        fifthColumn(R.id.textView3);
        assertEquals(Arrays.asList("13.0块/4.5公斤", "3.0块"), column(R.id.txt_total_adjust));
        fifthColumn(R.id.textView4);
        assertEquals(Arrays.asList("无", "无"), column(R.id.txt_total_adjust));
        assertEquals(str(R.string.automatic_consume), text(R.id.spinner_btn));
    }

    @Test
    public void searchWithoutMatchesClearsListAndHeader() {
        // No material matches 鱼: one empty page, no rows and a blank header.
        search("鱼", null, null);
        waitForText(R.id.txt_page_no, "1/1");
        assertTrue(column(R.id.txt_inventory_should).isEmpty());
        assertEquals("", text(R.id.txt_raw_name));
        assertEquals("", text(R.id.txt_storage_should));
    }
}
