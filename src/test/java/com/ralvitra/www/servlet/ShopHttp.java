/*
 * Builds fake servlet objects from java.lang.reflect.Proxy, so shop servlets can run without a
 * container. Each handler switches on the method name, serves only the methods it lists and
 * returns null for all others. A null returned for a method with a primitive return type makes the
 * proxy throw a NullPointerException. Requests, sessions and responses keep their state in maps
 * that the caller passes in and can inspect. FORWARDS is static, so it keeps adding entries across
 * tests unless it is cleared.
 */
package com.ralvitra.www.servlet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Requests, responses and a servlet context for running the shop servlets in tests: the context's
 * pages show nothing and the pages forwarded to are kept (FORWARDS).
 */
public class ShopHttp {

	/** the pages forwarded to, in order */
	public static final java.util.List<String> FORWARDS = new java.util.ArrayList<String>();

	/** a request with these parameters; attributes and session kept in the maps */
	public static HttpServletRequest request(Map<String, String> params, Map<String, Object> attributes,
			Map<String, Object> session) {
		// Session attributes go straight to the caller's map, so a test can preload values or read
		// what the servlet stored.
		HttpSession ses = (HttpSession) Proxy.newProxyInstance(ShopHttp.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getAttribute": return session.get(a[0]);
					case "setAttribute": session.put((String) a[0], a[1]); return null;
					case "removeAttribute": session.remove(a[0]); return null;
					default: return null;
					}
				});
		return (HttpServletRequest) Proxy.newProxyInstance(ShopHttp.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getParameter": return params.get(a[0]);
					case "getParameterNames": return java.util.Collections.enumeration(params.keySet());
					case "getAttribute": return attributes.get(a[0]);
					case "setAttribute": attributes.put((String) a[0], a[1]); return null;
					case "removeAttribute": attributes.remove(a[0]); return null;
					case "getSession": return ses;
					// The path, URL and method are fixed for every servlet: "/Shop.abl", and
					// always POST.
					case "getServletPath": return "/Shop.abl";
					case "getRequestURL": return new StringBuffer("http://localhost/Shop.abl");
					case "getContextPath": return "";
					case "getMethod": return "POST";
					default: return null;
					}
				});
	}

	/** a response that keeps the redirect address (key "redirect") and the text written ("body") */
	public static HttpServletResponse response(Map<String, String> answer) {
		StringWriter body = new StringWriter();
		// The writer autoflushes, and each string write copies the whole buffer into "body".
		// Writes of single characters or char arrays show up there only at the next string write.
		PrintWriter writer = new PrintWriter(body, true) {
			public void write(String s) {
				super.write(s);
				answer.put("body", body.toString());
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance(ShopHttp.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "sendRedirect": answer.put("redirect", (String) a[0]); return null;
					// Reporting the response as never committed lets the servlet forward or
					// redirect at any point.
					case "isCommitted": return Boolean.FALSE;
					case "getWriter": return writer;
					default: return null;
					}
				});
	}

	/** starts the servlet in a context whose pages show nothing */
	public static void init(javax.servlet.http.HttpServlet svlt) throws Exception {
		ClassLoader cl = ShopHttp.class.getClassLoader();
		// The dispatcher ignores forward and include, so pages add nothing to the body.
		Object dispatcher = Proxy.newProxyInstance(cl, new Class<?>[] { javax.servlet.RequestDispatcher.class },
				(p, m, a) -> null);
		javax.servlet.ServletContext ctx = (javax.servlet.ServletContext) Proxy.newProxyInstance(cl,
				new Class<?>[] { javax.servlet.ServletContext.class },
				(p, m, a) -> {
					// Every path asked for is recorded in call order, even if the servlet never
					// forwards to it.
					if (m.getName().equals("getRequestDispatcher"))
						FORWARDS.add((String) a[0]);
					return m.getName().equals("getRequestDispatcher") ? dispatcher : null;
				});
		// Init parameter names come back as an empty enumeration rather than null, so a servlet
		// that loops over them during init finds none.
		svlt.init((javax.servlet.ServletConfig) Proxy.newProxyInstance(cl, new Class<?>[] { javax.servlet.ServletConfig.class },
				(p, m, a) -> m.getName().equals("getServletContext") ? ctx
						: m.getName().equals("getInitParameterNames") ? java.util.Collections.emptyEnumeration() : null));
	}

	/**
	 * Takes alternating keys and values: params("cmd", "list", "id", "7") gives {cmd=list, id=7}.
	 * A repeated key keeps its last value, and an odd count throws on the last key.
	 */
	public static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}
}
