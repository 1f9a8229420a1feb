<html><head><title>个性化设置</title></head><body>
<h3><b:navigation code="GXHSZ"/></h3>
<p>${errorMsg}</p>
<table border="1"><tr><th>ID</th><th>功能</th><th>菜单</th></tr>
<c:forEach items="${menu}" var="p"><tr><td>${p.id}</td><td>${p.name}</td><td><a href="userMenu.do?method=systemModel&pid=${p.id}">系统菜单树</a> <a href="userMenu.do?method=userModel&pid=${p.id}">个人菜单树</a></td></tr></c:forEach>
</table>
<form action="userMenu.do?method=addMenu" method="post">加入个人菜单: 功能ID <input name="gnId" value="${modelId}"> 系统菜单ID <input name="id"> 上级ID <input name="pid"> <input type="submit" value="添加"></form>
<p><a href="userMenu.do?method=listPage">菜单设置</a></p>
</body></html>
