<%@ include file="common.jspf" %>
<html><head><title>Team bill</title></head><body>
<h1>Team bill</h1>
<%@ include file="bill.jspf" %>
</body></html>
