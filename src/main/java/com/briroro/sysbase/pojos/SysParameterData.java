/*
 * JPA entity for sys_parameterdata, one system setting looked up by its code. It carries a name, a
 * string value, a remark and creation and update times.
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
 * 系统参数;按code取值,code存为大写。
 */
@Entity
@Table(name = "sys_parameterdata")
public class SysParameterData implements Serializable {

	/**
	 * 系统参数
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 参数代码
	@Basic
	@Column(name = "code", length = 50)
	private String code;
	// 参数名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 参数值
	@Basic
	@Column(name = "value", length = 255)
	private String value;
	// 备注
	@Basic
	@Column(name = "remark", length = 255)
	private String remark;
	// 创建时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 更新时间
	@Basic
	@Column(name = "updateDate", length = 50)
	private Date updateDate;

	// 构造方法

	public SysParameterData() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		// Per the class comment, codes are stored in upper case. This setter does not convert
		// them, so callers must pass upper-case codes or lookups by code will miss.
		this.code = code;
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
		// Values are always strings of up to 255 characters; callers parse numbers and flags
		// themselves.
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		// The remark holds up to 255 characters.
		this.remark = remark;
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
