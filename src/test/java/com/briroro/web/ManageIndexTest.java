/*
 * Checks the top menu bar and the XML menu tree of manageIndex for a plain user, for a user whose
 * powers come from several roles, for a user with a personal menu and for the super admin. Powers
 * are built under pid 1 as top-level entries, and the children carry a unique .do URL.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.UserMenuService;

import java.util.Arrays;
import java.util.List;

public class ManageIndexTest extends WebCase {
	protected UserMenuService userMenuService;

	public void testHeaderAndMenuTree() throws Exception {
		// m and other are both top-level powers; the user holds only m and its child c, so other
		// must stay out of the header list.
		SysPower m = power(1L, "1", null, "0"), other = power(1L, "1", null, "0");
		SysPower c = power(m.getId(), "2", "/" + uid("c") + ".do?method=list", "0");
		SysUser u = login(user(roles(m, c), dept()));
		assertEquals("HEADER", run("/manageIndex", "horizontalMenu"));
		List menu = (List) attr("userMenu");
		assertTrue(menu.contains(m));
		assertFalse(menu.contains(other));
		run("/manageIndex", "userMenu", "pid", m.getId());
		// Each tree item uses the power URL as id and the power name as text.
		assertTrue(out(), out().contains("<item id='" + c.getUrl() + "' text='" + c.getName() + "'"));
		SysPower c2 = power(m.getId(), "2", "/" + uid("c") + ".do?method=list", "0");
		// roles(m, c) ends in a comma, so appending a third role id and a comma gives ",a,b,r,";
		// the tree for pid 1 merges the children granted by all three roles.
		login(user(roles(m, c) + role("," + m.getId() + "," + c2.getId() + ",").getId() + ",", dept()));
		run("/manageIndex", "userMenu", "pid", 1);
		assertTrue(has(c.getName()) && has(c2.getName()));
		login(u);

		UserMenu own = new UserMenu();
		own.setUserId(u.getId());
		own.setHid(m.getId());
		own.setName(uid("我的菜单"));
		userMenuService.saveOrUpdate(own);
		// With isUseMenu "0" the tree is built from the saved UserMenu rows, so the personal entry
		// shows and the system child c does not.
		u.setIsUseMenu("0");
		run("/manageIndex", "userMenu", "pid", m.getId());
		assertTrue(has("text='" + own.getName() + "'"));
		assertFalse(has(c.getName()));

		// The super admin is not limited by roles: the header lists other too, and the tree for m
		// still shows c.
		admin();
		run("/manageIndex", "horizontalMenu");
		assertTrue(((List) attr("userMenu")).containsAll(Arrays.asList(m, other)));
		run("/manageIndex", "userMenu", "pid", m.getId());
		assertTrue(has(c.getName()));
	}
}
