/*
 * Tests how the SMS timer task is chosen from configuration, and how the CMPP proxy handles
 * delivery reports, incoming replies and GBK text against the test database. A loopback server
 * socket plays the gateway. gateway() binds a free port and accepts one connection on a background
 * thread, which writes an object-stream header and one int. Its port goes either into
 * sms_smproxy_config or into the proxy's connection Args. Each proxy test saves a message marked
 * as waiting for a report, feeds CMPPDeliverMessage objects straight into onDeliver, and reads the
 * result back through the DAOs. Tear-down closes both sockets after every test.
 */
package com.briroro.sms.timertask;

import com.briroro.junit.DaoTestCase;
import com.briroro.sms.dao.ISmsMoWaitDao;
import com.briroro.sms.dao.ISmsMtWaitDao;
import com.briroro.sms.pojos.SmsMoWait;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;
import com.briroro.sms.timertask.jason.SmsTimerTaskJason;
import com.briroro.sms.timertask.smproxy.MySMProxy;
import com.briroro.sms.timertask.smproxy.SMProxyTimerTask;
import com.huawei.insa2.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitRepMessage;
import com.huawei.insa2.util.Args;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.springframework.test.util.ReflectionTestUtils;

public class SmsTest extends DaoTestCase {
	protected ISmsService smsService;
	protected ISmsMtWaitDao smsMtWaitDao;
	protected ISmsMoWaitDao smsMoWaitDao;
	/**
	 * Written by the test thread, and read by the accept thread and by tear-down.
	 */
	private ServerSocket gateway;
	/**
	 * Set only by the background accept thread, so it stays null when nothing connected before
	 * tear-down.
	 */
	private Socket client;

	public SmsTest() {
		// Makes the Spring test base fill the protected service and DAO fields from beans of the
		// same name.
		setPopulateProtectedVariables(true);
	}

