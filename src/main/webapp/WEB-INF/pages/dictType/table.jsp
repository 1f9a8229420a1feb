<table border="1"><tr><th>ID</th><th>编码</th><th>名称</th><th>备注</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="t"><tr><td>${t.id}</td><td>${t.code}</td><td>${t.name}</td><td>${t.remark}</td>
<td><a href="dictValue.do?method=listPage&tid=${t.id}">字典值</a> <a href="dictType.do?method=showDictType&id=${t.id}">详情</a> <a href="dictType.do?method=delete&ids=${t.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
