package com.zk.hotel;

import com.zk.auth.util.SignIn;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Runs `<bean>!<method>.action` requests through the program's own Struts and Spring configuration, signed in as admin. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class HotelActionTestCase extends StrutsSpringJUnit4TestCase<Object> {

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
		return executeAction(uri);
	}

	protected JSONObject json(String uri, String... params) throws Exception {
		return new JSONObject(run(uri, params));
	}
}
