/*
 * Data holder for one item's settings: identity fields (id, code, name, kind id and name), unit
 * names, conversion ratios, stock thresholds, alert flags, prices and a price mode. It does no
 * arithmetic. Every field is a String or a boxed number that stays null until set, so callers
 * doing math with these values must handle null. copy gives a duplicate that can be changed
 * without touching the original.
 */
package com.elnolin.raw.bo;

public class RawInfo implements Cloneable {

    /**
     * priceMode is a boxed Short, so compare it with these constants using equals; a null
     * priceMode matches neither.
     */
    public static final Short PRICEMODE_AMOUNT = 1;
    public static final Short PRICEMODE_WEIGHT = 2;

    /**
     * The String and Double fields follow one pattern: a count-side field (account, buyAccount,
     * storeAccount, baseStore, minStore, buyConvertRatio, storeConvertRatio) paired with a twin
     * that has Weight in its name. The two priceMode constants are named after these two sides.
     */
    private String account;
    private Double baseStore;
    private Double baseWeightStore;
    private String buyAccount;
    /**
     * Ratio stored as given, with no range check; zero or null is accepted, so any caller that
     * divides by it must guard against both.
     */
    private Double buyConvertRatio;
    private String code;
    private Double currPrice;
    private String id;
    /**
     * Short flags, not booleans; Base.TRUE and Base.FALSE are the Short values 1 and 0, but this
     * class accepts any Short or null.
     */
    private Short isAlert;
    private Short isWeightAlert;
    /**
     * kindRawId and kindRawName are separate copies; setting one does not update the other.
     */
    private String kindRawId;
    private String kindRawName;
    /**
     * Boxed threshold, null until set; unboxing a null throws NullPointerException.
     */
    private Double minStore;
    private Double minWeightStore;
    private String mode;
    private String name;
    /**
     * Boxed Integer, so it may be null; no unit or range is enforced here.
     */
    private Integer period;
    private Double powerPrice;
    /**
     * The constants above name two values, but the setter stores any Short, including null.
     */
    private Short priceMode;
    private String storeAccount;
    private Double storeConvertRatio;
    private String unitType;
    private String weightAccount;
    private String weightBuyAccount;
    private Double weightBuyConvertRatio;
    private String weightStoreAccount;
    private Double weightStoreConvertRatio;

    public RawInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getBaseStore() {
        return baseStore;
    }

    public void setBaseStore(Double baseStore) {
        this.baseStore = baseStore;
    }

    public Double getBaseWeightStore() {
        return baseWeightStore;
    }

    public void setBaseWeightStore(Double baseWeightStore) {
        this.baseWeightStore = baseWeightStore;
    }

    public String getBuyAccount() {
        return buyAccount;
    }

    public void setBuyAccount(String buyAccount) {
        this.buyAccount = buyAccount;
    }

    public Double getBuyConvertRatio() {
        return buyConvertRatio;
    }

    public void setBuyConvertRatio(Double buyConvertRatio) {
        this.buyConvertRatio = buyConvertRatio;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(Double currPrice) {
        this.currPrice = currPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(Short isAlert) {
        this.isAlert = isAlert;
    }

    public Short getIsWeightAlert() {
        return isWeightAlert;
    }

    public void setIsWeightAlert(Short isWeightAlert) {
        this.isWeightAlert = isWeightAlert;
    }

    public String getKindRawId() {
        return kindRawId;
    }

    public void setKindRawId(String kindRawId) {
        this.kindRawId = kindRawId;
    }

    public String getKindRawName() {
        return kindRawName;
    }

    public void setKindRawName(String kindRawName) {
        this.kindRawName = kindRawName;
    }

    public Double getMinStore() {
        return minStore;
    }

    public void setMinStore(Double minStore) {
        this.minStore = minStore;
    }

    public Double getMinWeightStore() {
        return minWeightStore;
    }

    public void setMinWeightStore(Double minWeightStore) {
        this.minWeightStore = minWeightStore;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Double getPowerPrice() {
        return powerPrice;
    }

    public void setPowerPrice(Double powerPrice) {
        this.powerPrice = powerPrice;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public Double getStoreConvertRatio() {
        return storeConvertRatio;
    }

    public void setStoreConvertRatio(Double storeConvertRatio) {
        this.storeConvertRatio = storeConvertRatio;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getWeightAccount() {
        return weightAccount;
    }

    public void setWeightAccount(String weightAccount) {
        this.weightAccount = weightAccount;
    }

    public String getWeightBuyAccount() {
        return weightBuyAccount;
    }

    public void setWeightBuyAccount(String weightBuyAccount) {
        this.weightBuyAccount = weightBuyAccount;
    }

    public Double getWeightBuyConvertRatio() {
        return weightBuyConvertRatio;
    }

    public void setWeightBuyConvertRatio(Double weightBuyConvertRatio) {
        this.weightBuyConvertRatio = weightBuyConvertRatio;
    }

    public String getWeightStoreAccount() {
        return weightStoreAccount;
    }

    public void setWeightStoreAccount(String weightStoreAccount) {
        this.weightStoreAccount = weightStoreAccount;
    }

    public Double getWeightStoreConvertRatio() {
        return weightStoreConvertRatio;
    }

    public void setWeightStoreConvertRatio(Double weightStoreConvertRatio) {
        this.weightStoreConvertRatio = weightStoreConvertRatio;
    }

    /**
     * Shallow clone made by Object.clone. Each field is a String or a boxed number, and these are
     * immutable, so changing the copy through its setters never affects the original. Because the
     * class implements Cloneable the catch is never reached; it only wraps the checked exception.
     */
    public RawInfo copy() {
        try {
            return (RawInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
