/*
 * Drives the building screens through full requests: new codes, name and code checks, renaming,
 * disabling and enabling, the in-use check and the cascading delete. Rooms come from rooms(),
 * which names each one from building, floor and number. So renaming a building renames its rooms,
 * while a room given a particular of its own keeps it.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelBuildingActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelRoomStatusBiz roomStatusBiz;

	// Buildings take the next codes, a taken name or code is refused, a rename re-prefixes the rooms, and disabling takes the floors along.
	@Test
	public void buildingsAreAddedCheckedRenamedAndDisabled() throws Exception {
		List<HotelRoom> rooms = rooms("T4B1", "1F", "1,2");
		assertEquals("ok", json("/hotelBuildingAction!edit.action", "entity.name", "T4B2", "entity.hotelId", "1").getString("ret"));
		HotelBuilding b1 = buildingBiz.findUniqueBy("name", "T4B1"), b2 = buildingBiz.findUniqueBy("name", "T4B2");
		String id = b1.getId().toString(), ids = id + "," + b2.getId();
		// A new building takes the code after the last one.
		assertEquals(b1.getCode() + 1, (int) b2.getCode());
		assertEquals(1, json("/hotelBuildingAction!getAll.action", "filter:name", "T4B2").getInt("total"));
		// checkBuildingName answers false for a name held by another building, true when the id
		// sent is that building's own.
		assertEquals("false", run("/hotelBuildingAction!checkBuildingName.action", "entity.name", "T4B1", "entity.hotelId", "1"));
		assertEquals("true", run("/hotelBuildingAction!checkBuildingName.action", "entity.name", "T4B1", "entity.hotelId", "1", "entity.id", id));
		// Sending b1's id with b2's code answers false, as that code belongs to another building.
		assertEquals("false", run("/hotelBuildingAction!checkBuildingCode.action", "entity.code", b2.getCode().toString(), "entity.hotelId", "1", "entity.id", id));
		// The rename keeps b1's code and turns room T4B11F2 into T4B31F2, the new building name
		// before floor and number.
		json("/hotelBuildingAction!edit.action", "entity.id", id, "entity.name", "T4B3", "entity.code", b1.getCode().toString(), "entity.hotelId", "1");
		assertEquals("T4B31F2", roomBiz.get(rooms.get(1).getId()).getName());
		// Disabling both buildings sets b2's status and b1's floor status to 0; enabling sets the
		// floor back to 1.
		json("/hotelBuildingAction!disabledBuilding.action", "ids", ids);
		assertEquals(0, (int) floorBiz.findBy("hotelBuilding.id", b1.getId()).get(0).getStatus());
		assertEquals(0, (int) buildingBiz.get(b2.getId()).getStatus());
		json("/hotelBuildingAction!enableBuilding.action", "ids", ids);
		assertEquals(1, (int) floorBiz.findBy("hotelBuilding.id", b1.getId()).get(0).getStatus());
	}

	// A rename leaves a room of its own prefix as it is.
	@Test
	public void aRenameKeepsARoomOfItsOwnPrefix() throws Exception {
		HotelRoom room = rooms("T4B5", "1F", "1").get(0);
		// The room gets particular A and name A101 instead of its building's prefix; after the
		// rename the particular must still be A.
		room.setParticular("A");
		room.setName("A101");
		roomBiz.merge(room);
		HotelBuilding b = buildingBiz.findUniqueBy("name", "T4B5");
		json("/hotelBuildingAction!edit.action", "entity.id", b.getId().toString(), "entity.name", "T4B6", "entity.code", b.getCode().toString(), "entity.hotelId", "1");
		assertEquals("A", roomBiz.get(room.getId()).getParticular());
	}

	// A building with a stay in effect reads as in use; deleting it removes its floors, rooms and their status rows.
	@Test
	public void aBuildingInUseIsFlaggedAndDeleteRemovesAllBelow() throws Exception {
		HotelRoom room = rooms("T4B4", "1F", "1").get(0);
		String id = buildingBiz.findUniqueBy("name", "T4B4").getId().toString();
		// A building whose room has no status row answers true; a status row from an hour ago to a
		// day ahead turns the answer false.
		assertEquals("true", run("/hotelBuildingAction!checkBuildingUse.action", "ids", id));
		long now = System.currentTimeMillis();
		roomStatusBiz.save(new HotelRoomStatus(room, new Timestamp(now - 3600000), new Timestamp(now + 86400000), (short) 0, (short) 1));
		assertEquals("false", run("/hotelBuildingAction!checkBuildingUse.action", "ids", id));
		// Delete goes through even while the building reads as in use.
		assertEquals("ok", json("/hotelBuildingAction!delete.action", "ids", id).getString("ret"));
		assertNull(buildingBiz.get(id));
		assertTrue(floorBiz.findBy("hotelBuilding.id", Integer.valueOf(id)).isEmpty());
		assertNull(roomBiz.get(room.getId()));
		assertTrue(roomStatusBiz.getRoomStatusByRoomId(room.getId()).isEmpty());
	}
}
