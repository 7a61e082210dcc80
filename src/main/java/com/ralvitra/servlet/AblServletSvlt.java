package com.ralvitra.servlet;

import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generic page servlet of one table: search form and paged list, detail, new record, save, delete
 * and the extra commands of each servlet. The bean comes from getBean, the search criteria from
 * getBeanCR; both are filled from the request by their setters.
 * <p>
 * Commands ({@code cmd}): "search" search and list ({@code act=back}, and the list shown
 * after a save or a delete, repeat the last search); "md" detail of the record whose key (id_&lt;bean&gt;) the request carries; "ni" new
 * record; "sql" with {@code act=save} save, {@code act=del} delete, any other act addRows; "print",
 * "mail"; otherwise the servlet's {@code _cmd} method, else a method of the bean named cmd
 * (invokeBeanCommand), else otherCommands (also with no cmd), which searches by default.
 * <p>
 * Pages, in the servlet's folder: &lt;page&gt;CR.jsp for search and list (request attributes "CR"
 * and "list"), &lt;page&gt;.jsp for detail and new record (attribute "bean"), where &lt;page&gt; is
 * getBeanPageName (the bean's class name with a lower first letter). An admin page that does not
 * exist is replaced by the generic pages /admin/config/_genericCR.jsp and _generic.jsp. Rights
 * (checkProfile): reading needs grant 1 on the bean's table, writing 2.
 */
public abstract class AblServletSvlt extends AcServlet {

	private static final long serialVersionUID = 1L;

	public static final String ACT_BACK = "back";
	private static final Pattern IMG_PARAM = Pattern.compile("img(\\d+)");

	// ------------------------------------------------------------------ hooks of the subclasses

	protected DBAdapter getBean(HttpServletRequest req) {
		return null;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return null;
	}

	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
	}

	/** Commands on the rows of the record (act other than save and del): shows the record by default. */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		showBean(req, res);
	}

	/** A simple servlet (no rows in its detail) goes back to the list after a save. */
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	protected ResParm beforeSearch(HttpServletRequest req, HttpServletResponse res) {
		return new ResParm(true);
	}

	protected ResParm beforeSave(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		return new ResParm(true);
	}

	protected ResParm afterSave(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		return new ResParm(true);
	}

	/** After a delete: the list again. */
	protected void actionsAfterDelete(HttpServletRequest req, HttpServletResponse res) {
		search(req, res);
	}

	protected void print(HttpServletRequest req, HttpServletResponse res) {
		search(req, res);
	}

	protected void mail(HttpServletRequest req, HttpServletResponse res) {
		search(req, res);
	}

	/** Commands without a method of their own: the list. */
	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		search(req, res);
	}

	// ------------------------------------------------------------------ names

	/** Name of the bean: its class name with a lower first letter (the servlet's name without a bean). */
	protected String getBeanName(HttpServletRequest req) {
		DBAdapter bean = getBean(req);
		String n = bean != null ? bean.getClass().getSimpleName() : getClass().getSimpleName().replaceAll("Svlt$", "");
		return Character.toLowerCase(n.charAt(0)) + n.substring(1);
	}

	protected String getBeanPageName(HttpServletRequest req) {
		return getBeanName(req);
	}

	/** With no page chosen, the servlet's search page: getBeanPageName + "CR.jsp". */
	@Override
	protected String getDefaultJspPage(HttpServletRequest req, HttpServletResponse res) {
		return getBeanPageName(req) + "CR.jsp";
	}

	/** Page of the detail: getBeanPageName + ".jsp". */
	protected String getBeanPrimaryPageName(HttpServletRequest req) {
		return getBeanPageName(req) + ".jsp";
	}

	/** Request attribute holding the search criteria. */
	protected String getCRAttribute(HttpServletRequest req) {
		return "CR";
	}

	/** Session attribute holding the criteria of the last search of this servlet. */
	protected String getATTR_CRBEAN(HttpServletRequest req) {
		return "CR_" + getClass().getName();
	}

	protected String getBackRequest(HttpServletRequest req) {
		return getAct(req);
	}

	protected String getACT_BACK() {
		return ACT_BACK;
	}

	protected int getPageNumber(HttpServletRequest req) {
		long n = getRequestLongParameter(req, "pageNumber");
		return n < 1 ? 1 : (int) n;
	}

	/** Rows of a list page (0: all). */
	protected int getPageRow(HttpServletRequest req) {
		return 50;
	}

	/** Name of the key of a bean: "id_" + the class name with a lower first letter, from the class that has it. */
	public static String getPrimaryKeyName(DBAdapter bean) {
		for (Class<?> c = bean.getClass(); c != null && c != DBAdapter.class; c = c.getSuperclass()) {
			String n = c.getSimpleName();
			String key = "id_" + Character.toLowerCase(n.charAt(0)) + n.substring(1);
			try {
				c.getMethod("get" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
				return key;
			} catch (NoSuchMethodException e) {
				// try the parent class
			}
		}
		String n = bean.getClass().getSimpleName();
		return "id_" + Character.toLowerCase(n.charAt(0)) + n.substring(1);
	}

	/** The key of the bean: a number, or a text for the tables keyed by a code (Nazione). */
	private static Object getPrimaryKey(DBAdapter bean) {
		String key = getPrimaryKeyName(bean);
		try {
			Object v = bean.getClass().getMethod("getI" + key.substring(1)).invoke(bean);
			return v instanceof Number ? (Object) ((Number) v).longValue() : v instanceof String ? v : 0L;
		} catch (Exception e) {
			return 0L;
		}
	}

	/** The key of the record the request names, of the type of the bean's key. */
	private Object getRequestKey(HttpServletRequest req, DBAdapter bean) {
		String key = getPrimaryKeyName(bean);
		try {
			if (bean.getClass().getMethod("getI" + key.substring(1)).getReturnType() == String.class)
				return getRequestParameter(req, key);
		} catch (NoSuchMethodException e) {
			// a numeric key
		}
		return getRequestLongParameter(req, key);
	}

	private long getGrant(HttpServletRequest req, DBAdapter bean) {
		return checkProfile(req, bean.getTableBeanName());
	}

	/**
	 * Right of the request on a table (0 none, 1 read, 2 write, 3 write and files): the logged user's;
	 * a public servlet (not secure) lets anybody read.
	 */
	protected long checkProfile(HttpServletRequest req, String permesso) {
		long grant = getLoginUserGrant(req, permesso);
		return isSecureServlet(req) ? grant : Math.max(grant, 1L);
	}

	// ------------------------------------------------------------------ dispatch

	@Override
	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		if (cmd.equals("search")) search(req, res);
		else if (cmd.equals("md")) showBean(req, res);
		else if (cmd.equals("ni")) newRecord(req, res);
		else if (cmd.equals("sql")) sqlActions(req, res);
		else if (cmd.equals("print")) print(req, res);
		else if (cmd.equals("mail")) mail(req, res);
		else if (!invokeCommand(cmd, req, res) && !invokeBeanCommand(cmd, req, res)) otherCommands(req, res);
	}

	/**
	 * A command named after a public method of the bean that takes nothing and answers a ResParm (for
	 * example Banca.settaOrdineMeno, which moves the bank up in the riba order): the method runs on
	 * the record whose key the request carries, then the list is shown again. Needs grant 2.
	 */
	protected boolean invokeBeanCommand(String cmd, HttpServletRequest req, HttpServletResponse res) {
		DBAdapter bean = getBean(req);
		if (bean == null || cmd.equals("save") || cmd.equals("delete") || !cmd.matches("\\w+")) return false;
		Method m;
		try {
			m = bean.getClass().getMethod(cmd);
		} catch (NoSuchMethodException e) {
			return false;
		}
		if (m.getReturnType() != ResParm.class) return false;
		if (getGrant(req, bean) < 2) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
		} else {
			bean.findByPrimaryKey(getRequestKey(req, bean));
			try {
				ResParm rp = bean.getDBState() == 1 ? (ResParm) m.invoke(bean)
						: new ResParm(false, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
				sendMessage(req, AbMessages.getMessage(getLocale(req), rp.getStatus() ? "SAVE_OK" : "SAVE_FAIL")
						+ (rp.getMsg().isEmpty() ? "" : ": " + rp.getMsg()));
			} catch (Exception e) {
				handleDebug(e);
				sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
			}
		}
		req.setAttribute("act", ACT_BACK);
		search(req, res);
		return true;
	}

	/** act=save saves the record, act=del deletes it, any other act goes to addRows. */
	protected void sqlActions(HttpServletRequest req, HttpServletResponse res) {
		String act = getAct(req);
		if (act.equals("save")) save(req, res);
		else if (act.equals("del")) delete(req, res);
		else addRows(req, res);
	}

	// ------------------------------------------------------------------ search and list

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = beforeSearch(req, res);
		if (!rp.getStatus()) sendMessage(req, rp.getMsg());
		DBAdapter bean = getBean(req);
		CRAdapter CR = null;
		if (bean != null && getGrant(req, bean) < 1) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_R"));
		} else if (rp.getStatus()) {
			Object saved = req.getSession().getAttribute(getATTR_CRBEAN(req));
			CR = getBeanCR(req);
			// "back", and the list shown after a save or a delete, repeat the last search
			boolean repeat = getBackRequest(req).equals(getACT_BACK()) || getCmd(req).equals("sql");
			if (repeat && saved != null && CR != null && saved.getClass() == CR.getClass())
				CR = (CRAdapter) saved;
			else
				fillObject(req, CR);
			// the searches that read the language tables need a language
			if (CR != null && CR.getLang().isEmpty()) CR.setLang(getLang(req));
			if (CR != null) {
				req.getSession().setAttribute(getATTR_CRBEAN(req), CR);
				if (bean != null) req.setAttribute("list", findByCR(bean, CR, getPageNumber(req), getPageRow(req)));
			}
		}
		if (CR == null) CR = getBeanCR(req);
		req.setAttribute(getCRAttribute(req), CR);
		req.setAttribute("pageNumber", getPageNumber(req));
		req.setAttribute("pageRow", getPageRow(req));
		fillComboAfterSearch(CR, req, res);
		setJspPageRelative(getBeanPageName(req) + "CR.jsp", req);
		callJsp(req, res);
	}

	/** Calls the bean's findByCR(criteria, pageNumber, pageRows). */
	private Object findByCR(DBAdapter bean, CRAdapter CR, int pageNumber, int pageRow) {
		for (Method m : bean.getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (m.getName().equals("findByCR") && p.length == 3 && p[0].isInstance(CR) && p[1] == int.class && p[2] == int.class) {
				try {
					return m.invoke(bean, CR, pageNumber, pageRow);
				} catch (Exception e) {
					handleDebug(e);
					return null;
				}
			}
		}
		handleDebug(bean.getClass().getName() + " has no findByCR(" + CR.getClass().getSimpleName() + ",int,int)");
		return null;
	}

	// ------------------------------------------------------------------ detail

	/**
	 * Shows the record: the bean already in the request (attribute "bean"), or the one whose key the
	 * request carries.
	 */
	protected void showBean(HttpServletRequest req, HttpServletResponse res) {
		DBAdapter bean = getBean(req);
		if (bean == null) {
			callJsp(req, res);
			return;
		}
		Object inReq = req.getAttribute("bean");
		if (getGrant(req, bean) < 1) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_R"));
		} else if (inReq != null && inReq.getClass() == bean.getClass()) {
			bean = (DBAdapter) inReq;
		} else {
			bean.findByPrimaryKey(getRequestKey(req, bean));
			// a message the command already set (its outcome) is kept
			Object msg = req.getAttribute("msg");
			if (msg == null || msg.toString().isEmpty())
				sendMessage(req, AbMessages.getMessage(getLocale(req), bean.getDBState() == 1 ? "READ_OK" : "READ_FAIL"));
		}
		req.setAttribute("bean", bean);
		fillComboAfterDetail(bean, req, res);
		setJspPageRelative(getBeanPrimaryPageName(req), req);
		callJsp(req, res);
	}

	protected void newRecord(HttpServletRequest req, HttpServletResponse res) {
		DBAdapter bean = getBean(req);
		if (bean != null && req.getAttribute("bean") == null) req.setAttribute("bean", bean);
		prepareNewRecord(req, res);
		setJspPageRelative(getBeanPrimaryPageName(req), req);
		callJsp(req, res);
	}

	// ------------------------------------------------------------------ save and delete

	protected void save(HttpServletRequest req, HttpServletResponse res) {
		DBAdapter bean = getBean(req);
		if (bean == null) {
			search(req, res);
			return;
		}
		if (getGrant(req, bean) < 2) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
			showBean(req, res);
			return;
		}
		String key = getPrimaryKeyName(bean);
		Object id = getRequestKey(req, bean);
		if (!id.equals(0L) && !id.equals("")) bean.findByPrimaryKey(id);
		fillObject(req, bean);
		ResParm rp = beforeSave(bean, req, res);
		if (rp.getStatus()) {
			rp.append(bean.save());
			if (rp.getStatus()) {
				req.setAttribute(key, String.valueOf(getPrimaryKey(bean)));
				rp.append(afterSave(bean, req, res));
				if (isLoadImageServlet()) rp.append(afterImgFileSave(bean, req, res));
			}
		}
		if (rp.getStatus()) {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK") + (rp.getMsg().isEmpty() ? "" : ": " + rp.getMsg()));
			if (isSimpleServlet(req)) {
				search(req, res);
				return;
			}
			bean.findByPrimaryKey(getPrimaryKey(bean));
		} else {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL") + (rp.getMsg().isEmpty() ? "" : ": " + rp.getMsg()));
		}
		req.setAttribute("bean", bean);
		showBean(req, res);
	}

	protected void delete(HttpServletRequest req, HttpServletResponse res) {
		DBAdapter bean = getBean(req);
		if (bean == null) {
			search(req, res);
			return;
		}
		if (getGrant(req, bean) < 2) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
			showBean(req, res);
			return;
		}
		bean.findByPrimaryKey(getRequestKey(req, bean));
		ResParm rp = bean.getDBState() == 1 ? bean.delete() : new ResParm(false, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
		if (rp.getStatus()) {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
			actionsAfterDelete(req, res);
		} else {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_FAIL") + (rp.getMsg().isEmpty() ? "" : ": " + rp.getMsg()));
			req.setAttribute("bean", bean);
			showBean(req, res);
		}
	}

	// ------------------------------------------------------------------ images

	/**
	 * After the save of a bean with images (AddImgInterface): the files uploaded as img1, img2 ... take
	 * the places of images 1, 2 ... under the bean's getPathAttach(). The bean gets a new image
	 * timestamp, so the images kept from before are renamed too, and the bean is saved again.
	 */
	protected ResParm afterImgFileSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = new ResParm(true);
		if (!(beanA instanceof AddImgInterface)) return rp;
		@SuppressWarnings("unchecked")
		Map<String, String> uploaded = (Map<String, String>) req.getAttribute("_UFP");
		if (uploaded == null) return rp;
		Map<Integer, String> images = new HashMap<Integer, String>();
		for (Map.Entry<String, String> e : uploaded.entrySet()) {
			Matcher m = IMG_PARAM.matcher(e.getKey());
			if (m.matches()) images.put(Integer.valueOf(m.group(1)), e.getValue());
		}
		if (images.isEmpty()) return rp;
		synchronized (AblServletSvlt.class) {
			AddImgInterface bean = (AddImgInterface) beanA;
			String dir = getDocBase() + bean.getPathAttach();
			new File(dir).mkdirs();
			int tot = (int) Math.max(getRequestLongParameter(req, "totImgNumber"), 4L);
			for (int i : images.keySet()) tot = Math.max(tot, i);
			String oldTmst = bean.getImgTmst(), newTmst = getTimeNameForFileUpload();
			if (newTmst.equals(oldTmst)) newTmst = newTmst + "1";
			for (int i = 1; i <= tot; i++) {
				bean.setImgTmst(oldTmst);
				File oldFile = new File(dir + bean.getImgFileName(i));
				bean.setImgTmst(newTmst);
				File newFile = new File(dir + bean.getImgFileName(i));
				if (images.containsKey(i)) {
					oldFile.delete();
					if (!new File(images.get(i)).renameTo(newFile))
						rp.append(new ResParm(false, AbMessages.getMessage(getLocale(req), "MR_FILE_ERROR")));
				} else if (oldFile.exists()) {
					oldFile.renameTo(newFile);
				}
			}
			bean.setImgTmst(newTmst);
			rp.append(beanA.save());
		}
		return rp;
	}
}
