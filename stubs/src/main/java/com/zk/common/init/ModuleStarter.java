// Stand-in for the host platform's module start-up: runs every module's InitDBDataRunnable in getInitOrder order,
// saving what each returns, logs each enabled IModuleAuthDefault's module and count (as the licence guard asks them), and
// collects every IModuleMenu's links for the menu page (servlet-context attribute moduleMenus).
package com.zk.common.init;

import com.zk.common.bean.IModuleMenu;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.guard.auth.IModuleAuthDefault;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;

import java.util.*;

// Runs first, so that listeners of the modules see the seeded data.
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ModuleStarter implements ApplicationListener<ContextRefreshedEvent> {

	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private HibernateTransactionManager transactionManager;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		List<InitDBDataRunnable> inits = new ArrayList<InitDBDataRunnable>();
		for (Class<?> c : classesOf(InitDBDataRunnable.class)) {
			inits.add((InitDBDataRunnable) newInstance(c));
		}
		inits.sort(Comparator.comparingInt(InitDBDataRunnable::getInitOrder));
		TransactionTemplate tx = new TransactionTemplate(transactionManager);
		for (final InitDBDataRunnable init : inits) {
			tx.executeWithoutResult(s -> {
				List<?> data = init.getInitDBData();
				if (data == null) return;
				Session session = sessionFactory.getCurrentSession();
				for (Object o : data) session.save(o);
			});
		}
		for (IModuleAuthDefault auth : event.getApplicationContext().getBeansOfType(IModuleAuthDefault.class).values()) {
			if (auth.enable()) {
				Logger.getLogger(ModuleStarter.class).info("licensed module " + auth.module() + ": " + auth.controlCount() + " in use");
			}
		}
		if (event.getApplicationContext() instanceof WebApplicationContext) {
			Map<String, Collection<String>> menus = new TreeMap<String, Collection<String>>();
			for (Class<?> c : classesOf(IModuleMenu.class)) {
				((IModuleMenu) newInstance(c)).getModuleMenus().asMap().forEach((k, v) -> menus.computeIfAbsent(k, x -> new TreeSet<String>()).addAll(v));
			}
			((WebApplicationContext) event.getApplicationContext()).getServletContext().setAttribute("moduleMenus", menus);
		}
	}

	private static List<Class<?>> classesOf(Class<?> type) {
		ClassPathScanningCandidateComponentProvider scan = new ClassPathScanningCandidateComponentProvider(false);
		scan.addIncludeFilter(new AssignableTypeFilter(type));
		List<Class<?>> list = new ArrayList<Class<?>>();
		scan.findCandidateComponents("com.zk").forEach(d -> {
			try {
				list.add(Class.forName(d.getBeanClassName()));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return list;
	}

	private static Object newInstance(Class<?> c) {
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
