<p>${msg}</p>
<table border="1"><tr><th>名称</th><c:if test="${statusType == 'user'}"><th>部门</th><th>登录次数</th></c:if><th>次数</th></tr>
<c:forEach items="${page.result}" var="s"><tr><td>${s.name}</td><c:if test="${statusType == 'user'}"><td>${s.dept}</td><td>${s.loginCount}</td></c:if><td>${s.count}</td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
