/*
 * Exercises the contacts action (/userLinkMan) and the pickers under /components through WebCase's
 * run helper. Groups are created, nested, listed as a tree, renamed, moved and deleted, and
 * contacts are listed by group and by name. A second user tries to read, change, move and delete
 * the first user's groups, and the stored data must stay unchanged. testPickers builds a
 * department under a parent, a role, and a group with one contact. It then asks the components
 * list for users by each picker type and loads the department, role and group trees.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.LinkmanGroup;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserLinkMan;
import com.briroro.sysbase.service.LinkmanGroupService;
import com.briroro.sysbase.service.UserLinkManService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ContactsActionTest extends WebCase {
	protected LinkmanGroupService linkmanGroupService;
	protected UserLinkManService userLinkManService;

	private LinkmanGroup group(SysUser u, String name) {
		// Looks up a group by owner and name. get(0) throws when the user has no such group.
		return linkmanGroupService.find("from LinkmanGroup g where g.userId = ? and g.name = ?", u.getId(), name).get(0);
	}

	/**
	 * Saves a contact owned by owner that points at the user who, filed under group g.
	 */
	private void contact(SysUser owner, SysUser who, LinkmanGroup g, String name) {
		UserLinkMan l = new UserLinkMan();
		l.setUserId(owner.getId());
		l.setUser(who);
		l.setGroup(g);
		l.setName(name);
		l.setUpdateDate(new Date());
		userLinkManService.saveOrUpdate(l);
	}

	public void testGroupsAndContacts() throws Exception {
		// Without a logged-in user the action answers "login".
		assertEquals("login", run("/userLinkMan", "listPage"));
		SysUser u = login(user(",1,", dept())), friend = user(",1,", dept());
		run("/userLinkMan", "saveGroup", "group_name", "同事");
		ok();
		run("/userLinkMan", "saveGroup", "group_name", "朋友");
		LinkmanGroup g1 = group(u, "同事"), g2 = group(u, "朋友");
		// Passing edit_group_id makes the new group a child of g1, so its pid is g1's id.
		run("/userLinkMan", "saveGroup", "group_name", "老同事", "edit_group_id", g1.getId());
		LinkmanGroup g3 = group(u, "老同事");
		assertEquals(g1.getId(), g3.getPid());
		run("/userLinkMan", "loadTree", "node", "root");
		// The root node lists only top-level groups and not the nested 老同事.
		assertTrue(has("\"text\":\"同事\"") && has("\"text\":\"朋友\"") && !has("老同事"));
		run("/userLinkMan", "loadTree", "node", g1.getId());
		assertTrue(has("\"text\":\"老同事\""));
		// pid 0 keeps g2 at the top level while renaming it to 好友.
		run("/userLinkMan", "updateGroup", "edit_group_id", g2.getId(), "edit_group_pid", "0", "edit_group_name", "好友");
		ok();
		run("/userLinkMan", "groupInfo", "id", g2.getId());
		assertTrue(has("\"name\":\"好友\""));
		run("/userLinkMan", "moveGroup", "id", g3.getId(), "pid", g2.getId());
		ok();
		// Reads u_linkman_group directly to confirm that g3 now sits under g2.
		assertEquals(g2.getId().longValue(), jdbcTemplate.queryForLong("select pid from u_linkman_group where id = ?", g3.getId()));

		contact(u, friend, g1, "老张");
		contact(u, friend, g1, "老李");
		assertEquals("page", run("/userLinkMan", "listPage", "group", g1.getId()));
		assertEquals(2, page().getTotalCount());
		// Both contacts point at friend, so filtering by friend's name finds two in the AJAX view.
		assertEquals("ajax", run("/userLinkMan", "listPage", "name", friend.getName(), "ajax", "true"));
		assertEquals(2, page().getTotalCount());

		run("/userLinkMan", "deleteGroup", "id", g3.getId());
		ok();
		// Deleting the same group a second time reports failure.
		run("/userLinkMan", "deleteGroup", "id", g3.getId());
		assertTrue(has("\"failure\":true"));
	}

	public void testOtherUsersGroups() throws Exception {
		SysUser owner = login(user(",1,", dept()));
		run("/userLinkMan", "saveGroup", "group_name", "同事");
		run("/userLinkMan", "saveGroup", "group_name", "朋友");
		LinkmanGroup g = group(owner, "同事"), g2 = group(owner, "朋友");
		login(user(",1,", dept()));
		run("/userLinkMan", "groupInfo", "id", g.getId());
		assertFalse(has("同事"));
		run("/userLinkMan", "updateGroup", "edit_group_id", g.getId(), "edit_group_pid", "0", "edit_group_name", "改");
		run("/userLinkMan", "moveGroup", "id", g2.getId(), "pid", g.getId());
		assertTrue(has("\"failure\":true"));
		run("/userLinkMan", "deleteGroup", "id", g2.getId());
		// Clears the Hibernate session so the reads below come from the database, not from cached
		// instances.
		linkmanGroupService.getHibernateSession().clear();
		assertEquals("同事", linkmanGroupService.get(g.getId()).getName());
		assertEquals(owner.getId(), linkmanGroupService.get(g.getId()).getUserId());
		// The move under another user's group did not take, and the delete left g2 in place.
		assertNull(linkmanGroupService.get(g2.getId()).getPid());
	}

	private List list(Object... params) throws Exception {
		assertEquals("list", run("/components", "list", params));
		return (List) attr("data");
	}

	private void both(List l, SysUser a, SysUser b) {
		assertEquals(2, l.size());
		assertTrue(l.containsAll(Arrays.asList(a, b)));
	}

	public void testPickers() throws Exception {
		SysDepartment parent = dept(), d = dept();
		d.setPid(parent);
		SysRole r = role(",1,");
		SysUser a = login(user("," + r.getId() + ",", d)), b = user(",1,", d);
		LinkmanGroup g = new LinkmanGroup();
		g.setUserId(a.getId());
		g.setName(uid("组"));
		linkmanGroupService.saveOrUpdate(g);
		contact(a, b, g, "老李");

		both(list("type", "0", "checkType", "radio"), a, b);
		assertEquals("radio", attr("checkType"));
		both(list("type", "1", "deptId", d.getId()), a, b);
		// A user whose role string is r's id followed by a 0, such as ",50," for id 5, must not
		// match a search by role r.
		user("," + r.getId() + "0,", dept());
		// Type 2 takes the role id in deptId and returns only a.
		assertEquals(Arrays.asList(a), list("type", "2", "deptId", r.getId()));
		// Type 3 takes the group id and returns b. After this, b reports the contact name 老李 as
		// its true name.
		assertEquals(Arrays.asList(b), list("type", "3", "deptId", g.getId()));
		assertEquals("老李", b.getTrueName());
		assertEquals(Arrays.asList(a), list("type", "5", "userName", a.getName()));
		assertEquals("list", run("/components", "getUserListByDept", "deptId", d.getId()));
		both((List) attr("data"), a, b);

		// Loading the parent department's node must list d as its child.
		run("/components", "loadDeptTree", "node", parent.getId());
		assertTrue(has("\"id\":\"" + d.getId() + "\""));
		run("/components", "loadRoleTree");
		assertTrue(has("\"id\":\"" + r.getId() + "\""));
		run("/components", "loadGroupTree", "node", "root");
		assertTrue(has("\"text\":\"" + g.getName() + "\""));
	}
}
