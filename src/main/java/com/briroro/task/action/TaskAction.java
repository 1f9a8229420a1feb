/*
 * Struts actions for the task center. save reads request parameters into a new SysTask, fills its
 * schedule fields according to taskType, and persists it through ISysTaskService. It answers with
 * a JSON AjaxResult. listPage runs a filtered, paged query and forwards to a full page or an AJAX
 * fragment. The service arrives through setSysTaskService and must be set before either action
 * runs.
 */
package com.briroro.task.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.dao.support.PageList;
import com.briroro.task.pojos.SysTask;
import com.briroro.task.service.ISysTaskService;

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
 * 任务中心action
 */
public class TaskAction extends StrutsBaseAction{
	private Log log = LogFactory.getLog(TaskAction.class);
	private ISysTaskService sysTaskService;
	/**
	 * 任务保存
	 */
	public ActionForward save(ActionMapping mapping, ActionForm arg1,HttpServletRequest request, HttpServletResponse response) {
		// Every outcome, exceptions included, is reported through this object. save always returns
		// null after writing it as JSON, so Struts performs no forward.
		AjaxResult result = new AjaxResult();
		try {
			SysTask task = new SysTask();
			String code = this.getStringParameter(request, "code");
			// Codes are kept unique by looking one up first. An existing code skips all parsing
			// and reports failure instead.
			if(this.sysTaskService.findUniqueBy("code", code)==null){
				task.setName(this.getStringParameter(request, "name"));
				task.setCode(code);
				task.setClassPath(this.getStringParameter(request, "classPath"));
				task.setStatus(this.getStringParameter(request, "status"));
				// A missing or non-numeric runDelay makes Long.valueOf throw, which ends in the
				// generic error reply, and nothing is saved.
				task.setRunDelay(Long.valueOf(this.getStringParameter(request, "runDelay")));
				String taskType = this.getStringParameter(request, "taskType");
				task.setTaskType(taskType);
				// taskType 0 gets only a display text; no timeParam is set.
				if("0".equals(taskType)){
					task.setDispTimeParam("即时任务");
				}
				if("1".equals(taskType)){
					// For example, interval=5 and intervalUnit=1 give 每隔5分运行一次. The text uses the
					// raw interval parameter, while the stored interval is parsed on the next
					// line.
					task.setDispTimeParam(new StringBuilder("每隔").append(request.getParameter("interval")).append(getTimeUnit(this.getIntParameter(request, "intervalUnit"))).append("运行一次").toString());
					task.setInterval(this.getLongParameter(request, "interval"));
					task.setIntervalUnit(this.getStringParameter(request, "intervalUnit"));
					// For interval tasks, timeParam holds fixed text rather than a cron
					// expression.
					task.setTimeParam("taskadmin create this server");
				}
				if("2".equals(taskType)){
					Long assignWeek = this.getLongParameter(request, "assignWeek");
					Long assignHour = this.getLongParameter(request, "assignHour");
					Long assignMinute = this.getLongParameter(request, "assignMinute");
					String[] weekArge = new String[]{ " ","日","一","二","三","四","五","六"};
					// Builds a Quartz cron in the order seconds, minutes, hours, day-of-month,
					// month, day-of-week. For example, minute 30, hour 8 and week 2 give 0 30 8 ?
					// * 2, and since Quartz counts Sunday as 1, 2 means Monday.
					String cronExpression = new StringBuilder("0 ").append(assignMinute).append(" ").append(assignHour).append(" ").append("? * ").append(assignWeek).toString();
					task.setTimeParam(cronExpression);
					// The weekday name comes from the separate zhoue parameter, used as an index
					// into weekArge. Slot 0 is blank, so 1 maps to 日 and 7 to 六; a value outside
					// 0–7 throws and falls into the catch.
					task.setDispTimeParam(new StringBuilder("每周").append(weekArge[Integer.parseInt(request.getParameter("zhoue"))]).append("的").append(assignHour).append("时").append(assignMinute).append("分").toString());
					task.setAssignWeek(assignWeek);
					task.setAssignHour(assignHour);
					task.setAssignMinute(assignMinute);
				}
				if("3".equals(taskType)){
					Long assignDay = this.getLongParameter(request, "assignDay");
					Long assignHour = this.getLongParameter(request, "assignHour");
					Long assignMinute = this.getLongParameter(request, "assignMinute");
					// Monthly cron: day 15, hour 2 and minute 0 give 0 0 2 15 * ?, where ? leaves
					// day-of-week unset.
					String cronExpression = new StringBuilder("0 ").append(assignMinute).append(" ").append(assignHour).append(" ").append(assignDay).append(" ").append("* ?").toString();
					task.setTimeParam(cronExpression);
					task.setDispTimeParam(new StringBuilder("每月").append(assignDay).append("号").append("的").append(assignHour).append("时").append(assignMinute).append("分运行一次").toString());
					task.setAssignDay(assignDay);
					task.setAssignHour(assignHour);
					task.setAssignMinute(assignMinute);
				}
				this.sysTaskService.save(task);
				
				result.setSuccess(true);
				result.setInfo("保存任务成功!");
			}else{
				result.setFailure(true);
				result.setInfo(new StringBuilder("code为").append(code).append("的任务已经存在!").toString());
			}
		} catch (Exception ex) {
			result.setFailure(true);
			result.setInfo("保存任务时发生错误!");
			ex.printStackTrace();
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	/**
	 * 任务查询
	 */
	public ActionForward listPage(ActionMapping actionMapping, ActionForm actionForm,HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("name", request.getParameter("name"));
		filterMap.put("code", request.getParameter("code"));
		// pageSize defaults to 7 and pageNum to 1. Non-numeric values throw NumberFormatException
		// out of the action.
		int pageSize = request.getParameter("pageSize") == null ? 7 : Integer.parseInt(request.getParameter("pageSize"));
		int pageNum = request.getParameter("pageNum") == null ? 1 : Integer.parseInt(request.getParameter("pageNum"));
		PageList page = sysTaskService.getPageList(filterMap, pageSize, pageNum);
		this.saveAttributeToRequest(request, "page", page);
        String ajax = request.getParameter("ajax");
        // Only the literal value true selects the AJAX forward; any other value, or no value,
        // renders the full page.
        if ("true".equals(ajax) && ajax != null)
            return actionMapping.findForward("AJAX");
        return actionMapping.findForward("PAGE");
	}

	/**
	 * Maps the intervalUnit code to its display unit: 0 秒, 1 分, 2 时, 3 天, and any other value 未知.
	 */
	private String getTimeUnit(int timeType){
		String unit = "秒";
		switch (timeType) {
			case 0:
				unit = "秒";
				break;
			case 1:
				unit = "分";
				break;
			case 2:
				unit = "时";
				break;
			case 3:
				unit = "天";
				break;
			default:
				unit = "未知";
				break;
		}
		return unit;
	}
	public void setSysTaskService(ISysTaskService sysTaskService) {
		this.sysTaskService = sysTaskService;
	}
}
