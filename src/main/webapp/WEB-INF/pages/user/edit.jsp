<html><head><title>编辑用户</title></head><body>
<h3>编辑用户: ${user.name}</h3>
<form action="user.do?method=update" method="post" enctype="multipart/form-data"><input type="hidden" name="id" value="${user.id}">
真实姓名 <input name="trueName" value="${user.trueName}"> 昵称 <input name="nich" value="${user.nich}"><br>
邮箱 <input name="email" value="${user.email}"> 手机 <input name="mobile" value="${user.mobile}"><br>
部门ID <input name="deptId" value="${user.dept.id}"> 启用 <input type="checkbox" name="isStart" value="0" ${user.isStart == '0' ? 'checked' : ''}><br>
生日 <input name="birthday" value="<fmt:formatDate value="${user.birthday}" pattern="yyyy-MM-dd"/>"> 性别 <input name="sex" value="${user.sex}">
学历 <b:dict typeCode="XL" name="degree" nullLabel="" checkValue="true" value="${user.degree}"/><br>
QQ <input name="qq" value="${user.qq}"> Skype <input name="skype" value="${user.skype}"> 身高 <input name="stature" value="${user.stature}"> 体重 <input name="tizhong" value="${user.tizhong}"><br>
地址 <input name="address" value="${user.address}"> 签名 <input name="qianming" value="${user.qianming}"><br>
头像 <input type="file" name="topImg"> <input type="submit" value="保存">
</form>
<form action="user.do?method=saveInfo" method="post" enctype="multipart/form-data"><input type="hidden" name="id" value="${user.id}">
附加信息: 昵称 <input name="nich" value="${user.nich}"> 生日 <input name="birthday"> QQ <input name="qq" value="${user.qq}"> 图片 <input type="file" name="image"> <input type="submit" value="保存">
</form>
</body></html>
