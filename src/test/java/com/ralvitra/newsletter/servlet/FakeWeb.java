package com.ralvitra.newsletter.servlet;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One anonymous GET through a servlet, for the tests of the public pages: the request is its URI,
 * parameters and attributes; the answer keeps the page forwarded to (the first one), the redirect,
 * the status and the bytes written.
 */
public class FakeWeb {

	public final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, Object> session = new HashMap<String, Object>();
	public final ByteArrayOutputStream body = new ByteArrayOutputStream();
	public String forwardedTo, redirectedTo;
	public int status = 200;
	private final String servletPath, uri;

	public FakeWeb(String servletPath, String uri) {
		this.servletPath = servletPath;
		this.uri = uri;
	}

	public FakeWeb param(String name, Object value) {
		parameters.put(name, String.valueOf(value));
		return this;
	}

	public FakeWeb run(HttpServlet servlet) throws Exception {
		ServletContext ctx = proxy(ServletContext.class, (p, m, a) -> {
			if (m.getName().equals("getRequestDispatcher")) return proxy(RequestDispatcher.class, (p2, m2, a2) -> {
				if (forwardedTo == null) forwardedTo = (String) a[0];
				return null;
			});
			if (m.getName().equals("getInitParameterNames")) return Collections.emptyEnumeration();
			if (m.getName().equals("getRealPath")) return System.getProperty("java.io.tmpdir");
			return null;
		});
		servlet.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getServletContext") ? ctx
				: m.getName().equals("getInitParameterNames") ? Collections.emptyEnumeration() : null));
		HttpSession s = proxy(HttpSession.class, (p, m, a) -> {
			if (m.getName().equals("getAttribute")) return session.get(a[0]);
			if (m.getName().equals("setAttribute")) session.put((String) a[0], a[1]);
			if (m.getName().equals("removeAttribute")) session.remove(a[0]);
			return null;
		});
		HttpServletRequest req = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getMethod": return "GET";
			case "getParameter": return parameters.get(a[0]);
			case "getAttribute": return attributes.get(a[0]);
			case "setAttribute": attributes.put((String) a[0], a[1]); return null;
			case "removeAttribute": attributes.remove(a[0]); return null;
			case "getAttributeNames": return Collections.enumeration(attributes.keySet());
			case "getSession": return s;
			case "getServletContext": return ctx;
			case "getServletPath": return servletPath;
			case "getRequestURI": return uri;
			case "getRequestURL": return new StringBuffer("http://localhost" + uri);
			case "getContextPath": return "";
			case "getRemoteAddr": return "127.0.0.1";
			case "getProtocol": return "HTTP/1.1";
			default: return null;
			}
		});
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
		};
		PrintWriter writer = new PrintWriter(body, true);
		HttpServletResponse res = proxy(HttpServletResponse.class, (p, m, a) -> {
			switch (m.getName()) {
			case "sendRedirect": redirectedTo = (String) a[0]; return null;
			case "sendError": case "setStatus": status = (Integer) a[0]; return null;
			case "getOutputStream": return out;
			case "getWriter": return writer;
			case "isCommitted": return false;
			default: return null;
			}
		});
		servlet.service(req, res);
		return this;
	}

	private <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, h));
	}
}
