<html><head><title>字典值</title></head><body>
<h3><b:navigation code="ZDZ"/></h3>
<form action="dictValue.do"><input type="hidden" name="method" value="listPage">
类型ID <input name="tid" value="${tid}"> 名称 <input name="name" value="${param.name}"> 值 <input name="value" value="${param.value}"> <input type="submit" value="查询"></form>
<%@ include file="table.jsp" %>
<form action="dictValue.do?method=save" method="post">新增: 类型ID <input name="tid" value="${tid}"> 名称 <input name="name"> 值 <input name="value"> <input type="submit" value="保存"></form>
<form action="dictValue.do?method=update" method="post">修改: ID <input name="id"> 名称 <input name="name"> 值 <input name="value"> <input type="submit" value="保存"></form>
</body></html>
