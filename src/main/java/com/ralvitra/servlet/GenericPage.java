package com.ralvitra.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * What the generic admin pages (/admin/config/_genericCR.jsp, _generic.jsp) show of a bean or of
 * search criteria: the properties the request can fill (a getter and a setter of text, number, flag
 * or date type, declared below DBAdapter / CRAdapter), their values as text, and the escaping of
 * text for HTML.
 */
public final class GenericPage {

	private GenericPage() {
	}

	/**
	 * The editable properties of the object, in declaration order of the getters' names, each named as
	 * fillObject reads it: the setter's name without "set", with a lower first letter (pIva for setPIva).
	 */
	public static List<PropertyDescriptor> properties(Object bean) {
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		if (bean == null) return list;
		Class<?> stop = bean instanceof DBAdapter ? DBAdapter.class : bean instanceof CRAdapter ? CRAdapter.class : Object.class;
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), stop).getPropertyDescriptors()) {
				// a flag isX() beside getX()/setX() of text hides the pair from the introspector
				if (pd.getWriteMethod() == null && pd.getReadMethod() != null && pd.getReadMethod().getName().startsWith("is")) {
					String x = pd.getReadMethod().getName().substring(2);
					try {
						pd = new PropertyDescriptor(pd.getName(), bean.getClass(), "get" + x, "set" + x);
					} catch (IntrospectionException e) {
						continue;
					}
				}
				if (pd.getReadMethod() != null && pd.getWriteMethod() != null && isSimple(pd.getPropertyType())) {
					String set = pd.getWriteMethod().getName();
					list.add(new PropertyDescriptor(Character.toLowerCase(set.charAt(3)) + set.substring(4), pd.getReadMethod(), pd.getWriteMethod()));
				}
			}
		} catch (IntrospectionException e) {
			// no properties shown
		}
		return list;
	}

	private static boolean isSimple(Class<?> t) {
		return t == String.class || t.isPrimitive() && t != char.class && t != byte.class || Number.class.isAssignableFrom(t)
				|| t == Boolean.class || java.util.Date.class.isAssignableFrom(t);
	}

	/** The value as the forms write it: dates dd/MM/yyyy (with the time when it has one), "" for null. */
	public static String value(Object bean, PropertyDescriptor pd) {
		try {
			Object v = pd.getReadMethod().invoke(bean);
			if (v == null) return "";
			if (v instanceof java.util.Date) {
				String withTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(v);
				return withTime.endsWith(" 00:00:00") ? withTime.substring(0, 10) : withTime;
			}
			return v.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String escape(Object text) {
		return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Name of the key of a bean (id_&lt;bean&gt;). */
	public static String keyName(DBAdapter bean) {
		return AblServletSvlt.getPrimaryKeyName(bean);
	}

	/** The address of the servlet that forwarded to the page. */
	public static String servletUrl(javax.servlet.http.HttpServletRequest req) {
		Object sp = req.getAttribute("_servletPath");
		return req.getContextPath() + (sp != null ? sp.toString() : req.getServletPath());
	}
}
