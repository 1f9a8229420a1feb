/*
 * Periodic job that drives a MySMProxy. Each run sends every waiting outgoing message, then asks
 * the service to move reports and incoming messages between its stores. init loads the connection
 * and submit settings, builds the proxy and schedules this same task on a daemon Timer. cancel and
 * Terminate stop the timer, close the connection and clear the proxy.
 */
package com.briroro.sms.timertask.smproxy;

import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.pojos.SmsSMProxyConfig;
import com.briroro.sms.service.ISmsService;
import com.briroro.sms.timertask.ISmsTimerTask;
import com.huawei.insa2.util.Args;
import com.huawei.insa2.util.Cfg;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SMProxyTimerTask extends TimerTask implements ISmsTimerTask {
	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * 程序代理
	 */
	private MySMProxy proxy;

	private ISmsService smsService;

	/**
	 * 接口配置信息
	 */
	private Args argsconn;
	/**
	 * 短信配置信息
	 */
	private Args argssumbit;
	/**
	 * 定时器
	 */
	private Timer timer;

	/**
	 * 循环时间间隔（秒），默认30秒
	 */
	private int cycle = 30;

	public SMProxyTimerTask(ISmsService smsService) {
		super();
		this.smsService = smsService;
	}

	int exNumber = 99999999;

	@Override
	public void run() {
		// Covers a direct call to run; timed runs already have a proxy because init creates it
		// before scheduling.
		if (proxy == null) {
			init();
		}
		sendMessage();
		smsService.saveReMtRptToLog();
		smsService.saveMtWaitRptToWait();
		smsService.saveMoWaitToMoLog();
		smsService.sendTestSms();
	}

	private void sendMessage() {
		List<SmsMtWait> waittingSendList = smsService.getWaittingSendList();
		for (SmsMtWait smsMtWait : waittingSendList) {
			int result = proxy.sendMessage(argssumbit, smsMtWait.getMobile(), smsMtWait.getContent(),
					smsMtWait.getExNumber());
			log.debug("result:" + result);
			// Only a 0 result moves the record to waiting for a report; the -1 from an IOException
			// and every non-zero gateway code mark it failed.
			if (result == 0) {
				smsMtWait.setRptCode(SmsMtWait.RptCodeWaitRPT);
				smsMtWait.setRptDesc("等待回执");
			} else {
				smsMtWait.setRptCode(SmsMtWait.RptCodeFailure);
				smsMtWait.setRptDesc("发送失败");
			}
			// Each record is saved inside the loop, so records handled before a later exception
			// keep their new state.
			smsMtWait.setRptTime(new Date());
			smsService.save(smsMtWait);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Repeated calls do nothing once the proxy exists, so the task is not scheduled twice.
		if (proxy == null) {
			try {
				setConfig();
				proxy = new MySMProxy(argsconn, argssumbit, smsService);
				// A daemon timer does not keep the JVM alive, which is why main busy-waits.
				timer = new Timer(true);
				// First run after one cycle, then every cycle; the default 30 gives 30,000 ms.
				timer.schedule(this, cycle * 1000, cycle * 1000);
				log.debug("CMProxy 启动成功");
			} catch (Exception e) {
				log.error("CMProxy 启动失败");
				log.error(e.getMessage());
			}
		}
	}

	/**
	 * 设置配置
	 */
	private void setConfig() {
		try {
			// A missing resource makes getResource return null, and the resulting
			// NullPointerException is caught and logged by init.
			String cfgPath = getClass().getResource("/SMProxy.xml").getPath();
			log.debug(cfgPath);
			Cfg cfg = new Cfg(cfgPath);
			argsconn = cfg.getArgs("CMPPConnect");
			argssumbit = cfg.getArgs("CMPPSubmitMessage");

			SmsSMProxyConfig config = null;
			if (smsService != null) {
				config = smsService.getUsingSMProxyConfig();
			}
			log.debug("argsconn:" + argsconn);
			// A stored config overrides the XML connection settings and base number, and its
			// heartbeat interval also becomes the run cycle in seconds.
			if (config != null) {
				argsconn.set("host", config.getHost());
				argsconn.set("port", config.getPort());
				argsconn.set("source-addr", config.getSourceAddr());
				argsconn.set("shared-secret", config.getSharedSecret());
				argsconn.set("heartbeat-interval", config.getHeartbeatInterval());
				cycle = config.getHeartbeatInterval();
				if (config.getDebug() == 1) {
					argsconn.set("debug", true);
				} else {
					argsconn.set("debug", false);
				}
				argssumbit.set("src_Terminal_Id", config.getSrcTerminalId());
			} else {
				argsconn.set("host", "10.249.236.3");
				argsconn.set("port", "7890");
				argsconn.set("source-addr", "SOURCE_ADDR");
				argsconn.set("shared-secret", "SHARED_SECRET");
				argsconn.set("debug", false);

				argssumbit.set("src_Terminal_Id", "106500000000");
			}
			log.debug("argsconn:" + argsconn);
			log.debug("argssumbit:" + argssumbit);
			log.debug("参数初始化成功");
		} catch (IOException e) {
			// Rethrown unchecked so that the catch in init reports it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same teardown as cancel; afterwards this task cannot be scheduled again, because Timer
	 * rejects a cancelled TimerTask.
	 */
	public void Terminate() {
		if (timer != null)
			timer.cancel();
		if (proxy != null)
			proxy.close();
		proxy = null;
		super.cancel();
	}

	@Override
	public boolean cancel() {
		if (timer != null)
			timer.cancel();
		if (proxy != null)
			proxy.close();
		proxy = null;
		return super.cancel();
	}

	/**
	 * Runs for one hour, 60*60*1000 = 3,600,000 ms: init starts the daemon timer, and the empty
	 * loop keeps the main thread alive until cancel.
	 */
	public static void main(String[] args) {
		ISmsTimerTask task = new SMProxyTimerTask(null);
		task.init();
		long time = System.currentTimeMillis();
		while (System.currentTimeMillis() - time < 60 * 60 * 1000) {

		}
		task.cancel();
	}

}
