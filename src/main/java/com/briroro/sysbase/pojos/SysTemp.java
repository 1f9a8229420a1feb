/*
 * JPA entity for sys_temp rows, each holding one request URL and a remark under a generated id.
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
 * 权限表中找不到的访问地址,由AuthControlFilter写入。
 */
@Entity
@Table(name = "sys_temp")
public class SysTemp implements Serializable {

	/**
	 * 未登记的URL
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 访问的URL
	@Basic
	@Column(name = "value", length = 255)
	private String value;
	// 备注
	@Basic
	@Column(name = "remark", length = 255)
	private String remark;

	// 构造方法

	public SysTemp() {

	}

	public Long getId() {
		return this.id;
	}

	/**
	 * Left null on new rows; the provider fills it on save through GenerationType.AUTO.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The URL goes into a 255-character column; this class neither trims nor checks it.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
