<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.Globals,org.apache.struts.util.MessageResources" %>
<% MessageResources res = (MessageResources) application.getAttribute(Globals.MESSAGES_KEY);
   Object errFlg = request.getAttribute("errFlg"); %>
<html><head><title><%= res.getMessage("LOGIN.TITLE") %></title></head>
<body>
<h1><%= res.getMessage("LOGIN.TITLE") %></h1>
<% if (errFlg != null) { %><p class="error"><%= res.getMessage("LOGIN.ERR" + errFlg) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/sdep.login">
  <%= res.getMessage("LOGIN.USER_ID") %> <input type="text" name="USER_ID" maxlength="20"><br>
  <%= res.getMessage("LOGIN.PASSWORD") %> <input type="password" name="PASSWORD" maxlength="20"><br>
  <input type="submit" value="<%= res.getMessage("LOGIN.SUBMIT") %>">
</form>
</body></html>
