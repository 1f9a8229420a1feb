/*
 * Holds one inbound message read from the gateway: sender number, extension number, text and
 * receive time. The fields are public and are also reachable through getters and setters. toString
 * prints all four fields for the debug log.
 */
package com.briroro.sms.timertask.jason;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>@description:信息机返回的上行短信数据</p>
 */


public class MO {
	public String  mobile; //上行手机号
	public long    exNumber;//上行扩展号
	public String  content;//上行内容
	public Date    moTime; //上行时间
	
	public MO(){
		
	}
	/**
	 * 信息机返回的上行数据
	 * @param mobile 上行手机号
	 * @param exNumber 上行扩展号
	 * @param content 上行内容
	 * @param moTime 上行时间
	 */
	public MO(String mobile ,long exNumber,String content,Date moTime){
		// receiveMO fills exNumber from the gateway item's getSmID() value. The content it passes
		// is already re-decoded to GBK, and the time is already parsed.
		setMobile(mobile);
		setExNumber(exNumber);
		setContent(content);
		setMoTime(moTime);
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public Date getMoTime() {
		return moTime;
	}
	public void setMoTime(Date moTime) {
		this.moTime = moTime;
	}

	public static void main(String[] args) {
		

	}
	public String toString(){
		// Gives field-name/value output, which receiveMO logs once per message.
		return new ToStringBuilder(this).append(
				"mobile",mobile).append(
				"exNumber",exNumber).append(
				"content",content).append(
				"moTime",moTime).toString();
	}
	public long getExNumber() {
		return exNumber;
	}
	public void setExNumber(long exNumber) {
		this.exNumber = exNumber;
	}

}
