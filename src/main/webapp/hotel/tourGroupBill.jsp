<%@ include file="common.jspf" %>
<html><head><title>Tour group bill</title></head><body>
<h1>Tour group bill</h1>
<%@ include file="bill.jspf" %>
<form method="post" action="${ctx}hotelTeamCheckoutAction!teamCheckoutOperation.action">
<input type="hidden" name="orderId" value="<%= opt(bill, "orderId") %>"><input type="hidden" name="allRoomId" value="<%= opt(bill, "allRoomId") %>">
<input type="submit" value="Check out the team">
</form>
</body></html>
