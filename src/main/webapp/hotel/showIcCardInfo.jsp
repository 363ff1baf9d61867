<%@ include file="common.jspf" %>
<html><head><title>Card information</title></head><body>
<h1>Card information</h1>
<p>The card encoder reads a card with the command from <a href="${ctx}hotelIssuecardAction!getLoadCardUrl.action">getLoadCardUrl</a>; enter what it read:</p>
<form method="post" action="${ctx}hotelIssuecardAction!loadCard.action">
<% for (String p : new String[] {"cardNo", "CardSerialNum", "StartTime", "StoptTime", "CardType", "HotelID", "FloorID", "TierID", "RoomID", "Grps", "Block2"}) { %>
<%= p %> <input name="<%= p %>"><br><% } %>
(StartTime, StoptTime: seconds since 1970; FloorID, TierID, RoomID: building, floor and room codes, 0 or 255 for none)<br>
<input type="submit" value="Show">
</form>
</body></html>
