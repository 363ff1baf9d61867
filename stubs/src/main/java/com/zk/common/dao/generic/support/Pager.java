// Stand-in for the platform's grid paging holder (com.zk.common.dao.generic.support.Pager): only the members the hotel module and the stand-ins use.
package com.zk.common.dao.generic.support;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pager {
	private int pageNo = 1;
	private int pageSize = 20;
	private long totalCount;
	private List<?> result;
	private String orderBy;
	private String orderType;
	private StringBuilder connectHql = new StringBuilder();
	private Map<String, Object> conditionParamMap = new LinkedHashMap<String, Object>();
	private Map<String, Object> filters = new LinkedHashMap<String, Object>();

	public void putConnectHql(String fragment) {
		connectHql.append(fragment);
	}

	public String getConnectHql() {
		return connectHql.toString();
	}

	public void setConnectHql(String connectHql) {
		this.connectHql = new StringBuilder(connectHql == null ? "" : connectHql);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<?> getResult() {
		return result;
	}

	public void setResult(List<?> result) {
		this.result = result;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Map<String, Object> getConditionParamMap() {
		return conditionParamMap;
	}

	public void setConditionParamMap(Map<String, Object> conditionParamMap) {
		this.conditionParamMap = conditionParamMap;
	}

	public Map<String, Object> getFilters() {
		return filters;
	}

	public void setFilters(Map<String, Object> filters) {
		this.filters = filters;
	}
}
