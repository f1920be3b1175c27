/*
 * Builds each endpoint URL by adding a fixed path to Config.DOMAIN at call time, so a change to
 * DOMAIN applies to the next request.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.EncoderUtil;

/**
 * The GamePlus server's URLs, all on Config.DOMAIN.
 */
public class RequestConstant {
	public static String getMobileDatas() {
		return Config.DOMAIN + "/v1/device/data";
	}

	/**
	 * The only URL with a query string. Both values pass through EncoderUtil, so null becomes an
	 * empty parameter and "a b" becomes "a+b".
	 */
	public static String getActivateUri(String imei, String sign) {
		return Config.DOMAIN + "/v1/device/activate?imei=" + EncoderUtil.encode(imei)
				+ "&sign=" + EncoderUtil.encode(sign);
	}

	public static String getExceptionReportUrl() {
		return Config.DOMAIN + "/v1/exception/report";
	}

	public static String getHandshakeUrl() {
		return Config.DOMAIN + "/v1/handshake";
	}

	public static String getTicketUrl() {
		return Config.DOMAIN + "/v1/account/ticket";
	}

	public static String getLogoutUrl() {
		return Config.DOMAIN + "/v1/account/logout";
	}
}
