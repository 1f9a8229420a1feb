/*
 * JSP tag that looks up a SysParameterData by code and exposes its value as a page-scope attribute
 * named by var, falling back to defaultVlaue when no parameter has that code. All three attributes
 * may be EL expressions and are evaluated on each call. Nothing is written to the output, and the
 * body is always included.
 */
package com.briroro.sysbase.tag;

import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.service.SysParameterDataService;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SysParameterDataTag extends TagSupport{

	private static final long serialVersionUID = -242359992834139131L;

	@SuppressWarnings("static-access")
	public int doStartTag() throws JspException {
		ServletContext servletContext = pageContext.getServletContext();
		WebApplicationContext webAppCtx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		SysParameterDataService sysParameterDataService = (SysParameterDataService)webAppCtx.getBean("sysParameterDataService");
		String code = ExpressionEvaluatorManager.evaluate("code", this.code.toString(), Object.class, this, pageContext).toString();
		String var = ExpressionEvaluatorManager.evaluate("var", this.var.toString(), Object.class, this, pageContext).toString();
		// The JSP attribute is spelled defaultVlaue to match its setter, so pages must use that
		// spelling.
		String defaultVlaue = ExpressionEvaluatorManager.evaluate("defaultVlaue", this.defaultVlaue.toString(), Object.class, this, pageContext).toString();
		
		// Example: code "X" with no matching row, var "siteName" and defaultVlaue "Demo" leaves
		// page attribute siteName set to "Demo".
		SysParameterData sysParameterData = sysParameterDataService.findUniqueBy("code", code);
		if(sysParameterData != null) {
			// PageContext.setAttribute with a null value removes the attribute, so a parameter
			// whose value is null clears var instead of using the default.
			pageContext.setAttribute(var, sysParameterData.getValue());
		}else{
			pageContext.setAttribute(var, defaultVlaue);
		}
		return EVAL_BODY_INCLUDE;
	}
	
	private Object code = "";
	private Object var = "";
	private Object defaultVlaue = "";
	
	public Object getCode() {
		return code;
	}
	public void setCode(Object code) {
		this.code = code;
	}
	public Object getVar() {
		return var;
	}
	public void setVar(Object var) {
		this.var = var;
	}
	public Object getDefaultVlaue() {
		return defaultVlaue;
	}
	public void setDefaultVlaue(Object defaultVlaue) {
		this.defaultVlaue = defaultVlaue;
	}
}
