/*
 * JPA entity for u_linkman_group, one group in a user's contact book. Groups form a tree through
 * pid, which holds the parent group's id as a plain number rather than a mapped relation. The
 * owner is likewise a raw user id.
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
 * 通讯录分组;pid为上级分组ID,顶层分组的pid为空。
 */
@Entity
@Table(name = "u_linkman_group")
public class LinkmanGroup implements Serializable {

	/**
	 * 通讯录分组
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
	// 上级分组ID
	@Basic
	@Column(name = "pid", precision = 10)
	private Long pid;
	// 分组名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;

	// 构造方法

	public LinkmanGroup() {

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
		// A raw user id, not a SysUser relation, so nothing here checks that the user exists.
		this.userId = userId;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		// Null marks a top-level group. Because this is only a number, deleting a parent leaves
		// its children pointing at a missing id unless callers handle it.
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The name holds up to 100 characters.
		this.name = name;
	}

}
