/*
 * Holds the filters of a customer/supplier search as plain fields, with no logic beyond the
 * getters. The five flag filters start at -1 while the id and other numeric filters start at 0, so
 * a fresh object leaves every flag unset. The string getters turn null into an empty string, so
 * callers can test isEmpty() without a null check first.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Clifor (customers, suppliers, contacts). The flag filters are three-way, as
 * Clifor.findByCR reads them: -1 (the default) adds no filter, 0 matches 0 or NULL, a positive
 * value matches exactly. fileName and id_users name the CSV file written by the exports.
 */
public class CliforCR extends CRAdapter
{
	private long id_clifor;
	private String flgTipo;
	private String searchTxt2;
	private long id_cliforEscludi;
	/**
	 * Starts at -1, unlike the id fields, so an untouched flag can be told apart from an explicit
	 * 0; the four flags below share this start value.
	 */
	private long flgAzienda = -1;
	private long flgNascondiWeb = -1;
	private long flgMl = -1;
	private long flgSplitPayment = -1;
	private long flgPA = -1;
	private long id_agente;
	private long id_respCommerciale;
	private long id_tipoClifor;
	private long flgTipologiaClifor;
	private String descrizioneComune;
	private String provinciaComune;
	private long id_users;
	private String fileName;

	public CliforCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public CliforCR()
	{ super();
	}

	public long getId_clifor() { return id_clifor; }
	public void setId_clifor(long id_clifor) { this.id_clifor = id_clifor; }
	/**
	 * Trimmed as well as null-safe, so a value made only of blanks reads as empty.
	 */
	public String getFlgTipo() { return (flgTipo == null ? "" : flgTipo.trim()); }
	public void setFlgTipo(String flgTipo) { this.flgTipo = flgTipo; }
	/**
	 * Unlike most text getters here this one is not trimmed, so leading or trailing blanks reach
	 * the caller as typed.
	 */
	public String getSearchTxt2() { return (searchTxt2 == null ? "" : searchTxt2); }
	public void setSearchTxt2(String searchTxt2) { this.searchTxt2 = searchTxt2; }
	public long getId_cliforEscludi() { return id_cliforEscludi; }
	public void setId_cliforEscludi(long id_cliforEscludi) { this.id_cliforEscludi = id_cliforEscludi; }
	public long getFlgAzienda() { return flgAzienda; }
	public void setFlgAzienda(long flgAzienda) { this.flgAzienda = flgAzienda; }
	public long getFlgNascondiWeb() { return flgNascondiWeb; }
	public void setFlgNascondiWeb(long flgNascondiWeb) { this.flgNascondiWeb = flgNascondiWeb; }
	public long getFlgMl() { return flgMl; }
	public void setFlgMl(long flgMl) { this.flgMl = flgMl; }
	public long getFlgSplitPayment() { return flgSplitPayment; }
	public void setFlgSplitPayment(long flgSplitPayment) { this.flgSplitPayment = flgSplitPayment; }
	public long getFlgPA() { return flgPA; }
	public void setFlgPA(long flgPA) { this.flgPA = flgPA; }
	public long getId_agente() { return id_agente; }
	public void setId_agente(long id_agente) { this.id_agente = id_agente; }
	public long getId_respCommerciale() { return id_respCommerciale; }
	public void setId_respCommerciale(long id_respCommerciale) { this.id_respCommerciale = id_respCommerciale; }
	public long getId_tipoClifor() { return id_tipoClifor; }
	public void setId_tipoClifor(long id_tipoClifor) { this.id_tipoClifor = id_tipoClifor; }
	public long getFlgTipologiaClifor() { return flgTipologiaClifor; }
	public void setFlgTipologiaClifor(long flgTipologiaClifor) { this.flgTipologiaClifor = flgTipologiaClifor; }
	public String getDescrizioneComune() { return (descrizioneComune == null ? "" : descrizioneComune.trim()); }
	public void setDescrizioneComune(String descrizioneComune) { this.descrizioneComune = descrizioneComune; }
	public String getProvinciaComune() { return (provinciaComune == null ? "" : provinciaComune.trim()); }
	public void setProvinciaComune(String provinciaComune) { this.provinciaComune = provinciaComune; }
	public long getId_users() { return id_users; }
	public void setId_users(long id_users) { this.id_users = id_users; }
	/**
	 * Not trimmed either: an unset name reads as "" and any other value comes back exactly as it
	 * was set.
	 */
	public String getFileName() { return (fileName == null ? "" : fileName); }
	public void setFileName(String fileName) { this.fileName = fileName; }
}
