/*
 * Room-type queries: a same-name lookup that can leave out one id, and the rooms belonging to a
 * set of types.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelRoomTypeDao;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomTypeDao extends BaseDao<HotelRoomType> implements IHotelRoomTypeDao {

	@Override
	public List<HotelRoomType> getByNameAndOtherId(String name, Integer id) {
		// With an id, the type of that id is left out, so an edited type does not report itself as
		// its own duplicate; results are ordered by id either way.
		Query<HotelRoomType> q = getSession().createQuery("from HotelRoomType e where e.name = :n" + (id == null ? "" : " and e.id <> :id") + " order by e.id", HotelRoomType.class)
				.setParameter("n", name);
		// The id parameter is bound only when the clause that names it was appended above.
		return id == null ? q.list() : q.setParameter("id", id).list();
	}

	@Override
	public List<HotelRoom> getRoomsOfTypes(Collection<Integer> ids) {
		// An empty id collection returns a new empty list rather than running an in clause with no
		// values.
		if (ids.isEmpty()) {
			return new ArrayList<HotelRoom>();
		}
		return getSession().createQuery("from HotelRoom e where e.hotelRoomType.id in (:ids)", HotelRoom.class).setParameterList("ids", ids).list();
	}
}
