package com.ralvitra.servlet;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request kept in the session (key "_shr") to be run again later, typically after the logon:
 * the servlet asked for, its parameters and its plain request attributes.
 */
public class SavedHttpRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String completeRequestedURI = "";
	private String servletPath = "";
	private boolean useSendRedirect;
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	public void setCompleteRequestedURI(String uri) {
		completeRequestedURI = uri == null ? "" : uri;
	}

	public String getCompleteRequestedURI() {
		return completeRequestedURI;
	}

	public void setServletPath(String path) {
		servletPath = path == null ? "" : path;
	}

	public String getServletPath() {
		return servletPath;
	}

	public void setUseSendRedirect(boolean redirect) {
		useSendRedirect = redirect;
	}

	public boolean isUseSendRedirect() {
		return useSendRedirect;
	}

	/** Keeps the parameters of the request and its attributes holding text or numbers. */
	public void setAllParametersNAttributes(HttpServletRequest req) {
		parameters.clear();
		parameters.putAll(req.getParameterMap());
		for (Enumeration<String> e = req.getAttributeNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			Object v = req.getAttribute(name);
			if (!name.startsWith("_") && (v instanceof String || v instanceof Number))
				parameters.put(name, new String[] { v.toString() });
		}
	}

	public Map<String, String[]> getParameters() {
		return parameters;
	}

	/**
	 * Runs the saved request: a redirect to the saved address with the saved values as query, or a
	 * forward to the saved servlet with the saved values as request attributes.
	 */
	public void forward(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if (useSendRedirect) {
			StringBuilder q = new StringBuilder();
			for (Map.Entry<String, String[]> e : parameters.entrySet())
				for (String v : e.getValue())
					q.append(q.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
							.append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8));
			res.sendRedirect(completeRequestedURI + q);
			return;
		}
		req.setAttribute("cmd", "");
		req.setAttribute("act", "");
		for (Map.Entry<String, String[]> e : parameters.entrySet())
			if (e.getValue().length > 0) req.setAttribute(e.getKey(), e.getValue()[0]);
		req.getServletContext().getRequestDispatcher(servletPath).forward(req, res);
	}
}
