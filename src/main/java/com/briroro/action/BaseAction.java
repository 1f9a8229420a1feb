/*
 * Struts dispatch base action that, for every request, works out a page size and a zero-based page
 * index and stores them as the request attributes pageSize and pageIndex. It uses local copies so
 * the shared fields keep their defaults, then runs an empty hook and dispatches through the
 * parent.
 */
package com.briroro.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.displaytag.util.ParamEncoder;
import org.springframework.web.struts.DispatchActionSupport;

/**
 * 基类
 */
public class BaseAction extends DispatchActionSupport {
	protected final Log logger = LogFactory.getLog(getClass());

	/** 默认值；各请求的pageSize、pageIndex放在request的同名属性中 */
	public int pageSize = 20;
	
	public int pageIndex = 0;

	/**
	 * 从Spring上下文获取bean
	 * @param name  spring的id
	 * @return id = name的spring托管类
	 */
	public Object getSpringBean(String name) {
		return getWebApplicationContext().getBean(name);
	}

	public Object getBean(String name) {
		return getWebApplicationContext().getBean(name);
	}

	/**
	 * 父类execute,在配置文件配置pageSize可以控制每页显示条数默认20条["pageSize"配置参数==默认20条]
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 每个请求各用一份，不改共享的字段
		int pageSize = this.pageSize, pageIndex = this.pageIndex;
		String pageSizes = this.getResources(request).getMessage("pageSize");
		// Only an all-digit resource value replaces the default of 20, for example "50" gives 50;
		// it is also pushed into the form's pageSize property, and a form without that property
		// only logs at debug level.
		if (pageSizes != null && pageSizes.matches("[0-9]+")) {
			pageSize = Integer.parseInt(pageSizes);
			try {
				PropertyUtils.setProperty(form, "pageSize", pageSize);
			} catch (Exception e) {
				logger.debug(e.getMessage());
			}
		}
		try {
			
			ParamEncoder encoder = new ParamEncoder(Constants.DISPALY_TABLE_ID);
			String name = encoder.encodeParameterName("p");
			// The table's page number is one-based, so p=3 gives index 2, while a missing p gives
			// 0.
			pageIndex = GenericValidator.isBlankOrNull(request.getParameter(name)) ? 0
					: Integer.parseInt(request.getParameter(name)) - 1;
			// Index 0 falls back to the pageIndex parameter; if that is absent or non-numeric the
			// parse throws, the exception is swallowed and the index stays 0.
			if (pageIndex == 0) {
				pageIndex = Integer.valueOf(request.getParameter("pageIndex"));
			} 
		} catch (Exception e) {

		}
		request.setAttribute("pageSize", pageSize);
		request.setAttribute("pageIndex", pageIndex);
		getBean();
		return super.execute(mapping, form, request, response);
	}

	/**
	 * Empty hook that runs just before dispatch, which subclasses may override.
	 */
	public void getBean() {
	}

}
