/*
 * JPA entity for sys_user: a login account with its password text, role-ID string, enable flag,
 * profile fields and login statistics. The department is a many-to-one link fetched eagerly
 * through the dept column, so loading a user also brings its SysDepartment. Three string fields
 * are @Transient: they live only on the object for display and are never read from or written to
 * the table. Every accessor just gets or sets its field.
 */
package com.briroro.sysbase.pojos;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 系统用户;role是所属角色的ID串,首尾带",",如",1,2,";isStart为"0"表示账号可用。
 * loginDate、createTime、updateTime只供显示,不入库。
 */
@Entity
@Table(name = "sys_user")
public class SysUser implements Serializable {

	/**
	 * 系统用户
	 */

	private static final long serialVersionUID = 1L;
	// 主键ID
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id", unique = true, nullable = false, precision = 10)
	private Long id;
	// 登录名
	@Basic
	@Column(name = "name", length = 50)
	private String name;
	// 密码(MD5)
	@Basic
	@Column(name = "password", length = 50)
	private String password;
	// 真实姓名
	@Basic
	@Column(name = "trueName", length = 50)
	private String trueName;
	// 所属部门
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "dept", referencedColumnName = "id")
	private SysDepartment dept;
	// 角色串
	@Basic
	@Column(name = "role", length = 1000)
	private String role;
	// 账号状态
	@Basic
	@Column(name = "isStart", length = 2)
	private String isStart;
	// 电子邮件
	@Basic
	@Column(name = "email", length = 100)
	private String email;
	// 手机
	@Basic
	@Column(name = "mobile", length = 50)
	private String mobile;
	// 昵称
	@Basic
	@Column(name = "nich", length = 50)
	private String nich;
	// 生日
	@Basic
	@Column(name = "birthday", length = 50)
	private Date birthday;
	// 年龄
	@Basic
	@Column(name = "age")
	private Integer age;
	// 性别
	@Basic
	@Column(name = "sex", length = 10)
	private String sex;
	// 学历
	@Basic
	@Column(name = "degree", length = 50)
	private String degree;
	// QQ
	@Basic
	@Column(name = "qq", length = 50)
	private String qq;
	// Skype
	@Basic
	@Column(name = "skype", length = 50)
	private String skype;
	// 身高
	@Basic
	@Column(name = "stature", length = 20)
	private String stature;
	// 体重
	@Basic
	@Column(name = "tizhong", length = 20)
	private String tizhong;
	// 地址
	@Basic
	@Column(name = "address", length = 255)
	private String address;
	// 个性签名
	@Basic
	@Column(name = "qianming", length = 255)
	private String qianming;
	// 头像
	@Basic
	@Column(name = "topImg", length = 255)
	private String topImg;
	// 页面风格
	@Basic
	@Column(name = "style", length = 50)
	private String style;
	// 是否使用自定义菜单
	@Basic
	@Column(name = "isUseMenu", length = 2)
	private String isUseMenu;
	// 登录次数
	@Basic
	@Column(name = "loginCount")
	private Long loginCount;
	// 最后登录时间
	@Basic
	@Column(name = "lastLoginDate", length = 50)
	private Date lastLoginDate;
	// 最后登录IP
	@Basic
	@Column(name = "lastLoginIp", length = 50)
	private String lastLoginIp;
	// 创建时间
	@Basic
	@Column(name = "createDate", length = 50)
	private Date createDate;
	// 更新时间
	@Basic
	@Column(name = "updateDate", length = 50)
	private Date updateDate;
	// 最后登录时间(显示用)
	@Transient
	private String loginDate;
	// 创建时间(显示用)
	@Transient
	private String createTime;
	// 更新时间(显示用)
	@Transient
	private String updateTime;

	// 构造方法

	public SysUser() {

	}

	/**
	 * Generated by the provider on save; null until then.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Holds the stored hash text, not the plain password; this class does no hashing, so whatever
	 * is passed in is written to the column as given.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * Eager fetch means the department comes back in the same load as the user; the dept join
	 * column stores only the department id.
	 */
	public SysDepartment getDept() {
		return dept;
	}

	public void setDept(SysDepartment dept) {
		this.dept = dept;
	}

	/**
	 * Same comma-wrapped form as SysRole.power, so ",2," matches role 2 in ",1,2," but not in
	 * ",12,"; up to 1000 characters.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * A string code, not a boolean. The class comment treats "0" as usable, and this setter
	 * accepts any text, with the column sized for 2 characters.
	 */
	public String getIsStart() {
		return isStart;
	}

	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNich() {
		return nich;
	}

	public void setNich(String nich) {
		this.nich = nich;
	}

	/**
	 * Birthday and age are kept in separate columns; nothing here derives one from the other, so
	 * they can disagree unless callers keep them in step.
	 */
	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSkype() {
		return skype;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public String getStature() {
		return stature;
	}

	public void setStature(String stature) {
		this.stature = stature;
	}

	public String getTizhong() {
		return tizhong;
	}

	public void setTizhong(String tizhong) {
		this.tizhong = tizhong;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQianming() {
		return qianming;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public String getTopImg() {
		return topImg;
	}

	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getIsUseMenu() {
		return isUseMenu;
	}

	public void setIsUseMenu(String isUseMenu) {
		this.isUseMenu = isUseMenu;
	}

	/**
	 * Boxed and null on a new object, so unboxing it for an increment throws NullPointerException
	 * unless a value is set first.
	 */
	public Long getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(Long loginCount) {
		this.loginCount = loginCount;
	}

	/**
	 * The persisted timestamp; getLoginDate is a separate unsaved string and is not derived from
	 * this field.
	 */
	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Not mapped to any column. A value set here is lost once the user is reloaded, and changing
	 * it never changes lastLoginDate.
	 */
	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	/**
	 * Display copy of createDate; it is also transient and holds only what some caller sets.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Display copy of updateDate; it is transient, so it starts null on every loaded user.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
