/*
 * Holds raw SQL text, here one update that sets a linkman group's parent id.
 */
package com.briroro.sysbase.components;

public class SQL {
	public final static String MOVE_GROUP_SQL = "update u_linkman_group set pid = ? where id = ?";
}
