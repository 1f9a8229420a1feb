/*
 * Serves the user-picking widgets: it answers tree requests for contact groups, departments and
 * roles by writing tree nodes as JSON, and it fills the request with user lists for the list page.
 * list dispatches on a numeric type to one of several services, and getUserListByLinkMan turns a
 * group's contacts into users. The five services live in fields set through the setters at the
 * end, so they must be injected before any action method runs. Each action catches its own
 * exceptions and only logs them at debug level.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.sysbase.components.UserSessionUtils;
import com.briroro.sysbase.pojos.LinkmanGroup;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserLinkMan;
import com.briroro.sysbase.service.LinkmanGroupService;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysUserService;
import com.briroro.sysbase.service.UserLinkManService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 用于桌面上所用到的那些组件ajax调用等功能
 */
public class ComponentsAction extends StrutsBaseAction {
	/**
	 * Forward name used by list; getUserListByDept forwards to the same literal "list".
	 */
	public static final String USER_LIST_PAGE = "list";
	private Log log = LogFactory.getLog(ComponentsAction.class);
	private SysUserService sysUserService;
	private SysDepartmentService sysDepartmentService;
	private UserLinkManService userLinkManService;
	private SysRoleService  sysRoleService;
	private LinkmanGroupService linkmanGroupService;
	
