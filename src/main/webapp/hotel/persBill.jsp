<%@ include file="common.jspf" %>
<html><head><title>Bill</title></head><body>
<h1>Bill</h1>
<%@ include file="bill.jspf" %>
<form method="post" action="${ctx}hotelPersAction!savePersCheckout.action">
<input type="hidden" name="roomId" value="<%= opt(bill, "roomId") %>"><input type="submit" value="Check out">
</form>
</body></html>
