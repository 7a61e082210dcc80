/*
 * Maps rows of ALLEGATO_TEMPLATE_MSG, each naming a file attached to a message template, and runs
 * the queries that load them. Each search concatenates a base select, the conditions gathered in a
 * WcString and an optional order clause. It binds text values as parameters and passes the
 * statement to findRows or findFirstRecord. The parent template is cached in templateMsg and reset
 * when its id changes. Disk names prefix the file name with the template id and an underscore.
 */
package com.ralvitra.newsletter;

import com.ralvitra.contab._ContabAdapter;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AllegatoTemplateMsg extends _ContabAdapter implements Serializable {

	private long id_allegatoTemplateMsg;

	private long id_templateMsg;

	private String nomeFile;

	/**
	 * Cached parent template, filled by getTemplateMsg through getSecondaryObject.
	 */
	private TemplateMsg templateMsg;

	//* Costruttori di default **************************************************

	public AllegatoTemplateMsg(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public AllegatoTemplateMsg() {
		super();
	}

	//* Setter ******************************************************************
	public void setId_allegatoTemplateMsg(long newId_allegatoTemplateMsg) {
		id_allegatoTemplateMsg = newId_allegatoTemplateMsg;
	}

	//* Setter ******************************************************************
	public void setId_templateMsg(long newId_templateMsg) {
		id_templateMsg = newId_templateMsg;
		// Resets the cache so getSecondaryObject is not given a template belonging to the previous
		// id.
		setTemplateMsg(null);
	}

	//* Setter ******************************************************************
	public void setNomeFile(String newNomeFile) {
		nomeFile = newNomeFile;
	}

	//* Getter ******************************************************************
	public long getId_allegatoTemplateMsg() {
		return this.id_allegatoTemplateMsg;
	}

	//* Getter ******************************************************************
	public long getId_templateMsg() {
		return this.id_templateMsg;
	}

	//* Getter ******************************************************************
	public String getNomeFile() {
		// Never null: a missing name becomes an empty string and blanks are trimmed.
		return this.nomeFile == null ? "" : this.nomeFile.trim();
	}

	//* Setter ******************************************************************
	public void setTemplateMsg(TemplateMsg newTemplateMsg) {
		templateMsg = newTemplateMsg;
	}

	//* Getter ******************************************************************
	public TemplateMsg getTemplateMsg() {
		// Whatever getSecondaryObject returns replaces the cache and is passed back in on the next
		// call.
		templateMsg = getSecondaryObject(templateMsg, TemplateMsg.class, getId_templateMsg());
		return templateMsg;
	}

	//* Cancellazione a cascata *************************************************
	@Override
	protected void deleteCascade() {
	}

	// *********************************************************************************
	// * FIND
	// *********************************************************************************
	//* Eseguo la ricerca **********************************************************
	 public Vectumerator findByCR(AllegatoTemplateMsgCR CR, int pageNumber, int pageRows) {
		 // Filters only on the criteria's search text; every blank-separated word must occur in
		 // nomeFile.
		 String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_TEMPLATE_MSG AS A";
		 String s_Sql_Order = "";
		 
		 WcString wc = new WcString();
		 // valori dei parametri della ricerca, nell'ordine dei segnaposto
		 List<String> params = new ArrayList<String>();

		 //* Controllo searchTxt *************************************************
		 if(!CR.getSearchTxt().trim().isEmpty()) {
			 // Example: "logo png" yields "((A.nomeFile like ? ) and (A.nomeFile like ? ))" with
			 // parameters "%logo%" and "%png%"; blank text adds no condition.
			 StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			 StringBuffer txt = new StringBuffer("(");
			 while(st.hasMoreTokens()) {
				 String token = st.nextToken();
				 txt.append("(A.nomeFile")
				 .append(" like ? )");
				 // params follows placeholder order, and values are bound rather than spliced into
				 // the SQL.
				 params.add("%" + token + "%");
				 if(st.hasMoreTokens()) {
					 txt.append(" and ");
				}

			 }
			 txt.append(")");
			 wc.addWc(txt.toString());
		 }

		 //* Eseguo la ricerca ***************************************************
		 try {
			 PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
			 for (int i = 0; i < params.size(); i++) {
				 // Placeholder indexes start at 1, hence i + 1.
				 stmt.setString(i + 1, params.get(i));
			 }
			 return findRows(stmt,pageNumber,pageRows);
		 }
		 catch(SQLException e) {
			 // A failed query drops the pooled connection, logs the error and yields an empty
			 // result rather than an exception.
			 removeCPConnection();
			 handleDebug(e);
			 return AB_EMPTY_VECTUMERATOR;
		 }
	 }

	//**************************************************************************
	//* Gestione del nome completo del file
	//**************************************************************************
		public String getNomeFileCompleto() {
			// Takes the directory from the parent template, so that template must be resolvable.
			return getNomeFileCompleto(getTemplateMsg().getPathAllegato());
		}

		public String getNomeFileCompleto(String l_path) {
			// The path is prefixed as is, with no separator added: "/tpl/" with template 7 and
			// "logo.png" gives "/tpl/7_logo.png".
			return l_path + getNomeFileSuDisco();
		}

		public String getNomeFileSuDisco() {
			return getId_templateMsg() + "_" + getNomeFile();
		}

		@Override
		protected int getStringValueCase(String l_colomnName) {
			// Returns 0 for every column name.
			return 0;
		}

		//**************************************************************************
		//* Accesso per chiave "quasi univoca" templateMsg + nomeFile
		//**************************************************************************

		public void findByTemplateMsgNomeFile(long l_id_templateMsg, String l_id_nomeFile) {
				String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_TEMPLATE_MSG AS A";
				String s_Sql_Order = "";
				WcString wc = new WcString();
				//condizione
				wc.addWc("A.id_templateMsg=" + l_id_templateMsg);
				wc.addWc("A.nomeFile=?");
				//esecuzione query
				try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
				stmt.setString(1, l_id_nomeFile);
				// Nothing is returned; the outcome is what findFirstRecord leaves on this
				// instance, and SQL errors are only logged.
				findFirstRecord(stmt);
				}
				catch (SQLException e) {
						handleDebug(e);
				}
		}

		//**************************************************************************
		//* Eseguo la ricerca per un template messaggio specifico
		//**************************************************************************

		public Vectumerator findByTemplateMsg(long l_id_templateMsg, int pageNumber, int pageRows) {
				String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_TEMPLATE_MSG AS A";
				// Results are sorted by file name.
				String s_Sql_Order = " order by A.nomeFile";
				WcString wc = new WcString();
				wc.addWc("A.id_templateMsg=" + l_id_templateMsg);

				//* Eseguo la ricerca ***************************************************
				 try {
					 PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find.concat(wc.toString()).concat(s_Sql_Order));
					 return findRows(stmt,pageNumber,pageRows);
				 }
				 catch(SQLException e) {
					 // Errors are logged and give an empty result.
					 handleDebug(e);
					 return AB_EMPTY_VECTUMERATOR;
			 }
			}

}
