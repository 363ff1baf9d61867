// Stand-in for the platform's base-data DAO interface (com.zk.base.dao.IBaseCertTypeDao).
package com.zk.base.dao;

import com.zk.base.entity.BaseCertType;
import com.zk.common.dao.generic.IBaseDao;

public interface IBaseCertTypeDao extends IBaseDao<BaseCertType> {
}
