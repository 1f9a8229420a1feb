<html><body>
<c:forEach items="${userMenu}" var="m"><a href="${pageContext.request.contextPath}${m.refUrl}" target="_top">${m.name}</a> </c:forEach>
</body></html>
