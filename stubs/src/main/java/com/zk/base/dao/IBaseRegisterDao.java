// Stand-in for the platform's base-data DAO interface (com.zk.base.dao.IBaseRegisterDao).
package com.zk.base.dao;

import com.zk.base.entity.BaseRegister;
import com.zk.common.dao.generic.IBaseDao;

public interface IBaseRegisterDao extends IBaseDao<BaseRegister> {
}
