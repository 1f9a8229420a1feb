/*
 * Send-log data access, adding a lookup by mobile number and extension number.
 */
package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsMtLog;

/**
 * 短信内容发送日志接口
 */
public interface ISmsMtLogDao extends GenericDao<SmsMtLog, String> {
	SmsMtLog get(String mobile, Long exNumber);
}
