/*
 * Tests the room action end to end through its URLs. The tests cover: creating rooms behind the
 * licence check; assigning room codes; checking for repeated names; editing rooms; deleting a room
 * along with everything tied to it; CSV export with sorting and paging; the floor and room
 * pickers; the building trees; and the multipart CSV import. Rooms come from the shared helper,
 * and each test uses its own name prefix so that lookups by name, floor or building find only that
 * test's rows. Side effects are checked by reading the business layer after each action call.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelOrderBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

import org.apache.struts2.dispatcher.Dispatcher;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

import java.sql.Timestamp;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelRoomActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelRoomStatusBiz roomStatusBiz;
	@Autowired
	private IHotelAreaBiz areaBiz;
	@Autowired
	private IHotelOrderBiz orderBiz;
	@Autowired
	private IHotelSubOrderBiz subOrderBiz;
	@Autowired
	private IHotelCheckinRegisterBiz registerBiz;

	// The room screen stops at the licence check; behind it rooms take codes on their floor; a generated name another room holds
	// is refused; edit renames the rooms and their lock and changes their type.
	@Test
	public void roomsAreRefusedOnScreenNumberedAndEdited() throws Exception {
		// Two rooms on the same floor, and a third room in another building whose type is later
		// given to the edited rooms.
		List<HotelRoom> rooms = rooms("T4R1", "1F", "101,102");
		HotelRoom other = rooms("T4R1B", "1F", "1").get(0);
		String floor = rooms.get(0).getHotelFloor().getId().toString(), first = rooms.get(0).getId().toString(), ids = first + "," + rooms.get(1).getId();
		// An edit with no ids would create a room; it is refused with status 400 and the licence
		// message.
		JSONObject refused = json("/hotelRoomAction!edit.action", "entity.particular", "T4R1X", "indexList", "1", "entity.hotelFloor.id", floor,
				"entity.hotelRoomType.id", "1");
		assertEquals("400", refused.getString("ret"));
		assertEquals("No licence", refused.getString("msg"));
		// The rooms given indexes 101 and 102 get codes 1 and 2, so the code is counted on the
		// floor and does not come from the index.
		assertEquals(2, (int) rooms.get(1).getCode());
		List<HotelRoom> gap = rooms("T4R1G", "1F", "1,2"); // codes past 254 leave 1 free: the next rooms take 1 and 3
		gap.get(0).setCode(254);
		roomBiz.merge(gap.get(0));
		saveRooms(gap.get(1), "3,4");
		// The gap rooms start with codes 1 and 2. When the first is moved to 254, only code 1 is
		// free below the held code 2. The new rooms therefore take 1 and 3, and room T4R1G1F4 gets
		// 3.
		assertEquals(3, (int) roomBiz.findUniqueBy("name", "T4R1G1F4").getCode());
		// The name T4R11F102 belongs to the second room, which is not among the ids, so the check
		// answers "false". When both rooms are listed in the ids (next line), their own names do
		// not count as repeats.
		assertEquals("false", run("/hotelRoomAction!isRoomNameRepeat.action", "entity.particular", "T4R11F", "indexList", "102", "ids", first));
		assertEquals("true", run("/hotelRoomAction!isRoomNameRepeat.action", "entity.particular", "T4R11F", "indexList", "101,102", "ids", ids));
		// Binds a lock to the first room, with a lock id made from the room id as 16 hex digits,
		// so the edit can be seen to carry the new name onto the lock.
		HotelLock lock = lock(rooms.get(0), String.format("%016X", rooms.get(0).getId()));
		String type = other.getHotelRoomType().getId().toString();
		// The new names are the particular followed by each index, in the order of the ids, so the
		// first room becomes T4R1-201.
		assertEquals("ok", json("/hotelRoomAction!edit.action", "ids", ids, "indexList", "201,202", "entity.particular", "T4R1-",
				"entity.hotelFloor.id", floor, "entity.hotelRoomType.id", type).getString("ret"));
		HotelRoom edited = roomBiz.get(first);
		assertEquals("T4R1-201", edited.getName());
		assertEquals(type, edited.getHotelRoomType().getId().toString());
		assertEquals("T4R1-201", lockBiz.get(lock.getId()).getRoomName());
		assertEquals("4", run("/hotelRoomAction!checkRoomOpWindow.action", "ids", ids + "," + other.getId()));
	}

	// An occupied room is reported by the operate check; delete unbinds its lock and clears its stays, area links, sub-orders,
	// cards and the order left empty.
	@Test
	public void deleteClearsWhatIsTiedToTheRoom() throws Exception {
		List<HotelRoom> rooms = rooms("T4R2", "1F", "1,2");
		HotelRoom room = rooms.get(0);
		String id = room.getId().toString();
		long now = System.currentTimeMillis();
		// An active status row that runs from an hour ago to a day from now makes the room count
		// as occupied.
		roomStatusBiz.save(new HotelRoomStatus(room, new Timestamp(now - 3600000), new Timestamp(now + 86400000), (short) 0, (short) 1));
		// When only one of the listed rooms is occupied, that room's name and status 0 are
		// reported.
		JSONObject busy = json("/hotelRoomAction!checkRoomOperate.action", "ids", rooms.get(1).getId() + "," + id);
		assertEquals("T4R21F1", busy.getString("roomName"));
		assertEquals(0, busy.getInt("status"));
		assertEquals("ok", json("/hotelRoomAction!checkRoomOperate.action", "ids", rooms.get(1).getId().toString()).getString("ret"));
		// The lock, area link, order, sub-order and check-in register below are all tied to the
		// room being deleted, and every one of them is checked after the delete.
		HotelLock lock = lock(room, String.format("%016X", room.getId()));
		HotelArea area = new HotelArea();
		area.setName("T4R2");
		areaBiz.save(area);
		areaBiz.saveRoomToArea(area, id);
		HotelOrder order = new HotelOrder();
		orderBiz.save(order);
		HotelSubOrder sub = new HotelSubOrder();
		sub.setHotelOrder(order);
		sub.setRoom(room);
		subOrderBiz.save(sub);
		HotelCheckinRegister reg = new HotelCheckinRegister();
		// The register points at the sub-order, so it can only go away if the delete follows the
		// chain from the room through the sub-order.
		reg.setSubOrderId(sub.getId());
		registerBiz.save(reg);
		json("/hotelRoomAction!delete.action", "ids", id);
		assertNull(roomBiz.get(id));
		assertNull(lockBiz.get(lock.getId()).getRoomId());
		assertFalse(lockBiz.get(lock.getId()).getEnable());
		assertTrue(roomStatusBiz.getRoomStatusByRoomId(room.getId()).isEmpty());
		assertTrue(areaBiz.getRoomList(area.getId().toString()).isEmpty());
		assertNull(subOrderBiz.get(sub.getId()));
		assertNull(registerBiz.get(reg.getId()));
		assertNull(orderBiz.get(order.getId()));
	}

	// The export writes a floor's rooms in the asked order; a sort name that is not a property path is ignored.
	@Test
	public void theExportListsAFloorsRooms() throws Exception {
		String floor = rooms("T4R3", "1F", "1,2,3").get(0).getHotelFloor().getId().toString();
		// The query conditions are passed as a single query string. The empty building id is
		// accepted next to the floor id.
		String[] lines = run("/hotelRoomAction!export.action", "queryConditions", "sortName=name&sortOrder=desc&entity.hotelFloor.hotelBuilding.id=&entity.hotelFloor.id="
				+ floor).split("\r\n");
		assertEquals("buildingName,buildingCode,floorName,floorCode,hotelRoomName,hotelRoomCode,particular,hotelRoomTypeName,bedCount,maxGuestCount", lines[0]);
		// The result is the header line plus the floor's three rooms.
		assertEquals(4, lines.length);
		// Sorting by name in descending order puts room 3 first. Going by the header, its row ends
		// with floor 1F code 1, room T4R31F3 code 3, the particular and the type name, and 2 beds
		// for 2 guests.
		assertTrue(lines[1], lines[1].startsWith("T4R3,") && lines[1].endsWith(",1F,1,T4R31F3,3,T4R31F,T4R31F,2,2"));
		// The sort name "code desc" is not a property path, so it is dropped. Paging with
		// recordstart 2 and recordcount 1 gives one data row, the room with code 2.
		lines = run("/hotelRoomAction!export.action", "queryConditions", "sortName=code desc&entity.hotelFloor.id=" + floor, "recordstart", "2",
				"recordcount", "1").split("\r\n");
		assertEquals(2, lines.length);
		assertTrue(lines[1], lines[1].contains(",T4R31F2,2,"));
	}

	// The pickers list a building's enabled floors and a floor's rooms; the trees show the hotel's buildings, the enabled one only
	// enabled floors, the full one marks the disabled floor.
	@Test
	public void pickersAndTreesFollowTheStatus() throws Exception {
		String f1 = rooms("T4R4", "1F", "1,2").get(0).getHotelFloor().getId().toString();
		String b = buildingBiz.findUniqueBy("name", "T4R4").getId().toString();
		// Adds a second floor 2F to the same building and then disables it, so the pickers and
		// trees have one enabled floor and one disabled floor to tell apart.
		json("/hotelFloorAction!edit.action", "entity.name", "2F", "entity.hotelBuilding.id", b);
		String f2 = floorBiz.findUniqueByProperties(new String[] { "name", "hotelBuilding.id" }, new Object[] { "2F", b }).getId().toString();
		json("/hotelFloorAction!disabledFloor.action", "ids", f2);
		JSONArray floors = json("/hotelRoomAction!getFloorByBuildingId.action", "building.id", b).getJSONArray("rows");
		assertEquals(1, floors.length());
		assertEquals(f1, floors.getJSONObject(0).getString("id"));
		JSONArray rooms = json("/hotelRoomAction!getRoomByFloorId.action", "floorId", f1).getJSONArray("rows");
		assertEquals("T4R41F2", rooms.getJSONObject(1).getString("name"));
		// Tree node ids have the form "1_<building id>_<floor id>". The closing quote or comma in
		// the search text stops one floor id from matching a longer one.
		String node = "\"1_" + b + "_", enabled = run("/hotelRoomAction!getEnableTreeBuilding.action");
		assertTrue(enabled.contains(node + f1 + "\"") && !enabled.contains(node + f2 + "\""));
		JSONObject all = json("/hotelRoomAction!getDisableTreeBuilding.action");
		assertTrue(all.getJSONObject("childJson").toString().contains(node + f2 + "\""));
		assertTrue(all.getJSONArray("disableArray").toString().contains(node + f2 + ","));
	}

	// A CSV sheet uploaded to the grid's import makes the building, floor, type and room of a good chosen row, rejects a chosen row whose room code
	// is not digits and leaves the row that param_selectedRowStr does not name.
	@Test
	public void theImportSavesAGoodRowAndRejectsABadCode() throws Exception {
		// The next building and floor codes are one past the current maximum, or 1 when there are
		// none yet, so the imported codes clash with no existing row.
		String b = buildingBiz.find("select coalesce(max(e.code), 0) + 1 from HotelBuilding e").get(0).toString();
		String f = floorBiz.find("select coalesce(max(e.code), 0) + 1 from HotelFloor e").get(0).toString();
		// The columns are: building name and code, floor name and code, room name and code, type
		// name, bed count, maximum guests and particular. The code and name columns are mapped by
		// index through the parameters below.
		String[] good = { "T4IB", b, "T4IF", f, "T4IF201", "201", "T4IT", "2", "3", "T4IF" }, bad = good.clone(), skipped = good.clone(), up = good.clone();
		up[2] = "T4IG"; // the same room code on another floor is another room
		up[3] = String.valueOf(Integer.parseInt(f) + 1);
		up[4] = "T4IG201";
		up[9] = "T4IG";
		bad[4] = "T4IF202";
		skipped[4] = "T4IF203";
		skipped[5] = "203";
		// The bad row's room code "2x" is not all digits. The skipped row is valid but is left out
		// of the selected rows.
		bad[5] = "2x";
		request = new MockHttpServletRequest(servletContext, "POST", "/hotelRoomAction!importData.action");
		request.setContentType("multipart/form-data; boundary=B");
		// The multipart body is written by hand with boundary B. The line after the part headers
		// is a header row, so the data rows that follow are numbered 0 to 3 in the order good,
		// skipped, bad, up.
		request.setContent(("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"rooms.csv\"\r\nContent-Type: text/csv\r\n\r\nheader\r\n" + String.join(",", good) + "\r\n"
				+ String.join(",", skipped) + "\r\n" + String.join(",", bad) + "\r\n" + String.join(",", up) + "\r\n--B--\r\n").getBytes());
		// Rows 0, 2 and 3 are selected. Each column parameter gives the zero-based column that
		// holds that field.
		String[] params = { "param_selectedRowStr", "0,2,3", "buildCode", "1", "floorCode", "3", "roomCode", "5", "typeName", "6", "particular", "9" };
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		Dispatcher.getInstance().serviceAction(Dispatcher.getInstance().wrapRequest(request), response, getActionMapping(request));
		JSONObject r = new JSONObject(response.getContentAsString());
		// The good and up rows are imported and the bad row fails. The skipped row appears in
		// neither count.
		assertEquals("2 rows imported, 1 not imported (0 unchanged, 1 with errors).", r.getString("importMsg"));
		// The error message names the bad row by its data-row index, 2.
		assertTrue(r.getString("errorInfos").contains("Row 2: invalid room code."));
		String floor = floorBiz.findUniqueBy("name", "T4IF").getId().toString();
		assertEquals(b, buildingBiz.findUniqueBy("name", "T4IB").getCode().toString());
		List<HotelRoom> rooms = roomBiz.findBy("hotelFloor.id", floor);
		// Only the good row's room is on floor T4IF; the skipped room 203 was never made.
		assertEquals(1, rooms.size());
		assertEquals("T4IF201", rooms.get(0).getName());
		assertEquals(201, (int) rooms.get(0).getCode());
		assertEquals(201, (int) roomBiz.findUniqueBy("name", "T4IG201").getCode());
		assertEquals(3, (int) roomTypeBiz.findUniqueBy("name", "T4IT").getMaxGuestCount());
	}
}
