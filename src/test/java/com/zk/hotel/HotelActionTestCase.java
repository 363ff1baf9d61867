package com.zk.hotel;

import com.opensymphony.xwork2.ActionContext;
import com.zk.auth.util.SignIn;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomTypeBiz;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import java.util.List;

/**
 * Runs `<bean>!<method>.action` requests through the program's own Struts and Spring configuration, signed in as admin,
 * each with a fresh value stack and a Hibernate session open for the whole request (as web.xml's open-session-in-view).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public abstract class HotelActionTestCase extends StrutsSpringJUnit4TestCase<Object> {

	@Autowired
	protected SessionFactory sessionFactory;
	@Autowired
	private HibernateTransactionManager transactionManager;
	@Autowired
	protected IHotelBuildingBiz buildingBiz;
	@Autowired
	protected IHotelFloorBiz floorBiz;
	@Autowired
	protected IHotelRoomTypeBiz roomTypeBiz;
	@Autowired
	protected IHotelRoomBiz roomBiz;
	@Autowired
	protected IHotelLockBiz lockBiz;
	private Object profile;
	private boolean profileSet;

	@Before
	public void signIn() {
		SignIn.signIn();
	}

	/** For this test, the hotel profile has 10% tax, 5% other charges, no structured levels and currency "$". */
	protected void taxedProfile() {
		HotelInfo h = new HotelInfo();
		h.setTaxRate((short) 10);
		h.setOtherChargesRate((short) 5);
		h.setHotelLevel(false);
		h.setCurrencySymbol("$");
		profile = ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
		profileSet = true;
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", h);
	}

	@After
	public void restoreProfile() {
		if (profileSet) {
			ApplicationContextUtil.getApplication().setAttribute("hotelInfo", profile);
		}
	}

	/** An enabled lock with that MAC, of the gateway of the same MAC, bound to the room. */
	protected HotelLock lock(HotelRoom room, String mac) {
		HotelLock lock = new HotelLock();
		lock.setLockName("Lock " + room.getName());
		lock.setLockMac(mac);
		lock.setDeviceMac(mac);
		lock.setRoomId(room.getId());
		lock.setRoomName(room.getName());
		lock.setEnable(true);
		lockBiz.save(lock);
		return lock;
	}

	/** Runs one request with name/value parameter pairs and answers what the action wrote. */
	protected String run(String uri, String... params) throws Exception {
		request = new MockHttpServletRequest(servletContext);
		response = new MockHttpServletResponse();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		ActionContext.setContext(null);
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(sessionFactory.openSession()));
		try {
			return executeAction(uri);
		} finally {
			((SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory)).getSession().close();
		}
	}

	protected JSONObject json(String uri, String... params) throws Exception {
		return new JSONObject(run(uri, params));
	}

	/**
	 * Rooms <building><floor><n> for each number on a new floor of a new building, of a new room type priced 100 a day.
	 * Buildings, floors and the type go through their screens; the rooms through the room-saving method that the licence
	 * check guards (the licence stand-in refuses the room screen).
	 */
	protected List<HotelRoom> rooms(String building, String floor, String numbers) throws Exception {
		json("/hotelBuildingAction!edit.action", "entity.name", building, "entity.hotelId", "1");
		Integer buildingId = buildingBiz.findUniqueBy("name", building).getId();
		json("/hotelFloorAction!edit.action", "entity.name", floor, "entity.hotelBuilding.id", buildingId.toString());
		HotelFloor hotelFloor = floorBiz.findUniqueByProperties(new String[] { "name", "hotelBuilding.id" }, new Object[] { floor, buildingId });
		json("/hotelRoomTypeAction!edit.action", "entity.name", building + floor, "entity.dayPrice", "100", "entity.parttimePrice", "20",
				"entity.bedCount", "2", "entity.maxGuestCount", "2", "entity.maxCardCount", "3", "entity.deposit", "50", "entity.overTimeFee", "10");
		HotelRoom bean = new HotelRoom();
		bean.setHotelFloor(hotelFloor);
		bean.setHotelRoomType(roomTypeBiz.findUniqueBy("name", building + floor));
		bean.setParticular(building + floor);
		saveRooms(bean, numbers);
		return roomBiz.findBy(new String[] { "hotelFloor.id" }, new Object[] { hotelFloor.getId() }, "code", true);
	}

	/** Rooms of the numbers on the floor, of the type and with the particular of bean, through the room-saving method. */
	protected void saveRooms(HotelRoom bean, String numbers) {
		Object target = AopTestUtils.getTargetObject(roomBiz);
		new TransactionTemplate(transactionManager).executeWithoutResult(t -> ReflectionTestUtils.invokeMethod(target, "saveRoom", bean, numbers));
	}
}
