<html><head><title>登录统计</title></head><body>
<h3><b:navigation code="DLTJ"/></h3>
<form action="loginLog.do"><input type="hidden" name="method" value="status">
<select name="statusType"><option value="dept">按部门</option><option value="user" ${statusType == 'user' ? 'selected' : ''}>按本部门用户</option></select>
<select name="dateType"><option value="month">月</option><option value="year">年</option><option value="day">日</option></select>
从 <input name="startTime" value="${param.startTime}"> 到 <input name="endTime" value="${param.endTime}"> 部门ID <input name="deptId" value="${param.deptId}"> <input type="submit" value="统计"></form>
<%@ include file="statusTable.jsp" %>
</body></html>
