/*
 * JPA entity for sms_jason_mas_config, holding the connection settings of a MAS gateway. The
 * settings are the host, API login name and password, API code, database name, polling cycle in
 * seconds and a state flag. The id is generated, and the class doubles as a Struts form through
 * BaseActionForm.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 佳讯 MAS 信息机配置
 */
@Entity
@Table(name = "sms_jason_mas_config")
public class SmsJasonMasConfig extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键 id
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;

	/**
	 * 信息机地址 host
	 */
	@Basic
	@Column(name = "host", length = 50)
	private String host;

	/**
	 * API登陆名 name
	 */
	@Basic
	@Column(name = "name", length = 50)
	private String name;

	/**
	 * API登陆密码 pwd
	 */
	@Basic
	@Column(name = "pwd", length = 50)
	private String pwd;

	/**
	 * API编码 apiid
	 */
	@Basic
	@Column(name = "apiid", length = 50)
	private String apiid;

	/**
	 * 数据库名称 dbName
	 */
	@Basic
	@Column(name = "db_name", length = 50)
	private String dbName;

	/**
	 * 定时周期（秒） cycle
	 */
	@Basic
	@Column(name = "cycle", precision = 10)
	private Integer cycle;

	/**
	 * 状态 state：1 使用中
	 */
	@Basic
	@Column(name = "state", precision = 2)
	private Integer state;

	/**
	 * GET / SET 主键id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * The id is generated on insert. A null id makes BaseDaoSupport.saveOrUpdate insert a new row,
	 * and a set id makes it merge into the existing one.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * GET / SET 信息机地址host
	 */
	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		// Kept as free text of up to 50 characters; this class does not check the format.
		this.host = host;
	}

	/**
	 * GET / SET API登陆名name
	 */
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * GET / SET API登陆密码pwd
	 */
	public String getPwd() {
		return this.pwd;
	}

	public void setPwd(String pwd) {
		// Stored exactly as given in a 50-character column; nothing here transforms it.
		this.pwd = pwd;
	}

	/**
	 * GET / SET API编码apiid
	 */
	public String getApiid() {
		return this.apiid;
	}

	public void setApiid(String apiid) {
		// Stored as a string of up to 50 characters.
		this.apiid = apiid;
	}

	/**
	 * GET / SET 数据库名称dbName
	 */
	public String getDbName() {
		return this.dbName;
	}

	public void setDbName(String dbName) {
		// The property dbName maps to the column db_name.
		this.dbName = dbName;
	}

	/**
	 * GET / SET 定时周期cycle
	 */
	public Integer getCycle() {
		return this.cycle;
	}

	public void setCycle(Integer cycle) {
		// The cycle is in seconds. It is an Integer and may be null, so code reading it must
		// handle a missing value before using it as a number.
		this.cycle = cycle;
	}

	/**
	 * GET / SET 状态state
	 */
	public Integer getState() {
		return this.state;
	}

	public void setState(Integer state) {
		// Per the field comment, 1 means in use. Other values, including null, are not given a
		// meaning here.
		this.state = state;
	}
}
