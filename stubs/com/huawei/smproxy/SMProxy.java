// Stand-in for the Huawei CMPP client (com.huawei.smproxy.SMProxy); its gateway is StubGateway.
package com.huawei.smproxy;

import com.huawei.insa2.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPMessage;
import com.huawei.insa2.util.Args;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connects to host:port from the Args and logs in with source-addr; a refused login or a failed
 * connection throws IllegalStateException. Messages travel as serialized objects; send waits for
 * the reply with the same sequence id, and a reader thread hands each deliver to onDeliver.
 */
public class SMProxy {
	private Socket socket;
	private ObjectOutputStream out;
	private ObjectInputStream in;
	private final BlockingQueue<CMPPMessage> replies = new LinkedBlockingQueue<CMPPMessage>();
	private int sequenceId;
	private volatile String connState = "connected";

	public SMProxy(Args args) {
		try {
			socket = new Socket(args.get("host", "127.0.0.1"), args.get("port", 7890));
			out = new ObjectOutputStream(socket.getOutputStream());
			out.writeUTF(args.get("source-addr", ""));
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
			int status = in.readInt();
			if (status != 0)
				throw new IOException("login refused, status " + status);
		} catch (IOException e) {
			close();
			throw new IllegalStateException("CMPP login failed: " + e.getMessage(), e);
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read();
			}
		}, "SMProxy reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void read() {
		try {
			while (true) {
				CMPPMessage msg = (CMPPMessage) in.readObject();
				if (msg instanceof CMPPDeliverMessage) {
					try {
						onDeliver((CMPPDeliverMessage) msg);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				} else {
					replies.add(msg);
				}
			}
		} catch (Exception e) {
			connState = "closed: " + e.getMessage();
		}
	}

	/**
	 * Sends the message and returns the gateway's reply to it.
	 */
	public synchronized CMPPMessage send(CMPPMessage msg) throws IOException {
		msg.setSequenceId(++sequenceId);
		out.writeObject(msg);
		out.reset();
		out.flush();
		try {
			CMPPMessage reply;
			do {
				reply = replies.poll(30, TimeUnit.SECONDS);
				if (reply == null)
					throw new IOException("no reply from the gateway");
			} while (reply.getSequenceId() != msg.getSequenceId());
			return reply;
		} catch (InterruptedException e) {
			throw new InterruptedIOException(e.getMessage());
		}
	}

	/**
	 * Called from the reader thread for each incoming message or status report; the returned
	 * message is not sent back.
	 */
	public CMPPMessage onDeliver(CMPPDeliverMessage msg) {
		return null;
	}

	/**
	 * "connected", or "closed: " and the reason once the connection has ended.
	 */
	public String getConnState() {
		return connState;
	}

	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		connState = "closed";
	}
}
