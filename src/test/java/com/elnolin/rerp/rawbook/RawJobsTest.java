/*
 * Drives the raw-material module of the settings navigator through its real views and checks each
 * result twice: on screen, and again through the app's IRawService as JSON decoded with the
 * platform's ObjectMapper. Each test logs in, seeds kinds and materials through that service with
 * seedKind and seedRaw, opens the module with openRawModule, and then taps, types and waits.
 * Screen reads are split between the book side (raw_data_container) and the detail side
 * (raw_oper_container) because several ids appear on both. Waits come before reads, since views
 * fill in only after the app's background calls return.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.vo.RemoteResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

/** Raw materials and their kinds, from the settings navigator item add_raw. */
public class RawJobsTest extends AppTestBase {

    /**
     * Checks that the parent kind list opens its sub-kinds and that one sub-kind's 25 materials
     * split into two pages; the assertions imply 24 rows on a page, so page one ends at 猪肉24 and
     * page two holds only 猪肉25.
     */
    @Test
    public void browseByKindOpensSubKindsAndPages() throws Exception {
        loginAsAdmin();
        KindRaw meat = seedKind("肉类", null);
        KindRaw pork = seedKind("猪肉", meat.getId());
        // The two-digit format gives 猪肉01 to 猪肉25, so every name has the same width and 猪肉24 and
        // 猪肉25 are distinct texts.
        for (int i = 1; i <= 25; i++) {
            seedRaw(String.format("猪肉%02d", i), pork.getId(), null);
        }
        openRawModule("肉类");
        clickIn(R.id.parent_kind_raw_list_view, "肉类");
        assertTrue(isShown(R.id.sub_kind_raw_list_view));
        clickIn(R.id.sub_kind_raw_list_view, "猪肉");
        // Both the kind name and the page label are awaited, because the book is refilled in the
        // background after the tap and either text alone could still be stale.
        waitFor("pork page 1", () -> "猪肉".equals(bookText(R.id.txt_kindraw_name)) && "1/2".equals(bookText(R.id.txt_page_no)));
        assertTrue(isText("猪肉24"));
        assertEquals("猪肉01", detailText(R.id.txt_name));
        // After one tap of next the label reads 2/2: 25 rows at 24 a page leave one row for the
        // second page.
        click(R.id.btn_next);
        assertEquals("2/2", bookText(R.id.txt_page_no));
        assertTrue(isText("猪肉25"));
        assertFalse(isText("猪肉24"));
    }

