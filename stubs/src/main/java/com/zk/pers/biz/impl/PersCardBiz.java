// Stand-in for the platform's personnel card service (com.zk.pers.biz.impl.PersCardBiz): only the members the hotel module calls.
package com.zk.pers.biz.impl;

import org.springframework.stereotype.Service;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;

/**
 * Loss and revert set cardState and merge, ignoring sendToDevice; deletion matches cardNo and
 * owner pin.
 */
@Service
public class PersCardBiz extends BaseBiz<PersCard, IPersCardDao> implements IPersCardBiz {

	@Override
	public void lossCard(PersCard card, short cardState, boolean sendToDevice) {
		card.setCardState(cardState);
		merge(card);
	}

	@Override
	public void revertCard(PersCard card, short cardState, boolean sendToDevice) {
		card.setCardState(cardState);
		merge(card);
	}

	@Override
	public void delMainCardOrSupplyCard(String physCardNo, String pin) {
		delete(findBy(new String[] { "cardNo", "person.pin" }, new Object[] { physCardNo, pin }));
	}
}
