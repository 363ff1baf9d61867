// Stand-in for the platform's personnel service interface (com.zk.pers.biz.IPersPersonBiz): only the members the hotel module calls.
package com.zk.pers.biz;

import java.util.List;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {

	public List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int page, int rows);
}
