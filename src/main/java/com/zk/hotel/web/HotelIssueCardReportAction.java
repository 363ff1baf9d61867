/*
 * Serves a paged report of issued cards, an export of the same report, and a JSON list of card
 * types for the page's filter. getAll and exportReport both hand the issueReportBean filter and
 * the inherited pager to IHotelReportBiz. getAll reads paging from the request. exportReport
 * instead rebuilds the filter by parsing a queryConditions string, then slices the result by
 * recordstart and recordcount before calling the inherited exportNew.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelCheckinRegister;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelIssueCardReportAction extends ExportCrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {
	
	/**
	 * Filter criteria for the report, exposed through the getter and setter below; getAll replaces
	 * it with an empty bean after each response.
	 */
	private HotelIssueReportBean issueReportBean = new HotelIssueReportBean();
	/**
	 * Shared in-memory dictionary from which getCardList reads the card type names.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;
	
	/**
	 * Fills the pager from the request's paging parameters, runs the issue report with the current
	 * filter, writes the page to the response and returns null so no view is rendered.
	 */
	@Override
	public String getAll() {
		try {
			//设置每页前端传过来的数据条数
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getIssueReport(pager, issueReportBean);
			//将pager中查询数据放到response向前端发送
			new AuthPageUtil().putPagerDataToResponse(request,response,pager,null);
			// Clears the filter so later calls on this instance start without the criteria just
			// used.
			issueReportBean = new HotelIssueReportBean();
		} catch (Exception e) {
			// Any failure, from the query or from writing the response, is rethrown wrapped as a
			// business exception.
			throw new ZKBusinessException(e);
		}
		return null;
	}
	
	/**
	 * queryConditions holds name=value pairs joined by '&' and matched by substring; if the
	 * parameter is absent the split call fails and surfaces as a business exception.
	 */
	public void exportReport() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			String[] conditionsAry = queryConditions.split("&");
			if (conditionsAry!=null && conditionsAry.length>0) {
				for (String condition : conditionsAry) {
					// A pair such as "issueReportBean.cardNumber=" splits into one element because
					// trailing empty strings are dropped, so empty filters are skipped; values are
					// taken from the second element only.
					if (condition.split("=").length < 2) {//条件值为空时不过滤
						continue;
					}
					if (condition.contains("issueReportBean.cardNumber")) {
						issueReportBean.setCardNumber(condition.split("=")[1]);
					} else if (condition.contains("issueReportBean.cardType")) {
						issueReportBean.setCardType(condition.split("=")[1]);
					} else if (condition.contains("issueReportBean.fromValidTime")) {
						// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form; any other input
						// throws and ends the export.
						issueReportBean.setFromValidTime(Timestamp.valueOf(condition.split("=")[1]));
					} else if (condition.contains("issueReportBean.toValidTime")) {
						issueReportBean.setToValidTime(Timestamp.valueOf(condition.split("=")[1]));
					} else if (condition.contains("filter:issTime")) {
						Map<String, Object> conditionParamMap = new HashMap<String, Object>();
						conditionParamMap.put("issTime", Timestamp.valueOf(URLDecoder.decode(condition.split("=")[1], "utf-8")));
						pager.setConditionParamMap(conditionParamMap);
					} 
					else if (condition.contains("sortName")) {
						pager.setOrderBy(condition.split("=")[1]);
					} else if (condition.contains("sortOrder")) {
						pager.setOrderType(condition.split("=")[1]);
					}
				}
			}
			
			
			int count = 0;
			Map<String, String> map = new HashMap<String, String>();
			String recordStartStr = request.getParameter("recordstart");
			String recordCountStr = request.getParameter("recordcount");
			List<HotelIssueReportBean> data = hotelReportBiz.getIssueList(issueReportBean, pager);
			// recordstart is 1-based and defaults to 1; recordcount defaults to the full result
			// size.
			int recordStart = recordStartStr==null ? 1 :Integer.parseInt(recordStartStr);
			int recordCount = recordCountStr==null ? data.size() :Integer.parseInt(recordCountStr);
			// A partial range is used only when it fits inside the data: for 10 rows, start 3 and
			// count 4 give count = 7, so the loop takes rows 3 to 6. Otherwise count = size + 1
			// and the loop runs from recordStart to the last row, e.g. start 1 with no count
			// exports all 10.
			if (recordCount<=data.size() && recordCount!=data.size() && (recordStart+recordCount<=data.size())) {
				count = recordCount + recordStart;
			} else {
				count = data.size() + 1;
			}
			List<HotelIssueReportBean> exportData = new ArrayList<HotelIssueReportBean>();
			for (int i=recordStart; i<count; i++) {
				// Converts the 1-based position to the list index.
				exportData.add(data.get(i-1));
			}
			// The empty map and null arguments are passed straight to the inherited exportNew.
			this.exportNew(exportData, map, null,null);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}
	
	/**
	 *	从系统字典中取出卡的类型名称
	 */
	public String getCardList() {
		try {
			// Card types come from the dictionary entry "hotelCardType"; if that entry is absent,
			// the size check throws and the exception is only printed below.
			Map<String, String> cardTypeMap = (Map) dictionary.getDictionarysMap().get("hotelCardType");
			if (cardTypeMap.size()>0) {
				JSONArray json = new JSONArray();
				for (Map.Entry<String, String> cardType : cardTypeMap.entrySet()) {
					JSONArray rowArray = new JSONArray();
					// Only keys "1" to "4" are sent, each as a two-element array of key and name.
					if ("1".equals(cardType.getKey()) ||
						"2".equals(cardType.getKey()) ||
						"3".equals(cardType.getKey()) ||
						"4".equals(cardType.getKey())
					) {
						rowArray.put(cardType.getKey());
						rowArray.put(cardType.getValue());
						json.put(rowArray);
					}
				}
				this.printWriter(json.toString());
			}
			// Flushes even when nothing was written, so an empty dictionary produces no JSON
			// output.
			this.getPrintWriter().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public HotelIssueReportBean getIssueReportBean() {
		return issueReportBean;
	}

	public void setIssueReportBean(HotelIssueReportBean issueReportBean) {
		this.issueReportBean = issueReportBean;
	}

}
