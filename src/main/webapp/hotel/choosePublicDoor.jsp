<%@ include file="common.jspf" %>
<html><head><title>Choose public doors</title></head><body>
<%@ include file="grid.jspf" %>
<%@ include file="choose.jspf" %>
<h1>Choose public doors</h1>
<div id="list"></div>
<script>grid('hotelPublicDoorAction!getAll.action', 'list', box);</script>
</body></html>
