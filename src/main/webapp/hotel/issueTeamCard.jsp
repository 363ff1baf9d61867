<%@ include file="common.jspf" %>
<html><head><title>Team cards</title></head><body>
<h1>Cards of team order <%= h(request.getAttribute("orderId")) %></h1>
<p>operation: <%= h(request.getAttribute("operation")) %>, guests: ${teamNumber}, from <%= h(request.getAttribute("startTime")) %> to <%= h(request.getAttribute("endTime")) %>,
public doors: <%= h(request.getAttribute("pubRoomId")) %>, cards already issued: <%= h(request.getAttribute("allCardNo")) %></p>
<%= json(request.getAttribute("mainArray")) %>
<h2>Card encoder command</h2>
<form action="${ctx}hotelIssuecardAction!getRoomCardUrl.action">
sub-order id <input name="subOrderId"> from <input name="sTime" value="<%= h(request.getAttribute("startTime")) %>"> to <input name="eTime" value="<%= h(request.getAttribute("endTime")) %>">
card no. <input name="cardNo"> card type <input name="cardType"> <input type="submit" value="Get">
</form>
</body></html>
