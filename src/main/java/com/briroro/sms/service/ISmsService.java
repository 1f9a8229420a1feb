/*
 * Declares the SMS service operations: queue outgoing messages, look up the active gateway
 * configurations, find sent messages still awaiting a delivery report, and move finished records
 * from the wait tables into the log tables.
 */
package com.briroro.sms.service;

import com.briroro.sms.pojos.SmsConfig;
import com.briroro.sms.pojos.SmsJasonMasConfig;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.pojos.SmsSMProxyConfig;

import java.util.Date;
import java.util.List;

public interface ISmsService {

	
	/**
	 * Single-recipient form of the batch call below; returns the one queued record.
	 */
	public SmsMtWait sendSMS(String userName, String content, String toMobile, Date sendTime);
	
	/**
	 * Returns one queued record per recipient, in the order the numbers were given.
	 */
	public List<SmsMtWait> sendSMS(String userName, String content, String[] toMobiles, Date sendTime) ;
	
	public SmsConfig getUsingSmsConfig();
	
	public SmsJasonMasConfig getUsingJasonMasConfig();
	
	public SmsSMProxyConfig getUsingSMProxyConfig();
	
	public List<SmsMtWait> getWaittingSendList();
	
	public Object save(Object o);
	
	public SmsMtWait getWaittingRPTByExNumber(long exNumber, String mobile);
	
	public SmsMtWait getWaittingRPTBySmId(long smId, String mobile);
	
	public void saveReMtRptToLog();
	
	public void saveMtWaitRptToWait();
	
	public void saveMoWaitToMoLog();

	public void sendTestSms();
	
	
}
