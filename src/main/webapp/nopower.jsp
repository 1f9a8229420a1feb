<html><head><title>没有权限</title></head><body>
<p>您没有访问该功能的权限!</p>
<p><a href="login.jsp">重新登录</a></p>
</body></html>
