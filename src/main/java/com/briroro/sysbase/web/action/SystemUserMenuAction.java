/*
 * Struts action that serves the logged-in user's menu records and a module tree, answering most
 * calls with JSON written straight to the response and returning null. systemModel builds tree
 * nodes from powers: the super-admin account sees every one, and other users see only those
 * granted by at least one of their roles. updateStatus and saveMenu keep at most one of the user's
 * menus at isStart "0" by first setting all of the user's menus to 1. delete and updateMenu act
 * only on rows owned by the login user, either through an HQL userId condition or through
 * checkUserMenu. The service fields are filled through the setters and must be set before any
 * action runs.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.SystemUserMenu;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SystemUserMenuService;
import com.briroro.sysbase.service.UserMenuContentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 类功能描述:菜单权限的action类.
 */
public class SystemUserMenuAction extends StrutsBaseAction{
	
	private Log log = LogFactory.getLog(SystemUserMenuAction.class);
	
	/**
	 * 系统用户菜单的服务接口注入
	 */
	private SystemUserMenuService userMneuService;
	
	/**
	 * 系统权限的业务接口注入
	 */
	private SysPowerService sysPowerService;
	
	/**
	 * 系统参数的业务接口注入
	 */
	private SysParameterDataService sysParameterDataService;
	
	/**
	 * 系统角色服务接口
	 */
	private SysRoleService sysRoleService;
	
	/**
	 * 用户菜单内容服务接口
	 */
	private UserMenuContentService userMenuContentService;
	
	//==================Action的实现================//

