/*
 * Report queries for guest check-ins, room check-ins, lock openings and card issuing. Most reports
 * come as a pair: a method that returns a Pager, and one that returns the rows as a typed List for
 * the same filters. The check-in and open-lock queries filter by building, floor and room entities
 * plus a bean carrying the remaining criteria. Guest check-in records can also be deleted for a
 * period.
 */
package com.zk.hotel.biz;

import com.zk.common.dao.generic.support.Pager;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

import java.util.List;

public interface IHotelReportBiz {

	/**
	 * The Pager form and the List form below take the same filters, so a change to one query's
	 * criteria has to be made to both.
	 */
	public Pager getGuestCheckinReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean);
	public List<HotelReportBean> getGuestCheckinList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean);
	/**
	 * The period arrives as a String and the method answers only true or false.
	 */
	public boolean delGuestCheckinReport(String period);
	public Pager getRoomCheckinReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean);
	public List<HotelReportBean> getRoomCheckinList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean);
	public Pager getOpenLockReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelOpenLockReportBean openLockBean);
	public List<HotelOpenLockReportBean> getOpenLockList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelOpenLockReportBean openLockBean);
	public Pager getIssueReport(Pager pager, HotelIssueReportBean issueReportBean);
	/**
	 * Here the bean comes before the pager, the reverse of the other list methods.
	 */
	public List<HotelIssueReportBean> getIssueList(HotelIssueReportBean issueReportBean, Pager pager);
}
