/*
 * Handles Ajax edits of the department tree: moving a node to a new parent, editing, adding under
 * a parent, deleting, showing one department and listing a node's children. Each action builds an
 * AjaxResult or node list, writes it as JSON and returns null, so Struts forwards nowhere.
 * Departments point to their parent through pid, and delete uses both services to refuse a
 * department that still has children or users. The two services are set through the setters at the
 * end.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.sysbase.pojos.SysDepartment;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.service.SysDepartmentService;
import com.briroro.sysbase.service.SysUserService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 该类是部门管理类,管理员可以进行节点添加,可以修改部门信息
 * 或者是删除部门信息.
 *
 */
public class DepartmentAction extends StrutsBaseAction{
	private Log log = LogFactory.getLog(DepartmentAction.class);
	private SysDepartmentService sysDepartmentService;
	private SysUserService sysUserService;
	
	/**
	 * 更改部门的pid信息;根据传递过来的id来确定修改节点信息,将它的pid
	 * 修改为新的pid值
	 * */
	@SuppressWarnings("unchecked")
	public ActionForward updateDept(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		// Any exception in the try, whether from a lookup or from the save, turns the result into
		// failure.
		AjaxResult result = new AjaxResult();
		try {
			Long id = getLongParameter(request, "id"); //原始的id值
			Long pid = getLongParameter(request, "pid"); //新的pid值
			SysDepartment dept = sysDepartmentService.findUniqueBy("id", id);
			// Only the parent link changes and the department keeps its other fields, e.g. id 5
			// with pid 2 moves department 5 under department 2.
			dept.setPid(sysDepartmentService.findUniqueBy("id", pid));
			sysDepartmentService.saveOrUpdate(dept);
			result.setSuccess(true);
			result.setInfo("操作成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("操作失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	/**
	 * 部门的删除，应该先判断当前节点下面是否有子节点
	 * 不能删除有子节点的信息,不能删除有用户的节点(员工)
	 * 根据传递过来的ID来删除相应的记录
	 * */
	public ActionForward delete(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		AjaxResult result  = new AjaxResult();
		try {
			Long id = getLongParameter(request, "id");
			// Children are checked before users; the row is deleted only when the department has
			// neither.
			if(sysDepartmentService.findBy("pid.id",id).size() > 0){
				result.setFailure(true);
				result.setInfo("当前部门下有子部门,不能删除!");
			}else{
				//根据传递过来的部门ID来判断该部门下的员工信息
				List<SysUser> userList = sysUserService.findBy("dept.id",id);
				if(userList.size() < 1){
					// Bulk HQL delete with a bound positional parameter; the returned count is
					// only logged.
					int count = sysDepartmentService.executeByHql("delete SysDepartment d where d.id = ?",id);
					log.debug("删除的数量是:"+count);
					result.setSuccess(true);
					result.setInfo("删除部门信息成功!");
				}else{
					result.setFailure(true);
					result.setInfo("该部门下员工,不能删除!");
				}
			}
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("删除部门信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	/**
	 * 根据id字段的值来更新相应的部门信息
	 * */
	public ActionForward update(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try {
			Long id = getLongParameter(request, "id");
			// The parent id here comes from p_id, while updateDept reads pid.
			Long pid = getLongParameter(request, "p_id");
			// A new instance is filled from the form and given the existing id; no stored record
			// is loaded first, so every field comes from the form or stays at its default.
			SysDepartment dept = new SysDepartment();
			bindEntity(form, dept);
			dept.setId(id);
			dept.setPid(sysDepartmentService.get(pid));
			sysDepartmentService.saveOrUpdate(dept);
			
			result.setSuccess(true);
			result.setInfo("修改部门信息成功!");
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("修改部门信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	/**
	 * 在传递过来的父节点下添加子节点
	 * */
	public ActionForward save(ActionMapping mapping, ActionForm form,
			                  HttpServletRequest request,HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try {
			//保存添加的父节点pid值
			Long pid = getLongParameter(request, "node");
			// With no node nothing is saved, and the AjaxResult is written with neither success
			// nor failure set.
			if(pid != null){
				SysDepartment dept = new SysDepartment(); 
				bindEntity(form, dept);
				// The new department's parent is the node it was added under.
				dept.setPid(sysDepartmentService.get(pid));
				sysDepartmentService.saveOrUpdate(dept);
				result.setSuccess(true);
				result.setInfo("新增部门信息成功!");
			}
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增部门信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	
	/**
	 * 该方法显示出部门的具体信息,以供用户进行修改或者删除操作
	 * */
	public ActionForward showDept(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		//返回ajax 的执行结果
		AjaxResult result = new AjaxResult();
		try {
			Long id = getLongParameter(request, "id");
			// A missing id is reported with the same failure message as an exception.
			if(id != null){
				SysDepartment dept = this.sysDepartmentService.findUniqueBy("id", id);
				//将该对象从session中移除
				sysDepartmentService.evit(dept);
				result.setSuccess(true);
				result.setData(dept);
			}else{
				log.debug("传递过来的id不能为空");
				result.setFailure(true);
				result.setInfo("获取部门信息失败!");
			}
		} catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("获取部门信息失败!");
		}
		JsonUtil.outJson(result, response);
		return null;
	}
	/**
	 * 将返回的树信息存储在ExtTreeNode中，然后以json形式返回
	 * */
	public ActionForward loadTree(ActionMapping mapping, ActionForm form,
			                      HttpServletRequest request,HttpServletResponse response){
		try {
			Long pid = getLongParameter(request, "node");
			List<ExtTreeNode>  treeList = new ArrayList<ExtTreeNode>(); //保存树节点信息
			// A missing node is only logged; nothing is written to the response.
			if(pid != null){
				List<SysDepartment> deptList = sysDepartmentService.findBy("pid.id", pid);
				for(SysDepartment dept : deptList){
					ExtTreeNode tree = new ExtTreeNode();
					tree.setText(dept.getName());
					// Nodes are built the same way as in ComponentsAction.loadDeptTree, with ids
					// sent as strings.
					tree.setQtip("编码:" +dept.getCode()+ " 描述:" + dept.getRemark());
					tree.setId(dept.getId()+"");
					treeList.add(tree);
				}
				JsonUtil.outJson(treeList,response);
			}else{
				log.debug("传递进来的节点ID不能为null");
			}
		} catch (Exception ex) {
			log.debug(ex);
		}
		return null; 
	}
	
	/**
	 * Injection setters; both services must be set before any action runs.
	 */
	public void setSysDepartmentService(SysDepartmentService sysDepartmentService) {
		this.sysDepartmentService = sysDepartmentService;
	}
	public void setSysUserService(SysUserService sysUserService) {
		this.sysUserService = sysUserService;
	}
}
