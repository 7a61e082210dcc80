/*
 * Servlet on /NoMlist.abl that records an email address as excluded from the mailing lists, with
 * no security check. otherCommands reads the address from parameters e1 and e2 through
 * NoMlist.decrittaEmail, and _cancellaMail reads it from parameter email. Both look it up with
 * findByEmail and save a new row with date, time and client IP when none exists. Each sets a
 * message and forwards to /mlistOk.jsp. getBean and getBeanCR give the base class NoMlist and
 * NoMlistCR beans built from the request's application parameters.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.NoMlist;
import com.ralvitra.newsletter.NoMlistCR;
import com.ralvitra.servlet.AblServletSvlt;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/NoMlist.abl" } )
public class NoMlistSvlt extends AblServletSvlt {

	// Returns false for every request, so the base class treats this servlet as not secure.
	@Override
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	// Empty hook, so no combo data is prepared after a detail load.
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {

	}

	// Empty hook, so nothing is prepared after a search.
	protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {

	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new NoMlist(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new NoMlistCR(getApFull(req));
	}

	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		NoMlist.crittaEmail("test.user@mail.example");
		String e1 = this.getRequestParameter(req, "e1");
		String e2 = this.getRequestParameter(req, "e2");
		String email = NoMlist.decrittaEmail(e1, e2);
		try {
			// A null result from decrittaEmail for the e1 and e2 pair takes the error branch,
			// which shows only "Errore!".
			if (email == null) {
				req.setAttribute("email", email);
				this.sendMessage(req, "Errore!");
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/mlistOk.jsp");
				rd.forward(req, res);
			} else {
				NoMlist bean = new NoMlist(getApFull(req));
				bean.findByEmail(email);
				// After findByEmail, an id above zero means a row for this address already exists.
				// In that case nothing is saved, so repeated requests never add a second row.
				if (bean.getId_noMlist() > 0) {
					this.sendMessage(req, new StringBuilder("Email ").append(email).append(" già esclusa dalle mailing list!").toString());
				} else {
					bean.setEmail(email);
					bean.setDataCancellazione(DBAdapter.getToday());
					bean.setOraCancellazione(DBAdapter.getNow());
					// The stored IP is the remote address seen by the container.
					bean.setIpAddress(req.getRemoteAddr());
					ResParm rp = bean.save();
					// On a failed save, the message appended to the user text is rp.getMsg().
					if (rp.getStatus()) {
						this.sendMessage(req, new StringBuilder("Email ").append(email).append(" esclusa correttamente dalle mailing list!").toString());
					} else {
						this.sendMessage(req, new StringBuilder("Errore! Impossibile salvare. Email ").append(email).append(" ").append(rp.getMsg()).toString());
					}
				}
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/mlistOk.jsp");
				rd.forward(req, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After a forward the response may already be committed. sendError runs only before
			// that point; otherwise only the stack trace is printed.
			if (!res.isCommitted()) {
				try {
					res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	// Same lookup and save flow as otherCommands, but the address comes straight from the email
	// parameter. An empty string is treated as an error.
	public void _cancellaMail(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		String email = getRequestParameter(req, "email");
		try {
			if (email.isEmpty()) {
				req.setAttribute("email", email);
				this.sendMessage(req, "Errore!");
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/mlistOk.jsp");
				rd.forward(req, res);
			} else {
				NoMlist bean = new NoMlist(apFull);
				bean.findByEmail(email);
				if (bean.getId_noMlist() > 0) {
					this.sendMessage(req, new StringBuilder("Email ").append(email).append(" già esclusa dalle mailing list!").toString());
				} else {
					bean.setEmail(email);
					bean.setDataCancellazione(DBAdapter.getToday());
					bean.setOraCancellazione(DBAdapter.getNow());
					bean.setIpAddress(req.getRemoteAddr());
					ResParm rp = bean.save();
					if (rp.getStatus()) {
						this.sendMessage(req, new StringBuilder("Email ").append(email).append(" esclusa correttamente dalle mailing list!").toString());
					} else {
						this.sendMessage(req, new StringBuilder("Errore! Impossibile salvare. Email ").append(email).append(" ").append(rp.getMsg()).toString());
					}
				}
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/mlistOk.jsp");
				rd.forward(req, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!res.isCommitted()) {
				try {
					res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

}
