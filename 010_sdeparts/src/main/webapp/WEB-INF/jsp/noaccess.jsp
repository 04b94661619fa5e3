<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.Globals,org.apache.struts.util.MessageResources" %>
<% MessageResources res = (MessageResources) application.getAttribute(Globals.MESSAGES_KEY); %>
<html><head><title><%= res.getMessage("NOACCESS.TITLE") %></title></head>
<body>
<h1><%= res.getMessage("NOACCESS.TITLE") %></h1>
<p><%= res.getMessage("NOACCESS.TEXT") %></p>
<p><a href="<%= request.getContextPath() %>/sdep.login"><%= res.getMessage("LOGIN.TITLE") %></a></p>
</body></html>
