<%@ include file="common.jspf" %>
<html><head><title>Gateway commands</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Gateway commands</h1>
<form method="post" action="${ctx}hotelDevCmdAction!clearCmd.action"><input type="submit" value="Clear all"></form>
<div id="list"></div>
<script>grid('hotelDevCmdAction!getAll.action', 'list');</script>
</body></html>
