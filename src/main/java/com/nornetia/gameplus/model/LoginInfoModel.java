/*
 * Holds the signed-in user's id and ticket; GamePlus signs logout and ticket requests with both.
 */
package com.nornetia.gameplus.model;

/**
 * 登录用户信息
 */
public class LoginInfoModel {
	private String userid;
	private String ticket;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
