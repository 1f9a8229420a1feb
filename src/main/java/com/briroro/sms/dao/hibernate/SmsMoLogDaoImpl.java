package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsMoLogDao;
import com.briroro.sms.pojos.SmsMoLog;

/**
 * 短信状态接收日志接口
 */
public class SmsMoLogDaoImpl extends GenericDaoHibernate<SmsMoLog, Long>
		implements ISmsMoLogDao {

}
