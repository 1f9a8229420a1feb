/*
 * Handles role records and the assignment of permission resources to roles. A role's grants live
 * in one string of resource ids wrapped in commas, such as ",3,7,": savePower writes it and then
 * removes user menu entries whose resource is no longer in it, while loadTree parses it through
 * getRolePowerMap to tick the granted nodes of the SysPower tree. The JSON methods write an
 * AjaxResult and return null; listPage forwards to a view.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysUserService;
import com.briroro.sysbase.service.UserMenuService;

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
 * 角色管理处理类
 <br/><br/><br/>
 <b>功能简述:</b> <br/>
    1.处理新增角色信息，包括名称、编码、描述等。<br/>
    2.处理修改角色信息，包括编码、描述、名称等。<br/>
    3.删除角色信息，删除当前选中角色。<br/>
    4.根据当前节点ID获取其下级资源信息，并标记所对应角色已拥有的资源。<br/>
    5.获取指定角色详细信息，该方法主要用来编辑时加载数据的。 <br/>
    6.分配权限资源。<br/><br/>

 * @see com.briroro.action.StrutsBaseAction
 */
public class RoleAction extends StrutsBaseAction {
	
	private Log log = LogFactory.getLog(RoleAction.class);
	
	/**
	 * 系统角色服务接口
	 */
	private SysRoleService sysRoleService;
	
	/**
	 * 系统用户服务接口
	 */
	private SysUserService sysUserService;
	
	/**
	 * 系统资源服务接口
	 */
	private SysPowerService sysPowerService;
	
	/**
	 * 用户菜单服务接口
	 */
	private UserMenuService userMenuService;

	/**
	 * 处理AJAX分页请求
	 */
	private static final String ROLE_AJAX = "AJAX";
	/**
	 * 处理Page分页请求
	 */
	private static final String ROLE_PAGE = "PAGE";
	

