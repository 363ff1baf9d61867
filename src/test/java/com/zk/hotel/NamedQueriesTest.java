/*
 * Reads every key of the hotel SQL properties file and checks each text against the Hibernate
 * mappings inside one session whose transaction is rolled back at the end. Before parsing, each
 * text has its %s slots filled with placeholder values. One key runs as a native update; another
 * runs its native SQL and must give one row of four integer columns. Any other key is only parsed
 * as HQL.
 */
package com.zk.hotel;

import com.zk.common.util.SQLUtil;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import java.io.InputStream;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class NamedQueriesTest {

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void everyNamedQueryCompilesAgainstTheMappings() throws Exception {
		Properties keys = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/com/zk/hotel/sql/hotel-sql.properties")) {
			keys.load(in);
		}
		// Pinning the count makes any added or removed key fail here until this number is changed
		// with it.
		assertEquals(33, keys.size());
		try (Session s = sessionFactory.openSession()) {
			s.beginTransaction();
			for (String key : new TreeSet<String>(keys.stringPropertyNames())) {
				String text = SQLUtil.getHQL(key);
				// Splitting with limit -1 keeps trailing empty pieces, so a text ending in %s
				// still counts that slot: "a %s b %s" gives three pieces and two arguments.
				Object[] args = new Object[text.split("%s", -1).length - 1];
				// the import's rename queries get a name the caller has already quoted
				Arrays.fill(args, key.contains("NameByCode") ? "'A'" : "1");
				String q = String.format(text, args);
				try {
					if (key.equals("hotel.roomDao.updateRoomName")) {
						s.createNativeQuery(q).executeUpdate();
					} else if (key.equals("hotel.lockStatusDao.getLockStatusTotal")) {
						Object[] row = (Object[]) s.createNativeQuery(SQLUtil.getSQL(key)).getResultList().get(0);
						assertEquals(4, row.length);
						for (Object v : row) {
							Integer.parseInt(v.toString());
						}
					} else {
						s.createQuery(q);
					}
				} catch (RuntimeException e) {
					fail(key + " does not compile: " + q + " : " + e);
				}
			}
			s.getTransaction().rollback();
		}
	}
}
