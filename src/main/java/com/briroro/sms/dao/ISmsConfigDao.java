package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsConfig;

/**
 * 短信信息机配置接口
 */
public interface ISmsConfigDao extends GenericDao<SmsConfig, String> {
}
