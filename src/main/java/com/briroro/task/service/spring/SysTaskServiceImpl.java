/*
 * Service layer for SysTask records that hands both task queries straight to the injected
 * ISysTaskDao. The one-argument constructor also passes the same DAO to the generic superclass, so
 * generic operations and these queries share one data source.
 */
package com.briroro.task.service.spring;

import com.briroro.dao.support.PageList;
import com.briroro.service.spring.GenericManagerImpl;
import com.briroro.task.dao.ISysTaskDao;
import com.briroro.task.pojos.SysTask;
import com.briroro.task.service.ISysTaskService;

import java.util.List;
import java.util.Map;

/*
 * 任务 ，任务执行的方式 0： 只执行一次；1：循环执行；2：表达式定制执行
 */
public class SysTaskServiceImpl extends GenericManagerImpl<SysTask, Long>
		implements ISysTaskService {

	private ISysTaskDao sysTaskDao;

	public SysTaskServiceImpl() {

	}

	/**
	 * This is the only place sysTaskDao is assigned, so both query methods need an instance built
	 * through this constructor.
	 */
	public SysTaskServiceImpl(ISysTaskDao sysTaskDao) {
		super(sysTaskDao);
		this.sysTaskDao = sysTaskDao;
	}

	public List<SysTask> getAvailTask() {
		return sysTaskDao.getAvailTask();
	}

	public PageList getPageList(Map<String, String> filtfix, int size, int pageNo) {
		return sysTaskDao.getPageList(filtfix, size, pageNo);
	}

}
