/*
 * Stores one named string parameter per row in sms_constants, keyed by PKey, and declares the key
 * names the seeding code uses. Numeric values such as counters are therefore held as text.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 短信常量参数
 */
@Entity
@Table(name = "sms_constants")
public class SmsConstants extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 参数键 PKey
	 */
	@Id
	@Column(name = "p_key", unique = true, nullable = false, length = 45)
	private String PKey;

	/**
	 * These strings are stored primary keys and differ from the constant names, for example
	 * "MaxexNumber". Changing one makes the seeding code insert a new row while the row under the
	 * old key stays in the table.
	 */
	public static final String PKeyExThisNumber = "ThisExNumber";
	public static final String PKeyThisSmId = "ThisSmId";
	public static final String PKeyMaxExNumber = "MaxexNumber";
	public static final String PKeyMaxSmId = "MaxSmId";
	public static final String PKeyIsSendTestSMS = "IsSendTestSMS";//是否发送测试短信

	/**
	 * 参数值 PValue
	 */
	@Basic
	@Column(name = "p_value", length = 45)
	private String PValue;

	/**
	 * GET / SET 参数键PKey
	 */
	public String getPKey() {
		return this.PKey;
	}

	public void setPKey(String key) {
		this.PKey = key;
	}

	/**
	 * GET / SET 参数值PValue
	 */
	public String getPValue() {
		return this.PValue;
	}

	public void setPValue(String value) {
		this.PValue = value;
	}
}
