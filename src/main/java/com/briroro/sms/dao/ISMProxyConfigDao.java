package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsSMProxyConfig;

/**
 * 短信网关配置接口
 */
public interface ISMProxyConfigDao extends GenericDao<SmsSMProxyConfig, Long> {
}