	/**
	 * 处理加载分配的权限树
	 */
	public ActionForward loadTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response)  {
		try {
			// 获取表单传递回来的ROLE_ID参数
			Long id = this.getLongParameter(request, "id");
			// id names the role whose grants are ticked and node the parent whose children are
			// listed; if the role lookup returns null, role.getPower() throws and nothing is
			// written.
			Long node = this.getLongParameter(request, "node");
			// 根据角色ID获取SysRole所对应的对象信息 
		    SysRole role = sysRoleService.findUniqueBy("id", id);
		    // 获取权限Map
		    Map<Long,Long> map = this.getRolePowerMap(role.getPower());
		    // map is null when the role has no grant string, which the check below guards against.
		    List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();
		   // 获取节点配置权限信息。
		    List<SysPower> powerList = sysPowerService.findBy("pid",node);
		   for(SysPower power : powerList){
			   ExtTreeNode tree = new ExtTreeNode();
			   tree.setText(power.getName());
			   tree.setQtip("编码:"+power.getCode()+" 描述:"+power.getRemark());
			   tree.setId(power.getId()+"");
			   if(map != null){
				   // For power ",3,7," the children with ids 3 and 7 come back checked.
				   if(map.containsKey(power.getId())){
					   tree.setChecked("true");
				   }   
			   }
			   // 判断是否有子资源存在。
			   if(sysPowerService.findBy("pid",power.getId()).size() <1){
			       // As in PowerAction.loadTree, a node with no children is marked as a leaf, at
			       // the cost of one query per child.
			       tree.setLeaf(true);
			   }
			   treeList.add(tree);
		   }
		   
		   JsonUtil.outJson(treeList, response);
		   
		} catch (Exception ex) {
			// On any exception nothing is written to the response.
			log.debug(ex);
		}
        return null;
	}
	
	/**
	 * 处理修改角色信息
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		
		try{
		    // 获取数据表主键
			Long id = this.getLongParameter(request, "id");
			// 根据值获取信息
			SysRole role = sysRoleService.get(id);
			// The stored role is edited in place, so its grant string and dates keep their stored
			// values; the update date is not refreshed here.
			role.setName(this.getStringParameter(request, "name"));
			role.setCode(this.getStringParameter(request, "code"));
			role.setRemark(this.getStringParameter(request, "remark"));
			// 更新信息
			sysRoleService.saveOrUpdate(role);
			
			result.setSuccess(true);
			result.setInfo("更新角色信息成功!");
			
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("更新角色信息失败!");
		}
		
		JsonUtil.outJson(result, response);
        return null;
	}
	
	/**
	 * 获取指定角色详细信息
	 */
	public ActionForward showRole(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		
		try{
			
			Long id  = this.getLongParameter(request, "id");
			SysRole role = sysRoleService.findUniqueBy("id", id);
			// 从Session中清除该对象。
			sysRoleService.evit(role);
			result.setSuccess(true);
			result.setData(role);
			
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("获取角色信息失败!");
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	/**
	 * 处理分配权限
	 */
	public ActionForward savePower(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		
		AjaxResult result = new AjaxResult();
		
		try{
			// 获取角色ID号
			Long id = this.getLongParameter(request, "id");
			// 获取权限串，首尾加上","。
			String power = "," +this.getStringParameter(request, "power") + ",";  
			// The request value "3,7" becomes ",3,7,"; an empty value becomes ",,", which
			// getRolePowerMap reads as no grants.
			log.debug("权限资源是:"+power);
			// 获取角色信息
			SysRole role = sysRoleService.findUniqueBy("id", id);
			// The new string replaces the whole previous assignment rather than adding to it.
			role.setPower(power);
			// 写入权限信息
			sysRoleService.saveOrUpdate(role);
			// 获取改角色所关联的用户..
			List<SysUser> userList = sysUserService.findByRole(id);
			// 移除用户菜单中不再属于该角色的权限。
			setUserOutherInfo(userList,power);
			
			// 设置返回客户端
			result.setSuccess(true);
			// Role save and menu pruning share one try block, so a failure while pruning still
			// sends the failure reply after the role's save call has run.
			result.setInfo("给" + role.getName() + "分配权限成功!");
			
			
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("分配权限失败!");
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	/**
	 * 移除用户菜单中资源不在权限串内的菜单项。
	 * @param userList 角色所关联的用户
	 * @param power 以","分隔并首尾带","的权限串
	 */
	public void  setUserOutherInfo(List<SysUser> userList,String power){
		// 获取用户
		for(SysUser  user : userList){
			// 获取用户所关联的菜单项(权限设置)。
			List<UserMenu> menuList = userMenuService.findBy("userId",user.getId());
			// 判断菜单权限资源是否为角色所拥有的权限。如果不是移除菜单的设置。
			for(UserMenu userMenu: menuList){
				// 获取权限标识。
				Long powerId = userMenu.getResourceId();
				// The comma-wrapped search stops partial matches: with power ",13," and powerId 3
				// it looks for ",3," and finds nothing, so the entry goes, where a bare "3" would
				// have matched inside "13". A null resourceId becomes ",null," and is likewise
				// removed.
				if(power.indexOf("," + powerId + ",") == -1){
					// Only this menu row goes; the user and its role link are not touched.
					userMenuService.removeById(userMenu.getId());
				}
			}
		}
	}

	/**
	 * 处理新增角色信息
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		
		try{
			// 绑定新增角色信息
			SysRole role = new SysRole();
			// No grant string is set here, so grants come later through savePower.
			this.bindEntity(form, role);
			role.setCreateDate(new Date());
			role.setUpdateDate(new Date());
			sysRoleService.saveOrUpdate(role);
			
			result.setSuccess(true);
			result.setInfo("新增角色信息成功!");
			
			
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增角色信息失败!");
		}
		
		JsonUtil.outJson(result, response);
        return null;
	}
	
	
	/**
	 * 处理删除角色信息
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try{
		    // 获取所需要删除的标识
			String ids = this.getStringParameter(request, "ids");
			
			log.debug("ID字符串是:"+ids);
			// 只允许以逗号分隔的数字ID拼入HQL
			if (ids != null && !ids.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")) {
				throw new IllegalArgumentException("ids");
			}
			// Same digit-list check as ParameterDataAction.delete; for ids "2,5" the HQL is
			// "delete SysRole r where r.id in (2,5)". Users' menu entries are not touched here.
			int count = sysRoleService.executeByHql("delete SysRole r where r.id in ("+ids+")");
			
			log.debug("删除" + count + "条数据.");
			// 根据删除的条数判断结果
			if(count > 0){
				// Unlike ParameterDataAction, zero deleted rows is reported as a failure.
				result.setSuccess(true);
				result.setInfo("删除角色信息成功!");
			}else{
				result.setFailure(true);
				result.setInfo("删除角色信息失败!");
			}
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除角色信息失败!");
		}
		
		JsonUtil.outJson(result, response);
        return null;
	}
	
	/**
	 * 角色信息列表显示
	 */
	public ActionForward listPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// 获取参数信息请求
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("code", request.getParameter("code"));
		// remark is an extra filter here, and the default page size is 20 rather than the 15 used
		// for parameters.
		filterMap.put("remark", request.getParameter("remark"));
		// 获取分页大小
		int pageSize = request.getParameter("pageSize") == null ? 20 : Integer.parseInt(request.getParameter("pageSize"));
		// 获取当前页
		int pageNum = request.getParameter("pageNum") == null ? 1 :Integer.parseInt(request.getParameter("pageNum"));
		// 获取分页结果集
		PageList page = sysRoleService.getPageList(filterMap, pageSize, pageNum);
		// 将获取的分页结果集放入请求队列PageList是自行封装的类
		saveAttributeToRequest(request, "page", page);
		// 获取请求Jsp页面指定标识
		String ajax = request.getParameter("ajax");
        // 如果是ajax请求加载
		if ("true".equals(ajax) && ajax != null) {
			log.debug("执行ajax跳转");
			// Only the exact string "true" picks the AJAX forward.
			return mapping.findForward(ROLE_AJAX);
		}
		return mapping.findForward(ROLE_PAGE);
	}

	/**
	 * 处理权限串值转换成HashMap集合，方便进行树结构权限处理。
	 * @param power :权限值。
	 * @return 权限Map，权限串为空时返回null
	 */
    public Map<Long,Long> getRolePowerMap(String power){
    	// "".equals(null) is simply false, so null reaches the second test; both empty and null
    	// return null, not an empty map, which callers must check.
    	if("".equals(power) || power == null){
    		return null;
    	}
    	// 去掉首尾的","
    	power = power.substring(1,power.lastIndexOf(","));
		// The substring above expects the string wrapped in commas as savePower builds it: ",3,7,"
		// becomes "3,7", while "3,7" would become an empty string and give an empty map, and a
		// string with no comma throws.
		Map<Long,Long> map = new HashMap<Long,Long>();
		// An input of ",," leaves an empty string here, which holds no id and is skipped.
		String[] powers = power.split(",");
		// 写入权限值。
		for(String p : powers){
			if(p.length() > 0){
				// Key and value are both the id; callers only test keys. A non-numeric entry
				// throws NumberFormatException.
				map.put(Long.parseLong(p),Long.parseLong(p));
			}
		}
		return map;
    }

	/**
	 * savePower also needs the user and menu service setters to have run.
	 */
	public void setSysRoleService(SysRoleService sysRoleService) {
		this.sysRoleService = sysRoleService;
	}

	public void setSysPowerService(SysPowerService sysPowerService) {
		this.sysPowerService = sysPowerService;
	}

	public void setSysUserService(SysUserService sysUserService) {
		this.sysUserService = sysUserService;
	}

	public void setUserMenuService(UserMenuService userMenuService) {
		this.userMenuService = userMenuService;
	}


}
