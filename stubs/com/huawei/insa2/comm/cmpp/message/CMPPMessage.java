// Stand-in for the Huawei CMPP client's message base class (com.huawei.insa2.comm.cmpp.message.CMPPMessage).
package com.huawei.insa2.comm.cmpp.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A CMPP message; SMProxy and StubGateway pass them as serialized objects. The command ids are
 * the protocol's; the sequence id pairs a reply with its request.
 */
public abstract class CMPPMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int commandId;
	private int sequenceId;

	protected CMPPMessage(int commandId) {
		this.commandId = commandId;
	}

	public int getCommandId() {
		return commandId;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * The message header: command id, then sequence id, big-endian.
	 */
	public byte[] getBytes() {
		return ByteBuffer.allocate(8).putInt(commandId).putInt(sequenceId).array();
	}
}
