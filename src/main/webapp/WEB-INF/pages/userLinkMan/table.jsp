<table border="1"><tr><th>ID</th><th>联系人</th><th>用户</th><th>分组</th></tr>
<c:forEach items="${page.result}" var="l"><tr><td>${l.id}</td><td>${l.name}</td><td>${l.user.name}</td><td>${l.group.name}</td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
