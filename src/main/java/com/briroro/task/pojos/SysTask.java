/*
 * JPA entity mapped to table sys_task, storing one scheduled task definition: its code, job class
 * path, schedule type and the schedule parameters that TaskAction.save derives from the form.
 * timeParam holds the machine-readable schedule and dispTimeParam the matching human text. The
 * interval and assign fields keep the raw numeric inputs behind them.
 */
package com.briroro.task.pojos;

import com.briroro.pojo.BaseEntity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 任务中心持久对象
 */
@Entity
@Table(name = "sys_task")
public class SysTask extends BaseEntity implements Serializable{
	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1159400851714688169L;
	
	/**任务编号*/
	@Basic
    @Column(name = "code", length = 20)
	private String code;
	/**任务名称*/
	@Basic
    @Column(name = "name", length = 50)
	private String name;
	/**类路径*/
	@Basic
    @Column(name = "classPath", length = 500)
	private String classPath;
	/**任务类型*/
	@Basic
    @Column(name = "taskType", length = 2)
	private String taskType;
	/**启动延迟*/
	@Basic
    @Column(name = "runDelay")
	private Long runDelay;
	/**状态*/
	@Basic
    @Column(name = "status", length = 2)
	private String status;
	/**运行状态*/
	@Basic
    @Column(name = "runStatus", length = 2)
	private String runStatus;
	/**时间参数*/
	@Basic
    @Column(name = "timeParam", length = 60)
	private String timeParam;
	/**用于界面展示的时间参数*/
	@Basic
    @Column(name = "dispTimeParam", length = 120)
	private String dispTimeParam;
	/**间隔*/
	@Basic
    @Column(name = "[interval]")
	private Long interval;
	/**间隔单位*/
	@Basic
    @Column(name = "intervalUnit", length = 2)
	private String intervalUnit;
	/**指定月*/
	@Basic
    @Column(name = "assignMonth")
	private  Long assignMonth;
	/**指定日*/
	@Basic
    @Column(name = "assignDay")
	private  Long assignDay;
	/**指定周*/
	@Basic
    @Column(name = "assignWeek")
	private  Long assignWeek;
	/**指定小时*/
	@Basic
    @Column(name = "assignHour")
	private  Long assignHour;
	/**指定分钟*/
	@Basic
    @Column(name = "assignMinute")
	private  Long assignMinute;

	/**
	 * code is limited to 20 characters by its column, and TaskAction.save refuses a second task
	 * with the same code.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	/**
	 * taskType is one of 0 immediate, 1 interval, 2 weekly or 3 monthly, and it decides which
	 * schedule fields TaskAction.save fills in.
	 */
	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	/**
	 * runDelay must parse as a number in TaskAction.save, otherwise the save fails.
	 */
	public Long getRunDelay() {
		return runDelay;
	}

	public void setRunDelay(Long runDelay) {
		this.runDelay = runDelay;
	}

	/**
	 * Status A is the value SysTaskDaoImpl.getAvailTask selects as available.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

	/**
	 * timeParam is a Quartz cron expression for weekly and monthly tasks, fixed text for interval
	 * tasks, and unset for immediate ones, at most 60 characters.
	 */
	public String getTimeParam() {
		return timeParam;
	}

	public void setTimeParam(String timeParam) {
		this.timeParam = timeParam;
	}

	public String getDispTimeParam() {
		return dispTimeParam;
	}

	public void setDispTimeParam(String dispTimeParam) {
		this.dispTimeParam = dispTimeParam;
	}

	/**
	 * Stored in a column whose name is bracket-quoted, since interval is an SQL keyword.
	 */
	public Long getInterval() {
		return interval;
	}

	public void setInterval(Long interval) {
		this.interval = interval;
	}

	/**
	 * The unit is a code from 0 to 3 kept as a string; it becomes 秒, 分, 时 or 天 only in the display
	 * text.
	 */
	public String getIntervalUnit() {
		return intervalUnit;
	}

	public void setIntervalUnit(String intervalUnit) {
		this.intervalUnit = intervalUnit;
	}

	public Long getAssignMonth() {
		return assignMonth;
	}

	public void setAssignMonth(Long assignMonth) {
		this.assignMonth = assignMonth;
	}

	/**
	 * Day of month placed in the day-of-month field of the monthly cron.
	 */
	public Long getAssignDay() {
		return assignDay;
	}

	public void setAssignDay(Long assignDay) {
		this.assignDay = assignDay;
	}

	/**
	 * Quartz day-of-week number placed in the weekly cron, where 1 is Sunday.
	 */
	public Long getAssignWeek() {
		return assignWeek;
	}

	public void setAssignWeek(Long assignWeek) {
		this.assignWeek = assignWeek;
	}

	public Long getAssignHour() {
		return assignHour;
	}

	public void setAssignHour(Long assignHour) {
		this.assignHour = assignHour;
	}

	public Long getAssignMinute() {
		return assignMinute;
	}

	public void setAssignMinute(Long assignMinute) {
		this.assignMinute = assignMinute;
	}
}
