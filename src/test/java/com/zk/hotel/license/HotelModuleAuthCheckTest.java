/*
 * Checks the id-reader and OCR licence counters against saved register rows. Four registers of
 * client types 7, 7, 4 and 1 are saved, and the id-reader count must rise by two and the OCR count
 * by one.
 */
package com.zk.hotel.license;

import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.base.entity.BaseRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import static org.junit.Assert.assertEquals;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class HotelModuleAuthCheckTest {

	@Autowired
	private HotelIdReaderModuleAuthCheck idReaderCheck;
	@Autowired
	private HotelOCRModuleAuthCheck ocrCheck;
	@Autowired
	private IBaseRegisterBiz baseRegisterBiz;

	@Test
	public void eachCounterCountsTheRegistersOfItsClientType() {
		// Counts are read before saving because the database may already hold registers, so only
		// the rise is asserted.
		int idReaders = idReaderCheck.controlCount();
		int ocrs = ocrCheck.controlCount();
		register("7");
		register("7");
		register("4");
		register("1");
		assertEquals(idReaders + 2, idReaderCheck.controlCount());
		assertEquals(ocrs + 1, ocrCheck.controlCount());
	}

	private void register(String clientType) {
		BaseRegister register = new BaseRegister();
		register.setClientType(clientType);
		baseRegisterBiz.save(register);
	}
}
