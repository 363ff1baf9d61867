// Stand-in for the platform's licence check (com.zk.common.guard.LicenseCheckUtil). It ALWAYS refuses: there is no licence
// and no key; isCountOutRangeHotel answers UNAUTH and getModuleInfo gives null. Nothing may make it pass.
package com.zk.common.guard;

import com.zk.common.guard.license.bean.ModuleBean;

public class LicenseCheckUtil {
	public enum ResultCode {
		SUCCESS, OVER, TRIALEXPIRED, EXPIRED, UNAUTH
	}

	public enum LicenseModule {
		HOTEL
	}

	public static ResultCode isCountOutRangeHotel(int count) {
		return ResultCode.UNAUTH;
	}

	public static ModuleBean getModuleInfo(LicenseModule module) {
		return null;
	}
}
