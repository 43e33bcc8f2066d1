/*
 * A read-only view over a map of string settings that turns text values into a boolean flag,
 * integer ids or the channel name when asked.
 */
package cn.calbefen.middleware;

import java.util.Map;

/**
 * The game's settings from assets/sdk_config.properties.
 */
public class ConfigData {

	private Map<String, String> configs;

	public ConfigData(Map<String, String> configs) {
		this.configs = configs;
	}

	public boolean useCalbefenResource() {
		return Boolean.parseBoolean(configs.get("useCalbefenResource"));
	}

	public Integer getCpId() {
		return getInteger("cpId");
	}

	public Integer getGameSeqNum() {
		return getInteger("gameSeqNum");
	}

	public Integer getChannelId() {
		return getInteger("channelId");
	}

	public String getChannelName() {
		return configs.get("channelName");
	}

	private Integer getInteger(String key) {
		String value = configs.get(key);
		// An absent key gives null. Spaces are trimmed, so " 12 " gives 12, while non-numeric text
		// throws NumberFormatException.
		return value == null ? null : Integer.valueOf(value.trim());
	}
}
