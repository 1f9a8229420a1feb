/*
 * Hibernate data-access class for SysUserMenuContent entities, relying on the generic operations
 * it inherits from GenericDaoHibernate.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.SysUserMenuContent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class UserMenuContentService extends	GenericDaoHibernate<SysUserMenuContent, java.lang.Long> {
	
	private Log log = LogFactory.getLog(UserMenuContentService.class);
	
}
