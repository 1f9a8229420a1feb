<html><head><title>字典类型</title></head><body>
<h3><b:navigation code="ZDLX"/></h3>
<form action="dictType.do"><input type="hidden" name="method" value="listPage">
名称 <input name="name" value="${param.name}"> 编码 <input name="code" value="${param.code}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<form action="dictType.do?method=save" method="post">新增: 编码 <input name="code"> 名称 <input name="name"> 备注 <input name="remark"> <input type="submit" value="保存"></form>
<form action="dictType.do?method=update" method="post">修改: ID <input name="id"> 编码 <input name="code"> 名称 <input name="name"> 备注 <input name="remark"> <input type="submit" value="保存"></form>
</body></html>
