package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsMtWait;

/**
 * 短信等待发送日志接口
 */
public interface ISmsMtWaitDao extends GenericDao<SmsMtWait, String> {

}
