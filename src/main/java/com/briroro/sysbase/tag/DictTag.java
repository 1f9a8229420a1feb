/*
 * JSP tag that renders dictionary values either as an HTML select or as the name of one value.
 * With showList "true" it finds the SysDictType by typeCode, loads its SysDictValue rows by tid.id
 * and emits one option per value, optionally preceded by an empty-valued nullLabel option, and
 * marks the option whose id equals value as selected when checkValue is "true". With showList
 * "false" it prints only the name of the value whose id is value. Any other showList prints an
 * error message, and the body is always included.
 */
package com.briroro.sysbase.tag;

import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.pojos.SysDictValue;
import com.briroro.sysbase.service.SysDictTypeService;
import com.briroro.sysbase.service.SysDictValueService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DictTag extends TagSupport {

	private static final long serialVersionUID = 5780422317574208456L;

	@SuppressWarnings("static-access")
	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		ServletContext servletContext = pageContext.getServletContext();
		WebApplicationContext webAppCtx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servletContext);
		SysDictTypeService sysDictTypeService = (SysDictTypeService) webAppCtx
				.getBean("sysDictTypeService");
		SysDictValueService sysDictValueService = (SysDictValueService) webAppCtx
				.getBean("sysDictValueService");

		/**
		 * 字典类型代码
		 */
		String typeCode = ExpressionEvaluatorManager.evaluate("typeCode",
				this.typeCode.toString(), Object.class, this, pageContext)
				.toString();
		/**
		 * 下拉列表的名称
		 */
		String name = ExpressionEvaluatorManager.evaluate("name",
				this.name.toString(), Object.class, this, pageContext)
				.toString();
		/**
		 * 指示是否下拉列表
		 */
		String showList = ExpressionEvaluatorManager.evaluate("showList",
				this.showList.toString(), Object.class, this, pageContext)
				.toString();
		/**
		 * 被选中的字典值的ID
		 */
		String value = null;

		// value, nullLabel and checkValue are optional; when unset they stay null instead of being
		// evaluated, and the branches below test for that null.
		if (this.value != null) {
			value = ExpressionEvaluatorManager.evaluate("value",
					this.value.toString(), Object.class, this, pageContext)
					.toString();
		}

		/**
		 * 头部第一行显示的内容
		 */
		String nullLabel = this.nullLabel == null ? null : ExpressionEvaluatorManager.evaluate("nullLabel",
				this.nullLabel.toString(), Object.class, this, pageContext)
				.toString();

		/**
		 * 字典类型中是否含字典值()
		 */
		String checkValue = this.checkValue == null ? null : ExpressionEvaluatorManager.evaluate("checkValue",
				this.checkValue.toString(), Object.class, this, pageContext)
				.toString();

		// showList defaults to "true" and is compared case-sensitively, so "TRUE" reaches the
		// error branch.
		if ((!showList.equals("true")) && (!showList.equals("false"))) {
			try {
				out.print("错误(必要的参数没有传入)");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (showList.equals("true")) {
				// An unknown typeCode gives an empty value list, so the output is then a select
				// holding only the nullLabel option, if one is set.
				StringBuffer sb = new StringBuffer();
				sb.append("<select name='").append(name).append("'>");
				// 加入头部第一行数据
				if (nullLabel != null)
					sb
							.append("<option value='").append("").append("'>")
							.append(nullLabel).append("</option>");

				/**
				 * 根据字典类型代码查找出字典类型实例
				 */
				SysDictType dictType = sysDictTypeService.findUniqueBy("code",
						typeCode);
				/**
				 * 根据字典类型中所含的字典值ID查找出字典值集合
				 */
				List<SysDictValue> dictValueList = dictType == null ? new ArrayList<SysDictValue>() : sysDictValueService.findBy(
						"tid.id", dictType.getId());
				/**
				 * 拼成完整HTML字符串
				 */
				for (SysDictValue dictValue : dictValueList) {
					// Selection is marked only when checkValue evaluates to exactly "true" and a
					// value was given; ids are compared as strings, e.g. value "12" selects the
					// option whose id is 12.
					if ("true".equals(checkValue)&&value!=null) {
						if (value.equals(dictValue.getId().toString())) {
							sb.append("<option selected='selected' value='").append(
									dictValue.getId()).append("'>").append(
									dictValue.getName()).append("</option>");
						} else {
							sb.append("<option value='").append(dictValue.getId())
									.append("'>").append(dictValue.getName())
									.append("</option>");
						}
					} else {
						sb.append("<option value='").append(dictValue.getId())
								.append("'>").append(dictValue.getName()).append(
										"</option>");
					}
				}

				sb.append("</select>");
				try {
					out.print(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// An empty or missing value prints nothing without querying; otherwise value must
				// parse as a long, or NumberFormatException escapes doStartTag.
				SysDictValue dictValue = value == null || value.length() == 0 ? null : sysDictValueService.findUniqueBy(
						"id", Long.parseLong(value));
				try {
					if (dictValue != null) {
						out.print(dictValue.getName());
					} else {
						out.print("");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return EVAL_BODY_INCLUDE;
	}

	public Object getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Object typeCode) {
		this.typeCode = typeCode;
	}

	public Object getName() {
		return name;
	}

	public void setName(Object name) {
		this.name = name;
	}

	public Object getShowList() {
		return showList;
	}

	public void setShowList(Object showList) {
		this.showList = showList;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getNullLabel() {
		return nullLabel;
	}

	public void setNullLabel(Object nullLabel) {
		this.nullLabel = nullLabel;
	}

	public Object getCheckValue() {
		return checkValue;
	}

	public void setCheckValue(Object checkValue) {
		this.checkValue = checkValue;
	}

	/**
	 * Fields hold raw attribute values, possibly EL expressions, evaluated on each doStartTag;
	 * only showList has a default.
	 */
	private Object typeCode;// 字典类型代码

	private Object name;// 下拉列表的名称

	private Object showList = "true";// 是以下拉列表显示还是以值显示(true 表示下拉列表 false表示直接显示值)

	private Object value; // 被选中的字典值的ID

	private Object nullLabel;// 头部第一行显示的内容

	private Object checkValue;// 字典类型中是否含字典值(true表示含有 其它则不含)
}
