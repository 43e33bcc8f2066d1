package cn.calbefen.common.model;

import java.io.Serializable;

public class PromptChannelTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String spNO;

	public String getSpNO() {
		return spNO;
	}
}
