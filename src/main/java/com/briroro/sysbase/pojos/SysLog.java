/*
 * Persistent record of one permitted request: when it happened, which power URL it hit and which
 * user made it, plus an optional expand text. AuthControlFilter creates one for each permitted
 * request to a power marked to be logged.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Maps to the sys_log table with nonstrict read-write Hibernate caching; power and user are eager
 * many-to-one links through the power and user columns to their ids.
 */
@Entity
@Table(name = "sys_log")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class SysLog implements Serializable {

	/**
	 * 系统日志
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 创建时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 权限
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "power", referencedColumnName = "id")
	private SysPower power;
	// 操作用户
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "user", referencedColumnName = "id")
	private SysUser user;
	// 扩展内容
	@Basic
	@Column(name = "expand", length = 255)
	private String expand;

	// 构造方法

	public SysLog() {

	}

	/**
	 * Generated by the persistence provider with the AUTO strategy, so it stays null until the
	 * record is saved.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public SysPower getPower() {
		return power;
	}

	public void setPower(SysPower power) {
		this.power = power;
	}

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

}
