/*
 * Handles user login, logout and profile editing, plus small Ajax lookups. login checks the name,
 * the MD5 password hash, the isStart flag and the multi-login setting. It then updates the user,
 * writes a SysLoginLog, and registers the user both as the userSession attribute and with
 * UserSessionUtils; loginOut removes both. update reloads the session user from the database,
 * applies form fields and an optional avatar upload, and re-registers the saved user. loadDept and
 * loadUser stream matching entries as XML, and checkAccount reports whether a name exists.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.upload.SaveFile;
import com.briroro.sysbase.components.UserSessionUtils;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysLoginLog;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysLoginLogService;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysUserService;
import com.briroro.utils.DataUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * 命令响应处理类
 */
public class LoginAction extends StrutsBaseAction {

	private static final String MAIN_PAGE = "MAIN";
	private Log log = LogFactory.getLog(LoginAction.class);

	private SysUserService sysUserService;
	private SysLoginLogService sysLoginLogService;
	private SysDepartmentService sysDepartmentService;
	private SysParameterDataService sysParameterDataService;

	/**
	 * Ajax 加载部门信息
	 */
	public ActionForward loadDept(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Encoding and content type must be set before getWriter is called, or the writer does not
		// use UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		String name = this.getStringParameter(request, "prefix");
		List<SysDepartment> deptList = sysDepartmentService
				.findDeptByName(name);
		out.println("<ajax-response>");
		out.println("<response>");
		// Each department becomes one item: the display text combines the escaped name and code,
		// and the value is the numeric id.
		for (SysDepartment dept : deptList) {
			out.println("<item>");
			out.println("<name>部门名称:" + escapeXml(dept.getName()) + " 部门编码:"
					+ escapeXml(dept.getCode()) + "</name>");
			out.println("<value>" + dept.getId() + "</value>");
			out.println("</item>");
		}
		out.println("</response>");
		out.println("</ajax-response>");
		return null;
	}
	
