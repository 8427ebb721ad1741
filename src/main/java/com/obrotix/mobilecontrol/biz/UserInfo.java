/*
 * Plain holder of a user's id, phone number and numeric token, all public and mutable.
 */
package com.obrotix.mobilecontrol.biz;

public class UserInfo {

	public Long userId;

	public String phoneNumber;

	public Long token;

}
