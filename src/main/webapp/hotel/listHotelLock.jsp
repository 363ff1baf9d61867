<%@ include file="common.jspf" %>
<html><head><title>Locks</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Locks</h1>
<div id="list"></div>
<script>grid('hotelLockAction!getAll.action?callback:getStatus=id', 'list', function (r) { return '<a href="' + C + 'hotelLockAction!getById.action?id=' + r.id + '">Edit</a>'; });</script>
</body></html>
