/*
 * Plain row bean for login statistics, with a name, a department and two int counters. Both
 * counters default to 0 until they are set.
 */
package com.briroro.sysbase.components;

/**
 * 登录统计的一行: 名称、部门、登录次数
 */
public class PublicBean {
	private String name;
	private String dept;
	private int count;
	private int loginCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		// count and loginCount are independent fields; setting one leaves the other unchanged.
		this.count = count;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}
}
