/*
 * Struts dispatch handlers that let the logged-in user build a personal menu tree from the system
 * permission tree, and that also edit a few settings: logo, skin, system name and the custom-menu
 * switch. Permission data comes from SysPowerService and is filtered against the user's roles by
 * searching for ",id," inside each role's comma-delimited power string. The result is returned as
 * JSON for Ext trees, written straight to the response as XML, or copied into UserMenu rows.
 * Several copy and render steps are recursive, walking a findByType call level by level until a
 * level has no children. The super-admin account, read from the SUPERADMIN parameter, skips role
 * filtering wherever it is checked.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.commons.upload.SaveFile;
import com.briroro.sysbase.components.UserSessionUtils;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysUserService;
import com.briroro.sysbase.service.UserMenuService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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
import org.apache.struts.upload.FormFile;

/**
 * 用来设置个性化信息的Action,主要处理用户对菜单的处理
 */
@SuppressWarnings("unchecked")
public class UserMenuAction extends StrutsBaseAction {
	/**
	 * Exceptions caught by the handlers are logged here at debug level.
	 */
	private Log log = LogFactory.getLog(UserMenuAction.class);
	/**
	 * sysUserService
	 */
	private SysUserService sysUserService;
	/**
	 * spring注入Service
	 */
	private SysPowerService sysPowerService;

	/**
	 * spring注入Service
	 */
	private SysRoleService sysRoleService;
	/**
	 * spring注入的Service
	 */
	private UserMenuService userMenuService;

	/**
	 * spring注入的SysParameterDataService服务类
	 */
	private SysParameterDataService sysParameterDataService;

