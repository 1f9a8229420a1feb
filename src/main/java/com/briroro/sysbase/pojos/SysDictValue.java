/*
 * JPA entity for sys_dictvalue, one entry of a dictionary category. It has a name, a value string
 * and creation and update times. The category is an eagerly fetched SysDictType joined on column
 * tid.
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
 * 业务字典值,tid为所属的字典类型。
 */
@Entity
@Table(name = "sys_dictvalue")
public class SysDictValue implements Serializable {

	/**
	 * 业务字典值
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 字典名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 字典值
	@Basic
	@Column(name = "value", length = 255)
	private String value;
	// 所属字典类型
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tid", referencedColumnName = "id")
	private SysDictType tid;
	// 创建时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 更新时间
	@Basic
	@Column(name = "updateDate", length = 50)
	private Date updateDate;

	// 构造方法

	public SysDictValue() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// The value is always a string of up to 255 characters; callers convert it to other types
		// themselves.
		this.value = value;
	}

	public SysDictType getTid() {
		// Fetched eagerly, so each loaded value comes with its SysDictType already filled in.
		return tid;
	}

	public void setTid(SysDictType tid) {
		// Pass the owning SysDictType object; the mapping stores its id in column tid.
		this.tid = tid;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		// The dates have no defaults and stay null unless set.
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
