<c:set var="u" value="${sessionScope.userSession}"/>
<html><head><title>个人资料</title></head><body>
<h3>个人资料: ${u.name}</h3>
<c:if test="${not empty u.topImg}"><img src="${pageContext.request.contextPath}${u.topImg}" height="60"></c:if>
<form action="login.do?method=update" method="post" enctype="multipart/form-data">
真实姓名 <input name="trueName" value="${u.trueName}"> 昵称 <input name="nich" value="${u.nich}"><br>
邮箱 <input name="email" value="${u.email}"> 手机 <input name="mobile" value="${u.mobile}"><br>
部门ID <input name="deptId" value="${u.dept.id}"> (部门: ${u.dept.name}) 启用 <input type="checkbox" name="isStart" value="0" ${u.isStart == '0' ? 'checked' : ''}><br>
生日 <input name="birthday" value="<fmt:formatDate value="${u.birthday}" pattern="yyyy-MM-dd"/>"> 性别 <input name="sex" value="${u.sex}"> 学历 <input name="degree" value="${u.degree}"><br>
QQ <input name="qq" value="${u.qq}"> Skype <input name="skype" value="${u.skype}"> 身高 <input name="stature" value="${u.stature}"> 体重 <input name="tizhong" value="${u.tizhong}"><br>
地址 <input name="address" value="${u.address}"> 签名 <input name="qianming" value="${u.qianming}"><br>
头像 <input type="file" name="topImg"> <input type="submit" value="保存">
</form>
<p><a href="login.do?method=checkAccount&name=${u.name}">检查账号</a> <a href="login.do?method=loadDept&prefix=">部门</a> <a href="login.do?method=loadUser&prefix=">用户</a></p>
</body></html>
