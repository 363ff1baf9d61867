// Stand-in for the platform's base-data DAO (com.zk.base.dao.impl.BaseRegisterDao).
package com.zk.base.dao.impl;

import org.springframework.stereotype.Repository;

import com.zk.base.dao.IBaseRegisterDao;
import com.zk.base.entity.BaseRegister;
import com.zk.common.dao.generic.BaseDao;

@Repository
public class BaseRegisterDao extends BaseDao<BaseRegister> implements IBaseRegisterDao {
}
