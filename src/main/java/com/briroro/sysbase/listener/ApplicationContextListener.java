/*
 * Listens for web application start and stop, and does nothing in either callback.
 */
package com.briroro.sysbase.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ApplicationContextListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent enevt) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent enevt) {

	}
}
