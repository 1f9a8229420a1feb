// Stand-in for the Huawei CMPP client's submit reply (com.huawei.insa2.comm.cmpp.message.CMPPSubmitRepMessage).
package com.huawei.insa2.comm.cmpp.message;

/**
 * CMPP_SUBMIT_RESP: result 0 means accepted; msgId (8 bytes) names the message in its status
 * report and in a cancel.
 */
public class CMPPSubmitRepMessage extends CMPPMessage {
	private static final long serialVersionUID = 1L;

	private final byte[] msgId;
	private final int result;

	public CMPPSubmitRepMessage(byte[] msgId, int result) {
		super(0x80000004);
		this.msgId = msgId;
		this.result = result;
	}

	public byte[] getMsgId() {
		return msgId;
	}

	public int getResult() {
		return result;
	}
}
