/*
 * Persistence contract for SysTask that adds, to the generic DAO, a query for available tasks and
 * a filtered page query.
 */
package com.briroro.task.dao;

import com.briroro.dao.GenericDao;
import com.briroro.dao.support.PageList;
import com.briroro.task.pojos.SysTask;

import java.util.List;
import java.util.Map;

/**
 * 任务中心持久层
 */
public interface ISysTaskDao extends GenericDao<SysTask, Long>{
	/**
	 * 获取状态为可用的任务
	 */
	public List<SysTask> getAvailTask();
	
	PageList getPageList(Map<String, String> paramMap, int pageSize,int pageNum);
}
