<table border="1"><tr><th>ID</th><th>权限</th><th>地址</th><th>用户</th><th>时间</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="l"><tr><td>${l.id}</td><td>${l.power.name}</td><td>${l.power.url}</td><td>${l.user.name}</td>
<td><fmt:formatDate value="${l.createDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td><a href="log.do?method=delete&ids=${l.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
