/*
 * JSP tag that shows its body only when the logged-in user holds the permission named by its code
 * attribute. It fetches its services from the Spring web application context and reads the user
 * from the "userSession" session attribute. A user whose name equals the SUPERADMIN parameter
 * value always passes. Otherwise it looks up the SysPower by code and searches the power lists of
 * the user's roles for that power's id; a code with no SysPower is not restricted. With no session
 * user it prints a login link and skips the body.
 */
package com.briroro.sysbase.tag;

import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AuthTag extends TagSupport{

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("static-access")
	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		ServletContext servletContext = pageContext.getServletContext();
		WebApplicationContext webAppCtx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servletContext);
		SysParameterDataService sysParameterDataService = (SysParameterDataService) webAppCtx.getBean("sysParameterDataService");
		SysPowerService sysPowerService = (SysPowerService) webAppCtx.getBean("sysPowerService");
		SysRoleService sysRoleService = (SysRoleService)webAppCtx.getBean("sysRoleService");
		ServletRequest servletRequest = pageContext.getRequest();
		String contextPath = ((HttpServletRequest) servletRequest).getContextPath();  
		SysUser user = (SysUser) pageContext.getSession().getAttribute("userSession");
		if(user == null){
			try {
				out.print("<h2>未登录或会话超时,请点击下面的链接重新登录</h2>");
				out.print("<a href='"+contextPath + "/login.jsp"+"'>未登录或会话超时,请点击下面的链接重新登录</a>");
			} catch (IOException e) {e.printStackTrace();}
			return SKIP_BODY;
		}
		SysParameterData sysParameterData = sysParameterDataService.findUniqueBy("code", "SUPERADMIN");
		
		if(sysParameterData.getValue().equals(user.getName())) return EVAL_BODY_INCLUDE;
		
		// The code attribute may be an EL expression and is evaluated against the page on each
		// call; an empty result hides the body.
		String code = ExpressionEvaluatorManager.evaluate("code", this.code.toString(), Object.class, this, pageContext).toString();
		if(code == null||"".equals(code))return SKIP_BODY;
		
		SysPower sysPower = sysPowerService.findUniqueBy("code", code);
		if(sysPower != null) {
			String role = user.getRole();
			if(role ==null || "".equals(role)) return SKIP_BODY;
			// role ids are stored wrapped in commas, e.g. ",1,2,"
			role = role.substring(1, role.length() -1);
			// Example: role ",1,2," is trimmed to "1,2", which gives ids 1 and 2; each role is
			// loaded by id, and the search stops at the first role that holds the power.
			boolean isPower = false;
			for (int i = 0; i < role.split(",").length; i++) {
				Long roleId = Long.parseLong(role.split(",")[i]);
				SysRole sysRole = sysRoleService.findUniqueBy("id", roleId);
				// Power lists use the same comma-wrapped form, so searching for ",7," matches id 7
				// exactly and not 17 or 70.
				if(sysRole.getPower().indexOf(","+sysPower.getId()+",") != -1){
					isPower = true;
					break;
				}
			}
			if(isPower){
				return EVAL_BODY_INCLUDE;
			}else{
				return SKIP_BODY;
			}
		}else{
			// No SysPower is registered under this code, so nothing restricts the body.
			return EVAL_BODY_INCLUDE;
		}
		
	}
	
	/**
	 * Maps each comma-separated id to itself, e.g. "1,2" gives {1=1, 2=2}; null or empty input
	 * returns null, and an empty segment such as one from a leading comma makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public Map<Long, Long> getMap(String role){
		if("".equals(role) || role == null) return null;
		Map<Long, Long> map = new HashMap<Long, Long>();
		String[] as = role.split(",");
		for (String string : as) {
			map.put(Long.parseLong(string), Long.parseLong(string));
		}
		return map;
	}

	/**
	 * Holds the raw attribute value, possibly an EL expression, which is evaluated on each
	 * doStartTag.
	 */
	private Object code = ""; // 权限值

	public Object getCode() {
		return code;
	}

	public void setCode(Object code) {
		this.code = code;
	}

}
