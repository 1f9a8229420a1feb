-- 种子数据: 程序启动时在建表之后执行, 已存在的行不变(超级管理员为空的时间除外)
INSERT IGNORE INTO sys_department (id, code, name, pid, remark) VALUES (1, 'ROOT', '总部', NULL, '根部门');

INSERT IGNORE INTO sys_parameterdata (id, code, name, value, remark) VALUES
 (1, 'SUPERADMIN', '超级管理员', 'admin', '超级管理员的用户名'),
 (2, 'DEFAULTROLE', '默认角色', 'USER', '新用户的角色编码'),
 (3, 'DEFAULT_SINK_VIEW', '默认皮肤', 'default', NULL),
 (4, 'IS_USE_USERMENU', '是否使用个人菜单', '1', '0:使用'),
 (5, 'IS_MORE_ACCOUNT_LOG', '是否允许一个账号多处登录', '1', '0:允许'),
 (6, 'SYSTEMNAME', '系统名称', '后台管理系统', NULL),
 (7, 'GEXINGHUASETCODE', '个性化设置权限编码', 'GXHSZ', NULL),
 (8, 'SYSTEMLOGIMGADDRESS', '系统图标地址', '/images/logo.jpg', NULL),
 (9, 'DEFAULT_UPLOAD_DIR', '上传目录', '/upload/', NULL);

-- 权限: 1 根, 类型1 模块, 类型2 菜单, 类型3 操作
INSERT IGNORE INTO sys_power (id, pid, code, name, url, refUrl, type, isWrite, serialNumber, remark) VALUES
 (1, 0, 'ROOT', '系统', '/manageIndex.do?method=horizontalMenu', NULL, '0', '0', 0, '根权限'),
 (2, 1, 'XTGL', '系统管理', '/manageIndex.do?method=userMenu&pid=2', '/manageIndex.do?method=userMenu&pid=2', '1', '0', 1, NULL),
 (3, 1, 'RWZX', '任务中心', '/manageIndex.do?method=userMenu&pid=3', '/manageIndex.do?method=userMenu&pid=3', '1', '0', 2, NULL),
 (4, 1, 'DXPT', '短信平台', '/manageIndex.do?method=userMenu&pid=4', '/manageIndex.do?method=userMenu&pid=4', '1', '0', 3, NULL),
 (5, 1, 'CDS', '菜单树', '/manageIndex.do?method=userMenu', NULL, '3', '0', 4, NULL),
 (10, 2, 'YHGL', '用户管理', '/user.do?method=listPage', NULL, '2', '0', 1, NULL),
 (11, 2, 'JSGL', '角色管理', '/role.do?method=listPage', NULL, '2', '0', 2, NULL),
 (12, 2, 'QXGL', '权限管理', '/power.do?method=loadTree', NULL, '2', '0', 3, NULL),
 (13, 2, 'BMGL', '部门管理', '/department.do?method=loadTree', NULL, '2', '0', 4, NULL),
 (14, 2, 'ZDLX', '字典类型', '/dictType.do?method=listPage', NULL, '2', '0', 5, NULL),
 (15, 2, 'ZDZ', '字典值', '/dictValue.do?method=listPage', NULL, '2', '0', 6, NULL),
 (16, 2, 'XTCS', '系统参数', '/parameterData.do?method=listPage', NULL, '2', '0', 7, NULL),
 (17, 2, 'CZRZ', '操作日志', '/log.do?method=listPage', NULL, '2', '0', 8, NULL),
 (18, 2, 'DLRZ', '登录日志', '/loginLog.do?method=listPage', NULL, '2', '0', 9, NULL),
 (19, 2, 'DLTJ', '登录统计', '/loginLog.do?method=status', NULL, '2', '0', 10, NULL),
 (20, 2, 'GXHSZ', '个性化设置', '/userMenu.do?method=list', NULL, '2', '1', 11, NULL),
 (21, 2, 'XTCD', '系统菜单', '/systemUserMenu.do?method=listPage', NULL, '2', '0', 12, NULL),
 (22, 2, 'TXL', '通讯录', '/userLinkMan.do?method=listPage', NULL, '2', '0', 13, NULL),
 (30, 3, 'RWLB', '任务列表', '/task.do?method=listPage', NULL, '2', '0', 1, NULL),
 (40, 4, 'DXLB', '待发短信', '/smsMtWait.do?method=list', NULL, '2', '0', 1, NULL);

INSERT IGNORE INTO sys_role (id, code, name, remark, power) VALUES
 (1, 'USER', '普通用户', '新用户的默认角色', ',1,2,5,20,22,');

-- 字典: 学历(用户编辑页的下拉列表)
INSERT IGNORE INTO sys_dicttype (id, code, name, remark) VALUES (1, 'XL', '学历', NULL);
INSERT IGNORE INTO sys_dictvalue (id, name, value, tid) VALUES (1, '本科', '1', 1), (2, '硕士', '2', 1), (3, '博士', '3', 1);

-- 超级管理员 admin/admin, 密码为MD5; 创建和修改时间同程序保存的用户, 旧库中为空的补上
INSERT IGNORE INTO sys_user (id, name, password, trueName, dept, role, isStart, style, isUseMenu, loginCount, createDate, updateDate) VALUES
 (1, 'admin', '21232f297a57a5a743894a0e4a801fc3', '超级管理员', 1, ',1,', '0', 'default', '1', 0, NOW(), NOW());
UPDATE sys_user SET createDate = IFNULL(createDate, NOW()), updateDate = IFNULL(updateDate, NOW()) WHERE id = 1;

-- 短信接口: 信息机与短信网关指向本机(MAS替身库mas, CMPP替身网关7890端口)
INSERT IGNORE INTO sms_jason_mas_config (id, host, name, pwd, apiid, db_name, cycle, state) VALUES
 (1, '127.0.0.1', 'test', 'test', 'test', 'mas', 2, 1);
INSERT IGNORE INTO sms_smproxy_config (id, host, port, source_addr, shared_secret, src_terminal_id, heartbeat_interval, debug, state) VALUES
 (1, '127.0.0.1', '7890', '901234', 'secret', '106500000000', 10, 1, 1);
