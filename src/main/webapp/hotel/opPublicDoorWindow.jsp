<%@ include file="common.jspf" %>
<% Object room = request.getAttribute("room"); %>
<html><head><title>Public door</title></head><body>
<h1>Public door</h1>
<p>Position of the prefix in the name: ${position}</p>
<form method="post" action="${ctx}hotelPublicDoorAction!editPublicRoom.action">
<input type="hidden" name="entity.id" value="<%= h(request.getAttribute("id")) %>">
building <select id="building" onchange="load('hotelPublicDoorAction!getFloorByBuildingId.action?building.id=', this.value, 'floor')"><%= options(request.getAttribute("buildingList"), v(room, "buildingId", L)) %></select>
floor <select id="floor" name="entity.hotelFloor.id"></select><br>
<%= inputs(room, "entity.", L, "name", "particular", "remark") %>
<input type="submit" value="Save">
</form>
<%@ include file="load.jspf" %>
<script>
var sel = {floor: '<%= v(room, "floorId", L) %>'};
load('hotelPublicDoorAction!getFloorByBuildingId.action?building.id=', document.getElementById('building').value, 'floor');
</script>
</body></html>
