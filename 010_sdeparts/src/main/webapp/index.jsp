<%-- the app root: on to the menu, which the filters lead to the log-in page first when not logged in --%>
<% response.sendRedirect(request.getContextPath() + application.getInitParameter("menu.url")); %>
