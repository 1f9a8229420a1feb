/*
 * Prepares a startup message object in memory. It loads the pending-send row with a fixed flag or
 * creates a new one, then overwrites its fields, and nothing is returned.
 */
package com.briroro.sms.dao.hibernate;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sms.dao.ISmsMtWaitDao;
import com.briroro.sms.pojos.SmsMtWait;

/**
 * 短信等待发送日志接口
 */
public class SmsMtWaitDaoImpl extends GenericDaoHibernate<SmsMtWait, String>
		implements ISmsMtWaitDao {

	public void init() {
		// 准备程序启动短信, 不保存
		SmsMtWait wait = this.get("1235835c-4990-42c0-9041-a70b065f62b4");
		if (null == wait) {
			wait = new SmsMtWait();
		}
		wait.setSmsFlag("1235835c-4990-42c0-9041-a70b065f62b4");
		wait.setUsername("administrator");
		wait.setContent("程序启动");
		wait.setMobile("13800000000");
		wait.setSmsId(1L);
		wait.setExNumber(1L);
		// Integer.MIN_VALUE marks the message as not yet sent.
		wait.setRptCode(SmsMtWait.RptCodeWaitMT);
	}
}
