// Stand-in for the platform's personnel entity (com.zk.pers.entity.PersPerson): only the members the hotel module uses.
package com.zk.pers.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain serializable bean for a person; the certificate list and card set start empty, not null,
 * but their setters accept any value, null included.
 */
public class PersPerson implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String pin;
	private String name;
	private String lastName;
	private String gender;
	private String photoPath;
	private List<PersCertificate> certificateList = new ArrayList<PersCertificate>();
	private Set<PersCard> persCardSet = new HashSet<PersCard>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public List<PersCertificate> getCertificateList() {
		return certificateList;
	}

	public void setCertificateList(List<PersCertificate> certificateList) {
		this.certificateList = certificateList;
	}

	public Set<PersCard> getPersCardSet() {
		return persCardSet;
	}

	public void setPersCardSet(Set<PersCard> persCardSet) {
		this.persCardSet = persCardSet;
	}
}
