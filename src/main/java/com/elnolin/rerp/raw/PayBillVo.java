package com.elnolin.rerp.raw;

/**
 * Holds a PayBill and a return URL. Setters store the given references, and both fields are null
 * until set.
 */
public class PayBillVo {
	private PayBill payBill;

	private String returnUrl;

	/**
	 * @return the payBill
	 */
	public PayBill getPayBill() {
		return payBill;
	}

	/**
	 * @param payBill
	 *            the payBill to set
	 */
	public void setPayBill(PayBill payBill) {
		this.payBill = payBill;
	}

	/**
	 * @return the returnUrl
	 */
	public String getReturnUrl() {
		return returnUrl;
	}

	/**
	 * @param returnUrl the returnUrl to set
	 */
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

}
