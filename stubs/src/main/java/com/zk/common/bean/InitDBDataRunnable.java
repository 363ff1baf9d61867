// Stand-in for the platform's start-up seed-data contract (com.zk.common.bean.InitDBDataRunnable).
package com.zk.common.bean;

import java.util.List;

public interface InitDBDataRunnable {
	List<?> getInitDBData();

	int getInitOrder();
}
