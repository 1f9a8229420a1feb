/*
 * JSP tag that decrypts its value attribute with Crypt using Crypt.key, prints the plain text and
 * also stores it as a page-scope attribute named by var. Both attributes may be EL expressions.
 * Decoding and output failures are printed to stderr and do not stop the page.
 */
package com.briroro.sysbase.tag;

import com.briroro.utils.Crypt;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class CryptTag extends TagSupport {
	/**
	 * 解密标签
	 */
	private static final long serialVersionUID = 1L;

	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		String var = ExpressionEvaluatorManager.evaluate("var", this.var
				.toString(), Object.class, this, pageContext).toString();
		String paramValue;
		String value = ExpressionEvaluatorManager.evaluate("value", this.value
				.toString(), Object.class, this, pageContext).toString(); // 字段值:解密前
		try {
			// 解密后
			paramValue = new String(Crypt.decode(value.getBytes(), Crypt.key));
			try {
				out.print(paramValue==null?"":paramValue);
				if (var != null) {
					// 存入作用域中
					pageContext.setAttribute(var, paramValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The body is included whether or not decryption succeeded.
		return EVAL_BODY_INCLUDE;
	}

	private Object var = ""; // 产生新的变量值
	private Object value = ""; // 需要解密的字段值

	public Object getVar() {
		return var;
	}

	public void setVar(Object var) {
		this.var = var;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
