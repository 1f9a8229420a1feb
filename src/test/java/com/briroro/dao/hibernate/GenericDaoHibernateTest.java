/*
 * Integration tests of the generic Hibernate DAO methods reached through SysDictTypeService:
 * property lookup, uniqueness, save and merge, removal, paging, and HQL and SQL execution. Each
 * test inserts JUNIT3_ rows and asserts exact counts, so it depends on rows from other tests being
 * absent when it runs.
 */
package com.briroro.dao.hibernate;

import com.briroro.dao.support.PageList;
import com.briroro.junit.DaoTestCase;
import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.service.SysDictTypeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericDaoHibernateTest extends DaoTestCase {
	protected SysDictTypeService sysDictTypeService;

	public GenericDaoHibernateTest() {
		// Lets the Spring test base inject the protected sysDictTypeService field by name.
		setPopulateProtectedVariables(true);
	}

	private SysDictType type(Long id, String code, String name) {
		SysDictType t = new SysDictType();
		t.setId(id);
		t.setCode(code);
		t.setName(name);
		return t;
	}

	private SysDictType insert(String code, String name) {
		return sysDictTypeService.save(type(null, code, name));
	}

	public void testFindByAndFindUniqueBy() {
		SysDictType a = insert("JUNIT3_A", "junit3 n");
		insert("JUNIT3_B", "junit3 n");
		assertEquals(2, sysDictTypeService.findBy("name", "junit3 n").size());
		assertEquals(a.getId(), sysDictTypeService.findUniqueBy("code", "JUNIT3_A").getId());
		// A missing value gives null rather than an exception.
		assertNull(sysDictTypeService.findUniqueBy("code", "JUNIT3_X"));
	}

	public void testIsUniqueOnInsertAndUpdate() {
		SysDictType a = insert("JUNIT3_A", "junit3 a");
		insert("JUNIT3_B", "junit3 b");
		assertFalse(sysDictTypeService.isUnique(type(null, "JUNIT3_A", "x"), "code"));
		assertTrue(sysDictTypeService.isUnique(type(null, "JUNIT3_C", "x"), "code"));
		// With several properties the check is on the combination: no row has both JUNIT3_A and
		// "junit3 b", so it passes.
		assertTrue(sysDictTypeService.isUnique(type(null, "JUNIT3_A", "junit3 b"), "code,name"));
		// The entity's own id is left out of the check. If a keeps its own code, that counts as
		// unique; if it takes JUNIT3_B from the other row, it does not.
		assertTrue(sysDictTypeService.isUnique(type(a.getId(), "JUNIT3_A", "x"), "code"));
		assertFalse(sysDictTypeService.isUnique(type(a.getId(), "JUNIT3_B", "x"), "code"));
	}

	public void testSaveReturnsMergedCopy() {
		SysDictType a = insert("JUNIT3_A", "junit3 a");
		assertNotNull(a.getId());
		SysDictType form = type(a.getId(), "JUNIT3_A", "junit3 b");
		// Saving a detached form with an existing id copies its fields onto the already managed a
		// and returns a, leaving form outside the session.
		assertSame(a, sysDictTypeService.save(form));
		assertEquals("junit3 b", a.getName());
		assertFalse(sysDictTypeService.getHibernateSession().contains(form));
		SysDictType n = type(null, "JUNIT3_N", "junit3 n");
		assertSame(n, sysDictTypeService.saveOrUpdate(n));
		assertNotNull(n.getId());
		form = type(n.getId(), "JUNIT3_N", "junit3 m");
		assertSame(n, sysDictTypeService.saveOrUpdate(form));
		assertEquals("junit3 m", n.getName());
	}

	public void testRemoveById() {
		Long id = insert("JUNIT3_A", "junit3 a").getId();
		sysDictTypeService.removeById(id);
		// The delete stays pending in the session until it is flushed; without the flush the JDBC
		// count would still see the row.
		sysDictTypeService.flush();
		assertNull(sysDictTypeService.get(id));
		assertEquals(0, jdbcTemplate.queryForInt("select count(*) from sys_dicttype where id = ?", id));
	}

	public void testPageList() {
		for (String c : new String[] { "JUNIT3_A", "JUNIT3_B", "JUNIT3_C" })
			insert(c, "junit3 page");
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("code", "JUNIT3_");
		// Page 2 of size 2 over 3 rows gives two pages in total, and the second page holds the
		// single remaining row.
		PageList page = sysDictTypeService.getPageList(filter, 2, 2);
		assertEquals(3, page.getTotalCount());
		assertEquals(2, page.getTotalPageCount());
		assertEquals(2, page.getCurrentPageNo());
		assertEquals(1, page.getResult().size());
		assertTrue(page.getResult().get(0) instanceof SysDictType);
		// Page 1 starts at index 0, and with order by code desc its first row is JUNIT3_C.
		page = sysDictTypeService.getPageList("from SysDictType where name = ? order by code desc", 1, 2, "junit3 page");
		assertEquals(3, page.getTotalCount());
		assertEquals(0, page.getStart());
		assertEquals(2, page.getResult().size());
		assertEquals("JUNIT3_C", ((SysDictType) page.getResult().get(0)).getCode());
	}

	public void testExecuteByHqlAndFindBySqlToMap() {
		insert("JUNIT3_A", "junit3 h");
		insert("JUNIT3_B", "junit3 h");
		insert("JUNIT3_C", "junit3 other");
		assertEquals(2, sysDictTypeService.executeByHql("update SysDictType set remark = ? where name = ?", "junit3 r", "junit3 h"));
		List<Map> rows = sysDictTypeService.findBySqlToMap(
				"select code, remark from sys_dicttype where code like ? order by code", "JUNIT3%");
		assertEquals(3, rows.size());
		assertEquals("JUNIT3_A", rows.get(0).get("code"));
		assertEquals("junit3 r", rows.get(1).get("remark"));
		// Map keys follow the selected column names. JUNIT3_C had another name, so its remark
		// stays null.
		assertNull(rows.get(2).get("remark"));
	}
}
