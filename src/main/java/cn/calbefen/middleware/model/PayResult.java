/*
 * A mutable bean for a payment outcome: the amount with its money type, a message and the order
 * id, each set and read through plain accessors.
 */
package cn.calbefen.middleware.model;

import cn.calbefen.common.type.MoneyType;

public class PayResult {

	/**
	 * The amount is boxed, so it stays null until set.
	 */
	private Integer amount;

	private MoneyType moneyType;

	private String msg;

	private String orderId;

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public MoneyType getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(MoneyType moneyType) {
		this.moneyType = moneyType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
