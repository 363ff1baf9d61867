/*
 * Issues, retires and deletes hotel lock cards, and reports the hotel license fields.
 * issuersAllCard first calls addCardInfo, which takes the next logical card number and saves or
 * updates a HotelCheckinRegister row under it. It then either closes the old card through
 * updateIssuecardInfo (loss or extension) or creates a PersCard through insertPersCard. That order
 * is required because both later steps find the new row by its "cardNo". getLicenseInfo slices the
 * license ID into hex fields, and splitFullNameByComma turns the comma-separated owner string into
 * name and last name.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOperationCardBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The inherited dao is the check-in register DAO, used here only to read the current maximum
 * logical card number.
 */
@Service
public class HotelOperationCardBiz extends BaseBiz<HotelCheckinRegister, IHotelCheckinRegisterDao> implements IHotelOperationCardBiz {

	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired
	private IPersCardBiz persCardBiz;
	
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
	@Override
	public String issuersAllCard(JSONObject json, String cardType) throws JSONException {
		// addCardInfo must run first, because the register row it saves under the new number is
		// what updateIssuecardInfo and insertPersCard look up.
		String logicCardNo = addCardInfo(cardType, json);
		String oldLogicCardNo = json.getString("oldLogicCardNo"); // 旧逻辑卡号
		// A non-blank old number means a loss or extension; the loss path creates the new PersCard
		// itself, so insertPersCard is called here only for fresh issues.
		if (StringUtils.isNotBlank(oldLogicCardNo)) {
			updateIssuecardInfo(oldLogicCardNo, logicCardNo, cardType);
		} else {
			insertPersCard(logicCardNo);
		}
		return logicCardNo;
	}
	
	@Override
	public String newCardNumForInterface(JSONObject json, String opType) {
		// Only the register row is written here; unlike issuersAllCard, no PersCard is created or
		// changed.
		return addCardInfo(opType, json);
	}
	
	/**
	 * 根据逻辑卡号删除卡片信息
	 */
	@Override
	public void delCardInfo(String cardNo) {
		// If no register row has this number nothing is deleted; the PersCard is removed first,
		// using the physical number and pin read from that row.
		HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
		if (checkinReg != null) {
			persCardBiz.delMainCardOrSupplyCard(checkinReg.getPhysCardNo(), checkinReg.getPin()); //删除人员卡片表中数据
			hotelCheckinRegisterBiz.delete(checkinReg); //删除办卡信息
		}
	}
	
