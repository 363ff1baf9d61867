<%@ include file="common.jspf" %>
<% Object so = request.getAttribute("subOrder"); %>
<html><head><title>Extension</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Extension of room ${param.roomId + 0}</h1>
<%= json(so) %>
<form method="post" action="${ctx}hotelPersAction!savePersExtension.action" onsubmit="return pick(this, 'updateCheckinIds')">
<input type="hidden" name="hotelSubOrder.id" value="<%= opt(so, "id") %>">
<input type="hidden" name="hotelSubOrder.room.id" value="${param.roomId + 0}">
<input type="hidden" name="hotelSubOrder.checkinType" value="<%= opt(so, "checkinType") %>">
<input type="hidden" name="updateCheckinIds">
<input type="hidden" name="pubRoomId" value="<%= opt(so, "publicRoom") %>">
Guests whose cards are extended: <div id="guests"></div>
more days (hours for an hourly stay) <input name="hotelSubOrder.stayDays" value="1"><br>
<input type="submit" value="Save">
</form>
<script>guests('hotelPersAction!getCheckinGuests.action?type=extension&roomId=${param.roomId + 0}', 'guests');</script>
</body></html>
