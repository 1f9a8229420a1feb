package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsConstants;

/**
 * 短信常量参数接口
 */
public interface ISmsConstantsDao extends GenericDao<SmsConstants, String> {
}
