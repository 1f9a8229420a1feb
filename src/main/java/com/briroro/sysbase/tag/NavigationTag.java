/*
 * JSP tag that prints the name of the SysPower whose code matches its code attribute. It fetches
 * SysPowerService from the Spring web application context on each call and evaluates code as a
 * possible EL expression. An empty code skips the body; otherwise the body is included whether or
 * not a power is found, and an unknown code prints nothing.
 */
package com.briroro.sysbase.tag;

import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.service.SysPowerService;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class NavigationTag  extends TagSupport{
	
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("static-access")
	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		ServletContext servletContext = pageContext.getServletContext();
		WebApplicationContext webAppCtx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		SysPowerService sysPowerService = (SysPowerService)webAppCtx.getBean("sysPowerService");
		
		
		String code = ExpressionEvaluatorManager.evaluate("code", this.code.toString(), Object.class, this, pageContext).toString();
		if(code == null||"".equals(code))return SKIP_BODY;
		SysPower sysPower = sysPowerService.findUniqueBy("code", code);
		if(sysPower != null){
			try {
				// A write failure is printed to stderr and does not stop the body from being
				// included.
				out.print(sysPower.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return EVAL_BODY_INCLUDE;
		}else{
			return EVAL_BODY_INCLUDE;
		}
	}
	
	private Object code = ""; //权限值
	
	public Object getCode() {
		return code;
	}
	public void setCode(Object code) {
		this.code = code;
	}
}
