<table border="1"><tr><th>ID</th><th>名称</th><th>状态</th><th>修改时间</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="m"><tr><td>${m.id}</td><td>${m.name}</td><td>${m.isStart == '0' ? '启用' : '停用'}</td><td><fmt:formatDate value="${m.updateDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
<td><a href="systemUserMenu.do?method=updateStatus&id=${m.id}&status=${m.isStart}">启用/停用</a> <a href="systemUserMenu.do?method=delete&ids=${m.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
