<html><head><title>用户管理</title></head><body>
<h3><b:navigation code="YHGL"/></h3>
<form action="user.do"><input type="hidden" name="method" value="listPage">
用户名 <input name="name" value="${param.name}"> 部门ID <input name="deptId" value="${param.deptId}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<p><a href="user.do?method=expUserInfo">导出用户</a></p>
<form action="user.do?method=save" method="post">新增: 用户名 <input name="name"> 密码 <input name="password">
真实姓名 <input name="trueName"> 部门ID <input name="deptId"> <input type="hidden" name="isStart" value="0"> <input type="submit" value="保存"></form>
<form action="user.do?method=saveRole" method="post">分配角色: 用户ID <input name="id"> 角色ID(逗号分隔) <input name="role"> <input type="submit" value="保存"></form>
<form action="user.do?method=updatePassword" method="post">修改密码: 用户ID <input name="id"> 新密码 <input name="newpassword"> <input type="submit" value="保存"></form>
</body></html>
