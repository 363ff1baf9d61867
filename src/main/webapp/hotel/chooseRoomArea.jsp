<%@ include file="common.jspf" %>
<html><head><title>Choose areas</title></head><body>
<%@ include file="grid.jspf" %>
<%@ include file="choose.jspf" %>
<h1>Choose areas</h1>
<div id="list"></div>
<script>grid('hotelAreaAction!getAll.action', 'list', box);</script>
</body></html>
