<%@ include file="common.jspf" %>
<html><head><title>Gateways</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Gateways</h1>
<p><a href="${ctx}hotelDeviceAction!getById.action">Add</a> | <a href="${ctx}hotelDeviceAction!searchDev.action">Search gateways</a></p>
<div id="list"></div>
<script>grid('hotelDeviceAction!getAll.action?callback:getStatus=mac', 'list', function (r) { return '<a href="' + C + 'hotelDeviceAction!getById.action?id=' + r.id + '">Edit</a>'; });</script>
</body></html>
