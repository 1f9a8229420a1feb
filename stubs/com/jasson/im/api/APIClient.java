// Stand-in for the MAS machine API client (com.jasson.im.api.APIClient): the MAS machine is a MariaDB database.
package com.jasson.im.api;

import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the database dbName on host:3306. sendSM writes one api_mt row per mobile;
 * receiveRPT and receiveSM read and delete api_rpt and api_mo rows, which a tester inserts with
 * SQL in place of the phone network:
 * <pre>
 * insert into api_rpt (sm_id, mobile, code, rpt_desc) values (12, '13800000000', 0, 'DELIVRD');
 * insert into api_mo (mobile, ex_number, content) values ('13800000000', 12, 'reply text');
 * </pre>
 * Return codes: 0 done, -1 no connection, -3 insert failed, -6 bad parameters.
 */
public class APIClient {
	private static final String[] TABLES = {
			"create table if not exists api_mt (id bigint auto_increment primary key, api_id varchar(50), "
					+ "mobile varchar(21) not null, content text, sm_id bigint, ex_number bigint, url varchar(255), "
					+ "send_time datetime, created timestamp not null default current_timestamp) default charset=utf8mb4",
			"create table if not exists api_rpt (id bigint auto_increment primary key, sm_id bigint not null, "
					+ "mobile varchar(21) not null, code int not null default 0, rpt_desc varchar(255), "
					+ "rpt_time datetime not null default current_timestamp) default charset=utf8mb4",
			"create table if not exists api_mo (id bigint auto_increment primary key, mobile varchar(21) not null, "
					+ "ex_number bigint not null default 0, content text, "
					+ "mo_time datetime not null default current_timestamp) default charset=utf8mb4" };
	private static final Charset GBK = Charset.forName("GBK");
	private static final Charset ISO = Charset.forName("ISO-8859-1");

	private Connection conn;
	private String apiid;

	/**
	 * Connects as name/pwd and creates the tables that are missing; 0 on success, -1 otherwise.
	 */
	public int init(String host, String name, String pwd, String apiid, String dbName) {
		try {
			Class.forName("org.mariadb.jdbc.Driver");
			conn = DriverManager.getConnection("jdbc:mariadb://" + host + ":3306/" + dbName, name, pwd);
			Statement st = conn.createStatement();
			for (String sql : TABLES)
				st.execute(sql);
			st.close();
			this.apiid = apiid;
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			release();
			return -1;
		}
	}

	public int sendSM(String[] mobiles, String content, String sendTime, long smID, long exNumber) {
		return insert(mobiles, content, smID, exNumber, null, sendTime);
	}

	/**
	 * The same send with a WAP push address.
	 */
	public int sendSM(String[] mobiles, String content, long smID, long exNumber, String url, String sendTime) {
		return insert(mobiles, content, smID, exNumber, url, sendTime);
	}

	private int insert(String[] mobiles, String content, long smID, long exNumber, String url, String sendTime) {
		if (mobiles == null || mobiles.length == 0 || content == null)
			return -6;
		if (conn == null)
			return -1;
		try {
			PreparedStatement ps = conn.prepareStatement("insert into api_mt "
					+ "(api_id, mobile, content, sm_id, ex_number, url, send_time) values (?, ?, ?, ?, ?, ?, ?)");
			for (String mobile : mobiles) {
				ps.setString(1, apiid);
				ps.setString(2, mobile);
				ps.setString(3, content);
				ps.setLong(4, smID);
				ps.setLong(5, exNumber);
				ps.setString(6, url);
				ps.setString(7, sendTime);
				ps.executeUpdate();
			}
			ps.close();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return -3;
		}
	}

	/**
	 * Takes the status reports, oldest first: those of smId only when smId > 0, at most amount
	 * when amount > 0. Null when the database cannot be read.
	 */
	public RPTItem[] receiveRPT(long smId, int amount) {
		List<RPTItem> items = new ArrayList<RPTItem>();
		try {
			ResultSet rs = take("select id, mobile, sm_id, code, rpt_desc, rpt_time from api_rpt", "sm_id",
					smId, amount);
			List<Long> ids = new ArrayList<Long>();
			while (rs.next()) {
				ids.add(rs.getLong("id"));
				items.add(new RPTItem(rs.getString("mobile"), rs.getLong("sm_id"), rs.getInt("code"),
						toApi(rs.getString("rpt_desc")), format(rs.getTimestamp("rpt_time"))));
			}
			remove(rs, "api_rpt", ids);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return items.toArray(new RPTItem[items.size()]);
	}

	/**
	 * Takes the incoming messages, as receiveRPT; smId here is the extension number replied to.
	 */
	public MOItem[] receiveSM(long smId, int amount) {
		List<MOItem> items = new ArrayList<MOItem>();
		try {
			ResultSet rs = take("select id, mobile, ex_number, content, mo_time from api_mo", "ex_number", smId,
					amount);
			List<Long> ids = new ArrayList<Long>();
			while (rs.next()) {
				ids.add(rs.getLong("id"));
				items.add(new MOItem(rs.getString("mobile"), rs.getLong("ex_number"),
						toApi(rs.getString("content")), format(rs.getTimestamp("mo_time"))));
			}
			remove(rs, "api_mo", ids);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return items.toArray(new MOItem[items.size()]);
	}

	public void release() {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		conn = null;
	}

	private ResultSet take(String select, String smIdColumn, long smId, int amount) throws SQLException {
		if (conn == null)
			throw new SQLException("not connected");
		PreparedStatement ps = conn.prepareStatement(select + (smId > 0 ? " where " + smIdColumn + " = ?" : "")
				+ " order by id" + (amount > 0 ? " limit ?" : ""));
		int i = 1;
		if (smId > 0)
			ps.setLong(i++, smId);
		if (amount > 0)
			ps.setInt(i, amount);
		return ps.executeQuery();
	}

	private void remove(ResultSet rs, String table, List<Long> ids) throws SQLException {
		rs.getStatement().close();
		PreparedStatement ps = conn.prepareStatement("delete from " + table + " where id = ?");
		for (Long id : ids) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
		ps.close();
	}

	private static String toApi(String s) {
		return s == null ? null : new String(s.getBytes(GBK), ISO);
	}

	private static String format(Timestamp t) {
		return t == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
	}
}
