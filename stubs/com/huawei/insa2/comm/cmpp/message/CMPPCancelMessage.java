// Stand-in for the Huawei CMPP client's cancel message (com.huawei.insa2.comm.cmpp.message.CMPPCancelMessage).
package com.huawei.insa2.comm.cmpp.message;

/**
 * CMPP_CANCEL: withdraws the submit with this msgId.
 */
public class CMPPCancelMessage extends CMPPMessage {
	private static final long serialVersionUID = 1L;

	private final byte[] msgId;

	public CMPPCancelMessage(byte[] msgId) {
		super(0x00000007);
		this.msgId = msgId;
	}

	public byte[] getMsgId() {
		return msgId;
	}
}
