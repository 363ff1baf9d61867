/*
 * Controller for hotel gateway devices that handles device CRUD, finds gateways that are announced
 * in Redis but not yet saved, and builds commands for gateways and their locks. Each action reads
 * its input from request parameters and calls the device, lock, lock-status or transaction biz or
 * the shared Redis client. It writes JSON or plain text straight to the response and usually
 * returns null instead of a view name. Redis holds the shared state, under the keys HOTEL_GATEWAY,
 * HOTEL_ZL400_<gateway MAC>, HOTEL_ZL400_HEARTBEAT_<gateway MAC>, HOTEL_CMD_<gateway MAC> and
 * HOTEL_MONITOR, where the MAC is trimmed and upper-cased when it comes from request input.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelDeviceBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelLockStatusBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.entity.HotelDevice;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelLockUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelDeviceAction extends CrudAction<HotelDevice, IHotelDeviceBiz> {
    
    /**
     * Reusable probe object: isExist sets only its mac and passes it to biz.isExist.
     */
    private HotelDevice hotelDevice = new HotelDevice();
    
    /**
     * One static client shared by every prototype-scoped instance of this action.
     */
    private static Redis redis = Redis.getInstance();
    
    @Autowired
    private IHotelLockBiz hotelLockBiz;
    
    @Autowired
    private IHotelTransactionBiz hotelTransactionBiz;
    
    @Autowired
    private IHotelLockStatusBiz hotelLockStatusBiz;
	/**
     * Title: getAll
     * @see com.zk.common.web.CrudAction#getAll()
     */
    @Override
    public String getAll() {
        // Pages the device list with the inherited pager and entity and writes the page data
        // itself, so no view name is returned.
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }
	
    
    /**
     * Title: edit
     * @return
     */
	public String edit() {
	    // Every save stamps the activity time. When the device already has an id, its locks are
	    // loaded by deviceId and updated from the edited entity before the merge. A new device
	    // with a null id skips that step.
	    entity.setLastActivityTime(new Date());
	    if(entity.getId()!=null){
	        List<HotelLock> lockList=hotelLockBiz.findBy("deviceId",entity.getId());
	        hotelLockBiz.updateDeviceParam(entity,lockList);
	    }
	    biz.merge(entity);
	    writerRetResult(retStr, msgStr);
        return null;
    }
	
	/**
	 * Title: delete
	 * @return
	 */
	public String delete() {
	    // ids is a comma-separated list such as "3,7", and each part is parsed with
	    // Integer.parseInt.
	    String ids = request.getParameter("ids");
	    String[] str = ids.split(",");
        for (String id : str) {
            HotelDevice device=biz.get(Integer.parseInt(id));
            List<HotelLock> lockList=hotelLockBiz.findBy("deviceId",device.getId());
            // For each lock of the device, its transactions and lock-status rows are deleted
            // first, then the lock itself. Only after the loop are the devices removed, so
            // children always go before their parents.
            for (HotelLock lock : lockList) {
                List<HotelTransaction> transList=hotelTransactionBiz.getTranByLockId(lock.getId());
                if(transList.size()>0){
                    hotelTransactionBiz.delete(transList);
                }
                hotelLockStatusBiz.delete(hotelLockStatusBiz.findBy("lock", lock));
                hotelLockBiz.deleteById(lock.getId());
            }
        }
        biz.deleteByIds(ids.split(","));
        this.writerRetResult(retStr, this.msgStr);
        return null;
    }
	
	public String getById() {
		// With no id parameter, tempHotelDevice stays null, and the edit page still opens, with
		// editPage set to true.
		HotelDevice tempHotelDevice = null;
		if (Validator.isNotNull(request.getParameter("id"))) {
			int id = Integer.parseInt(request.getParameter("id"));
			tempHotelDevice = biz.get(id);
		}
		request.setAttribute("tempHotelDevice", tempHotelDevice);
		request.setAttribute("editPage", true);
		return "editPage";
	}
	/**
	 * 跳转到设备搜索页面
	 * @return
	 */
	public String searchDev() {
	    return "searchDev";
	}
	
	/**
     * 搜索设备MAC地址
     * @return
     */
    public String searchDevMac() {
        JSONObject devInfoJson=null;
        try {
				// HOTEL_GATEWAY is a Redis set of JSON strings with "MAC Address" and "IP Address"
				// keys. Only gateways whose MAC has no saved device are returned, each as {MAC,
				// IP}.
				List<JSONObject> macList=new ArrayList<JSONObject>();
			   Set<String> macSet=redis.smembers("HOTEL_GATEWAY");
			    	for (String mac : macSet) {
			    		JSONObject json=new JSONObject(mac);
			    		HotelDevice hotelDevice=biz.findUniqueBy("mac", json.getString("MAC Address"));
			    		if(hotelDevice ==null){
			    				JSONObject gateWay=new JSONObject();
			    				gateWay.put("MAC", json.getString("MAC Address"));
				    			gateWay.put("IP", json.getString("IP Address"));
				    			macList.add(gateWay);
			    		}
			    	}
			    	devInfoJson=new JSONObject();
			    	// devCount counts every announced gateway, including ones already saved, so it
			    	// can be larger than the size of devData. nowTime is echoed back unchanged
			    	// from the request.
			    	devInfoJson.put("devCount", macSet.size());
			    	devInfoJson.put("devData", macList);
			    	devInfoJson.put("nowTime", request.getParameter("nowTime"));
			    	retStr = "ok";

        } catch (Exception e) {
            logger.error("searchDevice Error",e);
            // On any parse or lookup error the exception is rethrown, so writerRetData is not
            // reached and no reply is written here.
            throw new RuntimeException(e);
        }
        writerRetData(retStr, msgStr,devInfoJson);
        return null;
    }
    
    public String getAllGatewayMac(){
    	JSONObject devInfoJson=new JSONObject();
        try {
			// Collects the MAC of every saved device into a JSON array under the key "mac".
			List<HotelDevice>  devList=biz.getAll();
			JSONArray macArray=new JSONArray();
			for (HotelDevice dev : devList) {
				macArray.put(dev.getMac());
			}
			devInfoJson.put("mac", macArray);
			retStr = "ok";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetData(retStr,null,devInfoJson);
        return null;
    }
	
	public String isExist() {
		String mac = request.getParameter("mac");
		this.hotelDevice.setMac(mac);
		// Negates the biz result, so the reply is true when biz.isExist reports no device with
		// this MAC.
		isExist = !this.biz.isExist(hotelDevice);
		writerRetResult(isExist);
		return null;
	}
	
	/**
	 * 判断选中是否存在网关
	 * @return
	 */
	public String  checkId(){
		String id = request.getParameter("id");
		HotelDevice hotelDevice;
		// Writes "edit" only when a non-empty id matches a stored device. Otherwise the response
		// body stays empty.
		if(StringUtils.isNotEmpty(id)){
			hotelDevice=biz.get(Integer.parseInt(id));
			if(hotelDevice != null){
				try {
					response.getWriter().write("edit");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 获取设备的心跳包
	 * @return
	 */
	public  String getStatus(Object mac ,HttpServletRequest request) {
	    // Reads the "state" field of the device heartbeat from the biz for the given MAC and
	    // returns it as a string.
	    return biz.getDevHeartbeat(mac,"state").toString();
    }
	
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelDevice", entityFields="deviceName")
	/**
	 * 启用设备
	 * @return
	 */
	public String enableDevice(){
	    String ids = request.getParameter("ids");
	    // ids is passed unsplit to the biz as the raw comma-separated string.
	    biz.enableById(ids);
        this.writerRetResult(retStr, this.msgStr);
        return null;
	}
	
	 /**
     * 禁用设备
     * @return
     */
	@LogDBItem(idsNameInReq = "ids", entityClass = "HotelDevice", entityFields="deviceName")
	public String disableDevice(){
	    String ids = request.getParameter("ids");
	    // Same flow as enableDevice, with the same LogDBItem settings (ids parameter, HotelDevice,
	    // deviceName).
	    biz.disableById(ids);
        this.writerRetResult(retStr, this.msgStr);
        return null;
    }
	
	/**
	 * 发送命令到网关
	 * @return
	 * @throws Exception
	 */
	public String sendCmd() throws Exception{
		// Branches on cmdType, where devMac and lockMac are comma-separated lists. The custom,
		// getLock, getGateway and checkIn branches lpush AT commands onto HOTEL_CMD_<gateway MAC>,
		// and clearLockMac deletes that gateway's lock keys. The lock-level branches pass a hex
		// payload, a lock MAC and a gateway MAC through HotelLockUtil.getGatewayData and collect
		// the returned text for the reply. An unknown cmdType still writes an empty JSON object.
		JSONObject result=new JSONObject();
		String cmdType=request.getParameter("cmdType");
		String cmd=request.getParameter("cmd");
		String devMacs=request.getParameter("devMac");
		String lockMacs=request.getParameter("lockMac");
		StringBuilder allLocksResult=new StringBuilder();
		JSONObject json=null;
		if("custom".equals(cmdType)){
			String [] str=devMacs.split(",");
			for (String devMac : str) {
				// An empty cmd queues nothing, but the echo is still set. Each loop pass
				// overwrites "cmd" with the same text.
				if(StringUtils.isNotEmpty(cmd)){
					redis.lpush("HOTEL_CMD_"+devMac.trim().toUpperCase(),cmd);
				}
				result.put("cmd", "\n发送的命令:\n"+cmd+"\n");
			}
		}else if("clearLockMac".equals(cmdType)){//清除锁Mac
				String[] str=devMacs.split(",");
				for (String devMac : str) {
					// Removes both the lock set and the lock heartbeat key for each listed
					// gateway.
					redis.del("HOTEL_ZL400_"+devMac.trim().toUpperCase());
					redis.del("HOTEL_ZL400_HEARTBEAT_"+devMac.trim().toUpperCase());
				}
				result.put("cmd", "\n清除锁Mac成功！"+"\n");
		}else if("getLock".equals(cmdType)){//获取锁Mac
			String[] str=devMacs.split(",");
			for (String devMac : str) {
				cmd="AT+LIST";
				redis.lpush("HOTEL_CMD_"+devMac.trim().toUpperCase(),cmd);
				result.put("cmd", "\n发送的命令:\n"+cmd+"\n");
		    }
	    }else if("getGateway".equals(cmdType)){//获取网关信息
			String[] str=devMacs.split(",");
			for (String devMac : str) {
				cmd="AT+GETINFO";
				redis.lpush("HOTEL_CMD_"+devMac.trim().toUpperCase(),cmd);
				result.put("cmd", "\n发送的命令:\n"+cmd+"\n");
		    }
	    }else if("checkIn".equals(cmdType)){//允许入网
			String[] str=devMacs.split(",");
			for (String devMac : str) {
				String permitJoinCmd="AT+PERMITJOIN=32";
				String formCmd="AT+FORM=02";
				// lpush puts each value at the head of the list, so after both pushes PERMITJOIN
				// sits ahead of FORM in the list. The echo shows each command with its hex form
				// from HotelLockUtil.transferAscii2HexStr.
				redis.lpush("HOTEL_CMD_"+devMac.trim().toUpperCase(),formCmd);
				redis.lpush("HOTEL_CMD_"+devMac.trim().toUpperCase(),permitJoinCmd);
				result.put("cmd", "\n发送的命令:\nAT+FORM=02\n"+HotelLockUtil.transferAscii2HexStr(formCmd).toUpperCase()+"\nAT+PERMITJON=32\n"+HotelLockUtil.transferAscii2HexStr(permitJoinCmd).toUpperCase()+"\n");
		    }
	    }else if("normalOpen".equals(cmdType)){
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					// Picks the last listed gateway that has a HOTEL_ZL400_ key. deviceMac is
					// declared outside the lock loop, so a value found for one lock carries over
					// to the next. If no gateway matches, the lock is skipped.
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				// start is the current epoch second and end is 60 seconds later. Both are appended
				// to the payload in lowercase hex, and the echo upper-cases them.
				Long start=new Date().getTime()/1000;
				Long end=start+60;
				String data="000A0401"+Long.toHexString(start)+Long.toHexString(end);
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
					HotelLock lock=hotelLockBiz.findUniqueByProperties(new String[]{"lockMac","deviceMac"},new Object[]{mac,deviceMac});
					if(lock!=null){
						// Records status 4 for the lock over the same window, converted back to
						// milliseconds. The lookup is by lockMac plus deviceMac, and a null result
						// skips the record.
						hotelLockStatusBiz.updateLockStatus(lock,(short)4,new Date(start*1000),new Date(end*1000));
					}
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("normalClose".equals(cmdType)){
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				Long start=new Date().getTime()/1000;
				Long end=start+60;
				String data="000A0501"+Long.toHexString(start)+Long.toHexString(end);
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
					HotelLock lock=hotelLockBiz.findUniqueByProperties(new String[]{"lockMac","deviceMac"},new Object[]{mac,deviceMac});
					if(lock!=null){
						// Same flow as normalOpen, but with a different payload prefix and status
						// 5.
						hotelLockStatusBiz.updateLockStatus(lock,(short)5,new Date(start*1000),new Date(end*1000));
					}
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("releaseOpen".equals(cmdType)){
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				String data="000106";
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
					HotelLock lock=hotelLockBiz.findUniqueByProperties(new String[]{"lockMac","deviceMac"},new Object[]{mac,deviceMac});
					if(lock!=null){
						// Removes only the status-4 rows that normalOpen recorded for this lock.
						hotelLockStatusBiz.deleteByLockAndStatus(lock,(short)4);
					}
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("releaseClose".equals(cmdType)){
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				String data="000107";
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
					HotelLock lock=hotelLockBiz.findUniqueByProperties(new String[]{"lockMac","deviceMac"},new Object[]{mac,deviceMac});
					if(lock!=null){
						// Removes only the status-5 rows that normalOpen's counterpart normalClose
						// recorded.
						hotelLockStatusBiz.deleteByLockAndStatus(lock,(short)5);
					}
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("setLockInfo".equals(cmdType)){ //设置锁信息  例 hotelId=1;areaId=2;buildId=3;floorId=4;roomId=5;publicId=6;blockId=7;password=FFFFFFFFFFFF;
			// cmd holds "key=value;" pairs. Keys are matched with contains, and missing keys keep
			// their defaults. A key with no value, such as "roomId=", splits to one part because
			// Java drops trailing empty strings, so the default is used. A non-numeric id makes
			// Integer.valueOf throw.
			String[] options=cmd.split(";");
			String hotelId="0";
			String areaId="0";
			String buildId="0";
			String floorId="0";
			String roomId="0";
			String publicId="0";
			String blockId="1";
			String password="FFFFFFFFFFFF";
			for (String opt : options) {
				if (opt.contains("hotelId")) {
					hotelId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("areaId")) {
					areaId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("buildId")) {
					buildId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("floorId")) {
					floorId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("roomId")) {
					roomId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("publicId")) {
					publicId=opt.split("=").length>=2?opt.split("=")[1]:"0";
				}
				if (opt.contains("blockId")) {
					blockId=opt.split("=").length>=2?opt.split("=")[1]:"1";
				}
				if (opt.contains("password")) {
					password=opt.split("=").length>=2?opt.split("=")[1]:"FFFFFFFFFFFF";
				}
			}
			// The payload starts with "08", followed by the seven ids, each converted by
			// HotelLockUtil.toHexString, and then the password text appended unchanged.
			String data="08"+HotelLockUtil.toHexString(Integer.valueOf(hotelId))+HotelLockUtil.toHexString(Integer.valueOf(areaId))+HotelLockUtil.toHexString(Integer.valueOf(buildId))+HotelLockUtil.toHexString(Integer.valueOf(floorId))+HotelLockUtil.toHexString(Integer.valueOf(roomId))+HotelLockUtil.toHexString(Integer.valueOf(publicId))+HotelLockUtil.toHexString(Integer.valueOf(blockId))+password;
			// The length is half the hex-character count, which is the byte count. For example, a
			// 30-character payload gives 15. It is encoded the same way and placed after a leading
			// "00".
			String length=HotelLockUtil.toHexString(Integer.valueOf(data.length()/2));
			String setLockInfo="00"+length+data;
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(setLockInfo,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("setLockGroup".equals(cmdType)){//设置锁分组  例 id=[1,2,3,4,5,6,7,9]
			// For cmd "id=[1,2,3]", the value "[1,2,3]" has its brackets stripped, and each id is
			// converted to hex and concatenated. "id=[]" or "id={}" gives 24 zeros. A cmd with no
			// "=" makes index 1 throw.
			String groupId=cmd.split("=")[1].matches("\\{\\}|\\[\\]")?"0":cmd.split("=")[1];
			if(!groupId.equals("0")){
				groupId=groupId.substring(1,groupId.length()-1);
				String groupHex="";
				for (String id : groupId.split(",")) {
					groupHex+=HotelLockUtil.toHexString(Integer.valueOf(id));
				}
				int groupHexLength=groupHex.length();
				// Pads on the right with '0' up to 24 hex characters. A longer group string is
				// kept whole, which changes the length computed below. With padding, data is 26
				// characters, so the length is 13.
				if(groupHexLength<24){
					for (int i = 1; i <= 24-groupHexLength; i++) {
						groupHex+="0";	
					}
				}
				groupId=groupHex;
			}else{
				groupId="000000000000000000000000";
			}
			String data="10"+groupId;
			String length=HotelLockUtil.toHexString(Integer.valueOf(data.length()/2));
			String setLockInfo="00"+length+data;
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(setLockInfo,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("setTimeSync".equals(cmdType)){
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				// Appends the current epoch second in hex. It is computed again for each lock, so
				// locks later in the loop can get a later second.
				String data="000509"+Long.toHexString(new Date().getTime()/1000);
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}else if("setBlackList".equals(cmdType)){
			if(StringUtils.isNotEmpty(cmd)){
				// The decimal card number becomes hex left-padded to 8 characters. For example,
				// 255 gives "ff", then "000000ff", and the payload "00060A01000000FF". An empty
				// cmd skips this branch without setting "cmd".
				String cardNo=Long.toHexString(Long.parseLong(cmd));
				if(cardNo.length()<8){
					Integer length=cardNo.length();
					for (int i = 0; i < 8-length; i++) {
						cardNo="0"+cardNo;
					}
				}
				String deviceMac="";
				for (String mac : lockMacs.split(",")) {
					for (String devMac : devMacs.split(",")) {
						if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
							deviceMac=devMac.trim().toUpperCase();
						}
					}
					String data="00060A01"+cardNo.toUpperCase();
					if(StringUtils.isNotBlank(deviceMac)){
						String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
						allLocksResult.append(gatewayData+"\r\n");
					}
			    }
			    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
			}
		}else if("inquireRecord".equals(cmdType)){//记录查询
			String deviceMac="";
			for (String mac : lockMacs.split(",")) {
				for (String devMac : devMacs.split(",")) {
					if(redis.exists("HOTEL_ZL400_"+devMac.trim().toUpperCase())){
						deviceMac=devMac.trim().toUpperCase();
					}
				}
				// Sends a fixed payload with no parameters to each lock on the chosen gateway.
				String data="00010D";
				if(StringUtils.isNotBlank(deviceMac)){
					String gatewayData=HotelLockUtil.getGatewayData(data,mac,deviceMac);
					allLocksResult.append(gatewayData+"\r\n");
				}
		    }
		    result.put("cmd", "\n发送的命令:\n"+allLocksResult.toString().toUpperCase());
		}
	  // The reply is written in every case, including when no branch matched.
	  printWriter(result);
      return null;
    }
	/**
	 * 查看Mac和原始命令
	 * @return
	 * @throws JSONException 
	 */
	public String review() throws JSONException{
		JSONObject result=new JSONObject();
		// Gathers the MAC of every announced gateway and, for each gateway that has a HOTEL_ZL400_
		// set, the MAC field of its lock JSON entries.
		if(redis.exists("HOTEL_GATEWAY")){
			Set<String> gateways=redis.smembers("HOTEL_GATEWAY");
			List<String> gatewayMacs=new ArrayList<String>();
			List<String> lockMacs=new ArrayList<String>();
			if(gateways!=null&&!"".equals(gateways)){
				for (String gatewayJson : gateways) {
					JSONObject gateWay=new JSONObject(gatewayJson);
					gatewayMacs.add(gateWay.getString("MAC Address"));
					//判断网关下是否存在锁
					if(redis.exists("HOTEL_ZL400_"+gateWay.getString("MAC Address"))){
						//获取网关下的锁
						Set<String> locks=redis.smembers("HOTEL_ZL400_"+gateWay.getString("MAC Address"));
						if(locks!=null&&!"".equals(locks)){
							for (String lockJson : locks) {
								JSONObject lock=new JSONObject(lockJson);
								if(lock.has("MAC")){
									lockMacs.add(lock.getString("MAC"));
								}
							}
							// lockMacs accumulates across all gateways, so "zl400" is re-put each
							// time with the growing combined list.
							result.put("zl400", lockMacs);
						}
					}
				}
				result.put("gateWay", gatewayMacs);
			} 
		}
		
		if(redis.exists("HOTEL_MONITOR")){
			// lpop removes the entry it reads, so each call returns one new raw message from
			// HOTEL_MONITOR and the next call sees the following one.
			String value=redis.lpop("HOTEL_MONITOR");
			if(value!=null&&!"".equals(value)){
				result.put("original", value.toUpperCase());
			}
		}
		// When none of the keys exist, nothing is written and the response body stays empty.
		if(result.length()>0){
			printWriter(result);
		}
		return null;
	}
}
