/*
 * Runs a servlet in-process by handing it dynamic proxies of the servlet interfaces, whose answers
 * come from this object's maps and fields. A test builds the request with param or part, calls
 * run, then reads forwardedTo, redirectedTo, status, body and the attribute maps. Each proxy
 * answers only the methods it names, and any other call returns null, except the config, which
 * returns "test". Every request() or response() call builds new proxies over the same maps, so
 * attributes and session values are shared between them.
 */
package com.ralvitra.servlet;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Request, response, session and context stand-ins for running a servlet in a test: a request is
 * its parameters, attributes and session; the context holds the pages of src/main/webapp and records
 * the page each request was forwarded to; the answer keeps the redirect, the status and the bytes
 * written.
 */
public class FakeHttp {

	/**
	 * The session proxy reads and writes this map, so a test can preload a logged-on user or copy
	 * the map into another instance to carry the session over.
	 */
	public final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	public final Map<String, Object> requestAttributes = new HashMap<String, Object>();
	/**
	 * Each name holds a one-element array: getParameter reads element 0, and getParameterMap hands
	 * out this map itself.
	 */
	final Map<String, String[]> parameters = new HashMap<String, String[]>();
	public String forwardedTo;
	public String redirectedTo;
	/**
	 * Starts at 200 and changes only when the servlet calls sendError or setStatus.
	 */
	public int status = 200;
	/** How many times the session's id was renewed (changeSessionId). */
	public int sessionIdChanges;
	/**
	 * The response's writer and its output stream both write their bytes into this buffer.
	 */
	public final ByteArrayOutputStream body = new ByteArrayOutputStream();
	/** Parts of a multipart POST (none: a GET). */
	final java.util.List<javax.servlet.http.Part> parts = new java.util.ArrayList<javax.servlet.http.Part>();
	private final String servletPath, uri;

	public FakeHttp(String servletPath) {
		this(servletPath, servletPath);
	}

	/** A request for uri, served by the servlet mapped at servletPath. */
	public FakeHttp(String servletPath, String uri) {
		this.servletPath = servletPath;
		this.uri = uri;
	}

	public FakeHttp param(String name, Object value) {
		// Setting a name again replaces its earlier value, and String.valueOf lets ids and numbers
		// be passed without converting them first.
		parameters.put(name, new String[] { String.valueOf(value) });
		return this;
	}

	/** The message the page shows ("" when none). */
	public String msg() {
		Object m = requestAttributes.get("msg");
		return m == null ? "" : m.toString();
	}

	/** Adds a part to the multipart body: a file when fileName is given, else a text field. */
	FakeHttp part(String name, String fileName, String content) {
		// The content is encoded once as UTF-8. getSize reports that byte length, and each
		// getInputStream call returns a new stream over the same bytes, so the part can be read
		// more than once.
		byte[] bytes = content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		parts.add(proxy(javax.servlet.http.Part.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getName": return name;
			case "getSubmittedFileName": return fileName;
			case "getSize": return (long) bytes.length;
			case "getInputStream": return new java.io.ByteArrayInputStream(bytes);
			default: return null;
			}
		}));
		return this;
	}

	/** Runs the request through the servlet (GET, or POST with parts). */
	public FakeHttp run(HttpServlet servlet) throws Exception {
		// init is called on every run with a newly built config, before service handles the
		// request.
		servlet.init(config());
		servlet.service(request(), response());
		return this;
	}

	private <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, h));
	}

	private ServletContext context() {
		return proxy(ServletContext.class, (p, m, a) -> {
			switch (m.getName()) {
			// The dispatcher records the path in forwardedTo on its first method call, whether
			// forward or include, and does nothing else.
			case "getRequestDispatcher":
				String path = (String) a[0];
				return proxy(RequestDispatcher.class, (p2, m2, a2) -> {
					forwardedTo = path;
					return null;
				});
			case "getResource":
				// Pages resolve against src/main/webapp relative to the working directory, and a
				// path with no such file gives null.
				java.io.File page = new java.io.File("src/main/webapp" + a[0]);
				return page.isFile() ? page.toURI().toURL() : null;
			case "getRealPath":
				// Every path asked for maps to the system temp directory, so files the servlet
				// writes under its real path land there.
				return System.getProperty("java.io.tmpdir");
			case "getInitParameterNames":
				return Collections.emptyEnumeration();
			default:
				return null;
			}
		});
	}

	private ServletConfig config() {
		ServletContext ctx = context();
		return proxy(ServletConfig.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getServletContext":
				return ctx;
			case "getInitParameterNames":
				return Collections.emptyEnumeration();
			default:
				// Any other config call, such as getInitParameter or getServletName, answers
				// "test".
				return "test";
			}
		});
	}

	private HttpSession session() {
		return proxy(HttpSession.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getAttribute":
				return sessionAttributes.get(a[0]);
			case "setAttribute":
				sessionAttributes.put((String) a[0], a[1]);
				return null;
			case "removeAttribute":
				sessionAttributes.remove(a[0]);
				return null;
			case "invalidate":
				// invalidate only clears the map, and the same session object keeps working
				// afterwards.
				sessionAttributes.clear();
				return null;
			default:
				return null;
			}
		});
	}

	HttpServletRequest request() {
		HttpSession session = session();
		ServletContext ctx = context();
		return proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getMethod":
				// The method and content type follow from parts: no parts means a GET with no
				// content type, and any part means a multipart POST.
				return parts.isEmpty() ? "GET" : "POST";
			case "getContentType":
				return parts.isEmpty() ? null : "multipart/form-data; boundary=x";
			case "getParts":
				return parts;
			case "getParameter":
				String[] v = parameters.get(a[0]);
				return v == null ? null : v[0];
			case "getParameterMap":
				return parameters;
			case "getAttribute":
				return requestAttributes.get(a[0]);
			case "setAttribute":
				requestAttributes.put((String) a[0], a[1]);
				return null;
			case "removeAttribute":
				requestAttributes.remove(a[0]);
				return null;
			case "getAttributeNames":
				return Collections.enumeration(requestAttributes.keySet());
			case "getSession":
				return session;
			case "changeSessionId":
				// Each call counts up and returns a new id, such as "s1" and then "s2"; tests read
				// the count.
				return "s" + ++sessionIdChanges;
			case "getServletContext":
				return ctx;
			case "getServletPath":
				return servletPath;
			case "getRequestURI":
				return uri;
			case "getRequestURL":
				return new StringBuffer("http://localhost" + uri);
			case "getContextPath":
				return "";
			case "getRemoteAddr":
			case "getRemoteHost":
				return "127.0.0.1";
			case "getProtocol":
				return "HTTP/1.1";
			default:
				return null;
			}
		});
	}

	HttpServletResponse response() {
		// The writer is built once per response over the shared body buffer, with autoflush set.
		PrintWriter writer = new PrintWriter(body, true);
		javax.servlet.ServletOutputStream out = new javax.servlet.ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(javax.servlet.WriteListener l) { }
		};
		return proxy(HttpServletResponse.class, (p, m, a) -> {
			switch (m.getName()) {
			case "sendRedirect":
				redirectedTo = (String) a[0];
				return null;
			case "sendError":
			case "setStatus":
				status = (Integer) a[0];
				return null;
			case "getOutputStream":
				return out;
			case "getWriter":
				return writer;
			case "isCommitted":
				// The response is never reported as committed, so code that checks this before
				// forwarding or redirecting goes on.
				return false;
			default:
				return null;
			}
		});
	}
}
