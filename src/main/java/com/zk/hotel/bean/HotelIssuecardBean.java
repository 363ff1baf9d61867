/*
 * Serializable bean that declares no properties, only its serial version id.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelIssuecardBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
