/*
 * Data holder for one item's stock in one warehouse, keyed by rawId and warehouseId. For each
 * movement (in, out, change, consume, damage), for the current level (num) and for the last
 * recorded level, it keeps a count value and a weight value side by side. It also stores the unit
 * names those values are counted in and lastStoreTime. It does no arithmetic, so callers must set
 * every value themselves.
 */
package com.elnolin.raw.procedure;

public class CurrentStore {

    private String buyAccount;
    /**
     * Each movement pairs a count field with a Weight twin (changeNum and changeWeightNum, inNum
     * and inWeightNum, and so on); setting one never updates the other.
     */
    private Double changeNum;
    private Double changeWeightNum;
    /**
     * The accessors follow the field's spelling, getConSumeNum and setConSumeNum, so any
     * name-based mapping must use conSumeNum exactly.
     */
    private Double conSumeNum;
    private Double conSumeWeightNum;
    private Double damageNum;
    private Double damageWeightNum;
    private Double inNum;
    private Double inWeightNum;
    private Double lastStoreNum;
    /**
     * Timestamp held as a boxed Long rather than a Date, null until set.
     */
    private Long lastStoreTime;
    private Double lastStoreWeightNum;
    /**
     * num is stored, not computed: with lastStoreNum 10, inNum 5 and outNum 3 it stays whatever
     * was set, not 12, unless a caller works it out and sets it.
     */
    private Double num;
    private Double outNum;
    private Double outWeightNum;
    private String rawId;
    private String rawName;
    /**
     * buyAccount, storeAccount and their weight twins are free-text unit names; this class holds
     * no ratio to convert between them.
     */
    private String storeAccount;
    private String warehouseId;
    private String weightBuyAccount;
    private Double weightNum;
    private String weightStoreAccount;

    /**
     * Every Double field starts as null, not 0.0, so summing them needs null checks.
     */
    public CurrentStore() {
    }

    public String getBuyAccount() {
        return buyAccount;
    }

    public void setBuyAccount(String buyAccount) {
        this.buyAccount = buyAccount;
    }

    public Double getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(Double changeNum) {
        this.changeNum = changeNum;
    }

    public Double getChangeWeightNum() {
        return changeWeightNum;
    }

    public void setChangeWeightNum(Double changeWeightNum) {
        this.changeWeightNum = changeWeightNum;
    }

    public Double getConSumeNum() {
        return conSumeNum;
    }

    public void setConSumeNum(Double conSumeNum) {
        this.conSumeNum = conSumeNum;
    }

    public Double getConSumeWeightNum() {
        return conSumeWeightNum;
    }

    public void setConSumeWeightNum(Double conSumeWeightNum) {
        this.conSumeWeightNum = conSumeWeightNum;
    }

    public Double getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(Double damageNum) {
        this.damageNum = damageNum;
    }

    public Double getDamageWeightNum() {
        return damageWeightNum;
    }

    public void setDamageWeightNum(Double damageWeightNum) {
        this.damageWeightNum = damageWeightNum;
    }

    public Double getInNum() {
        return inNum;
    }

    public void setInNum(Double inNum) {
        this.inNum = inNum;
    }

    public Double getInWeightNum() {
        return inWeightNum;
    }

    public void setInWeightNum(Double inWeightNum) {
        this.inWeightNum = inWeightNum;
    }

    public Double getLastStoreNum() {
        return lastStoreNum;
    }

    public void setLastStoreNum(Double lastStoreNum) {
        this.lastStoreNum = lastStoreNum;
    }

    public Long getLastStoreTime() {
        return lastStoreTime;
    }

    public void setLastStoreTime(Long lastStoreTime) {
        this.lastStoreTime = lastStoreTime;
    }

    public Double getLastStoreWeightNum() {
        return lastStoreWeightNum;
    }

    public void setLastStoreWeightNum(Double lastStoreWeightNum) {
        this.lastStoreWeightNum = lastStoreWeightNum;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getOutNum() {
        return outNum;
    }

    public void setOutNum(Double outNum) {
        this.outNum = outNum;
    }

    public Double getOutWeightNum() {
        return outWeightNum;
    }

    public void setOutWeightNum(Double outWeightNum) {
        this.outWeightNum = outWeightNum;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWeightBuyAccount() {
        return weightBuyAccount;
    }

    public void setWeightBuyAccount(String weightBuyAccount) {
        this.weightBuyAccount = weightBuyAccount;
    }

    public Double getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(Double weightNum) {
        this.weightNum = weightNum;
    }

    public String getWeightStoreAccount() {
        return weightStoreAccount;
    }

    public void setWeightStoreAccount(String weightStoreAccount) {
        this.weightStoreAccount = weightStoreAccount;
    }
}
