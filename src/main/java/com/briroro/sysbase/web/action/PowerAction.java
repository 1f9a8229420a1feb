/*
 * Manages the tree of permission resources, where each SysPower row points to its parent through
 * pid. Create, edit and delete write an AjaxResult as JSON and return null; showPower returns one
 * record for editing and loadTree returns the children of one node as ExtTreeNode JSON for lazy
 * expansion. For type "1" entries both create and edit move the submitted URL into refUrl and
 * clear url. The injected SysPowerService does all reads and writes.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.commons.ajax.AjaxResult;
import com.briroro.commons.ajax.JsonUtil;
import com.briroro.commons.tree.ExtTreeNode;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.service.SysPowerService;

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
 * 系统资源处理类
 <br/><br/><br/>
 <b>功能简述:</b> <br/>
    1.处理保存新增系统资源信息，包括保存资源所属的父资源标识、资源名称、资源描述以及资源URL、类型等。<br/>
    2.处理修改系统资源信息，包括修改父资源标识、类型、URL、描述、名称等。<br/>
    3.删除系统资源信息，删除当前选中系统资源，如果存在子资源，也一并删除。<br/>
    4.根据当前节点ID获取其下级资源信息。<br/>
    5.获取指定资源详细信息，该方法主要用来编辑时加载数据的。 <br/><br/>

 * @see com.briroro.action.StrutsBaseAction
 */
public class PowerAction extends StrutsBaseAction {
	
	private Log log = LogFactory.getLog(PowerAction.class);
	
	/**
	 * 系统资源服务接口
	 */
	private SysPowerService sysPowerService;
	
	/**
	 * 处理修改系统资源信息
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		
		try{
			// 获取数据表主键
			Long id = this.getLongParameter(request, "id");
			// 绑定值。
			SysPower power = new SysPower();
			// A fresh entity is built from the form instead of loading the stored row, so nothing
			// is copied from the record being edited.
			this.bindEntity(form, power);
			// 如果权限资源类型为1则把URL转换成REF_URL，并把URL设置为空.
			if("1".equals(power.getType())){
			   // Example: type "1" with url "/a.do" is saved with refUrl "/a.do" and url null;
			   // type is compared as the string "1".
			   power.setRefUrl(power.getUrl());
			   power.setUrl(null);
			   // The id is set after binding, so the request's id parameter wins over any id the
			   // form carried.
			   power.setId(id);
			   // 更新信息
			   sysPowerService.saveOrUpdate(power);
			 
			   result.setSuccess(true);
			   result.setInfo("修改权限资源成功!"); 
			}else{
				power.setId(id);
				// 更新信息
				sysPowerService.saveOrUpdate(power);
				
				result.setSuccess(true);
				result.setInfo("修改权限资源成功!");
				
			}
        
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("修改权限资源失败!");
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	
	/**
	 * 处理删除系统资源信息
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		
		try{
			
			// The HQL below removes the node and the rows whose pid is this id, so only one level
			// of children goes; for a chain 1, 2, 3 where each is the parent of the next, deleting
			// 1 removes 1 and 2 and leaves 3.
			Long id = this.getLongParameter(request, "id");
			// 根据当前节点ID删除信息。如果子信息存在，同时删除。
			int count = sysPowerService.executeByHql("delete SysPower where id = ? or pid = ?",id,id);
			
			log.debug("删除" + count + "条数据.");
			
			// When nothing was deleted neither flag is set, so the client gets a blank result.
			if(count > 0){
			    
			  result.setSuccess(true);
			  result.setInfo("删除权限资源信息成功!");
			  
			}
			
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			// Every exception gets this message about log records, whatever the real cause was.
			result.setInfo("由于日志信息的关联，所以无法删除当前模块\n，如要删除请先删除对应的操作日志！");
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	
	/**
	 * 处理保存新增系统资源信息
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try{
			// 获取父节点ID
			Long pid = this.getLongParameter(request, "node");
			// Without a node parameter nothing is saved and an empty result is returned.
			if(pid != null){
				SysPower power = new SysPower();
				// 绑定FORM
				this.bindEntity(form, power);
				//  如果权限资源类型为1则把URL转换成REF_URL，并把URL设置为空.
				if("1".equals(power.getType())){
				   power.setRefUrl(power.getUrl());
				   power.setUrl(null);
				   power.setPid(pid);
				   // 新增信息
				   sysPowerService.saveOrUpdate(power);
				 
				   result.setSuccess(true);
				   result.setInfo("新增权限资源信息成功!"); 
				}else{
					// 获取要检查的URL。
					String url = this.getStringParameter(request, "url");
					// URL已存在则不新增
					if(sysPowerService.getCheckUrl(url)){
						// The duplicate URL check runs only for non-type-1 entries and tests the
						// raw url request parameter, not the bound field.
						result.setFailure(true);
						result.setInfo("URL已经存在,请您检查配置!");
					}else{
						power.setPid(pid);
						// 增加
						sysPowerService.saveOrUpdate(power);
						result.setSuccess(true);
						result.setInfo("新增权限资源信息成功!");	
					}
					
				}
			}
		}catch (Exception ex) {
			log.debug(ex);
			result.setFailure(true);
			result.setInfo("新增权限资源信息失败!");
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	/**
	 * 处理获取指定资源详细信息
	 */
	public ActionForward showPower(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response){
		AjaxResult result = new AjaxResult();
		try{
			// 获取数据表主键
			Long id = this.getLongParameter(request, "id");
			if(id != null){
				SysPower power = sysPowerService.findUniqueBy("id",id);
				sysPowerService.evit(power);
				result.setSuccess(true);
				result.setData(power);
			}else{
				// A missing id leaves the result with neither success nor failure set, and the
				// same holds when the catch below runs.
				log.debug("传递过来的id不能为空");
			}
			
		}catch (Exception ex) {
			log.debug(ex);
		}
		JsonUtil.outJson(result, response);
        return null;
	}
	/**
	 * 处理获取指定节点下级资源信息
	 */
	public ActionForward loadTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response)  {
		
		try{
			// 获取父节点ID
			Long pid = this.getLongParameter(request, "node");
			List<ExtTreeNode> treeList = new ArrayList<ExtTreeNode>();
			if( pid != null) {
				// 根据父ID获取下级资源
				List<SysPower> powerList = sysPowerService.findBy("pid",pid);
				
				for(SysPower power: powerList){
					ExtTreeNode tree = new ExtTreeNode();
					tree.setText(power.getName());
					// String concatenation prints "null" here when code or remark is null.
					tree.setQtip("编码:"+power.getCode()+" 描述:"+power.getRemark());
					tree.setId(power.getId()+"");
					// One extra query per child decides leaf status; nodes with children stay
					// expandable so the client asks for them with node set to their id.
					if(sysPowerService.findBy("pid",power.getId()).size() <1){
					   tree.setLeaf(true);
					}
					
					treeList.add(tree);
				}
				// JSON is written only when a node id came in; otherwise, or on an exception, the
				// response body stays empty.
				JsonUtil.outJson(treeList, response);
			}else{
				log.debug("传递进来的节点ID不能为null");
			}
			
			
		}catch (Exception ex) {
			log.debug(ex);
		}
        return null;
	}

	public void setSysPowerService(SysPowerService sysPowerService) {
		this.sysPowerService = sysPowerService;
	}


	

}
