<html><head><title>用户信息</title></head><body>
<p>导出时间: <fmt:formatDate value="${date}" pattern="yyyy-MM-dd HH:mm:ss"/></p>
<table border="1"><tr><th>ID</th><th>用户名</th><th>真实姓名</th><th>部门</th><th>邮箱</th><th>手机</th><th>登录次数</th></tr>
<c:forEach items="${data}" var="u"><tr><td>${u.id}</td><td>${u.name}</td><td>${u.trueName}</td><td>${u.dept.name}</td><td>${u.email}</td><td>${u.mobile}</td><td>${u.loginCount}</td></tr></c:forEach>
</table>
</body></html>
