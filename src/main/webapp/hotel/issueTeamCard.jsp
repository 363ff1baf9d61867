<%@ include file="common.jspf" %>
<html><head><title>Team cards</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Cards of team order <%= h(request.getAttribute("orderId")) %></h1>
<p>operation: <%= h(request.getAttribute("operation")) %>, guests: ${teamNumber}, from <%= h(request.getAttribute("startTime")) %> to <%= h(request.getAttribute("endTime")) %>,
public doors: <%= h(request.getAttribute("pubRoomId")) %>, cards already issued: <%= h(request.getAttribute("allCardNo")) %></p>
<%= json(request.getAttribute("mainArray")) %>
<h2>Card encoder command</h2>
<form action="${ctx}hotelIssuecardAction!getRoomCardUrl.action">
sub-order id <input name="subOrderId"> from <input name="sTime" value="<%= h(request.getAttribute("startTime")) %>"> to <input name="eTime" value="<%= h(request.getAttribute("endTime")) %>">
card no. <input name="cardNo"> card type <input name="cardType"> <input type="submit" value="Get">
</form>
<h2>Save a written card</h2>
<form method="post" action="${ctx}hotelTeamCheckinAction!saveIssueCardInfo.action">
<input type="hidden" name="operat" value="<%= h(request.getAttribute("operation")) %>">
sub-order id <input name="subOrderId"> logical card no. <input name="LogicCardNo"> physical card no. <input name="physCardNo"> level ids <input name="levelIds" value=""> <input type="submit" value="Save">
</form>
<h2>Guests of a room</h2>
<form onsubmit="guests('hotelTeamCheckinAction!getAllGuestByRoomCodeToGrid.action?' + new URLSearchParams(new FormData(this)), 'guests'); return false">
<input type="hidden" name="operation" value="<%= h(request.getAttribute("operation")) %>">
sub-order id <input name="subOrderId"> <input type="submit" value="Show">
</form>
<div id="guests"></div>
<h2>Register a guest without a card</h2>
<form action="${ctx}hotelTeamCheckinAction!isCertInfoRepeatInOneTeam.action">
<input type="hidden" name="orderId" value="<%= h(request.getAttribute("orderId")) %>">
First check the certificate is not registered in the team yet: certificate type <input name="certType"> number <input name="certNum"> <input type="submit" value="Check">
</form>
<form method="post" action="${ctx}hotelTeamCheckinAction!saveRegisterInfo.action">
sub-order id <input name="subOrderId"> name <input name="guestName"> last name <input name="guestLastName"> certificate type <input name="certType"> number <input name="certNo"> <input type="submit" value="Register">
</form>
<h2>Check the order</h2>
<p><a href="${ctx}hotelTeamCheckinAction!findCardForRoom.action?orderId=<%= h(request.getAttribute("orderId")) %>">Has every room a card?</a>
<a href="${ctx}hotelTeamCheckinAction!getGuestCount.action?orderId=<%= h(request.getAttribute("orderId")) %>">Guests of the team</a></p>
</body></html>
