/*
 * Builds the application's tree menu from menu rows stored in the database. toMenu fetches the
 * rows through the IInfoLogicBean registered as "SystemMenu_Info" in ObjectFactory. convert then
 * makes the row whose parent id is "root" the top MenuTree and passes every other row to
 * addChildren. addChildren attaches the rows whose parent id matches the current node, then
 * recurses into each child tree with the rows left over. Type 1 rows become subtrees, type 2 rows
 * become leaf MenuItems carrying their comma-separated role ids as ResourceRoles, and rows of any
 * other type are logged and dropped. The class keeps no state, and all its methods are static.
 */
package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.pr;

import com.zenlabex.jp.sdeparts.security.management.ResourceRoles;
import com.zenlabex.jp.sdeparts.security.management.Role;
import com.zenlabex.jp.sdeparts.util.menu.Menu;
import com.zenlabex.jp.sdeparts.util.menu.MenuItem;
import com.zenlabex.jp.sdeparts.util.menu.MenuTree;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.IInfoLogicBean;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.InfoLogicData;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed.InfoSelectInfoSubData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
  * DBに格納されたツリーメニューの情報を取得します。
  */
public final class MenuDbConverter {

    private static final Log LOG = LogFactory.getLog(MenuDbConverter.class);
    /** 親メニュー情報の持つ値 */
    private static final String PARENT = "root";

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private MenuDbConverter() {
    }

