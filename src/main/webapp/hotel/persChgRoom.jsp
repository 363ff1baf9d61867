<%@ include file="common.jspf" %>
<% Object hod = request.getAttribute("hod"); %>
<html><head><title>Room change</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Room change from room ${param.roomId + 0}</h1>
<%= json(hod) %>
<form method="post" action="${ctx}hotelPersAction!savePersChgRoom.action" onsubmit="return pick(this, 'changeRoomGuestId')">
<input type="hidden" name="oldRoomId" value="${param.roomId + 0}">
<input type="hidden" name="pubRoomId" value="<%= opt(hod, "pubRoomId") %>">
<input type="hidden" name="changeRoomGuestId">
Guests who move: <div id="guests"></div>
new room id <input name="newRoomId"> (<a href="${ctx}hotelReceptionAction!getAllUsefullRoomsForGrid.action" target="_blank">free rooms</a>)<br>
guests in the new room <input name="newGuestNum" value="<%= opt(hod, "guestCount") %>"><br>
discount (%) <input name="hotelOrder.discount" value="<%= opt(hod, "discount") %>"><br>
deposit <input name="hotelOrder.deposit" value="<%= opt(hod, "deposit") %>"><br>
amount payable <input name="hotelOrder.amountPayable" value="<%= opt(hod, "amountPayable") %>"><br>
<input type="submit" value="Save">
</form>
<script>guests('hotelPersAction!getCheckinGuests.action?roomId=${param.roomId + 0}', 'guests');</script>
</body></html>
