/*
 * Plain result bean for an Ajax call, holding a success flag, a failure flag, a message and a
 * payload of any type; it is built by the caller and written out as JSON.
 */
package com.briroro.commons.ajax;

/**
 * Ajax请求的返回结果, 以json形式输出
 */
public class AjaxResult {
	// 操作成功
	private boolean success;
	// 操作失败
	private boolean failure;
	// 提示信息
	private String info;
	// 返回数据
	private Object data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * failure is a separate field from success, so a new result reports neither until one of them
	 * is set, and both can be true at once.
	 */
	public boolean isFailure() {
		return failure;
	}

	public void setFailure(boolean failure) {
		this.failure = failure;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
