<%@ include file="common.jspf" %>
<html><head><title>Check-in</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Check-in, room ${param.roomId + 0}</h1>
<p>Bookings of the room: <span id="booked"></span></p>
<form method="post" enctype="multipart/form-data" action="${ctx}hotelPersAction!savePersCheckin.action">
<input type="hidden" name="hotelSubOrder.room.id" value="${param.roomId + 0}">
booking id <input name="hotelBookOrderId"><br>
public doors (ids) <input name="publicRoomId"><a href="${ctx}hotelPublicDoorAction!hotelChoosePublicRoom.action" onclick="return chooser(this)">choose</a><br>
discount (%) <input name="orderDiscount"><br>
<%= inputs(null, "hotelGuest.", L, "name", "lastName", "gender", "certTypeCode", "certNo", "mobile") %>
photo <input type="file" name="personPhoto"><br>
stay by <select name="hotelSubOrder.checkinType"><option value="1">day</option><option value="0">hour</option></select>
days or hours <input name="hotelSubOrder.stayDays" value="1"> guests <input name="hotelSubOrder.roomGuestCount" value="1"><br>
hotelSubOrder.checkinTime (${timeFmt}) <input name="hotelSubOrder.checkinTime"><br>
hotelSubOrder.checkoutTime (${timeFmt}) <input name="hotelSubOrder.checkoutTime"><br>
<input type="submit" value="Check in">
</form>
<script>
fetch(C + 'hotelPersAction!loadReserveInfoByRoom.action?roomId=${param.roomId + 0}').then(function (r) { return r.text(); }).then(function (t) { document.getElementById('booked').textContent = t; });
</script>
</body></html>
