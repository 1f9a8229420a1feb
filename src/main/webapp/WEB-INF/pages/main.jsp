<b:sysParameter code="SYSTEMNAME" var="sysName" defaultVlaue="后台管理系统"/>
<html><head><title>${sysName}</title></head><body>
<h2>${sysName}</h2>
<p>欢迎 <b:userSession property="trueName" isView="true"/> | <a href="userInfo.jsp">个人资料</a> | <a href="login.do?method=loginOut">退出</a></p>
<iframe src="manageIndex.do?method=horizontalMenu" width="100%" height="60"></iframe>
<ul>
<b:auth code="YHGL"><li><a href="user.do?method=listPage">用户管理</a></li></b:auth>
<b:auth code="JSGL"><li><a href="role.do?method=listPage">角色管理</a></li></b:auth>
<b:auth code="QXGL"><li><a href="power.do?method=loadTree&node=1">权限管理</a></li></b:auth>
<b:auth code="BMGL"><li><a href="department.do?method=loadTree&node=1">部门管理</a></li></b:auth>
<b:auth code="ZDLX"><li><a href="dictType.do?method=listPage">字典类型</a></li></b:auth>
<b:auth code="ZDZ"><li><a href="dictValue.do?method=listPage">字典值</a></li></b:auth>
<b:auth code="XTCS"><li><a href="parameterData.do?method=listPage">系统参数</a></li></b:auth>
<b:auth code="CZRZ"><li><a href="log.do?method=listPage">操作日志</a></li></b:auth>
<b:auth code="DLRZ"><li><a href="loginLog.do?method=listPage">登录日志</a></li></b:auth>
<b:auth code="DLTJ"><li><a href="loginLog.do?method=status">登录统计</a></li></b:auth>
<b:auth code="GXHSZ"><li><a href="userMenu.do?method=list">个性化设置</a></li></b:auth>
<b:auth code="XTCD"><li><a href="systemUserMenu.do?method=listPage">系统菜单</a></li></b:auth>
<b:auth code="TXL"><li><a href="userLinkMan.do?method=listPage">通讯录</a></li></b:auth>
<li><a href="components.do?method=list&type=4">在线用户</a></li>
<b:auth code="RWLB"><li><a href="task.do?method=listPage">任务列表</a></li></b:auth>
</ul>
</body></html>
