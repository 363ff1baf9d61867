/*
 * Drives card issue and card reading through the issue-card action: a stay is checked in, a card
 * registered for it, and the card URL built for the encoder is read back through loadCard. Further
 * tests cover old-key conversion, reporting a card lost and releasing it on the room's lock,
 * write-back with access levels and lock openings, and public doors chosen at check-in. The static
 * helpers take a Req such as this::run and keep no state of their own.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelDevCmd;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.util.HotelLockUtil;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelIssuecardActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelInfoBiz infoBiz;
	@Autowired
	private IHotelAreaBiz areaBiz;
	@Autowired
	private IHotelLevelBiz levelBiz;
	@Autowired
	private IHotelDevCmdBiz devCmdBiz;
	@Autowired
	private IHotelTransactionBiz transactionBiz;
	@Autowired
	private IHotelCheckinRegisterBiz registerBiz;

	@Test
	public void aStaysRoomCardIsWrittenWithTheProfileKeyAndReadsBack() throws Exception {
		// The second room on floor 2.
		HotelRoom room = rooms("T9A", "2", "1,2").get(1);
		String stay = checkin(this::run, room, "T9A-1"), no = issue(this::run, stay, "T9A-1", "9A000001", "4");
		HotelInfo h = infoBiz.getAll().get(0);
		String key = "";
		// The expected key is the hex of each password character, e.g. "12" gives "3132".
		for (char c : h.getSystemPassword().toCharArray()) {
			key += Integer.toHexString(c);
		}
		HotelArea area = areaBiz.getAll().get(0);
		String url = json("/hotelIssuecardAction!getRoomCardUrl.action", "cardNo", no, "cardType", "4", "sTime", "2030-05-01 14:00:00", "eTime",
				"2030-05-03 12:00:00", "subOrderId", stay, "areaIds", area.getId().toString()).getString("url");
		HotelBuilding building = buildingBiz.findUniqueBy("name", "T9A");
		// Expected codes: the building code goes in FloorID, the floor code in TierID, the room
		// code in RoomID, and Grps is the area code as two hex digits plus "0000", e.g. code 5
		// gives 050000.
		String codes = "&FloorID=" + building.getCode() + "&TierID="
				+ floorBiz.findUniqueByProperties(new String[] { "name", "hotelBuilding.id" }, new Object[] { "2", building.getId() }).getCode() + "&RoomID="
				+ room.getCode() + "&Grps=" + String.format("%02X", area.getCode()) + "0000";
		// The URL starts with command 3 and ends with the profile's start block and the key.
		assertTrue(url, url.startsWith("CMD-URL=3&") && url.contains(codes) && url.endsWith("&StartBlock=" + h.getOneSection() + "&Key=" + key));
		List<String> read = new ArrayList<String>(Arrays.asList("cardNo", "9A000001"));
		// Each name=value pair of the URL becomes two request parameters for loadCard; the limit
		// of 2 keeps any later "=" inside the value.
		for (String p : url.split("&")) {
			read.addAll(Arrays.asList(p.split("=", 2)));
		}
		JSONObject card = json("/hotelIssuecardAction!loadCard.action", read.toArray(new String[0]));
		// loadCard maps the codes back to names: building, floor and room names, the end time, the
		// person and the first area.
		assertEquals("T9A/2/" + room.getName() + "/2030-05-03 12:00:00/T9A-1/" + area.getName(), card.getString("buildId") + "/" + card.getString("floorId") + "/"
				+ card.getString("roomId") + "/" + card.getString("stopTime") + "/" + card.getString("personName") + "/" + card.getString("grp1"));
	}

	@Test
	public void anOldKeyIsConvertedUnlessRawAndABlankCardReadsEmpty() throws Exception {
		// Card kind 0 turns the old password into the hex of its characters and sets the new key
		// to twelve F digits.
		assertEquals("CMD-URL=7&StartBlock=2&OldKey=313233343536&NewKey=FFFFFFFFFFFF",
				json("/hotelIssuecardAction!getModifyPwdUrl.action", "cardKind", "0", "oldPwd", "123456", "blockId", "2").getString("url"));
		// Card kind 1 takes the old key exactly as given.
		assertTrue(json("/hotelIssuecardAction!getModifyPwdUrl.action", "cardKind", "1", "oldPwd", "F00000000001", "blockId", "2").getString("url")
				.contains("&OldKey=F00000000001&NewKey="));
		JSONObject blank = json("/hotelIssuecardAction!loadCard.action", "cardNo", "9A0000FF", "CardSerialNum", "0", "StartTime", "0", "StoptTime", "0",
				"CardType", "4", "HotelID", "1", "FloorID", "1", "TierID", "1", "RoomID", "1", "Grps", "000000000000000000000000", "Block2", "00");
		// A card with zero times and no groups decodes to empty hotel, building, room and person
		// fields.
		assertEquals("", blank.getString("hotelId") + blank.getString("buildId") + blank.getString("roomId") + blank.getString("personName"));
	}

	@Test
	public void aLostCardIsBlockedAndReleasedOnTheRoomLocks() throws Exception {
		HotelRoom room = rooms("T9B", "1", "1").get(0);
		HotelLock lock = lock(room, "9B 00 00 00 00 00 00 01");
		String stay = checkin(this::run, room, "T9B-1");
		// Registers the guest for the stay so the lost-card query can find them by certificate and
		// room.
		run("/hotelPersAction!saveCheckinRegister.action", "guestName", "T9B-1", "guestLastName", "", "guestCertId", "2", "guestCertNo", "T9B-1", "subOrderId", stay);
		// A second register with a card number but no card state, used for the 500 answers below.
		HotelCheckinRegister seed = new HotelCheckinRegister();
		seed.setCardNo("299");
		registerBiz.save(seed);
		// The lock frames carry the card number as a byte-reversed 32-bit value in 8 hex digits,
		// e.g. 1 becomes 01000000.
		String no = issue(this::run, stay, "T9B-1", "9B000001", "4"), card = String.format("%08X", Integer.reverseBytes(Integer.parseInt(no)));
		JSONArray rows = json("/hotelIssuecardAction!lostCardQuery.action", "flag", "0", "certType", "2", "certNum", "T9B-1", "roomName", room.getName())
				.getJSONArray("rows");
		assertEquals(1, rows.length());
		String id = rows.getJSONObject(0).getString("id");
		// flag 1 searches by card type and pin and finds the same register.
		assertEquals(id, json("/hotelIssuecardAction!lostCardQuery.action", "flag", "1", "cardType", "4", "pin", registerBiz.get(Integer.valueOf(id)).getPin())
				.getJSONArray("rows").getJSONObject(0).getString("id"));
		// Reporting the loss marks the physical card hotelDiscard; a second report answers 500.
		assertEquals("ok", json("/hotelIssuecardAction!lostCard.action", "ids", id).getString("ret"));
		assertEquals("hotelDiscard", used(this::run, "9B000001"));
		assertEquals("500", json("/hotelIssuecardAction!lostCard.action", "ids", id).getString("ret"));
		// Releasing restores hotelUsed; releasing again answers 500.
		assertEquals("ok", json("/hotelIssuecardAction!removeLose.action", "ids", id).getString("ret"));
		assertEquals("hotelUsed", used(this::run, "9B000001"));
		assertEquals("500", json("/hotelIssuecardAction!removeLose.action", "ids", id).getString("ret"));
		assertEquals("500", json("/hotelIssuecardAction!lostCard.action", "ids", seed.getId().toString()).getString("ret")); // no card state
		assertEquals("500", json("/hotelIssuecardAction!removeLose.action", "ids", seed.getId().toString()).getString("ret"));
		String sent = "";
		for (HotelDevCmd cmd : devCmdBiz.findBy("mac", lock.getLockMac())) {
			sent += cmd.getContent() + " ";
		}
		// Both the loss and its release leave a frame for the room's lock holding the reversed
		// card number.
		assertTrue(sent, sent.contains("AA00060A01" + card) && sent.contains("AA000511" + card));
	}

	@Test
	public void writeBackEndsTheCardAssignsLevelsAndKeepsEachOpeningOnce() throws Exception {
		HotelRoom room = rooms("T9D", "1", "1").get(0);
		String no = issue(this::run, checkin(this::run, room, "T9D-1"), "T9D-1", "9D000001", "4");
		String levels = level("T9D door", 0) + "," + level("T9D lift", 1);
		// Levels of type 0 and 1 are stored as the comma list on the card's enabled register.
		json("/hotelIssuecardAction!assignLevels.action", "physCardNo", "9D000001", "logicCardNo", no, "levelIds", levels);
		assertEquals(levels, registerBiz.getEnableCardByCardNo(no).getLevelIds());
		// With no card number, cancelling leaves the physical card in use.
		json("/hotelIssuecardAction!cancelCardInfo.action", "cardNum", "", "physCardNo", "9D000001");
		assertEquals("hotelUsed", used(this::run, "9D000001"));
		// With the number, the register is no longer enabled and the physical card reads as unused
		// ("").
		json("/hotelIssuecardAction!cancelCardInfo.action", "cardNum", no, "physCardNo", "9D000001");
		assertNull(registerBiz.getEnableCardByCardNo(no));
		assertEquals("", used(this::run, "9D000001"));
		// The lock is bound only now, after the card was cancelled, and the openings below are
		// still stored against it.
		HotelLock lock = lock(room, "9D 00 00 00 00 00 00 01");
		String open = "{roomId:'" + room.getId() + "',records:[{cardNo:'" + no + "',time:'2030-05-02 08:00:00'}]}";
		assertEquals("ok", json("/hotelIssuecardAction!saveOpenLockInfo.action", "param", open).getString("ret"));
		// Posting the same opening twice leaves a single transaction.
		json("/hotelIssuecardAction!saveOpenLockInfo.action", "param", open);
		assertEquals(1, transactionBiz.findBy(new String[] { "hotelLock.id", "cardNo" }, new Object[] { lock.getId(), no }).size());
		// An unknown room with no records answers with a msg.
		assertFalse(json("/hotelIssuecardAction!saveOpenLockInfo.action", "param", "{roomId:'-1',records:[]}").isNull("msg"));
	}

	@Test
	public void aStaysCardOpensThePublicDoorChosenAtCheckin() throws Exception {
		HotelRoom room = rooms("T9E", "1", "1").get(0);
		// Creates a public room on the same floor, found next by its name.
		json("/hotelPublicDoorAction!editPublicRoom.action", "entity.name", "T9E Gym", "entity.hotelFloor.id", room.getHotelFloor().getId().toString());
		HotelRoom gym = roomBiz.findUniqueBy("name", "T9E Gym");
		String url = json("/hotelIssuecardAction!getRoomCardUrl.action", "cardNo", "1", "cardType", "4", "sTime", "2030-05-01 14:00:00", "eTime",
				"2030-05-03 12:00:00", "subOrderId", checkin(this::run, room, "T9E-1", gym.getId().toString())).getString("url");
		// Block2 carries the open-door string built from the gym's code, so the card opens the
		// door chosen at check-in.
		assertTrue(url, url.contains("&Block2=" + HotelLockUtil.openDoorStr(new String[] { gym.getCode().toString() }) + "&"));
	}

	/**
	 * Saves a level of the given type and answers its generated id.
	 */
	private Integer level(String name, int type) {
		HotelLevel level = new HotelLevel();
		level.setName(name);
		level.setType((short) type);
		levelBiz.save(level);
		return level.getId();
	}

	/** A request: uri and name/value pairs, answering what the action wrote. */
	interface Req {
		/**
		 * Runs the action at uri with params as name, value pairs and answers the text it wrote.
		 */
		String run(String uri, String... params) throws Exception;
	}

	/** Checks a guest (name = certificate number) into the room for two days; answers the sub-order id. */
	static String checkin(Req t, HotelRoom room, String certNo) throws Exception {
		// An empty publicRoomId chooses no public door.
		return checkin(t, room, certNo, "");
	}

	/** The same with the public doors (room ids) chosen at check-in. */
	static String checkin(Req t, HotelRoom room, String certNo, String publicRoomId) throws Exception {
		// The guest's name and certificate number are both certNo, with certificate type 2, for a
		// two-day stay of one guest.
		return new JSONObject(t.run("/hotelPersAction!savePersCheckin.action", "publicRoomId", publicRoomId, "orderDiscount", "", "hotelBookOrderId", "",
				"hotelGuest.name", certNo, "hotelGuest.certTypeCode", "2", "hotelGuest.certNo", certNo, "hotelSubOrder.room.id", room.getId().toString(),
				"hotelSubOrder.checkinType", "1", "hotelSubOrder.stayDays", "2", "hotelSubOrder.roomGuestCount", "1")).getString("subOrderId");
	}

	/** Registers a card of the type for the person on the physical card (for the stay, if any); answers its logical number. */
	static String issue(Req t, String stay, String certNo, String physCardNo, String cardType) throws Exception {
		// The owner is certNo with an empty last name.
		return issue(t, stay, certNo, physCardNo, cardType, certNo + ",");
	}

	/** The same for the owner "first name,last name". */
	static String issue(Req t, String stay, String certNo, String physCardNo, String cardType, String owner) throws Exception {
		// Validity runs from 2030-05-01 14:00 to 2030-05-03 12:00, the same window the card URL
		// requests pass.
		JSONObject p = new JSONObject().put("cardType", cardType).put("owner", owner).put("certType", "2").put("certNo", certNo)
				.put("sTime", "2030-05-01 14:00:00").put("eTime", "2030-05-03 12:00:00").put("physCardNo", physCardNo).put("reissueCardRegId", "")
				.put("subOrderId", stay).put("levelIds", "").put("cardInfo", "").put("roomId", "").put("oldLogicCardNo", "");
		// msg in the reply holds the logical card number.
		return new JSONObject(t.run("/hotelOperationCardAction!issuersCard.action", "param", URLEncoder.encode(p.toString(), "UTF-8"))).getString("msg");
	}

	/**
	 * Answers the state of the physical card: hotelUsed while its card is in force, hotelDiscard
	 * once lost, and empty once cancelled.
	 */
	static String used(Req t, String physCardNo) throws Exception {
		return new JSONObject(t.run("/hotelOperationCardAction!isPhysNoUsed.action", "physCardNo", physCardNo)).getString("msg");
	}
}
