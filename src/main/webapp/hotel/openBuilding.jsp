<%@ include file="common.jspf" %>
<% Object rb = request.getAttribute("roomBean"), info = request.getAttribute("hotelInfo"); %>
<html><head><title>Building</title></head><body>
<h1>Building</h1>
<p>Hotel: <%= v(info, "name", L) %>, flag: <%= h(request.getAttribute("flag")) %>, editPage: ${editPage}</p>
<form method="post" action="${ctx}hotelBuildingAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(rb, "buildingId", L) %>">
<input type="hidden" name="entity.hotelId" value="<%= rb == null ? v(info, "id", L) : v(rb, "hotelId", L) %>">
name <input name="entity.name" value="<%= v(rb, "buildingName", L) %>"><br>
<% if (rb != null) { %>code <input name="entity.code" value="<%= v(rb, "buildingCode", L) %>"><br><% } %>
<input type="submit" value="Save">
</form>
</body></html>
