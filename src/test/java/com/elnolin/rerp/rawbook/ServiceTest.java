/*
 * Exercises each remote service of the app through its interface, checking the success flag and
 * the data each RemoteResult carries. session() repeats the login steps in order: it opens the
 * shop and stores the server URL that assignService returns. It then stores the shop's entity id,
 * logs in as admin and stores the user; every test but the first starts with it. The helpers
 * create kinds, materials, suppliers, warehouses, papers and lines through the same services.
 * pass() adds a line, then submits and approves the paper, so stock figures can be traced from
 * passed papers alone.
 */
package com.elnolin.rerp.rawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.vo.LoginResult;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.IMenuService;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.vo.CurrentStorePage;
import com.elnolin.rerp.raw.vo.RawPaperPage;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;
import com.elnolin.stub.PaidShop;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

/**
 * Each service of the app, as MobileBeanFactory builds it, against the stand-in: the platform is
 * set up by the login calls the way the login views do it.
 */
public class ServiceTest extends AppTestBase {

    /**
     * One day in milliseconds, 86,400,000; being long, it makes offsets such as 10 * DAY long
     * arithmetic when added to epoch times.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Set by session() or the first test; paper() reads its user name, and audit() its user and
     * entity ids.
     */
    private Platform platform;

    @Test
    public void assignmentShopQueryAndLogins() throws Exception {
        platform = ((RawApplication) activity.getApplication()).getPlatform();
        ISystemService system = service(ISystemService.class);
        // A known shop code is assigned the server's base URL; an unknown one throws BizException
        // whose message names the code.
        assertEquals(server.baseUrl(), system.assignService(SHOP));
        try {
            system.assignService("9999");
            fail("unknown shop assigned");
        } catch (BizException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("9999"));
        }
        platform.setServerUrl(system.assignService(SHOP));
        // The shop reads as not opened until PaidShop.open is called for it.
        assertFalse(data(system.queryShop(SHOP, "MENU_RAW"), Shop.class).getIsOpened());
        PaidShop.open(server, SHOP);
        Shop shop = data(system.queryShop(SHOP, "MENU_RAW"), Shop.class);
        assertTrue(shop.getIsOpened());
        assertEquals("E001", shop.getEntityId());

