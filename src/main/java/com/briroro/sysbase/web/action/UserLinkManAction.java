/*
 * Handles a logged-in user's contact groups, which form a tree through parent ids, and pages that
 * user's contacts. Each call reads the current SysUser from the session attribute userSession.
 * Delete, update, info and move first pass the group id through getUserGroup, which throws unless
 * the group exists and belongs to that user, so the surrounding catch turns another user's group
 * into a failure result. Group actions answer with an AjaxResult or an ExtTreeNode list as JSON
 * and return null, while listPage returns a named forward.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.components.SQL;
import com.briroro.sysbase.pojos.LinkmanGroup;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.LinkmanGroupService;
import com.briroro.sysbase.service.UserLinkManService;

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

/**
 * 用户通讯录Action
 */
public class UserLinkManAction extends StrutsBaseAction {
    /**
     * Forward names chosen by listPage from the ajax parameter.
     */
    public static final String LINK_AJAX = "ajax";
    public static final String LINK_PAGE = "page";



    private Log log = LogFactory.getLog(UserLinkManAction.class);
    private UserLinkManService userLinkManService;
    private LinkmanGroupService linkmanGroupService;

    // 删除联系人分组
    public ActionForward deleteGroup(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
    {
        AjaxResult result = new AjaxResult();

        try
        {
            Long id = this.getLongParameter(request, "id");

            // The ownership check must run before removeById; if it throws, nothing is removed and
            // a failure is returned.
            getUserGroup(request, id);
            this.linkmanGroupService.removeById(id);

            result.setSuccess(true);

        }
        catch (Exception ex)
        {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("删除分组信息失败!");
        }

        JsonUtil.outJson(result, response);
        return null;
    }


    // 增加联系人分组
    public ActionForward saveGroup(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response)
    {
        SysUser user = (SysUser) request.getSession().getAttribute(
            "userSession");

        AjaxResult result = new AjaxResult();

        try
        {
            // Here edit_group_id is the parent of the new group. Without it, pid is null and the
            // group is created at the top level.
            Long pid = ((request.getParameter("edit_group_id") == null) ? null :
                        this.getLongParameter(request, "edit_group_id"));
            String name = this.getStringParameter(request, "group_name");

            LinkmanGroup group = new LinkmanGroup();
            group.setName(name);
            group.setPid(pid);
            // The owner always comes from the session. A missing session user throws
            // NullPointerException, which the catch reports as a failure.
            group.setUserId(user.getId());

            this.linkmanGroupService.saveOrUpdate(group);
            result.setSuccess(true);

        }
        catch (Exception ex)
        {
            result.setFailure(true);
            result.setInfo("新增通讯录分组失败!");
            log.debug(ex);
        }

        JsonUtil.outJson(result, response);
        return null;
    }


    // 更新联系人分组
    public ActionForward updateGroup(ActionMapping mapping, ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response)
    {
        SysUser user = (SysUser) request.getSession().getAttribute(
            "userSession");
        AjaxResult result = new AjaxResult();

        try
        {
            // A missing edit_group_id leaves id null, so no ownership check runs and saveOrUpdate
            // receives a group without an id.
            Long id = ((request.getParameter("edit_group_id") == null) ? null
                : this.getLongParameter(request, "edit_group_id"));
            // A parent id of 0 means the top level and is stored as null; e.g. edit_group_pid=0
            // gives pid null, and 12 gives 12.
            Long pid = (this.getLongParameter(request, "edit_group_pid").longValue() == 0L) ?
                        null : this.getLongParameter(request, "edit_group_pid");
            String name = this.getStringParameter(request, "edit_group_name");

            log.debug("id=" + id + "pid=" + pid + "name=" + name);
            if (id != null)
            {
                getUserGroup(request, id);
            }

            // The group is built from the request values and the session owner alone, not loaded
            // from storage first.
            LinkmanGroup group = new LinkmanGroup();
            group.setId(id);
            group.setName(name);
            group.setPid(pid);
            group.setUserId(user.getId());

            this.linkmanGroupService.saveOrUpdate(group);
            result.setSuccess(true);

        }
        catch (Exception ex)
        {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("修改通讯录分组信息失败!");
        }

        JsonUtil.outJson(result, response);
        return null;

    }


    // 获取联系人组的信息
    public ActionForward groupInfo(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request,
                                   HttpServletResponse response)
    {
        AjaxResult result = new AjaxResult();
        try
        {
            Long id = this.getLongParameter(request, "id");

            // The group is returned only after the ownership check; another user's group goes to
            // the catch and is reported as an exception.
            LinkmanGroup group = getUserGroup(request, id);

            result.setData(group);
            result.setSuccess(true);

        }
        catch (Exception ex)
        {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("获取数据时发生异常!");
        }
        JsonUtil.outJson(result, response);
        return null;
    }


    // 移动联系人分组
    public ActionForward moveGroup(ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
    {
        AjaxResult result = new AjaxResult();
        try
        {
            Long id = this.getLongParameter(request, "id");
            Long pid = null;

            // An empty pid means the top level and is passed on as null.
            if (!"".equals(this.getStringParameter(request, "pid")))
            {
                pid = this.getLongParameter(request, "pid");
            }

            getUserGroup(request, id);
            // The new parent id is passed before the group id to MOVE_GROUP_SQL.
            this.linkmanGroupService.executeBySql(
                SQL.MOVE_GROUP_SQL, pid, id);

            result.setSuccess(true);

        }
        catch (Exception ex)
        {
            log.debug(ex);
            result.setFailure(true);
            result.setInfo("移动通讯录分组失败!");
        }

        JsonUtil.outJson(result, response);
        return null;
    }


    public ActionForward loadTree(ActionMapping mapping, ActionForm form,
                             HttpServletRequest request,
                             HttpServletResponse response) {
        SysUser user = (SysUser)request.getSession().getAttribute("userSession");

        try{
            Long pid = null;
            // A node value of root asks for top-level groups, which have a null parent. Any other
            // value is parsed as the parent group's id.
            if ( !"root".equals(getStringParameter(request, "node")))
            {
                pid = getLongParameter(request, "node");
            }

            List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();

            // Only one level is loaded per request: the session user's groups directly under that
            // parent.
            List<LinkmanGroup> groupList =
                this.linkmanGroupService.getLinkmanGroup(user.getId(), pid);

            log.debug("工获取到数据:"+groupList.size());

            for (LinkmanGroup group : groupList)
            {
                ExtTreeNode tree = new ExtTreeNode();

                tree.setText(group.getName());
                tree.setId(group.getId() + "");
                tree.setQtip("当前分组:" + group.getName());

                treeList.add(tree);
            }

            JsonUtil.outJson(treeList, response);
        }
        catch(Exception ex)
        {
            // Errors are only logged, which leaves the response body empty instead of sending
            // JSON.
            log.debug(ex);
        }

        return null;
    }


    // 获取所有的记录
    public ActionForward listPage(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response)
    {
        SysUser user = (SysUser) request.getSession().getAttribute(
            "userSession");

        // Without a session user, the request goes to the login forward.
        if (user != null) {
                Map<String,String> filterMap = new HashMap<String,String>();

                filterMap.put("name", request.getParameter("name"));
                // userId comes from the session rather than the request, which restricts the
                // filter to the current user.
                filterMap.put("userId", user.getId()+"");
                filterMap.put("group", request.getParameter("group"));

                // Defaults are 20 rows and page 1. Non-numeric values throw NumberFormatException.
                int pageSize = request.getParameter("pageSize") == null ? 20 :
                    Integer.parseInt(request.getParameter("pageSize"));

                int pageNum = request.getParameter("pageNum") == null ? 1 :
                    Integer.parseInt(request.getParameter("pageNum"));
                PageList page = this.userLinkManService.getPageList(filterMap, pageSize, pageNum);

                this.saveAttributeToRequest(request, "page", page);
                String ajax = request.getParameter("ajax");

                if ("true".equals(ajax) && ajax != null) {
                    return mapping.findForward(LINK_AJAX);
                } else {
                    return mapping.findForward(LINK_PAGE);
                }

        } else {
            return mapping.findForward("login");
        }
    }


    // 取当前用户自己的分组, 不是自己的分组时抛出异常
    private LinkmanGroup getUserGroup(HttpServletRequest request, Long id)
    {
        SysUser user = (SysUser) request.getSession().getAttribute(
            "userSession");
        LinkmanGroup group =
            this.linkmanGroupService.findUniqueBy("id", id);

        // Missing groups and groups owned by another user fail the same way, with
        // IllegalArgumentException. A missing session user throws NullPointerException here
        // instead.
        if (group == null || !user.getId().equals(group.getUserId()))
        {
            throw new IllegalArgumentException("分组不存在:" + id);
        }
        return group;
    }


    /**
     * Setters that supply the two services these actions use.
     */
    public void setUserLinkManService(UserLinkManService userLinkManService) {
        this.userLinkManService = userLinkManService;
    }


    public void setLinkmanGroupService(
        LinkmanGroupService linkmanGroupService) {
        this.linkmanGroupService = linkmanGroupService;
    }
}
