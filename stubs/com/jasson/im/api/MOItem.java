// Stand-in for the MAS machine API's incoming message item (com.jasson.im.api.MOItem).
package com.jasson.im.api;

/**
 * One incoming message row read by APIClient.receiveSM. smID is the extension number the phone
 * replied to; content comes in the API's encoding (GBK bytes held as ISO-8859-1 chars).
 */
public class MOItem {
	private String mobile;
	private long smID;
	private String content;
	private String moTime;

	public MOItem(String mobile, long smID, String content, String moTime) {
		this.mobile = mobile;
		this.smID = smID;
		this.content = content;
		this.moTime = moTime;
	}

	public String getMobile() {
		return mobile;
	}

	public long getSmID() {
		return smID;
	}

	public String getContent() {
		return content;
	}

	public String getMoTime() {
		return moTime;
	}
}
