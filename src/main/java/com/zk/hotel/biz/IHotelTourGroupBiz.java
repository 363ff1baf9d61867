/*
 * Tour-group service contract that adds no methods to IBaseBiz for HotelTourGroup.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelTourGroup;

public interface IHotelTourGroupBiz extends IBaseBiz<HotelTourGroup> {
}
