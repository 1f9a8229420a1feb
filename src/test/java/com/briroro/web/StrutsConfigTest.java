/*
 * Loads struts-config.xml and checks every mapping against the Spring context and every forward
 * against a file in the web root.
 */
package com.briroro.web;

import java.io.File;

import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.util.MessageResources;

public class StrutsConfigTest extends WebCase {

	public void testEveryMappingHasItsBeanAndEveryForwardItsView() throws Exception {
		ActionConfig[] actions = config().findActionConfigs();
		// The count is tied to the mappings in the config file and must change with them.
		assertEquals(17, actions.length);
		for (ActionConfig a : actions) {
			// Each action bean is named by its mapping path and must have the class given as the
			// mapping type.
			assertEquals(a.getType(), applicationContext.getBean(a.getPath()).getClass().getName());
			assertEquals("method", a.getParameter());
			for (ForwardConfig f : a.findForwardConfigs())
				assertTrue(f.getPath(), new File("src/main/webapp" + f.getPath()).isFile());
		}
		for (ForwardConfig f : config().findForwardConfigs())
			assertTrue(f.getPath(), new File("src/main/webapp" + f.getPath()).isFile());
		assertEquals("/login.jsp", config().findActionConfig("/login").getInput());
		// The page size comes from the ApplicationResources bundle.
		assertEquals("20", MessageResources.getMessageResources("ApplicationResources").getMessage("pageSize"));
	}
}
