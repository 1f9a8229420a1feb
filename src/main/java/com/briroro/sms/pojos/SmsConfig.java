/*
 * JPA entity for sms_config, one row per SMS interface. It is keyed by an assigned string id and
 * carries a display name and a state flag. It also extends BaseActionForm, so the same object
 * serves as a Struts form.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 短信接口配置
 */
@Entity
@Table(name = "sms_config")
public class SmsConfig extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 接口标识 id：jason、roya、SMProxy、smsCat
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 45)
	private String id;

	/**
	 * 接口名称 name
	 */
	@Basic
	@Column(name = "name", length = 50)
	private String name;

	/**
	 * 状态 state：1 使用中，-1 未使用
	 */
	@Basic
	@Column(name = "state", precision = 2)
	private Integer state;

	/**
	 * GET / SET 接口标识id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * The id has no generator, so it must be set before saving. BaseDaoSupport.saveOrUpdate
	 * inserts when the id is null and merges otherwise, so an assigned id always takes the merge
	 * path.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * GET / SET 接口名称name
	 */
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * GET / SET 状态state
	 */
	public Integer getState() {
		return this.state;
	}

	/**
	 * Uses the values given in the field comment, 1 for in use and -1 for not in use. The column
	 * also allows null.
	 */
	public void setState(Integer state) {
		this.state = state;
	}
}
