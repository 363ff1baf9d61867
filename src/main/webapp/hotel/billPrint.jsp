<%@ include file="common.jspf" %>
<html><head><title>Bill</title></head><body>
<h1>Bill</h1>
<%@ include file="bill.jspf" %>
</body></html>
