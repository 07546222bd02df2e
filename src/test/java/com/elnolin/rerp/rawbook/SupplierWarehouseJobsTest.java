/*
 * Drives the supplier and warehouse settings screens through their UI under Robolectric, then
 * checks both what the screens show and what the services hold. When a test needs existing rows,
 * it first seeds them through ISupplierService or IWarehouseService. It then opens a module from
 * the settings navigator and taps, types and drags through the add, view, edit, delete and sort
 * flows. Views are found by id and by shown text, and stored records are read back as JSON from
 * each service's data string. Steps that follow a save or a list reload wait on a condition rather
 * than asserting at once.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Supplier and warehouse jobs from the settings navigator, against the stand-in. */
public class SupplierWarehouseJobsTest extends AppTestBase {

    @Test
    public void addSupplier() throws Exception {
        loginAsAdmin();
        openSetting(R.string.add_supplier);
        click(R.id.btn_add);
        type(shown(R.id.input_supplier_name), "鲜达食品");
        type(shown(R.id.input_contact_person), "王五");
        type(shown(R.id.input_contact_phone), "13800001111");
        type(shown(R.id.input_address), "东大街1号");
        type(shown(R.id.input_postcode), "100001");
        click(R.id.btn_finish);
        // The detail pane replaces the form only after the save, so the test waits for the new
        // name before reading the other fields.
        waitFor("detail", () -> isShown(R.id.txt_supplier_name) && "鲜达食品".equals(text(R.id.txt_supplier_name)));
        assertEquals("王五", text(R.id.txt_contact_person));
        assertEquals("13800001111", text(R.id.txt_contact_phone));
        assertEquals("东大街1号", text(R.id.txt_address));
        assertEquals("100001", text(R.id.txt_postcode));
        click(R.id.btn_back);
        // Going back must leave exactly one row, which proves the add did not duplicate or keep
        // older entries.
        waitFor("list row", () -> texts(R.id.txt_name).equals(List.of("鲜达食品")));
        // The service returns the records as a JSON array string, and the first element is the
        // only supplier saved.
        JsonNode stored = json(suppliers().getSupplier().getData()).get(0);
        assertEquals("13800001111", stored.path("phone").asText());
    }

    @Test
    public void supplierNameIsRequiredOnAddAndEdit() throws Exception {
        loginAsAdmin();
        // One supplier is seeded first so the edit half of the test has a row to open.
        saveSupplier("鲜达食品");
        openSetting(R.string.add_supplier);
        click(R.id.btn_add);
        // Only the contact person is filled in, so the name check is the one that must block the
        // save.
        type(shown(R.id.input_contact_person), "王五");
        click(R.id.btn_finish);
        waitForInfo(str(R.string.supplier_name_input_tip));

        click(R.id.btn_back);
        waitFor("list row", () -> isShown(R.id.txt_name));
        click(row(R.id.txt_name, "鲜达食品"));
        click(R.id.btn_edit);
        // Typing an empty string clears the stored name, which the form must reject exactly as it
        // does on add.
        type(shown(R.id.input_supplier_name), "");
        click(R.id.btn_finish);
        waitForInfo(str(R.string.supplier_name_input_tip));
        // After both rejected saves, the store still holds the single seeded name unchanged.
        assertEquals(List.of("鲜达食品"), names(suppliers().getSupplier().getData()));
    }

