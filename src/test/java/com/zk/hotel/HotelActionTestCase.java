package com.zk.hotel;

import com.opensymphony.xwork2.ActionContext;
import com.zk.auth.util.SignIn;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Runs `<bean>!<method>.action` requests through the program's own Struts and Spring configuration, signed in as admin,
 * each with a fresh value stack and a Hibernate session open for the whole request (as web.xml's open-session-in-view).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class HotelActionTestCase extends StrutsSpringJUnit4TestCase<Object> {

	@Autowired
	protected SessionFactory sessionFactory;

	@Before
	public void signIn() {
		SignIn.signIn();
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
}
