// Stand-in for the platform's base-data service interface (com.zk.base.biz.IBaseCertTypeBiz): only the inherited members the hotel module calls.
package com.zk.base.biz;

import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.IBaseBiz;

public interface IBaseCertTypeBiz extends IBaseBiz<BaseCertType> {
}
