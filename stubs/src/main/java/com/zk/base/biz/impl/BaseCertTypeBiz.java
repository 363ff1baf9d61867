// Stand-in for the platform's base-data service (com.zk.base.biz.impl.BaseCertTypeBiz).
package com.zk.base.biz.impl;

import org.springframework.stereotype.Service;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.dao.IBaseCertTypeDao;
import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.BaseBiz;

@Service
public class BaseCertTypeBiz extends BaseBiz<BaseCertType, IBaseCertTypeDao> implements IBaseCertTypeBiz {
}
