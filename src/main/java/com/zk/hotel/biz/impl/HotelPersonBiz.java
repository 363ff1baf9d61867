/*
 * Links hotel people to personnel records through a certificate type and number.
 * getPersonByCertInfo finds the hotel person row holding that certificate and loads the personnel
 * record with the same id. mergePersPerson uses that lookup to choose between updating the found
 * record and creating a new one. A new record reuses the pin of a guest holding the same
 * certificate, so both records share one pin.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.dao.IHotelPersonDao;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelRandom;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCertificate;
import com.zk.pers.entity.PersPerson;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelPersonBiz extends BaseBiz<HotelPerson, IHotelPersonDao> implements IHotelPersonBiz {

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IHotelGuestBiz hotelGuestBiz;

	@Override
	public PersPerson getPersonByCertInfo(String certTypeCode, String certNo) {
		// Both parts are needed. A blank type or number returns null, and mergePersPerson then
		// treats the call as a new person.
		if (StringUtils.isBlank(certTypeCode) || StringUtils.isBlank(certNo)) {
			return null;
		}
		HotelPerson hp = dao.findUniqueByProperties(new String[] { "certTypeCode", "certNumber" }, new Object[] { certTypeCode, certNo });
		// The hotel person row's id is used directly as the personnel record id.
		return hp == null ? null : persPersonBiz.get(hp.getId());
	}

	// personType (0 guest, 1 staff) has no place in the personnel stand-in, so it is not stored.
	@Override
	public Integer mergePersPerson(String name, String lastName, String certType, String certNo, short personType, String gender) {
		// A blank certificate never matches, so each such call creates a separate personnel
		// record.
		PersPerson person = getPersonByCertInfo(certType, certNo);
		boolean isNew = person == null;
		if (isNew) {
			person = new PersPerson();
			// a guest already holding this certificate keeps one pin for both records
			HotelGuest guest = StringUtils.isBlank(certNo) ? null : hotelGuestBiz.getGuestByCertTypeAndCertNo(certType, certNo);
			// Without such a guest, the pin is HOTEL_PIN_IDENT followed by a random string
			// HOTEL_PIN_LENGTH characters long.
			person.setPin(guest != null && StringUtils.isNotBlank(guest.getPin()) ? guest.getPin()
					: HotelConstUtil.HOTEL_PIN_IDENT + HotelRandom.generateString(HotelConstUtil.HOTEL_PIN_LENGTH));
		}
		// Null leaves the stored value as it is, but an empty string overwrites it.
		if (name != null) {
			person.setName(name);
		}
		if (lastName != null) {
			person.setLastName(lastName);
		}
		if (gender != null) {
			person.setGender(gender);
		}
		if (isNew) {
			// A certificate is attached only on creation. An existing record's certificates are
			// not touched.
			if (StringUtils.isNotBlank(certNo)) {
				PersCertificate cert = new PersCertificate();
				cert.setCertType(certType);
				cert.setCertNumber(certNo);
				cert.setPerson(person);
				person.getCertificateList().add(cert);
			}
			persPersonBiz.save(person);
		} else {
			// The instance returned by merge is kept so the id below is read from it.
			person = persPersonBiz.merge(person);
		}
		return person.getId();
	}
}
