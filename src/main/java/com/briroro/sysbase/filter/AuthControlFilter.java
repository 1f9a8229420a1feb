/*
 * Guards requests by login and role permissions. A request with no session user goes to the login
 * address, and the superadmin passes straight through. Otherwise the request becomes a power URL
 * and is looked up; an unknown URL or a user with no roles is saved as a SysTemp record and sent
 * to the no-permission address. If any of the user's roles grants the power, the request may be
 * logged as a SysLog and passes on. init must run first, since it fetches the services and both
 * redirect addresses.
 */
package com.briroro.sysbase.filter;

import com.briroro.sysbase.Constants;
import com.briroro.sysbase.pojos.SysLog;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysTemp;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysLogService;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysTempService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AuthControlFilter implements Filter {
	// spring service start
	private SysParameterDataService sysParameterDataService;

	private SysPowerService sysPowerService;

	private SysRoleService sysRoleService;

	private SysLogService sysLogService;

	private SysTempService sysTempService;
	// spring service end

	protected FilterConfig filterConfig;

	private Log log = LogFactory.getLog(AuthControlFilter.class);

	/**
	 * Defaults for the redirect targets; init replaces both with the NoPowerURL and LoginURL init
	 * parameters.
	 */
	public String NOPOWER = "/";

	public String LOGIN = "/";

	@Override
	public void destroy() {

	}

	/**
	 * 必须全部匹配
	 */
	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String contextPath = request.getContextPath();
		// 得到登录的USER
		SysUser user = (SysUser) request.getSession().getAttribute(
				Constants.LONINEDSESSION);

		if (user == null) {
			response
					.sendRedirect(contextPath + LOGIN);
			return;
		}
		// 获得超级管理员
		SysParameterData sysParameterData = sysParameterDataService
				.findUniqueBy("code", Constants.SUPERADMIN_CODE);
		// 如果登录USER是超级管理员，则跳过认证
		if (sysParameterData.getValue().equals(user.getName())) {
			// The superadmin's name is the value of the SUPERADMIN parameter row; a match skips
			// the power lookup, and no SysLog is written.
			chain.doFilter(request, response);
			return;
		}
		// 得到当前全面地址
		String url = request.getRequestURI();
		// Strips the context path, e.g. /app/sys/user.do under context /app becomes /sys/user.do.
		url = url.replaceFirst(contextPath, "");

		url = getRequestUrl(request, url);
		// 通过URL得到实体
		SysPower power = sysPowerService.findUniqueBy("url", url);

		// 如果USER_ROLE是空或者POWER是空
		if (user.getRole() == null || "".equals(user.getRole()) || power == null) {
			log.debug("URL不存在于数据库中:" + url);
			// The unmatched URL is stored, with a remark naming the module whose URL equals the
			// part before the query, e.g. /sys/user.do for /sys/user.do?method=list.
			SysTemp temp = new SysTemp();
			String strUrl = subString(url);
			if (strUrl != null) {
				SysPower powerUrl = sysPowerService.findPowerByUrl(strUrl);
				if (powerUrl != null) {
					temp.setRemark("该URL可能属于" + powerUrl.getName() + "模块");
				}
			}
			temp.setValue(url);
			sysTempService.saveOrUpdate(temp);
			response.sendRedirect(contextPath + NOPOWER);
			return;
		} else {
			boolean isPower = false;
			String userRole = user.getRole();
			if (userRole != null && !"".equals(userRole)) {
				// The role string carries one delimiter at each end, which is cut off; e.g. ,3,5,
				// becomes 3,5, and roles 3 and 5 are tried in turn until one grants the power.
				userRole = userRole.substring(1, userRole.length() - 1);
				for (int i = 0; i < userRole.split(",").length; i++) {
					Long roleId = Long.parseLong(userRole.split(",")[i]);
					SysRole role = sysRoleService.findUniqueBy("id", roleId);
					if (role != null) {
						if (role.getPower() != null
								&& !"".equals(role.getPower())) {
							// A role's power list is comma-separated ids with commas around each,
							// so searching for ,7, in ,3,7,12, matches power 7 but never 17 or 70.
							if (role.getPower().indexOf(
									"," + power.getId() + ",") != -1) {
								isPower = true;
								break;
							}
						}
					}
				}
			}

			if (isPower) {
				// 判断是否记录日志，如果是的话记入日志
				if ("1".equals(power.getIsWrite())) {
					// Written only for powers whose isWrite is 1; this local log hides the logger
					// field.
					SysLog log = new SysLog();
					log.setCreateDate(new Date());
					log.setPower(power);
					log.setUser(user);
					sysLogService.saveOrUpdate(log);
				}
				chain.doFilter(request, response);
				return;
			} else {
				log.debug("没有权限的URL地址是:" + power.getUrl());
				response.sendRedirect(contextPath + NOPOWER);
				return;
			}

		}

	}

	@Override
	public void init(FilterConfig filterCfg) throws ServletException {
		// Services come from the root Spring context, which must exist or
		// getRequiredWebApplicationContext throws, so the filter cannot start without it.
		ServletContext servletContext = filterCfg.getServletContext();
		WebApplicationContext webAppCtx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servletContext);
		// spring service
		sysParameterDataService = (SysParameterDataService) webAppCtx
				.getBean("sysParameterDataService");
		sysPowerService = (SysPowerService) webAppCtx
				.getBean("sysPowerService");
		sysRoleService = (SysRoleService) webAppCtx
				.getBean("sysRoleService");
		sysLogService = (SysLogService) webAppCtx.getBean("sysLogService");
		sysTempService = (SysTempService) webAppCtx
				.getBean("sysTempService");
		filterConfig = filterCfg;

		// 没有权限的时候跳转地址
		NOPOWER = filterConfig.getInitParameter("NoPowerURL");
		LOGIN = filterConfig.getInitParameter("LoginURL");
	}

	/**
	 * Adds the method request parameter when the path lacks one, e.g. /sys/user.do with
	 * method=list gives /sys/user.do?method=list, the form in which power URLs are looked up.
	 */
	public String getRequestUrl(HttpServletRequest request, String url) {
		if (url.indexOf("?method=") == -1) {
			if (request.getParameter("method") != null) {
				url = url + "?method=" + request.getParameter("method");
				return url;
			}
			return url;
		} else {
			return url;
		}
	}

	/**
	 * Maps each comma-separated id to itself; returns null for a null or empty string, and a
	 * non-numeric part throws NumberFormatException.
	 */
	public Map<Long, Long> getMap(String role) {
		if ("".equals(role) || role == null) {
			return null;
		}
		Map<Long, Long> map = new HashMap<Long, Long>();
		String[] powers = role.split(",");
		for (String p : powers) {
			map.put(Long.parseLong(p), Long.parseLong(p));
		}
		return map;
	}

	/**
	 * Returns the part before the first question mark, or null when there is none, which makes
	 * doFilter skip the module remark.
	 */
	public String subString(String url) {
		log.debug("当前传入的URL是:" + url);
		log.debug(url.indexOf("?"));
		if (url.indexOf("?") != -1) {
			return url.split("\\?")[0];
		}
		return null;
	}
}
