/*
 * Covers the operation log (/log) and login log (/loginLog) screens: filtered listing, single and
 * bulk delete, and the status statistics. The operation-log test saves two entries for one power
 * and user. The login-log test saves two rows dated now for a logged-in user in a fresh
 * department, with login counts 1 and 2, and flushes them before the action's queries.
 */
package com.briroro.web;

import com.briroro.sysbase.components.PublicBean;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysLog;
import com.briroro.sysbase.pojos.SysLoginLog;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysLogService;
import com.briroro.sysbase.service.SysLoginLogService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogActionTest extends WebCase {
	protected SysLogService sysLogService;
	protected SysLoginLogService sysLoginLogService;

	public void testOperationLog() throws Exception {
		admin();
		SysPower p = power(1L, "2", null, "1");
		SysUser u = user(",1,", dept());
		SysLog[] logs = new SysLog[2];
		for (int i = 0; i < 2; i++) {
			logs[i] = new SysLog();
			logs[i].setPower(p);
			logs[i].setUser(u);
			logs[i].setCreateDate(new Date());
			sysLogService.saveOrUpdate(logs[i]);
		}
		// Filtering by power name and user name matches both saved entries.
		assertEquals("PAGE", run("/log", "listPage", "power", p.getName(), "user", u.getName()));
		assertEquals(2, page().getTotalCount());
		assertEquals("AJAX", run("/log", "listPage", "power", p.getName(), "ajax", "true"));
		run("/log", "delete", "ids", logs[0].getId());
		ok();
		// Deleting an already deleted id reports failure.
		run("/log", "delete", "ids", logs[0].getId());
		assertTrue(has("\"failure\":true"));
		run("/log", "deleteAll");
		ok();
		// deleteAll removes every operation log row, not only the ones this test saved.
		assertEquals(0, sysLogService.getAll().size());
	}

	public void testLoginLogAndStatistics() throws Exception {
		SysDepartment d = dept();
		SysUser u = login(user(",1,", d));
		SysLoginLog[] logs = new SysLoginLog[2];
		for (int i = 0; i < 2; i++) {
			logs[i] = new SysLoginLog();
			logs[i].setUser(u);
			logs[i].setDeptId(d.getId());
			logs[i].setLoginCount(i + 1L);
			logs[i].setCreateDate(new Date());
			sysLoginLogService.saveOrUpdate(logs[i]);
		}
		sysLoginLogService.flush();
		assertEquals("PAGE", run("/loginLog", "listPage", "userId", u.getId()));
		assertEquals(2, page().getTotalCount());
		// Using today's date as both start and end includes both rows dated now.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		run("/loginLog", "listPage", "userId", u.getId(), "startTime", day, "endTime", day);
		assertEquals(2, page().getTotalCount());
		assertEquals("AJAX", run("/loginLog", "listPage", "deptId", d.getId(), "ajax", "true"));

		// A page size of 100000 puts every department on one page, so the loop can find this one
		// by name.
		assertEquals("STATUS_PAGE", run("/loginLog", "status", "pageSize", "100000"));
		PublicBean mine = null;
		for (PublicBean b : (List<PublicBean>) page().getResult())
			if (d.getName().equals(b.getName()))
				mine = b;
		// Two rows with login counts 1 and 2 give a count of 2, so the statistic counts rows
		// rather than summing loginCount.
		assertEquals(2, mine.getCount());
		// User mode returns this user's row first, labelled with the true name and department.
		assertEquals("STATUS_AJAX", run("/loginLog", "status", "statusType", "user", "ajax", "true"));
		PublicBean b = (PublicBean) page().getResult().get(0);
		assertEquals(u.getTrueName(), b.getName());
		assertEquals(d.getName(), b.getDept());
		assertEquals(2, b.getCount());
		// The message reports the month's total of 2 logins and names the user's department.
		assertEquals("本月共登录2次,以下是" + d.getName() + "部门下登录情况的详细信息:", attr("msg"));

		run("/loginLog", "delete", "ids", logs[0].getId() + "," + logs[1].getId());
		ok();
		run("/loginLog", "deleteAll");
		ok();
		assertEquals(0, sysLoginLogService.getAll().size());
	}
}
