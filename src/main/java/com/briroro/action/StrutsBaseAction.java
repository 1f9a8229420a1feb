/*
 * Helper base for Struts dispatch actions: it reads typed request parameters, copies properties
 * between forms and entities, stores request and session attributes, forwards to an error page,
 * and queues localized messages in the session. The login helpers read the user through
 * UserSessionUtils, validation goes to one ValidateUtils instance, and the bind methods pass
 * reflection failures to Spring's ReflectionUtils.
 */
package com.briroro.action;

import com.briroro.sysbase.components.UserSessionUtils;
import com.briroro.sysbase.pojos.SysUser;
import com.briroro.utils.BeanUtils;
import com.briroro.utils.ValidateUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.apache.struts.util.MessageResources;
import org.springframework.util.ReflectionUtils;

public class StrutsBaseAction extends DispatchAction {
    public final static String LIST = "list";
    public final static String SUCCESS = "success";
    public final static String LOGIN_PAGE = "login";
    /**
     * Created once per action instance and used by both the regex check and the email check.
     */
    private ValidateUtils validate = new ValidateUtils();

    public FormFile getFormFile(ActionForm form, String fieldName) {
        // The form must be a DynaBean or the cast fails; a field holding anything other than a
        // FormFile, including null, yields null.
        Object obj = ((DynaBean) form).get(fieldName);
        if(obj instanceof FormFile) {
            return (FormFile)obj;
        }
        return null;
    }



    /**
     * 把错误信息保存到request中，返回错误页
     *
     */
    public ActionForward forwardErrorPage(String errorMsg, Exception ex, ActionMapping mapping, HttpServletRequest request) {
        String exceptionMsg = null;
        if(ex != null) {
            exceptionMsg = ex.getMessage();
        }
        // Stores the caller's text as errorMsg, and the exception message as exMsg (null when no
        // exception is given), then forwards to the mapping's error forward.
        saveAttributeToRequest(request, "errorMsg", errorMsg);
        saveAttributeToRequest(request, "exMsg", exceptionMsg);
        return mapping.findForward("error");
    }

    public Long getLoginUserId(HttpServletRequest request) {
        // Calls getId on whatever getUser returns, with no null check.
        return UserSessionUtils.getUser(request).getId();
    }

    public SysUser getLoginUser(HttpServletRequest request) {
        return UserSessionUtils.getUser(request);
    }

    public boolean validateByRegex(String regexStr, String value) {
        return validate.validateByRegex(regexStr, value);
    }

    public void bindObject(Object dest, Object orig) {
        // Copies orig into dest only when both are present; a failure goes to ReflectionUtils,
        // which rethrows it.
        if(dest != null && orig != null) {
            try {
                BeanUtils.copyProperties(dest, orig);
            } catch (Exception e) {
                ReflectionUtils.handleReflectionException(e);
            }
        }
    }

    /**
     * 把form的属性复制到实体
     *
     * @param form
     * @param object
     */
    protected void bindEntity(ActionForm form, Object object) {
        // Copies the form into the entity; only the form is checked for null.
        if (form != null)
            try {
                BeanUtils.copyProperties(object, form);
            } catch (Exception e) {
                ReflectionUtils.handleReflectionException(e);
            }
    }


    /**
     * 把实体的属性复制到form
     *
     * @param form
     * @param object
     */
    protected void bindForm(ActionForm form, Object object) {
        // Works in the reverse direction, copying the entity into the form, and is skipped when
        // the entity is null.
        if (object != null) {
            try {
                BeanUtils.copyProperties(form, object);
            } catch (Exception e) {
                ReflectionUtils.handleReflectionException(e);
            }
        }
    }

    public boolean isEmail(String email) {
        return validate.isEmail(email);
    }

    /**
     * 获取 Integer，不是数字时返回null
     *
     * @param request
     * @param argeName
     */
    public Integer getIntegerParameter(HttpServletRequest request, String argeName) {
        if (argeName != null && !"".equals(argeName)) {
            if (request.getParameter(argeName) != null) {
                try {
                    // A non-numeric value such as "abc" returns null rather than throwing.
                    return Integer.valueOf(request.getParameter(argeName));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 获取 int
     *
     * @param request
     * @param argeName
     */
    public int getIntParameter(HttpServletRequest request, String argeName) {
        if (argeName != null && !"".equals(argeName)) {
            if (request.getParameter(argeName) != null) {
                // Unlike getIntegerParameter, a non-numeric value here throws
                // NumberFormatException; only a missing parameter or a blank name gives 0.
                return Integer.parseInt(request.getParameter(argeName));
            }
        }
        return 0;
    }

    /**
     * 获取字符串型
     *
     * @param request
     * @param argeName
     */
    public String getStringParameter(HttpServletRequest request, String argeName) {
        if (argeName != null && !"".equals(argeName)) {
            if (request.getParameter(argeName) != null) {
                // An empty parameter comes back as an empty string, not null.
                return request.getParameter(argeName);
            }
        }
        return null;
    }

    /**
     * 获取long
     *
     * @param request
     * @param argeName
     */
    public Long getLongParameter(HttpServletRequest request, String argeName) {
        if (argeName != null && !"".equals(argeName)) {
            if (request.getParameter(argeName) != null) {
                // Non-numeric input throws NumberFormatException; a missing parameter gives null.
                return Long.parseLong(request.getParameter(argeName));
            }
        }
        return null;
    }

    /**
     * 输出一个对象到Request Scope
     *
     * @param request
     * @param name
     * @param obj
     */
    public void saveAttributeToRequest(HttpServletRequest request, String name, Object obj) {
        request.setAttribute(name, obj);
    }

    /**
     * 设置Session Scope的Attribute
     *
     * @param request
     * @param name
     * @param obj
     */
    public void saveAttributeToSession(HttpServletRequest request, String name, Object obj) {
        request.getSession().setAttribute(name, obj);
    }

    /**
     * 保存输出的信息到Session<br>
     * key在resource中，找不到时直接使用key
     *
     * @param request
     * @param key
     * @param values
     */
    @SuppressWarnings("unchecked")
    public void saveMessage(HttpServletRequest request, String key, Object... values) {
        MessageResources resources = getResources(request);
        // Each call appends to the session list named messages, creating the list on first use and
        // writing it back afterwards.
        List messages = (List) request.getSession().getAttribute("messages");
        if (messages == null)
            messages = new ArrayList();
        String message = resources.getMessage(key);
        // A key with no resource text, or with only blank text, is used as the message itself.
        if (message == null || message.trim().length() == 0)
            message = key;
        if (values != null)
            message = MessageFormat.format(message, values);
        messages.add(message);
        request.getSession().setAttribute("messages", messages);
    }

    /**
     * 如果没有可变的参数信息，那么可以调用此方法
     *
     * @param request
     * @param key
     */
    @SuppressWarnings("unchecked")
    protected void saveMessage(HttpServletRequest request, String key) {
        // Passing null makes the varargs array itself null, so the format step is skipped and the
        // text is used unchanged.
        this.saveMessage(request, key, null);
    }

}
