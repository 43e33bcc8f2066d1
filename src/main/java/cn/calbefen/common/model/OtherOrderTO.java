package cn.calbefen.common.model;

import java.io.Serializable;

/**
 * An order the game creates on the pay server; the server's answer carries its orderId.
 */
public class OtherOrderTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String extInfo;
	private Long spId;
	private Long gameServerId;
	private Integer amount;
	private String productName;
	private PayChannelType payChannel;

	public String getOrderId() {
		return orderId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public Long getSpId() {
		return spId;
	}

	public void setSpId(Long spId) {
		this.spId = spId;
	}

	public Long getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(Long gameServerId) {
		this.gameServerId = gameServerId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public PayChannelType getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannelType payChannel) {
		this.payChannel = payChannel;
	}
}
