<%@ include file="common.jspf" %>
<% String ids = h(request.getAttribute("filterIds")), areaId = h(request.getAttribute("areaId")); %>
<html><head><title>Rooms of the area</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Rooms of area <%= areaId %></h1>
<p>Room ids in the area: <%= ids %></p>
<form method="post" action="${ctx}hotelAreaAction!delRoomInArea.action" onsubmit="return pick(this, 'ids', 1)">
<input type="hidden" name="areaId" value="<%= areaId %>"><input type="hidden" name="ids">
<div id="in0"></div><div id="in1"></div><input type="submit" value="Remove from the area">
</form>
<h2>Other rooms</h2>
<form method="post" action="${ctx}hotelAreaAction!saveRoomToArea.action" onsubmit="return pick(this, 'ids', 1)">
<input type="hidden" name="entity.id" value="<%= areaId %>"><input type="hidden" name="ids">
<div id="out0"></div><div id="out1"></div><input type="submit" value="Add to the area">
</form>
<script>
var ids = '<%= ids %>', box = function (r) { return '<input type="checkbox" name="pick" value="' + r.id + '">'; };
// Rooms, then public doors (the room grid leaves out the public-room type).
['hotelRoomAction', 'hotelPublicDoorAction'].forEach(function (a, n) {
	if (ids) grid(a + '!getAll.action?findEmpIds=' + ids, 'in' + n, box);
	grid(a + '!getAll.action' + (ids ? '?filterIds=' + ids : ''), 'out' + n, box);
});
</script>
</body></html>
