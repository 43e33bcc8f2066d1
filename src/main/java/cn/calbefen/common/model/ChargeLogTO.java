package cn.calbefen.common.model;

import java.io.Serializable;

public class ChargeLogTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String extInfo;
	private Long gameServerId;
	private Integer amount;
	private Integer payChannelId;

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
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

	public Integer getPayChannelId() {
		return payChannelId;
	}

	public void setPayChannelId(Integer payChannelId) {
		this.payChannelId = payChannelId;
	}
}
