/*
 * Exercises the floor action: adding, validating, renaming, disabling and deleting floors, with
 * rooms built by rooms() and buildings looked up by name. Floor codes, names, statuses and room
 * names are checked against the rows the action leaves in the database.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HotelFloorActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelRoomStatusBiz roomStatusBiz;

	// Floors take codes per building, a name taken in the same building is refused (in another it is free), a rename
	// re-prefixes the rooms.
	@Test
	public void floorsAreAddedCheckedAndRenamed() throws Exception {
		List<HotelRoom> rooms = rooms("T4F1", "1F", "1,2");
		rooms("T4F2", "1F", "1");
		String b1 = buildingBiz.findUniqueBy("name", "T4F1").getId().toString(), b2 = buildingBiz.findUniqueBy("name", "T4F2").getId().toString();
		// No code is posted, so the action picks one; with the first floor already in the
		// building, the new floor sorts second by code with code 2.
		assertEquals("ok", json("/hotelFloorAction!edit.action", "entity.name", "2F", "entity.hotelBuilding.id", b1).getString("ret"));
		List<HotelFloor> floors = floorBiz.findBy(new String[] { "hotelBuilding.id" }, new Object[] { b1 }, "code", true);
		assertEquals(2, (int) floors.get(1).getCode());
		assertEquals(2, json("/hotelFloorAction!getAll.action", "filter:hotelBuilding.id", b1).getInt("total"));
		assertEquals("false", run("/hotelFloorAction!checkFloorName.action", "entity.name", "2F", "entity.hotelBuilding.id", b1));
		assertEquals("true", run("/hotelFloorAction!checkFloorName.action", "entity.name", "2F", "entity.hotelBuilding.id", b2));
		String f1 = floors.get(0).getId().toString();
		// checkFloorCode refuses code 2 for the first floor, even with its own id posted, because
		// the other floor in the same building holds that code.
		assertEquals("false", run("/hotelFloorAction!checkFloorCode.action", "entity.code", "2", "entity.hotelBuilding.id", b1, "entity.id", f1));
		// Renaming to 3F while keeping code 1 rebuilds the room names as building name, floor name
		// and room number: T4F1 + 3F + 2 = T4F13F2.
		json("/hotelFloorAction!edit.action", "entity.id", f1, "entity.name", "3F", "entity.code", "1", "entity.hotelBuilding.id", b1);
		assertEquals("T4F13F2", roomBiz.get(rooms.get(1).getId()).getName());
	}

	// A floor with a stay in effect reads as in use; the building-status lookup reports a disabled building; delete removes the rooms.
	@Test
	public void aFloorInUseIsFlaggedAndDeleteRemovesItsRooms() throws Exception {
		HotelRoom room = rooms("T4F3", "1F", "1").get(0);
		String b = buildingBiz.findUniqueBy("name", "T4F3").getId().toString(), f = floorBiz.findBy("hotelBuilding.id", Integer.valueOf(b)).get(0).getId().toString();
		// checkFloorUse answers "true" while no stay covers the floor, so "true" means free.
		assertEquals("true", run("/hotelFloorAction!checkFloorUse.action", "ids", f));
		long now = System.currentTimeMillis();
		// The stay runs from an hour ago to a day ahead, so it covers the moment of the next
		// check.
		roomStatusBiz.save(new HotelRoomStatus(room, new Timestamp(now - 3600000), new Timestamp(now + 86400000), (short) 0, (short) 1));
		assertEquals("false", run("/hotelFloorAction!checkFloorUse.action", "ids", f));
		// Disabling sets the floor's status to 0.
		json("/hotelFloorAction!disabledFloor.action", "ids", f);
		assertEquals(0, (int) floorBiz.get(f).getStatus());
		json("/hotelBuildingAction!disabledBuilding.action", "ids", b);
		// The lookup takes a floor id but answers the status and name of that floor's building.
		JSONObject status = json("/hotelFloorAction!getBuildingStatusByFloorId.action", "ids", f);
		assertEquals(0, status.getInt("status"));
		assertEquals("T4F3", status.getString("buildingName"));
		json("/hotelFloorAction!delete.action", "ids", f);
		assertNull(floorBiz.get(f));
		assertNull(roomBiz.get(room.getId()));
	}
}
