/*
 * Drives the login action end to end through WebCase.run: successful and refused logins, logout,
 * the online-user list, profile updates and the name-prefix lookups. Each test builds its own user
 * and department. The shared mock session stands for one browser, so swapping in a fresh
 * MockHttpSession models a login attempt from somewhere else, and restoring the saved one returns
 * to the first browser.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysLoginLogService;

import java.util.List;

import org.springframework.mock.web.MockHttpSession;

public class LoginActionTest extends WebCase {
	/**
	 * Filled from the Spring context by field name, like the other protected service fields
	 * inherited from WebCase.
	 */
	protected SysLoginLogService sysLoginLogService;

	@Override
	protected void onSetUpInTransaction() {
		// Runs before each test inside its transaction; every refusal of a second concurrent login
		// asserted below is checked with this parameter set to "1".
		sysParameterDataService.getDataByCode("IS_MORE_ACCOUNT_LOG").setValue("1");
	}

	/**
	 * Only for logins expected to fail: the action answers with the /login.jsp input path, and the
	 * reason is read from the errorMsg request attribute.
	 */
	private String login(String name, String password) throws Exception {
		assertEquals("/login.jsp", run("/login", "login", "name", name, "password", password));
		return (String) attr("errorMsg");
	}

	/**
	 * Reads the data list of the components action for type "4"; the tests expect it to hold the
	 * session user after login and not after logout.
	 */
	private List online() throws Exception {
		run("/components", "list", "type", "4");
		return (List) attr("data");
	}

	public void testLoginLogoutAndOnlineList() throws Exception {
		SysUser u = user(",1,", dept());
		// Two passes check that the counters grow: loginCount is 1 and then 2, and the login log
		// of the user has 1 and then 2 rows.
		for (int i = 1; i <= 2; i++) {
			assertEquals("MAIN", run("/login", "login", "name", u.getName(), "password", "pw"));
			SysUser s = (SysUser) session.getAttribute("userSession");
			assertEquals(Long.valueOf(i), s.getLoginCount());
			assertEquals(i, sysLoginLogService.findBy("user.id", u.getId()).size());
			assertTrue(online().contains(s));
			// a renewed session (skin change) stays online and a second login is refused
			run("/userMenu", "setSystemFace", "sink", "green");
			s = (SysUser) session.getAttribute("userSession");
			assertTrue(online().contains(s));
			// The first session is kept so that the same user can be logged out after the refused
			// attempt from the second browser.
			MockHttpSession own = session;
			session = new MockHttpSession();
			assertTrue(login(u.getName(), "pw").contains("已经在别的地方登录"));
			session = own;
			assertEquals("/login.jsp", run("/login", "loginOut"));
			assertNull(session.getAttribute("userSession"));
			assertFalse(online().contains(s));
		}
	}

	public void testLoginErrors() throws Exception {
		SysUser u = user(",1,", dept());
		assertEquals("用户名不存在!", login(uid("nobody"), "pw"));
		assertEquals("密码错误!", login(u.getName(), "bad"));
		// The entity is not saved again, yet the next login already reads it as paused, and after
		// setting "0" back it logs in.
		u.setIsStart("1");
		assertTrue(login(u.getName(), "pw").contains("暂停"));
		u.setIsStart("0");
		assertEquals("MAIN", run("/login", "login", "name", u.getName(), "password", "pw"));
		// A fresh session while the user is still logged in gets the same refusal as in the first
		// test.
		session = new MockHttpSession();
		assertTrue(login(u.getName(), "pw").contains("已经在别的地方登录"));
	}

	public void testProfileAndLookups() throws Exception {
		SysDepartment d = dept(), d2 = dept();
		SysUser u = login(user(",1,", d));
		// The update both moves the user to d2 and refreshes the copy held in the session, checked
		// against the session at 70 and against the database at 72.
		assertEquals("USER_INFO", run("/login", "update", "deptId", d2.getId(), "trueName", "张三",
				"isStart", "0", "birthday", "1980-02-03"));
		SysUser s = (SysUser) session.getAttribute("userSession");
		assertEquals("张三", s.getTrueName());
		SysUser db = sysUserService.get(u.getId());
		assertEquals(d2.getId(), db.getDept().getId());
		// Date.getYear counts from 1900, so the posted 1980-02-03 reads back as 80.
		assertEquals(80, db.getBirthday().getYear());
		run("/login", "checkAccount", "name", u.getName());
		ok();
		run("/login", "checkAccount", "name", uid("nobody"));
		assertTrue(has("\"failure\":true"));
		// The lookups match by prefix and answer in XML, with the department or user id inside a
		// value element.
		run("/login", "loadDept", "prefix", d2.getCode());
		assertTrue(has("<value>" + d2.getId() + "</value>"));
		run("/login", "loadUser", "prefix", u.getName());
		assertTrue(has("<value>" + u.getId() + "</value>"));
	}
}
