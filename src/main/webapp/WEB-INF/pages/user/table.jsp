<table border="1"><tr><th>ID</th><th>用户名</th><th>真实姓名</th><th>部门</th><th>角色</th><th>状态</th><th>操作</th></tr>
<c:forEach items="${page.result}" var="u"><tr><td>${u.id}</td><td>${u.name}</td><td>${u.trueName}</td><td>${u.dept.name}</td><td>${u.role}</td>
<td>${u.isStart == '0' ? '启用' : '暂停'}</td><td><a href="user.do?method=edit&id=${u.id}">编辑</a> <a href="user.do?method=showUser&id=${u.id}">详情</a>
<a href="user.do?method=roleList&userId=${u.id}">角色</a> <a href="user.do?method=updateStatus&id=${u.id}&status=${u.isStart}">启用/暂停</a> <a href="user.do?method=delete&ids=${u.id}">删除</a></td></tr></c:forEach>
</table>
<%@ include file="../pager.jspf" %>