	/**
	 * 发卡注册 (卡片或登记表 ) 
	 * @param cardType 发卡操作类型 ,  json - 前台传的值(roomId 房间号 ,  sTime 开始时间 , eTime 结束时间 , physCardNo 物理卡号 , owner 持有人 , certNo 证件号码 , cardInfo 卡片信息描述)
	 */
	private String addCardInfo(String cardType, JSONObject json) {
		// A model of "wl" (any case) marks the card type as 1, any other model as 0.
		String model = PropertiesUtil.getValue("hotel.lock.model");
		Integer code = 0;//默认逻辑卡号
		// Guards the read-max-then-save sequence so two calls on this bean cannot hand out the
		// same logical number; the lock only covers callers of this instance.
		synchronized (this) {
			try {
				List<Integer> codeList = dao.getMaxLogicCardNo();
				// For example, a stored maximum of 41 yields 42, and an empty result or a null
				// maximum yields 1.
				code = (codeList == null || codeList.size() == 0 || codeList.get(0) == null) ? 1 : codeList.get(0) + 1;
				
				// The guest card type maps to person type 0 and every other type to 1; a
				// non-numeric cardType throws NumberFormatException, which is not caught below.
				int personType = Short.valueOf(cardType) == HotelConstUtil.CARD_TYPE_GUEST ? 0 : 1; //人员类型 0-客人 1-员工
				
				//获取名字分割组数
				String fullName = json.getString("owner");
				String [] nameAry = splitFullNameByComma(fullName);
				//获取GuestSex
				String guestSex=null;
				if(json.has("guestSex")){
					guestSex = json.getString("guestSex");
				}

				//刷黑白卡(员工卡),判断整个酒店空闲状态时带入的empPin
				PersPerson persPerson = null;
				// With a non-empty empPin the existing person is used as is; otherwise the person
				// and guest records are merged from the name and certificate fields.
				if(json.has("empPin") && Validator.isNotNull(json.getString("empPin"))){
					persPerson = persPersonBiz.findUniqueBy("pin", json.getString("empPin"));
				}else{
					Integer personId = hotelPersonBiz.mergePersPerson(nameAry[0], nameAry[1], json.getString("certType"), json.getString("certNo"), (short)personType,guestSex);
					persPerson = persPersonBiz.get(personId);
					//add guest table
					hotelGuestBiz.mergeHotelGuestByRegister(nameAry[0], nameAry[1],json.getString("certType"),json.getString("certNo"));//根据guest登记修改
				}
				
				DateFormat format = null;
				String sTime = json.getString("sTime");
				String eTime = json.getString("eTime");
				// The short format is used only when neither value contains a space, so pairing a
				// date-only value with a date-time value makes one parse fail, surfacing as a
				// RuntimeException.
				if(sTime.indexOf(" ")<0&&eTime.indexOf(" ")<0){
					format = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
				}else{
					format = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
				}
				
				Date sDate = (Date)format.parseObject(sTime);
				Date eDate = (Date)format.parseObject(eTime);
				
				
				//主表id
				String reissueCardRegId = json.getString("reissueCardRegId");
				String opType = "";
				HotelCheckinRegister issuecard=null;
				String losePin = "";
				// Blank id: a new row is built. A row still of register type is converted in place
				// ("register"). Any other row passes its pin on to the new card ("lose").
				if(StringUtils.isNotBlank(reissueCardRegId)){
					//根据主表id取记录
					issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(reissueCardRegId));
					if(issuecard.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_REGISTER){
						opType="register";
					}else{
						losePin = issuecard.getPin();//挂失卡片信息提取
						opType="lose";
					}
				}
				
				// This branch updates the existing row and forces the guest op type whatever
				// cardType says; the issue time here comes from sTime.
				if("register".equalsIgnoreCase(opType)){
					/**注册*/
					issuecard.setRegisterType(HotelConstUtil.CHECKIN_TYPE_CARD);
					issuecard.setCardType(model.equalsIgnoreCase("wl") ? (short) 1 : (short) 0);
					issuecard.setCardOpType(HotelConstUtil.CARD_TYPE_GUEST);//发卡操作类型 默认为客人卡
					issuecard.setCardNo(String.valueOf(code));//逻辑卡号
					issuecard.setPhysCardNo(json.getString("physCardNo"));//物理卡号
					issuecard.setCardState((short) 1);//卡片状态
					issuecard.setIssueTime(new Timestamp(sDate.getTime()));//注册时间  - 有效期开始时间
					issuecard.setEndTime(new Timestamp(eDate.getTime()));//卡过期时间 - 有效期结束时间
					issuecard.setCardInfo(json.getString("cardInfo"));//卡片描述说明
					issuecard.setName(nameAry[0]);
					issuecard.setLastName(nameAry[1]);
					issuecard.setCertTypeCode(json.getString("certType"));
					issuecard.setCertNo(json.getString("certNo"));//证件号码
					issuecard.setCreator(AuthPermUtil.getCurrentUser().getUsername());
					
					// json.get throws if roomId is missing; an empty value skips the lookup, and
					// an unknown room id leaves an empty room name.
					if(json.get("roomId")!= null && !"".equals(json.get("roomId"))){
						HotelRoom room = hotelRoomBiz.get(Integer.parseInt(json.getString("roomId")));//房间对象
						String roomName = (room != null) ? room.getName() : ""; //房间号字段
						issuecard.setRoomName(roomName);
					}
					hotelCheckinRegisterBiz.merge(issuecard);
					
				}else{
					/**查出赋值**/
					issuecard = new HotelCheckinRegister();
					issuecard.setRegisterType(HotelConstUtil.CHECKIN_TYPE_CARD);
					issuecard.setCardType(model.equalsIgnoreCase("wl") ? (short) 1 : (short) 0);
					issuecard.setCardOpType(Short.valueOf(cardType));//发卡操作类型
					
					issuecard.setCardNo(String.valueOf(code));//逻辑卡号
					issuecard.setPhysCardNo(json.getString("physCardNo"));//物理卡号
					issuecard.setCardState((short) 1);//卡片状态
					
					if("lose".equalsIgnoreCase(opType)){	
						issuecard.setPin(losePin);//挂失员工卡之前的信息拿出放入新卡信息
					}else{
						issuecard.setPin(persPerson.getPin());
					}
					// The sub-order id is stored only for guest cards, but it is read again below
					// for any card type when no room id is given.
					if(Short.valueOf(cardType) == HotelConstUtil.CARD_TYPE_GUEST){//如果是客人卡,则把子订单ID放入
						if(StringUtils.isNotBlank(json.getString("subOrderId"))){
							issuecard.setSubOrderId(Integer.valueOf(json.getString("subOrderId")));
						}
					}
					issuecard.setLevelIds(json.getString("levelIds"));
					
					issuecard.setCardInfo(json.getString("cardInfo"));//卡片描述说明
					
					issuecard.setIssueTime(new Timestamp(System.currentTimeMillis()));//注册时间
					issuecard.setEndTime(new Timestamp(eDate.getTime()));//卡过期时间
					
					issuecard.setName(nameAry[0]);
					issuecard.setLastName(nameAry[1]);
					issuecard.setCertTypeCode(json.getString("certType"));
					issuecard.setCertNo(json.getString("certNo"));//证件号码
					issuecard.setCreator(AuthPermUtil.getCurrentUser().getUsername());
					
					if(json.get("roomId")!= null && !"".equals(json.get("roomId"))){
						HotelRoom room = hotelRoomBiz.get(Integer.parseInt(json.getString("roomId")));//房间对象
						String roomName = (room != null) ? room.getName() : ""; //房间号字段
						issuecard.setRoomName(roomName);
					}else{
						// Without a room id the room name comes from the sub-order's room, and the
						// card description is replaced by that room name.
						if(StringUtils.isNotBlank(json.getString("subOrderId"))){
							String subOrderId = json.getString("subOrderId");
							HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer.parseInt(subOrderId));
							issuecard.setRoomName(subOrder.getRoom().getName());
							issuecard.setCardInfo(subOrder.getRoom().getName());//card_info只保存房间号
						}
					}
					hotelCheckinRegisterBiz.save(issuecard);
				}
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
		// The same number was written to the row's cardNo, so callers can use it to find the row.
		return String.valueOf(code);
	}
	
	
	/**
	 * 更新卡片信息
	 * @param oldCardNo 原逻辑卡号 (用于挂失或延期操作)
	 * @param logicCardNo 第几次新添加时的记录个数 (用于关联延期卡或挂失卡的登记表主表信息)
	 * @param opType : 操作类型 
	 */
	private void updateIssuecardInfo(String oldCardNo, String logicCardNo, String opType) {
		// One timestamp is shared so the register row and the PersCard get the same end time.
		long currTime = System.currentTimeMillis();
		// Only an enabled card with the old number is handled; if none is found nothing happens,
		// and on a loss the new card then gets no PersCard.
		HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.getEnableCardByCardNo(oldCardNo);
		if (issuecard != null) { 
			// Status 6 is kept for any non-loss operation (extension); a loss switches it to 3
			// below.
			short cardStatus = 6; //卡片状态
			// The sub-order's room card count drops only for guest cards being reported lost, and
			// only while it is not zero, so this path never takes it below 0.
			if(issuecard.getCardOpType()==HotelConstUtil.CARD_TYPE_GUEST && Short.valueOf(opType)==HotelConstUtil.CARD_TYPE_LOSE){ //只有guset卡片才减卡数 //如果客人卡已经退卡则不进行卡数减 1
			    HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
			    if(subOrder != null){
			    	if(!(subOrder.getRoomCardCount().toString()).equals("0")){
			    		int count = subOrder.getRoomCardCount()-1;
						subOrder.setRoomCardCount((short)count);
						hotelSubOrderBiz.merge(subOrder);
						
			    	}
			    }
			}
			if (Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) { //挂失
				cardStatus = 3;
			}
			issuecard.setCardState(cardStatus);
			issuecard.setEndTime(new Timestamp(currTime));//卡片结束时间
			hotelCheckinRegisterBiz.merge(issuecard);
			
			// Finds the active (state 1) PersCard whose card number is the old card's physical
			// number.
			String [] fieldName = {"cardState" , "cardNo"};
			Object [] objValue = {(short) 1 , issuecard.getPhysCardNo()};
			PersCard persCard = persCardBiz.findUniqueByProperties(fieldName, objValue);
			if (Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) { //挂失
				persCard.setCardState((short) 3);
				persCard.setEndTime(new Timestamp(currTime));//卡片结束时间
				
				HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
				if (hotelInfo.getHotelLevel() && StringUtils.isNotBlank(issuecard.getLevelIds())) {
					hotelCheckinRegisterBiz.delGuestLevel(issuecard);
				}
			} else { //延期
				// The extended PersCard takes its new expiry from the register row that
				// addCardInfo has just saved under the new number.
				HotelCheckinRegister newCheckinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", logicCardNo);
				persCard.setEndTime(newCheckinReg.getEndTime());
			}
			persCardBiz.merge(persCard);
			
			if (Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) { //挂失
				// Runs after the old PersCard is closed, so the person's replacement card is added
				// afterwards.
				insertPersCard(logicCardNo);
			}
		}
	}
	
