<%-- Order page after a payment by card (Ordine.abl cmd=payCc): the order. --%>
<%@ include file="/documento.jsp" %>
