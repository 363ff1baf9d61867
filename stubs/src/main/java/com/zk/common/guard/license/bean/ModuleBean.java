// Stand-in for the platform's licence info bean (com.zk.common.guard.license.bean.ModuleBean). Never created: the licence stand-in has none.
package com.zk.common.guard.license.bean;

public class ModuleBean {
	private boolean trial;
	private int major;
	private int licenseID;

	public boolean isTrial() {
		return trial;
	}

	public int getMajor() {
		return major;
	}

	public int getLicenseID() {
		return licenseID;
	}
}
