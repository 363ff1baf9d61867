// Stand-in for the platform's grid paging service (com.zk.auth.page.IAuthPageBiz): only the members the hotel module calls.
package com.zk.auth.page;

import com.zk.common.dao.generic.support.Pager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IAuthPageBiz {

	// Runs the grid's query for the entity's class into the pager (its page of rows and the total).
	void fillPager(HttpServletRequest request, Pager pager, Object entity);

	void responsePagerData(HttpServletRequest request, HttpServletResponse response, Pager pager, Object entity, Object x);
}
