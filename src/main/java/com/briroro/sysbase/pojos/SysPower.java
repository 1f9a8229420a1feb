/*
 * JPA entity for sys_power, one permission resource in a tree linked through pid. Each resource
 * has a code, a name, a URL, a module link, a type, a logging flag, a sort number and a remark.
 * The type and logging flags are short strings whose meanings come from the class comment.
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
 * 权限资源;type "1"为模块(链接存于refUrl),pid是上级资源的ID,isWrite为"1"时访问记入操作日志。
 */
@Entity
@Table(name = "sys_power")
public class SysPower implements Serializable {

	/**
	 * 系统权限
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 上级资源ID
	@Basic
	@Column(name = "pid", precision = 10)
	private Long pid;
	// 资源编码
	@Basic
	@Column(name = "code", length = 50)
	private String code;
	// 资源名称
	@Basic
	@Column(name = "name", length = 100)
	private String name;
	// 资源URL
	@Basic
	@Column(name = "url", length = 255)
	private String url;
	// 模块链接
	@Basic
	@Column(name = "refUrl", length = 255)
	private String refUrl;
	// 资源类型
	@Basic
	@Column(name = "type", length = 2)
	private String type;
	// 是否记录日志
	@Basic
	@Column(name = "isWrite", length = 2)
	private String isWrite;
	// 排序号
	@Basic
	@Column(name = "serialNumber")
	private Integer serialNumber;
	// 描述
	@Basic
	@Column(name = "remark", length = 255)
	private String remark;

	// 构造方法

	public SysPower() {

	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		// The parent resource id is stored as a plain number, not as a relation, so the tree is
		// assembled by matching ids.
		this.pid = pid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// The url holds up to 255 characters.
		this.url = url;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		// Per the class comment, refUrl holds the link only for resources of type "1".
		this.refUrl = refUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// A string of up to 2 characters rather than a number, so comparisons must use the string
		// "1".
		this.type = type;
	}

	public String getIsWrite() {
		return isWrite;
	}

	public void setIsWrite(String isWrite) {
		// Also a string; per the class comment, only "1" causes access to be written to the
		// operation log.
		this.isWrite = isWrite;
	}

	public Integer getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(Integer serialNumber) {
		// The sort number is an Integer and may be null, so any code sorting by it has to decide
		// where nulls go.
		this.serialNumber = serialNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
