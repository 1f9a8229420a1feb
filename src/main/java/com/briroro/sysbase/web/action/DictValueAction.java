/*
 * Serves the create, read, update and delete requests for dictionary values, each tied to a
 * dictionary type. The four data handlers build an AjaxResult and turn any exception into a
 * failure message. They write the result as JSON through JsonUtil and return null, so Struts
 * forwards nowhere. listPage instead stores a PageList in the request and forwards to a view. Both
 * services are injected through the setters and must be set before a handler runs.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.pojos.SysDictValue;
import com.briroro.sysbase.service.SysDictTypeService;
import com.briroro.sysbase.service.SysDictValueService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DictValueAction extends StrutsBaseAction {

	/**
	 * Forward names that listPage looks up in the Struts mapping: AJAX for the partial list, PAGE
	 * for the full page.
	 */
	private static final String DICTVALUE_AJAX = "AJAX";
	private static final String DICTVALUE_PAGE = "PAGE";
	
	private SysDictValueService sysDictValueService;
	private SysDictTypeService sysDictTypeService;
	
	private Log log = LogFactory.getLog(DictValueAction.class);

	/**
	 * Deletes every value whose id is in the ids parameter with one HQL statement and reports how
	 * many rows went. For example "3, 7,12" passes the check below and may report 3, while "3;x"
	 * throws, and the catch turns that into the failure message.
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
			int count = sysDictValueService
					.executeByHql("delete SysDictValue v where v.id in ("
							+ ids + ")");
			result.setSuccess(true);
			result.setInfo("成功删除" + count + "条业务字典值信息!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除业务字典值信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			Long id = this.getLongParameter(request, "id");
			// If findUniqueBy yields null, the first setter throws, so the request ends in the
			// failure branch instead of creating a value.
			SysDictValue dictValue = sysDictValueService.findUniqueBy("id", id);
			dictValue.setName(this.getStringParameter(request, "name"));
			dictValue.setValue(this.getStringParameter(request, "value"));
			dictValue.setUpdateDate(new Date());
			sysDictValueService.saveOrUpdate(dictValue);
			result.setSuccess(true);
			result.setInfo("修改业务字典值成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("修改业务字典值失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	public ActionForward showDictValue(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			Long id = this.getLongParameter(request, "id");
			SysDictValue dictValue = sysDictValueService.findUniqueBy("id", id);
			// The loaded value goes through sysDictTypeService.evit and is then returned whole as
			// the result data, not as a message.
			sysDictTypeService.evit(dictValue);
			result.setSuccess(true);
			result.setData(dictValue);
		} catch (Exception ex) {
			 log.debug(ex);
			result.setFailure(true);
			result.setInfo("获取参数错误!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			Long tid = this.getLongParameter(request, "tid");
			// The parent type is looked up from tid and attached with setTid. Both timestamps are
			// set at creation, while update only refreshes updateDate.
			SysDictType dictType = sysDictTypeService.findUniqueBy("id", tid);
			SysDictValue dictValue = new SysDictValue();
			dictValue.setName(this.getStringParameter(request, "name"));
			dictValue.setValue(this.getStringParameter(request, "value"));
			dictValue.setUpdateDate(new Date());
			dictValue.setCreateDate(new Date());
			dictValue.setTid(dictType);
			sysDictValueService.saveOrUpdate(dictValue);
			result.setSuccess(true);
			result.setInfo("业务字典值新增成功!");
		} catch (Exception ex) {
            log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增业务字典值失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	public ActionForward listPage(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
		// Filters go to getPageList as raw, possibly null request values. pageSize defaults to 20
		// and pageNum to 1. A non-numeric value makes parseInt throw out of this method, because
		// nothing here catches it.
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("value", request.getParameter("value"));
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("tid", request.getParameter("tid"));
		int pageSize = request.getParameter("pageSize") == null ? 20
				: Integer.parseInt(request.getParameter("pageSize"));
		int pageNum = request.getParameter("pageNum") == null ? 1
				: Integer.parseInt(request.getParameter("pageNum"));

		PageList page = sysDictValueService.getPageList(filterMap, pageSize,
				pageNum);
		this.saveAttributeToRequest(request, "page", page);
		// tid is echoed into the request next to the page for the view to read.
		this.saveAttributeToRequest(request, "tid", this.getStringParameter(request, "tid"));
		String ajax = request.getParameter("ajax");
		// Only the exact string true selects the AJAX forward; any other value, or none, renders
		// the PAGE view.
		if ("true".equals(ajax) && ajax != null) {
			return mapping.findForward(DICTVALUE_AJAX);
		} else {
			return mapping.findForward(DICTVALUE_PAGE);
		}
	}

	public void setSysDictValueService(SysDictValueService sysDictValueService) {
		this.sysDictValueService = sysDictValueService;
	}
	
	public void setSysDictTypeService(SysDictTypeService sysDictTypeService) {
		this.sysDictTypeService = sysDictTypeService;
	}
}
