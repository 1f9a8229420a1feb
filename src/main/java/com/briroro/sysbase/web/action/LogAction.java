/*
 * Handles the operation log screen. listPage pages through SysLog records using optional power and
 * user filters. deleteAll and delete remove records by HQL and answer with a JSON AjaxResult
 * instead of a forward. The SysLogService must be injected through its setter before any request
 * is handled.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.service.SysLogService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 日志命令控制类
 */
public class LogAction extends StrutsBaseAction {

	/**
	 * Names of the Struts forwards that listPage chooses between, depending on the ajax parameter.
	 */
	private static final String LOG_AJAX = "AJAX";
	private static final String LOG_PAGE = "PAGE";

	private Log log = LogFactory.getLog(LogAction.class);
	private SysLogService sysLogService;

	/**
	 * clear all log
	 */
	public ActionForward deleteAll(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			// One bulk HQL statement removes every SysLog row without loading them. The returned
			// count is only logged, so even 0 rows counts as success.
			int count = sysLogService.executeByHql("delete SysLog l");
			log.debug("删除" + count + "条数据.");
			result.setSuccess(true);
			result.setInfo("清空操作日志信息成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("清空操作日志信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * delete log
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			String ids = this.getStringParameter(request, "ids");
			// only a comma separated list of numeric ids may reach the HQL
			if (ids != null && !ids.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
				throw new IllegalArgumentException("ids");
			}
			int count = sysLogService
					.executeByHql("delete SysLog l where l.id in (" + ids
							+ ")");
			log.debug("删除" + count + "条数据.");
			// Unlike deleteAll, a delete that matches no rows is reported as a failure. For
			// example ids "5", when record 5 is already gone, gives count 0 and the failure
			// message.
			if (count > 0) {
				result.setSuccess(true);
				result.setInfo("删除操作日志信息成功!");
			} else {
				result.setFailure(true);
				result.setInfo("删除操作日志信息失败!");
			}
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除操作日志信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * list all log
	 */
	public ActionForward listPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("power", request.getParameter("power"));
		filterMap.put("user", request.getParameter("user"));
		// Page size defaults to 15 here and pageNum to 1. parseInt on a non-numeric value throws
		// out of the handler uncaught.
		int pageSize = request.getParameter("pageSize") == null ? 15
				: Integer.parseInt(request.getParameter("pageSize"));
		int pageNum = request.getParameter("pageNum") == null ? 1
				: Integer.parseInt(request.getParameter("pageNum"));

		PageList page = sysLogService.getPageList(filterMap, pageSize, pageNum);
		this.saveAttributeToRequest(request, "page", page);
		String ajax = request.getParameter("ajax");
		// Only ajax=true picks the AJAX fragment forward; otherwise the full PAGE view is used.
		if ("true".equals(ajax) && ajax != null) {
			log.debug("执行ajax跳转");
			return mapping.findForward(LOG_AJAX);
		} else {
			return mapping.findForward(LOG_PAGE);
		}
	}

	/**
	 * @param sysLogService
	 *            the sysLogService to set
	 */
	public void setSysLogService(SysLogService sysLogService) {
		this.sysLogService = sysLogService;
	}
}
