/*
 * Serializable data holder for one payment channel offered for a game: a record id, the game id,
 * the channel id, and the channel's display name, description and icon name, each with a plain
 * getter and setter.
 */
package cn.calbefen.common.model;

import java.io.Serializable;

/**
 * PayConfig
 */
public class GamePayConfigTO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable while the field list is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * All fields are boxed Longs or Strings and stay null until set.
	 */
	private Long id;
	private Long gameId;
	private Long payChannelId;
	private String payChannelName;
	private String payChannelDescription;
	private String payChannelIconName;
	
	public Long getPayChannelId() {
		return payChannelId;
	}
	public void setPayChannelId(Long payChannelId) {
		this.payChannelId = payChannelId;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getGameId() {
		return gameId;
	}
	public void setGameId(Long gameId) {
		this.gameId = gameId;
	}
	public String getPayChannelName() {
		return payChannelName;
	}
	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}
	public String getPayChannelDescription() {
		return payChannelDescription;
	}
	public void setPayChannelDescription(String payChannelDescription) {
		this.payChannelDescription = payChannelDescription;
	}
	public String getPayChannelIconName() {
		return payChannelIconName;
	}
	public void setPayChannelIconName(String payChannelIconName) {
		this.payChannelIconName = payChannelIconName;
	}
}
