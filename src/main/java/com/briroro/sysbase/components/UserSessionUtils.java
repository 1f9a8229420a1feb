/*
 * Tracks logged-in users in two places: an HTTP session attribute and a static, application-wide
 * map from session id to user. setUserOnSession with a request fills both, and destroyedSession
 * empties both. The HttpSession overload of setUserOnSession touches only the attribute. The map
 * backs the online-user list and the by-name login check.
 */
package com.briroro.sysbase.components;

import com.briroro.sysbase.Constants;
import com.briroro.sysbase.pojos.SysUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserSessionUtils {

	/**
	 * Synchronized map, so single get, put and remove calls are atomic, but iteration needs the
	 * caller to hold the map's own lock, as the two loops below do.
	 */
	private static Map<String, SysUser> map = Collections
			.synchronizedMap(new HashMap<String, SysUser>());

	public static SysUser getUserBySessionId(String sessionID) {
		return map.get(sessionID);
	}

	/**
	 * 在Map根据ID清除用信息
	 * 
	 * @param sessionID
	 * @return
	 */
	public static boolean clearUser(String sessionID) {
		try {
			map.remove(sessionID);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 判断用户是否已经登录
	 * 
	 * @param user
	 * @return
	 */
	public static boolean checkUserIsLogin(SysUser user) {
		// 遍历时须持有map的锁
		synchronized (map) {
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				SysUser userOnMap = map.get(key);
				// Matches by name, not by session, so the same user logged in from any session
				// counts as logged in.
				if (user.getName().equals(userOnMap.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean addUser(String sessionID, SysUser user) {
		try {
			map.put(sessionID, user);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 获得在线user
	 * 
	 * @return
	 */
	public static List<SysUser> getOnlineUser() {
		List<SysUser> userList = new ArrayList<SysUser>();
		synchronized (map) {
			// Copies the users into a new list while holding the lock, so callers can walk it as
			// sessions come and go; one user with two sessions appears twice.
			Iterator ite = map.keySet().iterator();
			while (ite.hasNext()) {
				userList.add(map.get(ite.next().toString()));
			}
		}
		return userList;
	}

	public static SysUser getUser(HttpServletRequest request) {
		return (SysUser) request.getSession().getAttribute(
				Constants.LONINEDSESSION);
	}

	public static SysUser getUser(HttpSession session) {
		return (SysUser) session.getAttribute(
				Constants.LONINEDSESSION);
	}

	public static void setUserOnSession(HttpServletRequest request, SysUser user) {
		request.getSession().setAttribute(Constants.LONINEDSESSION, user);
		// The renewed session takes the user's place in the online map.
		addUser(request.getSession().getId(), user);
	}

	public static void setUserOnSession(HttpSession session, SysUser user) {
		session.setAttribute(Constants.LONINEDSESSION, user);
	}

	public static boolean destroyedSession(HttpServletRequest request) {
		try {
			// The session's entry leaves the online map too.
			clearUser(request.getSession().getId());
			// The id is read and removed before invalidation, because after invalidate
			// getSession() would hand back a new session with a different id.
			request.getSession().invalidate();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
