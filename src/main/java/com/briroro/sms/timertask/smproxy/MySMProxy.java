/*
 * Extends the library's SMProxy to submit outgoing CMPP messages and to store incoming deliver
 * messages. onDeliver passes each deliver to ProcessRecvDeliverMsg, which logs it and routes it by
 * its registered-delivery flag. A flag of 0 means an incoming user message, handled by MO; any
 * other value means a status report, handled by RPT. Both handlers find the extension number by
 * cutting the base number src_Terminal_Id off the destination id. That field must therefore hold
 * the same base number that sendMessage puts in front of outgoing source ids. Records are written
 * through the injected ISmsService.
 */
package com.briroro.sms.timertask.smproxy;

import com.briroro.sms.pojos.SmsMoWait;
import com.briroro.sms.pojos.SmsMtWait;
import com.briroro.sms.service.ISmsService;
import com.huawei.insa2.comm.cmpp.message.CMPPCancelMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPCancelRepMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.insa2.comm.cmpp.message.CMPPSubmitRepMessage;
import com.huawei.insa2.util.Args;
import com.huawei.smproxy.SMProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MySMProxy extends SMProxy {
	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * Used without a null check in MO and RPT, so it must be set before any deliver message
	 * arrives.
	 */
	private ISmsService smsService;

	/**
	 * MO and RPT use its length as the offset where the extension starts in a destination id.
	 */
	private String src_Terminal_Id;

	public MySMProxy(Args argsconn, Args argssumbit, ISmsService smsService) {
		super(argsconn);
		this.smsService = smsService;
		// Read at construction so deliveries that arrive before the first send can still be split
		// into base number and extension.
		src_Terminal_Id = argssumbit.get("src_Terminal_Id", "");
	}

	@Override
	public CMPPMessage onDeliver(CMPPDeliverMessage msg) {
		ProcessRecvDeliverMsg(msg);
		// The base class response is produced only after processing, so an exception thrown while
		// storing the message, such as a non-numeric extension, prevents it.
		return super.onDeliver(msg);
	}

	/**
	 * 转码 UTF-16
	 */
	private String toUTF16(byte[] b) {
		try {
			// Two bytes per character, big-endian, matching message format 8.
			return new String(b, "UTF-16BE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-16BE were unsupported, but every Java platform must provide that
		// charset.
		return "";
	}

	/**
	 * 发送短信撤销请求，打印应答和连接状态
	 */
	public void cancelMessage(byte[] msg_id) {
		CMPPCancelMessage cancelMsg = new CMPPCancelMessage(msg_id);
		try {
			// send waits for the gateway response, and the cast assumes it is a cancel response;
			// after an IOException the connection state is still printed.
			CMPPCancelRepMessage cancelRepMsg = (CMPPCancelRepMessage) send(cancelMsg);
			System.out.println("getCommandId" + cancelRepMsg.getCommandId() + "\t" + " getSuccessId"
					+ cancelRepMsg.getSuccessId() + "\t" + "getSequenceId: " + cancelRepMsg.getSequenceId());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String stateDesc = getConnState();
		System.out.println(stateDesc);
	}

	/**
	 * 发短信
	 * 
	 * @param argssumbit
	 *            配置信息
	 * @param dest_Terminal_Id
	 *            目标号码
	 * @param content
	 *            信息内容
	 * @param exNumber
	 *            扩展号
	 */
	public int sendMessage(Args argssumbit, String dest_Terminal_Id, String content, long exNumber) {

		// Each submit field falls back to the default written here when its key is missing from
		// the config.
		int pk_Total = argssumbit.get("pk_Total", 1);
		int pk_Number = argssumbit.get("pk_Number", 1);
		int registered_Delivery = argssumbit.get("registered_Delivery", 1);
		int msg_Level = argssumbit.get("msg_Level", 1);
		String service_Id = argssumbit.get("service_Id", "");
		int fee_UserType = argssumbit.get("fee_UserType", 2);
		String fee_Terminal_Id = argssumbit.get("fee_Terminal_Id", "");
		int tp_Pid = argssumbit.get("tp_Pid", 1);
		int tp_Udhi = argssumbit.get("tp_Udhi", 1);
		int msg_Fmt = argssumbit.get("msg_Fmt", 15);
		String msg_Src = argssumbit.get("msg_Src", "");
		String fee_Type = argssumbit.get("fee_Type", "02");
		String fee_Code = argssumbit.get("fee_Code", "000");
		// Kept in a field because MO and RPT strip this base number from the destination id. It
		// is set from the submit config at construction and again on each send.
		src_Terminal_Id = argssumbit.get("src_Terminal_Id", "");
		String reserve = argssumbit.get("reserve", "");

		// 按声明的格式编码：8 为 UCS2，其余按 GB（15）
		byte[] msg_Content = content.getBytes(Charset.forName(msg_Fmt == 8 ? "UTF-16BE" : "GBK"));
		// Validity is fixed at 48 hours from now: 48*60*60*1000 = 172,800,000 ms, which fits in an
		// int before the addition widens it to long.
		Date valid_Time = new Date(System.currentTimeMillis() + 48 * 60 * 60 * 1000);
		Date at_Time = null;

		// The extension is appended as decimal digits: base 1065 with exNumber 42 gives source
		// 106542, while zero or a negative value sends from the bare base number.
		String srcId = exNumber > 0 ? (src_Terminal_Id + exNumber) : src_Terminal_Id;

		CMPPSubmitMessage submitMsg = new CMPPSubmitMessage(pk_Total, pk_Number, registered_Delivery, msg_Level,
				service_Id, fee_UserType, fee_Terminal_Id, tp_Pid, tp_Udhi, msg_Fmt, msg_Src, fee_Type, fee_Code,
				valid_Time, at_Time, srcId, new String[] { dest_Terminal_Id }, msg_Content, reserve);

		try {
			CMPPSubmitRepMessage submitRepMsg = (CMPPSubmitRepMessage) send(submitMsg);
			log.debug("========== 发送短信 s ========== ");
			log.debug("src_Terminal_Id:" + src_Terminal_Id);
			// A result of 0 is success; the caller treats any other value, including the -1 below,
			// as a failed send.
			if (submitRepMsg.getResult() == 0) {
				log.debug("发送成功");
			} else {
				log.debug("发送失败！");
			}
			log.debug("Result:" + submitRepMsg.getResult());
			log.debug("msgid:" + byte2long(submitRepMsg.getMsgId()));
			log.debug("CommandId=" + submitRepMsg.getCommandId());
			log.debug("SequenceId:" + submitRepMsg.getSequenceId());
			// Only the first 8 bytes of the raw message are shown, and fewer than 8 would throw.
			log.debug("Bytes:" + byte2long(submitRepMsg.getBytes()));
			log.debug("========== 发送短信 e ========== ");
			return submitRepMsg.getResult();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when send threw an IOException, so no gateway result exists.
		return -1;
	}

	/**
	 * 处理接收短信
	 */
	private void ProcessRecvDeliverMsg(CMPPMessage msg) {
		CMPPDeliverMessage deliverMsg = (CMPPDeliverMessage) msg;
		// A value of 0 marks an ordinary incoming message; for a status report the log labels swap
		// source and destination roles.
		if (deliverMsg.getRegisteredDeliver() == 0) {
			String msgContent = "";
			try {
				// Decoded here only for logging; MO decodes the content again before storing it.
				msgContent = deliverMsg.getMsgFmt() == 8 ? toUTF16(deliverMsg.getMsgContent())
						: new String(deliverMsg.getMsgContent(), "GBK");
			} catch (Exception e) {
				e.printStackTrace();
			}
			log.debug("==================== 接收消息 s ==================== ");
			log.debug("msgid=" + byte2long(deliverMsg.getMsgId()));
			log.debug("主叫号码=" + deliverMsg.getSrcterminalId());
			log.debug("目标端口:" + deliverMsg.getDestnationId());
			log.debug("短信内容=" + msgContent);
			log.debug("==================== 接收消息 e ==================== ");
			MO(deliverMsg);
		} else {
			log.debug("========== 收到状态报告消息 s ========== ");
			// The stat bytes are decoded with the platform default charset.
			log.debug("stat=" + new String(deliverMsg.getStat()));
			log.debug("msgid=" + byte2long(deliverMsg.getMsgId()));
			log.debug("主叫端口:" + deliverMsg.getDestnationId());
			log.debug("目标号码=" + deliverMsg.getSrcterminalId());
			log.debug("========== 收到状态报告消息 e ========== ");
			RPT(deliverMsg);
		}
	}

	/**
	 * 处理上行消息
	 */
	private void MO(CMPPDeliverMessage deliverMsg) {
		String msgContent = "";
		try {
			msgContent = deliverMsg.getMsgFmt() == 8 ? toUTF16(deliverMsg.getMsgContent())
					: new String(deliverMsg.getMsgContent(), "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mobile = deliverMsg.getSrcterminalId();
		// Drops a leading country code, so "86" followed by 11 digits keeps only the 11 digits,
		// and numbers without it pass through unchanged.
		if (mobile.startsWith("86")) {
			mobile = mobile.substring(2, mobile.length());
		}
		// The extension is whatever follows the base number. Destination "1065123" with base
		// "1065" gives 123, an empty remainder (the bare base number) gives 0, and a non-digit
		// remainder throws NumberFormatException.
		String exNumberStr = deliverMsg.getDestnationId().substring(src_Terminal_Id.length());
		long exNumber = exNumberStr.length() > 0 ? Long.parseLong(exNumberStr) : 0;

		SmsMoWait smsMoWait = new SmsMoWait();
		smsMoWait.setExNumber(exNumber);
		smsMoWait.setContent(msgContent);
		smsMoWait.setMobile(mobile);
		smsMoWait.setMoTime(new Date());
		// moTime records when the message was received here, not any time carried in the message.
		smsService.save(smsMoWait);
	}

	/**
	 * 处理状态报告
	 */
	private void RPT(CMPPDeliverMessage deliverMsg) {
		String mobile = deliverMsg.getSrcterminalId();
		if (mobile.startsWith("86")) {
			mobile = mobile.substring(2, mobile.length());
		}
		// Same split as in MO: the report's destination id holds the base number plus the
		// extension used when the message was sent.
		String exNumberStr = deliverMsg.getDestnationId().substring(src_Terminal_Id.length());
		long exNumber = exNumberStr.length() > 0 ? Long.parseLong(exNumberStr) : 0;

		// Looked up by extension and mobile, and the report is dropped when nothing matches. Stat
		// DELIVRD is stored as success, any other stat as failure.
		SmsMtWait sms = smsService.getWaittingRPTByExNumber(exNumber, mobile);
		log.debug(sms);
		if (sms != null) {
			// trim removes padding around the stat field before it is compared.
			boolean delivered = "DELIVRD".equals(new String(deliverMsg.getStat()).trim());
			sms.setRptDesc(delivered ? "发送成功" : "发送失败");
			sms.setRptCode(delivered ? SmsMtWait.RptCodeSuccess : SmsMtWait.RptCodeFailure);
			sms.setRptTime(new Date());
			smsService.save(sms);
		}

	}

	public void Terminate() {
		log.debug("SMC下发终断消息");
		close();
	}

	/**
	 * Reads the first 8 bytes as a big-endian value, so {0,0,0,0,0,0,1,2} gives 258. Masking with
	 * 0xFFL stops negative bytes from sign-extending. Arrays shorter than 8 throw
	 * ArrayIndexOutOfBoundsException, and any bytes after the eighth are ignored.
	 */
	public static long byte2long(byte[] b) {
		return (b[7] & 0xFFL) | ((b[6] & 0xFFL) << 8) | ((b[5] & 0xFFL) << 16) | ((b[4] & 0xFFL) << 24)
				| ((b[3] & 0xFFL) << 32) | ((b[2] & 0xFFL) << 40) | ((b[1] & 0xFFL) << 48) | ((b[0] & 0xFFL) << 56);
	}

	public static void main(String[] args) {
	}

}
