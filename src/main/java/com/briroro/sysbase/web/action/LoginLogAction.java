/*
 * Serves the login-log screens as a Struts dispatch action. status reads a page of aggregated
 * login-count rows from the login log service and replaces each Object[] row with a PublicBean,
 * resolving names through the department and user services. It then stores the page and a summary
 * message as request attributes. listPage returns a filtered page of raw log entries. delete and
 * deleteAll run HQL deletes and write an AjaxResult straight to the response as JSON. The three
 * services are injected through setters and must be set before any action method runs.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.components.PublicBean;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysLoginLogService;
import com.briroro.sysbase.service.SysUserService;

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
import org.springframework.util.StringUtils;

public class LoginLogAction extends StrutsBaseAction {
  private Log log = LogFactory.getLog(LoginLogAction.class);

  /**
   * Forward names that listPage chooses between, depending on the ajax request parameter.
   */
  private static final String LOGINLOG_AJAX = "AJAX";

  private static final String LOGINLOG_PAGE = "PAGE";

  private SysLoginLogService sysLoginLogService;

  private SysDepartmentService sysDepartmentService;

  private SysUserService sysUserService;

  /**
   * Builds login statistics grouped by department (statusType "dept", the default) or by user
   * within the logged-in user's department. dateType defaults to "month", pageSize to 20 and
   * pageNum to 1. A non-numeric paging value or any lookup failure is caught and rethrown wrapped
   * with a user-facing message.
   */
  public ActionForward status(ActionMapping mapping,
                              ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response)
      throws Exception {
    try {
      Map<String, String> filterMap = new HashMap<String, String>();
      filterMap.put("dateType", getStringParameter(request, "dateType") == null ? "month" : getStringParameter(
          request, "dateType"));
      filterMap.put("startTime", request.getParameter("startTime"));
      filterMap.put("endTime", request.getParameter("endTime"));
      filterMap.put("deptId", request.getParameter("deptId"));
      int pageSize = request.getParameter("pageSize") == null ? 20 : Integer.parseInt(request
          .getParameter("pageSize"));
      int pageNum = request.getParameter("pageNum") == null ? 1 : Integer.parseInt(request
          .getParameter("pageNum"));
      String statusType = getStringParameter(request, "statusType") == null ? "dept"
          : getStringParameter(request, "statusType");
      // Saved so the view can tell which of the two row shapes the page holds.
      saveAttributeToRequest(request, "statusType", statusType);
      if ("dept".equals(statusType)) {
        // In this branch each row is read as [0] department id and [1] login count.
        PageList page = this.sysLoginLogService.findStatusListByDept(filterMap, pageSize, pageNum);
        List<Object[]> logList = (List<Object[]>) page.getResult();
        List<PublicBean> beanList = new ArrayList<PublicBean>();
        int count = 0;
        // Sums the per-department counts for the message; for example, rows (3, 5) and (7, 2) give
        // two beans and a count of 7.
        for (Object[] loginLog : logList) {
          PublicBean bean = new PublicBean();
          Long id = Long.valueOf(loginLog[0].toString());
          // Issues one department lookup per row on the current page.
          bean.setName(this.sysDepartmentService.get(id).getName());
          int loginCount = Integer.parseInt(loginLog[1].toString());
          bean.setCount(loginCount);
          beanList.add(bean);
          count += loginCount;
        }
        String msg = "";
        // The supplied dates appear in the message only when both have text; otherwise the message
        // uses the current-month wording.
        if (StringUtils.hasText(request.getParameter("startTime"))
            && StringUtils.hasText(request.getParameter("endTime"))) {
          msg = request.getParameter("startTime") + "至" + request.getParameter("endTime")
              + " 共登录" + count + "次,以下是各部门登录情况的详细信息:";
        } else {
          msg = "本月共登录" + count + "次,以下是各部门登录情况的详细信息:";
        }
        saveAttributeToRequest(request, "msg", msg);
        // Swaps the raw rows for beans after summing, so the view gets PublicBean rows while the
        // page keeps the paging data from the service.
        page.setResult(beanList);
        saveAttributeToRequest(request, "page", page);
      } else {
        // The user branch is always limited to the logged-in user's own department id.
        Long dpId = getLoginUser(request).getDept().getId();
        String deptName = getLoginUser(request).getDept().getName();
        PageList page = this.sysLoginLogService.findStatusListByUser(filterMap, pageSize, pageNum,
            dpId);
        List<Object[]> logList = (List<Object[]>) page.getResult();
        List<PublicBean> beanList = new ArrayList<PublicBean>();
        int count = 0;
        for (Object[] loginLog : logList) {
          PublicBean bean = new PublicBean();
          // loginLog[2] 部门id
          // loginLog[4] 登录次数
          // loginLog[5] 用户id
          // loginLog[6] 共登录次数
          Long userId = Long.valueOf(loginLog[5].toString());
          bean.setName(this.sysUserService.get(userId).getTrueName());
          Long deptId = Long.valueOf(loginLog[2].toString());
          bean.setDept(this.sysDepartmentService.get(deptId).getName());
          int loginCount = Integer.parseInt(loginLog[4].toString());
          // The total (index 6) feeds the summary count, while index 4 is only shown per row; for
          // example, totals 10 and 4 give a count of 14.
          int totalCount = Integer.parseInt(loginLog[6].toString());
          bean.setLoginCount(loginCount);
		  bean.setCount(totalCount);

          beanList.add(bean);
          count += totalCount;
        }
        String msg = "";
        if (StringUtils.hasText(request.getParameter("startTime"))
            && StringUtils.hasText(request.getParameter("endTime"))) {
          msg = request.getParameter("startTime") + "至" + request.getParameter("endTime")
              + " 共登录" + count + "次," + "以下是" + deptName + "部门下登录情况的详细信息:";
        } else {
          msg = "本月共登录" + count + "次," + "以下是" + deptName + "部门下登录情况的详细信息:";
        }
        saveAttributeToRequest(request, "msg", msg);
        page.setResult(beanList);
        saveAttributeToRequest(request, "page", page);
      }
    } catch (Exception ex) {
      // Once this is thrown, neither forward below is reached.
      log.debug(ex);
      throw new Exception("检索数据库时发生异常,请您稍后再试!", ex);
    }
    // ajax=true selects the STATUS_AJAX forward; any other value, or none, selects STATUS_PAGE.
    String ajax = request.getParameter("ajax");
    if ("true".equals(ajax) && ajax != null) {
      return mapping.findForward("STATUS_AJAX");
    }
    return mapping.findForward("STATUS_PAGE");
  }

  /**
   * Deletes the log rows listed in the ids parameter and writes the outcome as JSON, returning
   * null because the response is already written. Zero matched rows, invalid ids or any exception
   * all produce the same failure info.
   */
  public ActionForward delete(ActionMapping mapping,
                              ActionForm form,
                              HttpServletRequest request,
                              HttpServletResponse response) {
    AjaxResult result = new AjaxResult();
    try {
      String ids = getStringParameter(request, "ids");
      // only a comma-separated list of numeric ids may reach the HQL statement
      if (ids == null || !ids.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*")) {
        throw new IllegalArgumentException("invalid ids: " + ids);
      }
      // executeByHql returns the number of affected rows, and that number drives the
      // success/failure choice below.
      int count = this.sysLoginLogService.executeByHql("delete SysLoginLog l where l.id in ("
          + ids + ")");
      log.debug("删除" + count + "条数据.");
      if (count > 0) {
        result.setSuccess(true);
        result.setInfo("删除登录日志信息成功!");
      } else {
        result.setFailure(true);
        result.setInfo("删除登录日志信息失败!");
      }
    } catch (Exception ex) {
      log.debug(ex);
      result.setFailure(true);
      result.setInfo("删除登录日志信息失败!");
    }
    JsonUtil.outJson(result, response);
    return null;
  }

  /**
   * Removes every SysLoginLog row. It reports success whenever no exception occurs, even if the
   * count is 0 because the table was already empty.
   */
  public ActionForward deleteAll(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
    AjaxResult result = new AjaxResult();
    try {
      int count = this.sysLoginLogService.executeByHql("delete SysLoginLog");
      log.debug("删除" + count + "条数据.");
      result.setSuccess(true);
      result.setInfo("清空登录日志信息成功!");
    } catch (Exception ex) {
      log.debug(ex);
      result.setFailure(true);
      result.setInfo("清空登录日志信息失败!");
    }
    JsonUtil.outJson(result, response);
    return null;
  }

  /**
   * Pages raw log entries by IP, user, department and time range, passing absent filters on as
   * null values. Paging defaults to 15 rows on page 1. A non-numeric paging parameter is not
   * caught here.
   */
  public ActionForward listPage(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) {
    Map<String, String> filterMap = new HashMap<String, String>();
    filterMap.put("ipAddress", request.getParameter("ipAddress"));
    filterMap.put("userId", request.getParameter("userId"));
    filterMap.put("deptId", request.getParameter("deptId"));
    filterMap.put("startTime", request.getParameter("startTime"));
    filterMap.put("endTime", request.getParameter("endTime"));
    int pageSize = request.getParameter("pageSize") == null ? 15 : Integer.parseInt(request
        .getParameter("pageSize"));
    int pageNum = request.getParameter("pageNum") == null ? 1 : Integer.parseInt(request
        .getParameter("pageNum"));
    PageList page = this.sysLoginLogService.getPageList(filterMap, pageSize, pageNum);
    saveAttributeToRequest(request, "page", page);
    // Echoes the tid parameter back to the view unchanged.
    saveAttributeToRequest(request, "tid", getStringParameter(request, "tid"));
    String ajax = request.getParameter("ajax");
    if ("true".equals(ajax) && ajax != null) {
      return mapping.findForward(LOGINLOG_AJAX);
    }
    return mapping.findForward(LOGINLOG_PAGE);
  }

  public void setSysLoginLogService(SysLoginLogService sysLoginLogService) {
    this.sysLoginLogService = sysLoginLogService;
  }

  public void setSysDepartmentService(SysDepartmentService sysDepartmentService) {
    this.sysDepartmentService = sysDepartmentService;
  }

  public void setSysUserService(SysUserService sysUserService) {
    this.sysUserService = sysUserService;
  }

}
