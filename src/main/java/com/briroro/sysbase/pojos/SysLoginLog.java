/*
 * JPA entity for sys_loginlog, one row per successful login. It records the time, the department
 * id at login, the client IP, a running login count and the user. The user is an eagerly fetched
 * SysUser on column user, while the department is kept only as a copied id.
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

/**
 * 登录日志,每次成功登录一行。
 * 列的次序为 id, createDate, login_dept_id, ipAddress, loginCount, user,
 * LoginLogAction按此次序读取select *的结果。
 */
@Entity
@Table(name = "sys_loginlog")
public class SysLoginLog implements Serializable {

	/**
	 * 登录日志
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 登录时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 登录时所在部门ID
	@Basic
	@Column(name = "login_dept_id", precision = 10)
	private Long deptId;
	// 登录IP
	@Basic
	@Column(name = "ipAddress", length = 50)
	private String ipAddress;
	// 累计登录次数
	@Basic
	@Column(name = "loginCount")
	private Long loginCount;
	// 登录用户
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "user", referencedColumnName = "id")
	private SysUser user;

	// 构造方法

	public SysLoginLog() {

	}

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
		// The login time maps to column createDate. It has no default, so whoever records the
		// login must set it.
		this.createDate = createDate;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		// This is a plain copy of the department id, so later moving the user to another
		// department does not change existing rows.
		this.deptId = deptId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		// The IP is kept as a string of up to 50 characters.
		this.ipAddress = ipAddress;
	}

	public Long getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(Long loginCount) {
		// A Long holding the running total as the code that records the login computed it; this
		// class does not increment it.
		this.loginCount = loginCount;
	}

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		// Fetched eagerly, so every loaded log row also loads its SysUser.
		this.user = user;
	}

}
