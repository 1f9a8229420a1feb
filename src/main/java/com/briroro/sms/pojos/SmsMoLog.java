/*
 * JPA entity for sms_mo_log, the permanent record of one received SMS. It holds the sender's
 * mobile, the extension number, the text and the receive time, plus an optional link to the sent
 * message it answers. Its fields match SmsMoWait, apart from the id property name and the extra
 * link.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 上行短信日志
 */
@Entity
@Table(name = "sms_mo_log")
public class SmsMoLog extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * logId 主键。与 SmsMoWait 的 id 不同名：属性从等待表复制过来时不带等待表的主键，日志行总是新增。
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID", unique = true, nullable = false, precision = 10)
	private Long logId;

	/**
	 * Mobile 上行手机号
	 */
	@Basic
	@Column(name = "MOBILE", length = 15)
	private String mobile;

	/**
	 * exNumber 上行扩展号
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
	 * smsMtLog 所回复的发送短信（同手机号、同扩展号的最近一条），没有时为空
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SMS_FLAG", referencedColumnName = "SMS_FLAG")
	private SmsMtLog smsMtLog;

	/**
	 * GET / SET 主键logId
	 */
	public Long getLogId() {
		return this.logId;
	}

	public void setLogId(Long logId) {
		// Maps to the column ID even though the property is logId; JPA uses the annotation, not
		// the property name.
		this.logId = logId;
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
		// A Long limited to 8 digits by the column precision. Together with the mobile number, it
		// identifies the sent message being replied to.
		this.exNumber = exNumber;
	}

	/**
	 * GET / SET 上行内容Content
	 */
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		// A TEXT column, so the content has no length limit of the kind the other string columns
		// have.
		this.content = content;
	}

	/**
	 * GET / SET 上行时间MoTime
	 */
	public Date getMoTime() {
		return this.moTime;
	}

	public void setMoTime(Date moTime) {
		// Stored as a TIMESTAMP, so the time of day is kept along with the date.
		this.moTime = moTime;
	}

	/**
	 * GET / SET 所回复的发送短信SmsMtLog
	 */
	public SmsMtLog getSmsMtLog() {
		// The join is on the SMS_FLAG column of both tables, not on the sent log's primary key. It
		// is fetched eagerly, so loading a received log also loads its sent log.
		return this.smsMtLog;
	}

	public void setSmsMtLog(SmsMtLog smsMtLog) {
		// Pass null when no matching sent message exists; the SMS_FLAG column is then left empty.
		this.smsMtLog = smsMtLog;
	}
}
