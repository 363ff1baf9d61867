// Stand-in for the platform's personnel card DAO interface (com.zk.pers.dao.IPersCardDao).
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersCard;

public interface IPersCardDao extends IBaseDao<PersCard> {
}
