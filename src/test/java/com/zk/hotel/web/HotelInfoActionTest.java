/*
 * Edits the single seeded hotel profile through the info action and checks the stored row, the
 * copy kept in the application context and what the edit page receives. Other tests read that
 * profile, so the original row and application attribute are put back in finally, together with
 * any check-in register saved here.
 */
package com.zk.hotel.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelActionTestCase;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HotelInfoActionTest extends HotelActionTestCase {

	@Autowired
	private IHotelInfoBiz infoBiz;
	@Autowired
	private IHotelCheckinRegisterBiz registerBiz;

	// The seeded profile is edited (a blank sector falls back to the posted section) and served to the edit page and the
	// application; a check-in register marks cards as issued.
	@Test
	public void theProfileIsEditedAndServed() throws Exception {
		// The original row and the application copy are kept so finally can restore both.
		HotelInfo before = infoBiz.getAll().get(0);
		Object shown = ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		HotelCheckinRegister reg = new HotelCheckinRegister();
		try {
			assertEquals("true", run("/hotelInfoAction!isExistHotelInfo.action"));
			// A taxName of one space ends up null in the application copy, and hotelLevel, not
			// posted at all, reads false.
			assertEquals("ok", json("/hotelInfoAction!edit.action", "entity.id", before.getId().toString(), "entity.name", "T4 Harbour Inn",
					"entity.oneSection", "", "section", "7", "entity.systemPassword", "654321", "entity.advanceBookDays", "30", "entity.taxName", " ",
					"entity.isCheckoutRemind", "true", "driverLinkType", "2").getString("ret"));
			HotelInfo after = infoBiz.get(before.getId());
			assertEquals("7", after.getOneSection());
			assertEquals(30, (int) after.getAdvanceBookDays());
			assertTrue(after.getIsCheckoutRemind());
			assertFalse(after.getHotelLevel());
			// The edit refreshes the application-scope copy as well as the row.
			HotelInfo app = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
			assertEquals("T4 Harbour Inn", app.getName());
			assertNull(app.getTaxName());
			// With flag 1 the action puts the profile on the request, and the system password as
			// confirmPassword.
			run("/hotelInfoAction!getHotelInfoByClass.action", "flag", "1");
			assertEquals("T4 Harbour Inn", ((HotelInfo) request.getAttribute("hotelInfo")).getName());
			assertEquals("654321", request.getAttribute("confirmPassword"));
			registerBiz.save(reg);
			// Any saved check-in register is enough for isIssuedCard to answer "true".
			assertEquals("true", run("/hotelInfoAction!isIssuedCard.action"));
		} finally {
			// The register is deleted only if it was saved, since a failure before the save leaves
			// it without an id.
			if (reg.getId() != null) {
				registerBiz.delete(reg);
			}
			infoBiz.merge(before);
			ApplicationContextUtil.getApplication().setAttribute("hotelInfo", shown);
		}
	}
}
