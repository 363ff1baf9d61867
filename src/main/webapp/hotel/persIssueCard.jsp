<%@ include file="common.jspf" %>
<% Object o = request.getAttribute("object"); %>
<html><head><title>Issue cards</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Issue room cards</h1>
<%= json(o) %>
<h2>Guests</h2><div id="guests"></div>
<h2>Register a guest</h2>
<form method="post" action="${ctx}hotelPersAction!saveCheckinRegister.action">
<input type="hidden" name="subOrderId" value="<%= opt(o, "subOrderId") %>">
name <input name="guestName"> last name <input name="guestLastName"> certificate type <input name="guestCertId"> number <input name="guestCertNo">
<input type="submit" value="Register">
</form>
<h2>Card encoder command</h2>
<form action="${ctx}hotelIssuecardAction!getRoomCardUrl.action">
<input type="hidden" name="subOrderId" value="<%= opt(o, "subOrderId") %>">
from <input name="sTime" value="<%= opt(o, "checkinTime") %>"> to <input name="eTime" value="<%= opt(o, "checkoutTime") %>">
card no. <input name="cardNo"> card type <input name="cardType"> <input type="submit" value="Get">
</form>
<h2>Save the issued card</h2>
<form method="post" action="${ctx}hotelPersAction!saveIssueCard.action">
<input type="hidden" name="optionType" value="<%= opt(o, "opType") %>">
<input type="hidden" name="subOrderId" value="<%= opt(o, "subOrderId") %>">
<input type="hidden" name="oldSubOrderId" value="<%= opt(o, "oldSubOrderId") %>">
certificate type <input name="certType"> number <input name="certNo"><br>
logical card no. <input name="logicCardNo"> physical card no. <input name="physCardNo"> level ids <input name="levelIds" value=""><br>
<input type="submit" value="Save">
</form>
<script>
fetch(C + 'hotelPersAction!getCheckinGuestsForIssueCard.action?subOrderId=<%= opt(o, "subOrderId") %>&updateCheckinIds=<%= opt(o, "updateCheckinIds") %>')
	.then(function (r) { return r.json(); }).then(function (a) {
		document.getElementById('guests').innerHTML = '<table border="1">' + a.map(function (g) {
			return '<tr><td>' + [g.name, g.lastName, g.certId, g.certNum, g.cardNum, g.phyNo].map(esc).join('</td><td>') + '</td></tr>';
		}).join('') + '</table>';
	});
</script>
</body></html>
