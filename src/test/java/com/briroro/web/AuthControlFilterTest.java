/*
 * Tests the four outcomes of the authorisation filter on one request path. A request with no
 * session user is redirected to the login page. The admin passes even with an unregistered method.
 * A user passes where a role grants the power, and a log row is written only for the power flagged
 * "1". A method the user's roles lack is redirected to the no-power page. For a non-admin, an
 * unknown URL is also recorded through SysTempService with a remark naming the module that owns
 * the path.
 */
package com.briroro.web;

import com.briroro.sysbase.filter.AuthControlFilter;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.service.SysLogService;
import com.briroro.sysbase.service.SysTempService;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AuthControlFilterTest extends WebCase {
	protected SysLogService sysLogService;
	protected SysTempService sysTempService;
	private AuthControlFilter filter = new AuthControlFilter();

	/** Returns the redirect, or null when the request went on down the chain. */
	private String pass(String uri, String method) throws Exception {
		MockHttpServletRequest r = new MockHttpServletRequest("GET", uri);
		r.setSession(session);
		r.addParameter("method", method);
		MockHttpServletResponse res = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(r, res, chain);
		// Exactly one outcome holds: either a redirect was set or the chain received the request.
		assertEquals(res.getRedirectedUrl() == null, chain.getRequest() != null);
		return res.getRedirectedUrl();
	}

	public void testFourOutcomes() throws Exception {
		MockFilterConfig fc = new MockFilterConfig(servletContext());
		fc.addInitParameter("NoPowerURL", "/nopower.jsp");
		fc.addInitParameter("LoginURL", "/login.jsp");
		filter.init(fc);
		String base = "/" + uid("m") + ".do";
		// Both powers sit on the same path, differing in method and last flag. Only "logged" is
		// meant to produce a log row.
		SysPower logged = power(1L, "2", base + "?method=list", "1"), plain = power(1L, "3", base + "?method=save", "0");
		// A delete power exists for the path, but no role given to the user includes it.
		power(1L, "3", base + "?method=delete", "0");
		assertEquals("/login.jsp", pass(base, "list"));

		admin();
		assertNull(pass(base, "unknown"));
		// An admin request with an unknown method is passed without recording a temp entry.
		assertEquals(0, sysTempService.findBy("value", base + "?method=unknown").size());

		login(user(roles(logged, plain), dept()));
		assertNull(pass(base, "list"));
		assertNull(pass(base, "save"));
		assertEquals(1, sysLogService.findBy("power.id", logged.getId()).size());
		assertEquals(0, sysLogService.findBy("power.id", plain.getId()).size());
		assertEquals("/nopower.jsp", pass(base, "delete"));

		String other = "/" + uid("o") + ".do";
		SysPower only = power(1L, "2", other + "?method=list", "0");
		// edit has no power under this path, so the request is refused. The temp record's remark
		// names the module of the registered list power.
		assertEquals("/nopower.jsp", pass(other, "edit"));
		assertEquals("该URL可能属于" + only.getName() + "模块",
				sysTempService.findUniqueBy("value", other + "?method=edit").getRemark());
	}
}
