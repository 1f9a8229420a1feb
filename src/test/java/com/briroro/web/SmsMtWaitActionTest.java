/*
 * Checks that the waiting list of outgoing SMS shows a message with no send time and hides one
 * scheduled for later.
 */
package com.briroro.web;

import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;

import java.util.Date;
import java.util.List;

public class SmsMtWaitActionTest extends WebCase {
	protected ISmsService smsService;

	public void testWaitingList() throws Exception {
		SmsMtWait due = smsService.sendSMS("junit3", "due", "13900000001", null);
		SmsMtWait later = smsService.sendSMS("junit3", "later", "13900000002",
				new Date(System.currentTimeMillis() + 3600 * 1000));
		assertEquals("list", run("/smsMtWait", "list"));
		List data = (List) attr("data");
		assertTrue(data.contains(due));
		assertFalse(data.contains(later));
	}
}
