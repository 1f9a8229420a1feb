<html><head><title>系统菜单</title></head><body>
<h3><b:navigation code="XTCD"/></h3>
<form action="systemUserMenu.do"><input type="hidden" name="method" value="listPage">
名称 <input name="name" value="${param.name}"> 状态 <input name="isStart" value="${param.isStart}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<form action="systemUserMenu.do?method=saveMenu" method="post">新增: 名称 <input name="name"> 状态(0启用) <input name="isStart" value="1"> <input type="submit" value="保存"></form>
<form action="systemUserMenu.do?method=updateMenu" method="post">修改: ID <input name="id"> 名称 <input name="name"> 状态 <input name="isStart"> <input type="submit" value="保存"></form>
<p><a href="systemUserMenu.do?method=systemModel&node=1">功能模块</a></p>
</body></html>
