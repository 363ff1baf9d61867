/*
 * Serves the hotel card-issuing pages as a prototype-scoped Spring controller. Each public method
 * reads request parameters, calls the hotel, person or card services, and writes its answer
 * straight to the response with writerRetResult or printWriter; it returns null, so no view is
 * chosen, except showIcCardInfo, which returns a view name. The get*Url methods build
 * "CMD-URL=n&..." parameter strings for the card encoder from the first HotelInfo record's system
 * password and start section. loadCard reads those same fields back and turns codes into names.
 * lostCard and removeLose move registrations between card states 1 and 3 together with the linked
 * person card.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelLockUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes the container build a new instance for each lookup, so the inherited
 * msgStr and retStr values that a method sets are not shared through one singleton.
 */
@Controller
@Scope("prototype")
public class HotelIssuecardAction extends
		CrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {
	/**
	 * Every URL builder reads the first record of getAll() from this service for the system
	 * password, the start section and the hotel id; an empty table makes get(0) throw.
	 */
	@Autowired
	private IHotelInfoBiz hotelInfoBiz;
	@Autowired
	private IHotelFloorBiz hotelFloorBiz;

	@Autowired
	private IHotelBuildingBiz hotelBuildingBiz;

	@Autowired
	private IHotelRoomBiz hotelRoomBiz;

	@Autowired
	private IHotelAreaBiz hotelAreaBiz;

	/**
	 * Has the same type as the inherited biz; methods use either one for card registrations.
	 */
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IPersCardBiz persCardBiz;

	/**
	 * Used only by removeLose, to list the locks that get the restored-card data.
	 */
	@Autowired
	private IHotelLockBiz hotelLockBiz;

	/**
	 * 判断是否该子订单的最后一张卡
	 */
	public String isLastCard() {
		// The reply defaults to "ok". It becomes "no" only when the card number matches a
		// registration in state 1 whose sub-order has CHECKOUT_TYPE_ON and at most one room card;
		// a missing registration or sub-order leaves "ok".
		msgStr = "ok";
		String cardNum = request.getParameter("cardNum");
		String[] fieldName = { "cardNo", "cardState" };
		// The cast to short matches the short-typed cardState; state 1 is the state lostCard
		// requires and removeLose restores.
		Object[] objValue = { cardNum, (short) 1 };
		HotelCheckinRegister hotelIssuecard = hotelCheckinRegisterBiz
				.findUniqueByProperties(fieldName, objValue);

		if (hotelIssuecard != null) {
			HotelSubOrder subOrder = hotelSubOrderBiz.get(hotelIssuecard
					.getSubOrderId());
			if (subOrder != null
					&& subOrder.getCheckoutType() == HotelConstUtil.CHECKOUT_TYPE_ON) {
				if (subOrder.getRoomCardCount() <= 1) {
					msgStr = "no";
				}
			}
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Description <b>功能描述：</b>更新房卡信息,保存物理卡号
	 */

	@LogRequest(requestParams = "cardNum")
	public String cancelCardInfo() {
		String cardNum = request.getParameter("cardNum");
		String physCardNo = request.getParameter("physCardNo");
		// Without a cardNum nothing is updated, but the reply is still written.
		if (Validator.isNotNull(cardNum)) {
			biz.updateCardInfo(cardNum, physCardNo);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String showIcCardInfo() {
		return "showIcCardInfo";
	}

	public String getCodeByFloorId() {
		String floorId = request.getParameter("id");
		HotelFloor floor = hotelFloorBiz.get(Integer.parseInt(floorId));
		// The reply is "floorCode,buildingCode"; for example, floor code 3 in building code 1
		// gives "3,1". A missing or non-numeric id throws before anything is written.
		msgStr = floor.getCode() + "," + floor.getHotelBuilding().getCode();
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getEnableBuilding() {
		JSONArray buildingAry = null;
		try {
			// A JSONException is rethrown as ZKBusinessException, so no partial array is written;
			// the two methods below handle it the same way.
			buildingAry = hotelCheckinRegisterBiz.getEnableBuilding();
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(buildingAry);
		return null;

	}

	public String getEnableFloorByBuildCode() {
		JSONArray floorAry = null;
		// Takes a building code, the kind of value getBuildingCodeById returns, not a building id.
		String buildCode = request.getParameter("buildCode");
		try {
			floorAry = hotelCheckinRegisterBiz
					.getEnableFloorByBuildCode(buildCode);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(floorAry);
		return null;
	}

	public String getEnableRoomByFloorCode() {
		JSONArray roomAry = null;
		String floorCode = request.getParameter("floorCode");
		try {
			roomAry = hotelCheckinRegisterBiz
					.getEnableRoomByFloorCode(floorCode);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(roomAry);
		return null;
	}

	public String getBuildingCodeById() {
		String buildingId = request.getParameter("id");
		HotelBuilding building = hotelBuildingBiz.get(Integer
				.parseInt(buildingId));
		// Only the building code is sent, as text; getCodeByFloorId sends it together with the
		// floor code.
		msgStr = building.getCode().toString();
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 根据房间id取得类型名称
	public String getRoomTypeByRoomId() {
		// The parameter is named "RoomId" with a capital R; a room or room type that is not found
		// throws instead of writing an empty reply.
		Integer RoomId = Integer.parseInt(request.getParameter("RoomId"));
		HotelRoom hotelRoom = hotelRoomBiz.get(RoomId);
		msgStr = hotelRoom.getHotelRoomType().getName();
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getAllRoomArea() {
		JSONArray areaAry = new JSONArray();
		JSONArray areaRow = null;
		List<HotelArea> roomAreaList = hotelAreaBiz.getAll();
		// Each area becomes a positional row [id, code, name], for example [4, 2, "A"]; with no
		// areas the reply is [].
		for (HotelArea roomArea : roomAreaList) {
			areaRow = new JSONArray();
			areaRow.put(roomArea.getId());
			areaRow.put(roomArea.getCode());
			areaRow.put(roomArea.getName());
			areaAry.put(areaRow);
		}

		printWriter(areaAry);
		return null;
	}

	public String lostCardQuery() {
		String flag = request.getParameter("flag");
		String certType = request.getParameter("certType");
		String certNum = request.getParameter("certNum");
		String roomName = request.getParameter("roomName");

		JSONObject mainJson = new JSONObject();
		JSONArray mainArray = new JSONArray();
		// A flag of "0" searches by certificate type, certificate number and room name; any other
		// value searches by card type and person pin. A missing flag throws.
		if (flag.equals("0")) {// 根据证件和房间号
			roomName = request.getParameter("roomName");
			try {
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				List<Object[]> objs = biz.getCardAndSubOrderInfo(certType,
						certNum, roomName);
				// Each row is {id, data:[...]} for a grid, and obj[0] is both the id and the first
				// column. Installs other than zh_CN get obj[2] as an extra column, so a row has 6
				// columns in zh_CN and 7 otherwise.
				for (Object[] obj : objs) {
					JSONObject json = new JSONObject();
					json.put("id", obj[0]);
					JSONArray array = new JSONArray();
					array.put(obj[0]);
					array.put(obj[1]);
					if (!installLanguage.equalsIgnoreCase("zh_CN"))// 非中文版多显示一列
					{
						array.put(obj[2]);
					}
					array.put(obj[3]);
					array.put(obj[4]);
					// The first 19 characters of a timestamp string keep the date and the time to
					// the second and drop any fraction; a shorter string throws.
					array.put(obj[5].toString().substring(0, 19));
					array.put(obj[6].toString().substring(0, 19));
					json.put("data", array);

					mainArray.put(json);
				}
				mainJson.put("rows", mainArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		} else {// 根据人员编号和卡类型查询
			String cardType = request.getParameter("cardType");
			String pin = request.getParameter("pin");
			try {
				List<HotelCheckinRegister> objs = biz
						.getHotelCheckinRegisterAndHotelPersonInfo(cardType,
								pin);
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				for (HotelCheckinRegister obj : objs) {
					JSONObject json = new JSONObject();
					json.put("id", obj.getId());
					JSONArray array = new JSONArray();
					array.put(obj.getCardNo());

					// The same pin is looked up for every row, so every row shows the same
					// person's name.
					PersPerson persPerson = persPersonBiz
							.findUniqueBy("pin", pin);
					array.put(persPerson.getName());
					if (!installLanguage.equalsIgnoreCase("zh_CN"))// 非中文版额外显示姓
					{
						array.put(persPerson.getLastName());
					}
					// Master, emergency, building, floor and area cards show only the date part
					// (10 characters) of the end time; all other card types show the date and the
					// time (19 characters).
					short cardTypeShort = Short.parseShort(cardType);
					if (HotelConstUtil.CARD_TYPE_MASTER != cardTypeShort
							&& HotelConstUtil.CARD_TYPE_EMERGENCY != cardTypeShort
							&& HotelConstUtil.CARD_TYPE_BUILDING != cardTypeShort
							&& HotelConstUtil.CARD_TYPE_FLOOR != cardTypeShort
							&& HotelConstUtil.CARD_TYPE_AREA != cardTypeShort) {
						array.put(obj.getEndTime().toString().substring(0, 19));
					} else {
						array.put(obj.getEndTime().toString().substring(0, 10));
					}
					json.put("data", array);

					mainArray.put(json);
				}
				mainJson.put("rows", mainArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}

		printWriter(mainJson);
		return null;
	}

	// 房态图表格数据
	public String getHotelRoomForGrid() {
		try {
			String building = request.getParameter("building");
			// Building and floor arrive URL-encoded and are decoded as UTF-8; absent values stay
			// null and are passed on as null.
			if (building != null)
				building = URLDecoder.decode(building, "UTF-8");

			String floor = request.getParameter("floor");
			if (floor != null)
				floor = URLDecoder.decode(floor, "UTF-8");

			JSONObject gridObj = hotelCheckinRegisterBiz.getHotelRoomForGrid(
					building, floor, true);

			printWriter(gridObj);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		} catch (UnsupportedEncodingException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public String saveOpenLockInfo() {
		String param = request.getParameter("param");
		try {
			// param must be a JSON object string; a parse failure becomes ZKBusinessException. A
			// non-empty result from the service replaces msgStr as the reply, and an empty one
			// leaves msgStr as it was.
			JSONObject json = new JSONObject(param);
			String retValue = biz.saveOperationLockInfo(json);
			if (!retValue.equals(""))
				msgStr = retValue;
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Description <b>功能描述：</b>分配权限级别,物理卡号由十六进制转为十进制
	 */

	public String assignLevels() {
		String physCardNo = request.getParameter("physCardNo");
		String logicCardNo = request.getParameter("logicCardNo");
		String levelIds = request.getParameter("levelIds");
		// physCardNo arrives in hexadecimal and is stored as decimal text; for example, "1A2B"
		// becomes "6699". A value that is not hex throws NumberFormatException.
		biz.assignLevels(logicCardNo, Long.parseLong(physCardNo, 16) + "",
				levelIds);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getModifyPwdUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			String cardKind = request.getParameter("cardKind");
			String oldPwd = request.getParameter("oldPwd");
			String blockId = request.getParameter("blockId");
			// An old key that already starts with "F" is sent as it is; any other is first passed
			// through convertCardPwd, the same conversion the new key gets.
			if (!oldPwd.startsWith("F")) {
				oldPwd = HotelLockUtil.convertCardPwd(oldPwd);
			}
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			// A blockId from the request overrides the hotel's configured section.
			String block = blockId != null ? blockId : hotelInfoBiz.getAll()
					.get(0).getOneSection();
			String url = "CMD-URL=7&" + "StartBlock=" + block + "&OldKey="
					+ oldPwd + "&NewKey=" + HotelLockUtil.convertCardPwd(pwd);
			// A cardKind of "0" sends a fixed new key instead of the converted system password.
			if ("0".equals(cardKind)) {
				url = "CMD-URL=7&" + "StartBlock=" + block + "&OldKey="
						+ oldPwd + "&NewKey=FFFFFFFFFFFF";
			}
			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getLoadCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			// Command 2, BlockAmount 3, the configured section and the converted system password;
			// getCancelCardUrl differs only in using command number 6.
			String url = "CMD-URL=2&" + "BlockAmount=3&" + "StartBlock="
					+ block + "&Key=" + HotelLockUtil.convertCardPwd(pwd);
			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (JSONException e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getCancelCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			String url = "CMD-URL=6&" + "BlockAmount=3&" + "StartBlock="
					+ block + "&Key=" + HotelLockUtil.convertCardPwd(pwd);
			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (JSONException e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getMasterCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			String cardNo = request.getParameter("cardNo");
			String cardType = request.getParameter("cardType");
			String startTime = request.getParameter("sTime");
			String stopTime = request.getParameter("eTime");
			HotelInfo hotel = hotelInfoBiz.getAll().get(0);
			// Times are parsed as "yyyy-MM-dd HH:mm:ss" in the server's default time zone and sent
			// as whole Unix seconds (getTime()/1000). Every location field is 255, and all 12 Grp
			// fields, Grps and Block2 are zeros. loadCard reads the stop time back under the same
			// name, "StoptTime".
			String url = "CMD-URL=3&" + "StartTime="
					+ sdf.parse(startTime).getTime() / 1000 + "&"
					+ "StoptTime=" + sdf.parse(stopTime).getTime() / 1000 + "&"
					+ "CardSerialNum=" + cardNo + "&" + "HotelID="
					+ hotel.getId() + "&" + "CardType=" + cardType + "&"
					+ "AreaID=255&"
					+ "FloorID=255&"
					+ "TierID=255&"
					+ "RoomID=255&"
					+ "Grp1=0&"
					+ "Grp2=0&"
					+ "Grp3=0&"
					+ "Grp4=0&"
					+ "Grp5=0&"
					+ "Grp6=0&"
					+ "Grp7=0&"
					+ "Grp8=0&"
					+ "Grp9=0&"
					+ "Grp10=0&"
					+ "Grp11=0&"
					+ "Grp12=0&"
					+ "Grps=000000000000000000000000&"
					+ "Block2=00000000000000000000000000000000&"
					+ "StartBlock=" + block + "&" + "Key="
					+ HotelLockUtil.convertCardPwd(pwd);

			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getBuildCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			String cardNo = request.getParameter("cardNo");
			String cardType = request.getParameter("cardType");
			String startTime = request.getParameter("sTime");
			String stopTime = request.getParameter("eTime");
			String buildCode = request.getParameter("buildCode");
			HotelInfo hotel = hotelInfoBiz.getAll().get(0);
			// Built like the master card URL, except that FloorID carries the building code and
			// the Grp1 to Grp12 fields are left out; loadCard likewise reads FloorID as a building
			// code.
			String url = "CMD-URL=3&" + "StartTime="
					+ sdf.parse(startTime).getTime() / 1000 + "&"
					+ "StoptTime=" + sdf.parse(stopTime).getTime() / 1000 + "&"
					+ "CardSerialNum=" + cardNo + "&" + "HotelID="
					+ hotel.getId() + "&" + "CardType=" + cardType + "&"
					+ "AreaID=255&" + "FloorID=" + buildCode + "&"
					+ "TierID=255&" + "RoomID=255&"
					+ "Grps=000000000000000000000000&"
					+ "Block2=00000000000000000000000000000000&" + "StartBlock="
					+ block + "&" + "Key=" + HotelLockUtil.convertCardPwd(pwd);

			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getFloorCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			String cardNo = request.getParameter("cardNo");
			String cardType = request.getParameter("cardType");
			String startTime = request.getParameter("sTime");
			String stopTime = request.getParameter("eTime");
			String buildCode = request.getParameter("buildCode");
			String floorCode = request.getParameter("floorCode");
			HotelInfo hotel = hotelInfoBiz.getAll().get(0);
			// Adds the floor code as TierID on top of the building code in FloorID.
			String url = "CMD-URL=3&" + "StartTime="
					+ sdf.parse(startTime).getTime() / 1000 + "&"
					+ "StoptTime=" + sdf.parse(stopTime).getTime() / 1000 + "&"
					+ "CardSerialNum=" + cardNo + "&" + "HotelID="
					+ hotel.getId() + "&" + "CardType=" + cardType + "&"
					+ "AreaID=255&" + "FloorID=" + buildCode + "&" + "TierID="
					+ floorCode + "&" + "RoomID=255&"
					+ "Grps=000000000000000000000000&"
					+ "Block2=00000000000000000000000000000000&" + "StartBlock="
					+ block + "&" + "Key=" + HotelLockUtil.convertCardPwd(pwd);

			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getRoomCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			HotelInfo hotel = hotelInfoBiz.getAll().get(0);
			String pwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			String block = hotelInfoBiz.getAll().get(0).getOneSection();
			String cardNo = request.getParameter("cardNo");
			String cardType = request.getParameter("cardType");
			String startTime = request.getParameter("sTime");
			String stopTime = request.getParameter("eTime");
			String roomId = request.getParameter("roomId");
			String areaIds = request.getParameter("areaIds");
			String publicRoomIds = request.getParameter("publicRoomIds");
			HotelRoom room = null;
			// The room comes from roomId when it is given. Otherwise it comes from the sub-order,
			// whose public rooms then replace any publicRoomIds parameter. With neither, room
			// stays null.
			if (StringUtils.isBlank(roomId)) {
				String subOrderId = request.getParameter("subOrderId");
				if (StringUtils.isNotBlank(subOrderId)) {
					HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer
							.parseInt(subOrderId));
					room = subOrder.getRoom();
					publicRoomIds = subOrder.getPublicRoom();
				}
			} else {
				room = hotelRoomBiz.get(Integer.parseInt(roomId));
			}
			// 设置权限组
			String grps = "";
			if (StringUtils.isNotBlank(areaIds)) {
				// toSafeIds reduces the area ids to parsed numbers before they enter the HQL; a
				// non-numeric id throws, and the catch below only logs it.
				List<HotelArea> areaList = hotelAreaBiz.find(String.format(
						"from HotelArea where id in (%s)", toSafeIds(areaIds)));
				for (HotelArea area : areaList) {
					grps += HotelLockUtil.toHexString(area.getCode());
				}
				// The hex strings of the area codes are joined and right-padded with "0" to 24
				// characters; for example, a 4-character result gets 20 zeros. A result longer
				// than 24 is kept as it is. loadCard reads Grps back as 12 two-character pairs.
				int tempLength = grps.length();
				if (tempLength < 24) {
					for (int i = 1; i <= 24 - tempLength; i++) {
						grps += "0";
					}
				}
			} else {
				grps = "000000000000000000000000";
			}
			// 设置公共房间开门数据
			String block2 = "";
			// The literal "undefined" counts as no public rooms. Otherwise the comma-separated ids
			// go to openDoorStr, and loadCard decodes Block2 back with strToOpenDoor.
			if (StringUtils.isNotBlank(publicRoomIds)
					&& !"undefined".equals(publicRoomIds)) {
				block2 = HotelLockUtil.openDoorStr(publicRoomIds.split(","));
			} else {
				block2 = "00000000000000000000000000000000";
			}

			String url = "";
			// With a room, FloorID, TierID and RoomID hold the building, floor and room codes.
			// Without one they are all 0, which loadCard treats like 255 and turns into empty
			// names.
			if (room != null) {

				url = "CMD-URL=3&"
						+ "StartTime="
						+ sdf.parse(startTime).getTime()
						/ 1000
						+ "&"
						+ "StoptTime="
						+ sdf.parse(stopTime).getTime()
						/ 1000
						+ "&"
						+ "CardSerialNum="
						+ cardNo
						+ "&"
						+ "HotelID="
						+ hotel.getId()
						+ "&"
						+ "CardType="
						+ cardType
						+ "&"
						+ "AreaID=255&"
						+ "FloorID="
						+ room.getHotelFloor().getHotelBuilding().getCode()
						+ "&"
						+ "TierID="
						+ room.getHotelFloor().getCode()
						+ "&"
						+ "RoomID="
						+ room.getCode()
						+ "&"
						+ "Grps="
						+ grps
						+ "&"
						+ "Block2="
						+ block2
						+ "&" + "StartBlock=" + block + "&" + "Key="
						+ HotelLockUtil.convertCardPwd(pwd);
			} else {
				url = "CMD-URL=3&"
						+ "StartTime="
						+ sdf.parse(startTime).getTime()
						/ 1000
						+ "&"
						+ "StoptTime="
						+ sdf.parse(stopTime).getTime()
						/ 1000
						+ "&"
						+ "CardSerialNum="
						+ cardNo
						+ "&"
						+ "HotelID="
						+ hotel.getId()
						+ "&"
						+ "CardType="
						+ cardType
						+ "&"
						+ "AreaID=255&"
						+ "FloorID=0&"
						+ "TierID=0&"
						+ "RoomID=0&"
						+ "Grps="
						+ grps
						+ "&"
						+ "Block2="
						+ block2
						+ "&" + "StartBlock=" + block + "&" + "Key="
						+ HotelLockUtil.convertCardPwd(pwd);
			}
			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取联网卡URL
	 */
	public String getOnlineCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			String cardKind = request.getParameter("cardKind");
			String url = "";
			Date date = new Date();
			// Millisecond time as text. While it has 13 digits, its first 10 digits equal
			// getTime()/1000, the Unix seconds used by the other builders.
			String time = date.getTime() + "";
			// A cardKind of "0" uses hotel id 0, section 1 and a fixed key, with no hotel lookup;
			// any other value uses the configured hotel. Both send card type 5 with a fixed serial
			// number and no stop time.
			if ("0".equals(cardKind)) {
				url = "CMD-URL=3&" + "StartTime=" + time.substring(0, 10)
						+ "&" + "CardSerialNum=9999999999&" + "HotelID=0&"
						+ "CardType=5&" + "StartBlock=1&" + "Key=FFFFFFFFFFFF";
			} else {
				HotelInfo hotel = hotelInfoBiz.getAll().get(0);
				String pwd = hotel.getSystemPassword();
				String block = hotel.getOneSection();
				url = "CMD-URL=3&" + "StartTime=" + time.substring(0, 10) + "&"
						+ "CardSerialNum=9999999999&" + "HotelID="
						+ hotel.getId() + "&" + "CardType=5&" + "StartBlock="
						+ block + "&" + "Key=" + HotelLockUtil.convertCardPwd(pwd);
			}

			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getOfflineCardUrl() {
		try {
			JSONObject jsonObject = new JSONObject();
			HotelInfo hotel = hotelInfoBiz.getAll().get(0);
			String pwd = hotel.getSystemPassword();
			String block = hotel.getOneSection();
			Date date = new Date();
			String time = date.getTime() + "";
			// Card type 6, with the same BlockAmount 3 as load and cancel. Like type 5 it has no
			// stop time, and loadCard reports an empty stopTime for both types.
			String url = "CMD-URL=3&" + "BlockAmount=3&" + "StartBlock="
					+ block + "&" + "Key=" + HotelLockUtil.convertCardPwd(pwd)
					+ "&" + "StartTime=" + time.substring(0, 10) + "&"
					+ "HotelID=" + hotel.getId() + "&" + "CardType=6";
			jsonObject.put("url", url);
			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String loadCard() {
		JSONObject resultJson = new JSONObject();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String cardNo = request.getParameter("cardNo");
			String sysCardNo = request.getParameter("CardSerialNum");
			String startTime = request.getParameter("StartTime");
			// Works in reverse of the URL builders: StartTime and StoptTime are Unix seconds,
			// multiplied by 1000 and formatted back as "yyyy-MM-dd HH:mm:ss".
			Date start = new Date(Long.parseLong(startTime) * 1000);
			startTime = sdf.format(start);
			String stopTime = request.getParameter("StoptTime");
			Date stop = new Date(Long.parseLong(stopTime) * 1000);
			stopTime = sdf.format(stop);
			String cardType = request.getParameter("CardType");
			// A serial number of "0" skips all lookups and reports empty hotel and location names.
			if (!sysCardNo.equals("0")) {
				String hotelId = request.getParameter("HotelID");
				HotelInfo hotel = hotelInfoBiz.get(Integer.parseInt(hotelId));
				resultJson.put("hotelId", hotel != null ? hotel.getName() : "");
				// Types 5 and 6 have no location. For other types, FloorID, TierID and RoomID hold
				// the building, floor and room codes, and 255 or 0 leaves that level null.
				if (!cardType.equals("5") && !cardType.equals("6")) {
					String buildCode = request.getParameter("FloorID");
					HotelBuilding build = (buildCode.equals("255") || buildCode
							.equals("0")) ? null
							: hotelBuildingBiz.findUniqueBy(
									"code",
									Integer.valueOf(Integer.parseInt(buildCode)));
					String floorCode = request.getParameter("TierID");
					// The floor is looked up by its code within the building found above.
					HotelFloor floor = (floorCode.equals("255") || floorCode
							.equals("0")) ? null
							: hotelFloorBiz.findUniqueByProperties(
									new String[] { "code", "hotelBuilding.id" },
									new Object[] {
											Integer.valueOf(Integer
													.parseInt(floorCode)),
											build.getId() });
					String roomCode = request.getParameter("RoomID");
					HotelRoom room = null;
					if (!(roomCode.equals("255") || roomCode.equals("0"))) {

						// Room type id 1 is excluded here and required in the public-room loop
						// below; the first match is used, and no match leaves room null.
						String hql = "from HotelRoom where hotelRoomType.id != 1 and code = %s and hotelFloor.id = %s and hotelFloor.hotelBuilding.id = %s";
						hql = String.format(hql, Integer.parseInt(roomCode),
								floor == null ? 0 : floor.getId(),
								build.getId());
						List<HotelRoom> list = hotelRoomBiz.find(hql);
						if (list.size() > 0) {
							room = list.get(0);
						}
					}
					resultJson
							.put("buildId", build != null ? build.getName()
									: "");
					resultJson.put("floorId",
							floor != null ? floor.getName() : "");
					resultJson.put("roomId", room != null ? room.getName() : "");
				}

			} else {
				resultJson.put("hotelId", "");
				resultJson.put("buildId", "");
				resultJson.put("floorId", "");
				resultJson.put("roomId", "");
			}
			if ("5".equals(cardType) || "6".equals(cardType)) {
				resultJson.put("stopTime", "");
			} else {
				resultJson.put("stopTime", stopTime);
			}

			// cardType is replaced by its display name only after the checks above, which compare
			// the raw code "5" or "6".
			cardType = HotelConstUtil
					.getNameByCardType(Short.parseShort(cardType));
			resultJson.put("cardNo", cardNo);
			resultJson.put("sysCardNo", sysCardNo);
			resultJson.put("cardType", cardType);
			resultJson.put("startTime", startTime);

			// The person name and state come from the enabled registration for the serial number.
			// Without one, only an empty personName is sent and cardState is left out.
			HotelCheckinRegister hotelCard = hotelCheckinRegisterBiz
					.getEnableCardByCardNo(sysCardNo);
			if (hotelCard != null) {
				resultJson.put("personName", hotelCard.getName());
				resultJson.put("cardState", hotelCard.getCardState());
			} else {
				resultJson.put("personName", "");
			}

			String grps = request.getParameter("Grps");
			// Grps is read as 12 two-character hex pairs, each an area code; for example, "0A" is
			// code 10. The names go to grp1 to grp12, empty when no area matches. A Grps shorter
			// than 24 characters throws.
			for (int i = 0; i < 24; i += 2) {
				Long grp = Long.parseLong(grps.substring(i, i + 2), 16);
				HotelArea area = hotelAreaBiz.findUniqueBy("code",
						Integer.parseInt(grp.toString()));
				if (area != null) {
					resultJson.put("grp" + (i / 2 + 1), area.getName());
				} else {
					resultJson.put("grp" + (i / 2 + 1), "");
				}
			}
			String publicRoomCodes = request.getParameter("Block2");
			List<Integer> pubCodeList = HotelLockUtil
					.strToOpenDoor(publicRoomCodes);
			StringBuilder pubRoomNames = new StringBuilder();
			// Each public room name is followed by "、", so the text ends with a separator, and an
			// unknown code leaves an empty name between separators.
			for (Integer pubCode : pubCodeList) {
				HotelRoom pubRoom = hotelRoomBiz.findUniqueByProperties(
						new String[] { "hotelRoomType.id", "code" },
						new Object[] { 1, pubCode });
				pubRoomNames.append(pubRoom != null ? pubRoom.getName() : "");
				pubRoomNames.append("、");
			}
			resultJson.put("publicGroup", pubRoomNames.toString());
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		printWriter(resultJson);
		return null;
	}

	public String lostCard() {
		try {
			String ids = request.getParameter("ids");
			// ids pass through toSafeIds, so only parsed numbers are joined into the HQL.
			List<HotelCheckinRegister> cardList = hotelCheckinRegisterBiz
					.find("from HotelCheckinRegister where 1=1 and id in ("
							+ toSafeIds(ids) + ")");
			// Only cards in state 1 can be reported lost. The first card in any other state stops
			// the loop with code 500 and that card's number in the message, and cards handled
			// before it stay changed.
			for (HotelCheckinRegister card : cardList) {
				if (card.getCardState().shortValue() != 1) {
					retStr = "500";
					msgStr = card.getCardNo()
							+ PageUtil.i18n("${hotel_tips_WrongTypeToLoss}");
					writerRetResult(retStr, msgStr);
					return null;
				}
				PersCard persCard = persCardBiz.findUniqueBy("cardNo", card
						.getPhysCardNo());
				// A registration with no person card for its physical number is skipped without a
				// message.
				if (persCard != null) {
					// The person card gets state 3 first. Then the registration is set to 3 and
					// merged, and lostCard is called with its card number.
					persCardBiz.lossCard(persCard, (short) 3, false);
					String cardNo = card.getCardNo();
					card.setCardState((short) 3);
					hotelCheckinRegisterBiz.merge(card);
					hotelCheckinRegisterBiz.lostCard(cardNo, null);
				}
			}
			writerRetResult(retStr, msgStr);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public String removeLose() {
		try {
			String ids = request.getParameter("ids");
			List<HotelCheckinRegister> cardList = hotelCheckinRegisterBiz
					.find("from HotelCheckinRegister where 1=1 and id in ("
							+ toSafeIds(ids) + ")");
			for (HotelCheckinRegister card : cardList) {
				// Does the reverse of lostCard: only state 3 cards are restored to 1, with the
				// same early stop and code 500.
				if (card.getCardState().shortValue() != 3) {
					retStr = "500";
					msgStr = card.getCardNo()
							+ PageUtil.i18n("${hotel_tips_WrongTypeToRemove}");
					writerRetResult(retStr, msgStr);
					return null;
				}
				PersCard persCard = persCardBiz.findUniqueBy("cardNo", card
						.getPhysCardNo());
				if (persCard != null && card != null) {
					persCardBiz.revertCard(persCard, (short) 1, false);
					String cardNo = card.getCardNo();
					card.setCardState((short) 1);
					hotelCheckinRegisterBiz.merge(card);
					// The decimal card number is formatted as 8 uppercase hex digits and passed to
					// reverseHex; for example, 305419896 gives "12345678" before the reversal.
					cardNo = HotelLockUtil.reverseHex(String.format("%08X", Long.parseLong(cardNo)));
					// The same data, a fixed prefix plus the converted number, is sent to every
					// lock that has a room, addressed by its lock and device MAC. This lock query
					// runs again for each restored card.
					List<HotelLock> lockList = hotelLockBiz
							.find("from HotelLock where roomId is not null");
					for (HotelLock lock : lockList) {
						String data = "000511" + cardNo.toUpperCase();
						HotelLockUtil.getGatewayData(data, lock.getLockMac()
								.trim().toUpperCase(), lock.getDeviceMac()
								.trim().toUpperCase());
					}

				}
			}
			writerRetResult(retStr, msgStr);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	public String getErrorMsg() {
		try {
			JSONObject jsonObject = new JSONObject();
			String ret = request.getParameter("ret");
			// A missing ret falls back to the key "1"; the message is whatever HOTEL_ERROR_MESSAGE
			// holds for that key.
			ret = ret == null ? "1" : ret;
			String errorMsg = HotelConstUtil.HOTEL_ERROR_MESSAGE.get(ret);
			jsonObject.put("errorMsg", errorMsg);

			printWriter(jsonObject);
		} catch (JSONException e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	public String getCardPwd() {
		try {
			JSONObject jsonObject = new JSONObject();
			// Sends the system password as stored, not the convertCardPwd form used in the URLs.
			String cardPwd = hotelInfoBiz.getAll().get(0).getSystemPassword();
			jsonObject.put("cardPwd", cardPwd);

			printWriter(jsonObject);
		} catch (Exception e) {
			HotelIssuecardAction.this.logger.error(e.getStackTrace());
			e.printStackTrace();
		}
		return null;
	}

	// 逗号分隔的ID只保留数字,防止拼入HQL时被注入
	private String toSafeIds(String ids) {
		// Blank input, including null, is returned unchanged.
		if (StringUtils.isBlank(ids)) {
			return ids;
		}
		StringBuilder safeIds = new StringBuilder();
		for (String id : ids.split(",")) {
			if (safeIds.length() > 0) {
				safeIds.append(",");
			}
			// Each piece is trimmed and parsed as a long; for example, " 3, 07" gives "3,7". A
			// non-numeric piece throws NumberFormatException instead of being kept.
			safeIds.append(Long.parseLong(id.trim()));
		}
		return safeIds.toString();
	}

}
