/*
 * Base class for Spring integration tests without a managed transaction: it loads the same context
 * files as DaoTestCase and autowires test fields by bean name.
 */
package com.briroro.junit;

import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

/**
 * 集成Spring因子的测试类.
 */
public abstract class SpringTestCase extends
		AbstractDependencyInjectionSpringContextTests {
	@Override
	protected String[] getConfigLocations() {
		setAutowireMode(AUTOWIRE_BY_NAME);
		return new String[] { "classpath*:applicationContext*.xml","classpath*:test/*.xml" };
	}
}
