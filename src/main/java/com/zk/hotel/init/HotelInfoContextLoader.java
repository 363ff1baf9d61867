/*
 * Once the Spring context is refreshed, it reads the stored hotel profiles and puts the first one
 * into the servlet context, where HotelTimeUtil.getHotelInfo reads it before falling back to the
 * store.
 */
package com.zk.hotel.init;

import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;

import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

// Puts the stored hotel profile into the application attribute "hotelInfo" at start (HotelInfoAction.edit replaces it later).
@Component
public class HotelInfoContextLoader implements ApplicationListener<ContextRefreshedEvent> {

	/**
	 * The business service is injected by field, so it is set only when Spring creates this
	 * component.
	 */
	@Autowired
	private IHotelInfoBiz hotelInfoBiz;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// ContextRefreshedEvent can come from any context that is refreshed. Only a
		// WebApplicationContext has a ServletContext, so other contexts are passed over, and each
		// web refresh sets the attribute again.
		if (event.getApplicationContext() instanceof WebApplicationContext) {
			ServletContext application = ((WebApplicationContext) event.getApplicationContext()).getServletContext();
			// The profiles are loaded before the ServletContext is checked for null. With no
			// stored profile the attribute stays unset, and HotelTimeUtil.getHotelInfo then loads
			// from the store on every call.
			List<HotelInfo> list = hotelInfoBiz.getAll();
			if (application != null && !list.isEmpty()) {
				// Only the first row of the list is used, so with several stored profiles their
				// order decides which one is published.
				application.setAttribute("hotelInfo", list.get(0));
			}
		}
	}
}
