<%@ include file="common.jspf" %>
<% Object fl = request.getAttribute("floorBean"); %>
<html><head><title>Floor</title></head><body>
<h1>Floor</h1>
<p>flag: <%= h(request.getAttribute("flag")) %>, editPage: ${editPage}</p>
<form method="post" action="${ctx}hotelFloorAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(fl, "id", L) %>">
building <select name="entity.hotelBuilding.id"><%= options(request.getAttribute("buildingList"), request.getAttribute("buildingId")) %></select><br>
<%= inputs(fl, "entity.", L, fl == null ? new String[] {"name"} : new String[] {"name", "code"}) %>
<input type="submit" value="Save">
</form>
</body></html>
