/*
 * Tests public doors, which are rooms kept apart by the public-door action. One ordinary room and
 * two doors are made on one floor, and the door list and room list are compared over all three
 * ids. Name checks, areas, renaming, export and deletion follow.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelRoom;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelPublicDoorActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelAreaBiz areaBiz;

	// Public doors take the next public codes as the public-room type (row 1), list apart from the rooms, refuse a taken name,
	// are named back and found in areas, and are renamed and deleted.
	@Test
	public void publicDoorsAreAddedListedCheckedAndDeleted() throws Exception {
		// The ordinary room supplies the floor and building the doors are put on.
		HotelRoom room = rooms("T4P", "1F", "1").get(0);
		String floor = room.getHotelFloor().getId().toString(), building = buildingBiz.findUniqueBy("name", "T4P").getId().toString();
		assertEquals("ok", json("/hotelPublicDoorAction!editPublicRoom.action", "entity.name", "T4Gym", "entity.hotelFloor.id", floor).getString("ret"));
		json("/hotelPublicDoorAction!editPublicRoom.action", "entity.name", "T4Spa", "entity.hotelFloor.id", floor);
		HotelRoom gym = roomBiz.findUniqueBy("name", "T4Gym"), spa = roomBiz.findUniqueBy("name", "T4Spa");
		// The id list covers both doors and the room, so each list shows only what it keeps.
		String ids = gym.getId() + "," + spa.getId(), all = ids + "," + room.getId();
		assertEquals(gym.getCode() + 1, (int) spa.getCode());
		assertEquals(1, (int) spa.getHotelRoomType().getId());
		// Of the three ids, the door list counts the two doors and the room list counts the one
		// room.
		assertEquals(2, json("/hotelPublicDoorAction!getAll.action", "findEmpIds", all).getInt("total"));
		assertEquals(1, json("/hotelRoomAction!getAll.action", "findEmpIds", all).getInt("total"));
		// A name already taken on the floor answers "false".
		assertEquals("false", run("/hotelPublicDoorAction!checkPublicDoorName.action", "entity.name", "T4Gym", "entity.hotelFloor.id", floor,
				"entity.hotelFloor.hotelBuilding.id", building));
		assertEquals("T4Gym,T4Spa", json("/hotelPublicDoorAction!getPublicRoomName.action", "roomIds", ids).getString("publicRoomNames"));
		HotelArea area = new HotelArea();
		area.setName("T4P");
		areaBiz.save(area);
		// Only the spa is put in the area, so only its name comes back.
		areaBiz.saveRoomToArea(area, spa.getId().toString());
		assertEquals("T4Spa", json("/hotelPublicDoorAction!isPublicRoomExistInRoomArea.action", "areaIds", area.getId().toString(), "roomIds", ids)
				.getString("publicRoomNames"));
		json("/hotelPublicDoorAction!editPublicRoom.action", "entity.id", gym.getId().toString(), "entity.name", "T4Pool", "entity.hotelFloor.id", floor);
		assertEquals("T4Pool", roomBiz.get(gym.getId()).getName());
		// The export is filtered by the floor, with sortName sent empty, and lists the door
		// between commas.
		assertTrue(run("/hotelPublicDoorAction!export.action", "queryConditions", "sortName=&entity.hotelFloor.id=" + floor).contains(",T4Spa,"));
		assertEquals("ok", json("/hotelPublicDoorAction!delete.action", "ids", spa.getId().toString()).getString("ret"));
		// After delete, the door is no longer found among the rooms.
		assertNull(roomBiz.get(spa.getId()));
	}
}
