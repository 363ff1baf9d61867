<%@ include file="common.jspf" %>
<html><head><title>Device test</title></head><body>
<%@ include file="grid.jspf" %>
<h1>Device test</h1>
<form onsubmit="return send(this)">
<p>Gateways: <span id="devMac"></span></p>
<p>Locks: <span id="lockMac"></span></p>
<p>Command <select name="cmdType"><% for (String t : "custom getGateway getLock checkIn clearLockMac normalOpen normalClose releaseOpen releaseClose setLockInfo setLockGroup setTimeSync setBlackList inquireRecord".split(" ")) { %><option><%= t %></option><% } %></select>
text <input name="cmd" size="60"> <input type="submit" value="Send"></p>
<p>Text: custom the raw command (AT+LIST ...); setLockInfo hotelId=1;areaId=2;buildId=3;floorId=4;roomId=5;publicId=6;blockId=7;password=FFFFFFFFFFFF;
setLockGroup id=[1,2,3]; setBlackList a card number; the other types take none.</p>
</form>
<pre id="cmd"></pre>
<button onclick="review()">Review</button>
<pre id="review"></pre>
<script>
// Checkboxes named name for the values of list in element name, keeping the ones checked before.
function boxes(name, list) {
	var el = document.getElementById(name), was = checked(name);
	el.innerHTML = Array.from(new Set(list || [])).map(function (v) {
		return '<label><input type="checkbox" name="' + name + '" value="' + esc(v) + '"' + (was.indexOf(v) < 0 ? '' : ' checked') + '> ' + esc(v) + '</label> ';
	}).join('') || 'none';
}
function checked(name) {
	return Array.from(document.querySelectorAll('[name=' + name + ']:checked')).map(function (b) { return b.value; });
}
// The review answer {gateWay, zl400, original} (empty when there is nothing): the choices and the answer itself.
function review() {
	fetch(C + 'hotelDeviceAction!review.action').then(function (r) { return r.text(); }).then(function (t) {
		var d = t ? JSON.parse(t) : {};
		boxes('devMac', d.gateWay);
		boxes('lockMac', d.zl400);
		document.getElementById('review').textContent = t || 'no answer';
	});
}
function send(f) {
	var b = new URLSearchParams({ cmdType: f.cmdType.value, cmd: f.cmd.value, devMac: checked('devMac').join(','), lockMac: checked('lockMac').join(',') });
	fetch(C + 'hotelDeviceAction!sendCmd.action', { method: 'POST', body: b }).then(function (r) { return r.text(); }).then(function (t) {
		try { t = JSON.parse(t).cmd; } catch (e) {}
		document.getElementById('cmd').textContent = t;
	});
	return false;
}
review();
</script>
</body></html>
