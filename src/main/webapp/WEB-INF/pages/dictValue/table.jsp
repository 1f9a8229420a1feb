<table border="1"><tr><th>ID</th><th>类型</th><th>名称</th><th>值</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="v"><tr><td>${v.id}</td><td>${v.tid.name}</td><td>${v.name}</td><td>${v.value}</td>
<td><a href="dictValue.do?method=showDictValue&id=${v.id}">详情</a> <a href="dictValue.do?method=delete&ids=${v.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
