package cn.calbefen.common.type;

public enum HttpMethodType {
	GET, POST, POST_JSON
}
