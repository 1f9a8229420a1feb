/*
 * Mapped superclass holding the columns shared by SmsMtLog and SmsMtWait. Each new instance gets a
 * random UUID as its smsFlag key and starts in the wait-to-send status with timestamps set to
 * construction time. Equality, hashing and the string form all depend on smsFlag alone.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 短信发送
 */
@MappedSuperclass
public class SmsMt extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * SmsFlag 主标识
	 */
	@Id
	@Column(name = "SMS_FLAG", nullable = false, unique = true, updatable = false, columnDefinition = "varchar(36)")
	private String smsFlag = UUID.randomUUID().toString();
	/**
	 * SmsId 流水号
	 */
	@Basic
	@Column(name = "SMS_ID", precision = 8)
	private Long smsId;
	/**
	 * The largest eight-digit value, matching SMS_ID precision 8 and the seeded MaxSmId value.
	 */
	public static final int maxFlag = 99999999;

	/**
	 * Content 短信内容
	 */
	@Basic
	@Column(name = "CONTENT", columnDefinition = "TEXT")
	private String content;
	/**
	 * Created 创建时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created", updatable = false)
	private Date created = new Date();

	/**
	 * Changed 更新时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "changed", nullable = false)
	private Date changed = new Date();

	/**
	 * exNumber 扩展号
	 */
	@Basic
	@Column(name = "EX_NUMBER", precision = 6)
	private Long exNumber = -1L;
	
	/**
	 * The largest six-digit value, matching EX_NUMBER precision 6. The field itself is -1 until it
	 * is set.
	 */
	public static final int maxExNumber = 999999;

	/**
	 * Mobile 手机号码
	 */
	@Basic
	@Column(name = "MOBILE", length = 15)
	private String mobile;

	/**
	 * mtTime 发送时间
	 */
	@Basic
	@Column(name = "MT_TIME")
	private Date mtTime = new Date();

	/**
	 * rptCode 回报状态码
	 */
	@Basic
	@Column(name = "RPT_CODE", precision = 10)
	private Integer rptCode = RptCodeWaitMT;

	/**
	 * 等待发送
	 */
	public static final Integer RptCodeWaitMT = Integer.MIN_VALUE;

	/**
	 * 等待报告
	 */
	public static final Integer RptCodeWaitRPT = Integer.MAX_VALUE;

	/**
	 * 回报成功
	 */
	public static final Integer RptCodeSuccess = 0;

	/**
	 * 回报失败
	 */
	public static final Integer RptCodeFailure = -1;

	/**
	 * rptDesc 回报状态码描述
	 */
	@Basic
	@Column(name = "RPT_DESC", length = 255)
	private String rptDesc = "等待发送";

	/**
	 * rptTime 回报状态时间
	 */
	@Basic
	@Column(name = "RPT_TIME")
	private Date rptTime = new Date();

	/**
	 * Username 发信用户名
	 */
	@Basic
	@Column(name = "USERNAME", length = 50)
	private String username;

	/**
	 * equals
	 */
	public boolean equals(Object other) {
		// Step 1: Perform a reference equality check
		if (this == other)
			return true;
		// Step 2: Perform an instanceof check
		if (!(other instanceof SmsMt))
			return false;
		// Step 3: Cast to correct type
		SmsMt castOther = (SmsMt) other;
		// Step 4: For each "significant" field, perform an equality test
		return new EqualsBuilder().append(this.getSmsFlag(),
				castOther.getSmsFlag()).isEquals();
	}

	/**
	 * hashCode
	 */
	public int hashCode() {
		// Only smsFlag is hashed, consistent with equals. Because the setter can change smsFlag,
		// changing it while the object is in a hash set or map makes the object unfindable there.
		return new HashCodeBuilder().append(this.getSmsFlag()).toHashCode();
	}

	/**
	 * toString
	 */
	public String toString() {
		// Only the key is printed, so mobile and content stay out of this string.
		return new ToStringBuilder(this).append("smsFlag", this.getSmsFlag())
				.toString();
	}

	/**
	 * GET / SET 更新时间Changed
	 */
	public Date getChanged() {
		// Nothing in this class refreshes changed, so callers set it whenever they modify a
		// record.
		return this.changed;
	}

	public void setChanged(Date changed) {
		this.changed = changed;
	}

	/**
	 * GET / SET 短信内容Content
	 */
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * GET / SET 创建时间Created
	 */
	public Date getCreated() {
		return this.created;
	}

	/**
	 * The created column is mapped with updatable = false, so a new value on an already stored
	 * record is not written by later updates.
	 */
	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * GET / SET 扩展号ExNumber
	 */
	public Long getExNumber() {
		return this.exNumber;
	}

	public void setExNumber(Long exNumber) {
		this.exNumber = exNumber;
	}

	/**
	 * GET / SET 手机号码Mobile
	 */
	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * GET / SET 发送时间MtTime
	 */
	public Date getMtTime() {
		return this.mtTime;
	}

	public void setMtTime(Date mtTime) {
		this.mtTime = mtTime;
	}

	/**
	 * GET / SET 回报状态码RptCode
	 */
	public Integer getRptCode() {
		return this.rptCode;
	}

	/**
	 * The wait markers Integer.MIN_VALUE and Integer.MAX_VALUE, together with 0 and -1, carry the
	 * meanings given above. A report code equal to one of these four values cannot be told apart
	 * from that meaning.
	 */
	public void setRptCode(Integer rptCode) {
		this.rptCode = rptCode;
	}

	/**
	 * GET / SET 回报状态码描述RptDesc
	 */
	public String getRptDesc() {
		return this.rptDesc;
	}

	/**
	 * This class does not keep the description in step with rptCode, so both must be set together.
	 */
	public void setRptDesc(String rptDesc) {
		this.rptDesc = rptDesc;
	}

	/**
	 * GET / SET 回报时间RptTime
	 */
	public Date getRptTime() {
		return this.rptTime;
	}

	public void setRptTime(Date rptTime) {
		this.rptTime = rptTime;
	}

	/**
	 * GET / SET 主键SmsFlag
	 */
	public String getSmsFlag() {
		return this.smsFlag;
	}

	/**
	 * smsFlag is the primary key and is mapped updatable = false, so assign it before the first
	 * save.
	 */
	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	/**
	 * GET / SET 流水号SmsId
	 */
	public Long getSmsId() {
		return this.smsId;
	}

	public void setSmsId(Long smsId) {
		this.smsId = smsId;
	}

	/**
	 * GET / SET 用户名Username
	 */
	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
