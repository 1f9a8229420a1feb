<html><head><title>操作日志</title></head><body>
<h3><b:navigation code="CZRZ"/></h3>
<form action="log.do"><input type="hidden" name="method" value="listPage">
权限 <input name="power" value="${param.power}"> 用户 <input name="user" value="${param.user}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<p><a href="log.do?method=deleteAll">清空操作日志</a></p>
</body></html>
