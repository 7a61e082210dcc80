package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.Serializable;

/**
 * A protected resource, stored in table ACCESS and keyed by its name (id_access): the name of a
 * table (e.g. "DOCUMENTO") or of a special permission (e.g. "RIAPRI_FATTURA_XML"). Users get a
 * grant on it directly (UserAccess) or through its group (id_accessGroup, UserAccessGroup).
 * flgDeleteCascade 1 allows deleting a record together with its rows; suffissoE names the edit
 * page variant of the table's page.
 */
public class Access extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 8937706051265870188L;

	private String id_access;
	private String descrizione;
	private long id_accessGroup;
	private long flgDeleteCascade;
	private String suffissoE;

	public Access(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Access() {
		super();
	}

	public String getId_access() { return id_access == null ? "" : id_access.trim(); }
	public void setId_access(String newId_access) { id_access = newId_access; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	public long getId_accessGroup() { return id_accessGroup; }
	public void setId_accessGroup(long newId_accessGroup) { id_accessGroup = newId_accessGroup; }

	public long getFlgDeleteCascade() { return flgDeleteCascade; }
	public void setFlgDeleteCascade(long newFlgDeleteCascade) { flgDeleteCascade = newFlgDeleteCascade; }

	public String getSuffissoE() { return suffissoE == null ? "" : suffissoE.trim(); }
	public void setSuffissoE(String newSuffissoE) { suffissoE = newSuffissoE; }

	/**
	 * Table name of a bean name, as DBAdapter names the tables: "rigaDocumento" or
	 * "RigaDocumento" gives "RIGA_DOCUMENTO", "CCImport" gives "CC_IMPORT".
	 */
	public static String convertFieldToTableName(String beanName) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < beanName.length(); i++) {
			char ch = beanName.charAt(i);
			if (i > 0 && Character.isUpperCase(ch)) {
				char prev = beanName.charAt(i - 1);
				boolean nextLower = i + 1 < beanName.length() && Character.isLowerCase(beanName.charAt(i + 1));
				if (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower))
					sb.append('_');
			}
			sb.append(Character.toUpperCase(ch));
		}
		return sb.toString();
	}
}