	/**
	 * 根据主键来删除自定义用户菜单
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return null
	 */
	public ActionForward deleteMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			// The delete removes the menu with this id plus each row whose pid is this id. The
			// userId condition limits both to rows owned by the logged-in user, so an id belonging
			// to another user deletes nothing.
			Long id = getLongParameter(request, "id");
			userMenuService.executeByHql(
					"delete UserMenu u where (u.id = ? or u.pid = ?) and u.userId = ?",
					id, id, getLoginUserId(request));
			result.setSuccess(true);
			result.setInfo("删除成功!");
		} catch (Exception ex) {
			// Any failure, including a missing or non-numeric id, becomes a failure result; the
			// JSON below is written in both cases.
			log.debug(ex);
			ex.printStackTrace();
			result.setFailure(true);
			result.setInfo("删除菜单信息失败,请稍后再试!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * 删除当前登录用户所有的菜单信息
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return null
	 */
	public ActionForward deleteMenuConfig(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			// The value returned by executeByHql is used as the number of deleted rows and appears
			// in the message, so deleting 12 rows reports 12.
			int count = userMenuService.executeByHql(
					"delete UserMenu m where m.userId = ?",
					getLoginUserId(request));
			result.setSuccess(true);
			result.setInfo(new StringBuilder("删除自定义菜单配置信息成功,共删除数据").append(count)
					.append("条!").toString());
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除自定义菜单配置信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * 更新或者保存新增的自定义菜单
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return null
	 */
	public ActionForward updateMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		try {
			// The literal "root" marks the Ext tree root, so the new menu becomes top-level with a
			// null pid; any other value must parse as a number.
			Long pid = request.getParameter("pid").equals("root") ? null
					: getLongParameter(request, "pid");
			Long powerId = getLongParameter(request, "id");
			int index = getIntParameter(request, "index");
			Long menuId = getLongParameter(request, "menuId");
			// The menu copies its name and link from the chosen permission; when the permission
			// has no url, refUrl is used instead.
			SysPower power = sysPowerService.get(powerId);
			UserMenu menu = new UserMenu();
			menu.setHid(menuId);
			menu.setLinkUrl(power.getUrl());
			if (power.getUrl() == null) {
				menu.setLinkUrl(power.getRefUrl());
			}
			menu.setName(power.getName());
			// index is the drop position sent by the client and becomes the sort order of this
			// top-level copy.
			menu.setOrderValue(index);
			menu.setPid(pid);
			menu.setResourceId(powerId);
			menu.setUserId(getLoginUserId(request));
			// A null return from saveUserMneu is reported to the client as a duplicate; only a
			// saved row gets its permitted descendants copied beneath it.
			UserMenu menuKeep = userMenuService.saveUserMneu(menu);
			if (menuKeep != null) {
				// saveOutherNode copies the children of this permission that the user's roles
				// allow, placing them under the newly saved row.
				saveOutherNode(powerId, menuKeep.getId(), menuId,
						getLoginUser(request));
				result.setSuccess(true);
				result.setInfo("菜单添加成功!");
			} else {
				result.setFailure(true);
				result.setInfo("当前菜单已经存在,不能重复添加!");
			}
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("保存菜单错误!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * 根据系统的权限菜单自动生成对应的自定义菜单（递归方式)
	 * 
	 * @param powerId
	 *            系统权限ID
	 * @param pid
	 *            父节点ID
	 * @param menuId
	 *            菜单ID
	 * @param user
	 *            系统当前的登录用户
	 */
	public void saveOutherNode(Long powerId, Long pid, Long menuId,
			SysUser user) {
		// Children of powerId are read one level at a time; the recursion ends on a level with no
		// children or on a child that saveUserMneu does not save.
		List<SysPower> listPower = sysPowerService.findByType(powerId);
		// countMap records power ids already copied at this level, so a permission granted by two
		// of the user's roles is saved once.
		Map<Long, Long> countMap = new HashMap<Long, Long>();
		if (listPower.size() > 0) {
			// index advances for every child, permitted or not, so order values follow the
			// position in listPower: with three children where the second is not permitted, the
			// saved ones get 0 and 2.
			int index = 0;
			for (SysPower power : listPower) {
				if (user.getRole() != null && user.getRole().length() > 0) {
					// Role strings are expected as comma-wrapped id lists: ",3,7," loses its first
					// and last characters to become "3,7" and splits into "3" and "7". Each part
					// must parse as a long.
					String[] roleData = user.getRole().substring(1, user.getRole().length() - 1).split(",");
					for (int i = 0; i < roleData.length; i++) {
						SysRole role = sysRoleService.get(Long
								.parseLong(roleData[i]));
						// Role power strings are also comma-wrapped, and searching for ",12,"
						// rather than "12" keeps ids from matching inside longer ids. For example,
						// ",5,12," matches 12 but not 1, and ",112," does not match 12.
						if (role.getPower().indexOf(
								new StringBuilder(",").append(
										power.getId().toString()).append(",")
										.toString()) != -1) {
							if (!countMap.containsKey(power.getId())) {
								countMap.put(power.getId(), power.getId());
								UserMenu menu = new UserMenu();
								menu.setHid(menuId);
								menu.setLinkUrl(power.getUrl());
								if (power.getUrl() == null) {
									menu.setLinkUrl(power.getRefUrl());
								}
								menu.setName(power.getName());
								menu.setOrderValue(index);
								menu.setPid(pid);
								menu.setResourceId(power.getId());
								// The user id comes from the passed SysUser rather than the
								// request, so the recursion needs no request object.
								menu.setUserId(user.getId());
								UserMenu menuKeep = userMenuService
										.saveUserMneu(menu);
								if (menuKeep != null) {
									// The child's id becomes the next powerId and the saved row's
									// id becomes the next pid, so the UserMenu tree mirrors the
									// permission tree; menuId is passed unchanged to every level.
									saveOutherNode(power.getId(), menuKeep
											.getId(), menuId, user);
								}
							}
						}
					}
				}
				index++;
			}
		}
	}

	/**
	 * 根据ext的tree控件树形结构来加载当前登录用户的自定义菜单
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return null
	 */
	public ActionForward loadUserMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Each call returns one level of the user's own menu tree, because Ext requests a node's
		// children when it is expanded.
		Long userId = getLoginUserId(request);
		Long menuId = getLongParameter(request, "menuId");
		// "root" asks for the top level, which is queried with a null pid; the node parameter must
		// be present.
		Long pid = request.getParameter("node").equals("root") ? null
				: getLongParameter(request, "node");
		List<UserMenu> menuList = userMenuService.findByType(menuId, userId,
				pid);
		List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();
		for (UserMenu userMenu : menuList) {
			ExtTreeNode ext = new ExtTreeNode();
			ext.setId(new StringBuilder().append(userMenu.getId()).toString());
			ext.setText(userMenu.getName());
			// Every node is marked non-leaf so the tree always offers to expand it; expanding a
			// node with nothing beneath it shows no children.
			ext.setLeaf(false);
			treeList.add(ext);
		}
		JsonUtil.outJson(treeList, response);
		return null;
	}

	/**
	 * 根据ext的tree控件树形结构来加载当前系统的权限树
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return null
	 */
	public ActionForward loadSystemMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		SysUser user = getLoginUser(request);
		// Unlike loadUserMenu, node is always parsed as a number, so the client must send a
		// numeric root id here.
		Long pid = getLongParameter(request, "node");
		List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();
		List<SysPower> modelList = sysPowerService.findByType(pid);
		// The super admin sees every child; other users see a child only if one of their roles
		// lists its id.
		if (user.getName().equals(getSuperAdminAccount())) {
			for (SysPower power : modelList) {
				ExtTreeNode ext = new ExtTreeNode();
				ext.setId(new StringBuilder().append(power.getId()).toString());
				ext.setText(power.getName());
				ext.setLeaf(false);
				treeList.add(ext);
			}
		} else {
			// Keeps the same child from appearing twice when several roles grant it; without this
			// map the JSON would hold duplicate nodes.
			Map<Long, Long> countMap = new HashMap<Long, Long>();
			for (SysPower power : modelList) {
				String userRole = user.getRole();
				if (userRole != null && !"".equals(userRole)) {
					userRole = userRole.substring(1, userRole.length() - 1);
					String[] roleData = userRole.split(",");
					for (int i = 0; i < roleData.length; i++) {
						SysRole role = sysRoleService.get(Long
								.parseLong(roleData[i]));
						if (role.getPower().indexOf(
								new StringBuilder(",").append(
										power.getId().toString()).append(",")
										.toString()) != -1) {
							if (!countMap.containsKey(power.getId())) {
								countMap.put(power.getId(), power.getId());
								ExtTreeNode ext = new ExtTreeNode();
								ext.setId(new StringBuilder().append(power.getId()).toString());
								ext.setText(power.getName());
								ext.setLeaf(false);
								treeList.add(ext);
							}
						}
					}
				}
			}
		}
		JsonUtil.outJson(treeList, response);
		return null;
	}

	/**
	 * 加载系统的菜单自定义列表页面
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward listPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Loads the permissions that match the name filter, then keeps only those granted to the
		// user unless the user is the super admin.
		String name = getStringParameter(request, "name");
		List<SysPower> dataList = sysPowerService.findPageList(name);
		List<SysPower> powerList = new ArrayList<SysPower>();
		SysUser user = getLoginUser(request);// 拿到当前登录用户
		if (!user.getName().equals(getSuperAdminAccount())) {
			Map<Long, Long> countMap = new HashMap<Long, Long>();
			for (SysPower resource : dataList) {
				String userRole = user.getRole();
				if (userRole != null && !"".equals(userRole)) {
					userRole = userRole.substring(1, userRole.length() - 1);
					String[] roleData = userRole.split(",");
					for (int i = 0; i < roleData.length; i++) {
						// Empty parts are skipped: a role string of ",," becomes "" after
						// stripping, and splitting that yields one empty string.
						if (!"".equals(roleData[i])) {// 校验数组通过","分割后有""字符串的情况
							SysRole role = sysRoleService.get(Long
									.parseLong(roleData[i]));
							// Roles with no power string grant nothing and are skipped before the
							// indexOf test.
							if (role.getPower() != null
									&& !"".equals(role.getPower())) {
								if (role.getPower().indexOf(
										new StringBuilder(",").append(
												resource.getId().toString())
												.append(",").toString()) != -1) {
									if (!countMap.containsKey(resource.getId())) {// 过滤掉可能有重复角色的情况
										countMap
												.put(resource.getId(), resource
														.getId());
										powerList.add(resource);
									}
								}
							}
						}
					}
				}
			}
		} else {
			// The super admin gets the list from the service itself, not a filtered copy.
			powerList = dataList;
		}
		// name is sent back so the page can show the filter the user typed.
		this.saveAttributeToRequest(request, "data", powerList);
		this.saveAttributeToRequest(request, "name", name);
		return mapping.findForward("page");
	}

	/**
	 * 用来设置系统的系统Logo
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward updateLogo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			// When no logo file is posted, nothing is saved, no attribute is set and the same
			// forward is used.
			FormFile logo = getFormFile(form, "logo");
			if (logo != null) {
				// The file is saved under /images/log/ inside the web application's real root
				// path, and the returned path is what gets stored as the parameter value.
				String filePath = SaveFile.saveUploadFile(logo, request
						.getSession().getServletContext().getRealPath("/"),
						"/images/log/", true);
				log.debug(new StringBuilder("所保存的路径是:").append(filePath).toString());
				// The SYSTEMLOGIMGADDRESS parameter row must already exist, because its value is
				// overwritten rather than created.
				SysParameterData data = sysParameterDataService
						.getDataByCode("SYSTEMLOGIMGADDRESS");
				data.setValue(filePath);
				sysParameterDataService.saveOrUpdate(data);
				this.saveAttributeToRequest(request, "errorMsg", "success");
			}
		} catch (Exception ex) {
			// Any error from saving the file or updating the parameter lands here, and this
			// message takes the place of the "success" marker.
			this.saveAttributeToRequest(request, "errorMsg", "上传Logo图片时发生异常,请重新上传!");
			log.debug(ex);
			ex.printStackTrace();
		}
		return mapping.findForward("systemlogo");
	}

	/**
	 * 用来更新用户的是否使用自定义菜单的属性
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward updateMenuStatus(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Long id = getLoginUserId(request);
			String nowStatus = getStringParameter(request, "status");
			// The user is reloaded through the service rather than taken from the session before
			// the flag is changed and saved.
			SysUser user = sysUserService.get(id);
			// The status parameter carries the current value, and the stored flag is set to its
			// opposite: "0" becomes "1", and any other value, including a missing one, becomes
			// "0".
			if ("0".equals(nowStatus)) {
				user.setIsUseMenu("1");
			} else {
				user.setIsUseMenu("0");
			}
			sysUserService.saveOrUpdate(user);
			// The session is destroyed and then refilled with the updated user, so later requests
			// read the new flag; the message tells the user to refresh the menu.
			UserSessionUtils.destroyedSession(request);
			UserSessionUtils.setUserOnSession(request, user);
			this.saveAttributeToRequest(request, "errorMsg", "更新个性化信息成功,刷新菜单生效!");
		} catch (Exception ex) {
			log.debug(ex);
			this.saveAttributeToRequest(request, "errorMsg", "更新个性化信息失败,请检查您的操作!");
		}
		return mapping.findForward("page");
	}

	/**
	 * 用来更换当前系统的皮肤
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward setSystemFace(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("的确执行进入了设置皮肤的方法!");
		try {
			Long userId = this.getLoginUserId(request);
			// The sink parameter is stored as it is as the user's style; no check against a list
			// of skins happens here.
			String sink = this.getStringParameter(request, "sink");
			SysUser user = sysUserService.get(userId);
			user.setStyle(sink);
			sysUserService.saveOrUpdate(user);
			// Uses the same destroy-then-store order as updateMenuStatus, so the new style is in
			// the session for the next page.
			UserSessionUtils.destroyedSession(request);
			UserSessionUtils.setUserOnSession(request, user);
			this.saveAttributeToRequest(request, "errorMsg", "success");
		} catch (Exception ex) {
			log.debug(ex);
			this.saveAttributeToRequest(request, "errorMsg", "设置系统风格时候发生错误!");
		}
		return mapping.findForward("systemface");
	}

	/**
	 * 用来设置系统显示的系统名称信息
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward setSystemName(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			String name = getStringParameter(request, "name");
			// The parameter row is chosen by the posted id, not by code.
			Long id = getLongParameter(request, "id");
			SysParameterData data = sysParameterDataService.get(id);
			data.setValue(name);
			sysParameterDataService.saveOrUpdate(data);
			this.saveAttributeToRequest(request, "errorMsg", "修改系统名称成功,刷新整个页面生效!");
		} catch (Exception ex) {
			this.saveAttributeToRequest(request, "errorMsg", "执行保存报错!");
		}
		// Delegates to systemName so the page is re-rendered with the SYSTEMNAME row read fresh;
		// the message set above stays in the request.
		return systemName(mapping, form, request, response);
	}

	/**
	 * 获取用户保存的系统名称
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward systemName(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Reads the row by the fixed code SYSTEMNAME, and the forward shows it for editing.
		SysParameterData data = sysParameterDataService
				.getDataByCode("SYSTEMNAME");
		this.saveAttributeToRequest(request, "data", data);
		return mapping.findForward("systemname");
	}

	/**
	 * 用来加载当前用户可用的功能菜单列表
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            reponse
	 * @return actionForward
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		List<SysPower> powerList = new ArrayList<SysPower>();
		SysUser user = getLoginUser(request);// 拿到当前登录用户
		// Loads the starting list of permissions; the two arguments are passed to the service
		// unchanged.
		List<SysPower> dataList = sysPowerService.findByType("1", 1L);
		// 如果是超级管理员则无须挨个进行遍历处理
		if (!user.getName().equals(getSuperAdminAccount())) {
			Map<Long, Long> countMap = new HashMap<Long, Long>();
			for (SysPower resource : dataList) {
				// 如果用户拥有多个角色，那么必须循环读取数据
				String[] roleData = user.getRole() == null ? new String[0] : user
						.getRole().split(",");
				for (int i = 0; i < roleData.length; i++) {
					if (!"".equals(roleData[i])) {// 校验数组通过","分割后有""字符串的情况
						SysRole role = sysRoleService.get(Long
								.parseLong(roleData[i]));
						if (role.getPower() != null
								&& !"".equals(role.getPower())) {
							if (role.getPower().indexOf(
									new StringBuilder(",").append(
											resource.getId().toString()).append(
											",").toString()) != -1) {
								if (!countMap.containsKey(resource.getId())) {// 过滤掉可能有重复角色的情况
									countMap.put(resource.getId(), resource
											.getId());
									powerList.add(resource);
								}
							}
						}
					}
				}
			}
		} else {
			// The super admin bypasses filtering and receives the full list.
			powerList = dataList;
		}
		this.saveAttributeToRequest(request, "menu", powerList);
		return mapping.findForward("list");
	}

	/**
	 * 用来保存系统的权限信息到用户自定义权限当中去
	 * 
	 * @param mapping
	 *            mapping
	 * @param form
	 *            form
	 * @param request
	 *            request
	 * @param response
	 *            response
	 * @return actionForward
	 */
	public ActionForward addMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			// Three ids arrive: id is the system permission to add, pid is the target position in
			// the user's tree, and gnId is the top-level group under which the menu is stored as
			// hid.
			Long userId = getLoginUserId(request);// 获取当前登录用户的ID
			Long sysMenuId = getLongParameter(request, "id");
			// pid is parsed directly, so it must be present and numeric; it is also looked up as a
			// SysPower.
			Long userMenuId = Long.parseLong(request.getParameter("pid"));
			Long gnMenuId = getLongParameter(request, "gnId");
			SysPower sysPower = sysPowerService.get(sysMenuId);
			SysPower userPower = sysPowerService.get(userMenuId);
			// The comparison goes through toString, which compares the values of the two Long
			// objects rather than their references.
			if (!sysMenuId.toString().equals(gnMenuId.toString())) {
				// findMneu checks whether the user already has a menu for this permission; if one
				// exists, children are added under that row instead of a second row being created.
				UserMenu menu = userMenuService.findMneu(userId, sysPower
						.getId());
				if (menu == null) {// 表示目前没有重复添加菜单
					UserMenu gnMneu = new UserMenu();
					gnMneu.setLinkUrl(sysPower.getUrl());
					gnMneu.setName(sysPower.getName());
					// When pid equals gnId the target is the group itself, so the new menu is
					// stored at top level with a null pid.
					if (request.getParameter("pid").equals(
							request.getParameter("gnId"))) {
						gnMneu.setPid(null);
					} else {
						gnMneu.setPid(userMenuId);
					}
					gnMneu.setUserId(userId);
					gnMneu.setHid(gnMenuId);
					gnMneu.setResourceId(sysPower.getId());
					UserMenu userMenu = userMenuService.saveUserMneu(gnMneu);
					log.debug(new StringBuilder("userMenu is null?").append(
							userMenu == null).toString());
					// The new row's id becomes the parent for the copied children of sysPower.
					recursionSave(userId, userMenu.getId(), sysPower.getId(),
							gnMenuId);
				} else {
					// When a menu already exists, the children copied are those of userPower, the
					// permission at pid, and they are placed under the existing row.
					recursionSave(userId, menu.getId(), userPower.getId(),
							gnMenuId);
				}
			} else {
				// When the group itself is added, the children of the permission at pid are copied
				// straight to top level with a null parent.
				recursionSave(userId, null, userPower.getId(), gnMenuId);
			}
			saveAttributeToRequest(request, "modelId", gnMenuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			log.debug(ex);
			saveAttributeToRequest(request, "errorMsg", "添加菜单失败!");
		}
		// Whether or not saving succeeded, the page is rebuilt by list, so modelId or errorMsg
		// reaches that page.
		return list(mapping, form, request, response);
	}

	/**
	 * 用来递归形式保存系统权限到用户自定义权限当中去
	 * 
	 * @param userId
	 *            当前登录用户ID
	 * @param pid
	 *            用户权限ID
	 * @param resId
	 *            系统权限ID
	 * @param gnId
	 *            系统二级标题ID
	 */
	public void recursionSave(Long userId, Long pid, Long resId, Long gnId) {
		// Unlike saveOutherNode, every child is copied with no role check, no order value and no
		// refUrl fallback. Each saved child recurses with its new row id as parent, and a null
		// save ends that branch.
		List<SysPower> dataList = sysPowerService.findByType(resId);
		for (SysPower power : dataList) {
			UserMenu menu = new UserMenu();
			menu.setLinkUrl(power.getUrl());
			menu.setName(power.getName());
			menu.setPid(pid);
			menu.setUserId(userId);
			menu.setHid(gnId);
			menu.setResourceId(power.getId());
			UserMenu userMenu = userMenuService.saveUserMneu(menu);
			if (userMenu != null) {
				recursionSave(userId, userMenu.getId(), power.getId(), gnId);
			}
		}
	}

	/**
	 * 用来构成用户的权限树
	 * 
	 * @param mapping
	 *            struts的mapping
	 * @param form
	 *            struts的ActionForm
	 * @param request
	 *            HttpServletRequest请求
	 * @param response
	 *            反馈信息
	 * @return null
	 */
	public ActionForward userModel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			Long userId = this.getLoginUserId(request);// 获取当前登录用户ID
			// The response is written directly as XML and the method returns null, so no forward
			// follows.
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			out.println("<tree id='0'>");
			// pid is the group permission; it is printed as the single outer item, and the user's
			// top-level menus for that group are nested inside it.
			Long pid = this.getLongParameter(request, "pid");// 设置大的分类
			SysPower power = sysPowerService.get(pid);
			// A null pid asks the service for the top-level menus of this group.
			List<UserMenu> menuList = userMenuService.findByType(pid, userId,
					null);
			log.debug(new StringBuilder("获取的数据集大小是:").append(menuList.size())
					.toString());
			out.println(new StringBuilder("<item id='").append(power.getId())
					.append("' text='").append(power.getName()).append(
							"' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' "
									+ "call='1' select='1'>").toString());
			for (UserMenu menu : menuList) {
				out
						.println(new StringBuilder("<item id='").append(
								menu.getId()).append("' text='").append(
								menu.getName())
								.append(
										"' open='2' im0='books_close.gif' im1='books_open.gif' "
												+ "im2='books_close.gif' call='1' select='1'>")
								.toString());
				// Each menu's descendants are printed before its closing tag, so nesting in the
				// XML follows the stored pid links.
				createTree(out, userId, pid, menu.getId());
				out.println("</item>");
			}
			out.println("</item>");
			out.println("</tree>");
		} catch (Exception ex) {
			// Errors are only printed and logged; no error body is written to the response.
			ex.printStackTrace();
			log.debug(ex);
		}
		return null;
	}

	/**
	 * 用来递归生成权限树形列表
	 * 
	 * @param out
	 *            out
	 * @param userId
	 *            userId
	 * @param gnId
	 *            gnId
	 * @param pid
	 *            pid
	 */
	public void createTree(PrintWriter out, Long userId, Long gnId, Long pid) {
		// Depth-first: each menu's children are written between its opening and closing item tags,
		// and the recursion ends where the service returns an empty list.
		List<UserMenu> menuList = userMenuService.findByType(gnId, userId, pid);
		for (UserMenu menu : menuList) {
			out.println(new StringBuilder("<item id='").append(menu.getId())
					.append("' text='").append(menu.getName()).append(
							"' open='2' im0='books_close.gif' im1='books_open.gif' "
									+ "im2='books_close.gif' call='1' select='1'>").toString());
			createTree(out, userId, gnId, menu.getId());
			out.println("</item>");
		}
	}

	/**
	 * 用来构成系统权限列表
	 * 
	 * @param mapping
	 *            struts的mapping
	 * @param form
	 *            struts的ActionForm
	 * @param request
	 *            HttpServletRequest请求
	 * @param response
	 *            反馈信息
	 * @return null
	 * @throws IOException
	 *             IO异常情况
	 */
	public ActionForward systemModel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Unlike userModel, IO errors here propagate to the caller instead of being caught.
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();// 将此处的字符输出流作为一个公共的可控信息部分
		out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.println("<tree id='0'>");
		SysUser user = getLoginUser(request);
		Long pid = this.getLongParameter(request, "pid");
		SysPower power = sysPowerService.get(pid);
		out.println(new StringBuilder("<item id='").append(power.getId())
				.append("' text='").append(power.getName()).append("' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' call='1' select='1'>")
				.toString());
		List<SysPower> dataList = sysPowerService.findByType(pid);
		// The super admin gets the whole subtree below pid through the two-argument createTree.
		if (user.getName().equals(getSuperAdminAccount())) {
			for (SysPower resource : dataList) {
				out
						.println(new StringBuilder("<item id='").append(
								resource.getId()).append("' text='").append(
								resource.getName())
								.append(
										"' open='2' im0='books_close.gif' im1='books_open.gif' "
												+ "im2='books_close.gif' call='1' select='1'>")
								.toString());
				createTree(out, resource.getId());
				out.println("</item>");
			}
		} else {
			// The first level is filtered role by role, as in loadSystemMenu; deeper levels are
			// filtered in one step against the combined power string from getRolesPower.
			Map<Long, Long> countMap = new HashMap<Long, Long>();
			// 此时的dataList就是当前的系统中的所有二级标题的数据
			for (SysPower resource : dataList) {
				// 循环每个二级标题，判断当前的二级标题是否为之前的角色，如果是那就对其进行显示
				// 要理解上面的说法，假如角色拥有多个系统，那么所拥有的二级权限可能会导致重复的，我们必须进行筛选过滤
				String userRole = user.getRole();
				if (userRole != null && !"".equals(userRole)) {
					userRole = userRole.substring(1, userRole.length() - 1);
					String[] roleData = userRole.split(",");
					for (int i = 0; i < roleData.length; i++) {
						SysRole role = sysRoleService.get(Long
								.parseLong(roleData[i]));
						if (role.getPower().indexOf(
								new StringBuilder(",").append(
										resource.getId().toString()).append(",")
										.toString()) != -1) {
							if (!countMap.containsKey(resource.getId())) {// 表示拿到的数据是唯一的
								countMap.put(resource.getId(), resource.getId());
								out
										.println(new StringBuilder("<item id='")
												.append(resource.getId())
												.append("' text='").append(
														resource.getName())
												.append(
														"' open='2' im0='books_close.gif' im1='books_open.gif' im2='books_close.gif' call='1' select='1'>")
												.toString());
								// getRolesPower runs once for every first-level item printed, and
								// its result is passed down so each deeper level needs only a
								// string search.
								createTree(out, resource.getId(), sysRoleService
										.getRolesPower(user.getRole()));
								out.println("</item>");
							}
						}
					}
				}
			}
		}
		out.println("</item>");
		out.println("</tree>");
		// The flush pushes the buffered XML to the client before the null return.
		out.flush();
		return null;
	}

	/**
	 * 从系统配置数据中读取超级管理员账号
	 * 
	 * @return 超级管理员账号
	 */
	public String getSuperAdminAccount() {
		// The account name is read from parameter data on every call, so each handler that checks
		// for the super admin makes one lookup; the SUPERADMIN row must exist.
		SysParameterData sysParameterData = sysParameterDataService
				.findUniqueBy("code", "SUPERADMIN");
		return sysParameterData.getValue();
	}

	/**
	 * 用来递归构成Xml树形
	 * 
	 * @param out
	 *            printerWriter信息输出流
	 * @param pid
	 *            需要查询的权限ID
	 */
	public void createTree(PrintWriter out, Long pid) {
		// Prints the full permission subtree under pid depth-first, with no permission check.
		List<SysPower> dataList = sysPowerService.findByType(pid);
		for (SysPower resource : dataList) {
			out.println(new StringBuilder("<item id='").append(resource.getId())
					.append("' text='").append(resource.getName()).append(
							"' open='2' im0='books_close.gif' im1='books_open.gif' "
									+ "im2='books_close.gif' call='1' select='1'>")
					.toString());
			createTree(out, resource.getId());
			out.println("</item>");
		}
	}

	/**
	 * 用来构成递归树形结构
	 * 
	 * @param out
	 *            out
	 * @param pid
	 *            pid
	 * @param power
	 *            power
	 */
	public void createTree(PrintWriter out, Long pid, String power) {
		// power must be comma-wrapped like the role strings: ",4,9," includes ids 4 and 9 and
		// nothing else.
		List<SysPower> dataList = sysPowerService.findByType(pid);
		for (SysPower resource : dataList) {
			// 如果当前在权限之内则打印此行
			if (power.indexOf("," + resource.getId() + ",") != -1) {
				out.println(new StringBuilder("<item id='").append(
						resource.getId()).append("' text='").append(
						resource.getName()).append(
						"' open='2' im0='books_close.gif' im1='books_open.gif' "
								+ "im2='books_close.gif' call='1' select='1'>").toString());
				createTree(out, resource.getId(), power);
				out.println("</item>");
			}
		}
	}

	/**
	 * 用来将角色对应的权限字符串构成一个Map
	 * 
	 * @param role
	 *            角色的权限字符串
	 * @return 处理后的Map
	 */
	public Map<Long, Long> getMap(String role) {
		// Returns null for null or empty input. Each comma-separated part becomes both key and
		// value, so "3,7" gives {3=3, 7=7}. The input must not be comma-wrapped, because an empty
		// part cannot be parsed by Long.parseLong.
		if (!"".equals(role) && role != null) {
			Map<Long, Long> map = new HashMap<Long, Long>();
			String[] powers = role.split(",");
			for (String p : powers) {
				map.put(Long.parseLong(p), Long.parseLong(p));
			}
			return map;
		} else {
			return null;
		}
	}

	/**
	 * @param sysPowerService The sysPowerService to set.
	 */
	public void setSysPowerService(SysPowerService sysPowerService) {
		// The five service fields are assigned only through these setters, and the handlers assume
		// all of them are set before a request arrives.
		this.sysPowerService = sysPowerService;
	}

	/**
	 * @param sysRoleService The sysRoleService to set.
	 */
	public void setSysRoleService(SysRoleService sysRoleService) {
		this.sysRoleService = sysRoleService;
	}

	/**
	 * @param userMenuService The userMenuService to set.
	 */
	public void setUserMenuService(UserMenuService userMenuService) {
		this.userMenuService = userMenuService;
	}

	/**
	 * @param sysParameterDataService The sysParameterDataService to set.
	 */
	public void setSysParameterDataService(
			SysParameterDataService sysParameterDataService) {
		this.sysParameterDataService = sysParameterDataService;
	}

	/**
	 * @param sysUserService the sysUserService to set
	 */
	public void setSysUserService(SysUserService sysUserService) {
		this.sysUserService = sysUserService;
	}
}
