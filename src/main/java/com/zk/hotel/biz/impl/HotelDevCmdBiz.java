/*
 * Records commands sent to devices: saveCmd stores the device MAC, the command text in uppercase,
 * a remark and the current time as a HotelDevCmd row.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.dao.IHotelDevCmdDao;
import com.zk.hotel.entity.HotelDevCmd;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * 客房设备指令
 */
@Service
public class HotelDevCmdBiz extends BaseBiz<HotelDevCmd, IHotelDevCmdDao>
		implements IHotelDevCmdBiz {

	/**
	 * 保存下发给设备的指令记录（含"?"的指令不保存）
	 * 
	 * @param mac
	 * @param data
	 * @param remark
	 */
	@Override
	public void saveCmd(String mac, String data, String remark) {
		if (!data.contains("?")) {
			HotelDevCmd cmd = new HotelDevCmd();
			cmd.setMac(mac);
			// Paired commands, such as those sent on enabling and disabling, arrive joined by CRLF
			// and are stored as one row.
			cmd.setContent(data.toUpperCase());
			cmd.setRemark(remark);
			// The event time comes from the server clock at the moment the record is built.
			cmd.setEventTime(new Timestamp(new Date().getTime()));
			this.merge(cmd);
		}
	}

	@Override
	public String addCmdList(JSONObject cmdJson) {
		return null;
	}

	@Override
	public List<HotelDevCmd> getCmdAll() {
		return null;
	}

	@Override
	public JSONObject getCmdResult(JSONObject queryInfo) {
		return null;
	}

	@Override
	public void delCmdBySn(String sn) {

	}

	@Override
	public void dealDevCmdResultThread() {

	}

	@Override
	public void dealClearDevCmdResult(String sns, String cmdCode) throws Exception {

	}

	@Override
	public int cmdIsReturn(String sn, String cmdContent) throws Exception {
		return 0;
	}

	@Override
	public void reSendFailCmd(String sn) {

	}

}
