<%@ include file="common.jspf" %>
<html><head><title>Search gateways</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Gateways found on the network and not yet added</h1>
<button onclick="search()">Search</button> <a href="${ctx}hotel_listHotelDevice.action">List</a>
<div id="found"></div>
<script>
function search() {
	fetch(C + 'hotelDeviceAction!searchDevMac.action?nowTime=' + Date.now()).then(function (r) { return r.json(); }).then(function (d) {
		var t = '<table border="1"><tr><th>MAC</th><th>IP</th><th></th></tr>';
		d.data.devData.forEach(function (g) {
			t += '<tr><td>' + esc(g.MAC) + '</td><td>' + esc(g.IP) + '</td><td><form method="post" action="' + C + 'hotelDeviceAction!edit.action">'
				+ '<input type="hidden" name="entity.mac" value="' + esc(g.MAC) + '"><input type="hidden" name="entity.enable" value="false">'
				+ 'name <input name="entity.deviceName"><input type="submit" value="Add"></form></td></tr>';
		});
		document.getElementById('found').innerHTML = t + '</table>' + d.data.devCount + ' gateways known to the server';
	});
}
search();
</script>
</body></html>
