<table border="1"><tr><th>ID</th><th>编码</th><th>名称</th><th>值</th><th>备注</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="d"><tr><td>${d.id}</td><td>${d.code}</td><td>${d.name}</td><td>${d.value}</td><td>${d.remark}</td>
<td><a href="parameterData.do?method=showSysData&id=${d.id}">详情</a> <a href="parameterData.do?method=delete&ids=${d.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
