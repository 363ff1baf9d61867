// Stand-in for the platform's personnel DAO (com.zk.pers.dao.impl.PersPersonDao): only what the hotel module needs.
package com.zk.pers.dao.impl;

import java.util.List;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Repository;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersPerson;

/**
 * Returns a page of persons whose pin or name contains the text, with certificates loaded.
 */
@Repository
public class PersPersonDao extends BaseDao<PersPerson> implements IPersPersonDao {

	@Override
	public List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int page, int rows) {
		List<PersPerson> list = getSession()
				.createQuery("from PersPerson p where p.pin like :pin or p.name like :name order by p.id", PersPerson.class)
				.setParameter("pin", "%" + (pin == null ? "" : pin) + "%")
				.setParameter("name", "%" + (name == null ? "" : name) + "%")
				.setFirstResult((Math.max(page, 1) - 1) * rows).setMaxResults(rows).list();
		for (PersPerson p : list) {
			Hibernate.initialize(p.getCertificateList());
		}
		return list;
	}
}