	/**
	 * 描述:
	 * 只获取功能模型（一级）
	 */
	public ActionForward systemModel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		SysUser user = getLoginUser(request);
		Long pid = getLongParameter(request, "node");
		List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();
		// The requested node id is passed to findByType, and each power it returns becomes a
		// non-leaf node, so the client can expand it further.
		List<SysPower> modelList = sysPowerService.findByType(pid);
		// The super-admin name is read from the SUPERADMIN parameter on every request.
		if(user.getName().equals(this.getSuperAdminAccount())){
			for(SysPower power : modelList){
				ExtTreeNode ext = new ExtTreeNode();
				ext.setId(power.getId() + "");
				ext.setText(power.getName());
				ext.setLeaf(false);
				treeList.add(ext);
			}
		}else{
			// Keyed by power id so that a power granted by several roles is added only once.
			Map<Long,Long> countMap = new HashMap<Long,Long>();
			for(SysPower power : modelList){
				// The role string is stripped of its first and last characters and split on
				// commas, e.g. "[3,7]" gives ids 3 and 7. A null or empty role yields no ids, so
				// no nodes are added.
				String[] roleData = user.getRole() == null || "".equals(user.getRole()) ? new String[0] : user.getRole().substring(1, user.getRole().length() - 1).split(",");
				for(int i = 0 ; i < roleData.length; i ++){
					SysRole role = this.sysRoleService.get(Long.parseLong(roleData[i]));
					// Both sides are wrapped in commas so id 5 matches ",5,15," but not ",15,".
					// The role's power string must therefore start and end with a comma.
					if(role.getPower().indexOf("," + power.getId().toString()+ ",") != -1){
						if(!countMap.containsKey(power.getId())){
							countMap.put(power.getId(), power.getId());
							ExtTreeNode ext = new ExtTreeNode();
							ext.setId(power.getId() + "");
							ext.setText(power.getName());
							ext.setLeaf(false);
							treeList.add(ext);
						}
					}
				}
			}
		}
		JsonUtil.outJson(treeList, response);
		return null;
	}
	
	/**
	 * 描述:
	 * 递归获取模块的ID
	 */
	public Long  getResourceHivId(SysPower power){
		String resourceType = power.getType();
		if(!"1".equals(resourceType)){
			SysPower powerNow = sysPowerService.get(power.getPid());
			return getResourceHivId(powerNow);
		}else{
			return power.getId();
		}
	}
	
	/**
	 * 描述:
	 * 修改菜单的状态
	 */
	public ActionForward updateStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		AjaxResult result=new  AjaxResult();
		try{
			Long id = this.getLongParameter(request, "id");
			String status = this.getStringParameter(request, "status");
			SystemUserMenu dataMenu = userMneuService.get(id);
			// Ownership is checked before any change. A foreign or missing menu throws, and the
			// catch below reports failure.
			checkUserMenu(request, dataMenu);
			if ("0".equals(status)) {
				dataMenu.setIsStart("1");
			} else {
				// The user's other menus are reset to 1 first, so this menu is left as the only
				// one at "0".
				userMneuService.executeByHql("update SystemUserMenu u set u.isStart = 1 where u.userId = ?", getLoginUserId(request));
				dataMenu.setIsStart("0");
			}
			userMneuService.saveOrUpdate(dataMenu);
			result.setSuccess(true);
			result.setInfo("更新用户菜单状态成功!");
		}catch(Exception ex){
			// Any exception is logged at debug level only and sent back as a failure result.
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("更新用户菜单状态失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 描述:
	 * 删除用户菜单信息
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		AjaxResult result=new  AjaxResult();
		try{
			String ids = getStringParameter(request, "ids");
			log.debug("ID字符串是:"+ids);
			// only a comma-separated list of numeric ids may reach the HQL
			if(ids != null && !ids.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")){
				throw new IllegalArgumentException(ids);
			}
			// 只删除当前用户自己的菜单
			int count = userMneuService.executeByHql("delete SystemUserMenu u where u.id in ("+ids+") and u.userId = ?", getLoginUserId(request));
			log.debug("删除" + count + "条数据.");
			// Zero deleted rows, including the case where every id belongs to someone else, is
			// reported as failure.
			if(count > 0){
                result.setSuccess(true);
                result.setInfo("删除菜单信息成功!");
            }
            else{
                result.setFailure(true);
                result.setInfo("删除菜单信息失败!");
            }            
		}catch(Exception ex){
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除菜单信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 描述:
	 * 修改菜单的信息
	 */
	public ActionForward updateMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		AjaxResult result=new  AjaxResult();
		try{
			SystemUserMenu menu = new SystemUserMenu();
			// bindEntity copies the form fields, including the id, into a new entity, which then
			// replaces the stored row.
			bindEntity(form, menu);
			SystemUserMenu dataMenu = userMneuService.get(menu.getId());
			checkUserMenu(request, dataMenu);
			// The creation date and owner come from the stored row rather than the form, so an
			// edit cannot reassign the menu to another user.
			menu.setCreateDate(dataMenu.getCreateDate());
			menu.setUpdateDate(new Date());
			menu.setUserId(dataMenu.getUserId());
			userMneuService.saveOrUpdate(menu);
			result.setSuccess(true);  
			result.setInfo("修改用户菜单信息成功!");              
		}catch(Exception ex){
			result.setFailure(true);
			result.setInfo("修改用户菜单信息失败!");
			log.debug(ex);
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 描述:
	 * 保存菜单的信息
	 */
	public ActionForward saveMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		AjaxResult result=new  AjaxResult();
		try{
			SystemUserMenu menu = new SystemUserMenu();
			bindEntity(form, menu);
			menu.setCreateDate(new Date());
			menu.setUpdateDate(new Date());
			menu.setUserId(this.getLoginUserId(request));
			// The order matters: the bulk reset runs before the save, so the new menu stays at
			// "0". A null isStart throws here and is reported as failure.
			if (menu.getIsStart().equals("0")) {
				userMneuService.executeByHql("update SystemUserMenu u set u.isStart = 1 where u.userId = ?", getLoginUserId(request));
			}
			userMneuService.saveOrUpdate(menu);
			result.setSuccess(true);  
			result.setInfo("保存用户菜单信息成功!");              
		}catch(Exception ex){
			result.setFailure(true);
			result.setInfo("保存用户菜单信息失败!");
			log.debug(ex);
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 描述:
	 * 分页获得当前用户的菜单
	 */
	public ActionForward listPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		Map<String, String> filterMap = new HashMap<String, String>();//查询条件过滤器
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("isStart", request.getParameter("isStart"));//是否启用
		// Defaults to 20 rows on page 1. A non-numeric value throws NumberFormatException, which
		// is not caught in this method.
		int pageSize = request.getParameter("pageSize")==null ? 20 : Integer.parseInt(request.getParameter("pageSize"));//一页多少数据 默认是20条
		int pageNum =  request.getParameter("pageNum")==null ? 1 :  Integer.parseInt(request.getParameter("pageNum"));//所在的页数  默认是第一页
		PageList page = userMneuService.getPageList(filterMap, pageSize, pageNum, this.getLoginUserId(request));
		// The page is stored under the request attribute "page" for the forwarded view.
		this.saveAttributeToRequest(request, "page", page);
		String ajax = request.getParameter("ajax");
		// Only ajax=true selects the "AJAX" forward. Any other value, or none, selects "PAGE".
		if("true".equals(ajax) &&(ajax != null)){
			log.debug("执行ajax跳转");
			return mapping.findForward("AJAX");
		}else{
			return mapping.findForward("PAGE");
		}
	}
	
	/**
	 * 描述:
	 * 只能修改当前用户自己的菜单
	 */
	private void checkUserMenu(HttpServletRequest request, SystemUserMenu menu){
		// A menu owned by another user produces the same "not found" message, and a null menu
		// fails with a NullPointerException. Callers catch both and report failure.
		if(!getLoginUserId(request).equals(menu.getUserId())){
			throw new IllegalArgumentException("菜单不存在:" + menu.getId());
		}
	}
	
	public String getSuperAdminAccount(){
		// Looks up the parameter record whose code is "SUPERADMIN" and returns its value, which
		// systemModel compares with the login user's name.
		SysParameterData sysParameterData = this.sysParameterDataService.findUniqueBy("code", "SUPERADMIN");
		return sysParameterData.getValue();
	}
	
	

	//==================注入的Setter方法======================
	public void setUserMneuService(SystemUserMenuService userMneuService) {
		this.userMneuService = userMneuService;
	}
	
	public void setSysPowerService(SysPowerService sysPowerService) {
		this.sysPowerService = sysPowerService;
	}

	public void setSysParameterDataService(SysParameterDataService sysParameterDataService) {
		this.sysParameterDataService = sysParameterDataService;
	}

	public void setSysRoleService(SysRoleService sysRoleService) {
		this.sysRoleService = sysRoleService;
	}
	public void setUserMenuContentService(UserMenuContentService userMenuContentService) {
		this.userMenuContentService = userMenuContentService;
	}

}
