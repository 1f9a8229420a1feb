<html><head><title>登录日志</title></head><body>
<h3><b:navigation code="DLRZ"/></h3>
<form action="loginLog.do"><input type="hidden" name="method" value="listPage">
IP <input name="ipAddress" value="${param.ipAddress}"> 用户ID <input name="userId" value="${param.userId}"> 部门ID <input name="deptId" value="${param.deptId}">
从 <input name="startTime" value="${param.startTime}"> 到 <input name="endTime" value="${param.endTime}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<p><a href="loginLog.do?method=deleteAll">清空登录日志</a> <a href="loginLog.do?method=status">登录统计</a></p>
</body></html>
