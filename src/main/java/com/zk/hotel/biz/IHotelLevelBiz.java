/*
 * Level service that also turns a level list into access-level and elevator-level strings.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelLevel;

import java.util.List;

public interface IHotelLevelBiz extends IBaseBiz<HotelLevel> {

	public String getAccLevel(List<HotelLevel> levels);
	public String getEleLevel(List<HotelLevel> levels);
}
