/*
 * Hotel-person service that can find a person by certificate type code and number, and can merge
 * person data into an Integer result.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelPerson;
import com.zk.pers.entity.PersPerson;

public interface IHotelPersonBiz extends IBaseBiz<HotelPerson> {

	public PersPerson getPersonByCertInfo(String certTypeCode, String certNo);
	public Integer mergePersPerson(String name, String lastName, String certType, String certNo, short personType, String gender);
}
