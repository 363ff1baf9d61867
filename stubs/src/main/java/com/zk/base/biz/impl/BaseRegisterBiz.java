// Stand-in for the platform's base-data service (com.zk.base.biz.impl.BaseRegisterBiz).
package com.zk.base.biz.impl;

import org.springframework.stereotype.Service;

import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.base.dao.IBaseRegisterDao;
import com.zk.base.entity.BaseRegister;
import com.zk.common.biz.generic.BaseBiz;

@Service
public class BaseRegisterBiz extends BaseBiz<BaseRegister, IBaseRegisterDao> implements IBaseRegisterBiz {
}
