/*
 * Contract for each periodic SMS task: init starts its schedule and cancel stops it.
 */
package com.briroro.sms.timertask;

/**
 * <p>@description:接口标准，所有定时任务类必须实现此接口</p>
 */

public interface ISmsTimerTask {
	public void init();
	public boolean cancel();
}
