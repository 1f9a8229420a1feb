/*
 * JSP tag that reads one property of the SysUser held in the "userSession" session attribute,
 * stores it in page scope under var, and prints it when isView is "true". Values come back as
 * strings through BeanUtils.getProperty. With no session user nothing is stored or printed, and
 * the body is always included.
 */
package com.briroro.sysbase.tag;

import com.briroro.sysbase.pojos.SysUser;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class UserSessionTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		SysUser sysUser = (SysUser) this.pageContext.getSession().getAttribute(
				"userSession");
		String property = ExpressionEvaluatorManager.evaluate("property",
				this.property.toString(), Object.class, this, pageContext)
				.toString();
		String var = ExpressionEvaluatorManager.evaluate("var",
				this.var.toString(), Object.class, this, pageContext)
				.toString();
		String isView = ExpressionEvaluatorManager.evaluate("isView",
				this.isView.toString(), Object.class, this, pageContext)
				.toString();
		// All attributes are evaluated before this check, and property has no default, so property
		// must be given even when no one is logged in.
		if (sysUser == null)
			return EVAL_BODY_INCLUDE;
		try {
			// BeanUtils.getProperty converts the value to a String and accepts nested names such
			// as "a.b"; an unknown property throws, and the exception is printed here, leaving var
			// unset.
			String paramValue = BeanUtils.getProperty(sysUser, property);
			// A null property value removes var from page scope instead of storing null.
			pageContext.setAttribute(var, paramValue);
			if ("true".equals(isView)) {
				out.print(paramValue == null ? "" : paramValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE;
	}

	private Object property; // 对象属性名称

	private Object var = ""; // 产生新的变量值

	// 是否输出属性实际值(true false)
	private Object isView = "";

	public Object getProperty() {
		return property;
	}

	public void setProperty(Object property) {
		this.property = property;
	}

	public Object getVar() {
		return var;
	}

	public void setVar(Object var) {
		this.var = var;
	}

	public Object getIsView() {
		return isView;
	}

	public void setIsView(Object isView) {
		this.isView = isView;
	}
}
