/*
 * Reports license usage for the hotel ID reader module: always enabled, with a controlled count
 * equal to the BaseRegister rows whose clientType is '7'.
 */
package com.zk.hotel.license;

import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module="hotelidreader")
public class HotelIdReaderModuleAuthCheck implements IModuleAuthDefault {
	
	@Autowired
	private IBaseRegisterBiz baseRegisterBiz;

	@Override
	public boolean enable() {
		return true;
	}

	@Override
	public SystemModule module() {
		return SystemModule.HOTELIDREADER;
	}

	@Override
	public int controlCount() {
		// The count query yields one row holding a Long, and intValue narrows it to the int the
		// interface returns.
		Long count = (Long) baseRegisterBiz.find("select count(id) from BaseRegister b where b.clientType='7'", new Object[0]).get(0);
		return count.intValue();
	}
}
