/*
 * Plain bean for a pay bill with a fee, an id and a memo, each stored as set, plus a no-argument
 * constructor.
 */
package com.elnolin.rerp.raw;

public class PayBill {

    /**
     * Boxed, so an unset fee reads as null, not zero.
     */
    private Double fee;
    private String id;
    private String memo;

    public PayBill() {
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
