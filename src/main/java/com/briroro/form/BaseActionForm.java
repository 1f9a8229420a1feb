/*
 * Common superclass for the Struts form beans; it adds only a fixed serialVersionUID to
 * ActionForm.
 */
package com.briroro.form;

import org.apache.struts.action.ActionForm;

/**
 * 表单基类
 */
public class BaseActionForm extends ActionForm {
	private static final long serialVersionUID = 1L;
}
