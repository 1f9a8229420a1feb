/*
 * Checks login statistics grouped by department and by user. The fixture is a fixed set of logins
 * in May and June 2001 plus one dated now. Setup saves two users and six login rows, each with
 * login count 7 and logged at 10:00, then flushes so the grouped queries see them. filter() builds
 * the dateType/startTime/endTime map, and rows() flattens each result Object[] into a space-joined
 * string of chosen columns for contains checks.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.support.PageList;
import com.briroro.junit.DaoTestCase;
import com.briroro.sysbase.pojos.SysLoginLog;
import com.briroro.sysbase.pojos.SysUser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysLoginLogServiceTest extends DaoTestCase {
	protected SysLoginLogService sysLoginLogService;
	protected SysUserService sysUserService;
	private SysUser a, b;

	public SysLoginLogServiceTest() {
		setPopulateProtectedVariables(true);
	}

	private SysUser user(String name) {
		SysUser u = new SysUser();
		u.setName(name);
		// Returns the saved user, whose id the assertions compare against.
		return sysUserService.save(u);
	}

	private void log(SysUser u, long dept, Date at) {
		SysLoginLog l = new SysLoginLog();
		l.setUser(u);
		l.setDeptId(dept);
		l.setCreateDate(at);
		l.setIpAddress("127.0.0.1");
		l.setLoginCount(7L);
		sysLoginLogService.save(l);
	}

	private void log(SysUser u, long dept, String day) {
		log(u, dept, Timestamp.valueOf(day + " 10:00:00"));
	}

	@Override
	protected void onSetUpInTransaction() {
		a = user("junit3a");
		b = user("junit3b");
		log(a, 990001, "2001-05-01");
		log(a, 990001, "2001-05-31");
		log(b, 990001, "2001-05-20");
		log(a, 990002, "2001-05-20");
		log(a, 990002, "2001-06-01");
		log(b, 990003, new Date());
		// Pushes the pending saves to the database before the statistics queries run.
		sysLoginLogService.flush();
	}

	private Map<String, String> filter(String dateType, String start, String end) {
		Map<String, String> f = new HashMap<String, String>();
		f.put("dateType", dateType);
		f.put("startTime", start);
		f.put("endTime", end);
		return f;
	}

	/**
	 * idx selects result columns by position. For example, with 0 and 1 a row becomes "990001 3".
	 */
	private List<String> rows(PageList page, int... idx) {
		List<String> rows = new ArrayList<String>();
		for (Object o : page.getResult()) {
			Object[] r = (Object[]) o;
			StringBuilder s = new StringBuilder();
			for (int i : idx)
				s.append(r[i]).append(' ');
			rows.add(s.toString().trim());
		}
		return rows;
	}

	public void testFindStatusListByDept() {
		// Month mode on 2001-05-09 covers all of May. Dept 990001 has three logins (May 1, May 20
		// and May 31), while 990002 has only May 20 because June 1 falls outside.
		List<String> r = rows(sysLoginLogService.findStatusListByDept(filter("month", "2001-05-09", "2001-05-09"), 20, 1), 0, 1);
		assertTrue(r.contains("990001 3"));
		assertTrue(r.contains("990002 1"));
		// Year mode on 2001 counts both 990002 logins, May 20 and June 1.
		r = rows(sysLoginLogService.findStatusListByDept(filter("year", "2001-05-09", "2001-05-09"), 20, 1), 0, 1);
		assertTrue(r.contains("990002 2"));
		// Day mode from May 2 to May 30 leaves only b's May 20 login for 990001, and excludes the
		// row dated today.
		r = rows(sysLoginLogService.findStatusListByDept(filter("day", "2001-05-02", "2001-05-30"), 20, 1), 0, 1);
		assertTrue(r.contains("990001 1"));
		assertFalse(r.contains("990003 1"));
		// With an empty filter the row dated today is counted.
		r = rows(sysLoginLogService.findStatusListByDept(new HashMap<String, String>(), 20, 1), 0, 1);
		assertTrue(r.contains("990003 1"));
	}

	public void testFindStatusListByUser() {
		Map<String, String> f = filter("month", "2001-05-09", "2001-05-09");
		// With 1 as the first paging argument a page holds one row, while the total still counts
		// both users of dept 990001 in May.
		PageList page = sysLoginLogService.findStatusListByUser(f, 1, 2, 990001L);
		assertEquals(2, page.getTotalCount());
		assertEquals(1, page.getResult().size());
		// Columns 2, 4, 5 and 6 give dept, login count, user id and count. In May, a has two
		// logins and b has one.
		List<String> r = rows(sysLoginLogService.findStatusListByUser(f, 20, 1, 990001L), 2, 4, 5, 6);
		assertEquals(2, r.size());
		assertTrue(r.contains("990001 7 " + a.getId() + " 2"));
		assertTrue(r.contains("990001 7 " + b.getId() + " 1"));
		// The deptId filter selects 990002 even though 990001 is passed, leaving a's single May 20
		// login there.
		f.put("deptId", "990002");
		r = rows(sysLoginLogService.findStatusListByUser(f, 20, 1, 990001L), 2, 5, 6);
		assertEquals(1, r.size());
		assertEquals("990002 " + a.getId() + " 1", r.get(0));
	}
}
