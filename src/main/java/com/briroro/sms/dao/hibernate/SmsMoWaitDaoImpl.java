package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsMoWaitDao;
import com.briroro.sms.pojos.SmsMoWait;

/**
 * 短信状态等待接收接口
 */
public class SmsMoWaitDaoImpl extends GenericDaoHibernate<SmsMoWait, Long>
		implements ISmsMoWaitDao {

}
