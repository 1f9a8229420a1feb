/*
 * Renders the custom JSP tags against mock pages and checks both their doStartTag result and what
 * they write. The helper tag() gives every call a request bound to the current test session and a
 * new response, so a tag sees whichever user login or admin put there last. Tag.SKIP_BODY is 0 and
 * EVAL_BODY_INCLUDE is 1, so an expected value such as "0<h2>" means the body was skipped and the
 * tag wrote text starting with h2.
 */
package com.briroro.web;

import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.pojos.SysDictValue;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysDictTypeService;
import com.briroro.sysbase.service.SysDictValueService;
import com.briroro.sysbase.tag.AuthTag;
import com.briroro.sysbase.tag.CryptTag;
import com.briroro.sysbase.tag.DictTag;
import com.briroro.sysbase.tag.NavigationTag;
import com.briroro.sysbase.tag.SysParameterDataTag;
import com.briroro.sysbase.tag.UserSessionTag;
import com.briroro.utils.Crypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.codec.binary.Hex;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class TagsTest extends WebCase {
	protected SysDictTypeService sysDictTypeService;
	protected SysDictValueService sysDictValueService;
	private MockPageContext pc;
	private MockServletContext sc;

	/** doStartTag result followed by what the tag wrote */
	private String tag(TagSupport t) throws Exception {
		// The request shares the test session so the tags read the current session user.
		MockHttpServletRequest r = new MockHttpServletRequest();
		r.setSession(session);
		// The inherited resp is replaced, so out() afterwards returns only this tag's output.
		resp = new MockHttpServletResponse();
		resp.setCharacterEncoding("UTF-8");
		// The servlet context with its web application context is built once per test and reused
		// for later tag calls.
		if (sc == null)
			sc = servletContext();
		pc = new MockPageContext(sc, r, resp);
		// Page attribute x is set to "1" for the isView expression used at 568.
		pc.setAttribute("x", "1");
		t.setPageContext(pc);
		int result = t.doStartTag();
		// Flushing the page writer moves buffered tag output into the response before it is read.
		pc.getOut().flush();
		return result + out();
	}

	private AuthTag auth(String code) {
		AuthTag t = new AuthTag();
		t.setCode(code);
		return t;
	}

	public void testAuthAndNavigation() throws Exception {
		SysPower p = power(1L, "2", null, "0"), q = power(1L, "2", null, "0");
		// With no user in the session the auth tag skips its body and writes a heading.
		assertTrue(tag(auth(p.getCode())).startsWith(Tag.SKIP_BODY + "<h2>"));
		admin();
		// The super admin passes for any code.
		assertEquals("" + Tag.EVAL_BODY_INCLUDE, tag(auth(q.getCode())));
		login(user(roles(p), dept()));
		assertEquals("" + Tag.EVAL_BODY_INCLUDE, tag(auth(p.getCode())));
		assertEquals("" + Tag.SKIP_BODY, tag(auth(q.getCode())));
		// A code that matches no power does not hide the body.
		assertEquals("" + Tag.EVAL_BODY_INCLUDE, tag(auth(uid("none"))));
		// A user with an empty role string is refused even for p.
		login(user("", dept()));
		assertEquals("" + Tag.SKIP_BODY, tag(auth(p.getCode())));

		NavigationTag n = new NavigationTag();
		n.setCode(p.getCode());
		// The navigation tag writes the name of the power with the given code.
		assertEquals(Tag.EVAL_BODY_INCLUDE + p.getName(), tag(n));
	}

	public void testDictTag() throws Exception {
		SysDictType t = new SysDictType();
		t.setCode(uid("T"));
		sysDictTypeService.saveOrUpdate(t);
		SysDictValue[] v = new SysDictValue[2];
		for (int i = 0; i < 2; i++) {
			v[i] = new SysDictValue();
			v[i].setTid(t);
			v[i].setName("值" + i);
			sysDictValueService.saveOrUpdate(v[i]);
		}
		DictTag d = new DictTag();
		d.setTypeCode(t.getCode());
		d.setName("degree");
		d.setNullLabel("--");
		d.setCheckValue("true");
		d.setValue("" + v[1].getId());
		// With a null label and a value, the select starts with an empty option and marks the
		// option whose id equals the value as selected.
		assertEquals(Tag.EVAL_BODY_INCLUDE + "<select name='degree'><option value=''>--</option><option value='" + v[0].getId()
				+ "'>值0</option><option selected='selected' value='" + v[1].getId() + "'>值1</option></select>", tag(d));
		// With showList "false" only the name of the selected value is written.
		d.setShowList("false");
		assertEquals(Tag.EVAL_BODY_INCLUDE + "值1", tag(d));
		d.setValue(null);
		// Without a value the non-list form writes nothing.
		assertEquals("" + Tag.EVAL_BODY_INCLUDE, tag(d));
		DictTag plain = new DictTag();
		plain.setTypeCode(t.getCode());
		plain.setName("degree");
		// Without a null label there is no empty option and none is selected.
		assertEquals(Tag.EVAL_BODY_INCLUDE + "<select name='degree'><option value='" + v[0].getId() + "'>值0</option><option value='"
				+ v[1].getId() + "'>值1</option></select>", tag(plain));
	}

	public void testSessionParameterAndCryptTags() throws Exception {
		SysUser u = login(user(",1,", dept()));
		UserSessionTag s = new UserSessionTag();
		s.setProperty("trueName");
		s.setVar("n");
		s.setIsView("${x == '1'}");
		// The property is written because the isView expression evaluates to true, and it is also
		// stored under var n.
		assertEquals(Tag.EVAL_BODY_INCLUDE + u.getTrueName(), tag(s));
		assertEquals(u.getTrueName(), pc.getAttribute("n"));

		SysParameterDataTag p = new SysParameterDataTag();
		p.setCode("SUPERADMIN");
		p.setVar("v");
		p.setDefaultVlaue("d");
		tag(p);
		assertEquals(sysParameterDataService.getDataByCode("SUPERADMIN").getValue(), pc.getAttribute("v"));
		p.setCode(uid("NONE"));
		// An unknown code leaves the default value in var v.
		tag(p);
		assertEquals("d", pc.getAttribute("v"));

		Cipher c = Cipher.getInstance("DES");
		// The number is DES-encrypted with Crypt.key and hex-encoded here, and the tag must turn
		// it back into the plain number.
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Crypt.key)));
		CryptTag t = new CryptTag();
		t.setValue(Hex.encodeHexString(c.doFinal("13800000000".getBytes())));
		assertEquals(Tag.EVAL_BODY_INCLUDE + "13800000000", tag(t));
	}
}
