// Stand-in for the platform's licensed-module list (com.zk.common.guard.license.bean.SystemModule): the hotel constants only.
package com.zk.common.guard.license.bean;

public enum SystemModule {
	HOTELIDREADER, HOTELOCR
}
