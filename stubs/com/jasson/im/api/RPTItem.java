// Stand-in for the MAS machine API's status report item (com.jasson.im.api.RPTItem).
package com.jasson.im.api;

/**
 * One status report row read by APIClient.receiveRPT. Text fields come in the API's encoding
 * (GBK bytes held as ISO-8859-1 chars); the time reads "yyyy-MM-dd HH:mm:ss".
 */
public class RPTItem {
	private String mobile;
	private long smID;
	private int code;
	private String desc;
	private String rptTime;

	public RPTItem(String mobile, long smID, int code, String desc, String rptTime) {
		this.mobile = mobile;
		this.smID = smID;
		this.code = code;
		this.desc = desc;
		this.rptTime = rptTime;
	}

	public String getMobile() {
		return mobile;
	}

	public long getSmID() {
		return smID;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getRptTime() {
		return rptTime;
	}
}
