<html><head><title>通讯录</title></head><body>
<h3><b:navigation code="TXL"/></h3>
<form action="userLinkMan.do"><input type="hidden" name="method" value="listPage">
用户名 <input name="name" value="${param.name}"> 分组ID <input name="group" value="${param.group}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<p><a href="userLinkMan.do?method=loadTree&node=root">分组</a></p>
<form action="userLinkMan.do?method=saveGroup" method="post">新增分组: 名称 <input name="group_name"> 上级分组ID <input name="edit_group_id"> <input type="submit" value="保存"></form>
<form action="userLinkMan.do?method=updateGroup" method="post">修改分组: ID <input name="edit_group_id"> 上级ID(0无) <input name="edit_group_pid" value="0"> 名称 <input name="edit_group_name"> <input type="submit" value="保存"></form>
<form action="userLinkMan.do?method=moveGroup" method="post">移动分组: ID <input name="id"> 上级ID <input name="pid"> <input type="submit" value="移动"></form>
<form action="userLinkMan.do"><select name="method"><option value="groupInfo">查看分组</option><option value="deleteGroup">删除分组</option></select> ID <input name="id"> <input type="submit" value="确定"></form>
</body></html>
