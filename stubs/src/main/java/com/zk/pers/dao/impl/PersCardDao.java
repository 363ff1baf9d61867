// Stand-in for the platform's personnel card DAO (com.zk.pers.dao.impl.PersCardDao).
package com.zk.pers.dao.impl;

import org.springframework.stereotype.Repository;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;

@Repository
public class PersCardDao extends BaseDao<PersCard> implements IPersCardDao {
}
