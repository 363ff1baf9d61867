<%@ include file="common.jspf" %>
<% Object rt = request.getAttribute("roomType"); %>
<html><head><title>Room type</title></head><body>
<h1>Room type</h1>
<p>flag: <%= h(request.getAttribute("flag")) %>, editPage: ${editPage}</p>
<form method="post" action="${ctx}hotelRoomTypeAction!edit.action" onsubmit="var e = []; for (var b of document.getElementsByName('optBox')) if (b.checked) e.push(b.value); this['entity.roomEquipment'].value = e.join(',');">
<input type="hidden" name="entity.id" value="<%= v(rt, "id", L) %>">
<input type="hidden" name="entity.status" value="<%= rt == null ? h(request.getAttribute("status")) : v(rt, "status", L) %>">
<input type="hidden" name="entity.roomEquipment">
<%= inputs(rt, "entity.", L, "name", "roomSize", "bedCount", "maxGuestCount", "maxExtraBed", "maxCardCount", "dayPrice", "parttimePrice", "deposit", "overTimeFee", "remark") %>
equipment <%= request.getAttribute("roomEquipment") %>
<input type="submit" value="Save">
</form>
</body></html>
