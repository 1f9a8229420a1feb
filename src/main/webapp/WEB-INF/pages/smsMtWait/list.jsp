<html><head><title>待发短信</title></head><body>
<h3><b:navigation code="DXLB"/></h3>
<table border="1"><tr><th>短信ID</th><th>手机</th><th>内容</th><th>发送人</th><th>发送时间</th><th>状态</th></tr>
<c:forEach items="${data}" var="s"><tr><td>${s.smsId}</td><td>${s.mobile}</td><td>${s.content}</td><td>${s.username}</td><td><fmt:formatDate value="${s.mtTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td>${s.rptDesc}</td></tr></c:forEach>
</table>
</body></html>
