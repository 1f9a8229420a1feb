/*
 * Serves user administration requests for a Struts front end: listing and exporting users,
 * creating and editing them, changing passwords, status and role assignments, and deleting in
 * bulk. Page-style methods put data into request attributes and return a named forward. AJAX-style
 * methods write an AjaxResult or a list of ExtTreeNode as JSON to the response and return null, so
 * Struts sends nothing further. A user's roles are kept as one string of role ids, wrapped in and
 * separated by commas; save and saveRole write that string and getUserRoleMap reads it back for
 * roleList. The four services are supplied through setters and must be set before any action runs.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.commons.upload.SaveFile;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.SysUserService;
import com.briroro.utils.DataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 用户Action
 */
public class UserAction extends StrutsBaseAction {
    /**
     * Forward names returned by listPage: the AJAX one when the request carries ajax=true, the
     * full page otherwise.
     */
    private static final String USER_AJAX = "AJAX";
    private static final String USER_PAGE = "PAGE";


    private Log log = LogFactory.getLog(UserAction.class);
    private SysUserService sysUserService;
    private SysDepartmentService sysDepartmentService;
    private SysRoleService sysRoleService;
    private SysParameterDataService sysParameterDataService;


    /**
     * 导出用户数据
     */
    public ActionForward expUserInfo (ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request,
                                      HttpServletResponse response) {
        // Every user is loaded with no filter or paging, so the export grows with the user table.
        List<SysUser> userList = this.sysUserService.getAll();

        saveAttributeToRequest(request, "data", userList);
        saveAttributeToRequest(request, "date", new Date ());

        return mapping.findForward("EXP_PAGE");
    }

    //保存角色
    public ActionForward saveRole (ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        try {
            Long id = getLongParameter(request, "id");
            SysUser user = this.sysUserService.findUniqueBy(
                    "id", id);
            // role arrives as ids joined by commas, e.g. "3,7", and is stored as ",3,7,".
            // getUserRoleMap strips those outer commas, and an empty selection is stored as an
            // empty string rather than ",,".
            String role = this.getStringParameter(request, "role");
            log.debug("角色字符串是:" + role);
            // 未选任何角色时不保存空的",,"
            user.setRole("".equals(role) ? "" : "," + role + ",");
            this.sysUserService.saveOrUpdate(user);
            result.setSuccess(true);
            result.setInfo("给" + user.getName() + "分配权限成功!");
        } catch (Exception ex) {
            // Any exception from the lookup or the save is only logged at debug level and reported
            // to the client as a failure message.
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("分配权限失败!");
        }

        // The JSON is written straight to the response, and returning null tells Struts that no
        // forward follows.
        JsonUtil.outJson(result, response);
        return null;
    }

    //角色列表
    public ActionForward roleList (ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        Long userId = this.getLongParameter(request, "userId");
        SysUser user = this.sysUserService.findUniqueBy("id",
                                                                  userId);

        List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode> ();

        // An unknown userId gives an empty JSON list rather than an error.
        if (user != null) {
            // map is null when the user has no roles, and then every node stays unchecked.
            Map<Long, Long> map = this.getUserRoleMap(user.getRole());
            List<SysRole> roleList = this.sysRoleService.getAll();

            // There is one leaf node per role in the system, checked when its id is in the user's
            // role string; e.g. ",2,5," checks the nodes with ids 2 and 5.
            for (SysRole role : roleList) {
                ExtTreeNode tree = new ExtTreeNode ();
                tree.setText(role.getName());
                tree.setQtip("编码:" + role.getCode() + ",备注:" +
                             role.getRemark());
                tree.setId(role.getId() + "");

                if (map != null && map.containsKey(role.getId())) {
                    tree.setChecked("true");
                }

                tree.setLeaf(true);

                treeList.add(tree);
            }

        }

        JsonUtil.outJson(treeList, response);
        return null;
    }

    //显示用户信息
    public ActionForward showUser (ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        try {
            Long id = this.getLongParameter(request, "id");
            SysUser user = this.sysUserService.findUniqueBy("id",
                    id);

            // The dates are formatted as yyyy-MM-dd text into string fields of the same entity, so
            // the JSON carries them as text. Only the last login date is checked for null before
            // formatting.
            DataUtil date = new DataUtil ("yyyy-MM-dd");

            if (user.getLastLoginDate() != null) {
                user.setLoginDate(date.getString(user.getLastLoginDate()));
            }

            user.setCreateTime(date.getString(user.getCreateDate()));
            user.setUpdateTime(date.getString(user.getUpdateDate()));
            this.sysUserService.evit(user);
            result.setSuccess(true);
            result.setData(user);
        } catch (Exception ex) {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("获取用户信息失败!");
        }

        JsonUtil.outJson(result, response);
        return null;
    }

