<html><head><title>选择用户</title></head><body>
<table border="1"><tr><th></th><th>ID</th><th>用户名</th><th>姓名</th><th>部门</th></tr>
<c:forEach items="${data}" var="u"><tr><td><input type="${checkType == 'radio' ? 'radio' : 'checkbox'}" name="userId" value="${u.id}"></td><td>${u.id}</td><td>${u.name}</td><td>${u.trueName}</td><td>${u.dept.name}</td></tr></c:forEach>
</table>
<form action="components.do"><input type="hidden" name="method" value="list"><select name="type"><option value="0">本部门</option><option value="1">部门</option>
<option value="2">角色</option><option value="3">分组</option><option value="4">在线</option><option value="5">查询</option></select> 部门/角色/分组ID <input name="deptId">
用户名 <input name="userName"> 姓名 <input name="trueName"> 年龄 <input name="start" size="3">-<input name="end" size="3"> 性别 <input name="sex"> 学历 <input name="degree"> <input type="submit" value="查询"></form>
<p><a href="components.do?method=loadDeptTree&node=1">部门树</a> <a href="components.do?method=loadRoleTree">角色树</a> <a href="components.do?method=loadGroupTree&node=root">分组树</a></p>
</body></html>
