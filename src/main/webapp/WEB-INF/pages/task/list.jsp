<html><head><title>任务列表</title></head><body>
<h3><b:navigation code="RWLB"/></h3>
<form action="task.do"><input type="hidden" name="method" value="listPage">
名称 <input name="name" value="${param.name}"> 编码 <input name="code" value="${param.code}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<form action="task.do?method=save" method="post">新增: 名称 <input name="name"> 编码 <input name="code"> 类 <input name="classPath" value="com.briroro.task.job.TestJob">
状态 <input name="status" value="A" size="2"> 延迟 <input name="runDelay" value="0" size="4"><br>类型 <select name="taskType"><option value="0">即时</option><option value="1">间隔</option><option value="2">每周</option><option value="3">每月</option></select>
间隔 <input name="interval" size="4"> 单位(0秒1分2时3天) <input name="intervalUnit" size="2"> 星期(1-7) <input name="assignWeek" size="2"> <input type="hidden" name="zhoue" value="1">
日 <input name="assignDay" size="2"> 时 <input name="assignHour" size="2"> 分 <input name="assignMinute" size="2"> <input type="submit" value="保存"></form>
</body></html>
