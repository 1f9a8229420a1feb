<html><head><title>角色管理</title></head><body>
<h3><b:navigation code="JSGL"/></h3>
<form action="role.do"><input type="hidden" name="method" value="listPage">
名称 <input name="name" value="${param.name}"> 编码 <input name="code" value="${param.code}"> 备注 <input name="remark" value="${param.remark}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<form action="role.do?method=save" method="post">新增: 名称 <input name="name"> 编码 <input name="code"> 备注 <input name="remark"> <input type="submit" value="保存"></form>
<form action="role.do?method=update" method="post">修改: ID <input name="id"> 名称 <input name="name"> 编码 <input name="code"> 备注 <input name="remark"> <input type="submit" value="保存"></form>
<form action="role.do?method=savePower" method="post">分配权限: 角色ID <input name="id"> 权限ID(逗号分隔) <input name="power"> <input type="submit" value="保存"></form>
</body></html>