    /**
     * ロジックDBを検索して、ツリーメニュー情報を取得します
     *
     * @return ToPMenu
     * @throws LogicException
     */
    protected static Menu toMenu() throws LogicException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("MenuDbConverter#getMenu Entering!");
        }
        // getMenuList catches a LogicException from the logic bean and only logs it, so a failed
        // lookup arrives here as the list held by a fresh InfoLogicData rather than as an
        // exception. A null or empty list makes toMenu return null instead of an empty tree.
        List menulist = getMenuList();
        if (menulist == null || menulist.size() == 0) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("menulist is null!!");
            }
            return null;
        }
        MenuTree convertMenu = convert(menulist);

        if (LOG.isTraceEnabled()) {
            LOG.trace("MenuDbConverter#getMenu Exiting!");
        }
        return convertMenu;
    }

    /**
     * Splits the rows in one pass. The first row whose parent id is "root" sets the id and label
     * of the returned tree; later root rows are only logged. All non-root rows are kept, in list
     * order, as candidate descendants. If no root row exists, children are matched against
     * whatever id a new MenuTree has.
     */
    private static MenuTree convert(final List menulist) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("MenuDbConverter#convert Entering!");
        }
        MenuTree ret = new MenuTree();

        List children = new ArrayList();
        boolean blRoot = false;

        for (int i = 0, j = menulist.size(); i < j; i++) {
            // Entries that are not InfoSelectInfoSubData are skipped with a warning, so the casts
            // here and in addChildren only ever see that type.
            if (!(menulist.get(i) instanceof InfoSelectInfoSubData)) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn(new StringBuffer().append("menulist(")
                                               .append(i)
                                               .append(")"
                                                        + " is not instance of"
                                                        + " InfoInfo_selectSubData!!")
                                               .toString());
                }
                continue;
            }
            InfoSelectInfoSubData parentData =
                (InfoSelectInfoSubData) menulist.get(i);
            // getParentMenuId is dereferenced directly, so a row with a null parent id throws
            // NullPointerException here.
            if (parentData.getParentMenuId().equals(PARENT)) {
                if (blRoot) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn(new StringBuffer()
                                                 .append("There are "
                                                        + "more than one root"
                                                        + "!!!"
                                                        + " [menulist(")
                                                 .append(i)
                                                 .append(")]")
                                                 .toString());
                    }
                } else {
                    ret.setId(parentData.getMenuId());
                    ret.setLabel(parentData.getMenuHyoujiStr());
                    blRoot = true;
                }
            } else {
                children.add(parentData);
            }
        }

        addChildren(ret, children);

        if (LOG.isTraceEnabled()) {
            LOG.trace("MenuDbConverter#convert Exiting!");
        }
        return ret;
    }
    /**
     * 再帰的に子メニューを追加します。
     *
     * @param ret 新規メニューの追加先
     * @param children 追加元
     */
    private static void addChildren(final MenuTree ret,
                                    final List children) {
        // Rows whose parent id equals this node's id are attached in list order. All other rows go
        // to lostChildren, and only that list is passed down, so each level scans a shorter list.
        // Example: with A (parent = root id, type 1) and B (parent A, type 2), the root pass
        // attaches A and holds back B, and the recursion into A attaches B. A row whose parent is
        // a leaf or does not exist is never attached and is dropped without a warning.
        List lostChildren = new ArrayList();
        for (int i = 0, j = children.size(); i < j; i++) {
            InfoSelectInfoSubData child =
                (InfoSelectInfoSubData) children.get(i);
            if (child.getParentMenuId().equals(ret.getId())) {
                // menutype stays 0 when MENUTYPE is not an integer. Integer.parseInt throws
                // NumberFormatException for null as well as for text like "x", so such rows reach
                // the default branch and are dropped after a second warning.
                int menutype = 0;
                try {
                    menutype = Integer.parseInt(child.getMenuType());
                } catch (NumberFormatException e) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn(new StringBuffer()
                                                 .append("This menu has "
                                                        + "unknown menutype!!"
                                                        + " id=[")
                                                 .append(child.getMenuId())
                                                 .append("]")
                                                 .append(",")
                                                 .append("type=[")
                                                 .append(child.getMenuType())
                                                 .append("]")
                                                 .toString());
                    }
                }
                switch (menutype) {
                    case 1: // MENUTYPE=1ツリーメニュー
                        MenuTree childMenuTree = new MenuTree();
                        childMenuTree.setId(child.getMenuId());
                        childMenuTree.setLabel(child.getMenuHyoujiStr());
                        ret.addMenu(childMenuTree);
                        break;
                    case 2: // MENUTYPE=2リーフメニュー
                        MenuItem childMenuItem = new MenuItem();
                        childMenuItem.setId(child.getMenuId());
                        childMenuItem.setLabel(child.getMenuHyoujiStr());
                        // The role ids are split on commas, so "A,B" gives two Role objects; the
                        // resource name passed with them is always the literal "MenuImpl".
                        ResourceRoles resourceRoles = 
                            new ResourceRoles(
                                    "MenuImpl", 
                                    getRoleIdAsResourceRoles(child.getRoleId()));
                        childMenuItem.setResourceRoles(resourceRoles);
                        childMenuItem.setUrl(child.getUrl());
                        ret.addMenu(childMenuItem);
                        break;
                    default:
                        if (LOG.isWarnEnabled()) {
                            LOG.warn(
                              new StringBuffer()
                               .append("This menu won't add to parent menu(")
                               .append(ret.getId())
                               .append("). id=[")
                               .append(child.getMenuId())
                               .append("],type=[")
                               .append(child.getMenuType())
                               .append("]")
                               .toString());
                        }
                        break;
                }
            } else {
                lostChildren.add(child);
            }
        }
        // Recursion starts only after all direct children of this node are attached. It enters
        // only children whose getMenuType is 1 and casts them to MenuTree, and it hands each of
        // them the same lostChildren list.
        if (ret.getMenu() != null) {
            for (int i = 0, k = ret.getMenu().size(); i < k; i++) {
                Menu newParet = (Menu) ret.getMenu().get(i);
                if (newParet.getMenuType() == 1) { // ツリーメニューの場合、再帰
                    addChildren((MenuTree) newParet, lostChildren);
                }
            }
        }
    }

    /**
     * ロジックDBを検索して、ツリーメニュー情報を取得します。
     *
     * @return 全情報のList構造
     * @throws LogicException
     */
    private static List getMenuList() throws LogicException {
        if (LOG.isTraceEnabled() ) {
            LOG.trace("entering MenuDbConverter#getMenuList");
        }
        // The bean is looked up by the name "SystemMenu_Info" through ObjectFactory, using the
        // class loader chosen by getClassLoader.
        IInfoLogicBean bean = getInfoLogicBean();

        InfoLogicData data = new InfoLogicData();
        InfoLogicData outdata = new InfoLogicData();
        try {
            // If selectInfo throws, outdata keeps the freshly constructed InfoLogicData, and the
            // method returns that object's list instead of propagating the error.
            outdata = bean.selectInfo(data);
        } catch (LogicException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e, e);
            }
        }
        List ret = outdata.getList();

        if (ret != null && ret.size() > 0) {
            if (LOG.isInfoEnabled()) {
                LOG.info(new StringBuffer()
                                      .append("Succeed in getting Menu from DB"
                                                + " : size=[")
                                      .append(ret.size()).append("]").toString());
            }
        }

        if (LOG.isTraceEnabled() ) {
            LOG.trace("exit MenuDbConverter#getMenuList");
        }
        return ret;
    }

    /**
     * ClassLoaderを取得します。
     *
     * @return value の ClassLoader
     */
    private static ClassLoader getClassLoader() {
        // Prefers the thread's context class loader, which in a servlet container is usually the
        // web application's, and falls back to this class's own loader when the thread has none.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if(classLoader == null){
            classLoader = MenuDbConverter.class.getClassLoader();
            }
         return classLoader;
     }


    /**
     * SystemMenu_Infoを取得します。
     *
     * @return IInfoLogicBean
     */
    private static IInfoLogicBean getInfoLogicBean() {
        IInfoLogicBean bean = 
                (IInfoLogicBean) ObjectFactory.getObject("SystemMenu_Info",
                                                         getClassLoader());
        return bean;
    }
    /**
     * 必要なRoleIdを取得します。
     * @return Set
     */
    private static Set getRoleIdAsResourceRoles(String roleId) {
    
        // roleId must not be null, because split is called on it directly. The parts are not
        // trimmed, so "A, B" yields "A" and " B". String.split also drops trailing empty parts, so
        // "A,B," yields two roles.
        Set ret = new HashSet();
        String[] roleArray = roleId.split(",");
        for(int i = 0, j = roleArray.length; i < j; i++) {
            Role role = new Role(roleArray[i]);
            ret.add(role);
        }
        return ret;
    }
    
}
