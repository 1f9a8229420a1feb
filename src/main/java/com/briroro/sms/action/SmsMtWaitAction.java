package com.briroro.sms.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.sms.service.ISmsService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SmsMtWaitAction extends StrutsBaseAction {
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Set through setSmsService; list does not use it yet.
	 */
	private ISmsService smsService;

	/**
	 * Only logs the submitted form at debug level. Returning null means Struts performs no
	 * forward, so nothing further is rendered.
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug(form);
		return null;
	}

	public ISmsService getSmsService() {
		return smsService;
	}

	public void setSmsService(ISmsService smsService) {
		this.smsService = smsService;
	}

}
