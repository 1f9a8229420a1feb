/*
 * Shared string constants: button parameter values, the display table id that BaseAction uses to
 * encode its paging parameter, session key names, and Spring context location patterns.
 */
package com.briroro.action;

/** 常量类
 */
public class Constants {

	/* 页面按钮参数 */
	public static final String PARAMETER_SAVE = "save";

	public static final String PARAMETER_UPDATE = "update";

	/* submit */
	public static final String PARAMETER_SUBMIT = "submit";
	
	public static final String DISPALY_TABLE_ID = "element";
	
	public static final String CHECKOUTCODE = "CHECKOUTCODE";
	
	public static final String SESSION_NAME = "com.jetda.sessionid";
	
	public static final String LONINEDSESSION = "LONINUSER";


	/* spring context */
	public static final String DEFAULT_CONTEXT = "classpath*:applicationContext*.xml";

	public static final String DEFAULT_TEST_CONTEXT = "classpath*:test/*.xml";

}
