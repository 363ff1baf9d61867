package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;

/** Team stays: a taxed profile (10 % tax, 5 % other charges) while a test runs, walk-in team check-in, card registration, room board status. */
public abstract class HotelTeamTestCase extends HotelActionTestCase {

	@Before
	public void profile() {
		taxedProfile();
	}

	protected String ids(List<HotelRoom> rooms) {
		StringBuilder b = new StringBuilder();
		for (HotelRoom r : rooms) {
			b.append(b.length() > 0 ? "," : "").append(r.getId());
		}
		return b.toString();
	}

	/** A walk-in team check-in of the rooms led by a guest with certificate type 1 and that number. */
	protected JSONObject checkin(String roomIds, String leaderCert, String... more) throws Exception {
		String[] p = { "selRoomIds", roomIds, "bookOrderId", "", "publicRoomId", "", "hotelAreaId", "", "hotelTeam.teamName", "Tour " + leaderCert,
				"hotelGuest.name", "Lea", "hotelGuest.certTypeCode", "1", "hotelGuest.certNo", leaderCert, "order.guestCount", "3" };
		String[] all = java.util.Arrays.copyOf(p, p.length + more.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		return json("/hotelTeamCheckinAction!saveTeamCheckinInfo.action", all);
	}

	/** Registers a guest card for the sub-order as the card encoder's client does; answers the card no. */
	protected String card(Integer subOrderId, String owner, String certNo, String phys) throws Exception {
		String day = LocalDate.now().toString();
		JSONObject p = new JSONObject().put("cardType", "4").put("owner", owner + ",").put("certType", "1").put("certNo", certNo)
				.put("sTime", day + " 14:00:00").put("eTime", LocalDate.now().plusDays(1) + " 12:00:00").put("physCardNo", phys)
				.put("reissueCardRegId", "").put("subOrderId", subOrderId.toString()).put("levelIds", "").put("cardInfo", "").put("roomId", "")
				.put("oldLogicCardNo", "");
		return json("/hotelOperationCardAction!issuersCard.action", "param", URLEncoder.encode(p.toString(), "UTF-8")).getString("msg");
	}

	protected int status(HotelRoom room) throws Exception {
		JSONArray all = new JSONArray(run("/hotelReceptionAction!getAll.action"));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == room.getId()) {
				return all.getJSONObject(i).getInt("status");
			}
		}
		return -1;
	}
}
