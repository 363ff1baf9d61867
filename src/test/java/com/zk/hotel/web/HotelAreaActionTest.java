/*
 * Exercises the area screen actions through full Struts requests against the shared database, with
 * names prefixed T4Area to tell its areas from the twelve seeded ones.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelRoom;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class HotelAreaActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelAreaBiz areaBiz;

	// Areas 1 to 12 are seeded; a new area takes the next code and its name is then taken; rooms join and leave
	// it; its name is looked up; an edit keeps the code; delete drops the area and its links, not the rooms.
	@Test
	public void areasAreAddedFilledNamedAndDeleted() throws Exception {
		assertEquals("Area12", areaBiz.findUniqueBy("code", 12).getName());
		json("/hotelAreaAction!edit.action", "entity.name", "T4AreaEast");
		json("/hotelAreaAction!edit.action", "entity.name", "T4AreaWest");
		HotelArea east = areaBiz.findUniqueBy("name", "T4AreaEast"), west = areaBiz.findUniqueBy("name", "T4AreaWest");
		String id = east.getId().toString();
		assertEquals(east.getCode() + 1, (int) west.getCode());
		// checkAreaName answers false when the name belongs to another area, and true when the id
		// sent is that area's own.
		assertEquals("false", run("/hotelAreaAction!checkAreaName.action", "entity.name", "T4AreaEast"));
		assertEquals("true", run("/hotelAreaAction!checkAreaName.action", "entity.name", "T4AreaEast", "entity.id", id));
		// The name filter matches both new areas by their common prefix.
		assertEquals(2, json("/hotelAreaAction!getAll.action", "hotelArea.name", "T4Area").getInt("total"));
		List<HotelRoom> rooms = rooms("T4A", "1F", "1,2");
		// Both rooms join the area, then the first leaves again.
		json("/hotelAreaAction!saveRoomToArea.action", "entity.id", id, "ids", rooms.get(0).getId() + "," + rooms.get(1).getId());
		json("/hotelAreaAction!delRoomInArea.action", "areaId", id, "ids", rooms.get(0).getId().toString());
		run("/hotelAreaAction!openAreaRoomWindow.action", "areaId", id);
		// After the first room leaves, the window's filterIds attribute holds only the room still
		// in the area.
		assertEquals(rooms.get(1).getId().toString(), request.getAttribute("filterIds").toString());
		// Names come back comma-joined, here in the order the ids were sent.
		assertEquals("T4AreaEast,T4AreaWest", json("/hotelRoomAreaAction!getHotelAreaName.action", "areaIds", id + "," + west.getId()).getString("areaNames"));
		json("/hotelAreaAction!edit.action", "entity.id", id, "entity.name", "T4AreaEast2");
		assertEquals(east.getCode(), areaBiz.findUniqueBy("name", "T4AreaEast2").getCode());
		json("/hotelAreaAction!delete.action", "ids", id);
		assertNull(areaBiz.get(east.getId()));
		// The room still linked to the area survives the delete.
		assertNotNull(roomBiz.get(rooms.get(1).getId()));
	}
}
