/*
 * Inherits all data access for SysTemp, adding no queries of its own.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.sysbase.pojos.SysTemp;

public class SysTempService extends GenericDaoHibernate<SysTemp, Long>{

}
