/*
 * Contract for the manager that starts, restarts and stops the SMS timer task in use.
 */
package com.briroro.sms.timertask;

/**
 * <p>@description:短信定时任务管理器</p>
 */


public interface ITimerTaskManager {
	public void init();
	public void reset();
	public boolean cancel();
}
