// Stand-in for the Huawei CMPP client's cancel reply (com.huawei.insa2.comm.cmpp.message.CMPPCancelRepMessage).
package com.huawei.insa2.comm.cmpp.message;

/**
 * CMPP_CANCEL_RESP: successId 0 means cancelled, 1 that it failed (unknown id or already
 * delivered).
 */
public class CMPPCancelRepMessage extends CMPPMessage {
	private static final long serialVersionUID = 1L;

	private final int successId;

	public CMPPCancelRepMessage(int successId) {
		super(0x80000007);
		this.successId = successId;
	}

	public int getSuccessId() {
		return successId;
	}
}
