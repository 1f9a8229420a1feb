/*
 * Serves the admin screens for system parameter records through Struts dispatch methods. The edit,
 * delete, create and detail methods each build an AjaxResult, call the injected
 * SysParameterDataService, turn any exception into a failure message, write the result as JSON and
 * return null so Struts forwards nowhere. listPage instead loads a filtered page into the request
 * and forwards to the AJAX or PAGE view.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.service.SysParameterDataService;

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
 * 系统参数数据操作类
 <br/><br/><br/>
 <b>功能简述:</b> <br/>
  1.处理新增系统参数信息<br/>
  2.修改系统参数的基本信息，包括系统参数名称、参数代码、参数值、备注。<br/>
  3.删除系统参数的基本信息<br/>
  4.获取系统参数信息。 <br/><br/>

 * @see com.briroro.action.StrutsBaseAction
 */
public class ParameterDataAction extends StrutsBaseAction {
	
	/**
	 * Caught exceptions are logged only at debug level, so failures show in the log only when
	 * debug output is on for this class.
	 */
	private Log log = LogFactory.getLog(ParameterDataAction.class);
	
	/**
	 * 系统参数服务接口
	 */
	private SysParameterDataService sysParameterDataService;

	/**
	 * 处理AJAX分页请求
	 */
	private static final String PADA_AJAX = "AJAX";
	/**
	 * 处理PAGE分页请求
	 */
	private static final String PADA_PAGE = "PAGE";
	
	
	/**
	 * 处理修改系统参数信息
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		AjaxResult result = new AjaxResult();
		
		// Anything thrown here, from parsing the id through saving, becomes the failure reply
		// rather than reaching Struts.
		try {
			// 获取系统参数ID。
			Long id = this.getLongParameter(request,"id");
			// 根据系统参数ID值获取系统参数信息。
			SysParameterData  sysParameterData = sysParameterDataService.findUniqueBy("id", id);
			// 绑定修改信息
			sysParameterData.setCode(this.getStringParameter(request,"code"));
			// Only the update date is refreshed; the create date stays as loaded.
			sysParameterData.setUpdateDate(new Date());
			sysParameterData.setName(this.getStringParameter(request,"name"));
			sysParameterData.setRemark(this.getStringParameter(request,"remark"));
			sysParameterData.setValue(this.getStringParameter(request,"value"));
			// 更新系统参数信息.
			sysParameterDataService.saveOrUpdate(sysParameterData);
			
			result.setSuccess(true);
			result.setInfo("更新系统参数信息成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("更新系统参数信息失败!");
		}
		JsonUtil.outJson(result, response);

		// Returning null tells Struts the response is already written, so no forward is looked up.
		return null;
		
	}
	
	/**
	 * 处理删除系统参数信息
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		
		AjaxResult result = new AjaxResult();
		
		try{
		    String ids = this.getStringParameter(request, "ids");
		    log.debug("ID字符串是:"+ids);
		    // 只允许以逗号分隔的数字ID拼入HQL
		    if (ids != null && !ids.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")) {
		        // A value such as "3, 17,-2" passes the check above, while "3;x" fails and lands
		        // in the catch block as a failure reply.
		        throw new IllegalArgumentException("ids");
		    }
		    // For ids "4,9" this runs "delete SysParameterData d where d.id in (4,9)".
		    int count = sysParameterDataService.executeByHql("delete SysParameterData d where d.id in ("+ids+")");
		    log.debug("删除" + count + "条数据."); 
		    
		    // Success is reported even when count is 0 because no id matched.
		    result.setSuccess(true);
		    result.setInfo("删除信息成功!");
		    
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除信息失败!");
		}
		
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 处理新增系统参数
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		AjaxResult result = new AjaxResult();
		
		try {
			SysParameterData sysParameterData = new SysParameterData();
			// Binding runs first so the next line upper-cases the submitted code, e.g. "sys_name"
			// is stored as "SYS_NAME"; if the bound code is null, toUpperCase throws and the
			// failure reply is sent.
			this.bindEntity(form, sysParameterData);
			// 代码转成大写。
			sysParameterData.setCode(sysParameterData.getCode().toUpperCase());
			sysParameterData.setCreateDate(new Date());
			sysParameterData.setUpdateDate(new Date());
			sysParameterDataService.saveOrUpdate(sysParameterData);
			result.setSuccess(true);
			result.setInfo("新增系统参数信息成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增系统参数信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 处理获取系统参数信息
	 */
	public ActionForward showSysData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			// 获取系统参数ID。
			Long id = this.getLongParameter(request,"id");
			// 根据系统参数ID值获取系统参数信息。
			SysParameterData  sysParameterData = sysParameterDataService.findUniqueBy("id", id);
			// 设置处理结果。
			result.setSuccess(true);
			// There is no null check, so if the lookup returns null the reply still says success
			// with empty data.
			result.setData(sysParameterData);
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("获取系统参数信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 处理系统参数信息列表
	 */
	public ActionForward listPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// 查询条件
		Map<String, String> filterMap = new HashMap<String, String>();
		// Parameters go in as received, null when absent; how a null filter narrows the query is
		// left to the service.
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("code", request.getParameter("code"));
		// Defaults are 15 rows and page 1; a non-numeric value throws NumberFormatException, which
		// this method does not catch.
		int pageSize = request.getParameter("pageSize") == null ? 15 : Integer.parseInt(request.getParameter("pageSize"));
		int pageNum = request.getParameter("pageNum") == null ? 1 :Integer.parseInt(request.getParameter("pageNum"));
		// 获取分页结果集
		 PageList page = sysParameterDataService.getPageList(filterMap, pageSize, pageNum);
		 saveAttributeToRequest(request, "page", page);
		 // Only the exact string "true" selects the AJAX forward; any other value or no parameter
		 // gives PAGE, and both views read the "page" attribute.
		 String ajax = request.getParameter("ajax");
		// 如果是ajax请求加载
		 if ("true".equals(ajax) && ajax != null) {
				return mapping.findForward(PADA_AJAX);
		 }
		 return mapping.findForward(PADA_PAGE);
		
	}
	
	

	/**
	 * Without this injection every action method fails with a NullPointerException, which the JSON
	 * methods turn into failure replies.
	 */
	public void setSysParameterDataService(
			SysParameterDataService sysParameterDataService) {
		this.sysParameterDataService = sysParameterDataService;
	}

}
