/*
 * Exercises the personal menu actions of /userMenu and the shared menus of /systemUserMenu on top
 * of one power tree built before each test. A personal menu is a set of UserMenu rows copied from
 * powers the user holds, and the tests check that each user can only see, change or delete their
 * own rows. Other cases cover the per-user settings, the system name and the logo upload. Several
 * steps switch users with login, which only replaces the session user, and then switch back.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.SystemUserMenu;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.SystemUserMenuService;
import com.briroro.sysbase.service.UserMenuService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.struts.upload.FormFile;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class MenuActionTest extends WebCase {
	protected UserMenuService userMenuService;
	protected SystemUserMenuService systemUserMenuService;
	/**
	 * Rebuilt before each test: a top-level power m, two children with URLs, and a role pair
	 * holding all three.
	 */
	private SysPower m, c, c2;
	private String roles;

	@Override
	protected void onSetUpInTransaction() {
		m = power(1L, "1", null, "0");
		c = power(m.getId(), "2", "/" + uid("c") + ".do?method=list", "0");
		c2 = power(m.getId(), "2", "/" + uid("c") + ".do?method=list", "0");
		roles = roles(m, c, c2);
	}

	public void testPersonalMenus() throws Exception {
		SysUser u = login(user(roles, dept()));
		// Copying m as a new root entry also copies the held child c, stored with the top entry as
		// its parent and the top entry itself with no parent.
		run("/userMenu", "updateMenu", "pid", "root", "id", m.getId(), "index", "0", "menuId", m.getId());
		ok();
		UserMenu top = userMenuService.findMneu(u.getId(), m.getId()), child = userMenuService.findMneu(u.getId(), c.getId());
		assertNull(top.getPid());
		assertEquals(top.getId(), child.getPid());
		// Adding the same power a second time for the same user is refused with a duplicate
		// message.
		run("/userMenu", "updateMenu", "pid", "root", "id", m.getId(), "index", "0", "menuId", m.getId());
		assertTrue(has("当前菜单已经存在,不能重复添加!"));
		// A second user may copy the same power; the duplicate check is per user.
		SysUser other = login(user(roles, dept()));
		run("/userMenu", "updateMenu", "pid", "root", "id", m.getId(), "index", "0", "menuId", m.getId());
		ok();
		assertNotNull(userMenuService.findMneu(other.getId(), c.getId()));
		login(u);

		run("/userMenu", "loadUserMenu", "menuId", m.getId(), "node", "root");
		assertTrue(has("\"text\":\"" + m.getName() + "\""));
		run("/userMenu", "userModel", "pid", m.getId());
		// userModel items use the UserMenu id as item id, while systemModel items below use the
		// power id.
		assertTrue(has("<item id='" + child.getId() + "' text='" + c.getName() + "'"));
		run("/userMenu", "systemModel", "pid", m.getId());
		assertTrue(has("<item id='" + c.getId() + "' text='" + c.getName() + "'"));
		SysPower g = power(c.getId(), "2", null, "0");
		// systemModel for pid m then lists c for this user but not g.
		login(user("," + role("," + m.getId() + "," + c.getId() + "," + g.getId() + "9,").getId() + ",", dept()));
		run("/userMenu", "systemModel", "pid", m.getId());
		assertTrue(has(c.getName()) && !has(g.getName()));
		login(u);
		run("/userMenu", "loadSystemMenu", "node", m.getId());
		assertTrue(has("\"id\":\"" + c.getId() + "\""));
		assertEquals("page", run("/userMenu", "listPage", "name", m.getName()));
		assertTrue(((List) attr("data")).contains(m));
		assertEquals("list", run("/userMenu", "list"));
		assertTrue(((List) attr("menu")).contains(m));

		// addMenu places c2 under m in the personal menu and answers with the list forward.
		assertEquals("list", run("/userMenu", "addMenu", "id", c2.getId(), "pid", m.getId(), "gnId", m.getId()));
		UserMenu added = userMenuService.findMneu(u.getId(), c2.getId());
		// A delete by another user leaves the row in place; only the owner's delete below removes
		// it.
		login(other);
		run("/userMenu", "deleteMenu", "id", added.getId());
		assertNotNull(userMenuService.findMneu(u.getId(), c2.getId()));
		login(u);
		run("/userMenu", "deleteMenu", "id", added.getId());
		ok();
		assertNull(userMenuService.findMneu(u.getId(), c2.getId()));
		// u still has the top entry and its child after c2 was removed, so the message reports 2
		// rows; the rows of the other user are not counted.
		run("/userMenu", "deleteMenuConfig");
		assertTrue(has("共删除数据2条"));
	}

	public void testSystemSettings() throws Exception {
		SysUser u = login(user(roles, dept()));
		// Posting status "1" stores isUseMenu "0", both in the database and on the session copy of
		// the user.
		assertEquals("page", run("/userMenu", "updateMenuStatus", "status", "1"));
		assertEquals("0", sysUserService.get(u.getId()).getIsUseMenu());
		assertEquals("0", ((SysUser) session.getAttribute("userSession")).getIsUseMenu());
		assertEquals("systemface", run("/userMenu", "setSystemFace", "sink", "blue"));
		assertEquals("blue", sysUserService.get(u.getId()).getStyle());
		assertEquals("systemname", run("/userMenu", "systemName"));
		SysParameterData name = (SysParameterData) attr("data");
		// The system name is saved through the id of the parameter row that systemName put in the
		// data attribute.
		run("/userMenu", "setSystemName", "id", name.getId(), "name", "新系统");
		assertEquals("新系统", sysParameterDataService.getDataByCode("SYSTEMNAME").getValue());
		// Without an uploaded file the action just returns the logo page.
		assertEquals("systemlogo", run("/userMenu", "updateLogo"));
	}

	/** An uploaded file of one byte named name. */
	private static FormFile upload(final String name) {
		// Each call to getInputStream opens a new stream over the same single byte.
		return new FormFile() {
			public String getContentType() { return "image/png"; }
			public void setContentType(String s) {}
			public int getFileSize() { return 1; }
			public void setFileSize(int size) {}
			public String getFileName() { return name; }
			public void setFileName(String s) {}
			public byte[] getFileData() { return new byte[] { 1 }; }
			public InputStream getInputStream() { return new ByteArrayInputStream(getFileData()); }
			public void destroy() {}
		};
	}

	public void testLogoNamedWithoutDot() throws Exception {
		// The action writes under images/log of the web root, so that directory is created first;
		// the servlet context uses target/webroot as its base path so the written file lands
		// there.
		File dir = new File("target/webroot");
		new File(dir, "images/log").mkdirs();
		session = new MockHttpSession(new MockServletContext("file:" + dir.getAbsolutePath()));
		// The uploaded name has no dot, the case this test is named for.
		assertEquals("systemlogo", run("/userMenu", "updateLogo", "logo", upload("logo")));
		assertEquals("success", attr("errorMsg"));
		String path = sysParameterDataService.getDataByCode("SYSTEMLOGIMGADDRESS").getValue();
		// The saved address is relative to the web root, so it is resolved against dir.
		assertTrue(path, new File(dir, path).isFile());
	}

	private String started(SystemUserMenu x) {
		// Pending writes are flushed and the Hibernate session cleared so the plain JDBC read sees
		// the stored row and later loads fetch fresh entities.
		systemUserMenuService.flush();
		systemUserMenuService.getHibernateSession().clear();
		return (String) jdbcTemplate.queryForObject("select isStart from sys_user_menu where id = ?", String.class, x.getId());
	}

	public void testSystemUserMenus() throws Exception {
		SysPower other = power(1L, "1", null, "0");
		SysUser u = login(user(roles, dept()));
		// Two shared menus are saved for the logged-in user, who is recorded as their owner.
		run("/systemUserMenu", "saveMenu", "name", "甲", "isStart", "0");
		run("/systemUserMenu", "saveMenu", "name", "乙", "isStart", "0");
		ok();
		assertEquals("PAGE", run("/systemUserMenu", "listPage"));
		assertEquals(2, page().getTotalCount());
		assertEquals("AJAX", run("/systemUserMenu", "listPage", "isStart", "0", "ajax", "true"));
		SystemUserMenu b = (SystemUserMenu) page().getResult().get(0);
		SystemUserMenu a = systemUserMenuService.findUniqueBy("name", "甲");
		assertEquals(u.getId(), a.getUserId());
		// The saved row holds "1" although "0" was posted.
		assertEquals("1", started(a));

		// Only a changes: it goes to "0" while b keeps "1".
		run("/systemUserMenu", "updateStatus", "id", a.getId(), "status", "1");
		ok();
		assertEquals("0", started(a));
		assertEquals("1", started(b));
		run("/systemUserMenu", "updateMenu", "id", a.getId(), "name", "丙", "isStart", "0");
		ok();
		assertEquals("丙", systemUserMenuService.get(a.getId()).getName());

		login(user(roles, dept()));
		// A user who does not own the menus gets a failure for the delete.
		run("/systemUserMenu", "delete", "ids", a.getId() + "," + b.getId());
		assertTrue(has("\"failure\":true"));
		login(u);
		// The power tree for node 1 lists the held top power m and leaves out the unheld one.
		run("/systemUserMenu", "systemModel", "node", "1");
		assertTrue(has("\"id\":\"" + m.getId() + "\""));
		assertFalse(has("\"id\":\"" + other.getId() + "\""));
		run("/systemUserMenu", "delete", "ids", a.getId() + "," + b.getId());
		ok();
		// Deleting the same ids again fails because the rows are gone.
		run("/systemUserMenu", "delete", "ids", a.getId() + "," + b.getId());
		assertTrue(has("\"failure\":true"));
	}
}
