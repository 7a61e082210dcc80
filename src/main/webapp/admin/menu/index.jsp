<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Entry of the back office. A request kept in the session ("_shr", e.g. by Redir.abl) runs as soon as
     the user is logged; without a user the logon comes first (LogonSvlt runs it afterwards). --%>
<%
	Object _shr = session.getAttribute("_shr");
	if (session.getAttribute("utenteLogon") != null && _shr instanceof com.ralvitra.servlet.SavedHttpRequest) {
		session.removeAttribute("_shr");
		((com.ralvitra.servlet.SavedHttpRequest) _shr).forward(request, response);
		return;
	}
%>
<jsp:forward page="/admin/menu/menu.jsp" />