	/**
	 * Ajax 加载用户信息
	 */
	public ActionForward loadUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		String name = this.getStringParameter(request, "prefix");
		List<SysUser> userList = sysUserService
				.findUserByName(name);
		out.println("<ajax-response>");
		out.println("<response>");
		for (SysUser user : userList) {
			out.println("<item>");
			out.println("<name>" + escapeXml(user.getTrueName()) + " " + escapeXml(user.getDept().getName()) + "</name>");
			out.println("<value>" + user.getId() + "</value>");
			out.println("</item>");
		}
		out.println("</response>");
		out.println("</ajax-response>");
		return null;
	}

	/** Escapes text for use inside XML element content. */
	private static String escapeXml(Object value) {
		// The ampersand is replaced first so the entities added afterwards are not escaped again:
		// R&D <1> becomes R&amp;D &lt;1&gt;, while replacing & last would turn &lt; into &amp;lt;.
		// A null is written as the text null. Quotes are left alone, which suffices for element
		// content only.
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			Long deptId = this.getLongParameter(request, "deptId");
			// The session copy is used only for its id, and the user is reloaded so changes apply
			// to the current row. With no session user nothing changes, and the handler still
			// forwards to USER_INFO.
			SysUser sessionUser = (SysUser) request.getSession().getAttribute("userSession");
			SysUser user = sessionUser == null ? null : sysUserService
					.findUniqueBy("id", sessionUser.getId());
			DataUtil date = new DataUtil("yyyy-MM-dd");
			/**
			 * 修改用户信息
			 */
			if (user != null) {
				user.setTrueName(this.getStringParameter(request, "trueName"));
				user.setEmail(this.getStringParameter(request, "email"));
				user.setMobile(this.getStringParameter(request, "mobile"));
				SysDepartment dept = sysDepartmentService.findUniqueBy("id",
						deptId);
				user.setDept(dept);
				// Only the presence of isStart matters. Present stores 0, which login accepts as
				// enabled; absent stores 1, which login rejects.
				user.setIsStart(this.getStringParameter(request, "isStart") == null ? "1"
						: "0");
				user.setNich(this.getStringParameter(request, "nich"));
				// Birthday is replaced only when a non-empty value is sent, parsed with the
				// yyyy-MM-dd pattern; otherwise the stored date stays.
				if (this.getStringParameter(request, "birthday") != null
						&& !"".equals(this.getStringParameter(request,
								"birthday"))) {
					user.setBirthday(date.getDate(this.getStringParameter(
							request, "birthday")));
				}
				user.setQq(this.getStringParameter(request, "qq"));
				user.setSkype(this.getStringParameter(request, "skype"));
				user.setStature(this.getStringParameter(request, "stature"));
				user.setTizhong(this.getStringParameter(request, "tizhong"));
				user.setSex(this.getStringParameter(request, "sex"));
				user.setDegree(this.getStringParameter(request, "degree"));
				user.setAddress(this.getStringParameter(request, "address"));
				user.setQianming(this.getStringParameter(request, "qianming"));
				/* 头像保存 */
				Object imgObj = ( ( DynaBean ) form ).get ( "topImg" );
				if (imgObj instanceof FormFile) {
					FormFile file = (FormFile) imgObj;
					if (file.getFileName() != null
							&& !"".equals(file.getFileName())) {
						String serverPath = request.getSession ( ).getServletContext ( ).getRealPath("");
						String filePath = SaveFile.saveUploadFile(
								file, serverPath, true, request.getSession().getServletContext());
						user.setTopImg(filePath);
					}
				}
				user.setUpdateDate(new Date());
				SysUser userObject = ( SysUser ) sysUserService.saveOrUpdate(user);
				// The old session registration is destroyed before the saved user is set, so the
				// session holds the object returned by saveOrUpdate.
				UserSessionUtils.destroyedSession(request);
				UserSessionUtils.setUserOnSession(request, userObject);
			}
		} catch (Exception ex) {
			// Failures are only printed, and the user lands on USER_INFO with no error message.
			ex.printStackTrace();
		}
		return mapping.findForward("USER_INFO");
	}

	public ActionForward checkAccount(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		AjaxResult result = new AjaxResult();
		String name = this.getStringParameter(request, "name");
		// Answers success with info true when at least one user has this name, and failure with
		// info false otherwise.
		if (sysUserService.findBy("name", name).size() > 0) {
			result.setSuccess(true);
			result.setInfo("true");
		} else {
			result.setFailure(true);
			result.setInfo("false");
		}
		JsonUtil.outJson(result, response);
		return null;
	}

	/**
	 * User login
	 */
	public ActionForward login(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String errorMsg = "登录失败!";
		try {
			String name = this.getStringParameter(request, "name");
			// Passwords are compared as lowercase hex MD5 digests, so stored values must have that
			// form. Two separate lookups tell the user whether the name or the password was wrong.
			String password = DigestUtils.md5Hex(this.getStringParameter(
					request, "password"));
			SysUser user = sysUserService.findUniqueBy("name", name);
			if (user == null) {
				errorMsg = "用户名不存在!";
				this.saveAttributeToRequest(request, "errorMsg", errorMsg);
				return mapping.getInputForward();
			}
			SysUser passwordUser = sysUserService.findUserByNamePassword(name, password);
			if (passwordUser == null) {
				errorMsg = "密码错误!";
				this.saveAttributeToRequest(request, "errorMsg", errorMsg);
				return mapping.getInputForward();
			}
			// isStart 0 means the account may log in; any other value, null included, gives the
			// suspended message.
			if ("0".equals(passwordUser.getIsStart())) {
				SysParameterData data = sysParameterDataService.findUniqueBy("code", "IS_MORE_ACCOUNT_LOG");
				// Parameter IS_MORE_ACCOUNT_LOG with value 0 allows another login. If the
				// parameter is missing or holds another value, UserSessionUtils must report the
				// user as not logged in.
				if ((data != null && "0".equals(data.getValue())) || !UserSessionUtils.checkUserIsLogin(passwordUser)) {
							/* 更新登录次数 */
							passwordUser
									.setLoginCount(passwordUser.getLoginCount() == null ? 1l
											: passwordUser.getLoginCount() + 1);
							// The count incremented just above starts at 1 when unset: null
							// becomes 1 and 4 becomes 5. The same number is copied into the login
							// log.
							passwordUser.setLastLoginDate(new Date());
							passwordUser.setLastLoginIp(request.getRemoteAddr());
							sysUserService.saveOrUpdate(passwordUser);
							SysLoginLog loginLog = new SysLoginLog();
							loginLog.setCreateDate(new Date());
							loginLog.setIpAddress(request.getRemoteAddr());
							loginLog.setUser(passwordUser);
							loginLog
									.setLoginCount(passwordUser.getLoginCount());
							// The department id is recorded in the log, so a user without a
							// department ends in the catch with the generic error.
							loginLog.setDeptId(passwordUser.getDept().getId());
							sysLoginLogService.saveOrUpdate(loginLog);
							// The user is registered twice: as the userSession attribute read by
							// update and loginOut, and with UserSessionUtils under the session id.
							this.saveAttributeToSession(request, "userSession",passwordUser);
							/**
							 * 放入用户到userSession
							 */
							UserSessionUtils.addUser(request.getSession().getId(), passwordUser);
							
						return mapping.findForward(MAIN_PAGE);
				} else {
					errorMsg = "您的账号已经在别的地方登录，如有任何问题请联系管理员!";
					this.saveAttributeToRequest(request, "errorMsg", errorMsg);
					return mapping.getInputForward();
				}
			} else {
				errorMsg = "您的账号已经被暂停使用,如有疑问可以联系管理员!";
				this.saveAttributeToRequest(request, "errorMsg", errorMsg);
				return mapping.getInputForward();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			log.debug(ex);
			errorMsg = "登录操作错误!";
			this.saveAttributeToRequest(request, "errorMsg", errorMsg);
			return mapping.getInputForward();
		}
	}

	/**
	 * Login out
	 */
	public ActionForward loginOut(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Only a session holding a user is cleared; either way the request returns to the input
		// forward.
		SysUser user = (SysUser) request.getSession().getAttribute("userSession");
		if (user != null) {
			request.getSession().removeAttribute("userSession");
			UserSessionUtils.destroyedSession(request);
		}

		return mapping.getInputForward();
	}

	public void setSysUserService(SysUserService sysUserService) {
		this.sysUserService = sysUserService;
	}

	public void setSysLoginLogService(SysLoginLogService sysLoginLogService) {
		this.sysLoginLogService = sysLoginLogService;
	}

	public void setSysDepartmentService(
			SysDepartmentService sysDepartmentService) {
		this.sysDepartmentService = sysDepartmentService;
	}
	
	public void setSysParameterDataService(SysParameterDataService sysParameterDataService) {
		this.sysParameterDataService = sysParameterDataService;
	}
}
