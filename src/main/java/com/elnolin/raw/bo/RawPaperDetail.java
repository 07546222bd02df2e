/*
 * Data holder for one line of a paper, tied to the paper by paperId and to an item by rawId. It
 * keeps count-side and weight-side values in parallel (quantity and weightQuantity, account and
 * weightAccount, convertRatio and weightConvertRatio), plus input and ideal variants, prices, a
 * price mode and source and target warehouses. It computes nothing, so each derived-looking value
 * is whatever the caller set.
 */
package com.elnolin.raw.bo;

public class RawPaperDetail {

    private String account;
    /**
     * Stored as given; zero or null is accepted, so code that converts with it must check for
     * both.
     */
    private Double convertRatio;
    private String fromWarehouseId;
    /**
     * Because the field is named getDate, its accessors are getGetDate and setGetDate, and tools
     * that read bean properties see a property called getDate.
     */
    private Long getDate;
    private String id;
    /**
     * idealQuantity and quantity are separate values; nothing here derives one from the other or
     * keeps them equal.
     */
    private Double idealQuantity;
    private Double idealWeightQuantity;
    /**
     * The input fields hold a second unit-and-quantity pair alongside account and quantity; this
     * class does no conversion between the pairs.
     */
    private String inputAccount;
    private Double inputQuantity;
    private String inputWeightAccount;
    private Double inputWeightQuantity;
    /**
     * Boxed Short; RawPaper defines short kind constants, but this class does not check against
     * them.
     */
    private Short kind;
    private String name;
    private String paperId;
    /**
     * price, quantity and totalPrice are independent: for example, price 2.5 and quantity 4 leave
     * totalPrice unchanged, not 10.0, unless a caller sets it.
     */
    private Double price;
    /**
     * RawInfo's PRICEMODE_AMOUNT and PRICEMODE_WEIGHT are the Short values 1 and 2, but any Short
     * or null is stored here.
     */
    private Short priceMode;
    private Double quantity;
    private String rawId;
    /**
     * toWarehouseName is stored apart from toWarehouseId and is not refreshed when the id changes.
     */
    private String toWarehouseId;
    private String toWarehouseName;
    private Double totalPrice;
    private String typeId;
    private String weightAccount;
    private Double weightConvertRatio;
    private Double weightQuantity;

    public RawPaperDetail() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getConvertRatio() {
        return convertRatio;
    }

    public void setConvertRatio(Double convertRatio) {
        this.convertRatio = convertRatio;
    }

    public String getFromWarehouseId() {
        return fromWarehouseId;
    }

    public void setFromWarehouseId(String fromWarehouseId) {
        this.fromWarehouseId = fromWarehouseId;
    }

    public Long getGetDate() {
        return getDate;
    }

    public void setGetDate(Long getDate) {
        this.getDate = getDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getIdealQuantity() {
        return idealQuantity;
    }

    public void setIdealQuantity(Double idealQuantity) {
        this.idealQuantity = idealQuantity;
    }

    public Double getIdealWeightQuantity() {
        return idealWeightQuantity;
    }

    public void setIdealWeightQuantity(Double idealWeightQuantity) {
        this.idealWeightQuantity = idealWeightQuantity;
    }

    public String getInputAccount() {
        return inputAccount;
    }

    public void setInputAccount(String inputAccount) {
        this.inputAccount = inputAccount;
    }

    public Double getInputQuantity() {
        return inputQuantity;
    }

    public void setInputQuantity(Double inputQuantity) {
        this.inputQuantity = inputQuantity;
    }

    public String getInputWeightAccount() {
        return inputWeightAccount;
    }

    public void setInputWeightAccount(String inputWeightAccount) {
        this.inputWeightAccount = inputWeightAccount;
    }

    public Double getInputWeightQuantity() {
        return inputWeightQuantity;
    }

    public void setInputWeightQuantity(Double inputWeightQuantity) {
        this.inputWeightQuantity = inputWeightQuantity;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getToWarehouseId() {
        return toWarehouseId;
    }

    public void setToWarehouseId(String toWarehouseId) {
        this.toWarehouseId = toWarehouseId;
    }

    public String getToWarehouseName() {
        return toWarehouseName;
    }

    public void setToWarehouseName(String toWarehouseName) {
        this.toWarehouseName = toWarehouseName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getWeightAccount() {
        return weightAccount;
    }

    public void setWeightAccount(String weightAccount) {
        this.weightAccount = weightAccount;
    }

    public Double getWeightConvertRatio() {
        return weightConvertRatio;
    }

    public void setWeightConvertRatio(Double weightConvertRatio) {
        this.weightConvertRatio = weightConvertRatio;
    }

    public Double getWeightQuantity() {
        return weightQuantity;
    }

    public void setWeightQuantity(Double weightQuantity) {
        this.weightQuantity = weightQuantity;
    }
}
