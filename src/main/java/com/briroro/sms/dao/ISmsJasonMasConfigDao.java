package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsJasonMasConfig;

/**
 * 佳讯 MAS 信息机配置接口
 * 
 */
public interface ISmsJasonMasConfigDao extends
		GenericDao<SmsJasonMasConfig, Long> {

}
