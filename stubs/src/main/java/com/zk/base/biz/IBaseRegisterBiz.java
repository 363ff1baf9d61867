// Stand-in for the platform's base-data service interface (com.zk.base.biz.IBaseRegisterBiz): only the inherited members the hotel module calls.
package com.zk.base.biz;

import com.zk.base.entity.BaseRegister;
import com.zk.common.biz.generic.IBaseBiz;

public interface IBaseRegisterBiz extends IBaseBiz<BaseRegister> {
}
