/*
 * Spring repository for guests that uses Hibernate Criteria instead of HQL templates. The quick
 * name search returns at most 20 guests whose name contains the text. The paged search picks its
 * filters from the install language, read from EnvironmentUtil. Outside a zh_CN install, a name
 * term also matches lastName. Whenever both a name and a certificate number are given, either one
 * matching is enough. Results are sorted by name descending and cut to the requested page.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.dao.IHotelGuestDao;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class HotelGuestDao extends BaseDao<HotelGuest> implements IHotelGuestDao {

	@Override
	public List<HotelGuest> findLikeByName(String name) {
		// An empty Criterion array starts the query with no restriction, so only the like added
		// below filters it.
		Criteria criteria = this.createCriteria(new Criterion[0]);
		// 模糊查询
        criteria.add(Restrictions.like("name", '%' + name + '%'));
        // Only the first 20 matches come back. No order is set, so which 20 depends on the
        // database. A null name becomes the pattern %null%.
        criteria.setFirstResult(0);
        criteria.setMaxResults(20);
        return criteria.list();
	}

	@Override
	public List<HotelGuest> getHotelPersonByNameAndCertNo(String name, String certNo, int pageNo, int pageSize) {
		Criteria criteria = createCriteria(new Criterion[0]);
		// Compares the install language case-insensitively, so "ZH_CN" also takes the zh_CN
		// branch.
		if (!"zh_CN".equalsIgnoreCase(EnvironmentUtil.getInstallLanguage())) {
			if (StringUtils.isBlank(certNo) && StringUtils.isNotBlank(name)) {
				// Name alone: a case-insensitive substring match against either the name or the
				// lastName property.
				criteria.add(Restrictions.or(Restrictions.like("name", name, MatchMode.ANYWHERE).ignoreCase(), Restrictions.like("lastName", name, MatchMode.ANYWHERE).ignoreCase()));
			} else if (StringUtils.isNotBlank(certNo) && StringUtils.isBlank(name)) {
				// Certificate alone: a case-insensitive substring match on certNo.
				criteria.add(Restrictions.like("certNo", certNo, MatchMode.ANYWHERE).ignoreCase());
			} else if (StringUtils.isNotBlank(certNo) && StringUtils.isNotBlank(name)) {
				// Both given: a guest matches if certNo matches or if name or lastName matches.
				// When both terms are blank, no restriction is added and all guests are paged.
				criteria.add(Restrictions.or(Restrictions.like("certNo", certNo, MatchMode.ANYWHERE).ignoreCase(), Restrictions.or(Restrictions.like("name", name, MatchMode.ANYWHERE).ignoreCase(), Restrictions.like("lastName", name, MatchMode.ANYWHERE).ignoreCase())));
			}
		} else {
			// In a zh_CN install, lastName is never searched; the name term matches only the name
			// property.
			if (StringUtils.isBlank(certNo) && StringUtils.isNotBlank(name)) {
				criteria.add(Restrictions.like("name", name, MatchMode.ANYWHERE).ignoreCase());
			} else if (StringUtils.isNotBlank(certNo) && StringUtils.isBlank(name)) {
				criteria.add(Restrictions.like("certNo", certNo, MatchMode.ANYWHERE).ignoreCase());
			} else if (StringUtils.isNotBlank(certNo) && StringUtils.isNotBlank(name)) {
				criteria.add(Restrictions.or(Restrictions.like("certNo", certNo, MatchMode.ANYWHERE).ignoreCase(), Restrictions.like("name", name, MatchMode.ANYWHERE).ignoreCase()));
			}
		}
		// Page.getStartOfPage turns pageNo and pageSize into the row offset used for
		// setFirstResult.
		int startIndex = Page.getStartOfPage(pageNo, pageSize);
		// Ordering by name descending keeps page boundaries stable between calls, as long as names
		// differ.
		criteria.addOrder(Order.desc("name"));
		criteria.setFirstResult(startIndex).setMaxResults(pageSize);
		@SuppressWarnings("unchecked")
		List<HotelGuest> personList = criteria.list();
		return personList;
	}

}
