/*
 * Builds the admin navigation menus. userMenu streams an XML tree for the side menu rooted at the
 * power given by pid. horizontalMenu stores the top-level (type "1") powers the user may see as a
 * request attribute. A user whose login name equals the SUPERADMIN parameter value sees every
 * power. Other users see only powers whose id appears, wrapped in commas, in one of their roles'
 * power strings. A user whose isUseMenu is "0" and who has saved menus sees those UserMenu entries
 * instead. The createTree overloads recurse depth-first, each writing an opening item, its
 * children, then the closing item, so the XML nesting mirrors the hierarchy.
 */
package com.briroro.sysbase.web.action;

import com.briroro.action.StrutsBaseAction;
import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.pojos.SysPower;
import com.briroro.sysbase.pojos.SysRole;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.sysbase.pojos.UserMenu;
import com.briroro.sysbase.service.SysParameterDataService;
import com.briroro.sysbase.service.SysPowerService;
import com.briroro.sysbase.service.SysRoleService;
import com.briroro.sysbase.service.UserMenuService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageIndex extends StrutsBaseAction {

  private Log log = LogFactory.getLog(ManageIndex.class);

  private SysPowerService sysPowerService;

  private SysRoleService sysRoleService;

  private UserMenuService userMenuService;

  private SysParameterDataService sysParameterDataService;

  // 左侧菜单树图 用户自定义菜单
  public ActionForward userMenu(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
      throws IOException {
    Long userId = getLoginUserId(request); // 获取当前登录用户的id
    SysUser user = getLoginUser(request);
    // The content type and encoding are set before getWriter so the writer is created with UTF-8.
    response.setContentType("text/xml");
    response.setCharacterEncoding("UTF-8");
    PrintWriter out = response.getWriter();
    out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    out.println("<tree id='0'>");

    // pid is the root power; its name labels the outermost item that wraps every branch below.
    Long pid = getLongParameter(request, "pid");// 此带权限的id值
    SysPower power = this.sysPowerService.get(pid);

    // Only read in the isUseMenu "0" branch, where an empty list falls back to the role-filtered
    // tree.
    List<UserMenu> menuList = this.userMenuService.findByType(pid, userId, null);

    // In the super-admin branch the root item's id comes from getRefUrl, while the other branches
    // use getUrl.
    if (user.getName().equals(this.getSuperAdminAccount())) {
      out
          .println("<item id='" + power.getRefUrl() + "' text='" + power.getName()
              + "' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' call='1' select='1'>");
      List<SysPower> dataList = this.sysPowerService.findByType(pid);
      for (SysPower resource : dataList) {

        out.println("<item id='" + resource.getUrl() + "' text='" + resource.getName()
            + "' open='2' im0='books_close.gif' im1='books_open.gif' "
            + "im2='books_close.gif' call='1' select='1'>");
        createTree(out, resource.getId());
        out.println("</item>");
      }
      out.println("</item>");
      out.println("</tree>");

    } else {
      // "0" with saved menus gives the custom tree; "0" without them, or any other value, gives
      // the same role-filtered tree.
      if ("0".equals(user.getIsUseMenu())) {
        if (menuList.size() > 0) {
          out
              .println("<item id='" + power.getUrl() + "' text='" + power.getName() + "' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' call='1' select='1'>");
          for (UserMenu menu : menuList) {
            out.println("<item id='" + menu.getLinkUrl() + "' text='" + menu.getName()
                + "' open='2' im0='books_close.gif' im1='books_open.gif' "
                + "im2='books_close.gif' call='1' select='1'>");
            // The function id stays pid while the last argument walks down menu ids; the top level
            // was fetched above with a null parent.
            createTree(out, userId, pid, menu.getId());
            out.println("</item>");
          }
          // Appends the personalization entry after the custom entries, still inside the root
          // item.
          createTree(out, user); // 个性化设置
          out.println("</item>");
          out.println("</tree>");
        } else {
          out
              .println("<item id='" + power.getUrl() + "' text='" + power.getName() + "' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' call='1' select='1'>");
          List<SysPower> dataList = this.sysPowerService.findByType(pid);
          Map<Long, Long> countMap = new HashMap<Long, Long>();
          for (SysPower resource : dataList) {
            // The role string has its first and last characters stripped before splitting; for
            // example ",3,5," becomes "3,5", giving role ids 3 and 5.
            String userRole = user.getRole();
            if (userRole != null && !"".equals(userRole)) {
              userRole = userRole.substring(1, userRole.length() - 1);
              String[] roleData = userRole.split(",");
              for (int i = 0; i < roleData.length; i++) {
                SysRole role = this.sysRoleService.get(Long.parseLong(roleData[i]));
                // Wrapping the id in commas keeps id 1 from matching ",11," inside the power
                // string.
                if (role.getPower().indexOf("," + resource.getId().toString() + ",") != -1) {
                  // Ensures a resource granted by several roles is written only once.
                  if (!countMap.containsKey(resource.getId())) {
                    countMap.put(resource.getId(), resource.getId());
                    out.println("<item id='" + resource.getUrl() + "' text='"
                        + resource.getName()
                        + "' open='2' im0='books_close.gif' im1='books_open.gif' "
                        + "im2='books_close.gif' call='1' select='1'>");
                    // Child nodes are filtered against the combined power string of all the user's
                    // roles, using the same comma-wrapped test.
                    createTree(out, resource.getId(), this.sysRoleService.getRolesPower(user.getRole()));
                    out.println("</item>");
                  }
                }
              }
            }
          }
          out.println("</item>");
          out.println("</tree>");
        }
      } else {
        // isUseMenu other than "0" builds the same role-filtered tree as the branch with no saved
        // menus.
        out.println("<item id='" + power.getUrl() + "' text='" + power.getName() + "' open='1' im0='tombs_open.gif' im1='tombs_open.gif' im2='tombs.gif' call='1' select='1'>");
        List<SysPower> dataList = this.sysPowerService.findByType(pid);
        Map<Long, Long> countMap = new HashMap<Long, Long>();
        for (SysPower resource : dataList) {
          String userRole = user.getRole();
          if (userRole != null && !"".equals(userRole)) {
            userRole = userRole.substring(1, userRole.length() - 1);
            String[] roleData = userRole.split(",");
            for (int i = 0; i < roleData.length; i++) {
              SysRole role = this.sysRoleService.get(Long.parseLong(roleData[i]));
              if (role.getPower().indexOf("," + resource.getId().toString() + ",") != -1) {
                if (!countMap.containsKey(resource.getId())) {
                  countMap.put(resource.getId(), resource.getId());
                  out.println("<item id='" + resource.getUrl() + "' text='" + resource.getName()
                      + "' open='2' im0='books_close.gif' im1='books_open.gif' "
                      + "im2='books_close.gif' call='1' select='1'>");
                  createTree(out, resource.getId(), this.sysRoleService.getRolesPower(user.getRole()));
                  out.println("</item>");
                }
              }
            }
          }
        }
        out.println("</item>");
        out.println("</tree>");
      }
    }
    this.log.debug("菜单加载完成!");
    out.flush();
    return null;
  }

  /**
   * Writes a user's saved menu entries under parent pid and recurses into each one; an empty list
   * ends the recursion.
   */
  public void createTree(PrintWriter out, Long userId, Long gnId, Long pid) {
    List<UserMenu> menuList = this.userMenuService.findByType(gnId, userId, pid);
    for (UserMenu menu : menuList) {
      out.println("<item id='" + menu.getLinkUrl() + "' text='" + menu.getName() + "' open='2' im0='books_close.gif' im1='books_open.gif' "
          + "im2='books_close.gif' call='1' select='1'>");
      createTree(out, userId, gnId, menu.getId());
      out.println("</item>");
    }
  }

  /**
   * Adds a single childless personalization item, whose power code comes from the GEXINGHUASETCODE
   * parameter, if any of the user's roles grants that power. The early return keeps it from being
   * written once per matching role.
   */
  public void createTree(PrintWriter out, SysUser user) {
    SysParameterData sysParameterData = this.sysParameterDataService
        .findUniqueBy("code", "GEXINGHUASETCODE");
    SysPower power = this.sysPowerService.findUniqueBy("code", sysParameterData.getValue());
    String userRole = user.getRole();
    if (userRole != null && !"".equals(userRole)) {
      userRole = userRole.substring(1, userRole.length() - 1);
      String[] roleData = userRole.split(",");
      for (int i = 0; i < roleData.length; i++) {
        SysRole role = this.sysRoleService.get(Long.parseLong(roleData[i]));
        if (role.getPower().indexOf("," + power.getId() + ",") != -1) {
          out
              .println("<item id='" + power.getUrl() + "' text='" + power.getName() + "' open='2' im0='books_close.gif' im1='books_open.gif' "
                  + "im2='books_close.gif' call='1' select='1'>");
          out.println("</item>");
          return;
        }
      }
    }
  }

  /**
   * Writes only children whose id appears comma-wrapped in power; an excluded node's whole subtree
   * is skipped, even if descendants are listed.
   */
  public void createTree(PrintWriter out, Long pid, String power) {
    List<SysPower> dataList = this.sysPowerService.findByType(pid);
    for (SysPower resource : dataList) {
      if (power.indexOf("," + resource.getId().toString() + ",") != -1) {
        out.println("<item id='" + resource.getUrl() + "' text='" + resource.getName()
            + "' open='2' im0='books_close.gif' im1='books_open.gif' "
            + "im2='books_close.gif' call='1' select='1'>");
        createTree(out, resource.getId(), power);
        out.println("</item>");
      }
    }
  }

  /**
   * Writes the full subtree with no permission check; used for the super-admin account.
   */
  public void createTree(PrintWriter out, Long pid) {
    List<SysPower> dataList = this.sysPowerService.findByType(pid);
    for (SysPower resource : dataList) {
      out.println("<item id='" + resource.getUrl() + "' text='" + resource.getName()
          + "' open='2' im0='books_close.gif' im1='books_open.gif' "
          + "im2='books_close.gif' call='1' select='1'>");
      createTree(out, resource.getId());
      out.println("</item>");
    }
  }

  /**
   * Looks up the SUPERADMIN parameter on every call; both menu actions call it once per request.
   */
  public String getSuperAdminAccount() {
    SysParameterData sysParameterData = this.sysParameterDataService.findUniqueBy("code",
        "SUPERADMIN");
    return sysParameterData.getValue();
  }

  // 顶部菜单图
  public ActionForward horizontalMenu(ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request, HttpServletResponse response) {
    SysUser user = getLoginUser(request); // 获取当前登录用户

    List<SysPower> userMenu = new ArrayList<SysPower>();
    Map<Long, Long> map = new HashMap<Long, Long>();
    if (user.getName().equals(this.getSuperAdminAccount())) {
      // The super admin gets every type "1" power ordered by serialNumber. For other users the
      // order follows resourceList, with duplicates across roles dropped via the map.
      userMenu = this.sysPowerService.findByType("1", "serialNumber");

    } else {
      List<SysPower> resourceList = this.sysPowerService.findBy("type", "1");
      String userRole = user.getRole();
      if (userRole != null && !"".equals(userRole)) {
        userRole = userRole.substring(1, userRole.length() - 1);
        String[] userRoles = userRole.split(",");
        for (SysPower resource : resourceList) {
          for (int i = 0; i < userRoles.length; i++) {
            SysRole role = this.sysRoleService.get(Long.parseLong(userRoles[i]));
            if (role.getPower().indexOf("," + resource.getId().toString() + ",") != -1) {
              if (!map.containsKey(resource.getId())) {
                map.put(resource.getId(), resource.getId());
                userMenu.add(resource);
              }
            }
          }
        }
      }
    }
    // Stays empty when the user has no role string, so the HEADER view gets an empty list.
    saveAttributeToRequest(request, "userMenu", userMenu);
    return mapping.findForward("HEADER");
  }

  public void setSysPowerService(SysPowerService sysPowerService) {
    this.sysPowerService = sysPowerService;
  }

  public void setSysRoleService(SysRoleService sysRoleService) {
    this.sysRoleService = sysRoleService;
  }

  public void setUserMenuService(UserMenuService userMenuService) {
    this.userMenuService = userMenuService;
  }

  public void setSysParameterDataService(SysParameterDataService sysParameterDataService) {
    this.sysParameterDataService = sysParameterDataService;
  }

}
