/*
 * Data holder for a paper record: its identity and code, a kind and status, the warehouses and
 * supplier it concerns with their names, dates, and the user who entered it. Beside the record
 * fields it also carries opDateBegin, opDateEnd and keyword, which no method here reads. It
 * computes nothing, and every field stays null until set.
 */
package com.elnolin.raw.bo;

import java.util.Date;

public class RawPaper {

    /**
     * RAWPAPER_ALL is -1, which lies outside the range 1 to 7 used by the other kinds, so it
     * cannot clash with any of them.
     */
    public static final short RAWPAPER_ALL = -1;
    /**
     * The kind codes are primitive short while the kind field is a boxed Short. Comparing kind
     * with == unboxes it, and that throws NullPointerException when kind is null.
     */
    public static final short RAWPAPER_IN = 1;
    public static final short RAWPAPER_LOSE = 2;
    public static final short RAWPAPER_STORE = 3;
    public static final short RAWPAPER_BUY = 4;
    public static final short RAWPAPER_CHANGE = 5;
    public static final short RAWPAPER_GET = 6;
    public static final short RAWPAPER_OUT = 7;

    /**
     * Dates come in two forms: Long fields (addOpDate, inputDate, opDateBegin, opDateEnd) and
     * java.util.Date fields (opDate, operateDate). Nothing here converts between them.
     */
    private Long addOpDate;
    private String code;
    /**
     * fromRWName and toRWName are stored beside the warehouse ids and are not looked up from them,
     * so a name and its id can disagree.
     */
    private String fromRWName;
    private String fromWarehouseId;
    private String id;
    private Long inputDate;
    private String inputUser;
    private String keyword;
    private Short kind;
    private String memo;
    private String name;
    /**
     * Date is mutable, and the getter and setter pass the same object along, so changing a
     * returned Date changes this record too.
     */
    private Date opDate;
    /**
     * opDateBegin and opDateEnd are independent; nothing requires begin to be at or before end.
     */
    private Long opDateBegin;
    private Long opDateEnd;
    private Date operateDate;
    /**
     * Boxed Short status with no constants or checks in this class.
     */
    private Short status;
    /**
     * supplyId and supplyName are set separately; changing the id leaves the name as it was.
     */
    private String supplyId;
    private String supplyName;
    private String toRWName;
    private String warehouseId;

    public RawPaper() {
    }

    public Long getAddOpDate() {
        return addOpDate;
    }

    public void setAddOpDate(Long addOpDate) {
        this.addOpDate = addOpDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFromRWName() {
        return fromRWName;
    }

    public void setFromRWName(String fromRWName) {
        this.fromRWName = fromRWName;
    }

    public String getFromWarehouseId() {
        return fromWarehouseId;
    }

    public void setFromWarehouseId(String fromWarehouseId) {
        this.fromWarehouseId = fromWarehouseId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getInputDate() {
        return inputDate;
    }

    public void setInputDate(Long inputDate) {
        this.inputDate = inputDate;
    }

    public String getInputUser() {
        return inputUser;
    }

    public void setInputUser(String inputUser) {
        this.inputUser = inputUser;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getOpDate() {
        return opDate;
    }

    public void setOpDate(Date opDate) {
        this.opDate = opDate;
    }

    public Long getOpDateBegin() {
        return opDateBegin;
    }

    public void setOpDateBegin(Long opDateBegin) {
        this.opDateBegin = opDateBegin;
    }

    public Long getOpDateEnd() {
        return opDateEnd;
    }

    public void setOpDateEnd(Long opDateEnd) {
        this.opDateEnd = opDateEnd;
    }

    public Date getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(Date operateDate) {
        this.operateDate = operateDate;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getToRWName() {
        return toRWName;
    }

    public void setToRWName(String toRWName) {
        this.toRWName = toRWName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
