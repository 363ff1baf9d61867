<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%-- The host's menu in its plainest form: the links of every module menu (IModuleMenu). --%>
<html><head><title>Hotel</title></head><body>
<h1>Hotel</h1>
<%
	Map<String, Collection<String>> menus = (Map<String, Collection<String>>) application.getAttribute("moduleMenus");
	if (menus != null) for (Map.Entry<String, Collection<String>> m : menus.entrySet()) {
%>
<h2><%= m.getKey() %></h2><ul>
<% for (String url : m.getValue()) { %><li><a href="<%= url %>"><%= url %></a></li><% } %>
</ul>
<% } %>
</body></html>
