<%@ include file="common.jspf" %>
<html><head><title>Public doors</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Public doors</h1>
<p><a href="${ctx}hotelPublicDoorAction!openWindow.action">Add</a></p>
<div id="list"></div>
<script>grid('hotelPublicDoorAction!getAll.action', 'list', function (r) { return '<a href="' + C + 'hotelPublicDoorAction!openWindow.action?ids=' + r.id + '">Edit</a>'; });</script>
</body></html>
