/*
 * Maintains dictionary types through Ajax actions that show, delete, update and add them. Each of
 * these answers with an AjaxResult written as JSON and returns null. listPage builds a filtered
 * page and forwards to either the Ajax view or the full-page view. Creation and update stamp their
 * dates here rather than taking them from the form. The service field is set through the setter at
 * the end.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysDictType;
import com.briroro.sysbase.service.SysDictTypeService;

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

/**
 * 业务字典类型的Action
 */
public class DictTypeAction extends StrutsBaseAction {

	/**
	 * Forward names chosen by listPage according to the ajax parameter.
	 */
	private static final String DICTTYPE_AJAX = "AJAX";
	private static final String DICTTYPE_PAGE = "PAGE";
	private SysDictTypeService sysDictTypeService;
	private Log log = LogFactory.getLog(DictTypeAction.class);
	
	public ActionForward showDictType(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult(); 
		try {
			Long id = getLongParameter(request, "id");
			SysDictType dictType = sysDictTypeService.findUniqueBy("id", id);
			// The entity goes through evit before it is placed in the result, as showDept does in
			// DepartmentAction.
			sysDictTypeService.evit(dictType);
			result.setSuccess(true);
			result.setData(dictType);
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("获取参数错误!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try {
			String ids = getStringParameter(request, "ids");
			//只允许以逗号分隔的数字ID拼接到HQL中
			if(ids != null && !ids.matches("\\s*-?\\d+(\\s*,\\s*-?\\d+)*\\s*")){
				// Example: "3, 7,12" matches the pattern, while "3;x" fails it, and the thrown
				// exception ends in the failure result below.
				throw new IllegalArgumentException("ids");
			}
			// The checked string is spliced into IN (...); count is the number of rows the
			// statement removed.
			int count = sysDictTypeService.executeByHql("delete SysDictType t where t.id in ("+ids+")");
			result.setSuccess(true);
			result.setInfo("成功删除"+ count +"条业务字典类型信息!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除业务字典类型信息失败,可能该类型下有业务字典值!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	public ActionForward update(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try {
			Long typeId = getLongParameter(request, "id");
			// The stored record is loaded and only code, name, remark and updateDate are
			// overwritten, so createDate keeps its saved value.
			SysDictType dictType = sysDictTypeService.findUniqueBy("id",typeId);
			dictType.setCode(getStringParameter(request, "code"));
			dictType.setName(getStringParameter(request, "name"));
			dictType.setRemark(getStringParameter(request, "remark"));
			dictType.setUpdateDate(new Date());
			sysDictTypeService.saveOrUpdate(dictType);
			result.setSuccess(true);
			result.setInfo("修改业务字典类型成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("修改业务字典类型失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	public ActionForward save(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {	
			SysDictType dicttype = new SysDictType();
			// Fields come from the form through bindEntity; the two timestamps are then set from
			// separate Date objects, so they can differ by a few milliseconds.
			bindEntity(form, dicttype);
			dicttype.setUpdateDate(new Date());
			dicttype.setCreateDate(new Date());
			sysDictTypeService.saveOrUpdate(dicttype);
			result.setSuccess(true);
			result.setInfo("业务字典类型新增成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增业务字典类型失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 模块首页访问的Action;该Action将返回列表分页显示数据
	 * 提供ajax访问和页面访问两种方式。
	 * */
	@SuppressWarnings("unchecked")
	public ActionForward listPage(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		Map<String, String> filterMap = new HashMap<String, String>();
		// An absent filter parameter is stored as a null value in the map.
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("code", request.getParameter("code"));
		// The defaults are 20 rows and page 1; a non-numeric value throws NumberFormatException,
		// which this method does not catch. Example: sending only pageNum=3 calls
		// getPageList(filterMap, 20, 3).
		int pageSize = request.getParameter("pageSize") == null?20:Integer.parseInt(request.getParameter("pageSize"));
		int pageNum = request.getParameter("pageNum")==null?1:Integer.parseInt(request.getParameter("pageNum"));
		PageList page = sysDictTypeService.getPageList(filterMap, pageSize, pageNum);
		saveAttributeToRequest(request, "page", page);
		String ajax = request.getParameter("ajax");
		// Only the exact value "true" picks the AJAX forward; anything else, including no
		// parameter, gives the PAGE forward.
		if("true".equals(ajax)&&ajax!=null){
			log.debug("执行ajax跳转");
			return mapping.findForward(DICTTYPE_AJAX);
		}
		return mapping.findForward(DICTTYPE_PAGE);
	}
	public void setSysDictTypeService(SysDictTypeService sysDictTypeService) {
		this.sysDictTypeService = sysDictTypeService;
	}
}
