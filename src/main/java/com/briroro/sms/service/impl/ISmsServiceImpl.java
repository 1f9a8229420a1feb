/*
 * Queues outgoing SMS records and moves them through their status codes until they reach the log
 * tables. sendSMS draws a new extension number and message id from two wrap-around counters kept
 * in the constants table, then saves one wait record per recipient as waiting to send. Scheduled
 * callers read the due records with getWaittingSendList, match incoming delivery reports with the
 * two getWaittingRPT lookups, reset reports that never arrived, and move finished records into the
 * MT and MO logs. All state is held in the database through the injected DAOs, which must be set
 * before any call.
 */
package com.briroro.sms.service.impl;

import com.briroro.sms.dao.ISMProxyConfigDao;
import com.briroro.sms.dao.ISmsConfigDao;
import com.briroro.sms.dao.ISmsConstantsDao;
import com.briroro.sms.dao.ISmsJasonMasConfigDao;
import com.briroro.sms.dao.ISmsMoLogDao;
import com.briroro.sms.dao.ISmsMoWaitDao;
import com.briroro.sms.dao.ISmsMtLogDao;
import com.briroro.sms.dao.ISmsMtWaitDao;
import com.briroro.sms.pojos.SmsConfig;
import com.briroro.sms.pojos.SmsConstants;
import com.briroro.sms.pojos.SmsJasonMasConfig;
import com.briroro.sms.pojos.SmsMoLog;
import com.briroro.sms.pojos.SmsMoWait;
import com.briroro.sms.pojos.SmsMt;
import com.briroro.sms.pojos.SmsMtLog;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.pojos.SmsSMProxyConfig;
import com.briroro.sms.service.ISmsService;
import com.briroro.utils.BeanUtils;
import com.briroro.utils.Convert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 短信平台服务类
 */
public class ISmsServiceImpl implements ISmsService {

	// 短信平台配置
	private ISmsConfigDao smsConfigDao;
	// 短信平台配置
	private ISmsJasonMasConfigDao smsJasonMasConfigDao;
	// 短信列表接口
	private ISmsMtWaitDao smsMtWaitDao;
	// 短信日志
	private ISmsMtLogDao smsMtLogDao;
	// 回复短信等待日志接口
	private ISmsMoWaitDao smsMoWaitDao;
	// 回复短信日志
	private ISmsMoLogDao smsMoLogDao;
	// 短信代理平台配置
	private ISMProxyConfigDao smproxyConfigDao;

	/**
	 * Key-value store behind the extension-number and message-id counters and the test-message
	 * switch.
	 */
	private ISmsConstantsDao smsConstantsDao;

	public ISmsConfigDao getSmsConfigDao() {
		return smsConfigDao;
	}

	public void setSmsConfigDao(ISmsConfigDao smsConfigDao) {
		this.smsConfigDao = smsConfigDao;
	}

	public ISmsJasonMasConfigDao getSmsJasonMasConfigDao() {
		return smsJasonMasConfigDao;
	}

	public void setSmsJasonMasConfigDao(
			ISmsJasonMasConfigDao smsJasonMasConfigDao) {
		this.smsJasonMasConfigDao = smsJasonMasConfigDao;
	}

	public ISmsMoLogDao getSmsMoLogDao() {
		return smsMoLogDao;
	}

	public void setSmsMoLogDao(ISmsMoLogDao smsMoLogDao) {
		this.smsMoLogDao = smsMoLogDao;
	}

	public ISmsMoWaitDao getSmsMoWaitDao() {
		return smsMoWaitDao;
	}

	public void setSmsMoWaitDao(ISmsMoWaitDao smsMoWaitDao) {
		this.smsMoWaitDao = smsMoWaitDao;
	}

	public ISmsMtLogDao getSmsMtLogDao() {
		return smsMtLogDao;
	}

	public void setSmsMtLogDao(ISmsMtLogDao smsMtLogDao) {
		this.smsMtLogDao = smsMtLogDao;
	}

	public ISmsMtWaitDao getSmsMtWaitDao() {
		return smsMtWaitDao;
	}

	public void setSmsMtWaitDao(ISmsMtWaitDao smsMtWaitDao) {
		this.smsMtWaitDao = smsMtWaitDao;
	}

