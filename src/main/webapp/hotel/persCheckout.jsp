<%@ include file="common.jspf" %>
<html><head><title>Checkout</title></head><body>
<h1>Checkout of room ${param.roomId + 0}</h1>
<%= json(request.getAttribute("hod")) %>
<p>Settling prints the bill, and checking out on it closes the stay's cards: <a href="${ctx}hotelPersAction!settlement.action?roomId=${param.roomId + 0}">Settle and print the bill</a></p>
</body></html>
