// Stand-in for the platform's licensed-module count contract (com.zk.common.guard.auth.IModuleAuthDefault).
package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

public interface IModuleAuthDefault {
	boolean enable();

	SystemModule module();

	int controlCount();
}
