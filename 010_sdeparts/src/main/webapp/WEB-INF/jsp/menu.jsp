<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMessage,org.apache.struts.action.ActionMessages,org.apache.struts.util.MessageResources,com.zenlabex.jp.sdeparts.util.menu.MenuTree,com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr.*" %>
<% MessageResources res = (MessageResources) application.getAttribute(Globals.MESSAGES_KEY);
   SDEPMenuForm form = (SDEPMenuForm) request.getAttribute("SDEPMenuForm");
   ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
   MenuTree myMenu = (MenuTree) request.getAttribute(SDEPMenuStartAction.MYMENU_KEY); %>
<html><head><title><%= res.getMessage("MENU.TITLE") %></title>
<script type="text/javascript">
function menucontrol(group, dsp) {
  group.style.display = (group.style.display == "none") ? "block" : "none";
  return false;
}
</script></head>
<body>
<h1><%= res.getMessage("MENU.TITLE") %></h1>
<% if (errors != null) { for (Iterator it = errors.get(); it.hasNext();) { %>
<p class="error"><%= res.getMessage(((ActionMessage) it.next()).getKey()) %></p>
<% } } %>
<% if (form != null) { %>
<ul class="notices">
<% for (Iterator it = form.getList().iterator(); it.hasNext();) { %>
<li><%= ((SDEPMenuListSubForm) it.next()).getMessage() %></li>
<% } %>
</ul>
<% if (form.getGuide() != null) { %><p class="guide"><%= form.getGuide() %></p><% } %>
<% } %>
<% if (myMenu != null) { new MenuBuilder().printMenu(out, myMenu); } %>
<p><a href="<%= request.getContextPath() %>/sdep.login"><%= res.getMessage("LOGIN.AGAIN") %></a></p>
</body></html>
