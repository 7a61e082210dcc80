/*
 * Carries search criteria for template attachments: the attachment's fields plus whatever
 * CRAdapter provides. AllegatoTemplateMsg.findByCR uses only the search text, not the fields kept
 * here.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoTemplateMsgCR extends CRAdapter {

	private long id_allegatoTemplateMsg;

	private long id_templateMsg;

	private String nomeFile;

	/**
	 * Parent template cached by getTemplateMsg and cleared when the id changes.
	 */
	private TemplateMsg templateMsg;

	//* Costruttori di default **************************************************

	public AllegatoTemplateMsgCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public AllegatoTemplateMsgCR() {
		super();
	}

	//* Setter ******************************************************************
	public void setId_allegatoTemplateMsg(long newId_allegatoTemplateMsg) {
		id_allegatoTemplateMsg = newId_allegatoTemplateMsg;
	}

	//* Setter ******************************************************************
	public void setId_templateMsg(long newId_templateMsg) {
		id_templateMsg = newId_templateMsg;
		// Clearing the cache stops getSecondaryObject from receiving a template tied to the old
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
		// Returns an empty string for null and trims blanks otherwise.
		return this.nomeFile == null ? "" : this.nomeFile.trim();
	}

	//* Setter ******************************************************************
	public void setTemplateMsg(TemplateMsg newTemplateMsg) {
		templateMsg = newTemplateMsg;
	}

	//* Getter ******************************************************************
	public TemplateMsg getTemplateMsg() {
		// The result of getSecondaryObject replaces the cache and is passed back in on later
		// calls.
		templateMsg = getSecondaryObject(templateMsg, TemplateMsg.class, getId_templateMsg());
		return templateMsg;
	}

}
