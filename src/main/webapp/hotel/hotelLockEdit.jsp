<%@ include file="common.jspf" %>
<% Object lock = request.getAttribute("tempHotelLock"); %>
<html><head><title>Lock</title></head><body>
<h1>Lock</h1>
<p>editPage: ${editPage}. <a href="${ctx}hotel_listHotelLock.action">List</a></p>
<form method="post" action="${ctx}hotelLockAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(lock, "id", L) %>">
<% for (String p : new String[] {"lockMac", "status", "deviceId", "deviceName", "deviceMac", "lockTime", "version", "backLocking", "normalOpen", "normalClose", "lowVoltage"}) { %>
<input type="hidden" name="entity.<%= p %>" value="<%= v(lock, p, L) %>"><% } %>
lockMac: <%= v(lock, "lockMac", L) %>, gateway: <%= v(lock, "deviceName", L) %> <%= v(lock, "deviceMac", L) %>, version: <%= v(lock, "version", L) %><br>
<%= inputs(lock, "entity.", L, "lockName") %>
building <select id="building" onchange="load('hotelRoomAction!getFloorByBuildingId.action?building.id=', this.value, 'floor')"><option value="-1">-</option><%= options(request.getAttribute("buildingList"), request.getAttribute("buildId")) %></select>
floor <select id="floor" onchange="load('hotelRoomAction!getRoomByFloorId.action?floorId=', this.value, 'room')"><option value="-1">-</option></select>
room <select id="room" name="room.id"><option value="-1">- (unbind)</option></select><br>
<input type="submit" value="Save">
</form>
<%@ include file="load.jspf" %>
<script>
var sel = {floor: '${floorId}', room: '${roomId}'};
load('hotelRoomAction!getFloorByBuildingId.action?building.id=', document.getElementById('building').value, 'floor');
</script>
</body></html>
