/*
 * JPA entity for sms_smproxy_config, holding the CMPP gateway connection settings. These are the
 * host, port, enterprise code, login secret, access number, heartbeat interval in seconds, a debug
 * flag and a state flag. The id is generated, and the class doubles as a Struts form through
 * BaseActionForm.
 */
package com.briroro.sms.pojos;

import com.briroro.form.BaseActionForm;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 短信网关（CMPP）配置
 */
@Entity
@Table(name = "sms_smproxy_config")
public class SmsSMProxyConfig extends BaseActionForm implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键 id
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;

	/**
	 * 网关地址 host
	 */
	@Basic
	@Column(name = "host", length = 50)
	private String host;

	/**
	 * 网关端口 port
	 */
	@Basic
	@Column(name = "port", length = 10)
	private String port;

	/**
	 * 企业代码 sourceAddr
	 */
	@Basic
	@Column(name = "source_addr", length = 50)
	private String sourceAddr;

	/**
	 * 登陆密码 sharedSecret
	 */
	@Basic
	@Column(name = "shared_secret", length = 50)
	private String sharedSecret;

	/**
	 * 接入号码 srcTerminalId，发送时后接扩展号
	 */
	@Basic
	@Column(name = "src_terminal_id", length = 21)
	private String srcTerminalId;

	/**
	 * 心跳间隔（秒） heartbeatInterval，也是发送定时周期
	 */
	@Basic
	@Column(name = "heartbeat_interval", precision = 10)
	private Integer heartbeatInterval;

	/**
	 * 调试 debug：1 打开
	 */
	@Basic
	@Column(name = "debug", precision = 2)
	private Integer debug;

	/**
	 * 状态 state：1 使用中
	 */
	@Basic
	@Column(name = "state", precision = 2)
	private Integer state;

	/**
	 * GET / SET 主键id
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		// Generated on insert. A null id makes BaseDaoSupport.saveOrUpdate insert a new row, and a
		// set id makes it merge into the existing one.
		this.id = id;
	}

	/**
	 * GET / SET 网关地址host
	 */
	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * GET / SET 网关端口port
	 */
	public String getPort() {
		return this.port;
	}

	public void setPort(String port) {
		// The port is stored as text of up to 10 characters, so callers must parse it before use
		// and handle input that is not numeric.
		this.port = port;
	}

	/**
	 * GET / SET 企业代码sourceAddr
	 */
	public String getSourceAddr() {
		return this.sourceAddr;
	}

	public void setSourceAddr(String sourceAddr) {
		// Maps to the column source_addr.
		this.sourceAddr = sourceAddr;
	}

	/**
	 * GET / SET 登陆密码sharedSecret
	 */
	public String getSharedSecret() {
		return this.sharedSecret;
	}

	public void setSharedSecret(String sharedSecret) {
		// Stored as given in a 50-character column named shared_secret.
		this.sharedSecret = sharedSecret;
	}

	/**
	 * GET / SET 接入号码srcTerminalId
	 */
	public String getSrcTerminalId() {
		return this.srcTerminalId;
	}

	public void setSrcTerminalId(String srcTerminalId) {
		// Up to 21 characters. Per the field comment, the extension number is appended to this
		// value when sending.
		this.srcTerminalId = srcTerminalId;
	}

	/**
	 * GET / SET 心跳间隔heartbeatInterval
	 */
	public Integer getHeartbeatInterval() {
		return this.heartbeatInterval;
	}

	public void setHeartbeatInterval(Integer heartbeatInterval) {
		// The interval is in seconds and, per the field comment, also serves as the send timer
		// period. It is an Integer and may be null.
		this.heartbeatInterval = heartbeatInterval;
	}

	/**
	 * GET / SET 调试debug
	 */
	public Integer getDebug() {
		return this.debug;
	}

	public void setDebug(Integer debug) {
		// Per the field comment, only 1 turns debugging on. The column may hold any other value,
		// including null.
		this.debug = debug;
	}

	/**
	 * GET / SET 状态state
	 */
	public Integer getState() {
		return this.state;
	}

	public void setState(Integer state) {
		// Per the field comment, 1 means in use.
		this.state = state;
	}
}
