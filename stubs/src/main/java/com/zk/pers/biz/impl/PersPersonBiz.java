// Stand-in for the platform's personnel service (com.zk.pers.biz.impl.PersPersonBiz): only the members the hotel module calls.
package com.zk.pers.biz.impl;

import java.util.List;

import org.springframework.stereotype.Service;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersPerson;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IPersPersonDao> implements IPersPersonBiz {

	@Override
	public List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int page, int rows) {
		return dao.getHotelPersonByPinAndName(pin, name, page, rows);
	}
}