	public ISMProxyConfigDao getSmproxyConfigDao() {
		return smproxyConfigDao;
	}

	public void setSmproxyConfigDao(ISMProxyConfigDao smproxyConfigDao) {
		this.smproxyConfigDao = smproxyConfigDao;
	}

	public ISmsConstantsDao getSmsConstantsDao() {
		return smsConstantsDao;
	}

	public void setSmsConstantsDao(ISmsConstantsDao smsConstantsDao) {
		this.smsConstantsDao = smsConstantsDao;
	}

	/**
	 * 获取指定范围内短信扩展位短信编号
	 * 
	 * @return long 短信编号
	 */
	private long nextExNumber() {
		// Both counters follow the same rule: the stored current value plus one, wrapping to 1
		// past the maximum. Every call writes the new value back, so each call consumes a number.
		SmsConstants thisSC = smsConstantsDao.get(SmsConstants.PKeyExThisNumber);
		SmsConstants maxSC = smsConstantsDao.get(SmsConstants.PKeyMaxExNumber);
		long exNumber = 1;
		if (thisSC != null && thisSC.getPValue() != null)
			exNumber = Convert.parseLong(thisSC.getPValue()) + 1;
		// A stored maximum below 9999 is ignored and the SmsMt default is used instead; with no
		// stored maximum the default also applies.
		long max = SmsMt.maxExNumber;
		if (maxSC != null) {
			max = Convert.parseLong(maxSC.getPValue());
			if (max < 9999)
				max = SmsMt.maxExNumber;
		}
		// Example with a maximum of 9999: a stored 9999 gives 10000, which is above the maximum,
		// so the counter restarts at 1. A missing current value gives 1 directly.
		if (exNumber <= 0 || exNumber > max)
			exNumber = 1;
		if (thisSC == null)
			thisSC = new SmsConstants();
		thisSC.setPKey(SmsConstants.PKeyExThisNumber);
		thisSC.setPValue(String.valueOf(exNumber));
		smsConstantsDao.save(thisSC);
		return exNumber;
	}

	/**
	 * 获取指定范围内短信ID
	 * 
	 * @return long 短信ID
	 */
	private long nextSmId() {
		// Same scheme as nextExNumber, but with the message-id keys and SmsMt.maxFlag as the
		// default upper bound.
		SmsConstants thisSC = smsConstantsDao.get(SmsConstants.PKeyThisSmId);
		SmsConstants maxSC = smsConstantsDao.get(SmsConstants.PKeyMaxSmId);
		long smId = 1;
		if (thisSC != null && thisSC.getPValue() != null)
			smId = Convert.parseLong(thisSC.getPValue()) + 1;
		long max = SmsMt.maxFlag;
		if (maxSC != null) {
			max = Convert.parseLong(maxSC.getPValue());
			if (max < 9999)
				max = SmsMt.maxFlag;
		}
		if (smId <= 0 || smId > max)
			smId = 1;
		if (thisSC == null)
			thisSC = new SmsConstants();
		thisSC.setPKey(SmsConstants.PKeyThisSmId);
		thisSC.setPValue(String.valueOf(smId));
		smsConstantsDao.save(thisSC);
		return smId;
	}

	/**
	 * 插入需要发送的短信
	 * 
	 * @param username
	 *            发送人帐号
	 * @param content
	 *            短信内容
	 * @param toMobile
	 *            发送到（手机号）
	 */
	public SmsMtWait sendSMS(String username, String content, String toMobile,
			Date sendTime) {
		// The one-element array always gives a one-element list, so get(0) cannot fail here.
		return sendSMS(username, content, new String[] { toMobile }, sendTime).get(0);
	}

