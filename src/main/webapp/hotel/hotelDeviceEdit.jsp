<%@ include file="common.jspf" %>
<% Object dev = request.getAttribute("tempHotelDevice"); %>
<html><head><title>Gateway</title></head><body>
<h1>Gateway</h1>
<p>editPage: ${editPage}. <a href="${ctx}hotelDeviceAction!searchDev.action">Search gateways</a> | <a href="${ctx}hotel_listHotelDevice.action">List</a></p>
<form method="post" action="${ctx}hotelDeviceAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(dev, "id", L) %>">
<input type="hidden" name="entity.enable" value="<%= dev == null ? "false" : v(dev, "enable", L) %>">
<%= inputs(dev, "entity.", L, "deviceName", "mac") %>
<input type="submit" value="Save">
</form>
</body></html>
