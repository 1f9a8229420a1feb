package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsMoWait;

/**
 * 短信状态等待接收接口
 * 
 */
public interface ISmsMoWaitDao extends GenericDao<SmsMoWait, Long> {

}
