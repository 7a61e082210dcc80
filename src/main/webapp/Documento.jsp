<%-- Order page after the payment type changed (Ordine.abl cmd=refreshPayment): the order. --%>
<%@ include file="/documento.jsp" %>
