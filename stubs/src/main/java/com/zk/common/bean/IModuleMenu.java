// Stand-in for the platform's module-menu contract (com.zk.common.bean.IModuleMenu).
package com.zk.common.bean;

import com.google.common.collect.Multimap;

public interface IModuleMenu {
	Multimap<String, String> getModuleMenus();
}
