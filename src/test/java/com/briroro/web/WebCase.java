/*
 * Base for the web action tests: each test calls Struts actions as Spring beans with mock request,
 * response and session, without a servlet container. The Struts config is parsed once from the
 * webapp folder and reused. run returns the forward, keeps the session for the next call, and
 * leaves the request and response so that out, has, ok, attr and page can read the result. The
 * remaining helpers save departments, roles, powers and users with unique codes and put a user
 * into the session.
 */
package com.briroro.web;

import com.briroro.dao.support.PageList;
import com.briroro.junit.DaoTestCase;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysUserService;

import java.io.File;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.digester.Digester;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.upload.FormFile;
import org.apache.struts.util.RequestUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public abstract class WebCase extends DaoTestCase {
	/**
	 * Parsed module config, kept in a static field so it is shared by every test class in the same
	 * JVM.
	 */
	static ModuleConfig config;
	protected SysUserService sysUserService;
	protected SysDepartmentService sysDepartmentService;
	protected SysRoleService sysRoleService;
	protected SysPowerService sysPowerService;
	protected SysParameterDataService sysParameterDataService;
	/**
	 * Carries the logged-in user across run calls within one test; run replaces it with the
	 * session of the last request.
	 */
	MockHttpSession session = new MockHttpSession();
	MockHttpServletRequest req;
	MockHttpServletResponse resp;
	/**
	 * Counter appended by uid, so two calls in the same millisecond still differ.
	 */
	static int seq;

	public WebCase() {
		// Lets the Spring test support fill the protected service fields here and in subclasses
		// from the context by field name.
		setPopulateProtectedVariables(true);
	}

	static ModuleConfig config() throws Exception {
		if (config == null) {
			ModuleConfig c = new ModuleConfigImpl("");
			Digester d = new Digester();
			d.push(c);
			d.addRuleSet(new ConfigRuleSet());
			// The DTD public id is mapped to the copy inside the Struts jar, so parsing needs no
			// network.
			d.register("-//Apache Software Foundation//DTD Struts Configuration 1.3//EN",
					WebCase.class.getResource("/org/apache/struts/resources/struts-config_1_3.dtd").toString());
			d.parse(new File("src/main/webapp/WEB-INF/struts-config.xml"));
			config = c;
		}
		return config;
	}

	/** Returns the forward name or path; JSON/XML answers are in out(). A FormFile value is set on the form. */
	String run(String path, String method, Object... params) throws Exception {
		// Each call gets a new request; parameters are name/value pairs, so params must have an
		// even length.
		req = new MockHttpServletRequest();
		req.setSession(session);
		req.addParameter("method", method);
		// FormFile values are not request parameters; they are set on the form after it is
		// populated.
		for (int i = 0; i < params.length; i += 2)
			if (!(params[i + 1] instanceof FormFile))
				req.addParameter((String) params[i], String.valueOf(params[i + 1]));
		ActionMapping m = (ActionMapping) config().findActionConfig(path);
		ActionForm form = null;
		if (m.getName() != null) {
			// Only mappings with a form bean get a form; otherwise the action receives null.
			form = config().findFormBeanConfig(m.getName()).createActionForm((ActionServlet) null);
			RequestUtils.populate(form, req);
			for (int i = 0; i < params.length; i += 2)
				if (params[i + 1] instanceof FormFile)
					((DynaBean) form).set((String) params[i], params[i + 1]);
		}
		resp = new MockHttpServletResponse();
		// The action is looked up in the Spring context under its mapping path, as
		// StrutsConfigTest checks.
		ActionForward f = ((Action) applicationContext.getBean(path)).execute(m, form, req, resp);
		// Taking the session back from the request follows actions that invalidate or renew it.
		session = (MockHttpSession) req.getSession();
		// A forward with a name gives that name, otherwise its path; an action returning null
		// gives null.
		return f == null ? null : f.getName() != null ? f.getName() : f.getPath();
	}

	String out() throws Exception {
		return resp.getContentAsString();
	}

	boolean has(String s) throws Exception {
		return out().contains(s);
	}

	PageList page() {
		return (PageList) attr("page");
	}

	Object attr(String name) {
		return req.getAttribute(name);
	}

	void ok() throws Exception {
		assertTrue(out(), out().contains("\"success\":true"));
	}

	static String uid(String s) {
		// For example, with currentTimeMillis 12345678901 and seq at 2, uid("D") gives
		// "D5678901_3".
		return s + System.currentTimeMillis() % 10000000 + "_" + ++seq;
	}

	MockServletContext servletContext() {
		// A static web application context with the test context as parent is registered as root
		// context, so tags that look up the web context find the test beans.
		MockServletContext sc = new MockServletContext();
		StaticWebApplicationContext w = new StaticWebApplicationContext();
		w.setParent(applicationContext);
		w.setServletContext(sc);
		w.refresh();
		sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, w);
		return sc;
	}

	SysDepartment dept() {
		SysDepartment d = new SysDepartment();
		d.setCode(uid("D"));
		d.setName(uid("部门"));
		return (SysDepartment) sysDepartmentService.saveOrUpdate(d);
	}

	SysRole role(String power) {
		SysRole r = new SysRole();
		r.setCode(uid("R"));
		r.setName(uid("角色"));
		r.setPower(power);
		return (SysRole) sysRoleService.saveOrUpdate(r);
	}

	/** ",a,b,": role a holds none of the powers, b all. */
	String roles(SysPower... held) {
		String power = ",";
		for (SysPower p : held)
			power += p.getId() + ",";
		// For held powers with ids 7 and 9 the second role gets power ",7,9,", and the result
		// lists both new role ids between commas.
		return "," + role(",1,").getId() + "," + role(power).getId() + ",";
	}

	SysPower power(Long pid, String type, String url, String isWrite) {
		SysPower p = new SysPower();
		p.setPid(pid);
		p.setType(type);
		p.setUrl(url);
		p.setIsWrite(isWrite);
		p.setCode(uid("P"));
		p.setName(uid("权限"));
		return (SysPower) sysPowerService.saveOrUpdate(p);
	}

	SysUser user(String role, SysDepartment d) {
		SysUser u = new SysUser();
		u.setName(uid("u"));
		u.setTrueName(uid("用户"));
		// Stored as MD5 of "pw", the password the login tests post; isStart "0" is the state in
		// which login succeeds.
		u.setPassword(DigestUtils.md5Hex("pw"));
		u.setIsStart("0");
		u.setIsUseMenu("1");
		u.setRole(role);
		u.setDept(d);
		return (SysUser) sysUserService.saveOrUpdate(u);
	}

	SysUser login(SysUser u) {
		// Only puts the user into the session; no login action runs, so no counters or logs
		// change.
		session.setAttribute("userSession", u);
		return u;
	}

	SysUser admin() {
		// The admin is never saved; only its name, taken from the SUPERADMIN parameter, and an
		// empty role list are set.
		SysUser a = new SysUser();
		a.setName(sysParameterDataService.getDataByCode("SUPERADMIN").getValue());
		a.setRole(",");
		return login(a);
	}
}
