// Stand-in for the platform's seeding of ID-document types (base_cert_type), with the codes the hotel module uses.
package com.zk.base.init;

import java.util.ArrayList;
import java.util.List;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.biz.impl.BaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

public class BaseCertTypeInit implements InitDBDataRunnable {

	private IBaseCertTypeBiz baseCertTypeBiz = ApplicationContextUtil.getBean(BaseCertTypeBiz.class);

	@Override
	public List<BaseCertType> getInitDBData() {
		List<BaseCertType> list = new ArrayList<BaseCertType>();
		if (baseCertTypeBiz.getAll().isEmpty()) {
			list.add(new BaseCertType(1, "Identity card"));
			list.add(new BaseCertType(2, "Passport"));
			list.add(new BaseCertType(3, "Officer's certificate"));
			list.add(new BaseCertType(4, "Driving licence"));
			list.add(new BaseCertType(5, "Other"));
		}
		return list;
	}

	@Override
	public int getInitOrder() {
		return 1000;
	}
}
