<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralvitra.cart.*,com.ralvitra.anag.TipoPagamento,com.ralvitra.servlet.GenericPage" %>
<%-- Payment types and note of the checkout pages ("listaTipoPagamento"). --%>
<% Cart cart = (Cart) session.getAttribute("cart"); Collection<?> tipi = (Collection<?>) request.getAttribute("listaTipoPagamento"); %>
<p><label>Pagamento</label> <select name="flgPayment" onchange="var b = this.form.querySelector('button[value=checkOut]'); if (b) b.click();">
<% if (tipi != null) for (Object o : tipi) { TipoPagamento tp = (TipoPagamento) o; %>
  <option value="<%= tp.getId_tipoPagamento() %>"<%= cart != null && cart.getFlgPayment() == tp.getId_tipoPagamento() ? " selected" : "" %>><%= GenericPage.escape(tp.getDescrizioneWww("it")) %></option>
<% } %>
</select></p>
<p><label>Note</label> <textarea name="note" rows="3" cols="40"><%= cart == null ? "" : GenericPage.escape(cart.getNote()) %></textarea></p>
