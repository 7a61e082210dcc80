package com.ralvitra.servlet;

import com.ralvitra.common.Parm;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.MultipartConfigElement;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * Base of every servlet of the application. It reads the request (parameters and request
 * attributes, which take precedence so that a servlet can hand values to the next step), keeps the
 * database parameters of the application (one {@link ApplParmFull} built from the web.xml context
 * parameters dbHost, dbName, dbUser, dbPassword), checks the logged user when the servlet is
 * secure, and dispatches the command: {@code cmd=xyz} runs the public method {@code _xyz(req, res)}
 * of the servlet when it has one, otherwise {@link #otherCommands}. The page to show is chosen with
 * setJspPage / forceJspPage (a forced page wins) and shown by {@link #callJsp}.
 */
public abstract class AcServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** Session keys of the logged user. */
	public static final String SESSION_USER = "utenteLogon", SESSION_USER_ID = "loginUser_id";
	/** Session key of the request saved while the user logs on. */
	public static final String SESSION_SAVED_REQUEST = "_shr";

	private static final String ATTR_JSP_PAGE = "_jspPage", ATTR_FORCED_JSP_PAGE = "_forceJspPage",
			ATTR_MSG = "msg", ATTR_MSG_FORCED = "_msgForced";
	/** Pages showing, by introspection, the criteria and list ("CR", "list") or the record ("bean"). */
	public static final String GENERIC_CR = "/admin/config/_genericCR.jsp", GENERIC_DETAIL = "/admin/config/_generic.jsp";
	private static final String JETTY_MULTIPART_CONFIG = "org.eclipse.jetty.multipartConfig";
	/** Extensions the container runs as server pages; such files are not kept. */
	private static final String[] SERVER_PAGE_TYPES = { "jsp", "jspx", "jspf", "xsp" };

	private static volatile ApplParmFull apFull;

	// ------------------------------------------------------------------ entry points

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		service2(req, res);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		service2(req, res);
	}

	private void service2(HttpServletRequest req, HttpServletResponse res) throws IOException {
		if (req.getCharacterEncoding() == null) req.setCharacterEncoding("UTF-8");
		getApFull(req);
		req.setAttribute("_servletPath", req.getServletPath());
		req.setAttribute("_loadImage", isLoadImageServlet());
		if (req.getAttribute("_requestUrl") == null) {
			String q = req.getQueryString();
			req.setAttribute("_requestUrl", req.getRequestURL() + (q == null ? "" : "?" + q));
		}
		// what the beans log of the request (getReqUrl, getReqIpAddress, getLastUpdUser)
		ApplParmFull ap = getApFull(req);
		ap.setReqUrl(req.getAttribute("_requestUrl").toString());
		ap.setReqIpAddress(req.getRemoteAddr());
		ap.setLastUpdUser(getLoginUser(req));
		getLang(req);
		if (isSecureServlet(req) && !checkSecurity(req, res)) return;
		String ct = req.getContentType();
		if (ct != null && ct.toLowerCase().startsWith("multipart/form-data"))
			manageMultipartRequest(req, res);
		else {
			// no files: the servlets that move uploads after a save read empty lists
			if (req.getAttribute("completeAttachName") == null) req.setAttribute("completeAttachName", new Vectumerator<String>());
			if (req.getAttribute("attachName") == null) req.setAttribute("attachName", new Vectumerator<String>());
			processRequest(req, res);
		}
	}

	/**
	 * A secure servlet runs only for a logged, valid user whose profile check passes and forces no
	 * page. Otherwise the request is kept in the session (replayed after the logon) and the login page
	 * is shown.
	 */
	private boolean checkSecurity(HttpServletRequest req, HttpServletResponse res) {
		boolean ok = checkLoginProfile(req);
		if (ok && getLoginUser(req) != null && getForcedJspPage(req).isEmpty()) return true;
		if (getLoginUser(req) == null) {
			SavedHttpRequest shr = new SavedHttpRequest();
			shr.setCompleteRequestedURI(req.getRequestURI());
			shr.setServletPath(req.getServletPath());
			shr.setAllParametersNAttributes(req);
			shr.setUseSendRedirect(useAlwaysSendRedirect());
			req.getSession().setAttribute(SESSION_SAVED_REQUEST, shr);
		}
		if (getForcedJspPage(req).isEmpty()) forceJspPage(getLoginPage(req, res), req);
		callJsp(req, res);
		return false;
	}

	/** Dispatches the command: {@code _cmd(req, res)} when the servlet has it, otherwise otherCommands. */
	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		if (!invokeCommand(getCmd(req), req, res)) otherCommands(req, res);
	}

	/** Runs the request after a multipart body has been read into request attributes. */
	protected void processNoEncTypeRequest(HttpServletRequest req, HttpServletResponse res) {
		processRequest(req, res);
	}

	/** Calls the public method "_"+cmd(HttpServletRequest, HttpServletResponse); false if there is none. */
	protected boolean invokeCommand(String cmd, HttpServletRequest req, HttpServletResponse res) {
		if (cmd.isEmpty() || !cmd.matches("\\w+")) return false;
		Method m;
		try {
			m = getClass().getMethod("_" + cmd, HttpServletRequest.class, HttpServletResponse.class);
		} catch (NoSuchMethodException e) {
			return false;
		}
		try {
			m.invoke(this, req, res);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			handleDebug(t instanceof Exception ? (Exception) t : new RuntimeException(t));
			showError(req, res, t);
		} catch (IllegalAccessException e) {
			handleDebug(e);
		}
		return true;
	}

	/** Commands without a method of their own: shows the current page. */
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		callJsp(req, res);
	}

	// ------------------------------------------------------------------ hooks

	/** True when the servlet needs a logged user. */
	protected boolean isSecureServlet(HttpServletRequest req) {
		return true;
	}

	/** True when the servlet keeps uploaded images (img1, img2 ...) on its beans after a save. */
	protected boolean isLoadImageServlet() {
		return false;
	}

	/** Page shown when the user must log on. */
	protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {
		return "/admin/menu/menu.jsp";
	}

	/** Whether a request saved before the logon is replayed with a redirect instead of a forward. */
	protected boolean useAlwaysSendRedirect() {
		return false;
	}

	/**
	 * Checks the logged user: with no user or an invalid one ("N") the login page is forced and
	 * false is returned (an invalid user is logged out).
	 */
	protected boolean checkLoginProfile(HttpServletRequest req) {
		Users user = getLoginUser(req);
		if (user == null) {
			forceJspPage(getLoginPage(null, null), req);
			return false;
		}
		if (user.getFlgValido().equals("N")) {
			forceJspPage(getLoginPage(null, null), req);
			req.getSession().removeAttribute(SESSION_USER_ID);
			req.getSession().removeAttribute(SESSION_USER);
			return false;
		}
		return true;
	}

	/** A new, empty user bean of the kind this servlet logs on. */
	protected Users getUser(HttpServletRequest req) {
		return new Users(getApFull(req));
	}

	// ------------------------------------------------------------------ application parameters

	/**
	 * The parameters of the application, built on first use from the context parameters dbHost,
	 * dbName, dbUser, dbPassword (default localhost, cc, root, root) and shared by every servlet.
	 */
	protected ApplParmFull getApFull(HttpServletRequest req) {
		return getApFull(req.getServletContext());
	}

	/** The application's parameters shared by the servlets and the JSP tags of this context. */
	public static ApplParmFull getApFull(ServletContext ctx) {
		if (apFull == null) {
			synchronized (AcServlet.class) {
				if (apFull == null) {
					String host = initParm(ctx, "dbHost", "localhost"), db = initParm(ctx, "dbName", "cc"),
							user = initParm(ctx, "dbUser", "root"), pwd = initParm(ctx, "dbPassword", "root");
					apFull = new ApplParmFull(new ApplParm(3, "//" + host + "/" + db, user, pwd));
				}
			}
		}
		return apFull;
	}

	private static String initParm(ServletContext ctx, String name, String def) {
		String v = ctx == null ? null : ctx.getInitParameter(name);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}

	/** The shared application parameters (null before the first request). */
	protected ApplParmFull getApFull() {
		return apFull;
	}

	protected Parm getParm(String name) {
		return getApFull().getParm(name);
	}

	/** Folder of the web application on disk, ending with "/": Parm DOCBASE, or the context's real path. */
	protected String getDocBase() {
		String d = getParm("DOCBASE").getTesto();
		if (d.isEmpty()) d = getServletContext().getRealPath("/");
		return d.endsWith("/") ? d : d + "/";
	}

	/** Temporary folder, relative to the document base (Parm PATH_TMP, default "tmp/"). */
	protected String getPathTmp() {
		String t = getParm("PATH_TMP").getTesto();
		if (t.isEmpty()) t = "tmp/";
		return t.endsWith("/") ? t : t + "/";
	}

	protected String getTimeNameForFileUpload() {
		return DBAdapter.getTimeNameForFileUpload();
	}

	protected boolean isFileExist(String fileName) {
		return fileName != null && new File(fileName).exists();
	}

	// ------------------------------------------------------------------ request values

	/**
	 * A request value: the request attribute of that name when it is a plain value (text, number,
	 * flag), otherwise the request parameter; "" when neither is there (or there is no request).
	 */
	protected String getRequestParameter(HttpServletRequest req, String name) {
		if (req == null) return "";
		Object a = req.getAttribute(name);
		if (a instanceof String || a instanceof Number || a instanceof Boolean || a instanceof Character)
			return a.toString();
		String p = req.getParameter(name);
		return p == null ? "" : p;
	}

	private boolean hasRequestValue(HttpServletRequest req, String name) {
		Object a = req.getAttribute(name);
		return a instanceof String || a instanceof Number || a instanceof Boolean || a instanceof Character
				|| req.getParameter(name) != null;
	}

	protected long getRequestLongParameter(HttpServletRequest req, String name) {
		return toLong(getRequestParameter(req, name));
	}

	protected double getRequestDoubleParameter(HttpServletRequest req, String name) {
		return toDouble(getRequestParameter(req, name));
	}

	/** A date written dd/MM/yyyy or yyyy-MM-dd; null when empty or not a date. */
	protected java.sql.Date getRequestDateParameter(HttpServletRequest req, String name) {
		java.util.Date d = toDate(getRequestParameter(req, name));
		return d == null ? null : new java.sql.Date(d.getTime());
	}

	private static long toLong(String s) {
		s = s.trim();
		if (s.isEmpty()) return 0L;
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) toDouble(s);
		}
	}

	/** Accepts "1234.5", "1234,5" and "1.234,5". */
	private static double toDouble(String s) {
		s = s.trim().replace(" ", "");
		if (s.isEmpty()) return 0d;
		if (s.indexOf(',') >= 0) s = s.replace(".", "").replace(',', '.');
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	private static java.util.Date toDate(String s) {
		s = s.trim();
		if (s.isEmpty()) return null;
		String[] formats = { "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss",
				"yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String f : formats) {
			SimpleDateFormat sdf = new SimpleDateFormat(f);
			sdf.setLenient(false);
			try {
				return sdf.parse(s);
			} catch (ParseException e) {
				// next format
			}
		}
		return null;
	}

	protected String getCmd(HttpServletRequest req) {
		return getRequestParameter(req, "cmd");
	}

	protected String getAct(HttpServletRequest req) {
		return getRequestParameter(req, "act");
	}

	protected String getAct2(HttpServletRequest req) {
		return getRequestParameter(req, "act2");
	}

	protected String getCal(HttpServletRequest req) {
		return getRequestParameter(req, "cal");
	}

	/**
	 * Sets every property of the object that the request carries (same name as the property), through
	 * the object's public setters of text, number, flag and date type. Properties the request does not
	 * carry are left as they are. A bean whose texts are kept per language (useDescLangTables) also
	 * takes the values named campo_lang (descrizione_en) as its text campo in language lang.
	 */
	protected void fillObject(HttpServletRequest req, Object bean) {
		fillObject(req, bean, "");
	}

	/** Like fillObject, from the request values named property + "2" (second form of a page). */
	protected void fillObject2(HttpServletRequest req, Object bean) {
		fillObject(req, bean, "2");
	}

	private void fillObject(HttpServletRequest req, Object bean, String suffix) {
		if (bean == null) return;
		for (Method m : bean.getClass().getMethods()) {
			if (!m.getName().startsWith("set") || m.getName().length() < 4 || m.getParameterCount() != 1) continue;
			String prop = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4) + suffix;
			if (!hasRequestValue(req, prop)) continue;
			Class<?> t = m.getParameterTypes()[0];
			String v = getRequestParameter(req, prop);
			Object value;
			if (t == String.class) value = v;
			else if (t == long.class || t == Long.class) value = toLong(v);
			else if (t == int.class || t == Integer.class) value = (int) toLong(v);
			else if (t == short.class || t == Short.class) value = (short) toLong(v);
			else if (t == double.class || t == Double.class) value = toDouble(v);
			else if (t == float.class || t == Float.class) value = (float) toDouble(v);
			else if (t == boolean.class || t == Boolean.class)
				value = v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("S");
			else if (java.util.Date.class.isAssignableFrom(t)) {
				java.util.Date d = toDate(v);
				if (d == null) value = null;
				else if (t == java.sql.Date.class) value = new java.sql.Date(d.getTime());
				else if (t == Timestamp.class) value = new Timestamp(d.getTime());
				else if (t == Time.class) value = new Time(d.getTime());
				else value = d;
				if (value == null && t.isPrimitive()) continue;
			} else continue;
			try {
				m.invoke(bean, value);
			} catch (Exception e) {
				handleDebug("fillObject: " + bean.getClass().getSimpleName() + "." + m.getName() + "(" + v + "): " + e, 2);
			}
		}
		// texts kept per language (DESC_TXT_LANG): campo_lang, for a bean that reads them with getCampo(lang)
		if (!(bean instanceof DBAdapter) || !((DBAdapter) bean).useDescLangTables()) return;
		Pattern langField = Pattern.compile("([a-z]\\w*)_([a-z]{2})" + Pattern.quote(suffix));
		Set<String> names = new HashSet<String>(req.getParameterMap().keySet());
		names.addAll(Collections.list(req.getAttributeNames()));
		for (String name : names) {
			Matcher lm = langField.matcher(name);
			if (!lm.matches() || !hasRequestValue(req, name)) continue;
			String campo = lm.group(1);
			try {
				bean.getClass().getMethod("get" + Character.toUpperCase(campo.charAt(0)) + campo.substring(1), String.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			((DBAdapter) bean).setDescTxtLang(campo, lm.group(2), getRequestParameter(req, name));
		}
	}

	// ------------------------------------------------------------------ language and formats

	/** Language of the request: parameter "lang", else the session's, else "it"; kept in the session. */
	protected String getLang(HttpServletRequest req) {
		String lang = getRequestParameter(req, "lang").trim();
		if (!lang.isEmpty() && lang.matches("[a-zA-Z]{2}")) {
			req.getSession().setAttribute("lang", lang.toLowerCase());
			return lang.toLowerCase();
		}
		Object s = req.getSession().getAttribute("lang");
		if (s instanceof String && !((String) s).isEmpty()) return (String) s;
		req.getSession().setAttribute("lang", "it");
		return "it";
	}

	protected Locale getLocale(HttpServletRequest req) {
		return new Locale(getLang(req));
	}

	protected NumberFormat getNf() {
		return numberFormat(2);
	}

	protected NumberFormat getNf0() {
		return numberFormat(0);
	}

	protected NumberFormat getNf4() {
		return numberFormat(4);
	}

	private static NumberFormat numberFormat(int decimals) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		return nf;
	}

	// ------------------------------------------------------------------ logged user

	protected Users getLoginUser(HttpServletRequest req) {
		Object u = req.getSession().getAttribute(SESSION_USER);
		return u instanceof Users ? (Users) u : null;
	}

	/** Id of the logged user, null when nobody is logged. */
	protected Long getLoginUserId(HttpServletRequest req) {
		Object id = req.getSession().getAttribute(SESSION_USER_ID);
		return id instanceof Long ? (Long) id : null;
	}

	/**
	 * Right of the logged user on a table or function: 0 none, 1 read, 2 write, 3 write and files.
	 */
	protected long getLoginUserGrant(HttpServletRequest req, String l_permesso) {
		Users user = getLoginUser(req);
		return user == null ? 0L : user.getGrantType(l_permesso, false);
	}

	protected String getLogin(HttpServletRequest req) {
		return getRequestParameter(req, "login").trim();
	}

	/**
	 * Checks the login and password of the request against the users: 0 no login given, 1 unknown
	 * user, 2 wrong password, 3 user not valid, 5 logged on (the user is put in the session).
	 */
	protected long checkLoginName(HttpServletRequest req, HttpServletResponse res) {
		String login = getLogin(req);
		if (login.isEmpty()) return 0L;
		Users user = getUser(req);
		user.findByLogin(login);
		if (user.getDBState() != 1 || user.getId_users() == 0L) return 1L;
		if (!user.getPwd().equals(getRequestParameter(req, "pwd"))) return 2L;
		if (user.getFlgValido().equals("N")) return 3L;
		req.getSession();
		req.changeSessionId();
		req.getSession().setAttribute(SESSION_USER_ID, user.getId_users());
		req.getSession().setAttribute(SESSION_USER, user);
		return 5L;
	}

	/** True when the logged user has a control code (sent by mail) still to confirm. */
	protected boolean isFirstAccess(HttpServletRequest req) {
		Users user = getLoginUser(req);
		return user != null && user.isUseControCodeAccess() && !user.getControlCode().isEmpty();
	}

	/** Page where the control code is confirmed. */
	protected String getCheckCCPage() {
		return "checkCC.jsp";
	}

	// ------------------------------------------------------------------ pages

	/** The page to show: the forced one, else the one set, else "" (also with no request). */
	protected String getJspPage(HttpServletRequest req) {
		if (req == null) return "";
		String forced = getForcedJspPage(req);
		if (!forced.isEmpty()) return forced;
		Object p = req.getAttribute(ATTR_JSP_PAGE);
		return p == null ? "" : p.toString();
	}

	private String getForcedJspPage(HttpServletRequest req) {
		Object p = req.getAttribute(ATTR_FORCED_JSP_PAGE);
		return p == null ? "" : p.toString();
	}

	/** Sets the page; a name without a leading "/" is taken from the servlet's folder. */
	protected void setJspPage(String page, HttpServletRequest req) {
		req.setAttribute(ATTR_JSP_PAGE, toContextPath(page, req));
	}

	protected void setJspPageRelative(String page, HttpServletRequest req) {
		setJspPage(page, req);
	}

	/** Sets a page that later setJspPage calls do not replace. */
	protected void forceJspPage(String page, HttpServletRequest req) {
		req.setAttribute(ATTR_FORCED_JSP_PAGE, toContextPath(page, req));
	}

	protected void forceJspPageRelative(String page, HttpServletRequest req) {
		forceJspPage(page, req);
	}

	private static String toContextPath(String page, HttpServletRequest req) {
		if (page == null || page.isEmpty()) return "";
		if (!page.startsWith("/")) {
			String sp = req.getServletPath() == null ? "/" : req.getServletPath();
			page = sp.substring(0, sp.lastIndexOf('/') + 1) + page;
		}
		try {
			String path = URI.create("x:" + page.replace(" ", "%20")).normalize().getSchemeSpecificPart();
			return path.startsWith("/..") ? "/" : path;
		} catch (IllegalArgumentException e) {
			return page;
		}
	}

	/**
	 * When the page has a version in the language of the request (name_en.jsp for name.jsp), that
	 * version is used.
	 */
	protected void checkLangJspPage(HttpServletRequest req) {
		String page = getJspPage(req), lang = getLang(req);
		if (!page.endsWith(".jsp") || lang.equals("it")) return;
		String langPage = page.substring(0, page.length() - 4) + "_" + lang + ".jsp";
		try {
			if (getServletContext().getResource(langPage) != null) {
				if (getForcedJspPage(req).isEmpty()) setJspPage(langPage, req);
				else forceJspPage(langPage, req);
			}
		} catch (IOException e) {
			handleDebug(e);
		}
	}

	/** Forwards to the page chosen for the request, else getDefaultJspPage (the error page when it fails). */
	protected void callJsp(HttpServletRequest req, HttpServletResponse res) {
		String page = getJspPage(req);
		if (page.isEmpty()) page = toContextPath(getDefaultJspPage(req, res), req);
		if (page.isEmpty()) page = "/index.jsp";
		if (page.endsWith(".jsp") && page.startsWith("/admin/")) {
			// an admin page that the application does not have: the generic page of its kind
			try {
				if (getServletContext().getResource(page) == null)
					page = page.endsWith("CR.jsp") || page.endsWith("L.jsp") ? GENERIC_CR : GENERIC_DETAIL;
			} catch (IOException e) {
				handleDebug(e);
			}
		}
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(page);
			if (res.isCommitted()) rd.include(req, res);
			else rd.forward(req, res);
		} catch (Exception e) {
			handleDebug(e);
			showError(req, res, e);
		}
	}

	/** Page shown when none was chosen: the login page. */
	protected String getDefaultJspPage(HttpServletRequest req, HttpServletResponse res) {
		return getLoginPage(req, res);
	}

	/** Answers with the page named after the command: &lt;cmd&gt;.jsp in the servlet's folder. */
	protected void sendCmdJspPageResponse(HttpServletRequest req, HttpServletResponse res) {
		setJspPageRelative(getCmd(req) + ".jsp", req);
		callJsp(req, res);
	}

	private void showError(HttpServletRequest req, HttpServletResponse res, Throwable e) {
		if (res.isCommitted()) return;
		StringBuilder msg = new StringBuilder();
		if (e.getCause() != null) msg.append("Causa:\n").append(e.getCause().getMessage()).append("\n");
		msg.append(e.getMessage());
		req.setAttribute("errorMsg", msg.toString());
		try {
			getServletContext().getRequestDispatcher("/admin/config/error.jsp").forward(req, res);
		} catch (Exception e2) {
			handleDebug(e2);
		}
	}

	// ------------------------------------------------------------------ messages and answers

	/** Message for the page (attribute "msg"), unless a message was forced. */
	protected void sendMessage(HttpServletRequest req, String msg) {
		if (req.getAttribute(ATTR_MSG_FORCED) == null) req.setAttribute(ATTR_MSG, msg == null ? "" : msg);
	}

	/** Message that later sendMessage calls do not replace. */
	protected void forceMessage(HttpServletRequest req, String msg) {
		req.setAttribute(ATTR_MSG, msg == null ? "" : msg);
		req.setAttribute(ATTR_MSG_FORCED, Boolean.TRUE);
	}

	/** Message for a missing right. */
	protected void sendGrantMessage(HttpServletRequest req, String msg) {
		forceMessage(req, msg);
	}

	protected void sendHtmlMsgResponse(HttpServletRequest req, HttpServletResponse res, String msg) {
		try {
			res.setContentType("text/html; charset=UTF-8");
			res.getWriter().write(msg == null ? "" : msg);
			res.getWriter().flush();
		} catch (IOException e) {
			handleDebug(e);
		}
	}

	protected void sendPdf(HttpServletResponse res, ByteArrayOutputStream pdf) {
		try {
			res.setContentType("application/pdf");
			if (pdf == null) return;
			res.setContentLength(pdf.size());
			OutputStream os = res.getOutputStream();
			pdf.writeTo(os);
			os.flush();
		} catch (IOException e) {
			handleDebug(e);
		}
	}

	// ------------------------------------------------------------------ uploads

	/** Folder (below the document base) where uploads land before the save moves them. */
	protected String getAttachPath(HttpServletRequest req) {
		return getPathTmp();
	}

	/**
	 * Reads a multipart request: every file lands in getAttachPath() named
	 * "tmpUp_&lt;user&gt;_&lt;time&gt;_&lt;parameter&gt;.&lt;ext&gt;", then the request runs as usual.
	 */
	protected void manageMultipartRequest(HttpServletRequest req, HttpServletResponse res) {
		String targetDir = getDocBase() + getAttachPath(req);
		if (manageMultipartRequestParameters(req, 20000, null, null, null, targetDir)) {
			processNoEncTypeRequest(req, res);
		} else {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "MR_FILE_ERROR"));
			processNoEncTypeRequest(req, res);
		}
	}

	/**
	 * Reads the parts of a multipart request. Text fields become request attributes. Each file (only
	 * those named in fileNameParameters, when given) is written to targetDir as fileNameTarget[i] plus
	 * its extension (or a name built from the parameter when fileNameTarget is null). Request
	 * attributes: "completeAttachName" (paths written), "attachName" (the client's file names), "_UFN"
	 * (the client's file name -&gt; path), "_UFP" (parameter -&gt; path). False when a file is larger than
	 * limitKb, of a type not in fileNameTypes, a server page, or cannot be written.
	 */
	protected boolean manageMultipartRequestParameters(HttpServletRequest req, int limitKb, String[] fileNameParameters,
			String[] fileNameTarget, String[] fileNameTypes, String targetDir) {
		Vectumerator<String> completeNames = new Vectumerator<String>();
		Vectumerator<String> names = new Vectumerator<String>();
		HashMap<String, String> uploaded = new HashMap<String, String>(), byParam = new HashMap<String, String>();
		req.setAttribute("completeAttachName", completeNames);
		req.setAttribute("attachName", names);
		req.setAttribute("_UFN", uploaded);
		req.setAttribute("_UFP", byParam);
		if (req.getAttribute(JETTY_MULTIPART_CONFIG) == null)
			req.setAttribute(JETTY_MULTIPART_CONFIG, new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		boolean ok = true;
		try {
			String time = getTimeNameForFileUpload();
			for (Part part : req.getParts()) {
				String param = part.getName();
				String fileName = part.getSubmittedFileName();
				if (fileName == null) {
					if (req.getAttribute(param) == null)
						req.setAttribute(param, new String(readAll(part.getInputStream()), StandardCharsets.UTF_8));
					continue;
				}
				if (fileName.isEmpty() || part.getSize() == 0) continue;
				int idx = indexOf(fileNameParameters, param);
				if (fileNameParameters != null && idx < 0) continue;
				fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
				String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "";
				if ((fileNameTypes != null && indexOf(fileNameTypes, ext) < 0) || part.getSize() > limitKb * 1024L
						|| indexOf(SERVER_PAGE_TYPES, ext.replaceAll("\\W", "")) >= 0) {
					ok = false;
					continue;
				}
				String target = fileNameTarget != null && idx >= 0 && idx < fileNameTarget.length ? fileNameTarget[idx]
						: "tmpUp_" + getLoginUserId(req) + "_" + time + "_" + param.replaceAll("\\W", "");
				if (!ext.isEmpty()) target += "." + ext.replaceAll("\\W", "");
				File dir = new File(targetDir);
				dir.mkdirs();
				File f = new File(dir, target);
				try (InputStream in = part.getInputStream()) {
					Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				completeNames.add(f.getPath());
				names.add(fileName);
				uploaded.put(fileName, f.getPath());
				byParam.put(param, f.getPath());
			}
		} catch (Exception e) {
			handleDebug(e);
			return false;
		}
		return ok;
	}

	private static int indexOf(String[] values, String v) {
		if (values == null) return -1;
		for (int i = 0; i < values.length; i++)
			if (values[i].equalsIgnoreCase(v)) return i;
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	// ------------------------------------------------------------------ log

	protected void handleDebug(Exception e) {
		handleDebug(e, 1);
	}

	protected void handleDebug(Exception e, int level) {
		System.err.println(getClass().getName() + ": " + e);
		if (level <= 1) e.printStackTrace();
	}

	protected void handleDebug(String msg) {
		handleDebug(msg, 1);
	}

	protected void handleDebug(String msg, int level) {
		System.err.println(getClass().getName() + ": " + msg);
	}
}
