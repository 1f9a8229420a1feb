/*
 * JPA entity for sys_user_menu_content that maps only a generated id and carries no other columns.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户菜单内容。
 */
@Entity
@Table(name = "sys_user_menu_content")
public class SysUserMenuContent implements Serializable {

	/**
	 * 用户菜单内容
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;

	// 构造方法

	public SysUserMenuContent() {

	}

	/**
	 * Null until saved; the provider assigns it through GenerationType.AUTO.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
