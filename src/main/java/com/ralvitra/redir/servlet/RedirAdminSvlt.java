/*
 * Unpacks parameters passed in the request into request attributes, saves them with a target
 * servlet path in a SavedHttpRequest under the session key "_shr", then redirects the browser to
 * the admin menu page. The data-access and form hooks return null or false or do nothing, so
 * search holds all of the behaviour, and otherCommands sends every other command to it as well.
 */
package com.ralvitra.redir.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.servlet.SavedHttpRequest;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirAdminSvlt extends AblServletSvlt
{   private final static String _SVLT = "_svlt", _PARMS="_parms";
    protected DBAdapter getBean(HttpServletRequest request)
    {   return(null);
    }
    protected CRAdapter getBeanCR(HttpServletRequest request)
    {   return(null);
    }
    protected boolean isSimpleServlet(HttpServletRequest request)
    {   return(false);
    }
    protected boolean isSecureServlet(HttpServletRequest request)
    {   return(false);
    }
    protected void prepareNewRecord(HttpServletRequest request,HttpServletResponse response)
    {
   
    }
    protected void fillComboAfterDetail(DBAdapter bean,HttpServletRequest request,HttpServletResponse response)
    {
    }
    protected void fillComboAfterSearch(CRAdapter CR,HttpServletRequest request,HttpServletResponse response)
    {
    }
    protected void search(HttpServletRequest request,HttpServletResponse response)
    {  getApFull(request);
       String _svlt = getRequestParameter(request,_SVLT);
       String _parms = getRequestParameter(request,_PARMS);
       // _parms holds name:value pairs separated by "@". For example "id:5@mode:edit" becomes the
       // attributes id="5" and mode="edit".
       StringTokenizer st = new StringTokenizer(_parms, "@");
       String 	parmValue,
    		   	parm,
    		   	value;
       int delimIndex=0;
       while (st.hasMoreElements())
       {
    	   parmValue=st.nextToken();
    	   delimIndex=parmValue.indexOf(":");
    	   parm=parmValue.substring(0, delimIndex);
    	   // The value starts after the first ":", so "a:b:c" gives name "a" and value "b:c". A
    	   // pair with no ":" makes indexOf return -1, and substring(0,-1) then throws
    	   // StringIndexOutOfBoundsException.
    	   value=parmValue.substring(delimIndex+1);
    	   request.setAttribute(parm, value);
       }
       // memorizzo il servlet richiesto in HttpSession
       SavedHttpRequest shr = (SavedHttpRequest) request.getSession().getAttribute("_shr");
       // A new SavedHttpRequest is built each time, so any earlier value under "_shr" is replaced
       // once setAttribute runs below.
       shr = new SavedHttpRequest();
       shr.setCompleteRequestedURI(request.getContextPath()+_svlt);
       shr.setServletPath(_svlt);
       // This runs after the loop above, so the attributes set from _parms are included in what is
       // saved.
       shr.setAllParametersNAttributes(request);
       if (useAlwaysSendRedirect()) shr.setUseSendRedirect(true);
       request.getSession().setAttribute("_shr",shr);
	
       try
       { response.sendRedirect(request.getContextPath()+"/admin/menu/index.jsp");
       } catch (Exception e)
       { e.printStackTrace();
       }
	   
    }

    protected void otherCommands(HttpServletRequest request,HttpServletResponse response)
    {   search(request,response);
    }

}
