// Stand-in for the Huawei CMPP client's submit message (com.huawei.insa2.comm.cmpp.message.CMPPSubmitMessage).
package com.huawei.insa2.comm.cmpp.message;

import java.util.Date;

/**
 * CMPP_SUBMIT. The constructor takes every protocol field; the stand-in gateway reads those kept
 * here.
 */
public class CMPPSubmitMessage extends CMPPMessage {
	private static final long serialVersionUID = 1L;

	private final int registeredDelivery;
	private final int msgFmt;
	private final String srcTerminalId;
	private final String[] destTerminalId;
	private final byte[] msgContent;

	public CMPPSubmitMessage(int pk_Total, int pk_Number, int registered_Delivery, int msg_Level, String service_Id,
			int fee_UserType, String fee_Terminal_Id, int tp_Pid, int tp_Udhi, int msg_Fmt, String msg_Src,
			String fee_Type, String fee_Code, Date valid_Time, Date at_Time, String src_Terminal_Id,
			String[] dest_Terminal_Id, byte[] msg_Content, String reserve) {
		super(0x00000004);
		this.registeredDelivery = registered_Delivery;
		this.msgFmt = msg_Fmt;
		this.srcTerminalId = src_Terminal_Id;
		this.destTerminalId = dest_Terminal_Id;
		this.msgContent = msg_Content;
	}

	/**
	 * 1 asks for a status report.
	 */
	public int getRegisteredDelivery() {
		return registeredDelivery;
	}

	/**
	 * 8 is UTF-16BE.
	 */
	public int getMsgFmt() {
		return msgFmt;
	}

	public String getSrcTerminalId() {
		return srcTerminalId;
	}

	public String[] getDestTerminalId() {
		return destTerminalId;
	}

	public byte[] getMsgContent() {
		return msgContent;
	}
}