    @Test
    public void listAndViewSuppliers() throws Exception {
        loginAsAdmin();
        saveSupplier("甲商行");
        // The second supplier sets every field, so the detail pane can be checked field by field.
        // The relation field is the one shown as the contact person.
        Supply supply = new Supply();
        supply.setName("乙商行");
        supply.setRelation("李四");
        supply.setPhone("010-1234");
        supply.setAddress("西街2号");
        supply.setZip("100002");
        assertTrue(suppliers().save(supply).isSuccess());
        openSetting(R.string.add_supplier);
        // Rows appear in save order: the one seeded by name only comes first.
        waitFor("supplier rows", () -> texts(R.id.txt_name).equals(List.of("甲商行", "乙商行")));
        click(row(R.id.txt_name, "乙商行"));
        assertEquals("乙商行", text(R.id.txt_supplier_name));
        assertEquals("李四", text(R.id.txt_contact_person));
        assertEquals("010-1234", text(R.id.txt_contact_phone));
        assertEquals("西街2号", text(R.id.txt_address));
        assertEquals("100002", text(R.id.txt_postcode));
        click(R.id.btn_back);
        // Back lands on the list screen, which is the one that offers the sort button.
        assertTrue(isShown(R.id.btn_sort));
    }

    @Test
    public void editSupplier() throws Exception {
        loginAsAdmin();
        saveSupplier("鲜达食品");
        openSetting(R.string.add_supplier);
        waitFor("list row", () -> isShown(R.id.txt_name));
        click(row(R.id.txt_name, "鲜达食品"));
        click(R.id.btn_edit);
        // The text typed here must be discarded by cancel, so the detail pane still shows the old
        // name.
        type(shown(R.id.input_supplier_name), "不保存");
        click(R.id.btn_cancel);
        assertEquals("鲜达食品", text(R.id.txt_supplier_name));

        click(R.id.btn_edit);
        // Reopening the form reloads the stored name rather than the text discarded by cancel.
        assertEquals("鲜达食品", ((ItemEditText) shown(R.id.input_supplier_name)).getContent());
        type(shown(R.id.input_supplier_name), "鲜达食品二店");
        type(shown(R.id.input_contact_person), "赵六");
        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.txt_contact_person) && "赵六".equals(text(R.id.txt_contact_person)));
        assertEquals("鲜达食品二店", text(R.id.txt_supplier_name));
        // The detail view alone could come from form state, so the test also checks the persisted
        // fields, with the contact person stored under relation.
        JsonNode stored = json(suppliers().getSupplier().getData()).get(0);
        assertEquals("鲜达食品二店", stored.path("name").asText());
        assertEquals("赵六", stored.path("relation").asText());
    }

    @Test
    public void deleteSupplier() throws Exception {
        loginAsAdmin();
        saveSupplier("甲商行");
        saveSupplier("乙商行");
        openSetting(R.string.add_supplier);
        waitFor("supplier rows", () -> texts(R.id.txt_name).size() == 2);
        click(row(R.id.txt_name, "甲商行"));
        click(R.id.btn_delete);
        // The confirm dialog text is the localized prefix, then the row's name, then a closing
        // parenthesis; withText fails the test if no such message is shown.
        withText(R.id.txt_msg, str(R.string.MULTI_000009) + "甲商行)");
        click(R.id.btn_confirm);
        waitFor("list without the row", () -> isShown(R.id.btn_sort) && texts(R.id.txt_name).equals(List.of("乙商行")));
        assertEquals(List.of("乙商行"), names(suppliers().getSupplier().getData()));

        // The sort screen must also reflect the delete, listing just the remaining supplier.
        click(R.id.btn_sort);
        waitFor("sort row", () -> texts(R.id.txt_supply).equals(List.of("乙商行")));
        click(R.id.btn_cancel);
        click(row(R.id.txt_name, "乙商行"));
        click(R.id.btn_delete);
        click(R.id.btn_confirm);
        // Deleting the last supplier must leave both the list and the sort screen empty, not
        // stale.
        waitFor("empty list", () -> isShown(R.id.btn_sort) && texts(R.id.txt_name).isEmpty());
        click(R.id.btn_sort);
        waitFor("no sort rows", () -> texts(R.id.txt_supply).isEmpty());
    }

    @Test
    public void reorderSuppliersByDragging() throws Exception {
        loginAsAdmin();
        for (String name : new String[] {"甲", "乙", "丙"}) {
            saveSupplier(name);
        }
        openSetting(R.string.add_supplier);
        waitFor("supplier rows", () -> texts(R.id.txt_name).size() == 3);
        click(R.id.btn_sort);
        waitFor("sort rows", () -> texts(R.id.txt_supply).size() == 3);
        // Moving row 2 to row 0 lifts 丙 above the others, so 甲, 乙, 丙 becomes 丙, 甲, 乙 before
        // anything is confirmed.
        drag(shown(R.id.supplier_sort_list), 2, 0);
        assertEquals(List.of("丙", "甲", "乙"), texts(R.id.txt_supply));
        click(R.id.btn_confirm);
        waitFor("list in the new order", () -> isShown(R.id.btn_sort)
                && texts(R.id.txt_name).equals(List.of("丙", "甲", "乙")));
        // Confirming must persist the new order, not just redraw it: the service returns records
        // in the dragged order.
        assertEquals(List.of("丙", "甲", "乙"), names(suppliers().getSupplier().getData()));
    }

    @Test
    public void addKitchenPointWithKindsAndDishes() throws Exception {
        loginAsAdmin();
        openSetting(R.string.add_warehouse);
        click(R.id.btn_add);
        type(shown(R.id.input_warehouse_name), "热菜档口");
        click(R.id.btn_warehouse_type);
        // Choosing this type is what enables the kind and dish pickers used below; the stored
        // record later shows isPoint 1.
        click(row(R.id.txt_name, "厨房出品部门"));

        click(R.id.btn_kind_num);
        waitFor("menu kinds", () -> texts(R.id.txt_ware_export).contains("凉菜"));
        click(row(R.id.txt_ware_export, "凉菜"));
        // 酒水 is tapped twice, which selects and then deselects it, so only 凉菜 counts. The button
        // then reads 1 item.
        click(row(R.id.txt_ware_export, "酒水"));
        click(row(R.id.txt_ware_export, "酒水"));
        assertEquals("1" + str(R.string.item), text(R.id.btn_kind_num));
        assertEquals("凉菜", text(R.id.txt_kind_oper));

        click(R.id.btn_product_num);
        waitFor("dishes", () -> texts(R.id.txt_name).contains("宫保鸡丁"));
        // The tap goes to the cell's menu button, which dish() finds by walking up from the name
        // view.
        click(dish(R.id.txt_name, "宫保鸡丁"));
        click(R.id.btn_search);
        View keys = shown(R.id.keyword_container);
        // The keyword pad keys are found by their tags. P, H, G is the query that must narrow the
        // search results to 拍黄瓜 alone.
        for (String key : new String[] {"P", "H", "G"}) {
            click(keys.findViewWithTag(key));
        }
        click(R.id.btn_search);
        waitFor("found dish", () -> texts(R.id.txt_long_name).equals(List.of("拍黄瓜")));
        click(dish(R.id.txt_long_name, "拍黄瓜"));
        // Two dishes come from two routes, a direct tap and a search hit, so the button reads 2
        // items.
        assertEquals("2" + str(R.string.item), text(R.id.btn_product_num));

        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.txt_warehouse_name) && "热菜档口".equals(text(R.id.txt_warehouse_name)));
        assertEquals(str(R.string.kitchen_export), text(R.id.txt_warehouse_type));
        assertEquals("1", text(R.id.txt_num_kind));
        assertEquals("凉菜", text(R.id.txt_kind_view));
        assertEquals("2", text(R.id.txt_num_product));
        // The product list order is not fixed, so the comma-joined names are compared as a set.
        assertEquals(Set.of("宫保鸡丁", "拍黄瓜"), Set.of(text(R.id.txt_product_view).split(",")));
        // The detail pane is read-only: the kind picker button is no longer shown.
        assertFalse(isShown(R.id.btn_kind_num));
        click(R.id.btn_go_back);
        waitFor("list row", () -> texts(R.id.txt_warehouse_name).equals(List.of("热菜档口")));
        JsonNode stored = json(warehouses().getWarehouses().getData()).get(0);
        assertEquals(1, stored.path("isPoint").asInt());
        // The one kind picked in the UI must be stored as the id the test expects for 凉菜.
        assertEquals("KM2", stored.path("kindIds").asText());
    }

    @Test
    public void warehouseNeedsNameAndType() throws Exception {
        loginAsAdmin();
        openSetting(R.string.add_warehouse);
        click(R.id.btn_add);
        // With both fields empty, the name check fires first; the type check is reached only after
        // a name is typed.
        click(R.id.btn_finish);
        waitForInfo(str(R.string.warehouse_name_tip));
        type(shown(R.id.input_warehouse_name), "干货库");
        click(R.id.btn_finish);
        waitForInfo(str(R.string.warehouse_type_tip));
        // Neither rejected attempt may store anything: the service still returns an empty JSON
        // array.
        assertEquals("[]", warehouses().getWarehouses().getData());
    }

    @Test
    public void listAndViewWarehouses() throws Exception {
        loginAsAdmin();
        saveWarehouse("干货库", (short) 0, Set.of(), Set.of());
        // isPoint 0 is shown as a store warehouse and 1 as a kitchen export point. The kind and
        // dish id sets are passed to the save as given.
        saveWarehouse("凉菜间", (short) 1, Set.of("KM2"), Set.of("M5", "M6"));
        openSetting(R.string.add_warehouse);
        waitFor("warehouse rows", () -> texts(R.id.txt_warehouse_name).equals(List.of("干货库", "凉菜间")));
        assertEquals(List.of(str(R.string.store_warehouse), str(R.string.kitchen_export)),
                texts(R.id.txt_warehouse_type));
        click(row(R.id.txt_warehouse_name, "凉菜间"));
        assertEquals("凉菜间", text(R.id.txt_title));
        assertEquals(str(R.string.kitchen_export), text(R.id.txt_warehouse_type));
        assertEquals("1", text(R.id.txt_num_kind));
        assertEquals("凉菜", text(R.id.txt_kind_view));
        assertEquals("2", text(R.id.txt_num_product));
        assertEquals(Set.of("拍黄瓜", "凉拌木耳"), Set.of(text(R.id.txt_product_view).split(",")));
        click(R.id.btn_go_back);
        click(row(R.id.txt_warehouse_name, "干货库"));
        assertEquals(str(R.string.store_warehouse), text(R.id.txt_warehouse_type));
        // A store warehouse hides the kind count altogether rather than showing zero.
        assertFalse(isShown(R.id.txt_num_kind));
    }

    @Test
    public void editWarehouse() throws Exception {
        loginAsAdmin();
        saveWarehouse("凉菜间", (short) 1, Set.of("KM2"), Set.of("M5"));
        openSetting(R.string.add_warehouse);
        waitFor("warehouse row", () -> isShown(R.id.txt_warehouse_name));
        click(row(R.id.txt_warehouse_name, "凉菜间"));
        click(R.id.btn_edit);
        type(shown(R.id.input_warehouse_name), "不保存");
        click(R.id.btn_cancel);
        assertEquals("凉菜间", text(R.id.txt_warehouse_name));

        click(R.id.btn_edit);
        // The edit form starts from the stored selections: one kind and the single stored dish.
        assertEquals("1", text(R.id.btn_kind_num));
        assertEquals("拍黄瓜", text(R.id.txt_product_oper));
        type(shown(R.id.input_warehouse_name), "冷菜间");
        click(R.id.btn_kind_num);
        waitFor("menu kinds", () -> texts(R.id.txt_ware_export).contains("酒水"));
        click(row(R.id.txt_ware_export, "酒水"));
        click(R.id.btn_product_num);
        waitFor("dishes", () -> texts(R.id.txt_name).contains("宫保鸡丁"));
        // The dish picker opens on another kind, so the test switches to 凉菜 to reach the
        // already-selected dish.
        click(row(R.id.txt_name, "凉菜"));
        waitFor("cold dishes", () -> texts(R.id.txt_name).contains("拍黄瓜"));
        // Tapping the selected dish deselects it, so the count drops from 1 to 0 items.
        click(dish(R.id.txt_name, "拍黄瓜"));
        assertEquals("0" + str(R.string.item), text(R.id.btn_product_num));
        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.txt_warehouse_name) && "冷菜间".equals(text(R.id.txt_warehouse_name)));
        assertEquals("2", text(R.id.txt_num_kind));
        assertEquals(Set.of("凉菜", "酒水"), Set.of(text(R.id.txt_kind_view).split(",")));
        // With no dishes, both the count view and the stored menuIds are empty strings.
        assertEquals("", text(R.id.txt_num_product));
        JsonNode stored = json(warehouses().getWarehouses().getData()).get(0);
        assertEquals("冷菜间", stored.path("name").asText());
        assertEquals("", stored.path("menuIds").asText());
    }

    @Test
    public void deleteWarehouse() throws Exception {
        loginAsAdmin();
        saveWarehouse("干货库", (short) 0, Set.of(), Set.of());
        saveWarehouse("冻品库", (short) 0, Set.of(), Set.of());
        openSetting(R.string.add_warehouse);
        waitFor("warehouse rows", () -> texts(R.id.txt_warehouse_name).size() == 2);
        click(row(R.id.txt_warehouse_name, "干货库"));
        click(R.id.btn_delete);
        // The message is built the same way as for suppliers, from its own prefix string.
        withText(R.id.txt_msg, str(R.string.MULTI_000011) + "干货库)");
        click(R.id.btn_confirm);
        waitFor("list without the row", () -> isShown(R.id.btn_sort)
                && texts(R.id.txt_warehouse_name).equals(List.of("冻品库")));
        assertEquals(List.of("冻品库"), names(warehouses().getWarehouses().getData()));
    }

    @Test
    public void reorderWarehousesByDragging() throws Exception {
        loginAsAdmin();
        for (String name : new String[] {"一号库", "二号库", "三号库"}) {
            saveWarehouse(name, (short) 0, Set.of(), Set.of());
        }
        openSetting(R.string.add_warehouse);
        waitFor("warehouse rows", () -> texts(R.id.txt_warehouse_name).size() == 3);
        click(R.id.btn_sort);
        waitFor("sort rows", () -> texts(R.id.txt_warehouse).size() == 3);
        // Moving row 0 to row 2 sinks 一号库 to the bottom: 一, 二, 三 becomes 二, 三, 一.
        drag(shown(R.id.ware_sort_list), 0, 2);
        assertEquals(List.of("二号库", "三号库", "一号库"), texts(R.id.txt_warehouse));
        click(R.id.btn_confirm);
        waitFor("list in the new order", () -> isShown(R.id.btn_sort)
                && texts(R.id.txt_warehouse_name).equals(List.of("二号库", "三号库", "一号库")));
        assertEquals(List.of("二号库", "三号库", "一号库"), names(warehouses().getWarehouses().getData()));
    }

    @Test
    public void withoutPermissionsBothModulesShowTheNoPermissionPanel() {
        // This account is expected to lack both permissions, so the add button must be absent in
        // each module.
        loginAs("clerk", "123456");
        openSetting(R.string.add_supplier);
        assertFalse(isShown(R.id.btn_add));
        openSetting(R.string.add_warehouse);
        assertFalse(isShown(R.id.btn_add));
    }

    // ---- helpers ----

    private void saveWarehouse(String name, short isPoint, Set<String> kindMenuIds, Set<String> menuIds)
            throws Exception {
        // Seeds a warehouse straight through the service, skipping the UI, and fails the test if
        // the save is not reported as a success.
        Warehouse warehouse = new Warehouse();
        warehouse.setName(name);
        warehouse.setIsPoint(isPoint);
        assertTrue(warehouses().save(warehouse, kindMenuIds, menuIds).isSuccess());
    }

    private ISupplierService suppliers() {
        // The service is looked up from the application's bean factory on each call, so it is the
        // same store the screens use.
        return ((RawApplication) activity.getApplication()).getPlatform().getBeanFactory()
                .getBean(ISupplierService.class);
    }

    private IWarehouseService warehouses() {
        return ((RawApplication) activity.getApplication()).getPlatform().getBeanFactory()
                .getBean(IWarehouseService.class);
    }

    private void saveSupplier(String name) throws Exception {
        // Only the name is set, which is enough for a list row and for the delete and sort flows.
        Supply supply = new Supply();
        supply.setName(name);
        assertTrue(suppliers().save(supply).isSuccess());
    }

    private JsonNode json(String text) throws Exception {
        // Parsing uses the platform's own ObjectMapper, so tests read the data string the same way
        // the app writes it.
        return ((RawApplication) activity.getApplication()).getPlatform().getObjectMapper().readTree(text);
    }

    private List<String> names(String data) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonNode n : json(data)) {
            // path() never returns null, so a record without a name yields an empty string rather
            // than failing.
            names.add(n.path("name").asText());
        }
        return names;
    }

    /** Opens the settings navigator and taps the item with this text. */
    private void openSetting(int label) {
        click(R.id.btn_setting);
        click(row(R.id.txt_nav, str(label)));
    }

    /**
     * Returns the first shown view with this id whose text matches exactly.
     */
    private View withText(int id, String text) {
        for (View v : allShown(id)) {
            if (text.equals(String.valueOf(((TextView) v).getText()))) {
                return v;
            }
        }
        // fail throws, so the null return only satisfies Java's need for a return value.
        fail("no shown view «" + text + "»");
        return null;
    }

    /** The clickable row holding the shown text view with this id and text. */
    private View row(int id, String text) {
        View v = withText(id, text);
        // Tapping the text view itself would miss a listener set on the row. Climbing to the first
        // ancestor with a click listener reaches what a finger tap would trigger; the text view
        // itself is returned if it has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The button of the dish cell whose name view (this id) shows the name. */
    private View dish(int id, String name) {
        View v = withText(id, name);
        // Climbs until an ancestor's subtree holds a menu button, which is the enclosing dish
        // cell, then returns that cell's button.
        while (v.findViewById(R.id.btn_menu) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.btn_menu);
    }

    /** Texts of the shown views with this id, in screen order. */
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View v : allShown(id)) {
            texts.add(String.valueOf(((TextView) v).getText()));
        }
        return texts;
    }


    /**
     * A finger on the window: a long press on row from of the list, a move onto row to, and the
     * release there.
     */
    private void drag(ListView list, int from, int to) {
        // Row centres are taken relative to the list and shifted by its place in the window,
        // because the events are dispatched at window coordinates.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Child indexes count only visible rows, so subtracting the first visible position maps a
        // list position to a child. Both rows must be on screen.
        View src = list.getChildAt(from - list.getFirstVisiblePosition());
        View dst = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = at[0] + src.getWidth() / 2f;
        float y = at[1] + (src.getTop() + src.getBottom()) / 2f;
        float target = at[1] + (dst.getTop() + dst.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // Holding the touch for 700 ms before moving lets the list treat it as a long press and
        // start the drag. Moving earlier would read as a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Passing through a halfway point gives the list an intermediate move, so the drag travels
        // to the target instead of jumping there in one event.
        touch(down, MotionEvent.ACTION_MOVE, x, (y + target) / 2);
        touch(down, MotionEvent.ACTION_MOVE, x, target);
        touch(down, MotionEvent.ACTION_UP, x, target);
    }

    private void touch(long downTime, int action, float x, float y) {
        // Every event reuses the gesture's down time, so the view sees one continuous gesture; the
        // event time is the current clock.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatching from the root runs the normal hit-testing down to the list, as a real finger
        // would.
        root().dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool, and idling then lets the main looper run
        // whatever the event posted before the next step.
        event.recycle();
        idle();
    }
}