    /**
     * Seeds one plain material and one count-only material to check how the detail side renders
     * units, purchase and storage ratios, and stock warnings.
     */
    @Test
    public void detailShowsUnitsPurchaseStorageAndWarnings() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("调料", null);
        seedRaw("盐", kind.getId(), null);
        seedRaw("酱油", kind.getId(), raw -> {
            // Unit type "2" with no weight unit is what makes the detail show the quantity-unit
            // label and hide the weight-unit row and the weight warning block.
            raw.setUnitType("2");
            raw.setWeightAccount(null);
            raw.setAccount("瓶");
            raw.setBuyAccount("箱");
            raw.setBuyConvertRatio(12.0);
            raw.setStoreAccount("提");
            raw.setStoreConvertRatio(6.0);
            raw.setCurrPrice(8.5);
            raw.setIsAlert((short) 1);
            raw.setMinStore(2.0);
            raw.setBaseStore(5.0);
        });
        openRawModule("调料");
        clickIn(R.id.raw_data_container, "酱油");
        assertEquals("酱油", detailText(R.id.txt_title));
        assertEquals("调料", detailText(R.id.txt_kindraw_name));
        assertEquals(str(R.string.raw_quantity_unit), detailText(R.id.txt_unit));
        assertEquals("瓶", detailText(R.id.txt_num_unit));
        assertFalse(isShown(R.id.txt_weight_unit));
        assertEquals(str(R.string.yes), detailText(R.id.txt_diff_in_unit));
        assertEquals("箱", detailText(R.id.txt_purchase_unit));
        // A ratio of 12.0 is shown as "1:12" without a decimal, while minStore 2.0 below keeps its
        // ".0"; both formats are pinned here.
        assertEquals("1:12", detailText(R.id.txt_ratio_in_unit));
        assertEquals("8.5", detailText(R.id.txt_purchase_price_in_unit));
        assertEquals(str(R.string.yes), detailText(R.id.txt_storage_diff));
        assertEquals("提", detailText(R.id.txt_storage_unit));
        assertEquals("1:6", detailText(R.id.txt_storage_ratio));
        assertEquals(str(R.string.yes), detailText(R.id.txt_warn_is_quantity_warn_set));
        assertEquals("2.0", detailText(R.id.txt_warn_least_quantity));
        assertEquals("5.0", detailText(R.id.txt_warn_secure_quantity));
        assertFalse(isShown(R.id.warn_storage_weight_container));
    }

    /**
     * Seeds three codes so that the keyword "JY" matches JY01 and JY02 but not YAN1.
     */
    @Test
    public void searchByKeywordShowsMatches() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("调料", null);
        seedRaw("盐", kind.getId(), raw -> raw.setCode("YAN1"));
        seedRaw("酱油", kind.getId(), raw -> raw.setCode("JY01"));
        seedRaw("老抽酱油", kind.getId(), raw -> raw.setCode("JY02"));
        openRawModule("调料");
        click(R.id.btn_search);
        // Keypad keys are found by their tag, which is the character they enter.
        View keyboard = shown(R.id.keyword_container);
        for (String key : new String[] {"J", "Y"}) {
            click(keyboard.findViewWithTag(key));
        }
        assertEquals("JY", text(R.id.txt_search));
        // Two views carry btn_search; the one inside the book side runs the query, so shownIn
        // picks it from within raw_data_container.
        click(shownIn(R.id.raw_data_container, R.id.btn_search));
        waitFor("results", () -> isText("老抽酱油"));
        assertTrue(isText("酱油"));
        assertFalse(isText("盐"));
        // Two matches fit on one page, hence 1/1.
        assertEquals("1/1", bookText(R.id.txt_page_no));
        clickIn(R.id.raw_data_container, "老抽酱油");
        assertEquals("老抽酱油", detailText(R.id.txt_name));
        // Returning from the searched detail must bring back the normal book, whose batch button
        // is then shown again.
        click(R.id.btn_return);
        assertTrue(isShown(R.id.btn_batch));
    }

    /**
     * Builds a dual-unit material entirely through the form, then checks both the detail side and
     * the stored RawInfo.
     */
    @Test
    public void addDualUnitMaterialWithPurchaseAndWarnings() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("蔬菜", null);
        openRawModule("蔬菜");
        click(R.id.btn_add);
        type(shown(R.id.input_name), "白菜");
        type(shown(R.id.input_code), "BC01");
        // The unit type is picked before the weight unit because the weight-unit button belongs to
        // the weight-based types.
        click(R.id.btn_unit);
        pick("双单位");
        click(R.id.btn_unit_weight);
        pick("公斤");
        // The count unit is not a plain input; tapping its row opens a dialog, so it is filled
        // with typeInDialog.
        click(R.id.raw_num_container);
        typeInDialog("颗");
        // Each section needs three taps: the section switch turns it on and the two inner switches
        // turn on its weight and count halves, which is what makes both sets of inputs shown.
        click(shownIn(R.id.purchase_container, R.id.btn_switch));
        click(shownIn(R.id.purchase_container, R.id.btn_switch_weight));
        click(shownIn(R.id.purchase_container, R.id.btn_switch_num));
        type(shown(R.id.input_weight_purchase_unit), "袋");
        type(shown(R.id.input_weight_ratio), "10");
        type(shown(R.id.input_num_purchase_unit), "箱");
        type(shown(R.id.input_num_ratio), "12");
        click(R.id.btn_purchase_unit_type);
        // Picking the by-count purchase mode is what stores priceMode 1 below.
        pick("按数量采购");
        type(shown(R.id.input_purchase_price_in_unit), "3.5");
        click(shownIn(R.id.warn_container, R.id.btn_switch));
        click(shownIn(R.id.warn_container, R.id.btn_switch_weight));
        click(shownIn(R.id.warn_container, R.id.btn_switch_num));
        type(shown(R.id.input_weight_warn_least_storage), "2");
        type(shown(R.id.input_weight_warn_secure_storage), "5");
        type(shown(R.id.input_num_warn_least_quantity), "3");
        type(shown(R.id.input_num_warn_secure_quantity), "6");
        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.btn_edit) && "白菜".equals(detailText(R.id.txt_name)));
        assertEquals(str(R.string.weight_num_unit), detailText(R.id.txt_unit));
        assertEquals("袋", detailText(R.id.txt_weight_purchase_unit));
        assertEquals("1:12", detailText(R.id.txt_num_ratio_in_unit));
        assertEquals("3.5", detailText(R.id.txt_purchase_price_in_unit));
        waitFor("listed", () -> isText("白菜"));

        // The kind was created empty in this test, so the one stored material is index 0.
        RawInfo saved = rawsOf(kind).get(0);
        assertEquals("BC01", saved.getCode());
        assertEquals("颗", saved.getAccount());
        assertEquals("公斤", saved.getWeightAccount());
        assertEquals(Short.valueOf((short) 1), saved.getPriceMode());
        // The weight-side purchase ratio typed as "10" is stored as weightBuyConvertRatio 10.0.
        assertEquals(10.0, saved.getWeightBuyConvertRatio(), 0);
        // The count-side least stock "3" is stored as minStore and the weight-side secure stock
        // "5" as baseWeightStore.
        assertEquals(3.0, saved.getMinStore(), 0);
        assertEquals(5.0, saved.getBaseWeightStore(), 0);
        // Storage was never switched on, yet the stored weight storage unit equals the weight
        // unit.
        assertEquals("公斤", saved.getWeightStoreAccount());
    }

    /**
     * Save-and-continue (btn_go) must store the material, clear the name, and keep the chosen kind
     * and unit for the next entry.
     */
    @Test
    public void saveAndContinueKeepsKindAndUnit() throws Exception {
        loginAsAdmin();
        seedKind("蔬菜", null);
        KindRaw roots = seedKind("根茎", null);
        openRawModule("蔬菜");
        click(R.id.btn_add);
        // The kind is switched from 蔬菜, the one the book opened on, to 根茎, so the saved rows must
        // land under roots.
        click(R.id.btn_kind_raw);
        pick("根茎");
        type(shown(R.id.input_name), "土豆");
        click(R.id.btn_unit);
        pick("重量");
        click(R.id.btn_unit_weight);
        pick("斤");
        click(R.id.btn_go);
        // An empty name is the sign that the first save finished and the form was reset.
        waitFor("form cleared", () -> "".equals(content(R.id.input_name)));
        assertEquals("根茎", text(R.id.btn_kind_raw));
        assertEquals("重量", text(R.id.btn_unit));
        assertEquals("土豆", rawsOf(roots).get(0).getName());
        type(shown(R.id.input_name), "萝卜");
        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.btn_edit));
        // Index 1 is the second save, 萝卜, whose weight unit 斤 came over from the first entry
        // without being picked again.
        List<RawInfo> raws = rawsOf(roots);
        assertEquals(2, raws.size());
        assertEquals("萝卜", raws.get(1).getName());
        assertEquals("斤", raws.get(1).getWeightAccount());
    }

    /**
     * Edits a seeded dual-unit material: the form must load its purchase values, and storage added
     * during the edit must be saved beside them without losing purchase.
     */
    @Test
    public void editDualUnitMaterialKeepsPurchaseAndSetsStorage() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("蔬菜", null);
        seedRaw("白菜", kind.getId(), raw -> {
            // Unit type "3" with the default weight unit from seedRaw makes the material
            // dual-unit.
            raw.setUnitType("3");
            raw.setAccount("颗");
            raw.setWeightBuyAccount("袋");
            raw.setWeightBuyConvertRatio(10.0);
            raw.setBuyAccount("箱");
            raw.setBuyConvertRatio(12.0);
            raw.setPriceMode((short) 1);
            raw.setCurrPrice(3.5);
        });
        openRawModule("蔬菜");
        waitFor("detail", () -> "白菜".equals(detailText(R.id.txt_name)));
        click(R.id.btn_edit);
        assertEquals("白菜", content(R.id.input_name));
        assertEquals("袋", content(R.id.input_weight_purchase_unit));
        // The stored ratio 12.0 is loaded into the input as "12".
        assertEquals("12", content(R.id.input_num_ratio));
        assertEquals("3.5", content(R.id.input_purchase_price_in_unit));
        assertEquals(str(R.string.purchase_unit_type_acount), text(R.id.btn_purchase_unit_type));
        type(shown(R.id.input_name), "大白菜");
        click(shownIn(R.id.storage_container, R.id.btn_switch));
        click(shownIn(R.id.storage_container, R.id.btn_switch_weight));
        click(shownIn(R.id.storage_container, R.id.btn_switch_num));
        // The weight-side storage pair is 筐 at 20 and the count-side pair is 网 at 6; the checks
        // below read them back as weightStoreConvertRatio 20.0, storeAccount 网 and the label 1:6.
        type(shown(R.id.input_storage_unit), "筐");
        type(shown(R.id.input_storage_ratio), "20");
        type(shown(R.id.input_quantity_unit), "网");
        type(shown(R.id.input_quantity_ratio), "6");
        click(R.id.btn_finish);
        waitFor("detail", () -> isShown(R.id.btn_edit) && "大白菜".equals(detailText(R.id.txt_name)));
        assertEquals("筐", detailText(R.id.txt_storage_weight_unit));
        assertEquals("1:6", detailText(R.id.txt_storage_quantity_ratio));
        assertEquals("箱", detailText(R.id.txt_num_purchase_unit));
        RawInfo saved = rawsOf(kind).get(0);
        assertEquals("大白菜", saved.getName());
        assertEquals("网", saved.getStoreAccount());
        assertEquals(20.0, saved.getWeightStoreConvertRatio(), 0);
        // The purchase unit loaded into the form must survive the save unchanged.
        assertEquals("袋", saved.getWeightBuyAccount());
    }

    /**
     * Deleting one material asks for confirmation naming it, then removes only that material.
     */
    @Test
    public void deleteAfterConfirm() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("调料", null);
        seedRaw("盐", kind.getId(), null);
        seedRaw("醋", kind.getId(), null);
        openRawModule("调料");
        clickIn(R.id.raw_data_container, "醋");
        click(R.id.btn_delete);
        // The prompt is two string resources with the material's name between them.
        assertEquals(str(R.string.MULTI_000003) + "醋" + str(R.string.MULTI_000004), text(R.id.txt_msg));
        click(R.id.btn_confirm);
        waitFor("removed", () -> !isText("醋"));
        assertTrue(isText("盐"));
        assertEquals(1, rawsOf(kind).size());
    }

    /**
     * In batch mode taps tick rows; removing asks with the ticked count, here 2, between two
     * resources.
     */
    @Test
    public void batchDeleteRemovesTicked() throws Exception {
        loginAsAdmin();
        KindRaw kind = seedKind("调料", null);
        seedRaw("盐", kind.getId(), null);
        seedRaw("醋", kind.getId(), null);
        seedRaw("糖", kind.getId(), null);
        openRawModule("调料");
        waitFor("listed", () -> isText("糖"));
        click(R.id.btn_batch);
        clickIn(R.id.raw_data_container, "盐");
        clickIn(R.id.raw_data_container, "糖");
        click(R.id.btn_batch_remove);
        assertEquals(str(R.string.MULTI_000006) + 2 + str(R.string.MULTI_000007), text(R.id.txt_msg));
        click(R.id.btn_confirm);
        // Waiting on the last ticked name is enough to know the removal reached the screen.
        waitFor("removed", () -> !isText("糖"));
        assertTrue(isText("醋"));
        assertEquals(1, rawsOf(kind).size());
    }

    /**
     * Batch-moves one material to another kind and expects a notice of count, resource text and
     * target kind, here "1", then the resource, then 干货.
     */
    @Test
    public void batchMoveToAnotherKind() throws Exception {
        loginAsAdmin();
        KindRaw spice = seedKind("调料", null);
        KindRaw dry = seedKind("干货", null);
        seedRaw("盐", spice.getId(), null);
        seedRaw("木耳", spice.getId(), null);
        openRawModule("调料");
        waitFor("listed", () -> isText("木耳"));
        click(R.id.btn_batch);
        clickIn(R.id.raw_data_container, "木耳");
        click(R.id.btn_batch_change_kind);
        pick("干货");
        waitForInfo(1 + str(R.string.MULTI_000005) + "干货");
        waitFor("moved", () -> !isText("木耳"));
        assertEquals("木耳", rawsOf(dry).get(0).getName());
        // The stored row reports the new kind name, not only the new kind id.
        assertEquals("干货", rawsOf(dry).get(0).getKindRawName());
        // The source kind keeps only the unticked material.
        assertEquals(1, rawsOf(spice).size());
    }

    /**
     * Walks the form's checks in order; each wrong step must show its own notice, and the form
     * must stay open at the end.
     */
    @Test
    public void rawFormMistakesShowTheirMessages() throws Exception {
        loginAsAdmin();
        // No kind exists yet, so the module is opened without waiting for a first kind, and adding
        // is refused.
        openRawModule(null);
        click(R.id.btn_add);
        waitForInfo(str(R.string.please_choose_add_kindraw));

        seedKind("调料", null);
        openRawModule("调料");
        click(R.id.btn_batch);
        click(R.id.btn_batch_remove);
        // Removing in batch mode with nothing ticked is refused; btn_finish inside the book side
        // then leaves batch mode.
        waitForInfo(str(R.string.please_select_tip_kind));
        click(shownIn(R.id.raw_data_container, R.id.btn_finish));

        click(R.id.btn_add);
        // Turning on purchase before any unit is chosen gives the unit notice.
        click(shownIn(R.id.purchase_container, R.id.btn_switch));
        waitForInfo(str(R.string.unit_input_tip));
        click(R.id.btn_finish);
        waitForInfo(str(R.string.raw_name_input_tip));
        type(shown(R.id.input_name), "盐");
        click(R.id.btn_unit);
        pick("重量");
        click(R.id.btn_finish);
        // A weight unit type without a weight unit is refused at save.
        waitForInfo(str(R.string.weight_unit_input_tip));
        click(R.id.btn_unit_weight);
        pick("公斤");
        click(shownIn(R.id.purchase_container, R.id.btn_switch));
        click(R.id.btn_finish);
        // Purchase turned on with no purchase unit is refused; the btn_go check shows the form is
        // still open.
        waitForInfo(str(R.string.purchase_unit_tip));
        assertTrue(isShown(R.id.btn_go));
    }

    /**
     * Adds a top-level kind with a code, then a child under it, and checks the kind list, the kind
     * detail, the book's sub-kind list and the stored parent id.
     */
    @Test
    public void kindsListAddTopLevelAndChild() throws Exception {
        loginAsAdmin();
        seedKind("蔬菜", null);
        openRawModule("蔬菜");
        click(R.id.btn_kind);
        waitFor("kind list", () -> isText("蔬菜"));
        click(R.id.btn_add);
        type(shown(R.id.input_kind_name), "水果");
        type(shown(R.id.input_code), "SG");
        click(R.id.btn_finish);
        // The hidden name input shows the form has closed after the save.
        waitFor("top kind listed", () -> isText("水果") && !isShown(R.id.input_kind_name));
        click(R.id.btn_add);
        type(shown(R.id.input_kind_name), "苹果");
        // The switch marks the new kind as a child, which enables the parent picker.
        click(R.id.btn_switch);
        click(R.id.btn_parent);
        pick("水果");
        assertEquals("水果", text(R.id.btn_parent));
        click(R.id.btn_finish);
        waitFor("child kind listed", () -> isText("苹果") && !isShown(R.id.input_kind_name));
        clickIn(R.id.listview_kindraw, "苹果");
        assertEquals(str(R.string.yes), text(R.id.txt_child_kind));
        assertEquals("水果", text(R.id.txt_parent_kind));

        click(R.id.btn_exit);
        // After leaving the kind list, the book's parent list must open the new parent onto its
        // sub-kinds.
        clickIn(R.id.parent_kind_raw_list_view, "水果");
        assertTrue(isShown(R.id.sub_kind_raw_list_view));
        assertTrue(isText("苹果"));
        KindRaw fruit = kindNamed("水果");
        assertEquals("SG", fruit.getCode());
        assertEquals(fruit.getId(), kindNamed("苹果").getParentId());
    }

    /**
     * Renames a kind and then deletes it, checking both the list and the stored kinds.
     */
    @Test
    public void kindsEditAndDelete() throws Exception {
        loginAsAdmin();
        seedKind("蔬菜", null);
        seedKind("水果", null);
        openRawModule("蔬菜");
        click(R.id.btn_kind);
        clickIn(R.id.listview_kindraw, "水果");
        assertEquals("水果", text(R.id.txt_kind_name));
        click(R.id.btn_edit);
        type(shown(R.id.input_kind_name), "鲜果");
        click(R.id.btn_finish);
        waitFor("renamed", () -> isShown(R.id.txt_kind_name) && "鲜果".equals(text(R.id.txt_kind_name)) && isText("鲜果"));
        assertEquals("鲜果", kindNamed("鲜果").getName());
        click(R.id.btn_delete);
        click(R.id.btn_confirm);
        waitFor("deleted", () -> !isText("鲜果"));
        // kindNamed returns null when no stored kind has that name, so this proves the delete
        // reached the service.
        assertEquals(null, kindNamed("鲜果"));
        assertTrue(isText("蔬菜"));
    }

    /**
     * Sets up a kind holding a material and a parent holding a child, then tries each refused kind
     * edit in turn.
     */
    @Test
    public void kindFormMistakesShowTheirMessages() throws Exception {
        loginAsAdmin();
        KindRaw spice = seedKind("调料", null);
        seedRaw("盐", spice.getId(), null);
        KindRaw fruit = seedKind("水果", null);
        seedKind("苹果", fruit.getId());
        openRawModule("调料");
        click(R.id.btn_kind);
        waitFor("kind list", () -> isText("苹果"));
        click(R.id.btn_add);
        click(R.id.btn_finish);
        waitForInfo(str(R.string.kindraw_name_input_tip));

        type(shown(R.id.input_kind_name), "酱料");
        click(R.id.btn_switch);
        click(R.id.btn_parent);
        // 调料 holds a material, so choosing it as a parent is refused and 酱料 is never stored.
        pick("调料");
        click(R.id.btn_finish);
        waitForInfo(str(R.string.select_again));
        assertEquals(null, kindNamed("酱料"));

        clickIn(R.id.listview_kindraw, "苹果");
        click(R.id.btn_edit);
        // Renaming 苹果 to an existing kind name is refused.
        type(shown(R.id.input_kind_name), "水果");
        click(R.id.btn_finish);
        waitForInfo(str(R.string.kindraw_name_is_same));

        clickIn(R.id.listview_kindraw, "水果");
        click(R.id.btn_edit);
        // 水果 already has a child, so opening its parent picker is refused.
        click(R.id.btn_switch);
        click(R.id.btn_parent);
        waitForInfo(str(R.string.kindraw_have_children));

        clickIn(R.id.listview_kindraw, "调料");
        click(R.id.btn_delete);
        click(R.id.btn_confirm);
        // This notice is a literal string, not a resource, and the kind stays both on screen and
        // in storage.
        waitForInfo("分类下还有子分类或原料,不能删除");
        assertEquals("调料", text(R.id.txt_kind_name));
        assertEquals("调料", kindNamed("调料").getName());
    }

    // ---- helpers ----

    private IRawService rawService() {
        // The service bean comes from the platform held by the app's RawApplication, so seeding
        // and checks go through the same service the screens use.
        return ((RawApplication) activity.getApplication()).getPlatform().getBeanFactory().getBean(IRawService.class);
    }

    private ObjectMapper mapper() {
        return ((RawApplication) activity.getApplication()).getPlatform().getObjectMapper();
    }

    /**
     * parentId null makes a top-level kind. A failed save fails the test with the service's
     * message, and the returned kind is decoded from the result data, so it carries the stored id.
     */
    private KindRaw seedKind(String name, String parentId) throws Exception {
        KindRaw kind = new KindRaw();
        kind.setName(name);
        kind.setParentId(parentId);
        RemoteResult result = rawService().saveKindRaw(kind);
        assertTrue(result.getMessage(), result.isSuccess());
        return mapper().readValue(result.getData(), KindRaw.class);
    }

    /** A material by weight in kg, changed by the given step before it is saved through the app's service. */
    private RawInfo seedRaw(String name, String kindId, Consumer<RawInfo> change) throws Exception {
        // Defaults are unit type "1" and weight unit 公斤; the change step runs after them, so it
        // can override either, even to null.
        RawInfo raw = new RawInfo();
        raw.setName(name);
        raw.setKindRawId(kindId);
        raw.setUnitType("1");
        raw.setWeightAccount("公斤");
        if (change != null) {
            change.accept(raw);
        }
        RemoteResult result = rawService().saveRawInfo(raw);
        assertTrue(result.getMessage(), result.isSuccess());
        return mapper().readValue(result.getData(), RawInfo.class);
    }

    /**
     * Rows come in the order the service returns them; tests that index past 0 rely on that being
     * save order.
     */
    private List<RawInfo> rawsOf(KindRaw kind) throws Exception {
        RemoteResult result = rawService().getRawInfoListByKindRawId(kind.getId());
        return Arrays.asList(mapper().readValue(result.getData(), RawInfo[].class));
    }

    private KindRaw kindNamed(String name) throws Exception {
        // Scans every stored kind by exact name and returns the first match.
        RemoteResult result = rawService().getKindRawList();
        for (KindRaw kind : mapper().readValue(result.getData(), KindRaw[].class)) {
            if (name.equals(kind.getName())) {
                return kind;
            }
        }
        return null;
    }

    private String content(int id) {
        // The view must be an ItemEditText; its content is read through that class, not through
        // TextView text.
        return ((ItemEditText) shown(id)).getContent();
    }

    private boolean isText(String text) {
        // Layout runs first so rows posted since the last pass are found; the search covers the
        // whole window.
        layout();
        return findShownText(root(), text) != null;
    }

    /** Opens the module and waits until the book shows the first kind (none when null). */
    private void openRawModule(String firstKind) {
        // The module is reached by the settings button and the add_raw navigator item; with a null
        // first kind only the batch button is awaited.
        click(R.id.btn_setting);
        clickIn(R.id.nav_container, str(R.string.add_raw));
        waitFor("raw book", () -> isShown(R.id.btn_batch)
                && (firstKind == null || firstKind.equals(bookText(R.id.txt_kindraw_name))));
    }

    /** Picks the named choice in the option box once it shows. */
    private void pick(String name) {
        // Choices are matched by their exact shown text inside the option list.
        clickIn(R.id.widget_option_list, name);
    }

    /** Taps the row with this text inside the shown view with this id, once it is there. */
    private void clickIn(int id, String text) {
        // The wait repeats layout on each try, since the container may be filled in the
        // background; after it succeeds the text view is looked up again to be tapped.
        waitFor(text, () -> {
            layout();
            return isShown(id) && findShownText(shown(id), text) != null;
        });
        clickOn(findShownText(shown(id), text));
    }

    /** The text of the shown view with this id inside the book (right-hand) side. */
    private String bookText(int id) {
        // String.valueOf turns the shown CharSequence into a String so it compares with equals.
        return String.valueOf(((TextView) shownIn(R.id.raw_data_container, id)).getText());
    }

    /** The text of the shown view with this id inside the detail (left-hand) side. */
    private String detailText(int id) {
        return String.valueOf(((TextView) shownIn(R.id.raw_oper_container, id)).getText());
    }

    /** The one shown view with this id inside a shown container with containerId. */
    private View shownIn(int containerId, int id) {
        // The view must sit under some shown container with that id, and exactly one such view
        // must exist, or the assertion names the id in its failure.
        List<View> containers = allShown(containerId);
        List<View> found = new ArrayList<View>();
        for (View v : allShown(id)) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (containers.contains(p)) {
                    found.add(v);
                }
            }
        }
        assertEquals("shown views with id " + activity.getResources().getResourceEntryName(id), 1, found.size());
        return found.get(0);
    }

    /** Taps an input row and enters the value in the dialog it opens, then OK. */
    private void clickOn(View target) {
        // Climbs from the target to its nearest ancestor with a click listener and taps that, or
        // taps the topmost view reached if none has one.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target);
    }
}
