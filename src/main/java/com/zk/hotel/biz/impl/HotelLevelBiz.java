/*
 * Turns a list of hotel levels into comma-joined id strings by type. getAccLevel and getEleLevel
 * each pass their type code to one shared filter, which skips a null list, null levels and levels
 * without a type.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.dao.IHotelLevelDao;
import com.zk.hotel.entity.HotelLevel;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * HotelLevel.type: 0 = access-control level, 1 = elevator level.
 */
@Service
public class HotelLevelBiz extends BaseBiz<HotelLevel, IHotelLevelDao> implements IHotelLevelBiz {

	private static final short TYPE_ACC = 0;
	private static final short TYPE_ELE = 1;

	@Override
	public String getAccLevel(List<HotelLevel> levels) {
		return idsOfType(levels, TYPE_ACC);
	}

	@Override
	public String getEleLevel(List<HotelLevel> levels) {
		return idsOfType(levels, TYPE_ELE);
	}

	// Comma list (no trailing comma) of the ids of the levels of that type, "" when none.
	private String idsOfType(List<HotelLevel> levels, short type) {
		StringBuilder ids = new StringBuilder();
		if (levels != null) {
			for (HotelLevel level : levels) {
				// The null check must come first, because comparing a null type with the short
				// constant would unbox it and throw.
				if (level != null && level.getType() != null && level.getType() == type) {
					// A comma goes before every id except the first. For example, types 0,1,0 with
					// ids 3,5,9 give "3,9" for access.
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(level.getId());
				}
			}
		}
		return ids.toString();
	}
}
