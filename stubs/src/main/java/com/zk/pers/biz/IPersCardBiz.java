// Stand-in for the platform's personnel card service interface (com.zk.pers.biz.IPersCardBiz): only the members the hotel module calls.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;

public interface IPersCardBiz extends IBaseBiz<PersCard> {

	public void lossCard(PersCard card, short cardState, boolean sendToDevice);

	public void revertCard(PersCard card, short cardState, boolean sendToDevice);

	public void delMainCardOrSupplyCard(String physCardNo, String pin);
}