	/**
	 * 插入卡号对应信息
	 * @param cardNo 逻辑卡号
	 */
	private void insertPersCard(String cardNo) {
		HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
		if (checkinReg != null) {
			long currTime = System.currentTimeMillis();
			PersCard persCard = new PersCard();
			persCard.setCardNo(checkinReg.getPhysCardNo()); //物理卡号
			persCard.setCardState((short) 1);
			
			//判断是主卡还是附属卡
			PersCard persCardMain = persCardBiz.findUniqueByProperties(new String [] {"person.pin" , "cardType"}, new Object [] {checkinReg.getPin() , (short) 0});
			if (Validator.isNotNull(persCardMain)) {
				persCard.setCardType((short) 1); //1-附属卡
			} else {
				persCard.setCardType((short) 0); //0-主卡
			}
			
			persCard.setCardOpType(checkinReg.getCardOpType());
			
			PersPerson person = persPersonBiz.findUniqueBy("pin", checkinReg.getPin());
			persCard.setPerson(person);
			persCard.setIssueTime(new Timestamp(currTime));
			
			//锁卡信息区分
			persCard.setStartTime(checkinReg.getIssueTime());
			persCard.setEndTime(checkinReg.getEndTime());
			persCardBiz.save(persCard);
		}
	}

	@Override
	public JSONObject getLicenseInfo() {
		JSONObject resultObj = new JSONObject();
		
		try {
			ModuleBean moduleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.HOTEL);
			// A missing or trial module returns only result "noRegist", with no other keys.
			if (moduleBean == null || moduleBean.isTrial()) {
				resultObj.put("result", "noRegist"); //没注册
				return resultObj;
			}
			
			String version = Integer.toHexString(moduleBean.getMajor()); //版本号
			String licenseId = Integer.toBinaryString(moduleBean.getLicenseID()); //授权号 十进制--->二进制
			
			// The binary string is left-padded with zeros to 36 characters; for example, ID 5
			// gives "101" preceded by 33 zeros.
			if (licenseId.length() < 36) { //截取36位,不够36位左侧补零
				StringBuilder licenseStr = new StringBuilder();
				for (int i = 0; i < 36 - licenseId.length(); i++) {
					licenseStr.append("0");
				}
				licenseId = licenseStr.toString() + licenseId;
			} else {
				licenseId = licenseId.substring(licenseId.length() - 36, licenseId.length());
			}
			
			//授权号截取
			String agentID = licenseId.substring(0, 8);
			String hotelID = licenseId.substring(8, 20);
			String authPwd = licenseId.substring(20, 36);
			
			//构建返回值
			resultObj.put("version", version); //版本号
			resultObj.put("agentID", HotelCommonUtil.binaryStrToHexStr(agentID)); //代理商
			resultObj.put("hotelID", HotelCommonUtil.binaryStrToHexStr(hotelID)); //酒店ID
			resultObj.put("authPwd", HotelCommonUtil.binaryStrToHexStr(authPwd)); //授权码
			resultObj.put("result", "regist"); //已注册
		} catch (Exception e) {
			// "registError" is put into the local object, but the exception is rethrown, so
			// callers receive the RuntimeException, not that object.
			try {
				resultObj.put("result", "registError");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			throw new RuntimeException(e);
		}
		
		return resultObj;
	}
	/**
	 * 分割name和lastName
	 * @param fullName
	 * @return 封装姓和名的数组 ([0] - name  , [1] - lastName)
	 */
	public String[]  splitFullNameByComma(String fullName){
		// A null or empty input returns this array with both elements null.
		String [] nameAry=new String[2]; 
		if(fullName!=null&&!"".equals(fullName)){
			// With no comma the whole string is the name and the last name is empty.
			if(fullName.indexOf(",")==-1){
				
				nameAry[0] = fullName;
				nameAry[1] = "";
			}else{
				// "," gives 0 parts (both empty), "a," gives 1 part ("a", "") and "a,b" gives
				// ("a", "b"); with more commas, "a,b,c" gives ("a", "b,c").
				switch (fullName.split(",").length) {
				case 0:
					nameAry[0] = "";
					nameAry[1] = "";
					break;
				case 1:
					nameAry[0] = fullName.split(",")[0];
					nameAry[1] = "";
					break;
				case 2:
					nameAry = fullName.split(",");
					break;
				default:
					nameAry = fullName.split(",", 2);
					break;
				}
				// A last name of the literal "undefined" is cleared, for example "a,undefined"
				// gives ("a", "").
				if(nameAry[1].equals("undefined")){
					nameAry[1] = "";
				}
			}
		}
		return nameAry ;
	}
}
