// Stand-in for the Huawei CMPP client's deliver message (com.huawei.insa2.comm.cmpp.message.CMPPDeliverMessage).
package com.huawei.insa2.comm.cmpp.message;

/**
 * CMPP_DELIVER: an incoming message (registeredDeliver 0) or a status report (1). For a report,
 * srcterminalId is the mobile the message went to, destnationId the number it came from, msgId
 * the id of the submit and stat its state, such as DELIVRD.
 */
public class CMPPDeliverMessage extends CMPPMessage {
	private static final long serialVersionUID = 1L;

	private final byte[] msgId;
	private final String destnationId;
	private final String srcterminalId;
	private final int registeredDeliver;
	private final int msgFmt;
	private final byte[] msgContent;
	private final byte[] stat;

	public CMPPDeliverMessage(byte[] msgId, String destnationId, String srcterminalId, int registeredDeliver,
			int msgFmt, byte[] msgContent, byte[] stat) {
		super(0x00000005);
		this.msgId = msgId;
		this.destnationId = destnationId;
		this.srcterminalId = srcterminalId;
		this.registeredDeliver = registeredDeliver;
		this.msgFmt = msgFmt;
		this.msgContent = msgContent;
		this.stat = stat;
	}

	public byte[] getMsgId() {
		return msgId;
	}

	public String getDestnationId() {
		return destnationId;
	}

	public String getSrcterminalId() {
		return srcterminalId;
	}

	public int getRegisteredDeliver() {
		return registeredDeliver;
	}

	public int getMsgFmt() {
		return msgFmt;
	}

	public byte[] getMsgContent() {
		return msgContent;
	}

	public byte[] getStat() {
		return stat;
	}
}
