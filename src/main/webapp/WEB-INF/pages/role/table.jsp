<table border="1"><tr><th>ID</th><th>名称</th><th>编码</th><th>备注</th><th>权限</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="r"><tr><td>${r.id}</td><td>${r.name}</td><td>${r.code}</td><td>${r.remark}</td><td>${r.power}</td>
<td><a href="role.do?method=showRole&id=${r.id}">详情</a> <a href="role.do?method=loadTree&id=${r.id}&node=1">权限树</a> <a href="role.do?method=delete&ids=${r.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
