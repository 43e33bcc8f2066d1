/*
 * Holds process-wide client state in static fields: the service, payment and CDN base domains, and
 * the session ticket. setEnvironment or setDebugDomain choose the domains, and the URL getters
 * append fixed paths to them at call time, so a later switch affects every URL built afterwards.
 * getResponseTO parses each JSON response and updates the ticket from it, which getTicket and
 * isLogin then read.
 */
package cn.calbefen.common.util;

import android.text.TextUtils;

import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.middleware.EnvironmentType;

import com.fasterxml.jackson.core.type.TypeReference;

public class ClientUtil {
	private static String SERVICE_DOMAIN;
	private static String PAY_DOMAIN;
	private static String CDN_DOMAIN;

	private static String ticket;

	private static String DefaultDebugDomain;

	static {
		// The AWS branch does not read DefaultDebugDomain, which is still null here because it is
		// assigned only on the next line.
		setEnvironment(EnvironmentType.AWS);
		DefaultDebugDomain = "http://192.168.2.140:7011";
	}

	public static void setEnvironment(EnvironmentType type) {
		// There is no default branch, so any other type leaves the current domains unchanged.
		switch (type) {
		case TEST:
			SERVICE_DOMAIN = DefaultDebugDomain;
			PAY_DOMAIN = DefaultDebugDomain;
			CDN_DOMAIN = DefaultDebugDomain;
			break;
		case PROD:
			SERVICE_DOMAIN = "https://login.example";
			PAY_DOMAIN = "https://pay.example";
			CDN_DOMAIN = "https://cdn.example";
			break;
		case AWS:
			SERVICE_DOMAIN = "https://service-aws.example";
			PAY_DOMAIN = "https://pay-aws.example";
			CDN_DOMAIN = "https://cdn.example";
			break;
		}
	}

	/**
	 * 设置SmartNG服务地址
	 * 
	 * @param domain
	 */
	public static void setDebugDomain(String domain) {
		// Points all three domains at one host, overriding whatever setEnvironment chose.
		SERVICE_DOMAIN = domain;
		PAY_DOMAIN = domain;
		CDN_DOMAIN = domain;
	}

	/**
	 * 获取SmartNG服务地址
	 * 
	 * @return ServiceUrl
	 */
	public static String getServiceUrl() {
		return SERVICE_DOMAIN + "/smartngcore/service/";
	}

	/**
	 * 获取支付订单服务地址
	 * 
	 * @return PayOrderServiceUrl
	 */
	public static final String getPayOrderUrl() {
		return PAY_DOMAIN + "/yunpay/service/";
	}
	
	/**
	 * 获取资源服务地址
	 */
	public static final String getResCDNUrl(){
		return CDN_DOMAIN + "/game/yyysdk/";
	}
	
	
	public static String getServiceDomain(){
		return SERVICE_DOMAIN;
	}
	
	public static String getPayDomain(){
		return PAY_DOMAIN;
	}
	
	public static String getCDNDomain(){
		return CDN_DOMAIN;
	}

	public static String getTicket() {
		// Callers always receive a string, never null, even before any ticket is set.
		return ticket == null ? "" : ticket;
	}

	public static void setTicket(String _ticket) {

		// Null and empty input are both stored as "", which clears the session.
		if (!TextUtils.isEmpty(_ticket)) {
			ticket = _ticket;
		} else {
			ticket = "";
		}
	}

	public static <T> ResponseTO<T> getResponseTO(String data, TypeReference<ResponseTO<T>> tf) {
		// A response that fails to parse comes back null and leaves the ticket untouched.
		ResponseTO<T> to = JsonUtil.Json2Object(data, tf);
		if (to != null) {
			// A response without a ticket keeps the existing one.
			if (to.getTicket() != null && to.getTicket().length() > 0) {
				setTicket(to.getTicket());
			}
			// Checked after the ticket update, so a logout request clears the ticket even when the
			// same response carried a new one.
			if (to.isLogoutRequest()) {
				setTicket("");
			}
		}
		return to;
	}
	
	public static boolean isLogin(){
		// A ticket of 20 characters or fewer, including the "" left by setTicket, counts as logged
		// out.
		return ticket != null && ticket.length() > 20;
	}

}
