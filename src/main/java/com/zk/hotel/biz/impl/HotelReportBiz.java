/*
 * Builds four HQL reports: guest check-ins, room stays, lock openings and card issues, each as a
 * paged Pager result or an unpaged list. Each public pair hands off to stays, locks or issues.
 * These start from a fixed from-clause, append conditions through and and place, and collect named
 * parameters in a map. query then adds the pager's grid filters, connect HQL and condition
 * parameters, chooses the order, runs the select (and a count when paged) and returns raw column
 * arrays. The builders copy each array into a bean by position, so every props array, its cols
 * array and the index reads must stay aligned. Codes become display text through certificate type
 * names, dictionary entries or message keys.
 */
package com.zk.hotel.biz.impl;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.dao.generic.support.Pager;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.bean.HotelOpenLockReportBean;
import com.zk.hotel.bean.HotelReportBean;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HotelReportBiz implements IHotelReportBiz {

	/**
	 * The room type is left-joined so rooms without a type still appear with a null type name.
	 * place() refers to aliases b, f and r, so every from-clause must include this join chain.
	 */
	private static final String PLACE = " join r.hotelFloor f join f.hotelBuilding b left join r.hotelRoomType t";
	// guest rows: the check-in register rows of a stay, one per guest (the first row of each certificate or name)
	private static final String GUEST_FROM = " from HotelCheckinRegister e, HotelSubOrder s join s.room r" + PLACE
			+ " where e.subOrderId = s.id and not exists (select x.id from HotelCheckinRegister x where x.subOrderId = e.subOrderId and x.id < e.id"
			+ " and coalesce(x.certTypeCode,'') = coalesce(e.certTypeCode,'') and coalesce(x.certNo,'') = coalesce(e.certNo,'')"
			+ " and (coalesce(e.certNo,'') <> '' or coalesce(x.name,'') = coalesce(e.name,'')))";
	// room rows: one per stay (sub-order) with the order's guest
	private static final String ROOM_FROM = " from HotelSubOrder e join e.room r" + PLACE + " join e.hotelOrder o left join o.guest g where 1=1";
	/**
	 * Transactions are tied to rooms through the lock's roomId rather than a mapped association.
	 */
	private static final String LOCK_FROM = " from HotelTransaction e join e.hotelLock l, HotelRoom r" + PLACE + " where l.roomId = r.id";
	/**
	 * Bean property names, matched by position to GUEST_COLS or ROOM_COLS. query looks up the
	 * pager's orderBy here and sorts by the column at the same index.
	 */
	private static final String[] STAY_PROPS = { "id", "guestName", "lastName", "certType", "certNumber", "buildingName", "floorName", "roomName",
			"roomTypeName", "checkinTime", "checkoutTime" };
	private static final String[] GUEST_COLS = { "e.id", "e.name", "e.lastName", "e.certTypeCode", "e.certNo", "b.name", "f.name", "r.name", "t.name",
			"s.checkinTime", "s.checkoutTime" };
	private static final String[] ROOM_COLS = { "e.id", "g.name", "g.lastName", "g.certTypeCode", "g.certNo", "b.name", "f.name", "r.name", "t.name",
			"e.checkinTime", "e.checkoutTime" };
	private static final String[] LOCK_PROPS = { "id", "roomName", "lockName", "cardNo", "unlockTime", "unlockMode" };
	private static final String[] LOCK_COLS = { "e.id", "r.name", "l.lockName", "e.cardNo", "e.unlockTime", "e.unlockMode" };
	private static final String[] ISSUE_PROPS = { "id", "cardOwner", "lastName", "credType", "cretypeNo", "cardType", "fromValidTime", "toValidTime",
			"cardState", "cardNumber", "physCardNo", "roomName", "issTime", "issuer", "fromValidDate", "toValidDate" };
	/**
	 * issueTime and endTime are each selected twice because the bean receives both the raw
	 * timestamps and their formatted strings.
	 */
	private static final String[] ISSUE_COLS = { "e.id", "e.name", "e.lastName", "e.certTypeCode", "e.certNo", "e.cardOpType", "e.issueTime", "e.endTime",
			"e.cardState", "e.cardNo", "e.physCardNo", "e.roomName", "e.issueTime", "e.creator", "e.issueTime", "e.endTime" };

	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz;

	@Override
	public Pager getGuestCheckinReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean) {
		// Paged mode also sets the pager's total count.
		pager.setResult(stays(true, pager, building, floor, room, reportBean, true));
		return pager;
	}

	@Override
	public List<HotelReportBean> getGuestCheckinList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean) {
		return stays(true, pager, building, floor, room, reportBean, false);
	}

	// period = months to keep: registrations of stays checked out before now minus that many months go, except active cards
	@Override
	public boolean delGuestCheckinReport(String period) {
		// Anything other than one to four digits after decoding (blank, negative, non-numeric or
		// longer) returns false without deleting. For example, "6" moves the cut six months back,
		// and "0" cuts at now.
		String s = text(period);
		if (s == null || !s.matches("\\d{1,4}")) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -Integer.parseInt(s));
		// Returns true only when at least one row was deleted.
		return sessionFactory.getCurrentSession().createQuery("delete from HotelCheckinRegister e where (e.cardState is null or e.cardState <> :valid)"
				+ " and e.subOrderId in (select s.id from HotelSubOrder s where s.checkoutType <> :on and s.checkoutTime < :cut)")
				.setParameter("valid", (short) 1).setParameter("on", HotelConstUtil.CHECKOUT_TYPE_ON)
				.setParameter("cut", new Timestamp(c.getTimeInMillis())).executeUpdate() > 0;
	}

	@Override
	public Pager getRoomCheckinReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean) {
		pager.setResult(stays(false, pager, building, floor, room, reportBean, true));
		return pager;
	}

	@Override
	public List<HotelReportBean> getRoomCheckinList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean reportBean) {
		return stays(false, pager, building, floor, room, reportBean, false);
	}

	@Override
	public Pager getOpenLockReport(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelOpenLockReportBean openLockBean) {
		pager.setResult(locks(pager, building, floor, room, openLockBean, true));
		return pager;
	}

	@Override
	public List<HotelOpenLockReportBean> getOpenLockList(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room,
			HotelOpenLockReportBean openLockBean) {
		return locks(pager, building, floor, room, openLockBean, false);
	}

	@Override
	public Pager getIssueReport(Pager pager, HotelIssueReportBean issueReportBean) {
		pager.setResult(issues(issueReportBean, pager, true));
		return pager;
	}

	@Override
	public List<HotelIssueReportBean> getIssueList(HotelIssueReportBean issueReportBean, Pager pager) {
		return issues(issueReportBean, pager, false);
	}

	private List<HotelReportBean> stays(boolean guest, Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelReportBean bean,
			boolean paged) {
		// In guest mode e is the register row and s its sub-order. In room mode e is the sub-order
		// and g the order's guest. x is the alias carrying the times, and g the alias carrying
		// name and certificate.
		StringBuilder h = new StringBuilder(guest ? GUEST_FROM : ROOM_FROM);
		Map<String, Object> p = new HashMap<String, Object>();
		place(h, p, building, floor, room);
		String x = guest ? "s" : "e", g = guest ? "e" : "g";
		if (bean != null) {
			// The same :gn parameter is used twice but bound once. like returns null for blank
			// input, which drops the clause.
			and(h, p, "(lower(" + g + ".name) like :gn or lower(" + g + ".lastName) like :gn)", "gn", like(bean.getGuestName()));
			and(h, p, "lower(" + g + ".certNo) like :cn", "cn", like(bean.getCertNumber()));
			// Range starts parse as the start of the day. Range ends pass end=true, so a short
			// date covers the whole day.
			and(h, p, x + ".checkinTime >= :ci0", "ci0", time(bean.getStartCheckinTime(), false));
			and(h, p, x + ".checkinTime <= :ci1", "ci1", time(bean.getEndCheckinTime(), true));
			and(h, p, x + ".checkoutTime >= :co0", "co0", time(bean.getStartCheckoutTime(), false));
			and(h, p, x + ".checkoutTime <= :co1", "co1", time(bean.getEndCheckoutTime(), true));
		}
		List<Object[]> rows = query(pager, guest ? HotelCheckinRegister.class : HotelSubOrder.class, STAY_PROPS, guest ? GUEST_COLS : ROOM_COLS, h, p,
				x + ".checkinTime desc, e.id desc", paged);
		Map<String, String> certs = certNames();
		List<HotelReportBean> list = new ArrayList<HotelReportBean>();
		for (Object[] r : rows) {
			HotelReportBean b = new HotelReportBean();
			b.setId((Integer) r[0]);
			b.setGuestName((String) r[1]);
			b.setLastName((String) r[2]);
			// Shows the certificate type name for the code, or the raw code when no type has that
			// code.
			b.setCertType(r[3] == null ? null : certs.getOrDefault(r[3], (String) r[3]));
			b.setCertNumber((String) r[4]);
			b.setBuildingName((String) r[5]);
			b.setFloorName((String) r[6]);
			b.setRoomName((String) r[7]);
			b.setRoomTypeName((String) r[8]);
			b.setCheckinTime(HotelTimeUtil.getLongTimeString((Date) r[9]));
			b.setCheckoutTime(HotelTimeUtil.getLongTimeString((Date) r[10]));
			list.add(b);
		}
		return list;
	}

	private List<HotelOpenLockReportBean> locks(Pager pager, HotelBuilding building, HotelFloor floor, HotelRoom room, HotelOpenLockReportBean bean,
			boolean paged) {
		StringBuilder h = new StringBuilder(LOCK_FROM);
		Map<String, Object> p = new HashMap<String, Object>();
		place(h, p, building, floor, room);
		if (bean != null) {
			// The lock times are bound as the bean returns them, without going through time().
			and(h, p, "e.unlockTime >= :t0", "t0", bean.getTimeLockStart());
			and(h, p, "e.unlockTime <= :t1", "t1", bean.getTimeLockEnd());
		}
		List<HotelOpenLockReportBean> list = new ArrayList<HotelOpenLockReportBean>();
		for (Object[] r : query(pager, HotelTransaction.class, LOCK_PROPS, LOCK_COLS, h, p, "e.unlockTime desc, e.id desc", paged)) {
			HotelOpenLockReportBean b = new HotelOpenLockReportBean();
			b.setId((Integer) r[0]);
			b.setRoomName((String) r[1]);
			b.setLockName((String) r[2]);
			b.setCardNo((String) r[3]);
			b.setUnlockTime(HotelTimeUtil.getLongTimeString((Date) r[4]));
			// An unlock mode number is shown as the message for hotel_report_unlockMode_ plus the
			// number, or as the number itself when there is no such message.
			b.setUnlockMode(label("hotel_report_unlockMode_", (Short) r[5]));
			list.add(b);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private List<HotelIssueReportBean> issues(HotelIssueReportBean bean, Pager pager, boolean paged) {
		StringBuilder h = new StringBuilder(" from HotelCheckinRegister e where e.registerType = :rt");
		Map<String, Object> p = new HashMap<String, Object>();
		// Only register rows of the card check-in type count as issues.
		p.put("rt", HotelConstUtil.CHECKIN_TYPE_CARD);
		if (bean != null) {
			String type = text(bean.getCardType());
			and(h, p, "e.cardNo = :no", "no", text(bean.getCardNumber()));
			// The card type filter applies only when the decoded text is one to four digits, which
			// always fits in a short. Any other value drops the filter.
			and(h, p, "e.cardOpType = :ct", "ct", type != null && type.matches("\\d{1,4}") ? Short.valueOf(type) : null);
			and(h, p, "e.issueTime >= :v0", "v0", bean.getFromValidTime());
			and(h, p, "e.endTime <= :v1", "v1", bean.getToValidTime());
		}
		if (pager != null) {
			// issTime is read from the condition map first, then from the grid filters. A Date is
			// used as is, and text is parsed as the start of a range.
			Object iss = pager.getConditionParamMap() == null ? null : pager.getConditionParamMap().get("issTime");
			iss = iss == null && pager.getFilters() != null ? pager.getFilters().get("issTime") : iss;
			// Because the value lands in p now, query's putIfAbsent will not replace it with the
			// raw condition value of the same name.
			and(h, p, "e.issueTime >= :issTime", "issTime", iss instanceof Date ? new Timestamp(((Date) iss).getTime()) : time((String) iss, false));
		}
		Map<String, String> certs = certNames();
		// The dictionary may be absent. Card types are then shown as their raw codes.
		Map<String, String> types = (Map<String, String>) DictionaryMemoryUtils.getInstance().getDictionarysMap().get("hotelCardType");
		List<HotelIssueReportBean> list = new ArrayList<HotelIssueReportBean>();
		for (Object[] r : query(pager, HotelCheckinRegister.class, ISSUE_PROPS, ISSUE_COLS, h, p, "e.issueTime desc, e.id desc", paged)) {
			HotelIssueReportBean b = new HotelIssueReportBean();
			String type = r[5] == null ? null : r[5].toString();
			b.setId((Integer) r[0]);
			b.setCardOwner((String) r[1]);
			b.setLastName((String) r[2]);
			b.setCredType(r[3] == null ? null : certs.getOrDefault(r[3], (String) r[3]));
			b.setCretypeNo((String) r[4]);
			b.setCardType(type != null && types != null && types.containsKey(type) ? PageUtil.i18n(types.get(type)) : type);
			b.setFromValidTime((Timestamp) r[6]);
			b.setToValidTime((Timestamp) r[7]);
			b.setFromValidDate(HotelTimeUtil.getLongTimeString((Date) r[6]));
			b.setToValidDate(HotelTimeUtil.getLongTimeString((Date) r[7]));
			// Card state uses the same message lookup as unlock mode, with the
			// hotel_report_cardState_ prefix.
			b.setCardState(label("hotel_report_cardState_", (Short) r[8]));
			b.setCardNumber((String) r[9]);
			b.setPhysCardNo((String) r[10]);
			b.setRoomName((String) r[11]);
			b.setIssTime(HotelTimeUtil.getLongTimeString((Date) r[12]));
			b.setIssuer((String) r[13]);
			list.add(b);
		}
		return list;
	}

	// adds the grid's filters (e.<path> = value), its connect HQL and its named parameters, orders by the bean column asked for, then pages
	@SuppressWarnings("unchecked")
	private List<Object[]> query(Pager pager, Class<?> main, String[] props, String[] cols, StringBuilder h, Map<String, Object> p, String order,
			boolean paged) {
		if (pager != null) {
			if (pager.getFilters() != null) {
				for (Map.Entry<String, Object> f : pager.getFilters().entrySet()) {
					// A filter is used only when its key is a dotted word path that resolves to a
					// property of the main entity. Other keys are ignored. Parameter names come
					// from the map size, so with two entries already present the next one is pf2.
					Class<?> type = f.getKey().matches("\\w+(\\.\\w+)*") ? BaseDao.propertyType(main, f.getKey()) : null;
					if (type != null) {
						String n = "pf" + p.size();
						h.append(" and e.").append(f.getKey()).append(" = :").append(n);
						p.put(n, BaseDao.convert(type, f.getValue()));
					}
				}
			}
			// The connect HQL comes after the builder's and filter conditions and before order by,
			// so it applies to both the select and the count.
			h.append(pager.getConnectHql());
			if (pager.getConditionParamMap() != null) {
				for (Map.Entry<String, Object> c : pager.getConditionParamMap().entrySet()) {
					// putIfAbsent lets values set by the builders win over condition parameters
					// with the same name.
					p.putIfAbsent(c.getKey(), c.getValue());
				}
			}
			// An orderBy not found in props keeps the default order. For example, cardNumber sits
			// at index 9, which maps to e.cardNo and yields "length(e.cardNo) desc, e.cardNo desc,
			// e.id desc", so 9 sorts before 10.
			int i = pager.getOrderBy() == null ? -1 : Arrays.asList(props).indexOf(pager.getOrderBy());
			if (i >= 0) {
				String d = "desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc";
				order = ("e.cardNo".equals(cols[i]) ? "length(e.cardNo)" + d + ", e.cardNo" : cols[i]) + d + ", e.id" + d;
			}
		}
		org.hibernate.Session s = sessionFactory.getCurrentSession();
		// Only parameters the HQL names are bound, so extra entries in the map are skipped instead
		// of being set on the query.
		Query<?> q = bind(s.createQuery("select " + String.join(", ", cols) + h + " order by " + order), p);
		if (paged) {
			// The count reuses the same from and where text without order by. Paged calls need a
			// pager.
			pager.setTotalCount(((Number) bind(s.createQuery("select count(*)" + h), p).uniqueResult()).longValue());
			// The start offset comes from page number and size and is clamped at 0. A page size of
			// 0 or less applies no row limit.
			q.setFirstResult(Math.max(0, Page.getStartOfPage(pager.getPageNo(), pager.getPageSize())));
			if (pager.getPageSize() > 0) {
				q.setMaxResults(pager.getPageSize());
			}
		}
		return (List<Object[]>) q.list();
	}

	private static Query<?> bind(Query<?> q, Map<String, Object> p) {
		// Both the select and the count query pass through here with the same map.
		Set<String> names = q.getParameterMetadata().getNamedParameterNames();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			if (names.contains(e.getKey())) {
				q.setParameter(e.getKey(), e.getValue());
			}
		}
		return q;
	}

	private static void place(StringBuilder h, Map<String, Object> p, HotelBuilding building, HotelFloor floor, HotelRoom room) {
		and(h, p, "b.id = :bid", "bid", building == null ? null : building.getId());
		and(h, p, "f.id = :fid", "fid", floor == null ? null : floor.getId());
		and(h, p, "r.id = :rid", "rid", room == null ? null : room.getId());
	}

	private static void and(StringBuilder h, Map<String, Object> p, String clause, String name, Object value) {
		if (value != null) {
			h.append(" and ").append(clause);
			p.put(name, value);
		}
	}

	// export conditions arrive still URL-encoded
	private static String text(String s) {
		// Decoding happens only when the text holds % or +, so "A%20B" becomes "A B". A decoding
		// failure keeps the text undecoded. Blank input returns null, and anything else is
		// trimmed.
		if (s != null && (s.contains("%") || s.contains("+"))) {
			try {
				s = URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
			}
		}
		return s == null || s.trim().isEmpty() ? null : s.trim();
	}

	private static String like(String s) {
		s = text(s);
		// For example, " Ab " becomes "%ab%", matched against lower-cased columns.
		return s == null ? null : "%" + s.toLowerCase() + "%";
	}

	// a long date-time, or a short date (the whole day when it ends a range); null when neither
	private static Timestamp time(String s, boolean end) {
		s = text(s);
		// The long format is tried first. Parsing is strict, and the whole string must be
		// consumed, so a long date-time never matches the short format by its prefix alone.
		String[] fmts = { EnvironmentUtil.getSysLongDataFmt(), EnvironmentUtil.getSysShortDataFmt() };
		for (int i = 0; s != null && i < fmts.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(fmts[i]);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			if (d != null && pos.getIndex() == s.length()) {
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				if (i == 1 && end) {
					// One day forward and one millisecond back gives 23:59:59.999 of the parsed
					// day.
					c.add(Calendar.DATE, 1);
					c.add(Calendar.MILLISECOND, -1);
				}
				return new Timestamp(c.getTimeInMillis());
			}
		}
		return null;
	}

	private static String label(String key, Short v) {
		String s = v == null ? null : ApplicationContextUtil.getValue(key + v);
		// A missing message is detected when the lookup returns null or the key itself. The number
		// is then shown as text, and a null value gives null.
		return s == null || s.equals(key + v) ? (v == null ? null : v.toString()) : s;
	}

	private Map<String, String> certNames() {
		Map<String, String> m = new HashMap<String, String>();
		for (BaseCertType c : baseCertTypeBiz.getAll()) {
			// Keyed by the code as a string, because register and guest rows hold the certificate
			// type code as text.
			m.put(String.valueOf(c.getCertCode()), c.getCertName());
		}
		return m;
	}
}
