/*
 * Runs the web app's logic beans and helpers directly on the seed data. One test reads a user's
 * record through the Login_IMPL logic id. Others check the role set built for a user, and the
 * system menu built by the context listener and then filtered by role. The last reads the current
 * notices through the UserMenu_MessageInfo id.
 */
package com.zenlabex.jp.sdeparts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenlabex.jp.sdeparts.security.management.Role;
import com.zenlabex.jp.sdeparts.security.management.UserRoles;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.pr.UserRolesBuilderImpl;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IIMPLLogicBean;
import com.zenlabex.jp.sdeparts.util.login.impl.ap.fixed.IMPLLogicData;
import com.zenlabex.jp.sdeparts.util.menu.MenuFilter;
import com.zenlabex.jp.sdeparts.util.menu.MenuTree;
import com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.pr.MenuInitListener;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.IMessageInfoLogicBean;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoLogicData;
import com.zenlabex.jp.sdeparts.util.menu.usermenu.messageinfo.ap.fixed.MessageInfoSelectMessageSubData;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;

/** The logic jobs of the web-app parts on the H2 seed data, through the logic ids. */
class SdepartsLogicTest {

    private static Object bean(String logicId) {
        // ObjectFactory resolves the logic id to an object, loading with this test's class loader;
        // each caller casts the result to the bean interface it expects.
        return ObjectFactory.getObject(logicId, SdepartsLogicTest.class.getClassLoader());
    }

    @Test
    void userInfo() throws Exception {
        IMPLLogicData data = new IMPLLogicData();
        data.setIN_USER_ID("user02");
        IMPLLogicData info = ((IIMPLLogicBean) bean("Login_IMPL")).selectUserInfo(data);
        assertEquals("user02 Hanako Suzuki Guests", info.getUSER_ID() + " " + info.getUSER_NAME() + " " + info.getGROUP_NAME());
    }

    @Test
    void effectiveRolesAreOwnPlusGroupMinusRevoked() throws Exception {
        Set<?> roles = new UserRolesBuilderImpl().buildUserRoles("user01").getAllRoleSet();
        // The names go into a TreeSet so the expected text does not depend on the set's iteration
        // order.
        assertEquals("[Report, Sales, UserMenu]",
                new TreeSet<>(roles.stream().map(r -> ((Role) r).getName()).collect(Collectors.toSet())).toString());
    }

    @Test
    void systemMenuFilteredByRole() throws Exception {
        Map<String, Object> application = new HashMap<>();
        // The listener stores the root menu as a context attribute, and the Fakes context puts it
        // into the application map, where the next line reads it back.
        new MenuInitListener().contextInitialized(new ServletContextEvent(Fakes.context(application)));
        MenuTree root = (MenuTree) application.get(MenuInitListener.ROOTMENU_KEY);
        UserRoles roles = new UserRolesBuilderImpl().buildUserRoles("user01");
        // toString("") renders the filtered tree as text, so the checks look for item titles in
        // it.
        String menu = new MenuFilter().filter(root, roles).toString("");
        assertEquals(true, menu.contains("Order entry") && menu.contains("Sales report") && menu.contains("Notices"), menu);
        assertEquals(false, menu.contains("Administration") || menu.contains("User maintenance"), menu);
        // The roles of user02 leave no item whose text contains Sales.
        String guest = new MenuFilter().filter(root, new UserRolesBuilderImpl().buildUserRoles("user02")).toString("");
        assertEquals(false, guest.contains("Sales"), guest);
    }

    @Test
    void noticesValidNow() throws Exception {
        List<?> list = ((IMessageInfoLogicBean) bean("UserMenu_MessageInfo")).selectMessage(new MessageInfoLogicData()).getList();
        // Both current notices, in this order; each list item is cast to the sub-data type to read
        // its text.
        assertEquals("[Maintenance on Sunday., Welcome to the portal.]",
                list.stream().map(m -> ((MessageInfoSelectMessageSubData) m).getMessage()).collect(Collectors.toList()).toString());
    }
}
