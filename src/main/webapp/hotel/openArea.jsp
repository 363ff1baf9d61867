<%@ include file="common.jspf" %>
<% Object area = request.getAttribute("areaBean"); %>
<html><head><title>Area</title></head><body>
<h1>Area</h1>
<p>editPage: ${editPage}. <a href="${ctx}hotelAreaAction!openAreaRoomWindow.action?areaId=<%= v(area, "id", L) %>">Rooms of this area</a></p>
<form method="post" action="${ctx}hotelAreaAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(area, "id", L) %>">
code: <%= v(area, "code", L) %><br>
<%= inputs(area, "entity.", L, "name", "remark") %>
<input type="submit" value="Save">
</form>
</body></html>
