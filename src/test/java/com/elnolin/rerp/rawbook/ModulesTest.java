package com.elnolin.rerp.rawbook;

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
        purchasePaper("鲜达", "早市采购");
        // The paper modules share their ids; each shows its own time label.
        openAndSee(R.id.btn_purchase, R.string.purchase_time);
        assertTrue(hasShownText("早市采购"));
        screenshot("purchase");
        openAndSee(R.id.btn_inpaper, R.string.in_time);
        openAndSee(R.id.btn_getpaper, R.string.alloc_time);
        openAndSee(R.id.btn_storepaper, R.string.inventory_time);
        click(R.id.btn_paper_audit);
        settle();
        assertTrue(isShown(R.id.btn_pass));
        click(R.id.btn_storage);
        settle();
        assertTrue(isShown(R.id.total_storage_list_content_list));

        openFromNavigator(R.id.btn_otherpaper, R.string.cancel_paper);
        assertTrue(hasShownText(str(R.string.cancel_time)));
        openFromNavigator(R.id.btn_otherpaper, R.string.change_paper);
        assertTrue(hasShownText(str(R.string.change_time)));
        openFromNavigator(R.id.btn_otherpaper, R.string.loss_paper);
        assertTrue(hasShownText(str(R.string.loss_time)));
        openFromNavigator(R.id.btn_setting, R.string.add_raw);
        assertTrue(isShown(R.id.btn_batch));
        openFromNavigator(R.id.btn_setting, R.string.add_supplier);
        assertTrue(isShown(R.id.supplier_container));
        openFromNavigator(R.id.btn_setting, R.string.add_warehouse);
        assertTrue(isShown(R.id.warehouse_container));
        assertFalse(isShown(R.id.supplier_container));
        assertFalse(isShown(R.id.nav_container));
    }

    /** A draft purchase paper from a new supplier, saved through the app's services. */
    private void purchasePaper(String supplierName, String paperName) throws Exception {
        Platform platform = ((RawApplication) activity.getApplication()).getPlatform();
        Supply supply = new Supply();
        supply.setName(supplierName);
        RemoteResult saved = platform.getBeanFactory().getBean(ISupplierService.class).save(supply);
        RawPaper paper = new RawPaper();
        paper.setName(paperName);
        paper.setSupplyId(platform.getObjectMapper().readValue(saved.getData(), Supply.class).getId());
        paper.setInputUser(platform.getUser().getName());
        assertTrue(platform.getBeanFactory().getBean(IRawPaperService.class)
                .saveRawPaper(RawPaper.RAWPAPER_BUY, paper).isSuccess());
    }

    private void openAndSee(int buttonId, int timeLabelId) {
        click(buttonId);
        settle();
        assertTrue(hasShownText(str(timeLabelId)));
    }

    private void openFromNavigator(int groupButtonId, int itemTextId) {
        click(groupButtonId);
        View item = null;
        for (View text : allShown(R.id.txt_nav)) {
            if (str(itemTextId).equals(String.valueOf(((TextView) text).getText()))) {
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
