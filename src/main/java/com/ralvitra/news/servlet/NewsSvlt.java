/*
 * Serves news pages and data at "/News.abl" on top of AblServletSvlt. It supplies News and NewsCR
 * beans to the base class's search and detail flow, and puts the attachment and news-type lists on
 * the request for the JSP. Two timeline methods read news through findByCR and build JSON by
 * string concatenation, each in its own layout. Other methods show the latest news on /news.jsp
 * and record a click on an attachment. Any other command falls back to a search.
 */
package com.ralvitra.news.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.news.AllegatoNews;
import com.ralvitra.news.News;
import com.ralvitra.news.NewsCR;
import com.ralvitra.news.TipoNews;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.Vectumerator;

import java.sql.SQLException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/News.abl" })
public class NewsSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 476646217816287146L;

	// The cast assumes the base class passes in the bean that getBean created.
	protected void fillComboAfterDetail ( DBAdapter beanA, HttpServletRequest req, HttpServletResponse res ) {
		
		News bean = (News) beanA;
	    req.setAttribute ( "listaAllegati" , bean.getAllegati ());
	    req.setAttribute ( "listaTipoNews", new TipoNews ( getApFull (req)).findAll() );
	    
	}
	
	
	// The search page only needs the news-type list, so the criteria bean is not used.
	protected void fillComboAfterSearch ( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
		req.setAttribute ( "listaTipoNews", new TipoNews ( getApFull (req)).findAll() );
	}
	
	// Each call builds a fresh bean bound to getApFull(req), so requests share no bean state.
	protected DBAdapter getBean(HttpServletRequest req) {
		return new News ( getApFull (req) );
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new NewsCR ( getApFull (req) );
	}

	@Override
	protected boolean isSecureServlet (HttpServletRequest req) {
		return false;
	}

	// Any command not handled by another method runs a search.
	@Override
 	protected void otherCommands (HttpServletRequest req, HttpServletResponse res) {
		search ( req, res);
	}

 	// findLastNews fills the new bean, which /news.jsp reads as "bean". setJspPage must run before
 	// callJsp, which renders that page.
 	public void _last (HttpServletRequest req, HttpServletResponse res) {
		
 		News news = new News ( getApFull (req));
 		news.findLastNews();
 		req.setAttribute("bean", news);
		setJspPage ("/news.jsp", req);
		callJsp (req, res);
	}

	// Builds the "timeline"/"date" layout: a header followed by one array object per news item. On
	// a database error it prints the stack trace and sets status 500 with no body.
	public void _getTimelineOld (HttpServletRequest req, HttpServletResponse res) {
		
 		String lang = (String) req.getSession().getAttribute ( "lang");
 		StringBuilder sb = new StringBuilder();
 		
 		try {
 		
 			NewsCR CR = new NewsCR ();
 			CR.getFlgPubblica();
 			CR.getId_tipoNews();
 			
 			Vectumerator <News> vec = new News (getApFull (req)).findByCR (CR, 0, 0);
 			
			// The opening "[{" here is closed by "}]}}" after the loop, so the brackets stay
			// balanced even when there are no items.
			sb.append  ( "{\"timeline\":{");
		
			sb.append  ( "\"headline\":\"\",");
			sb.append  ( "\"type\":\"default\",");
			sb.append  ( "\"text\":\"<p>News Brightfield</p>\",");
			sb.append  ( "\"date\":[{");

			StringBuilder sbd = new StringBuilder();
			
			while (vec.hasMoreElements()) {
				 
				
				News news = vec.nextElement();

				// "},{" goes only before the second and later items, so items A and B give
				// [{A},{B}] and no items give [{}].
				if  ( sbd.length() > 0)
					sbd.append  ( "},{");

			    // A date such as 2020-03-17 becomes "2020,03,17".
			    sbd.append  ( "\"startDate\":\"" + news.getDataNews().toString().replace("-", ",") + "\",");			 
			    // Without an end date, the start date is used again, so every item has an endDate.
			    if (  news.getDataFine() != null)
			    	sbd.append  ( "\"endDate\":\"" + news.getDataFine().toString().replace("-", ",") + "\",");
			    else 
			    	sbd.append  ( "\"endDate\":\"" + news.getDataNews().toString().replace("-", ",") + "\",");

			    sbd.append  ( "\"headline\":\"" +  escapeJson (news.getTitolo(lang)) + "\",");
				sbd.append  ( "\"text\":\"prova\",");
				sbd.append  ( "\"tag\":\"" + news.getTipoNews().getDescrizione(lang) + "\",");
				
									
				sbd.append  ( "\"asset\":");
				sbd.append  ( "{");		
					// Type 3 items use their link as media, and an empty link leaves "asset":{}.
					// Other types add image 2 as media and image 1 as thumbnail, each only if the
					// file exists under the doc base. Caption comes last with no trailing comma,
					// so the object stays well formed when both images are missing.
					if (news.getId_tipoNews() == 3) {
						if (! news.getLink(lang).isEmpty())
							sbd.append  ( "\"media\":\"" + news.getLink(lang) + "\"");
					}
					else {
						if (isFileExist (getDocBase()  + news.getPathImmagini() + news.getImgFileName(2)))
							sbd.append  ( "\"media\":\"" + news.getPathImmagini() + news.getImgFileName(2) + "\",");
						if (isFileExist (getDocBase()  + news.getPathImmagini() + news.getImgFileName(1)))
							sbd.append  ( "\"thumbnail\":\"" + news.getPathImmagini() + news.getImgFileName(1) + "\",");
						sbd.append  ( "\"caption\":\"" + news.getLink(lang) + "\"");
						
					}
				sbd.append  ( "}");					
 				
			}
			
			if  ( sbd.length() > 0)
				sb.append ( sbd.toString());
			
			sb.append  ( "}]}}");
			

 		} catch (DBAdapterException e) {
			e.printStackTrace();
			res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		} catch (SQLException e) {
			e.printStackTrace();
			res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
 		
 		System.out.println ( sb.toString());
 		
		sendHtmlMsgResponse (req, res, sb.toString());
		
	}

	
	
	// Builds the "events" layout. Each event has start_date and end_date split into month, day and
	// year strings, a text object and optional media. Errors are handled as in _getTimelineOld.
	public void _getTimeline (HttpServletRequest req, HttpServletResponse res) {
		
 		String lang = (String) req.getSession().getAttribute ( "lang");
 		StringBuilder sb = new StringBuilder();
 		
 		try {
 		
 			NewsCR CR = new NewsCR ();
 			CR.getId_tipoNews();
 			
 			Vectumerator <News> vec = new News (getApFull (req)).findByCR (CR, 0, 0);
 			
			sb.append  ( "{");
		
			sb.append  ( "\"events\":[{");

			StringBuilder sbd = new StringBuilder();
			
			while (vec.hasMoreElements()) {
				 
				
				News news = vec.nextElement();

				if  ( sbd.length() > 0)
					sbd.append  ( "},{");
				
				String temp = news.getDataNews().toString();
				if (temp.equals("2020-03-17"))
					System.out.println ("_getTimeline: data " + temp);
					
			    // The substring offsets assume yyyy-mm-dd. For 2020-03-17 they give year 2020,
			    // month 03 and day 17.
			    sbd.append  ( "\"start_date\":{\"month\": \"" + temp.substring (5, 7) + "\",\"day\": \"" + temp.substring (8,10) + "\",\"year\": \"" + temp.substring (0,4) + "\"},");
			    if (  news.getDataFine() != null) {
			    	
			    	temp = news.getDataFine().toString();
				    sbd.append  ( "\"end_date\":{\"month\": \"" + temp.substring (5, 7) + "\",\"day\": \"" + temp.substring (8,10) + "\",\"year\": \"" + temp.substring (0,4) + "\"},");
				    
			    } else {
			    	
			    	temp = news.getDataNews().toString();
				    sbd.append  ( "\"end_date\":{\"month\": \"" + temp.substring (5, 7) + "\",\"day\": \"" + temp.substring (8,10) + "\",\"year\": \"" + temp.substring (0,4) + "\"},");
			    }

			    sbd.append  ( "\"text\":{" );
			    sbd.append  ( "\"headline\":\"" +  escapeJson (news.getTitolo(lang)) + "\",");
			    // Double quotes in the body become single quotes before escaping, so only
			    // backslashes and control characters are left for escapeJson to escape.
			    sbd.append  ( "\"text\":\"" +  escapeJson (news.getTesto(lang).replace("\"", "'"))+ "\"");
			    sbd.append  (  "}");
				
					// A non-empty link is used as media and caption. Otherwise image 2 is tried,
					// then image 1, each using one path for url and thumbnail and the escaped
					// title as caption. If neither exists, the event has no media key.
					if (! news.getLink(lang).isEmpty()) {
						
						sbd.append  ( ",\"media\":{\"url\": \"" + news.getLink(lang) + "\"");
						sbd.append  ( ",\"caption\":\"" + news.getLink(lang) + "\"");
						sbd.append  (  "}");
						
					}
					else {
						
						if (isFileExist (getDocBase()  + news.getPathImmagini() + news.getImgFileName(2))) {
							sbd.append  ( ",\"media\":{\"url\": \"" + news.getPathImmagini() + news.getImgFileName(2) + "\"");
							sbd.append  ( ",\"thumbnail\": \"" + news.getPathImmagini() + news.getImgFileName(2) + "\"");
							sbd.append  ( ",\"caption\":\"" + escapeJson (news.getTitolo(lang)) + "\"");
							sbd.append  (  "}");
						} else {

							if (isFileExist (getDocBase()  + news.getPathImmagini() + news.getImgFileName(1))) {
								sbd.append  ( ",\"media\":{\"url\": \"" + news.getPathImmagini() + news.getImgFileName(1) + "\"");
								sbd.append  ( ",\"thumbnail\": \"" + news.getPathImmagini() + news.getImgFileName(1) + "\"");
								sbd.append  ( ",\"caption\":\"" + escapeJson (news.getTitolo(lang)) + "\"");
								sbd.append  (  "}");
							}
						}
					}
					
			}
			
			if  ( sbd.length() > 0)
				sb.append ( sbd.toString());
			
			// Closes the last event object, the events array and the outer object.
			sb.append  ( "}]}");
			

 		} catch (DBAdapterException e) {
			e.printStackTrace();
			res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		} catch (SQLException e) {
			e.printStackTrace();
			res.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
 		
 		System.out.println ( sb.toString());
 		
		sendHtmlMsgResponse (req, res, sb.toString());
		
	}
	
	// Backslashes are replaced first so the backslashes added by later replaces are not doubled.
	// For example a"b\ becomes a\"b\\. Null comes back as null, which concatenation writes as the
	// text null.
	private static String escapeJson (String s) {
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
	}
	
	@Override
	protected ResParm beforeSearch ( HttpServletRequest req, HttpServletResponse res ) {
		
		// Sets flgOrderBy to "1" before the base search runs, so the base search sees it.
		req.setAttribute ( "flgOrderBy", "1");
		
		return super.beforeSearch (req, res);
		
	}
	
	
 	// Loads the attachment named by the "id" parameter and records the caller's remote address and
 	// servlet path. No response body is written here.
 	public void _addClickThroughAttach ( HttpServletRequest req, HttpServletResponse res ) {

 		AllegatoNews bean = new AllegatoNews ( getApFull (req));
 		bean.findByPrimaryKey(getRequestLongParameter (req, "id"));
 		
 		bean.addClickThrough( req.getRemoteAddr(), req.getServletPath());
		
	}
	
	
	
}