    //执行删除操作
    public ActionForward delete (ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        try {
            String ids = getStringParameter(request, "ids");
            int count = 0;

            // 只接受逗号分隔的数字id,防止HQL注入
            if (ids != null && ids.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
                // ids such as "4, 9,12" are placed into the HQL only after they match the
                // digits-and-commas pattern. Any other value leaves count at 0.
                count = this.sysUserService.executeByHql(
                        "delete SysUser r where r.id in (" + ids + ")");
            }

            // count is the number of rows the bulk delete reports. Zero, including the case where
            // the pattern did not match, is reported as a failure.
            if (count > 0) {
                result.setSuccess(true);
                result.setInfo("删除用户信息成功!");
            } else {
                result.setFailure(true);
                result.setInfo("删除用户信息失败!");
            }
        } catch (Exception ex) {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("删除用户信息失败!");
        }

        JsonUtil.outJson(result, response);
        return null;
    }

    //update
    public ActionForward update (ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws
            Exception {
        // Unlike the JSON actions, this method catches nothing, so exceptions propagate to Struts.
        Long id = this.getLongParameter(request, "id");
        Long deptId = this.getLongParameter(request, "deptId");
        SysUser user = this.sysUserService.findUniqueBy("id", id);
        DataUtil date = new DataUtil ("yyyy-MM-dd");

        if (user != null) {
            user.setTrueName(getStringParameter(request, "trueName"));//更新中文名
            user.setEmail(getStringParameter(request, "email"));
            user.setMobile(getStringParameter(request, "mobile"));

            SysDepartment dept = this.sysDepartmentService.findUniqueBy("id",
                    deptId);
            user.setDept(dept);

            // An absent isStart parameter stores "1", and any non-null value stores "0".
            // updateStatus flips the same flag.
            user.setIsStart(this.getStringParameter(request, "isStart") ==
                            null ?
                            "1" : "0");
            user.setNich(getStringParameter(request, "nich"));

            // A missing or blank birthday keeps the stored one. Submitted text is parsed with the
            // yyyy-MM-dd pattern.
            if ((this.getStringParameter(request, "birthday") != null) &&
                !"".equals(this.getStringParameter(request, "birthday"))) {
                user.setBirthday(date.getDate(this.getStringParameter(request,
                        "birthday")));
            }

            // Age is the difference of the year fields only, ignoring month and day; e.g. a
            // birthday of 1990-12-31 gives 20 on any date in 2010. It is recomputed from the
            // stored birthday even when none was submitted.
            if (user.getBirthday() != null) {
                user.setAge( (new Date ()).getYear() -
                            user.getBirthday().getYear());
            }

            user.setQq(getStringParameter(request, "qq"));
            user.setSkype(getStringParameter(request, "skype"));
            user.setStature(getStringParameter(request, "stature"));
            user.setTizhong(getStringParameter(request, "tizhong"));
            user.setSex(getStringParameter(request, "sex"));
            user.setDegree(getStringParameter(request, "degree"));
            user.setAddress(getStringParameter(request, "address"));
            user.setQianming(getStringParameter(request, "qianming"));

            // The form is cast to DynaBean, so the mapping must use a dynamic form that declares
            // topImg; any other form class throws ClassCastException.
            Object imgObj = ( (DynaBean) form).get("topImg");

            if (imgObj instanceof FormFile) {
                FormFile file = (FormFile) imgObj;

                // A file is saved only when a non-empty file name was submitted, so an edit
                // without a new picture keeps the current topImg.
                if ((null != file.getFileName()) &&
                    !"".equals(file.getFileName())) {
                    // Uploads are stored under the web application's real root path, and the path
                    // string SaveFile returns is what topImg records.
                    String serverPath = request.getSession().
                                        getServletContext().
                                        getRealPath("");

                    String filePath = SaveFile.saveUploadFile(file,
                            serverPath, true, request.getSession().getServletContext());

                    user.setTopImg(filePath);
                }
            }

            user.setUpdateDate(new Date ());
            this.sysUserService.saveOrUpdate(user);
        }

        // The success forward is returned even when no user matched id; in that case nothing is
        // saved.
        return mapping.findForward("success");
    }

    //修改密码
    public ActionForward updatePassword (ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request,
                                         HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        try {
            Long id = this.getLongParameter(request, "id");
            SysUser user = this.sysUserService.findUniqueBy("id",
                    id);
            // The new password is stored as a lowercase hexadecimal MD5 digest, the same form that
            // save produces.
            user.setPassword(DigestUtils.md5Hex(this.getStringParameter(
                    request, "newpassword")));
            this.sysUserService.saveOrUpdate(user);
            result.setSuccess(true);
            result.setInfo("更新用户密码成功!");
        } catch (Exception ex) {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("更新用户密码失败!");
        }

        JsonUtil.outJson(result, response);
        return null;
    }

    public ActionForward saveInfo (ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response) throws
            Exception {
        Long id = getLongParameter(request, "id");
        SysUser user = this.sysUserService.findUniqueBy("id", id);

        // An unknown id skips every change and still forwards to success.
        if (user != null) {
            user.setId(id);

            DataUtil date = new DataUtil ("yyyy-MM-dd");

            user.setNich(request.getParameter("nich"));

            if ((this.getStringParameter(request, "birthday") != null) &&
                !"".equals(this.getStringParameter(request, "birthday"))) {
                user.setBirthday(date.getDate(this.getStringParameter(request,
                        "birthday")));
            }

            if (user.getBirthday() != null) {
                user.setAge( (new Date ()).getYear() -
                            user.getBirthday().getYear());
            }

            user.setQq(this.getStringParameter(request, "qq"));
            user.setSkype(this.getStringParameter(request, "skype"));
            user.setStature(this.getStringParameter(request, "stature"));
            user.setTizhong(this.getStringParameter(request, "tizhong"));
            user.setSex(this.getStringParameter(request, "sex"));
            user.setDegree(this.getStringParameter(request, "degree"));
            user.setAddress(this.getStringParameter(request, "address"));
            user.setQianming(this.getStringParameter(request, "qianming"));

            // Here the picture comes from the form property image, not topImg as in update, and
            // only a null file name is skipped.
            Object imgObj = ( (DynaBean) form).get("image");

            if (imgObj instanceof FormFile) {
                FormFile file = (FormFile) imgObj;

                if (null != file.getFileName()) {
                    // Upload errors are logged and swallowed, so the other profile changes are
                    // still saved.
                    try {
                        String serverPath = request.getSession().
                                            getServletContext().
                                            getRealPath("");

                        String filePath = SaveFile.saveUploadFile(file,
                                serverPath, true, request.getSession().getServletContext());

                        user.setTopImg(filePath);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        log.debug(ex);
                    }
                }
            }

            this.sysUserService.saveOrUpdate(user);
        }

        return mapping.findForward("success");
    }

    // 保存用户
    public ActionForward save (ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        try {
            // Form values are copied onto a new entity. The plain password from the form is then
            // replaced by its MD5 hex digest before saving.
            SysUser user = new SysUser ();
            this.bindEntity(form, user);
            user.setCreateDate(new Date ());
            user.setUpdateDate(new Date ());
            user.setPassword(DigestUtils.md5Hex(user.getPassword()));

            Long deptId = getLongParameter(request, "deptId");
            SysDepartment dept = this.sysDepartmentService.
                                 findUniqueBy("id", deptId);
            user.setDept(dept);

            // The default role is found in two steps: the DEFAULTROLE parameter holds a role code,
            // and that role's id is stored as ",id,", the format getUserRoleMap reads. If the
            // parameter or the role is missing, an exception is thrown and the whole save fails.
            SysParameterData sysData = this.sysParameterDataService.findUniqueBy(
                    "code", "DEFAULTROLE");
            user.setRole("," +
                         this.sysRoleService.findUniqueBy("code",
                    sysData.getValue()).getId() + ",");
            // New users start with a fixed picture path. Their style and menu flag come from the
            // DEFAULT_SINK_VIEW and IS_USE_USERMENU parameters.
            user.setTopImg("/images/default.jpg");
            user.setStyle(this.sysParameterDataService.getDataByCode(
                    "DEFAULT_SINK_VIEW").getValue());
            user.setIsUseMenu(this.sysParameterDataService.getDataByCode(
                    "IS_USE_USERMENU").getValue());

            SysUser sysUser = (SysUser) this.sysUserService.saveOrUpdate(
                    user);
            result.setSuccess(true);
            // On success, info carries the new user's id. On any failure it is the literal "no",
            // which the client has to tell apart from an id.
            result.setInfo(sysUser.getId().toString());
        } catch (Exception ex) {
            log.debug(ex);
            ex.printStackTrace();
            result.setFailure(true);
            result.setInfo("no");
        }

        JsonUtil.outJson(result, response);
        return null;
    }

    //更新状态
    public ActionForward updateStatus (ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {
        AjaxResult result = new AjaxResult ();

        Long id = this.getLongParameter(request, "id");
        String status = this.getStringParameter(request, "status");

        // There is no try block here, so a failed lookup or save propagates instead of producing a
        // JSON failure.
        SysUser user = this.sysUserService.findUniqueBy("id", id);

        // status is the current state: "1" becomes "0", and any other value, including a missing
        // one, becomes "1".
        if ("1".equals(status)) {
            user.setIsStart("0");
        } else {
            user.setIsStart("1");
        }

        this.sysUserService.saveOrUpdate(user);

        result.setSuccess(true);
        result.setInfo("更新用户账号状态成功!");

        JsonUtil.outJson(result, response);
        return null;
    }

    // 获取编辑对象
    public ActionForward edit (ActionMapping mapping, ActionForm form,
                               HttpServletRequest req,
                               HttpServletResponse resp) throws Exception {
        Long id = getLongParameter(req, "id");
        SysUser user = this.sysUserService.findUniqueBy("id", id);
        // When no user matches id, a null user is stored in the request.
        saveAttributeToRequest(req, "user", user);

        return mapping.findForward("EDIT");
    }

    // 分页列表
    public ActionForward listPage (ActionMapping mapping, ActionForm form,
                                   HttpServletRequest req,
                                   HttpServletResponse resp) throws Exception {
        // name and deptId go into the filter map even when absent, as null values, and getPageList
        // decides how to treat them.
        Map<String, String> filterMap = new HashMap<String, String> ();

        filterMap.put("name", req.getParameter("name"));
        filterMap.put("deptId", req.getParameter("deptId"));

        // Defaults are 7 rows and page 1. A non-numeric value throws NumberFormatException out of
        // the action.
        int pageSize = req.getParameter("pageSize") == null ? 7
                       : Integer.parseInt(req.getParameter("pageSize"));
        int pageNum = (req.getParameter("pageNum") == null) ? 1
                      : Integer.parseInt(req.getParameter("pageNum"));
        PageList page = this.sysUserService.getPageList(filterMap, pageSize,
                pageNum);

        this.saveAttributeToRequest(req, "page", page);

        String ajax = req.getParameter("ajax");

        if ("true".equals(ajax) && ajax != null) {
            return mapping.findForward(USER_AJAX);
        } else {
            return mapping.findForward(USER_PAGE);
        }
    }

    /**
     * 获取用户角色Map
     */
    public Map<Long, Long> getUserRoleMap (String role) {
        // Parses the comma-wrapped role string into ids, mapping each id to itself so callers can
        // use containsKey; e.g. ",3,7," becomes "3,7" and yields {3=3, 7=7}. Null or empty input
        // returns null, so callers must check for null.
        if (("".equals(role) || (role == null))) {
            return null;
        } else {
            // Dropping the first and last character relies on the string starting and ending with
            // a comma. Any non-numeric piece makes Long.parseLong throw.
            role = role.substring(1, role.length() - 1);

            Map<Long, Long> map = new HashMap<Long, Long> ();

            String[] powers = role.split(",");

            for (String p : powers) {
                map.put(Long.parseLong(p), Long.parseLong(p));
            }

            return map;
        }
    }


    /**
     * Setters through which the services are supplied; the actions use these fields without a null
     * check.
     */
    public void setSysUserService (SysUserService sysUserService) {
        this.sysUserService = sysUserService;
    }


    public void setSysDepartmentService (SysDepartmentService
                                         sysDepartmentService) {
        this.sysDepartmentService = sysDepartmentService;
    }

    public void setSysRoleService (SysRoleService sysRoleService) {
        this.sysRoleService = sysRoleService;
    }


    public void setSysParameterDataService (SysParameterDataService
                                            sysParameterDataService) {
        this.sysParameterDataService = sysParameterDataService;
    }
}
