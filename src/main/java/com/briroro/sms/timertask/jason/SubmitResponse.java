package com.briroro.sms.timertask.jason;

import java.util.Date;

/**
 * <p>@description:信息机提交短信的结果</p>
 */

public class SubmitResponse {
	private int     state;     //返回码，0 为成功
	private String  stateDesc; //返回码说明
	private Date    sendTime;  //定时发送时间

	/**
	 * @param state 返回码
	 * @param stateDesc 返回码说明
	 * @param sendTime 定时发送时间
	 */
	public SubmitResponse(int state, String stateDesc, Date sendTime) {
		this.state = state;
		this.stateDesc = stateDesc;
		this.sendTime = sendTime;
	}

	public int getState() {
		return state;
	}
}
