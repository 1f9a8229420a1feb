/*
 * Looks up system parameters by exact code and pages them newest first with substring filters on
 * name and code.
 */
package com.briroro.sysbase.service;

import com.briroro.dao.hibernate.GenericDaoHibernate;
import com.briroro.dao.support.PageList;
import com.briroro.sysbase.pojos.SysParameterData;

import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class SysParameterDataService extends GenericDaoHibernate<SysParameterData, Long>{
	
	public SysParameterData getDataByCode(String code){
		Criteria criteria = this.createCriteria(SysParameterData.class);
		// The code is upper-cased before comparison, so only rows stored in upper case can match;
		// a null code throws NullPointerException.
		criteria.add(Restrictions.eq("code", code.toUpperCase()));
		// uniqueResult returns null when nothing matches and throws if more than one row shares
		// the code.
		Object obj = criteria.uniqueResult();
		if(obj!=null){
			return (SysParameterData)obj;
		}
		return null;
	}

	public PageList getPageList(Map<String, String> filterMap, int pageSize,int pageNum) {

		Criteria c = this
				.createCriteria(SysParameterData.class);

		if (StringUtils.hasText(filterMap.get("name"))) {
			c.add(Restrictions.like("name", "%" + filterMap.get("name") + "%"));
		}
		if (StringUtils.hasText(filterMap.get("code"))) {
			c.add(Restrictions.like("code", "%" + filterMap.get("code") + "%"));
		}

		// 降序排列(创建时间)
		c.addOrder(Order.desc("createDate"));

		return this.getPageList(c, pageNum, pageSize);
	}
}
