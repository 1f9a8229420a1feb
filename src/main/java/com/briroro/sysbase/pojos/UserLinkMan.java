/*
 * JPA entity for u_linkman, one address-book entry. The owning user is a bare id in userId. The
 * contact and the group are many-to-one links fetched eagerly, so loading an entry also loads that
 * SysUser and LinkmanGroup.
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
 * 通讯录联系人;userId为通讯录所属用户,user为联系人对应的系统用户。
 */
@Entity
@Table(name = "u_linkman")
public class UserLinkMan implements Serializable {

	/**
	 * 通讯录联系人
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
	// 联系人
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "user", referencedColumnName = "id")
	private SysUser user;
	// 所属分组
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "group_id", referencedColumnName = "id")
	private LinkmanGroup group;
	// 联系人名称
	@Basic
	@Column(name = "name", length = 50)
	private String name;
	// 更新时间
	@Basic
	@Column(name = "updateDate", length = 50)
	private Date updateDate;

	// 构造方法

	public UserLinkMan() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Owner of the address book, not the contact; getUser returns the contact's own account
	 * instead.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Stored through the join column user, which holds only the contact's id; the object is loaded
	 * together with the entry.
	 */
	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public LinkmanGroup getGroup() {
		return group;
	}

	public void setGroup(LinkmanGroup group) {
		this.group = group;
	}

	/**
	 * Kept apart from the linked user's own names, so it can differ from them and is not updated
	 * when they change.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
