/*
 * Settings for the whole process that can change; RequestConstant and GamePlus read them each time
 * they are used.
 */
package com.nornetia.gameplus.config;

public class Config {
	/** 游戏+服务器地址, 运行前可改为本机的服务器 */
	public static String DOMAIN = "http://localhost:8080";
	/** 握手时服务器下发的密钥, 登录时用它加密 */
	public static String RANDOM_KEY = "";
}
