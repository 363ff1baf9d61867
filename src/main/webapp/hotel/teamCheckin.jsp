<%@ include file="common.jspf" %>
<html><head><title>Team check-in</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Team check-in</h1>
<%= json(request.getAttribute("bookInfo")) %>
<form method="post" action="${ctx}hotelTeamCheckinAction!saveTeamCheckinInfo.action">
rooms (ids) <input name="selRoomIds" value="${param.roomId + 0}"><a href="${ctx}hotelRoomAction!hotelChooseRoom.action" onclick="return chooser(this)">choose</a><br>
public doors (ids) <input name="publicRoomId"><a href="${ctx}hotelPublicDoorAction!hotelChoosePublicRoom.action" onclick="return chooser(this)">choose</a><br>
areas (ids) <input name="hotelAreaId"><a href="${ctx}hotelAreaAction!hotelChooseArea.action" onclick="return chooser(this)">choose</a><br>
booking id <input name="bookOrderId"><br>
team name <input name="hotelTeam.teamName"><br>
<%= inputs(null, "hotelGuest.", L, "name", "lastName", "gender", "certTypeCode", "certNo", "mobile") %>
<%= inputs(null, "order.", L, "guestCount", "discount", "deposit", "amountPayable") %>
order.checkinTime (${timeFmt}) <input name="order.checkinTime"><br>
order.checkoutTime (${timeFmt}) <input name="order.checkoutTime"><br>
<input type="submit" value="Check in">
</form>
<form action="${ctx}hotelTeamCheckinAction!issueTeamCard.action">
Then issue the cards of order <input name="orderId"><input type="hidden" name="operation" value="checkin"> public doors <input name="pubRoomId"> <input type="submit" value="Issue cards">
</form>
<form action="${ctx}hotelTeamCheckinAction!loadingOrder.action">
Find a booking by mobile <input name="mobile"> <input type="submit" value="Find">
</form>
</body></html>
