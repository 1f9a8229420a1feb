/*
 * Holds the shared string keys, defaults and codes the system reads: session attribute names, keys
 * of parameter rows, and menu type codes.
 */
package com.briroro.sysbase;

public class Constants {

	// sys_parameterdata
	public static final String ONLINE_DATA_KEY = "ONLINE_DATA_KEY";

	/**
	 * Session attribute under which the logged-in SysUser is stored; UserSessionUtils writes it
	 * and AuthControlFilter reads it to tell whether a request is logged in.
	 */
	public final static String LONINEDSESSION = "userSession";

	/**
	 * Code of the parameter row whose value is the superadmin's user name; AuthControlFilter lets
	 * that user past every permission check.
	 */
	public final static String SUPERADMIN_CODE = "SUPERADMIN";

	public final static String DEFAULTROLE_CODE = "DEFAULTROLE";

	public final static String LOGINPAGE_ADDRESS = "/login.jsp";

	/**
	 * 系统名称的KEY
	 */
	public static final String SYSTEM_NAME_CODE = "SYSTEMNAME";

	/**
	 * 默认的上传文件夹
	 */
	public static final String DEFAULTUPLOADDIRNAME = "DEFAULT_UPLOAD_DIR";

	/**
	 * 默认的头前图片
	 */
	public static final String DEFAULT_TOP_IMG = "/images/default.jpg";

	/**
	 * 默认的页面风格
	 */
	public static final String DEFAULT_SINK_VIEW = "DEFAULT_SINK_VIEW";

	/**
	 * 系统登陆图片地址的键
	 */
	public static final String SYSTEMLOGIMGADDRESS = "SYSTEMLOGIMGADDRESS";

	/**
	 * 是否开启多账号登录
	 */
	public static final String IS_MORE_ACCOUNT_LOG = "IS_MORE_ACCOUNT_LOG";

	/**
	 * 用户登陆的密钥
	 */
	public static final String GE_XING_HUA_SETCODE = "GEXINGHUASETCODE";

	/**
	 * 是否开启用户权限
	 */
	public static final String IS_USE_USERMENU = "IS_USE_USERMENU";
	
	/** 网站功能模块 */
	/** 文章菜单 */
	public static final String MENU_HEAD_TYPE = "1";
	/** 功能模板 */
	public static final String MENU_MODEL_TYPE = "2";
}
