/*
 * Names one tour group by id and team name, as a plain serializable bean.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

public class HotelTourGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String teamName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
