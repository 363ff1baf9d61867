package com.zk.hotel.biz.impl;

import static com.zk.hotel.util.HotelCommonUtil.toInt;

import com.zk.common.util.PageUtil;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamCheckoutBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Team checkout: the open sub-orders of a team order; cards still out are its registrations in card state 1.
 */
@Service
@Transactional
public class HotelTeamCheckoutBiz implements IHotelTeamCheckoutBiz {

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelTourGroupBiz hotelTourGroupBiz;
	@Autowired
	private IHotelPersBiz hotelPersBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	/** [0] the team with its open rooms, [1] the order id; null when the room has no open team stay. */
	@Override
	public JSONArray getTeamInfoByRoomId(String roomId) throws JSONException {
		Integer id = toInt(roomId);
		HotelSubOrder current = id == null ? null : hotelSubOrderBiz.getValidSubOrderByRoomId(id);
		if (current == null || !HotelConstUtil.GUEST_TYPE_TEAM.equals(current.getHotelOrder().getGuestType())) {
			return null;
		}
		HotelOrder order = current.getHotelOrder();
		HotelGuest leader = order.getGuest();
		HotelTourGroup team = leader.getTeamId() == null ? null : hotelTourGroupBiz.get(leader.getTeamId());
		JSONObject info = new JSONObject();
		info.put("orderId", order.getId());
		info.put("teamName", team == null ? "" : team.getTeamName());
		info.put("guestName", leader.getName());
		info.put("guestLastName", leader.getLastName() == null ? "" : leader.getLastName());
		info.put("certTypeCode", leader.getCertTypeCode());
		info.put("certNo", leader.getCertNo());
		info.put("guestCount", order.getGuestCount());
		info.put("checkinTime", HotelTimeUtil.getLongTimeString(order.getCheckinTime()));
		info.put("checkoutTime", HotelTimeUtil.getLongTimeString(order.getCheckoutTime()));
		JSONArray rooms = new JSONArray();
		StringBuilder roomIds = new StringBuilder();
		for (HotelSubOrder sub : openSubOrders(order.getId(), null)) {
			JSONObject room = new JSONObject();
			room.put("id", sub.getRoom().getId());
			room.put("name", sub.getRoom().getName());
			room.put("type", sub.getRoom().getHotelRoomType().getName());
			room.put("subOrderId", sub.getId());
			room.put("guestCount", sub.getRoomGuestCount());
			room.put("cardCount", activeCards(sub).size());
			room.put("checkinTime", HotelTimeUtil.getLongTimeString(sub.getCheckinTime()));
			room.put("checkoutTime", HotelTimeUtil.getLongTimeString(sub.getCheckoutTime()));
			rooms.put(room);
			roomIds.append(roomIds.length() > 0 ? "," : "").append(sub.getRoom().getId());
		}
		info.put("rooms", rooms);
		info.put("roomIds", roomIds.toString());
		JSONArray ret = new JSONArray();
		ret.put(info);
		ret.put(order.getId().intValue());
		return ret;
	}

	/** [0] the card's registration and room when it is an active card of an open stay in roomIds, [1] "" or the message. */
	@Override
	public JSONArray teamCheckoutCardValidate(String cardNo, String roomIds) throws JSONException {
		JSONObject data = new JSONObject();
		String msg = PageUtil.i18n("${hotel_team_cardNotInRooms}");
		HotelCheckinRegister reg = StringUtils.isBlank(cardNo) ? null : hotelCheckinRegisterBiz.getEnableCardByCardNo(cardNo);
		HotelSubOrder sub = reg == null || reg.getSubOrderId() == null ? null : hotelSubOrderBiz.get(reg.getSubOrderId());
		if (sub != null && HotelConstUtil.CHECKOUT_TYPE_ON.equals(sub.getCheckoutType())
				&& HotelCommonUtil.strToList(roomIds).contains(sub.getRoom().getId())) {
			data.put("cardNo", reg.getCardNo());
			data.put("registerId", reg.getId());
			data.put("name", reg.getName());
			data.put("lastName", reg.getLastName() == null ? "" : reg.getLastName());
			data.put("roomId", sub.getRoom().getId());
			data.put("roomName", sub.getRoom().getName());
			data.put("subOrderId", sub.getId());
			data.put("orderId", sub.getHotelOrder().getId());
			msg = "";
		}
		JSONArray ret = new JSONArray();
		ret.put(data);
		ret.put(msg);
		return ret;
	}

	/** Takes back the card read at the desk, as an individual checkout does: its registration ends, the room's card count follows. */
	@Override
	public void carcelCard(String cardNo) {
		hotelPersBiz.cancelCardByCheckout(cardNo);
	}

	/** [0] {count, cardNos, roomIds, roomNames} of the cards still out in the order's open rooms roomIds, [1] "" or the message. */
	@Override
	public JSONArray teamExistCard(String orderId, String roomIds) throws JSONException {
		List<String> cards = new ArrayList<String>(), rooms = new ArrayList<String>(), names = new ArrayList<String>();
		Integer id = toInt(orderId);
		if (id != null) {
			for (HotelSubOrder sub : openSubOrders(id, roomIds)) {
				for (HotelCheckinRegister reg : activeCards(sub)) {
					cards.add(reg.getCardNo());
					if (!rooms.contains(sub.getRoom().getId().toString())) {
						rooms.add(sub.getRoom().getId().toString());
						names.add(sub.getRoom().getName());
					}
				}
			}
		}
		JSONObject data = new JSONObject();
		data.put("count", cards.size());
		data.put("cardNos", StringUtils.join(cards, ","));
		data.put("roomIds", StringUtils.join(rooms, ","));
		data.put("roomNames", StringUtils.join(names, ","));
		JSONArray ret = new JSONArray();
		ret.put(data);
		ret.put(cards.isEmpty() ? "" : String.format(PageUtil.i18n("${hotel_team_cardsNotRecycled}"), cards.size(), StringUtils.join(names, ", ")));
		return ret;
	}

	/**
	 * Checks out the open rooms roomIds of the team order (all its open rooms when roomIds is empty) one by one like an
	 * individual checkout (sub-order closed with its bill, cards ended, room dirty, order and leader closed with the last
	 * room); as at an individual settlement, every card of the room is blacklisted on the room's locks first.
	 */
	@Override
	public void saveTeamCheckoutInfo(String orderId, String roomIds) {
		Integer id = toInt(orderId);
		if (id == null) {
			return;
		}
		for (HotelSubOrder sub : openSubOrders(id, roomIds)) {
			String roomId = sub.getRoom().getId().toString();
			for (HotelCheckinRegister reg : hotelCheckinRegisterBiz.getIssuecardBySubOrderId(sub.getId())) {
				if (StringUtils.isNotBlank(reg.getCardNo())) {
					hotelCheckinRegisterBiz.lostCard(reg.getCardNo(), roomId);
				}
			}
			hotelPersBiz.savePersCheckout(roomId, null);
		}
	}

	// The order's sub-orders not checked out, limited to the rooms roomIds when given.
	private List<HotelSubOrder> openSubOrders(Integer orderId, String roomIds) {
		List<Integer> rooms = HotelCommonUtil.strToList(roomIds);
		List<HotelSubOrder> list = new ArrayList<HotelSubOrder>();
		for (HotelSubOrder sub : hotelSubOrderBiz.getSubOrderByOrderId(orderId)) {
			if (rooms.isEmpty() || rooms.contains(sub.getRoom().getId())) {
				list.add(sub);
			}
		}
		return list;
	}

	private List<HotelCheckinRegister> activeCards(HotelSubOrder sub) {
		return hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(sub.getId());
	}
}
