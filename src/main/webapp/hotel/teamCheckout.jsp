<%@ include file="common.jspf" %>
<html><head><title>Team checkout</title></head><body>
<h1>Team checkout, order ${orderId}</h1>
<%= json(request.getAttribute("mainArray")) %>
<form method="post" action="${ctx}hotelTeamCheckoutAction!teamCheckoutCancelCard.action">
Recall card no. <input name="cardNo"> <input type="submit" value="Recall">
</form>
<form action="${ctx}hotelTeamCheckoutAction!settlement.action">
<input type="hidden" name="orderId" value="${orderId}">
rooms checking out (ids) <input name="allRoomId" value="${param.roomId + 0}"> <input type="submit" value="Settle and print the bill">
</form>
</body></html>
