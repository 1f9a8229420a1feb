/*
 * JPA entity for sms_mo_wait, holding received SMS not yet processed. It has the same mobile,
 * extension, content and time fields as SmsMoLog, but under a generated id property named id and
 * with no link to a sent message. Rows are meant to be copied into SmsMoLog, where the log row
 * gets its own id.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 上行短信等待处理
 */
@Entity
@Table(name = "sms_mo_wait")
public class SmsMoWait extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Id 主键
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID", unique = true, nullable = false, precision = 10)
	private Long id;

	/**
	 * Mobile 上行手机号
	 */
	@Basic
	@Column(name = "MOBILE", length = 15)
	private String mobile;

	/**
	 * exNumber 上行扩展号，对应所回复短信的扩展号
	 */
	@Basic
	@Column(name = "EX_NUMBER", precision = 8)
	private Long exNumber;

	/**
	 * Content 上行内容
	 */
	@Basic
	@Column(name = "CONTENT", columnDefinition = "TEXT")
	private String content;

	/**
	 * moTime 上行时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MO_TIME")
	private Date moTime;

	/**
	 * GET / SET 主键Id
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		// Generated on insert. The matching SmsMoLog property is named logId, so a copy of
		// properties by name does not carry this value across.
		this.id = id;
	}

	/**
	 * GET / SET 上行手机号Mobile
	 */
	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * GET / SET 上行扩展号ExNumber
	 */
	public Long getExNumber() {
		return this.exNumber;
	}

	public void setExNumber(Long exNumber) {
		// Limited to 8 digits by the column precision; per the field comment, it is the extension
		// of the message being replied to.
		this.exNumber = exNumber;
	}

	/**
	 * GET / SET 上行内容Content
	 */
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		// A TEXT column, so it has no length limit.
		this.content = content;
	}

	/**
	 * GET / SET 上行时间MoTime
	 */
	public Date getMoTime() {
		return this.moTime;
	}

	public void setMoTime(Date moTime) {
		// Stored as a TIMESTAMP, keeping the time of day.
		this.moTime = moTime;
	}
}