	/**
	 * 插入需要发送的短信
	 * 
	 * @param username
	 *            发送人帐号
	 * @param content
	 *            短信内容
	 * @param toMobiles
	 *            发送到（手机号）
	 */
	public List<SmsMtWait> sendSMS(String username, String content, String[] toMobiles, Date sendTime) {
		List<SmsMtWait> smsMtWaitList = new ArrayList<SmsMtWait>();
		// A null array returns an empty list before any counter is used. An empty array still
		// advances both counters and saves nothing.
		if (toMobiles == null)
			return smsMtWaitList;
		// Both numbers are drawn once per call, so every recipient in the batch shares the same
		// extension number and message id; reports are told apart by also matching on the mobile
		// number.
		long exNumber = nextExNumber();
		long smId = nextSmId();
		for (String toMobile : toMobiles) {
			SmsMtWait wait = new SmsMtWait();
			wait.setUsername(username);
			wait.setContent(content);
			wait.setMobile(toMobile);
			// With no send time, mtTime keeps whatever value the new SmsMtWait holds.
			if (sendTime != null)
				wait.setMtTime(sendTime);
			wait.setSmsId(smId);
			wait.setExNumber(exNumber);
			wait.setRptCode(SmsMtWait.RptCodeWaitMT);
			wait.setRptDesc("等待发送");
			wait = smsMtWaitDao.save(wait);
			smsMtWaitList.add(wait);
		}
		return smsMtWaitList;
	}

	/**
	 * 获取正在使用中的短信平台
	 */
	public SmsConfig getUsingSmsConfig() {
		// Returns the first configuration whose state is 1, or null when none is active; the query
		// has no ordering, so with several active rows any one may be returned.
		String hql = new StringBuilder("from ")
				.append(SmsConfig.class.getSimpleName())
				.append(" where state = ?").toString();
		List<SmsConfig> cfgList = smsConfigDao.find(hql, 1);
		return cfgList.size() > 0 ? cfgList.get(0) : null;
	}

	public SmsJasonMasConfig getUsingJasonMasConfig() {
		String hql = new StringBuilder("from ")
				.append(SmsJasonMasConfig.class.getSimpleName())
				.append(" where state = ?").toString();
		List<SmsJasonMasConfig> cfgList = smsJasonMasConfigDao.find(hql, 1);
		return cfgList.size() > 0 ? cfgList.get(0) : null;
	}

	public List<SmsMtWait> getWaittingSendList() {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(
				new StringBuilder(" FROM ")
						.append(SmsMtWait.class.getSimpleName())
						.append(" where 1 = 1").toString());
		// Due messages are those still waiting to send whose scheduled time is not later than now;
		// future-dated messages stay queued.
		hql.append(" and rptCode = ?");
		values.add(SmsMtWait.RptCodeWaitMT);
		hql.append(" and mtTime <= ?");
		values.add(new Date());
		return smsMtWaitDao.find(hql.toString(), values.toArray());
	}

	/***************************************************************************
	 * 保存方法
	 * 
	 * @param object
	 */
	public Object save(Object object) {
		// Every object, whatever its type, is written through the MT log DAO's saveOrUpdate.
		return smsMtLogDao.saveOrUpdate(object);
	}

	public SmsMtWait getWaittingRPTBySmId(long smID, String mobile) {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(
				new StringBuilder(" FROM ")
						.append(SmsMtWait.class.getSimpleName())
						.append(" where 1 = 1").toString());
		// Only records already sent and waiting for a report are matched; when several share the
		// mobile number and message id, the most recently created one wins.
		hql.append(" and rptCode = ?");
		values.add(SmsMtWait.RptCodeWaitRPT);
		hql.append(" and mobile = ?");
		values.add(mobile);
		hql.append(" and smsId = ?");
		values.add(smID);
		hql.append(" order by created desc");
		List<SmsMtWait> smsMtWaitList = smsMtWaitDao.find(hql.toString(), values.toArray());
		return smsMtWaitList.size() > 0 ? smsMtWaitList.get(0) : null;
	}

