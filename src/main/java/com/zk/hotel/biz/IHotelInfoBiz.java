/*
 * Hotel-info service contract that adds no methods to IBaseBiz for HotelInfo.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelInfo;

public interface IHotelInfoBiz extends IBaseBiz<HotelInfo> {
}
