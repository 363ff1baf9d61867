// Stand-in for the platform's personnel card entity (com.zk.pers.entity.PersCard): only the members the hotel module uses.
package com.zk.pers.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable bean holding card fields and its owning person; setters store values as given
 * with no checks, and every field starts null.
 */
public class PersCard implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String cardNo;
	private Short cardState;
	private Short cardType;
	private Short cardOpType;
	private PersPerson person;
	private Date issueTime;
	private Date startTime;
	private Date endTime;

	public PersCard() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public Short getCardOpType() {
		return cardOpType;
	}

	public void setCardOpType(Short cardOpType) {
		this.cardOpType = cardOpType;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
