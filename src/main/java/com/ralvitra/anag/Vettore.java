/*
 * Holds a carrier of table VETTORE and exposes it through the FEDatiAnagraficiInterface getters,
 * deriving the country and the bare VAT number from the stored pIva. The string getters trim and
 * turn null into "". Because of this, the FE getters built on them return text, while the four
 * that are hard-wired return null. findByCR lists, one page at a time and ordered by description,
 * the carriers whose description contains every word of the search text.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.fattele.FEDatiAnagraficiInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Carrier stored in table VETTORE, identified by id_vettore. linkTracking is the tracking URL to which the shipment's tracking code is appended.
 */
public class Vettore extends _AnagAdapter implements Serializable, FEDatiAnagraficiInterface
{
	private static final long serialVersionUID = 1L;

	private long id_vettore;
	private String descrizione;
	private String indirizzo;
	private String pIva;
	private String codFiscale;
	private String iscrizioneAlbo;
	private String linkTracking;

	public Vettore(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Vettore()
	{ super();
	}

	public long getId_vettore() { return id_vettore; }
	public void setId_vettore(long id_vettore) { this.id_vettore = id_vettore; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public String getIndirizzo() { return (indirizzo == null ? "" : indirizzo.trim()); }
	public void setIndirizzo(String indirizzo) { this.indirizzo = indirizzo; }

	public String getPIva() { return (pIva == null ? "" : pIva.trim()); }
	public void setPIva(String pIva) { this.pIva = pIva; }

	public String getCodFiscale() { return (codFiscale == null ? "" : codFiscale.trim()); }
	public void setCodFiscale(String codFiscale) { this.codFiscale = codFiscale; }

	public String getIscrizioneAlbo() { return (iscrizioneAlbo == null ? "" : iscrizioneAlbo.trim()); }
	public void setIscrizioneAlbo(String iscrizioneAlbo) { this.iscrizioneAlbo = iscrizioneAlbo; }

	public String getLinkTracking() { return (linkTracking == null ? "" : linkTracking.trim()); }
	public void setLinkTracking(String linkTracking) { this.linkTracking = linkTracking; }

	/**
	 * The list has commas at both ends, so each code is enclosed by commas and isFEPaeseCEE can
	 * match whole entries only.
	 */
	private static final String PAESI_CEE = ",AT,BE,BG,CY,CZ,DE,DK,EE,EL,GR,ES,FI,FR,HR,HU,IE,IT,LT,LU,LV,MT,NL,PL,PT,RO,SE,SI,SK,";

	/** Country of the VAT number: its two-letter prefix, else IT. */
	public String getFEPaese() {
		// A VAT number that starts with two letters is read as carrying a country prefix. For
		// example, "de123456789" gives DE, while "01234567890" or an empty number gives IT.
		return getPIva().matches("[A-Za-z]{2}.*") ? getPIva().substring(0, 2).toUpperCase() : "IT";
	}

	/**
	 * Wrapping the code in commas means only a full list entry matches. An empty pIva gives IT,
	 * which is in the list, so it counts as CEE.
	 */
	public boolean isFEPaeseCEE() { return PAESI_CEE.contains("," + getFEPaese() + ","); }

	/** The VAT number without its country prefix. */
	public String getFEPartitaIva() {
		// Uses the same test as getFEPaese, so both split the same value: "de123456789" gives
		// "123456789", and a number without letters is returned whole.
		return getPIva().matches("[A-Za-z]{2}.*") ? getPIva().substring(2) : getPIva();
	}

	public String getFECodiceFiscale() { return getCodFiscale(); }
	public String getFEDenominazione() { return getDescrizione(); }
	/**
	 * The carrier is described only by its denomination, so the name, surname, title and EORI
	 * parts are null.
	 */
	public String getFECognome() { return null; }
	public String getFENome() { return null; }
	public String getFETitolo() { return null; }
	public String getFECodEORI() { return null; }

	public Vectumerator<Vettore> findByCR(VettoreCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from VETTORE AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// The search text is split on spaces, and every word must appear in the description. For
		// example, "poste it" gives (A.descrizione like ? and A.descrizione like ?) with %poste%
		// and %it%.
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("A.descrizione like ?");
				params.add("%" + st.nextToken() + "%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// One parameter per word, bound from index 1 in the order the words appeared.
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		  return (AB_EMPTY_VECTUMERATOR);
		}
	}
}
