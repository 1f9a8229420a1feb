// Stand-in CMPP gateway for the SMProxy stand-in: java -cp target/classes com.huawei.smproxy.StubGateway PORT
package com.huawei.smproxy;

import com.huawei.insa2.comm.cmpp.message.CMPPCancelMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPCancelRepMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitRepMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Listens on 127.0.0.1:PORT. A login with a non-empty source-addr is accepted (status 0, else 2).
 * A submit gets result 0 and a new message id; if it asks for a report (registered_Delivery 1),
 * REPORT_DELAY seconds later each destination gets a DELIVRD status report, unless a cancel of
 * that id came first (cancel successId 0, else 1). Each line typed on standard input,
 * "srcNumber destNumber text", goes to every logged-in client as an incoming message (msg_Fmt 8,
 * UTF-16BE); destNumber is the access number plus the extension replied to.
 */
public class StubGateway {
	private static final int REPORT_DELAY = 5;
	private static final AtomicLong msgIds = new AtomicLong();
	private static final Map<Long, CMPPSubmitMessage> pending = new ConcurrentHashMap<Long, CMPPSubmitMessage>();
	private static final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private static final ScheduledExecutorService reports = Executors.newSingleThreadScheduledExecutor();

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		Thread input = new Thread(new Runnable() {
			public void run() {
				readInput();
			}
		}, "stdin");
		input.setDaemon(true);
		input.start();
		System.out.println("gateway on port " + args[0]);
		while (true)
			new Thread(new Client(server.accept())).start();
	}

	private static void readInput() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				String[] part = line.trim().split("\\s+", 3);
				if (part.length < 3) {
					System.out.println("line format: srcNumber destNumber text");
					continue;
				}
				long id = msgIds.incrementAndGet();
				for (Client client : clients) {
					try {
						client.write(new CMPPDeliverMessage(toBytes(id), part[1], part[0], 0, 8,
								part[2].getBytes("UTF-16BE"), null));
					} catch (IOException e) {
						System.out.println("mo " + id + " not sent: " + e);
					}
				}
				System.out.println("mo " + id + " from " + part[0] + " to " + part[1] + " sent to " + clients.size()
						+ " client(s)");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] toBytes(long id) {
		return ByteBuffer.allocate(8).putLong(id).array();
	}

	private static class Client implements Runnable {
		private final Socket socket;
		private ObjectOutputStream out;

		Client(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				String sourceAddr = in.readUTF();
				// Any non-empty source-addr logs in, with no password or authenticator check,
				// unlike a CMPP gateway, which verifies the login before it accepts it.
				int status = sourceAddr.length() > 0 ? 0 : 2;
				out.writeInt(status);
				out.flush();
				System.out.println("login " + sourceAddr + ": status " + status);
				if (status != 0)
					return;
				clients.add(this);
				while (true) {
					CMPPMessage msg = (CMPPMessage) in.readObject();
					CMPPMessage reply;
					// Only submits and cancels are answered; any other command, such as an active
					// test that a CMPP gateway replies to, is dropped without a reply, so
					// SMProxy.send on it waits its 30 seconds and then throws.
					if (msg instanceof CMPPSubmitMessage)
						reply = submit((CMPPSubmitMessage) msg);
					else if (msg instanceof CMPPCancelMessage)
						reply = cancel((CMPPCancelMessage) msg);
					else
						continue;
					reply.setSequenceId(msg.getSequenceId());
					write(reply);
				}
			} catch (Exception e) {
				System.out.println("connection ended: " + e);
			} finally {
				clients.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private CMPPMessage submit(CMPPSubmitMessage msg) throws IOException {
			final long id = msgIds.incrementAndGet();
			String text = msg.getMsgFmt() == 8 ? new String(msg.getMsgContent(), "UTF-16BE")
					: new String(msg.getMsgContent(), "GBK");
			System.out.println("submit " + id + " from " + msg.getSrcTerminalId() + " to "
					+ Arrays.toString(msg.getDestTerminalId()) + ": " + text);
			if (msg.getRegisteredDelivery() == 1) {
				pending.put(id, msg);
				reports.schedule(new Runnable() {
					public void run() {
						report(id);
					}
				}, REPORT_DELAY, TimeUnit.SECONDS);
			}
			return new CMPPSubmitRepMessage(toBytes(id), 0);
		}

		private void report(long id) {
			CMPPSubmitMessage msg = pending.remove(id);
			if (msg == null)
				return;
			try {
				// Each destination is reported DELIVRD after the fixed delay whatever became of
				// the message, where a CMPP gateway reports the real outcome of each delivery.
				for (String mobile : msg.getDestTerminalId())
					write(new CMPPDeliverMessage(toBytes(id), msg.getSrcTerminalId(), mobile, 1, 0, new byte[0],
							"DELIVRD".getBytes("US-ASCII")));
				System.out.println("report " + id + " DELIVRD");
			} catch (IOException e) {
				System.out.println("report " + id + " not sent: " + e);
			}
		}

		private CMPPMessage cancel(CMPPCancelMessage msg) {
			long id = ByteBuffer.wrap(msg.getMsgId()).getLong();
			int successId = pending.remove(id) != null ? 0 : 1;
			System.out.println("cancel " + id + ": successId " + successId);
			return new CMPPCancelRepMessage(successId);
		}

		private synchronized void write(CMPPMessage msg) throws IOException {
			out.writeObject(msg);
			out.reset();
			out.flush();
		}
	}
}