	public void saveMoWaitToMoLog() {
		// Each received message is copied into a log record, linked to the MT log found by its
		// mobile number and extension number, and then removed from the wait table.
		List<SmsMoWait> moWaitList = smsMoWaitDao.getAll();
		for (SmsMoWait smsMoWait : moWaitList) {
			SmsMtLog smsMtLog = smsMtLogDao.get(smsMoWait.getMobile(), smsMoWait.getExNumber());
			SmsMoLog smsMoLog = new SmsMoLog();
			try {
				BeanUtils.copyProperties(smsMoLog, smsMoWait);
				smsMoLog.setSmsMtLog(smsMtLog);
				smsMoLogDao.save(smsMoLog);
				smsMoWaitDao.remove(smsMoWait);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 复核等待状态报告的短信，重置为待发送
	public void saveMtWaitRptToWait() {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(new StringBuilder(" FROM ")
				.append(SmsMtWait.class.getSimpleName())
				.append(" where 1 = 1").toString());
		hql.append(" and rptCode = ?");
		values.add(SmsMtWait.RptCodeWaitRPT);
		hql.append(" and mtTime <= ?");
		Date d = new Date();
		// 60 * 24 * 30 = 43200 minutes, so the cutoff is 30 days before now. Only records still
		// waiting for a report after that long are put back to waiting to send.
		d.setMinutes(d.getMinutes() - 60 * 24 * 30);
		values.add(d);
		hql.append(" order by created asc");
		List<SmsMtWait> smsMtWaitList = smsMtWaitDao.find(hql.toString(), values
				.toArray());
		for (SmsMtWait smsMtWait : smsMtWaitList) {
			smsMtWait.setRptCode(SmsMtWait.RptCodeWaitMT);
			smsMtWait.setRptDesc("等待发送");
			smsMtWaitDao.save(smsMtWait);
		}
	}

	// 将已有状态报告（成功或失败）的短信转存到日志
	public void saveReMtRptToLog() {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(new StringBuilder(" FROM ")
				.append(SmsMtWait.class.getSimpleName())
				.append(" where 1 = 1").toString());
		// The parentheses keep the OR inside the AND chain, so only records with a success or
		// failure report are moved.
		hql.append(" and (rptCode = ?");
		hql.append(" or rptCode = ?)");
		values.add(SmsMtWait.RptCodeSuccess);
		values.add(SmsMtWait.RptCodeFailure);
		hql.append(" order by created asc");
		List<SmsMtWait> smsMtWaitList = smsMtWaitDao.find(hql.toString(),
				values.toArray());
		for (SmsMtWait smsMtWait : smsMtWaitList) {
			SmsMtLog smsMtLog = new SmsMtLog();
			try {
				BeanUtils.copyProperties(smsMtLog, smsMtWait);
				smsMtLogDao.save(smsMtLog);
				// The flush writes the log insert to the database before the wait row is removed.
				smsMtLogDao.flush();
				smsMtWaitDao.remove(smsMtWait);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SmsSMProxyConfig getUsingSMProxyConfig() {
		String hql = new StringBuilder("from ")
				.append(SmsSMProxyConfig.class.getSimpleName())
				.append(" where state = ?").toString();
		List<SmsSMProxyConfig> cfgList = smproxyConfigDao.find(hql, 1);
		return cfgList.size() > 0 ? cfgList.get(0) : null;
	}

	/**
	 * Same lookup as getWaittingRPTBySmId, but it matches on the extension number, for reports
	 * that carry the extension instead of the message id.
	 */
	public SmsMtWait getWaittingRPTByExNumber(long exNumber, String mobile) {
		StringBuffer hql = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		hql.append(
				new StringBuilder(" FROM ")
						.append(SmsMtWait.class.getSimpleName())
						.append(" where 1 = 1").toString());
		hql.append(" and rptCode = ?");
		values.add(SmsMtWait.RptCodeWaitRPT);
		hql.append(" and mobile = ?");
		values.add(mobile);
		hql.append(" and exNumber = ?");
		values.add(exNumber);
		hql.append(" order by created desc");
		List<SmsMtWait> smsMtWaitList = smsMtWaitDao.find(hql.toString(), values.toArray());
		return smsMtWaitList.size() > 0 ? smsMtWaitList.get(0) : null;
	}
	
	public void sendTestSms(){
		SmsConstants sc = smsConstantsDao.get(SmsConstants.PKeyIsSendTestSMS);
		// A test message is queued only when the constant is present and its value parses as true;
		// a missing or other value sends nothing.
		if (sc != null && Boolean.parseBoolean(sc.getPValue())) {
			// The current time is appended to the text so each test message can be told apart, and
			// passing now as the send time makes it due at once.
			sendSMS("admin", new StringBuilder("短信测试").append(new Date()).toString(), "13800000000", new Date());
		}
	}

}
