<b:sysParameter code="SYSTEMNAME" var="sysName" defaultVlaue="后台管理系统"/>
<html><head><title>${sysName}</title></head><body>
<h2>${sysName}</h2>
<p>${errorMsg}</p>
<form action="login.do?method=login" method="post">
用户名 <input name="name"> 密码 <input type="password" name="password"> <input type="submit" value="登录">
</form>
</body></html>
