package com.briroro.junit;

import org.springframework.test.AbstractTransactionalDataSourceSpringContextTests;

public abstract class DaoTestCase extends
		AbstractTransactionalDataSourceSpringContextTests {
	/**
	 * Test data changes are rolled back after each test by the transactional base class.
	 */
	@Override
	protected String[] getConfigLocations() {
		setAutowireMode(AUTOWIRE_BY_NAME);
		// classpath*: gathers matching files from every classpath root, not only the first.
		return new String[] { "classpath*:applicationContext*.xml","classpath*:test/*.xml" };
	}
}
