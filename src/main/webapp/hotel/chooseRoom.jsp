<%@ include file="common.jspf" %>
<html><head><title>Choose rooms</title></head><body>
<%@ include file="grid.jspf" %>
<%@ include file="choose.jspf" %>
<h1>Choose rooms</h1>
<div id="list"></div>
<script>grid('hotelRoomAction!getAll.action', 'list', box);</script>
</body></html>
