/*
 * JPA entity for sys_user_menu: a named menu owned by one user, with an enable flag and create and
 * update times, reached through plain getters and setters.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 系统用户菜单;每个用户至多一个isStart为"0"(启用)的菜单。
 */
@Entity
@Table(name = "sys_user_menu")
public class SystemUserMenu implements Serializable {

	/**
	 * 系统用户菜单
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 所属用户ID
	@Basic
	@Column(name = "userId", precision = 10)
	private Long userId;
	// 菜单名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 是否启用
	@Basic
	@Column(name = "isStart", length = 2)
	private String isStart;
	// 创建时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 更新时间
	@Basic
	@Column(name = "updateDate", length = 50)
	private Date updateDate;

	// 构造方法

	public SystemUserMenu() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The owner is kept as a bare id, not a mapped relation. Loading a menu loads no user, and
	 * nothing in this mapping ties the menu's lifetime to the user's.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsStart() {
		return isStart;
	}

	/**
	 * Setting "0" here changes only this menu. Keeping at most one enabled menu per user means the
	 * user's other menus must be switched off separately.
	 */
	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
