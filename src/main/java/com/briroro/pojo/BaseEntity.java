package com.briroro.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 实体基类: 主键、创建时间、修改时间
 */
@MappedSuperclass
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;
	// 创建时间
	@Basic
	@Column(name = "createDate")
	private Date createDate = new Date();
	// 修改时间
	@Basic
	@Column(name = "updateDate")
	private Date updateDate = new Date();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Both dates start as the time the object was constructed. A newly saved entity records that
	 * moment unless a setter replaces it, while a loaded entity gets the stored values.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	/**
	 * Nothing in this class refreshes updateDate on save; whoever changes the entity must set it.
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
