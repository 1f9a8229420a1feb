/*
 * Struts action that shows SMS messages waiting to be sent: list asks the injected ISmsService for
 * the waiting list, hands it to saveAttributeToRequest under "data" and forwards to the mapping
 * named by LIST.
 */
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
	 * Injected through the setter below, and it must be set before list runs.
	 */
	private ISmsService smsService;

	/**
	 * 等待发送的短信列表
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug(form);
		// The view finds the waiting messages under the request key "data".
		saveAttributeToRequest(request, "data", smsService.getWaittingSendList());
		return mapping.findForward(LIST);
	}

	public ISmsService getSmsService() {
		return smsService;
	}

	public void setSmsService(ISmsService smsService) {
		this.smsService = smsService;
	}

}
