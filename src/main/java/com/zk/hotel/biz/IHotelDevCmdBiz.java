package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelDevCmd;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * IHotelDevCmdBiz
 * 
 */

public interface IHotelDevCmdBiz extends IBaseBiz<HotelDevCmd> {

	/**
	 * mac, data and remark are all Strings. Argument order is the only thing that separates
	 * them.
	 */
	public void saveCmd( String mac, String data, String remark);
	public String addCmdList( JSONObject jsonObject);
	public List<HotelDevCmd> getCmdAll();
	public JSONObject getCmdResult( JSONObject jsonObject);
	public void delCmdBySn(String sn);
	public void dealDevCmdResultThread();
	/**
	 * Both declare a checked Exception, so every caller must catch or rethrow it.
	 */
	public void dealClearDevCmdResult( String sn, String cmd) throws Exception;
	public void reSendFailCmd(String sn);
	/**
	 * Returns a primitive int result.
	 */
	public int cmdIsReturn( String sn, String cmdContent) throws Exception;

}
