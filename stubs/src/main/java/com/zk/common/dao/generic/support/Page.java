// Stand-in for the platform's paging helper (com.zk.common.dao.generic.support.Page): only the members the hotel module calls.
package com.zk.common.dao.generic.support;

public class Page {

	public static int getStartOfPage(int pageNo, int pageSize) {
		return (pageNo - 1) * pageSize;
	}
}
