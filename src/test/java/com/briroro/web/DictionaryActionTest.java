/*
 * Runs create, update, list, show and delete through /dictType, /dictValue and /parameterData as
 * admin. Saved entities are checked through the services and JSON replies through has(). A
 * dictionary type cannot be deleted while values remain, and the same delete succeeds once both
 * values are gone. Parameter codes are stored upper-cased, so lookups use code.toUpperCase().
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.pojos.SysDictValue;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.service.SysDictTypeService;
import com.briroro.sysbase.service.SysDictValueService;

import java.util.List;

public class DictionaryActionTest extends WebCase {
	protected SysDictTypeService sysDictTypeService;
	protected SysDictValueService sysDictValueService;

	public void testDictTypesAndValues() throws Exception {
		admin();
		String code = uid("T");
		run("/dictType", "save", "code", code, "name", "性别", "remark", "r");
		ok();
		SysDictType t = sysDictTypeService.findUniqueBy("code", code);
		run("/dictType", "update", "id", t.getId(), "code", code, "name", "性别2");
		// The update changes the same loaded instance t, so its new name shows without a reload.
		assertEquals("性别2", t.getName());
		// A plain list answers "PAGE", and with ajax=true it answers "AJAX".
		assertEquals("PAGE", run("/dictType", "listPage", "code", code));
		assertEquals(t, page().getResult().get(0));
		run("/dictType", "showDictType", "id", t.getId());
		assertTrue(has("\"name\":\"性别2\""));

		run("/dictValue", "save", "tid", t.getId(), "name", "男", "value", "M");
		run("/dictValue", "save", "tid", t.getId(), "name", "女", "value", "F");
		ok();
		List<SysDictValue> values = sysDictValueService.findBy("tid.id", t.getId());
		assertEquals(2, values.size());
		SysDictValue v = values.get(0);
		run("/dictValue", "update", "id", v.getId(), "name", "甲", "value", "A");
		assertEquals("甲", v.getName());
		assertEquals("AJAX", run("/dictValue", "listPage", "tid", t.getId(), "ajax", "true"));
		assertEquals(2, page().getTotalCount());
		run("/dictValue", "showDictValue", "id", v.getId());
		assertTrue(has("\"value\":\"A\""));

		run("/dictType", "delete", "ids", t.getId());
		// The type still has two values, so the delete is refused with this message.
		assertTrue(has("可能该类型下有业务字典值"));
		run("/dictValue", "delete", "ids", values.get(0).getId() + "," + values.get(1).getId());
		assertTrue(has("成功删除2条"));
		run("/dictType", "delete", "ids", t.getId());
		assertTrue(has("成功删除1条"));
	}

	public void testParameters() throws Exception {
		admin();
		String code = uid("p");
		run("/parameterData", "save", "code", code, "name", "参数", "value", "1", "remark", "r");
		ok();
		// The saved code comes back upper-cased.
		SysParameterData p = sysParameterDataService.findUniqueBy("code", code.toUpperCase());
		run("/parameterData", "update", "id", p.getId(), "code", p.getCode(), "name", "参数", "value", "2");
		assertEquals("2", p.getValue());
		assertEquals("PAGE", run("/parameterData", "listPage", "code", p.getCode()));
		assertEquals(p, page().getResult().get(0));
		assertEquals("AJAX", run("/parameterData", "listPage", "name", "参数", "ajax", "true"));
		run("/parameterData", "showSysData", "id", p.getId());
		assertTrue(has("\"value\":\"2\""));
		// A non-numeric id makes the delete report failure.
		run("/parameterData", "delete", "ids", "x");
		assertTrue(has("\"failure\":true"));
		run("/parameterData", "delete", "ids", p.getId());
		ok();
		assertNull(sysParameterDataService.findUniqueBy("code", p.getCode()));
	}
}
