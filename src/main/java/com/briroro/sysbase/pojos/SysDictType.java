/*
 * JPA entity for sys_dicttype, one dictionary category with a code, a name, a remark and creation
 * and update times. Values in sys_dictvalue point to a category through their tid relation.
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
 * 业务字典类型。
 */
@Entity
@Table(name = "sys_dicttype")
public class SysDictType implements Serializable {

	/**
	 * 业务字典类型
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 类型代码
	@Basic
	@Column(name = "code", length = 50)
	private String code;
	// 类型名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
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

	public SysDictType() {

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
		// The code holds up to 50 characters; this mapping adds no uniqueness constraint.
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		// Unlike BaseEntity, the dates have no default value, so they stay null unless callers set
		// them.
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		// Nothing here refreshes this on change; callers must set it.
		this.updateDate = updateDate;
	}

}
