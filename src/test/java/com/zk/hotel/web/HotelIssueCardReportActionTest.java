/*
 * Issues two cards for one room through the card operation action and reads them back through the
 * issue-card report's list, type filter, export and card-type list.
 */
package com.zk.hotel.web;

import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HotelIssueCardReportActionTest extends HotelActionTestCase {

	@Test
	public void issuedCardsListFilterAndExport() throws Exception {
		HotelRoom room = rooms("T10C", "1", "1").get(0);
		// issue() answers the action's msg, the logical card number, used below to filter the
		// export.
		String ivy = issue(room, "4", "Ivy");
		issue(room, "1", "Ike");
		JSONObject page = json("/hotelIssueCardReportAction!getAll.action", "filter:roomName", "T10C11");
		assertEquals(2, page.getInt("total"));
		// Filtering on type 4 keeps one card, shown as "Guest card" in the Valid state.
		JSONArray rows = json("/hotelIssueCardReportAction!getAll.action", "filter:roomName", "T10C11", "issueReportBean.cardType", "4").getJSONArray("rows");
		assertEquals(1, rows.length());
		assertEquals("Guest card", rows.getJSONObject(0).getString("cardType"));
		assertEquals("Valid", rows.getJSONObject(0).getString("cardState"));
		String csv = run("/hotelIssueCardReportAction!exportReport.action", "queryConditions", "issueReportBean.cardType=&issueReportBean.cardNumber=" + ivy);
		// Two CRLF-separated lines, because the card-number filter keeps only Ivy's card.
		assertEquals(2, csv.split("\r\n").length);
		assertTrue(csv.contains("Ivy") && csv.contains("T10C11"));
		// getCardList answers a plain JSON array of four entries.
		assertEquals(4, new JSONArray(run("/hotelIssueCardReportAction!getCardList.action")).length());
	}

	/**
	 * The param object is sent as URL-encoded UTF-8 JSON; the certificate number and physical card
	 * number are built from the owner, so the two cards differ.
	 */
	private String issue(HotelRoom room, String cardType, String owner) throws Exception {
		String param = new JSONObject().put("cardType", cardType).put("owner", owner).put("certType", "2").put("certNo", "T10C-" + owner)
				.put("sTime", "2025-05-01 12:00:00").put("eTime", "2025-05-02 12:00:00").put("reissueCardRegId", "").put("physCardNo", "T10C" + owner)
				.put("subOrderId", "").put("levelIds", "").put("cardInfo", "").put("roomId", room.getId().toString()).put("oldLogicCardNo", "").toString();
		return json("/hotelOperationCardAction!issuersCard.action", "param", URLEncoder.encode(param, "UTF-8")).getString("msg");
	}
}
