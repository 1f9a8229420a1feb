/*
 * Holds one delivery receipt read from the gateway: mobile, submit serial, status code,
 * description and report time. SmsTimerTaskJason matches a receipt to a waiting message by serial
 * and mobile. It treats a code equal to SmsMtWait.RptCodeSuccess as delivered and any other code
 * as a failure.
 */
package com.briroro.sms.timertask.jason;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>@description:信息机返回的回执状态数据</p>
 */


public class RPT {
	public String  mobile; //手机号
	public long    smID;   //提交流水号
	/**
	 * When the gateway sends code 0 with no description, receiveRPT fills in the success text
	 * before building this object.
	 */
	public int     code;   //fail success 或者具体描叙的状态码
	public String  desc;   //对应code的状态中文信息
	public Date    rptTime;//报告时间

	public RPT(){
		
	}

	/**
	 * 信息机返回的回执数据
	 * @param mobile 手机号
	 * @param smID   提交流水号
	 * @param code   fail success 或者具体描叙的状态码
	 * @param desc   对应code的状态中文信息
	 * @param rptTime 回执状态报告时间
	 */
	public RPT(String mobile ,long smID,int code,String desc, Date rptTime){
		setMobile(mobile);
		setSmID(smID);
		setCode(code);
		setDesc(desc);
		setRptTime(rptTime);
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public Date getRptTime() {
		return rptTime;
	}
	public void setRptTime(Date rptTime) {
		this.rptTime = rptTime;
	}
	public long getSmID() {
		return smID;
	}

	public void setSmID(long smID) {
		this.smID = smID;
	}

	public String toString(){
		// receiveRPT logs this output once for each receipt it converts.
		return new ToStringBuilder(this).append(
				"mobile",mobile).append(
				"smID",smID).append(
				"code",code).append(
				"desc",desc).append(
				"rptTime",rptTime).toString();
	}

	public static void main(String[] args) {

	}

	



}
