/*
 * Holds one page of query results plus the numbers needed to navigate: the zero-based start
 * offset, the page size and the total row count. BaseDaoSupport computes start with getStartOfPage
 * and passes it in here. The current page and total page counts are derived from these fields when
 * asked for.
 */
package com.briroro.dao.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页对象, 包含当前页数据及分页信息
 */
public class PageList implements Serializable {
	private static final long serialVersionUID = 1L;

	// 当前页第一条数据在全部数据中的位置,从0开始
	private int start;
	// 每页条数
	private int pageSize = 20;
	// 总记录数
	private long totalCount;
	// 当前页数据
	private List result;

	/**
	 * 空页
	 */
	public PageList() {
		// An empty first page: start 0, no rows, pageSize 20.
		this(0, 0, 20, new ArrayList());
	}

	public PageList(int start, long totalCount, int pageSize, List result) {
		this.start = start;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.result = result;
	}

	/**
	 * 页码(从1开始)对应的第一条数据位置
	 */
	public static int getStartOfPage(int pageNo, int pageSize) {
		// Page numbers start at 1. For example, pageNo 3 with pageSize 20 gives 40. A pageNo of 0
		// or less is treated as page 1 and gives 0.
		return (pageNo < 1 ? 0 : pageNo - 1) * pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStart() {
		return start;
	}

	/**
	 * 当前页码,从1开始
	 */
	public int getCurrentPageNo() {
		// For example, start 40 with pageSize 20 gives page 3. A pageSize of 0 would throw
		// ArithmeticException here.
		return start / pageSize + 1;
	}

	/**
	 * 总页数
	 */
	public long getTotalPageCount() {
		// Rounds up: 41 rows at 20 per page gives (41+19)/20 = 3 pages, and 0 rows gives 0 pages.
		return (totalCount + pageSize - 1) / pageSize;
	}

	public List getResult() {
		return result;
	}

	public void setResult(List result) {
		this.result = result;
	}
}
