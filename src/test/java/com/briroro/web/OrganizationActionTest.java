/*
 * Runs the admin actions for departments, powers and roles as the super admin and checks their
 * JSON answers and the stored results. Department tests cover saving under a tree node, moving and
 * the two delete refusals. Power tests cover URL uniqueness, module versus menu entries and
 * deletion of a subtree. Role tests check how a saved power list is stored, shown in the checked
 * tree and how it prunes the personal menus of the role's users.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.UserMenuService;

public class OrganizationActionTest extends WebCase {
	protected UserMenuService userMenuService;

	public void testDepartments() throws Exception {
		admin();
		SysDepartment root = dept();
		String a = uid("A"), b = uid("B");
		// Saving under a node makes that node the parent, as asserted for da at 312.
		run("/department", "save", "node", root.getId(), "code", a, "name", "技术部", "remark", "r");
		ok();
		run("/department", "save", "node", root.getId(), "code", b, "name", "市场部");
		SysDepartment da = sysDepartmentService.findUniqueBy("code", a), db = sysDepartmentService.findUniqueBy("code", b);
		assertEquals(root.getId(), da.getPid().getId());
		run("/department", "loadTree", "node", root.getId());
		assertTrue(has("\"text\":\"技术部\"") && has("\"text\":\"市场部\""));
		run("/department", "showDept", "id", da.getId());
		assertTrue(has("\"code\":\"" + a + "\""));
		run("/department", "update", "id", db.getId(), "p_id", root.getId(), "code", b, "name", "销售部");
		ok();
		assertEquals("销售部", sysDepartmentService.get(db.getId()).getName());

		// db is moved under da, which gives da a child for the refusal at 324.
		run("/department", "updateDept", "id", db.getId(), "pid", da.getId());
		ok();
		run("/department", "delete", "id", da.getId());
		assertTrue(has("当前部门下有子部门,不能删除!"));
		// A user placed in db makes its delete fail because the department still has staff.
		user(",1,", sysDepartmentService.get(db.getId()));
		run("/department", "delete", "id", db.getId());
		assertTrue(has("该部门下员工,不能删除!"));
		String c = uid("C");
		run("/department", "save", "node", da.getId(), "code", c, "name", "空部门");
		run("/department", "delete", "id", sysDepartmentService.findUniqueBy("code", c).getId());
		ok();
		// Of da's children only db is left after the empty department was deleted, so the count is
		// 1.
		assertEquals(1, sysDepartmentService.findBy("pid.id", da.getId()).size());
	}

	public void testPowers() throws Exception {
		admin();
		SysPower p = power(1L, "1", null, "0");
		String url = "/" + uid("p") + ".do?method=list", code = uid("C");
		run("/power", "save", "node", p.getId(), "code", code, "name", "菜单", "url", url, "type", "2", "isWrite", "1");
		ok();
		// A second menu with an already used URL is refused even with a new code.
		run("/power", "save", "node", p.getId(), "code", uid("C"), "name", "重复", "url", url, "type", "2");
		assertTrue(has("URL已经存在,请您检查配置!"));
		// A type "1" entry keeps the posted URL as refUrl and stores no url.
		run("/power", "save", "node", p.getId(), "code", uid("M"), "name", "模块", "url", url + "&m=1", "type", "1");
		SysPower menu = sysPowerService.findUniqueBy("url", url), module = sysPowerService.findUniqueBy("refUrl", url + "&m=1");
		assertEquals(p.getId(), menu.getPid());
		assertNull(module.getUrl());

		run("/power", "update", "id", menu.getId(), "pid", p.getId(), "code", code, "name", "菜单2", "url", url, "type", "2");
		ok();
		// menu is the entity loaded in this session, so the update shows on it without reloading.
		assertEquals("菜单2", menu.getName());
		assertEquals(p.getId(), menu.getPid());
		run("/power", "showPower", "id", menu.getId());
		assertTrue(has("\"code\":\"" + code + "\""));
		run("/power", "loadTree", "node", p.getId());
		assertTrue(has("\"text\":\"菜单2\"") && has("\"text\":\"模块\""));
		// A non-numeric id or node is answered with failure rather than an exception.
		run("/power", "update", "id", "x");
		assertTrue(has("\"failure\":true"));
		run("/power", "save", "node", "x");
		assertTrue(has("\"failure\":true"));

		// Deleting p also removes its children, so no power has p as parent afterwards.
		run("/power", "delete", "id", p.getId());
		ok();
		assertEquals(0, sysPowerService.findBy("pid", p.getId()).size());
	}

	/**
	 * Saves a personal menu row of u pointing at resource, used to see which rows savePower
	 * removes.
	 */
	private UserMenu menu(SysUser u, Long resource) {
		UserMenu m = new UserMenu();
		m.setUserId(u.getId());
		m.setResourceId(resource);
		return (UserMenu) userMenuService.saveOrUpdate(m);
	}

	public void testRolesAndPowerAssignment() throws Exception {
		admin();
		String code = uid("R");
		run("/role", "save", "name", "编辑", "code", code, "remark", "r");
		ok();
		SysRole r = sysRoleService.findUniqueBy("code", code);
		// A new role starts with an empty power string.
		assertEquals("", r.getPower());
		assertEquals("PAGE", run("/role", "listPage", "code", code));
		assertEquals(r, page().getResult().get(0));
		assertEquals("AJAX", run("/role", "listPage", "code", code, "ajax", "true"));
		run("/role", "update", "id", r.getId(), "name", "编辑2", "code", code, "remark", "r2");
		assertEquals("编辑2", sysRoleService.get(r.getId()).getName());

		SysPower p = power(1L, "1", null, "0"), c1 = power(p.getId(), "2", null, "0"), c2 = power(p.getId(), "2", null, "0");
		run("/role", "loadTree", "id", r.getId(), "node", p.getId());
		assertTrue(out().startsWith("[{") && !has("checked"));
		SysUser u = user(",1," + r.getId() + ",", dept());
		UserMenu kept = menu(u, c1.getId()), dropped = menu(u, c2.getId());
		// The posted list "1,p,c1" is stored wrapped in commas, as built at 393.
		run("/role", "savePower", "id", r.getId(), "power", "1," + p.getId() + "," + c1.getId());
		ok();
		String power = ",1," + p.getId() + "," + c1.getId() + ",";
		assertEquals(power, r.getPower());
		assertNotNull(userMenuService.get(kept.getId()));
		// u holds the role, and c2 is no longer granted by it, so the row pointing at c2 is
		// removed while the row for c1 stays.
		assertNull(userMenuService.get(dropped.getId()));
		run("/role", "loadTree", "id", r.getId(), "node", p.getId());
		assertTrue(out().matches(".*\"id\":\"" + c1.getId() + "\"[^}]*\"checked\":\"true\".*"));
		// Two pieces after splitting mean exactly one occurrence of checked, since the JSON goes
		// on after it.
		assertEquals(2, out().split("checked").length);
		run("/role", "showRole", "id", r.getId());
		assertTrue(has("\"power\":\"" + power + "\""));
		// An empty power list clears all checks in the tree.
		run("/role", "savePower", "id", r.getId(), "power", "");
		run("/role", "loadTree", "id", r.getId(), "node", p.getId());
		assertTrue(out().startsWith("[{") && !has("checked"));
		run("/role", "delete", "ids", r.getId());
		ok();
		// An ids value that is not a list of ids is answered with failure.
		run("/role", "delete", "ids", "1 or 1=1");
		assertTrue(has("\"failure\":true"));
	}
}
