<table border="1"><tr><th>ID</th><th>用户</th><th>IP</th><th>部门ID</th><th>登录次数</th><th>时间</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="l"><tr><td>${l.id}</td><td>${l.user.name}</td><td>${l.ipAddress}</td><td>${l.deptId}</td><td>${l.loginCount}</td>
<td><fmt:formatDate value="${l.createDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td><a href="loginLog.do?method=delete&ids=${l.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
