<table border="1"><tr><th>ID</th><th>名称</th><th>编码</th><th>类</th><th>类型</th><th>运行时间</th><th>状态</th></tr>
<c:forEach items="${page.result}" var="t"><tr><td>${t.id}</td><td>${t.name}</td><td>${t.code}</td><td>${t.classPath}</td><td>${t.taskType}</td><td>${t.dispTimeParam}</td><td>${t.status}</td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
