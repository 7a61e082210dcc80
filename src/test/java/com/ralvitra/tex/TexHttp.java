package com.ralvitra.tex;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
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
 * One GET of an admin page by the logged admin, for the textile servlets' tests: the request is its
 * parameters, attributes and session; the page it is forwarded to and the text it answers are kept.
 */
public class TexHttp {

	public final Map<String, Object> attributes = new HashMap<String, Object>();
	public String forwardedTo;
	public final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, Object> session = new HashMap<String, Object>();
	private final String servletPath;

	public TexHttp(ApplParmFull ap, String servletPath) {
		this.servletPath = servletPath;
		Users admin = new Users(ap);
		admin.findByLogin("admin");
		session.put("utenteLogon", admin);
		session.put("loginUser_id", admin.getId_users());
	}

	public TexHttp param(String name, Object value) {
		parameters.put(name, String.valueOf(value));
		return this;
	}

	public TexHttp run(HttpServlet servlet) throws Exception {
		ServletContext ctx = proxy(ServletContext.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getRequestDispatcher":
				return proxy(RequestDispatcher.class, (p2, m2, a2) -> forwardedTo = (String) a[0]);
			case "getResource":
				java.io.File page = new java.io.File("src/main/webapp" + a[0]);
				return page.isFile() ? page.toURI().toURL() : null;
			case "getInitParameterNames":
				return Collections.emptyEnumeration();
			default:
				return null;
			}
		});
		HttpSession s = proxy(HttpSession.class, (p, m, a) -> m.getName().equals("getAttribute") ? session.get(a[0]) : null);
		HttpServletRequest req = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getMethod": return "GET";
			case "getParameter": return parameters.get(a[0]);
			case "getAttribute": return attributes.get(a[0]);
			case "setAttribute": return attributes.put((String) a[0], a[1]);
			case "removeAttribute": return attributes.remove(a[0]);
			case "getAttributeNames": return Collections.enumeration(attributes.keySet());
			case "getSession": return s;
			case "getServletContext": return ctx;
			case "getServletPath": case "getRequestURI": return servletPath;
			case "getRequestURL": return new StringBuffer("http://localhost" + servletPath);
			case "getContextPath": return "";
			case "getRemoteAddr": return "127.0.0.1";
			default: return null;
			}
		});
		PrintWriter writer = new PrintWriter(body, true);
		HttpServletResponse res = proxy(HttpServletResponse.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getWriter": return writer;
			case "getOutputStream": return new javax.servlet.ServletOutputStream() {
				public void write(int b) { body.write(b); }
				public boolean isReady() { return true; }
				public void setWriteListener(javax.servlet.WriteListener l) { }
			};
			case "isCommitted": return false;
			default: return null;
			}
		});
		servlet.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getServletContext") ? ctx
				: m.getName().equals("getInitParameterNames") ? Collections.emptyEnumeration() : "test"));
		servlet.service(req, res);
		return this;
	}

	/** Runs statements on the test database (fixtures). */
	public static void sql(ApplParmFull ap, String... statements) throws Exception {
		try (java.sql.Statement st = ap.getConnection().createStatement()) {
			for (String q : statements) {
				st.executeUpdate(q);
			}
		}
	}

	public String msg() {
		Object m = attributes.get("msg");
		return m == null ? "" : m.toString();
	}

	private static <T> T proxy(Class<T> type, InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(TexHttp.class.getClassLoader(), new Class<?>[] { type }, h));
	}
}