        // Admin's user belongs to the shop's entity and comes with 12 actions. A wrong password or
        // an unknown card gives an unsuccessful result with a message instead of throwing.
        LoginResult admin = data(system.login(SHOP, "admin", "123456"), LoginResult.class);
        assertEquals("管理员", admin.getUser().getName());
        assertEquals(shop.getEntityId(), admin.getUser().getEntityId());
        assertEquals(12, admin.getActions().size());
        assertEquals("库管员", data(system.loginByCard(SHOP, "10000002"), LoginResult.class).getUser().getName());
        RemoteResult wrong = system.login(SHOP, "admin", "654321");
        assertFalse(wrong.isSuccess());
        assertFalse(system.loginByCard(SHOP, "99999999").isSuccess());
        assertNotNull(system.loginByCard(SHOP, "99999999").getMessage());
    }

    @Test
    public void paramListsOfferAllFirstWhenAsked() throws Exception {
        session();
        String supplyId = supplier("鲜达");
        String warehouseId = warehouse("主仓");
        // Param type 2 lists warehouses and type 1 suppliers. With the flag true, an entry with id
        // 0 and the all text comes first, so the saved warehouse sits at index 1.
        NameItemVO[] warehouses = data(service(IConfigService.class).getParam((short) 2, true), NameItemVO[].class);
        assertEquals("0", warehouses[0].getId());
        assertEquals(str(R.string.all), warehouses[0].getName());
        assertEquals(warehouseId, warehouses[1].getId());
        NameItemVO[] suppliers = data(service(IConfigService.class).getParam((short) 1, false), NameItemVO[].class);
        assertEquals(1, suppliers.length);
        assertEquals(supplyId, suppliers[0].getId());
        assertEquals("鲜达", suppliers[0].getName());
    }

    @Test
    public void kindsAndRawMaterialsIncludingBatchMoveAndRemove() throws Exception {
        session();
        IRawService raws = service(IRawService.class);
        String meat = kind("肉类", null);
        String pork = kind("猪肉", meat);
        String veg = kind("蔬菜", null);
        // Kinds come back in creation order with children included. Excluding parents drops meat,
        // which has a child, and excluding children drops pork.
        assertEquals(Arrays.asList(meat, pork, veg), ids(data(raws.getKindRawList(), KindRaw[].class), KindRaw::getId));
        assertEquals(Arrays.asList(pork, veg), ids(data(raws.getKindRawListExcludeParentList(), NameItemVO[].class), NameItemVO::getId));
        assertEquals(Arrays.asList(meat, veg), ids(data(raws.getKindRawListExcludeChildList(), NameItemVO[].class), NameItemVO::getId));

        String ribs = raw("排骨", "PG01", pork);
        String loin = raw("里脊", "LJ01", pork);
        // A parent kind's list does not include its child's materials, and the keyword search
        // matches the code ignoring case. A kind with a child cannot be removed.
        assertEquals(0, data(raws.getRawInfoListByKindRawId(meat), RawInfo[].class).length);
        assertEquals(ribs, data(raws.findRawInfosByKeyword("pg"), RawInfo[].class)[0].getId());
        assertFalse(raws.removeKindRaw(meat).isSuccess());

        // Both materials move to vegetables in the given order and take the new kind's name.
        assertTrue(raws.batchSwapRawInfo(veg, Arrays.asList(ribs, loin)).isSuccess());
        RawInfo[] moved = data(raws.getRawInfoListByKindRawId(veg), RawInfo[].class);
        assertEquals(Arrays.asList(ribs, loin), ids(moved, RawInfo::getId));
        assertEquals("蔬菜", moved[0].getKindRawName());
        // The sorted list is meat, pork, vegetables, so index 2 is the vegetable kind; renaming it
        // changes the kind name its materials report.
        KindRaw renamed = data(raws.getKindRawListSort(), KindRaw[].class)[2];
        renamed.setName("素菜");
        data(raws.updateKindRaw(renamed), KindRaw.class);
        assertEquals("素菜", data(raws.getRawInfoListByKindRawId(veg), RawInfo[].class)[1].getKindRawName());

        // Removing by list and then by id leaves nothing for the keyword to find.
        raws.batchRemoveRawInfo(Collections.singletonList(ribs));
        assertEquals(Collections.singletonList(loin), ids(data(raws.getRawInfoListByKindRawId(veg), RawInfo[].class), RawInfo::getId));
        raws.removeRawInfo(loin);
        assertEquals(0, data(raws.findRawInfosByKeyword("里脊"), RawInfo[].class).length);
        // Pork lost its materials to the move and has no child kind, so its removal succeeds.
        assertTrue(raws.removeKindRaw(pork).isSuccess());
        assertEquals(Arrays.asList(meat, veg), ids(data(raws.getKindRawListSort(), KindRaw[].class), KindRaw::getId));
    }

    @Test
    public void menusOfAKindItsSubKindsAndAKeyword() throws Exception {
        session();
        IMenuService menus = service(IMenuService.class);
        // The menu data is the server's own: KM1's list holds four menus where KM11's holds only
        // M1 and M2.
        assertEquals(Arrays.asList("KM1", "KM11", "KM12", "KM2", "KM3"),
                ids(data(menus.getKindMenuList(), KindMenu[].class), KindMenu::getId));
        assertEquals(Arrays.asList("M1", "M2"), ids(data(menus.getMenuListByKindMenuId("KM11"), Menu[].class), Menu::getId));
        assertEquals(4, data(menus.getMenuListByKindMenuId("KM1"), Menu[].class).length);
        Menu[] found = data(menus.findMenusByKeyword("土豆"), Menu[].class);
        assertEquals("M4", found[0].getId());
        assertEquals(52.0, found[0].getPrice(), 0);
        // The raw service also lists menu kinds; the test decodes them as Warehouse objects and
        // checks only the first name.
        Warehouse[] exportKinds = data(service(IRawService.class).getKindMenuList(), Warehouse[].class);
        assertEquals("热菜", exportKinds[0].getName());
    }

    @Test
    public void suppliersKeepTheirSortOrder() throws Exception {
        session();
        ISupplierService suppliers = service(ISupplierService.class);
        String a = supplier("甲");
        String b = supplier("乙");
        String c = supplier("丙");
        // sortSupplier takes the ids in their new order, and getSupplier returns that order.
        suppliers.sortSupplier(new String[] {c, a, b});
        Supply[] sorted = data(suppliers.getSupplier(), Supply[].class);
        assertEquals(Arrays.asList(c, a, b), ids(sorted, Supply::getId));
        sorted[1].setPhone("123");
        data(suppliers.update(sorted[1]), Supply.class);
        // After c is removed, a leads, still carrying the phone set through update.
        suppliers.remove(c);
        Supply[] left = data(suppliers.getSupplier(), Supply[].class);
        assertEquals(Arrays.asList(a, b), ids(left, Supply::getId));
        assertEquals("123", left[0].getPhone());
    }

    @Test
    public void warehousesKeepSortOrderAndExportedKindsAndMenus() throws Exception {
        session();
        IWarehouseService warehouses = service(IWarehouseService.class);
        String a = warehouse("主仓");
        Warehouse point = new Warehouse();
        point.setName("热菜档口");
        // A point warehouse saved with kind and menu ids comes back with the kind names, the menu
        // ids joined by commas and the menu names. LinkedHashSet fixes the order the joined
        // strings are checked in.
        point.setIsPoint((short) 1);
        Warehouse saved = data(warehouses.save(point, new LinkedHashSet<>(Arrays.asList("KM2")),
                new LinkedHashSet<>(Arrays.asList("M1", "M5"))), Warehouse.class);
        assertEquals("凉菜", saved.getKinds());
        assertEquals("M1,M5", saved.getMenuIds());
        assertEquals("宫保鸡丁,拍黄瓜", saved.getMenus());
        String c = warehouse("冷库");
        warehouses.sortWareHouse(new String[] {c, saved.getId(), a});
        assertEquals(Arrays.asList(c, saved.getId(), a), ids(data(warehouses.getWarehouses(), Warehouse[].class), Warehouse::getId));
        saved.setName("档口");
        // Update replaces both sets: KM3 alone for kinds, and an empty menu set, which gives empty
        // menu names.
        Warehouse updated = data(warehouses.update(saved, new HashSet<>(Arrays.asList("KM3")), new HashSet<String>()), Warehouse.class);
        assertEquals("酒水", updated.getKinds());
        assertEquals("", updated.getMenus());
        warehouses.remove(c);
        assertEquals(Arrays.asList(saved.getId(), a), ids(data(warehouses.getWarehouses(), Warehouse[].class), Warehouse::getId));
    }

    @Test
    public void paperLifecycleWithAuditRecords() throws Exception {
        session();
        IRawPaperService papers = service(IRawPaperService.class);
        String warehouseId = warehouse("主仓");
        String rawId = raw("土豆", "TD", kind("蔬菜", null));
        // addRawPaper returns a template with status 0 and a code without storing it, as the empty
        // list shows.
        RawPaper template = data(papers.addRawPaper(RawPaper.RAWPAPER_IN), RawPaper.class);
        assertEquals(Short.valueOf((short) 0), template.getStatus());
        assertNotNull(template.getCode());
        assertEquals(0, list(RawPaper.RAWPAPER_IN, null).getRecords().length);

        RawPaper paper = paper(RawPaper.RAWPAPER_IN, warehouseId, "入库一", null);
        line(paper, rawId, 10);
        // The detail line reports the name of the paper's warehouse.
        assertEquals("主仓", data(papers.getRawPaperDetail(paper.getId()), RawPaperDetail[].class)[0].getToWarehouseName());
        assertTrue(papers.submitRawPaper(paper.getId()).isSuccess());
        // A submitted paper cannot be removed.
        assertFalse(papers.removeRawPaper(paper.getId()).isSuccess());
        // Status trace: submit and reject (result 0) gives 2; submit again and approve (result 1)
        // gives 9; result 0 on the passed paper gives 2 again.
        audit(paper, (short) 0, "数量不对");
        assertEquals(2, status(paper));
        papers.submitRawPaper(paper.getId());
        audit(paper, (short) 1, "好");
        assertEquals(9, status(paper));
        audit(paper, (short) 0, "反审核");
        assertEquals(2, status(paper));

        // One record per audit, in order, so index 1 is the approval, with the admin's name and a
        // date.
        PaperAudit[] records = data(papers.getAuditRecordList(paper.getId()), PaperAudit[].class);
        assertEquals(3, records.length);
        assertEquals(Short.valueOf((short) 1), records[1].getResult());
        assertEquals("管理员", records[1].getAuditUserName());
        assertNotNull(records[1].getAuditDate());
        // Back at status 2 the paper can be removed, and its audit records go with it.
        assertTrue(papers.removeRawPaper(paper.getId()).isSuccess());
        assertEquals(0, data(papers.getAuditRecordList(paper.getId()), PaperAudit[].class).length);
    }

    @Test
    public void stockFollowsPassedPapersAndRestartsAtAStocktake() throws Exception {
        session();
        IStorageService storage = service(IStorageService.class);
        String main = warehouse("主仓");
        String cold = warehouse("冷库");
        String rawId = raw("土豆", "TD", kind("蔬菜", null));
        // Midnight ten days ago; the papers follow at one-day steps.
        long start = DateUtils.getZeroTime(new java.util.Date()).getTime() - 10 * DAY;
        pass(paper(RawPaper.RAWPAPER_IN, main, "入库", start), rawId, 10);
        pass(paper(RawPaper.RAWPAPER_LOSE, main, "报损", start + DAY), rawId, 3);
        RawPaper alloc = paper(RawPaper.RAWPAPER_GET, cold, "划拨", start + 2 * DAY, main);
        pass(alloc, rawId, 2);
        // This paper of 100 is never submitted, so it does not count toward stock.
        line(paper(RawPaper.RAWPAPER_IN, main, "未审核", start + 3 * DAY), rawId, 100);

        // Main: 10 in - 3 lost - 2 moved to the cold store = 5.
        CurrentStore inMain = stock(storage, main);
        assertEquals(5.0, inMain.getNum(), 0);
        assertEquals(10.0, inMain.getInNum(), 0);
        assertEquals(3.0, inMain.getDamageNum(), 0);
        assertEquals(2.0, inMain.getOutNum(), 0);
        // Warehouse id 0 totals all warehouses: 5 in main plus 2 in cold = 7, and the row reports
        // id 0.
        CurrentStore total = stock(storage, "0");
        assertEquals(7.0, total.getNum(), 0);
        assertEquals("0", total.getWarehouseId());
        // History is newest first: the transfer (kind 6), the loss (2), then the in paper (1),
        // whose date is start.
        RawPaperDetail[] history = data(storage.getDetailList(rawId, main, 0), RawPaperDetail[].class);
        assertEquals(Arrays.asList((short) 6, (short) 2, (short) 1), ids(history, RawPaperDetail::getKind));
        assertEquals(Long.valueOf(start), history[2].getGetDate());

        // A stocktake of 4 restarts the count: num = 4 + 1 from the later in paper = 5. In counts
        // only the paper after it, loss resets to 0, and the stocktake's date becomes the last
        // store time.
        RawPaper count = paper(RawPaper.RAWPAPER_STORE, main, "盘存", start + 4 * DAY);
        pass(count, rawId, 4);
        pass(paper(RawPaper.RAWPAPER_IN, main, "再入库", start + 5 * DAY), rawId, 1);
        inMain = stock(storage, main);
        assertEquals(5.0, inMain.getNum(), 0);
        assertEquals(4.0, inMain.getLastStoreNum(), 0);
        assertEquals(1.0, inMain.getInNum(), 0);
        assertEquals(0.0, inMain.getDamageNum(), 0);
        assertEquals(Long.valueOf(start + 4 * DAY), inMain.getLastStoreTime());
        // History from the stocktake on holds the later in paper (1) and the stocktake itself (3),
        // newest first.
        history = data(storage.getDetailList(rawId, main, inMain.getLastStoreTime()), RawPaperDetail[].class);
        assertEquals(Arrays.asList((short) 1, (short) 3), ids(history, RawPaperDetail::getKind));
    }

    @Test
    public void filtersAndPaging() throws Exception {
        session();
        IRawPaperService papers = service(IRawPaperService.class);
        String warehouseId = warehouse("主仓");
        String supplyId = supplier("鲜达");
        String rawId = raw("土豆", "TD", kind("蔬菜", null));
        // Ten o'clock on a fixed day; the twelve buy papers fall one a day from there, with no
        // warehouse.
        long day1 = DateUtils.DATE_FORMAT.parse("2024-03-01").getTime() + 10 * 3600 * 1000;
        for (int i = 1; i <= 12; i++) {
            paper(RawPaper.RAWPAPER_BUY, null, "采购" + i, day1 + (i - 1) * DAY);
        }
        RawPaper supplied = paper(RawPaper.RAWPAPER_IN, warehouseId, "入库", day1, null);
        supplied.setSupplyId(supplyId);
        papers.updateRawPaper(RawPaper.RAWPAPER_IN, supplied);

        // Pages hold 11 papers, newest first, so the 12 buys make 2 pages.
        RawPaperPage first = list(RawPaper.RAWPAPER_BUY, null);
        assertEquals(11, first.getRecords().length);
        assertEquals(2, first.getPageCount());
        assertEquals("采购12", first.getRecords()[0].getName());
        RawPaper filter = filter(RawPaper.RAWPAPER_BUY, (short) 0);
        // A page past the end gives the last page, here page 2 with the oldest buy.
        RawPaperPage beyond = data(papers.getRawPaperList(filter, 9), RawPaperPage.class);
        assertEquals(2, beyond.getShowPage());
        assertEquals("采购1", beyond.getRecords()[0].getName());
        // The keyword matches buys 1, 10, 11 and 12, and a begin time one hour before buy 10 drops
        // buy 1.
        filter.setKeyword("采购1");
        filter.setOpDateBegin(day1 + 9 * DAY - 3600 * 1000);
        assertEquals(Arrays.asList("采购12", "采购11", "采购10"), ids(data(papers.getRawPaperList(filter, 1),
                RawPaperPage.class).getRecords(), RawPaper::getName));
        // Supplier and warehouse filters combine; an unknown warehouse id matches nothing.
        filter = filter(RawPaper.RAWPAPER_IN, (short) 0);
        filter.setSupplyId(supplyId);
        filter.setWarehouseId(warehouseId);
        assertEquals(1, data(papers.getRawPaperList(filter, 1), RawPaperPage.class).getRecords().length);
        filter.setWarehouseId("nowhere");
        assertEquals(0, data(papers.getRawPaperList(filter, 1), RawPaperPage.class).getRecords().length);

        line(supplied, rawId, 1);
        papers.submitRawPaper(supplied.getId());
        // Status 1 holds the submitted in paper: a range that begins and ends on its day finds it,
        // and one that begins the next day does not.
        RawPaper[] waiting = data(papers.getRawPaperAudit(null, "2024-03-01", "2024-03-01", RawPaper.RAWPAPER_ALL,
                (short) 1, 1), RawPaperPage.class).getRecords();
        assertEquals(Collections.singletonList("入库"), ids(waiting, RawPaper::getName));
        assertEquals(0, data(papers.getRawPaperAudit(null, "2024-03-02", null, RawPaper.RAWPAPER_ALL, (short) 1, 1),
                RawPaperPage.class).getRecords().length);
        // Status -1 also lists the unsubmitted buys: 12 of them at 11 a page leave 1 on page 2.
        assertEquals(1, data(papers.getRawPaperAudit("采购", null, null, RawPaper.RAWPAPER_BUY, (short) -1, 2),
                RawPaperPage.class).getRecords().length);

        // Eleven more materials join the potato, twelve in all, so the stock list, also 11 a page,
        // has 2 pages with 1 row on the second.
        for (int i = 1; i <= 11; i++) {
            raw("白菜" + i, "BC" + i, kind("叶菜" + i, null));
        }
        IStorageService storage = service(IStorageService.class);
        CurrentStorePage stock = data(storage.getStorageList(null, "0", "0", 2), CurrentStorePage.class);
        assertEquals(2, stock.getPageCount());
        assertEquals(1, stock.getRecords().length);
        assertEquals("土豆", data(storage.getStorageList("土", "0", "0", 1), CurrentStorePage.class).getRecords()[0].getRawName());
    }

    private void session() throws Exception {
        PaidShop.open(server, SHOP);
        platform = ((RawApplication) activity.getApplication()).getPlatform();
        ISystemService system = service(ISystemService.class);
        platform.setServerUrl(system.assignService(SHOP));
        platform.setEntityId(data(system.queryShop(SHOP, "MENU_RAW"), Shop.class).getEntityId());
        LoginResult login = data(system.login(SHOP, "admin", "123456"), LoginResult.class);
        platform.setUser(login.getUser());
        platform.setUserId(login.getUser().getId());
    }

    /**
     * Maps in array order, so the equality checks also check the server's order.
     */
    private static <T, V> List<V> ids(T[] items, Function<T, V> id) {
        return Arrays.stream(items).map(id).collect(java.util.stream.Collectors.toList());
    }

    /**
     * The save result is not read. The id is found by name in the sorted list, so names must be
     * unique within a test, and a missing name throws NoSuchElementException.
     */
    private String kind(String name, String parentId) throws Exception {
        KindRaw kind = new KindRaw();
        kind.setName(name);
        kind.setParentId(parentId);
        service(IRawService.class).saveKindRaw(kind);
        KindRaw[] kinds = data(service(IRawService.class).getKindRawListSort(), KindRaw[].class);
        return Arrays.stream(kinds).filter(k -> name.equals(k.getName())).findFirst().get().getId();
    }

    private String raw(String name, String code, String kindId) throws Exception {
        RawInfo raw = new RawInfo();
        raw.setName(name);
        raw.setCode(code);
        raw.setKindRawId(kindId);
        raw.setAccount("斤");
        return data(service(IRawService.class).saveRawInfo(raw), RawInfo.class).getId();
    }

    private String supplier(String name) throws Exception {
        Supply supply = new Supply();
        supply.setName(name);
        return data(service(ISupplierService.class).save(supply), Supply.class).getId();
    }

    private String warehouse(String name) throws Exception {
        Warehouse warehouse = new Warehouse();
        warehouse.setName(name);
        return data(service(IWarehouseService.class).save(warehouse, new HashSet<String>(), new HashSet<String>()),
                Warehouse.class).getId();
    }

    private RawPaper paper(short kind, String warehouseId, String name, Long opDate) throws Exception {
        return paper(kind, warehouseId, name, opDate, null);
    }

    /** A paper saved as the oper views save it: the template of addRawPaper, filled in. */
    private RawPaper paper(short kind, String warehouseId, String name, Long opDate, String fromWarehouseId)
            throws Exception {
        IRawPaperService papers = service(IRawPaperService.class);
        RawPaper paper = data(papers.addRawPaper(kind), RawPaper.class);
        paper.setName(name);
        // Papers without a warehouse, such as the buys in filtersAndPaging, store an empty string
        // rather than null.
        paper.setWarehouseId(warehouseId == null ? "" : warehouseId);
        paper.setFromWarehouseId(fromWarehouseId);
        paper.setAddOpDate(opDate);
        paper.setInputUser(platform.getUser().getName());
        return data(papers.saveRawPaper(kind, paper), RawPaper.class);
    }

    /**
     * Copies the paper's kind and warehouses. With ratio 1 the quantity equals the input, and at
     * price 2 a line of 10 totals 20.
     */
    private void line(RawPaper paper, String rawId, double quantity) throws Exception {
        RawPaperDetail line = new RawPaperDetail();
        line.setPaperId(paper.getId());
        line.setRawId(rawId);
        line.setKind(paper.getKind());
        line.setToWarehouseId(paper.getWarehouseId());
        line.setFromWarehouseId(paper.getFromWarehouseId());
        line.setInputQuantity(quantity);
        line.setConvertRatio(1.0);
        line.setQuantity(quantity);
        line.setPrice(2.0);
        line.setTotalPrice(2.0 * quantity);
        data(service(IRawPaperService.class).saveRawPaperDetail(line), RawPaperDetail.class);
    }

    private void audit(RawPaper paper, short result, String memo) throws Exception {
        PaperAudit audit = new PaperAudit();
        audit.setPaperId(paper.getId());
        audit.setAuditUser(platform.getUserId());
        audit.setEntityId(platform.getEntityId());
        audit.setResult(result);
        audit.setMemo(memo);
        // A failed audit fails the test with the server's message.
        RemoteResult done = service(IRawPaperService.class).auditRawPaper(audit);
        assertTrue(done.getMessage(), done.isSuccess());
    }

    /**
     * Line, submit, then approve with no memo, so stock counts the paper.
     */
    private void pass(RawPaper paper, String rawId, double quantity) throws Exception {
        line(paper, rawId, quantity);
        assertTrue(service(IRawPaperService.class).submitRawPaper(paper.getId()).isSuccess());
        audit(paper, (short) 1, null);
    }

    /**
     * Searches page 1 of all kinds at status -1, so it finds only papers on that page and throws
     * when the paper is not there.
     */
    private int status(RawPaper paper) throws Exception {
        RawPaper filter = filter(RawPaper.RAWPAPER_ALL, (short) -1);
        for (RawPaper p : data(service(IRawPaperService.class).getRawPaperList(filter, 1), RawPaperPage.class).getRecords()) {
            if (p.getId().equals(paper.getId())) {
                return p.getStatus();
            }
        }
        throw new AssertionError("paper gone");
    }

    private static RawPaper filter(short kind, short status) {
        RawPaper filter = new RawPaper();
        filter.setKind(kind);
        filter.setStatus(status);
        return filter;
    }

    private RawPaperPage list(short kind, Short status) throws Exception {
        // No status means status 0.
        return data(service(IRawPaperService.class).getRawPaperList(filter(kind, status == null ? 0 : status), 1),
                RawPaperPage.class);
    }

    private CurrentStore stock(IStorageService storage, String warehouseId) throws Exception {
        // Row 0 of page 1; in these tests there is a single material, so this is that material's
        // stock.
        return data(storage.getStorageList(null, "0", warehouseId, 1), CurrentStorePage.class).getRecords()[0];
    }
}
