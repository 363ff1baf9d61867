<%@ include file="common.jspf" %>
<% Object room = request.getAttribute("room"); %>
<html><head><title>Rooms</title></head><body>
<h1>Rooms</h1>
<p>Room: <%= v(room, "name", L) %> (position of the prefix: ${position}). Rooms are named prefix + number; one room per number.</p>
<form method="post" action="${ctx}hotelRoomAction!edit.action">
<input type="hidden" name="ids" value="<%= h(request.getAttribute("roomIds")) %>">
building <select id="building" onchange="load('hotelRoomAction!getFloorByBuildingId.action?building.id=', this.value, 'floor')"><%= options(request.getAttribute("buildingList"), v(room, "buildingId", L)) %></select>
floor <select id="floor" name="entity.hotelFloor.id"></select><br>
room type <select name="entity.hotelRoomType.id"><%= options(request.getAttribute("typeList"), v(room, "roomTypeId", L)) %></select><br>
prefix <input name="entity.particular" value="<%= v(room, "particular", L) %>"><br>
numbers (comma separated) <input name="indexList" value="<%= h(request.getAttribute("stratIndex")) %>"><br>
remark <input name="entity.remark" value="<%= v(room, "remark", L) %>"><br>
<input type="submit" value="Save">
</form>
<%@ include file="load.jspf" %>
<script>
var sel = {floor: '<%= v(room, "floorId", L) %>'};
load('hotelRoomAction!getFloorByBuildingId.action?building.id=', document.getElementById('building').value, 'floor');
</script>
</body></html>
