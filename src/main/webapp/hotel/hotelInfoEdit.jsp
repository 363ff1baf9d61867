<%@ include file="common.jspf" %>
<% Object info = request.getAttribute("hotelInfo"); %>
<html><head><title>Hotel information</title></head><body>
<h1>Hotel information</h1>
<p>flag: <%= h(request.getAttribute("flag")) %></p>
<form method="post" action="${ctx}hotelInfoAction!edit.action">
<input type="hidden" name="entity.id" value="<%= v(info, "id", L) %>">
<input type="hidden" name="entity.code" value="<%= v(info, "code", L) %>">
<%= inputs(info, "entity.", L, "name", "website", "officePhone", "officeAddress", "faxNumber", "zipCode", "mail", "stayDays", "advanceBookDays",
	"hourRoomMinTime", "cleanTimeLimit", "taxName", "taxRate", "otherChargesName", "otherChargesRate", "currencySymbol", "oneSection") %>
<% for (String t : new String[] {"checkinTime", "checkoutTime", "firstDelayTime", "secondDelayTime"}) { %>
<%= t %> (<%= h(((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, L)).toPattern()) %>) <input name="entity.<%= t %>" value="<%= v(info, t, L) %>"><br>
<% } %>
isBookRemind <select name="entity.isBookRemind"><option>false</option><option <%= "true".equals(v(info, "isBookRemind", L)) ? "selected" : "" %>>true</option></select><br>
isCheckoutRemind <input type="checkbox" name="entity.isCheckoutRemind" value="true" <%= "true".equals(v(info, "isCheckoutRemind", L)) ? "checked" : "" %>><br>
hotelLevel <input type="checkbox" name="entity.hotelLevel" value="true" <%= "true".equals(v(info, "hotelLevel", L)) ? "checked" : "" %>><br>
systemPassword <input type="password" name="entity.systemPassword" value="<%= v(info, "systemPassword", L) %>"><br>
confirmPassword <input type="password" name="confirmPassword" value="<%= h(request.getAttribute("confirmPassword")) %>"><br>
section <input name="section" value="<%= v(info, "oneSection", L) %>"><br>
driverLinkType <input name="driverLinkType" value="<%= h(com.zk.common.util.PropertiesUtil.getValue("hotel.ocrDriveVerson")) %>"><br>
<input type="submit" value="Save">
</form>
</body></html>
