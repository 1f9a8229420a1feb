package com.briroro.sms.pojos;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 短信发送日志
 */
@Entity
@Table(name = "sms_mt_log")
public class SmsMtLog extends SmsMt implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * equals
	 */
	public boolean equals(Object other) {
		// Step 1: Perform a reference equality check
		if (this == other)
			return true;
		// Step 2: Perform an instanceof check
		if (!(other instanceof SmsMtLog))
			return false;
		// Step 3: Cast to correct type
		SmsMtLog castOther = (SmsMtLog) other;
		// Step 4: For each "significant" field, perform an equality test
		return new EqualsBuilder().append(this.getSmsFlag(),
				castOther.getSmsFlag()).isEquals();
	}

	/**
	 * hashCode
	 */
	public int hashCode() {
		// Hashes smsFlag only, matching equals; a log and a wait row with the same flag hash alike
		// but are not equal here, since equals needs an SmsMtLog.
		return new HashCodeBuilder().append(this.getSmsFlag()).toHashCode();
	}

	/**
	 * toString
	 */
	public String toString() {
		return new ToStringBuilder(this).append("smsFlag", this.getSmsFlag())
				.toString();
	}
}
