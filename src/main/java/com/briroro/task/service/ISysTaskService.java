package com.briroro.task.service;

import com.briroro.dao.support.PageList;
import com.briroro.service.GenericManager;
import com.briroro.task.pojos.SysTask;

import java.util.List;
import java.util.Map;

/*
 * 任务管理 service
 */
public interface ISysTaskService extends GenericManager<SysTask, Long> {
	/**
	 * 获取可用任务
	 * @return
	 */
	public List<SysTask> getAvailTask();
	/**
	 * 分页信息
	 * @param filtfix
	 * @param size
	 * @param pageNo
	 * @return
	 */
	public PageList getPageList(Map<String, String> filtfix, int size, int pageNo);

}
