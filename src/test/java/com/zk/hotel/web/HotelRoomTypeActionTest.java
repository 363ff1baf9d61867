/*
 * Tests the room type action through its URLs. One test runs a type through its life: add,
 * duplicate-name check, edit, disable, enable, in-use check and delete. The other checks that the
 * seeded type with id 1 refuses delete and disable, and that a type with rooms is reported as in
 * use.
 */
package com.zk.hotel.web;

import com.zk.common.util.PageUtil;
import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoomType;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HotelRoomTypeActionTest extends HotelActionTestCase {

	// A type is added enabled, its name is then taken, it is edited, disabled and enabled, and deleted.
	@Test
	public void roomTypesAreAddedEditedSwitchedAndDeleted() throws Exception {
		json("/hotelRoomTypeAction!edit.action", "entity.name", "T4T1", "entity.bedCount", "2", "entity.maxGuestCount", "2", "entity.dayPrice", "300",
				"entity.roomEquipment", "1,3");
		// The name check answers "false" when the name is already taken, here by the type just
		// added.
		assertEquals("false", run("/hotelRoomTypeAction!checkTypeName.action", "entity.name", "T4T1"));
		String id = roomTypeBiz.findUniqueBy("name", "T4T1").getId().toString();
		json("/hotelRoomTypeAction!edit.action", "entity.id", id, "entity.name", "T4T2", "entity.bedCount", "1", "entity.maxGuestCount", "1",
				"entity.dayPrice", "150");
		HotelRoomType type = roomTypeBiz.get(id);
		assertEquals("T4T2", type.getName());
		assertEquals(150.0, type.getDayPrice(), 0);
		// The edit leaves status 1, which is the enabled state that disable and enable switch
		// between below.
		assertEquals(1, (int) type.getStatus());
		json("/hotelRoomTypeAction!disableRoomType.action", "ids", id);
		assertEquals(0, (int) roomTypeBiz.get(id).getStatus());
		json("/hotelRoomTypeAction!enableRoomType.action", "ids", id);
		assertEquals(1, (int) roomTypeBiz.get(id).getStatus());
		// "true" means no room uses the type, so it can be deleted; a type that rooms use gives
		// "false" in the next test.
		assertEquals("true", run("/hotelRoomTypeAction!checkTypeUse.action", "ids", id));
		assertEquals("ok", json("/hotelRoomTypeAction!delete.action", "ids", id).getString("ret"));
		assertNull(roomTypeBiz.get(id));
	}

	// The seeded public-room type is row 1 and can be neither deleted nor disabled; a type with rooms reads as in use.
	@Test
	public void thePublicRoomTypeStaysAndATypeInUseIsFlagged() throws Exception {
		assertEquals("Public area", roomTypeBiz.get(1).getName());
		JSONObject refused = json("/hotelRoomTypeAction!delete.action", "ids", "1");
		assertEquals("500", refused.getString("ret"));
		assertEquals(PageUtil.i18n("${hotel_room_publicRoomNotDelRoom}"), refused.getString("msg"));
		// Disabling is refused with status 500 as well, and the status is read back to show it
		// stayed 1.
		assertEquals("500", json("/hotelRoomTypeAction!disableRoomType.action", "ids", "1").getString("ret"));
		assertEquals(1, (int) roomTypeBiz.get(1).getStatus());
		String used = rooms("T4T", "1F", "1").get(0).getHotelRoomType().getId().toString();
		assertEquals("false", run("/hotelRoomTypeAction!checkTypeUse.action", "ids", used));
	}
}
