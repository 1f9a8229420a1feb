<html><head><title>系统名称</title></head><body>
<p>${errorMsg}</p>
<form action="userMenu.do?method=setSystemName" method="post"><input type="hidden" name="id" value="${data.id}">
系统名称 <input name="name" value="${data.value}"> <input type="submit" value="保存"></form>
</body></html>
