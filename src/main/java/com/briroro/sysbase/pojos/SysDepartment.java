/*
 * JPA entity for sys_department, one node in the department tree. Unlike the other tree entities
 * here, the parent is mapped as a real SysDepartment relation on column pid, fetched eagerly. A
 * department therefore arrives with its whole chain of ancestors.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;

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
 * 部门,以pid挂在上级部门下成树;根部门的pid为空。
 */
@Entity
@Table(name = "sys_department")
public class SysDepartment implements Serializable {

	/**
	 * 系统部门
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 部门编码
	@Basic
	@Column(name = "code", length = 50)
	private String code;
	// 部门名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 上级部门
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pid", referencedColumnName = "id")
	private SysDepartment pid;
	// 描述
	@Basic
	@Column(name = "remark", length = 255)
	private String remark;

	// 构造方法

	public SysDepartment() {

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
		// A code of up to 50 characters; this mapping places no uniqueness constraint on it.
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SysDepartment getPid() {
		// The parent is loaded eagerly, and so is each parent's parent, so reading a deep
		// department pulls every ancestor up to the root.
		return pid;
	}

	public void setPid(SysDepartment pid) {
		// Pass null to make this a root department, or an existing SysDepartment to attach it
		// under that parent.
		this.pid = pid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
