<%@ include file="common.jspf" %>
<html><head><title>Room board</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Room board</h1>
<div id="board"></div>
<script>
var S = ['Checked in', 'Team checked in', 'Overdue', 'Team overdue', 'Reserved', 'Vacant', 'Dirty', 'Maintenance', 'Out of service', 'Being edited', 'Normally open', 'Normally closed'];
Promise.all(['hotelReceptionAction!getAll.action', 'hotelReceptionAction!getContextMenu.action', 'hotelLockAction!getAll.action?rows=100000'].map(function (u) {
	return fetch(C + u).then(function (r) { return r.text(); });
})).then(function (a) {
	var menus = new DOMParser().parseFromString(a[1], 'text/xml').getElementsByTagName('menu'), locks = {},
		t = '<table border="1"><tr><th>Building</th><th>Floor</th><th>Room</th><th>Type</th><th>Status</th><th>Operations</th></tr>';
	JSON.parse(a[2]).rows.forEach(function (l) { if (l.roomId != null) locks[l.roomId] = l.id; });
	JSON.parse(a[0]).forEach(function (r) {
		var v = {roomId: r.id, statusOld: r.status, ids: locks[r.id]}, ops = '';
		for (var i = 0; i < menus.length; i++) {
			var u = menus[i].getAttribute('url'), ps = menus[i].getAttribute('param').split(',');
			if (ps.some(function (p) { return v[p] == null; })) continue;
			ps.forEach(function (p) { u += (u.indexOf('?') < 0 ? '?' : '&') + p + '=' + v[p]; });
			ops += '<a href="' + C + u + '">' + esc(menus[i].getAttribute('name')) + '</a> ';
		}
		t += '<tr><td>' + [r.building, r.floor, r.name, r.type, S[r.status] || r.status].map(esc).join('</td><td>') + '</td><td>' + ops + '</td></tr>';
	});
	document.getElementById('board').innerHTML = t + '</table>';
});
</script>
</body></html>
