package com.ralvitra.db;

import com.ralvitra.common.Parm;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the search criteria beans (XxxCR): the free search text, paging, order and report flags
 * and the user and language of the search. getDescrizioneCR describes the criteria that are set,
 * using the descriptors a subclass puts in crFieldDescriptor (initCrFieldDescriptor).
 */
public class CRAdapter implements Serializable {
	private static final long serialVersionUID = 1L;

	protected transient ApplParmFull apFull;
	/** Property name -> descriptor of the criteria shown by getDescrizioneCR. */
	protected Map<String, FieldsDescriptor> crFieldDescriptor;

	private String searchTxt;
	private int pageNumber;
	private int pageRow;
	private long flgOrderBy;
	private String flgReport;
	private long flgTipoReport;
	private long flgShowDeleteLogic;
	private long id_users;
	private String lang;
	private Timestamp createTmst;
	private String fileName;

	public CRAdapter() {
	}

	public CRAdapter(ApplParmFull newApplParmFull) {
		apFull = newApplParmFull;
	}

	public ApplParmFull getApFull() {
		return apFull;
	}

	public void setApFull(ApplParmFull newApFull) {
		apFull = newApFull;
	}

	public Parm getParm(String codice) {
		return apFull.getParm(codice);
	}

	/** The bean of beanClass with this key, the cached one when it already has it (as in DBAdapter). */
	@SuppressWarnings("unchecked")
	public <T> T getSecondaryObject(Object cached, Class<T> beanClass, Object id) {
		return (T) DBAdapter.loadSecondary(apFull, cached, beanClass, id);
	}

	public String getSearchTxt() {
		return searchTxt == null ? "" : searchTxt;
	}

	public void setSearchTxt(String newSearchTxt) {
		searchTxt = newSearchTxt;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int newPageNumber) {
		pageNumber = newPageNumber;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int newPageRow) {
		pageRow = newPageRow;
	}

	public long getFlgOrderBy() {
		return flgOrderBy;
	}

	public void setFlgOrderBy(long newFlgOrderBy) {
		flgOrderBy = newFlgOrderBy;
	}

	public String getFlgReport() {
		return flgReport == null ? "" : flgReport;
	}

	public void setFlgReport(String newFlgReport) {
		flgReport = newFlgReport;
	}

	public long getFlgTipoReport() {
		return flgTipoReport;
	}

	public void setFlgTipoReport(long newFlgTipoReport) {
		flgTipoReport = newFlgTipoReport;
	}

	public long getFlgShowDeleteLogic() {
		return flgShowDeleteLogic;
	}

	public void setFlgShowDeleteLogic(long newFlgShowDeleteLogic) {
		flgShowDeleteLogic = newFlgShowDeleteLogic;
	}

	public long getId_users() {
		return id_users;
	}

	public void setId_users(long newId_users) {
		id_users = newId_users;
	}

	public String getLang() {
		return lang == null ? "" : lang;
	}

	public void setLang(String newLang) {
		lang = newLang;
	}

	public Timestamp getCreateTmst() {
		return createTmst;
	}

	public void setCreateTmst(Timestamp newCreateTmst) {
		createTmst = newCreateTmst;
	}

	public String getFileName() {
		return fileName == null ? "" : fileName;
	}

	public void setFileName(String newFileName) {
		fileName = newFileName;
	}

	/** Subclasses fill crFieldDescriptor here. */
	protected void initCrFieldDescriptor() {
	}

	/**
	 * The criteria that are set, in descriptor order: "label: value suffix" joined by " - ", after
	 * the search text. Empty texts, zero numbers and null dates are left out.
	 */
	public String getDescrizioneCR() {
		initCrFieldDescriptor();
		List<String> parts = new ArrayList<String>();
		if (!getSearchTxt().isEmpty()) parts.add("Ricerca: " + getSearchTxt());
		if (crFieldDescriptor != null) {
			List<FieldsDescriptor> fds = new ArrayList<FieldsDescriptor>(crFieldDescriptor.values());
			fds.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
			for (FieldsDescriptor fd : fds) {
				Object v = readProperty(fd.getFieldName());
				if (v == null || v.toString().isEmpty() || (v instanceof Number && ((Number) v).doubleValue() == 0))
					continue;
				if (v instanceof java.util.Date) v = new com.ralvitra.util.SimpleDateFormat("dd/MM/yyyy").format(v);
				parts.add(fd.getLabel() + ": " + v + (fd.getSuffix().isEmpty() ? "" : " " + fd.getSuffix()));
			}
		}
		return String.join(" - ", parts);
	}

	private Object readProperty(String name) {
		String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			Method m = getClass().getMethod(getter);
			return m.invoke(this);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
