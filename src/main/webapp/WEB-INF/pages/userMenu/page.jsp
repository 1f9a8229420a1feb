<html><head><title>个性化设置</title></head><body>
<h3><b:navigation code="GXHSZ"/></h3>
<p>${errorMsg}</p>
<form action="userMenu.do"><input type="hidden" name="method" value="listPage">功能名称 <input name="name" value="${name}"> <input type="submit" value="查询"></form>
<table border="1"><tr><th>ID</th><th>功能</th><th>菜单</th></tr>
<c:forEach items="${data}" var="p"><tr><td>${p.id}</td><td>${p.name}</td><td><a href="userMenu.do?method=systemModel&pid=${p.id}">系统菜单树</a>
<a href="userMenu.do?method=userModel&pid=${p.id}">个人菜单树</a> <a href="userMenu.do?method=loadSystemMenu&node=${p.id}">系统菜单</a> <a href="userMenu.do?method=loadUserMenu&menuId=${p.id}&node=root">个人菜单</a></td></tr></c:forEach>
</table>
<form action="userMenu.do?method=updateMenu" method="post">添加个人菜单: 功能ID <input name="menuId"> 权限ID <input name="id"> 上级菜单ID <input name="pid" value="root"> 顺序 <input name="index" value="0"> <input type="submit" value="添加"></form>
<form action="userMenu.do?method=deleteMenu" method="post">删除个人菜单: 菜单ID <input name="id"> <input type="submit" value="删除"></form>
<p><a href="userMenu.do?method=deleteMenuConfig">删除全部个人菜单</a> <a href="userMenu.do?method=systemName">系统名称</a></p>
<form action="userMenu.do?method=updateMenuStatus" method="post"><b:userSession property="isUseMenu" var="useMenu"/>
个人菜单: ${useMenu == '0' ? '使用中' : '未使用'} <input type="hidden" name="status" value="${useMenu}"> <input type="submit" value="切换"></form>
<form action="userMenu.do?method=setSystemFace" method="post">皮肤 <input name="sink" value="default"> <input type="submit" value="保存"></form>
<form action="userMenu.do?method=updateLogo" method="post" enctype="multipart/form-data">系统Logo <input type="file" name="logo"> <input type="submit" value="上传"></form>
</body></html>