	/**
	 * 获取根据传递的参数返回用户信息列表
	 * */
	public ActionForward list(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		try {
			// Starts empty, so an unknown type, or case 0 with no logged-in user, still stores an
			// empty list.
			List<SysUser> userList = new ArrayList<SysUser>();
			//0:根据当前登录用户所在部门
			//1：根据所传递的部门来确定用户信息
			//2: 根据所传递的角色信息确定用户信息
			//3：根据传递的分组信息来确定用户信息
			int type = getIntParameter(request, "type");
			// checkType is not used by the switch; it is only handed back to the page as a request
			// attribute.
			String checkType = getStringParameter(request, "checkType");
			// Any value outside 0 to 5 falls to default and leaves the empty list.
			switch (type) {
			case 0 :
				SysUser user = UserSessionUtils.getUser(request);
				if(user != null){
					// getDept() is called without a check, so a user with no department throws
					// here; the catch then skips both saveAttributeToRequest calls and the page
					// gets no data attribute.
					userList = sysUserService.findBy("dept.id", user.getDept().getId());
				}
				break;
			case 1 :/*根据传递过来的部门ID获取部门下的用户信息*/
				Long deptId = getLongParameter(request, "deptId");
				userList = sysUserService.findBy("dept.id", deptId);
				break;
			case 2 : /*根据传递过来的角色id获取角色下的用户信息*/
				// The role id is read from the deptId parameter and passed to the service as a
				// string, e.g. 7 becomes "7".
				Long roleId = getLongParameter(request,"deptId");
				userList = sysUserService.findUserByRoleId(roleId + "");
				break;
			case 3 : /*根据传递过来的分组ID获取用户信息*/
				// The group id also comes from the deptId parameter.
				Long groupId = getLongParameter(request, "deptId");
				userList = getUserListByLinkMan(groupId);
				break;
			case 4 : //查询在线用户信息
				userList = UserSessionUtils.getOnlineUser();
				break;
			case 5 ://查询符合条件的用户信息
				String userName = getStringParameter(request, "userName"); //用户名
				String trueName = getStringParameter(request, "trueName"); //真实姓名
				int ageStart = getIntParameter(request, "start"); //年龄开始
				int ageEnd = getIntParameter(request, "end"); //年龄截止
				String userSex = getStringParameter(request,"sex");//性别
				String xueli = getStringParameter(request, "degree");//学历
				// The age bounds come from the start and end parameters, and all six filters are
				// passed to the service unchanged.
				userList = sysUserService.findUserBySearch(userName, trueName, ageStart, ageEnd, userSex, xueli);
				break;
			default:
				break;
			}
			// Both attributes are set only if the switch finished without throwing.
			saveAttributeToRequest(request, "data", userList);
			saveAttributeToRequest(request, "checkType", checkType);
		} catch (Exception ex) {
			log.debug(ex);
		}
		// The list forward is returned even after an exception, so the page renders with whatever
		// attributes were set.
		return mapping.findForward(USER_LIST_PAGE);
	}
	/**
	 * 传递进来联系人分组信息ID；获取该分组下的用户信息
	 * */
	public List<SysUser> getUserListByLinkMan(Long groupId){
		List<SysUser> userList = new ArrayList<SysUser>();
		//获取该分组的所有的联系人信息
		List<UserLinkMan> linkManList = userLinkManService.findBy("group.id",groupId);
		// One entry per contact, in the order the service returns them, so a user linked twice in
		// the group appears twice.
		for(UserLinkMan linkMan : linkManList){
			SysUser user = linkMan.getUser();
			//将显示的真实姓名设置为联系人的名字
			user.setTrueName(linkMan.getName()); 
			// The user object is changed in place, so its trueName stays altered for anything else
			// holding the same instance.
			userList.add(user);
		}
		return userList;
	}
	/**
	 * 该方法根据记录ID跟pid来返回树相应的child节点数据
	 * */
	public ActionForward loadGroupTree(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		//当前登录用户的ID，用于查找该用户的联系人分组信息
		Long userId = this.getLoginUserId(request); 
		try {
			Long pid = null;
			// When node equals "root", pid stays null and the service is asked for groups with a
			// null parent; otherwise node is parsed as the parent group id.
			if(!"root".equals(getStringParameter(request, "node"))){
				pid =  getLongParameter(request, "node"); 
			} 
			List<ExtTreeNode>  treeList = new ArrayList<ExtTreeNode>(); //保存树节点信息
			List<LinkmanGroup> groupList = linkmanGroupService.getLinkmanGroup(userId,pid);
			for(LinkmanGroup group : groupList){
				ExtTreeNode tree = new ExtTreeNode();
				tree.setText(group.getName());
				// Ids are sent as strings, e.g. 15 becomes "15".
				tree.setId(group.getId()+"");
				tree.setQtip("当前分组:"+group.getName());
				treeList.add(tree);
			}
			JsonUtil.outJson(treeList,response);
		} catch (Exception ex) {
			log.debug(ex);
		}
		// Returning null tells Struts no forward is needed, because the JSON has already been
		// written to the response.
		return null;
	}
	/**
	 * 该方法根据记录ID跟pid来返回树相应的child节点数据
	 * */
	public ActionForward loadDeptTree(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		try {
			Long deptId = getLongParameter(request, "node");
			List<ExtTreeNode>  treeList = new ArrayList<ExtTreeNode>(); //保存树节点信息
			// With no node value nothing is written to the response at all.
			if(deptId != null){
				List<SysDepartment> deptList = sysDepartmentService.findBy("pid.id", deptId);
				for(SysDepartment dept : deptList){
					ExtTreeNode tree = new ExtTreeNode();
					tree.setText(dept.getName());
					// A null code or remark prints as the text "null" through string
					// concatenation.
					tree.setQtip("编码:" +dept.getCode()+ " 描述:" + dept.getRemark());
					tree.setId(dept.getId()+"");
					treeList.add(tree);
				}
				JsonUtil.outJson(treeList,response);
			}
		} catch (Exception ex) {
			log.debug(ex);
		}
		return null;
	}
	/**
	 * 加载角色树
	 * */
	public ActionForward loadRoleTree(ActionMapping mapping, ActionForm form,
			                          HttpServletRequest request,HttpServletResponse response){
		try {
			List<ExtTreeNode>  treeList = new ArrayList<ExtTreeNode>(); //保存树节点信息
			// All roles are loaded at once as a flat list; no parent lookup is done.
			List<SysRole> roleList = sysRoleService.getAll();
			for(SysRole role : roleList){
				ExtTreeNode tree = new ExtTreeNode();
				tree.setText(role.getName());
				tree.setQtip("编码:" +role.getCode()+",备注:" + role.getRemark());
				tree.setId(role.getId()+"");
				tree.setLeaf(true); //角色节点都是叶子节点
				treeList.add(tree);
			}
			JsonUtil.outJson(treeList,response);
		} catch (Exception ex) {
			log.debug(ex);
		}
		return null;
	}
	/**
	 * 将根据传递过来的部门吧显示出所属用户信息来：使用用户表格列表的方式显示出该部门
	 * 的所有员工来
	 * */
	public ActionForward getUserListByDept(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		try {
			Long deptId = getLongParameter(request, "deptId"); //部门ID
			List<SysUser> userList = sysUserService.findBy("dept.id",deptId);
			saveAttributeToRequest(request, "data", userList);
			// On failure this method returns null, so no page is forwarded, unlike list, which
			// still forwards.
			return mapping.findForward("list");
		} catch (Exception ex) {
			log.debug(ex);
			return null;
		}
	}
	/**
	 * 查找所有符合条件的用户信息
	 * */
	public ActionForward userSelect(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		int type = this.getIntParameter(request, "type"); //搜索的类型；比如部门搜索，角色搜索
		switch(type){
		}
		return null;
	}
	/**
	 * Injection setter; the four setters below work the same way for their services.
	 */
	public void setSysUserService(SysUserService sysUserService) {
		this.sysUserService = sysUserService;
	}
	public void setSysDepartmentService(SysDepartmentService sysDepartmentService) {
		this.sysDepartmentService = sysDepartmentService;
	}
	public void setUserLinkManService(UserLinkManService userLinkManService) {
		this.userLinkManService = userLinkManService;
	}
	public void setSysRoleService(SysRoleService sysRoleService) {
		this.sysRoleService = sysRoleService;
	}
	public void setLinkmanGroupService(LinkmanGroupService linkmanGroupService) {
		this.linkmanGroupService = linkmanGroupService;
	}
}