	private int gateway() throws IOException {
		// Port 0 lets the OS pick a free port, the backlog of 1 fits the single expected
		// connection, and binding to loopback keeps it local.
		gateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					// Blocks until the proxy connects. An IOException, such as the one raised when
					// tear-down closes the socket first, is ignored.
					client = gateway.accept();
					ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
					// The ObjectOutputStream constructor has already sent the stream header. This
					// adds a single int 0 and flushes both to the client.
					out.writeInt(0);
					out.flush();
				} catch (IOException e) {
				}
			}
		}.start();
		// Returns at once while the accept thread waits, so the caller can hand this port to code
		// that connects later.
		return gateway.getLocalPort();
	}

	@Override
	protected void onTearDownAfterTransaction() throws Exception {
		if (client != null)
			client.close();
		if (gateway != null)
			gateway.close();
	}

	private Object chosen(String id) {
		// One update sets state 1 on the row with the given id and -1 on every other row, so
		// init() finds exactly one enabled config.
		jdbcTemplate.update("update sms_config set state = case when id = ? then 1 else -1 end", id);
		TimerTaskManagerImpl manager = new TimerTaskManagerImpl(smsService);
		manager.init();
		// Reads the private timerTask field by reflection. cancel() must return true before the
		// instance is handed back, and null means no task was built.
		Object task = ReflectionTestUtils.getField(manager, "timerTask");
		assertTrue(manager.cancel());
		return task;
	}

	public void testTimerTaskManager() throws Exception {
		// Points every SMProxy config row at the loopback listener, so the "SMProxy" choice
		// connects locally.
		jdbcTemplate.update("update sms_smproxy_config set host = ?, port = ?", "127.0.0.1", String.valueOf(gateway()));
		assertEquals(SmsTimerTaskJason.class, chosen("jason").getClass());
		assertEquals(SmsTimerTaskImpl.class, chosen("roya").getClass());
		assertEquals(SMProxyTimerTask.class, chosen("SMProxy").getClass());
		assertNull(chosen("smsCat"));
	}

	public void testMySMProxy() throws Exception {
		Args conn = new Args();
		conn.set("host", "127.0.0.1");
		conn.set("port", gateway());
		Args submit = new Args();
		submit.set("src_Terminal_Id", "10650");
		MySMProxy proxy = new MySMProxy(conn, submit, smsService);
		try {
			SmsMtWait sms = smsService.sendSMS("junit", "x", "13900000005", null);
			sms.setRptCode(SmsMtWait.RptCodeWaitRPT);
			smsService.save(sms);
			// The destination port is the source terminal id plus the message's ex number. For
			// example, ex number 3 gives "106503", which ties the report and reply to this
			// message.
			String port = "10650" + sms.getExNumber();
			// Registered-delivery flag 1 marks a status report whose stat is "DELIVRD", which
			// turns the waiting message into a success.
			proxy.onDeliver(new CMPPDeliverMessage(new byte[8], port, "8613900000005", 1, 0, new byte[0],
					"DELIVRD".getBytes()));
			assertEquals(SmsMtWait.RptCodeSuccess, smsMtWaitDao.get(sms.getSmsFlag()).getRptCode());
			// Flag 0 marks a user reply. Format 8 is CMPP UCS2, so the text is sent as UTF-16BE
			// and must come back decoded, with the sender's ex number.
			proxy.onDeliver(new CMPPDeliverMessage(new byte[8], port, "8613900000005", 0, 8,
					"回复".getBytes("UTF-16BE"), null));
			List<SmsMoWait> mos = smsMoWaitDao.findBy("mobile", "13900000005");
			assertEquals(1, mos.size());
			assertEquals(sms.getExNumber(), mos.get(0).getExNumber());
			assertEquals("回复", mos.get(0).getContent());
		} finally {
			proxy.close();
		}
	}

	private Args conn() throws IOException {
		Args conn = new Args();
		conn.set("host", "127.0.0.1");
		conn.set("port", gateway());
		return conn;
	}

	private Args submit() {
		Args submit = new Args();
		submit.set("src_Terminal_Id", "10650");
		// msg_Fmt 15 is the CMPP GB Chinese format, which testGbText relies on for both sending
		// and decoding.
		submit.set("msg_Fmt", 15);
		return submit;
	}

	/**
	 * Saves a message with the given ex number and marks it waiting. It then delivers a report
	 * with stat and a plain ASCII reply "ok" on port, and returns the reloaded message.
	 */
	private SmsMtWait report(long exNumber, String port, String stat) throws IOException {
		MySMProxy proxy = new MySMProxy(conn(), submit(), smsService);
		try {
			SmsMtWait sms = smsService.sendSMS("junit", "x", "13900000006", null);
			sms.setExNumber(exNumber);
			sms.setRptCode(SmsMtWait.RptCodeWaitRPT);
			smsService.save(sms);
			proxy.onDeliver(new CMPPDeliverMessage(new byte[8], port, "8613900000006", 1, 0, new byte[0],
					stat.getBytes()));
			proxy.onDeliver(new CMPPDeliverMessage(new byte[8], port, "8613900000006", 0, 0, "ok".getBytes(), null));
			return smsMtWaitDao.get(sms.getSmsFlag());
		} finally {
			proxy.close();
		}
	}

	public void testFailedReport() throws Exception {
		// Ex number 7 on port "106507" with stat "UNDELIV" must end as a failure.
		assertEquals(SmsMtWait.RptCodeFailure, report(7, "106507", "UNDELIV").getRptCode());
	}

	public void testBaseNumberWithoutExtension() throws Exception {
		// Ex number 0 uses the bare base number "10650" with no suffix, and the reply is still
		// stored with ex number 0.
		assertEquals(SmsMtWait.RptCodeSuccess, report(0, "10650", "DELIVRD").getRptCode());
		assertEquals(0L, smsMoWaitDao.findBy("mobile", "13900000006").get(0).getExNumber().longValue());
	}

	public void testGbText() throws Exception {
		final CMPPMessage[] sent = new CMPPMessage[1];
		// Overriding send captures the outgoing submit and answers with result 0, so no gateway
		// traffic is needed.
		MySMProxy proxy = new MySMProxy(conn(), submit(), smsService) {
			public CMPPMessage send(CMPPMessage msg) {
				sent[0] = msg;
				return new CMPPSubmitRepMessage(new byte[8], 0);
			}
		};
		try {
			assertEquals(0, proxy.sendMessage(submit(), "13900000007", "短信", 3));
			// With msg_Fmt 15 the submitted content must be the GBK bytes of the text.
			assertTrue(Arrays.equals("短信".getBytes("GBK"), ((CMPPSubmitMessage) sent[0]).getMsgContent()));
			// A format-15 reply is decoded as GBK back to the original Chinese text.
			proxy.onDeliver(new CMPPDeliverMessage(new byte[8], "106503", "8613900000007", 0, 15,
					"回复".getBytes("GBK"), null));
			assertEquals("回复", smsMoWaitDao.findBy("mobile", "13900000007").get(0).getContent());
		} finally {
			proxy.close();
		}
	}
}
