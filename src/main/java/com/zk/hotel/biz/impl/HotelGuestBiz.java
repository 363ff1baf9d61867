/*
 * Finds or creates hotel guests, keyed by certificate type and number or by mobile number. Each
 * merge method first looks for an existing guest and updates it with merge. Otherwise it builds a
 * new guest and saves it with enabled status and the current username as creator. A new guest
 * reuses the pin of a matching person record when one exists, or else gets HOTEL_PIN_IDENT
 * followed by a random string of HOTEL_PIN_LENGTH characters. checkGuestInfo guards against two
 * guests sharing one certificate, and the name queries pass through to the DAO.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.dao.IHotelGuestDao;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelRandom;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelGuestBiz extends BaseBiz<HotelGuest, IHotelGuestDao> implements IHotelGuestBiz {

    @Autowired
    private IHotelPersonBiz hotelPersonBiz;

    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Override
    public HotelGuest getGuestByCertTypeAndCertNo(String certTypeCode, String certNo) {
	String[] guestField = { "certTypeCode", "certNo" };
	Object[] guestValue = { certTypeCode, certNo };
	return findUniqueByProperties(guestField, guestValue);
    }

    @Override
    public HotelGuest mergeHotelGuestByRegister(String guestName, String guestLastName, String certType, String certNo) {
	HotelGuest guest = getGuestByCertTypeAndCertNo(certType, certNo);
	if (Validator.isNull(guest)) {
	    String[] hotelPersField = { "certTypeCode", "certNumber" };
	    Object[] hotelPersValue = { certType, certNo };
	    HotelPerson hotelPerson = hotelPersonBiz.findUniqueByProperties(hotelPersField, hotelPersValue);

	    guest = new HotelGuest();
	    guest.setName(guestName);
	    guest.setLastName(guestLastName);
	    if (hotelPerson != null) {
		// The person pin is looked up with the hotel person's id, so both records share that id.
		guest.setPin(persPersonBiz.get(hotelPerson.getId()).getPin());
	    } else {
		guest.setPin(HotelConstUtil.HOTEL_PIN_IDENT + HotelRandom.generateString(HotelConstUtil.HOTEL_PIN_LENGTH));
	    }
	    guest.setCertTypeCode(certType);
	    guest.setCertNo(certNo);
	    guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
	    guest.setCreator(AuthPermUtil.getUsername());
	    save(guest);

	} else {
	    // An existing guest is only rewritten when the first name differs, ignoring case. A change
	    // to the last name alone is not stored.
	    if (!guestName.equalsIgnoreCase(guest.getName())) {
		guest.setName(guestName);
		guest.setLastName(guestLastName);
		merge(guest);
	    }
	}
	return guest;
    }

    @Override
    public HotelGuest mergeHotelGuestByCard(String certTypeCode, String certNo, Integer leadId) {
	HotelGuest guest = getGuestByCertTypeAndCertNo(certTypeCode, certNo);
	if (Validator.isNull(guest)) {
	    String[] hotelPersField = { "certTypeCode", "certNumber" };
	    Object[] hotelPersValue = { certTypeCode, certNo };
	    HotelPerson hotelPerson = hotelPersonBiz.findUniqueByProperties(hotelPersField, hotelPersValue);

	    // This path expects a hotel person with this certificate to exist. Any failure, including
	    // a null lookup result, is rethrown as ZKBusinessException.
	    try {
		PersPerson persPerson = persPersonBiz.get(hotelPerson.getId());
		guest = new HotelGuest();

		guest.setName(persPerson.getName());
		String installLanguage = EnvironmentUtil.getInstallLanguage();
		// The last name is filled in only when the installation language is not zh_CN, and a null
		// last name becomes an empty string.
		if (!installLanguage.equalsIgnoreCase("zh_CN")) {
		    guest.setLastName(persPerson.getLastName() == null ? "" : persPerson.getLastName());
		}
		guest.setCertTypeCode(certTypeCode);
		guest.setCertNo(certNo);
		guest.setPin(persPerson.getPin());
		guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		guest.setTeamId(leadId);
		guest.setCreator(AuthPermUtil.getUsername());
		save(guest);
	    } catch (Exception e) {
		throw new ZKBusinessException(e);
	    }
	}
	return guest;
    }

    @Override
    public HotelGuest mergeHotelGuestByMobile(String guestName, String lastName, String mobile) {

	// Guests created here are keyed by mobile alone. An existing match always has both name fields
	// overwritten.
	HotelGuest guest = dao.findUniqueByProperty("mobile", mobile);
	if (guest == null) {
	    guest = new HotelGuest();

	    guest.setPin(HotelConstUtil.HOTEL_PIN_IDENT + HotelRandom.generateString(HotelConstUtil.HOTEL_PIN_LENGTH));
	    guest.setMobile(mobile);
	    guest.setName(guestName);
	    guest.setLastName(lastName);
	    guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
	    guest.setCreator(AuthPermUtil.getUsername());
	    save(guest);
	} else {
	    guest.setName(guestName);
	    guest.setLastName(lastName);
	    merge(guest);
	}
	return guest;
    }
    
    @Override
    public HotelGuest mergeHotelGuestByCertInfo(HotelGuest hotelGuest, Integer teamId) {
	HotelGuest guest = this.getGuestByCertTypeAndCertNo(hotelGuest.getCertTypeCode(), hotelGuest.getCertNo());
	// The lookup falls back in order: a person holding the certificate gives the incoming guest
	// that person's pin. Otherwise a guest with the same mobile has the certificate attached to
	// it. Failing both, a new guest is saved with a generated pin.
	if(guest == null){    			
	    PersPerson  person = hotelPersonBiz.getPersonByCertInfo(hotelGuest.getCertTypeCode(), hotelGuest.getCertNo());
	    if(person != null){
		hotelGuest.setPin(person.getPin());
		hotelGuest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		if(teamId != null){
		    hotelGuest.setTeamId(teamId);
		}
		hotelGuest.setCreator(AuthPermUtil.getUsername());
		this.save(hotelGuest);
			
		guest = hotelGuest;		
	    }else{
		// flag stays true when the mobile is blank or matches no guest, which sends control to
		// creating a new guest.
		boolean flag = true;
		if(StringUtils.isNotBlank(hotelGuest.getMobile())){
		    guest = dao.findUniqueBy("mobile",hotelGuest.getMobile());
		    if(guest != null){
			flag = false;
			guest.setCertTypeCode(hotelGuest.getCertTypeCode());
			guest.setCertNo(hotelGuest.getCertNo());
			if(teamId != null){
			    guest.setTeamId(teamId);
			}
			this.merge(guest);
		    }
		}
		if(flag){
		    hotelGuest.setPin(HotelConstUtil.HOTEL_PIN_IDENT + HotelRandom.generateString(HotelConstUtil.HOTEL_PIN_LENGTH));
		    hotelGuest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
		    if(teamId != null){
			hotelGuest.setTeamId(teamId);
		    }
		    hotelGuest.setCreator(AuthPermUtil.getUsername());
		    this.save(hotelGuest);
				
		    guest = hotelGuest;		
		}
	    }
	}else{
	    // An existing guest takes the incoming mobile and names, with a null last name stored as
	    // an empty string. teamId is replaced only when a non-null value is given.
	    guest.setMobile(hotelGuest.getMobile());
	    guest.setName(hotelGuest.getName());
	    guest.setLastName(hotelGuest.getLastName()==null?"":hotelGuest.getLastName());
	    if(teamId != null){
		guest.setTeamId(teamId);
	    }
	    this.merge(guest);
	}
		
	return guest;
    }

    @Override
    public boolean checkGuestInfo(HotelGuest guest, String certTypeCode, String certNo) {
	// Returns false only when the certificate already belongs to a guest with a different id. A
	// null guest or an unused certificate returns true, and Objects.equals also handles null ids.
	boolean flag = true;
	if (guest != null) {
	    HotelGuest guestTemp = getGuestByCertTypeAndCertNo(certTypeCode, certNo);
	    if (guestTemp != null) {
		if (!Objects.equals(guestTemp.getId(), guest.getId())) {
		    flag = false;
		}
	    }
	}
	return flag;
    }

    @Override
    public List<HotelGuest> findLikeByName(String name){
	return dao.findLikeByName(name);
    }

    @Override
    public List<HotelGuest> getHotelPersonByNameAndCertNo(String name, String certNo, int pageNo, int pageSize) {
	return dao.getHotelPersonByNameAndCertNo(name, certNo, pageNo, pageSize);
    }
}
