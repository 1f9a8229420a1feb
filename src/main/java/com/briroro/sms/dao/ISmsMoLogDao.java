package com.briroro.sms.dao;

import com.briroro.dao.GenericDao;
import com.briroro.sms.pojos.SmsMoLog;

/**
 * 短信状态接收日志接口
 * 
 */
public interface ISmsMoLogDao extends GenericDao<SmsMoLog, Long> {

}
