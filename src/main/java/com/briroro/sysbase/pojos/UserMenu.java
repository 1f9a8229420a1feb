/*
 * JPA entity for u_menu, one item of a user's custom menu. Every link to another record (owner,
 * module, parent item, permission) is a bare Long id rather than a mapped relation. Building the
 * menu tree and checking permissions are left to callers that match these ids.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户自定义菜单;hid为所属功能模块(权限)ID,pid为上级菜单ID,resourceId为对应的权限ID。
 */
@Entity
@Table(name = "u_menu")
public class UserMenu implements Serializable {

	/**
	 * 用户自定义菜单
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
	// 功能模块ID
	@Basic
	@Column(name = "hid", precision = 10)
	private Long hid;
	// 上级菜单ID
	@Basic
	@Column(name = "pid", precision = 10)
	private Long pid;
	// 权限资源ID
	@Basic
	@Column(name = "resourceId", precision = 10)
	private Long resourceId;
	// 菜单名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 链接地址
	@Basic
	@Column(name = "linkUrl", length = 255)
	private String linkUrl;
	// 排序值
	@Basic
	@Column(name = "orderValue")
	private Integer orderValue;

	// 构造方法

	public UserMenu() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getHid() {
		return hid;
	}

	public void setHid(Long hid) {
		this.hid = hid;
	}

	/**
	 * Parent link by id only; JPA loads no parent object, so a tree has to be assembled by
	 * grouping items on pid.
	 */
	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	/**
	 * Permission id as a plain number; setting it does not check that such a permission exists.
	 */
	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Boxed Integer, so it may be null; anything sorting on it has to decide where null values go.
	 */
	public Integer getOrderValue() {
		return orderValue;
	}

	public void setOrderValue(Integer orderValue) {
		this.orderValue = orderValue;
	}

}
