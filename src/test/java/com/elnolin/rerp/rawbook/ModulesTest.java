/*
 * Logs in as admin, seeds one draft purchase paper, then opens each listed module, either from its
 * main-screen button or from a navigator group, and checks a view that only that module shows. The
 * paper modules reuse the same add and time-button ids, so each one is told apart by the title its
 * time picker shows. seeTimeTitle cancels the picker each time, so the next module is opened with
 * no box left over it. Navigator items are found by their text and clicked through their parent
 * row. The test ends with only the warehouse settings view shown and the navigator closed.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.vo.RemoteResult;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Each module opens from its main-screen button or navigator item and shows its own view. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModulesTest extends AppTestBase {

    @Test
    public void everyModuleOpensFromItsButtonOrNavigatorItem() throws Exception {
        loginAsAdmin();
        // The seeded paper gives the purchase list a row with this name for the check below to
        // find.
        purchasePaper("鲜达", "早市采购");
        // The paper modules share their ids; each titles its time picker with its own time.
        click(R.id.btn_purchase);
        settle();
        assertTrue(hasShownText("早市采购"));
        screenshot("purchase");
        // Purchase is already open, so only its time title is checked here; each call below first
        // opens another paper module.
        seeTimeTitle(R.id.btn_in_time, R.string.purchase_time);
        openAndSee(R.id.btn_inpaper, R.id.btn_in_time, R.string.in_time);
        openAndSee(R.id.btn_getpaper, R.id.btn_in_time, R.string.alloc_time);
        openAndSee(R.id.btn_storepaper, R.id.btn_store_time, R.string.inventory_time);
        click(R.id.btn_paper_audit);
        settle();
        // Audit has no time picker; its pass button is what marks it as open.
        assertTrue(isShown(R.id.btn_pass));
        click(R.id.btn_storage);
        settle();
        assertTrue(isShown(R.id.total_storage_list_content_list));

        openFromNavigator(R.id.btn_otherpaper, R.string.cancel_paper);
        seeTimeTitle(R.id.btn_in_time, R.string.cancel_time);
        openFromNavigator(R.id.btn_otherpaper, R.string.change_paper);
        seeTimeTitle(R.id.btn_in_time, R.string.change_time);
        openFromNavigator(R.id.btn_otherpaper, R.string.loss_paper);
        seeTimeTitle(R.id.btn_loss_time, R.string.loss_time);
        openFromNavigator(R.id.btn_setting, R.string.add_raw);
        assertTrue(isShown(R.id.btn_batch));
        openFromNavigator(R.id.btn_setting, R.string.add_supplier);
        assertTrue(isShown(R.id.supplier_container));
        openFromNavigator(R.id.btn_setting, R.string.add_warehouse);
        assertTrue(isShown(R.id.warehouse_container));
        // Only the warehouse view stays shown: the supplier view has closed and the navigator has
        // folded away after the item click.
        assertFalse(isShown(R.id.supplier_container));
        assertFalse(isShown(R.id.nav_container));
    }

    /** A draft purchase paper from a new supplier, saved through the app's services. */
    private void purchasePaper(String supplierName, String paperName) throws Exception {
        // The app's platform supplies the bean factory, object mapper and logged-in user used
        // below.
        Platform platform = ((RawApplication) activity.getApplication()).getPlatform();
        Supply supply = new Supply();
        supply.setName(supplierName);
        RemoteResult saved = platform.getBeanFactory().getBean(ISupplierService.class).save(supply);
        RawPaper paper = new RawPaper();
        paper.setName(paperName);
        // The saved result carries the new supplier as JSON, and reading it back yields the id the
        // service assigned.
        paper.setSupplyId(platform.getObjectMapper().readValue(saved.getData(), Supply.class).getId());
        paper.setInputUser(platform.getUser().getName());
        // The paper is saved with the purchase kind and no lines.
        assertTrue(platform.getBeanFactory().getBean(IRawPaperService.class)
                .saveRawPaper(RawPaper.RAWPAPER_BUY, paper).isSuccess());
    }

    private void openAndSee(int buttonId, int timeButtonId, int timeTitleId) {
        click(buttonId);
        settle();
        seeTimeTitle(timeButtonId, timeTitleId);
    }

    /** Starts a paper and opens its time picker, whose title the module's header form sets. */
    private void seeTimeTitle(int timeButtonId, int timeTitleId) {
        click(R.id.btn_add);
        settle();
        click(timeButtonId);
        // The picker's parent box holds both the title and the cancel button, so both are looked
        // up from the box and not from the whole screen.
        View picker = shown(R.id.date_time_picker_container);
        View box = (View) picker.getParent();
        assertEquals(str(timeTitleId), String.valueOf(((TextView) box.findViewById(R.id.txt_title)).getText()));
        // Cancelling closes the box so it does not stay open over the next module.
        click(box.findViewById(R.id.btn_cancel));
    }

    private void openFromNavigator(int groupButtonId, int itemTextId) {
        click(groupButtonId);
        View item = null;
        // There is no break, so if several items carry the text, the last one shown is clicked.
        for (View text : allShown(R.id.txt_nav)) {
            if (str(itemTextId).equals(String.valueOf(((TextView) text).getText()))) {
                // The click goes to the text's parent row, not to the text view itself.
                item = (View) text.getParent();
            }
        }
        if (item == null) {
            fail("no navigator item «" + str(itemTextId) + "»");
        }
        click(item);
        settle();
    }
}
