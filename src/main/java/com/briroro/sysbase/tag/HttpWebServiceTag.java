/*
 * Declares a JSP tag whose behaviour comes entirely from TagSupport.
 */
package com.briroro.sysbase.tag;

import javax.servlet.jsp.tagext.TagSupport;

public class HttpWebServiceTag extends TagSupport {
}
