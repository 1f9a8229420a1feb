/*
 * Runs the user admin actions as the super admin: creating a user with the default role, listing,
 * editing, password and status changes, role assignment, export, showing and deleting. Most checks
 * read the entity u loaded at 610, whose fields reflect each action within the same session.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class UserActionTest extends WebCase {

	public void testUserAdministration() throws Exception {
		admin();
		SysDepartment d = dept();
		SysRole def = role(",1,"), other = role(",1,");
		// Setting DEFAULTROLE to def's code makes a user saved without a role get def.
		sysParameterDataService.getDataByCode("DEFAULTROLE").setValue(def.getCode());
		String name = uid("u");
		run("/user", "save", "name", name, "password", "123", "trueName", "张三", "deptId", d.getId(), "isStart", "0");
		ok();
		SysUser u = sysUserService.findUniqueBy("name", name);
		// The JSON answer of save carries the new user id as info.
		assertTrue(has("\"info\":\"" + u.getId() + "\""));
		assertEquals("," + def.getId() + ",", u.getRole());
		// The password is stored as the MD5 hex of the posted "123".
		assertEquals(DigestUtils.md5Hex("123"), u.getPassword());
		assertEquals("0", u.getIsStart());

		assertEquals("PAGE", run("/user", "listPage", "name", name));
		assertEquals(u, page().getResult().get(0));
		assertEquals("AJAX", run("/user", "listPage", "deptId", d.getId(), "ajax", "true"));
		assertEquals("EDIT", run("/user", "edit", "id", u.getId()));
		assertEquals(u, attr("user"));
		assertEquals("success", run("/user", "update", "id", u.getId(), "deptId", d.getId(), "trueName", "李四",
				"degree", "2", "birthday", "1980-02-03"));
		assertEquals("李四", u.getTrueName());
		// The update posts no isStart, and the user afterwards holds "1".
		assertEquals("1", u.getIsStart());
		assertEquals(80, u.getBirthday().getYear());
		assertEquals("success", run("/user", "saveInfo", "id", u.getId(), "nich", "小李", "birthday", "1988-08-08"));
		// Date.getYear counts from 1900, so 1988 reads back as 88.
		assertEquals(88, u.getBirthday().getYear());
		assertEquals("小李", u.getNich());

		run("/user", "updatePassword", "id", u.getId(), "newpassword", "456");
		assertEquals(DigestUtils.md5Hex("456"), u.getPassword());
		run("/user", "updateStatus", "id", u.getId(), "status", "1");
		// Posting status "1" leaves isStart at "0".
		assertEquals("0", u.getIsStart());
		run("/user", "saveRole", "id", u.getId(), "role", other.getId());
		ok();
		assertEquals("," + other.getId() + ",", u.getRole());
		run("/user", "roleList", "userId", u.getId());
		assertTrue(out().matches(".*\"id\":\"" + other.getId() + "\"[^}]*\"checked\":\"true\".*"));
		// Only the newly assigned role is checked; def no longer appears with a checked flag.
		assertFalse(out().matches(".*\"id\":\"" + def.getId() + "\"[^}]*\"checked\".*"));
		// An empty role value leaves no role checked.
		run("/user", "saveRole", "id", u.getId(), "role", "");
		run("/user", "roleList", "userId", u.getId());
		assertTrue(has("\"id\":\"" + other.getId() + "\"") && !has("checked"));
		assertEquals("EXP_PAGE", run("/user", "expUserInfo"));
		assertTrue(((List) attr("data")).contains(u));
		run("/user", "showUser", "id", u.getId());
		assertTrue(has("\"name\":\"" + name + "\""));
		run("/user", "showUser", "id", sysUserService.findUniqueBy("name", "admin").getId());
		ok();
		run("/user", "delete", "ids", u.getId());
		ok();
		// Deleting the same id again fails because the user is gone.
		run("/user", "delete", "ids", u.getId());
		assertTrue(has("\"failure\":true"));
	}
}
