/*
 * Reports license usage for the hotel OCR module: always enabled, with a controlled count equal to
 * the BaseRegister rows whose clientType is '4'.
 */
package com.zk.hotel.license;

import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module="hotelocr")
public class HotelOCRModuleAuthCheck implements IModuleAuthDefault {
	
	@Autowired
	private IBaseRegisterBiz baseRegisterBiz;

	@Override
	public boolean enable() {
		return true;
	}

	@Override
	public SystemModule module() {
		return SystemModule.HOTELOCR;
	}

	@Override
	public int controlCount() {
		// get(0) reads the single result row of the count query, a Long narrowed by intValue.
		Long count = (Long) baseRegisterBiz.find("select count(id) from BaseRegister b where b.clientType='4'", new Object[0]).get(0);
		return count.intValue();
	}
}
