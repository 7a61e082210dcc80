/*
 * Maps one row of the BANCA table onto a DBAdapter and keeps its bank details, with String getters
 * that turn null into a trimmed "". ABI, CAB and account number are read from fixed positions of
 * the IBAN, and ABI and CAB are cached once found. Finder methods build a SELECT with WcString,
 * bind any parameters and load rows through findRows or findFirstRecord. The ordine and
 * flgVisualizzaPresentazione columns hold an ordered list of banks for the riba presentation:
 * banks can be added, removed or swapped with a neighbour. flgDefaultBonifico marks the default
 * banks.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Banca extends DBAdapter implements Serializable
{
	  private static final long serialVersionUID = 1423651664_351l;
	  private long id_banca, id_comune;
	  /**
	   * abi and cab are also caches: getAbi and getCab fill them from the IBAN only while they are
	   * null.
	   */
	  private String descrizione, iban, indirizzo, telefono, email,abi,capZona;
	  private double importoRiba; 
	  /**
	   * Cached Comune for id_comune. getComune fills it and setId_comune clears it.
	   */
	  private Comune comune;
	  
	  private String codiceAlt;
	  private String agenzia;
	  private String  cab;
	  private String bic;
	  private String numeroConto;
	  /**
	   * Position in the presentation list. rimuoviBancaAPresentazioneRibaAuto sets it to 0,
	   * addBancaAPresentazioneRibaAuto sets it to the current maximum plus 1, and settaOrdineMeno
	   * and settaOrdinePiu swap it with a neighbour.
	   */
	  private long ordine;
	  /**
	   * Rows holding 1 are picked by findBancaDefault and getBancheDefaultBonificoDesc.
	   * resetDefaultBancaBonifico sets the column to null on every row.
	   */
	  private long flgDefaultBonifico;
	  /**
	   * 1 marks a bank returned by findByOrdineVisibili, and findNonVisibili takes rows where it
	   * is null or 0.
	   */
	  private long flgVisualizzaPresentazione;

	  public Banca(ApplParmFull newApplParmFull)
	  { super(newApplParmFull);
	  }

	  public Banca()
	  { super();
	  }

	  public void setId_banca(long newId_banca)
	  {
		id_banca = newId_banca;
	  }

	  public void setId_comune(long newId_comune)
	  {
		id_comune = newId_comune;
		// Clears the cached Comune so getComune does not keep the one that belongs to the previous
		// id.
		setComune(null);
	  }

	  @Override
	  public void setDescrizione(String newDescrizione)
	  {
		descrizione = newDescrizione;
	  }

	  public void setIban(String newIban)
	  {
		iban = newIban;
	  }

	  public void setIndirizzo(String newIndirizzo)
	  {
		indirizzo = newIndirizzo;
	  }

	  public void setTelefono(String newTelefono)
	  {
		telefono = newTelefono;
	  }

	  public void setEmail(String newEmail)
	  {
		email = newEmail;
	  }

	  public void setBic(String newBic)
	  {
		bic = newBic;
	  }
	 

	  public void setCapZona(String newCapZona)  
	  {
		  capZona=newCapZona;
	  }
	  
	  public long getId_banca()
	  {
		return (id_banca);
	  }

	  public long getId_comune()
	  {
		return (id_comune);
	  }

	  @Override
	  public String getDescrizione()
	  {
		  // Like every String getter here, null becomes "" and the value is trimmed, so callers
		  // never get null.
		  return (descrizione == null ? "" : descrizione.trim());
		}

	  public String getIban()
	  {
		return (iban == null ? "" : iban.trim());
	  }

	  public String getIndirizzo()
	  {
		return (indirizzo == null ? "" : indirizzo.trim());
	  }

	  public String getTelefono()
	  {
		return (telefono == null ? "" : telefono.trim());
	  }

	  public String getEmail()
	  {
		return (email == null ? "" : email.trim());
	  }

	  public String getBic()
	  {
		return (bic == null ? "" : bic.trim());
	  }

	  public String getCapZona()
	  {
		return (capZona== null ? "" : capZona.trim());
	  }
	  
	  
	  public void setComune(Comune newComune)
	  {
		comune = newComune;
	  }

	  public Comune getComune()
	  { comune = getSecondaryObject(comune,
					  Comune.class,
					  getId_comune() );
		return comune;
	  }

	  /**
	   * Always reports success, so nothing blocks a delete. deleteCascade below removes no related
	   * rows.
	   */
	  protected ResParm checkDeleteCascade(){
		return new ResParm(true);
	   }

	   protected void deleteCascade(){
	   }

	   public Vectumerator<Banca> findByCR(BancaCR CR,int pageNumber,int pageRows)
	  {
		  String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
		  // Left empty, so the query sets no ORDER BY.
		  String s_Sql_Order="";
		  WcString wc=new WcString();
		  List<String> params=new ArrayList<String>();
		  
		  // Each blank-separated token adds two placeholders, one per column, and tokens are
		  // ANDed. For "banca roma" the clause is ((descrizione like ? or codiceAlt like ?) and
		  // (...)) with parameters %banca%, %banca%, %roma%, %roma%. A blank search text adds no
		  // condition at all.
		  if (!CR.getSearchTxt().trim().isEmpty())
		  {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt=new StringBuffer("("); 
			while (st.hasMoreTokens()) { 
				String token=st.nextToken();
				txt.append("(A.descrizione like ? or A.codiceAlt like ?)");
				params.add("%"+token+"%");
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		  }
		  
		  try
		  {
		PreparedStatement stmt=getConn().
		prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
		// Placeholders are numbered from 1, in the same order params was filled while the clause
		// was built.
		for (int i=0;i<params.size();i++)
			stmt.setString(i+1,params.get(i));
		return findRows(stmt,pageNumber,pageRows);
	   }
		  catch(SQLException e)
		  { removeCPConnection();
			this.handleDebug(e);
			return(AB_EMPTY_VECTUMERATOR);
		  }
	   }

		public String getCodiceAlt() {
			return (codiceAlt == null ? "" : codiceAlt.trim());
		}

		public void setCodiceAlt(String codieAlt) {
			this.codiceAlt = codieAlt;
		}

		public String getAgenzia() {
			return (agenzia == null ? "" : agenzia.trim());
		}

		public void setAgenzia(String agenzia) {
			this.agenzia = agenzia;
		}


		public String getAbi() {
			//una volta calcolato prima lo salvo in memoria		
			if (this.abi==null && this.getIban().length()>=11)
				abi=this.getIban().substring(5,10);
			return (abi == null ? "" : abi.trim());
		}

		public void setAbi(String abi) {
			this.abi = abi;
		}

		public String getCab() {
			//una volta calcolato prima lo salvo in memoria		
			if (this.cab==null && this.getIban().length()>=15)
				cab=this.getIban().substring(10,15);
			return (cab == null ? "" : cab.trim());
		}

		public void setCab(String cab) {
			this.cab = cab;
		}

		public String getNumeroConto() {
			return (numeroConto == null ? "" : numeroConto.trim());
		}

		public void setNumeroConto(String numeroConto) {
			this.numeroConto = numeroConto;
		}

		
		public void findByCodiceAlt(String codiceAlt)
		{
			  String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			  String s_Sql_Order="";
			  WcString wc=new WcString();
			  wc.addWc("A.codiceAlt=?");		  
			  try
			  {
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				stmt.setString(1,codiceAlt);
				findFirstRecord(stmt);
			  }
			  catch(SQLException e)
			  { removeCPConnection();
				this.handleDebug(e);
			  }
			  
		  
		}
		
		public String getConto() {
			String ris="";
			// Everything from index 15, after the CAB. A 27-character IBAN gives the 12-character
			// account, and an IBAN of 16 or fewer characters gives "".
			if (getIban().length()>16)
				ris= getIban().substring(15,getIban().length());
			return ris;
		}

		
		public long getOrdine() {
			return ordine;
		}

		public void setOrdine(long ordine) {
			this.ordine = ordine;
		}

		public Vectumerator<Banca> findByOrdine() 
		  {
			  String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			  // No filter: every bank, ordered by ordine.
			  String s_Sql_Order=" ORDER BY ordine";
			  WcString wc=new WcString();
			  try
			  {
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				return  findRows(stmt);
			  }
			  catch(SQLException e)
			  { removeCPConnection();
				this.handleDebug(e);
			  }
			  return  AB_EMPTY_VECTUMERATOR;
		  }
	
		public ResParm settaOrdineMeno()
		{
			ResParm rp=new ResParm(true);
			Banca banca=new Banca(this.getApFull());
			banca.findPrecedenteByOrdine(this.getOrdine());
			if (banca.getDBState()==1)
			{
				long l_ordine=banca.getOrdine();
				banca.setOrdine(this.getOrdine());		
				rp = banca.save();
				this.setOrdine(l_ordine);
				rp.append(this.save());
			}
			return rp;
		}

		public ResParm settaOrdinePiu()
		{
			ResParm rp=new ResParm(true);
			Banca banca=new Banca(this.getApFull());
			banca.findSuccessivoByOrdine(this.getOrdine());
			if (banca.getDBState()==1)
			{
				long l_ordine=banca.getOrdine();
				banca.setOrdine(this.getOrdine());		
				rp = banca.save();
				this.setOrdine(l_ordine);
				rp.append(this.save());
			}
			return rp;
		}
		public double getImportoRiba() {
			return importoRiba;
		}

		public void setImportoRiba(double importoRiba) {
			this.importoRiba = importoRiba;
		}

		public void findPrecedenteByOrdine(long l_ordine)
		{
			String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			String s_Sql_Order=" ORDER BY ordine desc";
			WcString wc=new WcString();
			// Sorting descending and taking the first record gives the largest ordine below
			// l_ordine. With ordini 1, 2 and 5, l_ordine 5 loads the bank at 2.
			wc.addWc("A.ordine<"+l_ordine);		  
			try
			{
			PreparedStatement stmt=getConn()
			.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
			}
			catch(SQLException e)
			{ removeCPConnection();
			this.handleDebug(e);
			}			  
		}

		public void findSuccessivoByOrdine(long l_ordine)
		{
			String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			String s_Sql_Order=" ORDER BY ordine asc";
			WcString wc=new WcString();
			// Sorting ascending and taking the first record gives the smallest ordine above
			// l_ordine.
			wc.addWc("A.ordine>"+l_ordine);		  
			try
			{
			PreparedStatement stmt=getConn()
			.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
			}
			catch(SQLException e)
			{ removeCPConnection();
			this.handleDebug(e);
			}			  
		}
		
		public long getFlgDefaultBonifico() {
			return flgDefaultBonifico;
		}

		public void setFlgDefaultBonifico(long flgDefaultBonifico) {
			this.flgDefaultBonifico = flgDefaultBonifico;
		}
		
		@Override
		public ResParm save() {
			getFlgDefaultBonifico();
			
			return super.save();
		}

		public void findBancaDefault()
		{
			String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			String s_Sql_Order=" ORDER BY ordine";
			WcString wc=new WcString();
			// If several rows carry the flag, the one with the lowest ordine is loaded.
			wc.addWc("A.flgDefaultBonifico=1");
			try
			{
				PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				findFirstRecord(stmt);
			}
			catch(SQLException e)
			{ removeCPConnection();
			  this.handleDebug(e);
			}			  
		}
		
		protected ResParm resetDefaultBancaBonifico()
		{
			// No WHERE clause, so the flag is cleared on every row of BANCA at once.
			String sql="update BANCA set flgDefaultBonifico = null";
			return update(sql);
		}

		public long getFlgVisualizzaPresentazione() {
			return flgVisualizzaPresentazione;
		}

		public void setFlgVisualizzaPresentazione(long flgVisualizzaPresentazione) {
			this.flgVisualizzaPresentazione = flgVisualizzaPresentazione;
		}

		public ResParm resetPresentazioneRibaAuto()
		{
			// Also unconditional: every bank leaves the presentation and its ordine goes back to
			// 0.
			String sql="update BANCA set flgVisualizzaPresentazione = 0,ordine = 0";
			return update(sql);
		}
		
		  public Vectumerator<Banca> findByOrdineVisibili() 
		  {
			  String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			  String s_Sql_Order=" ORDER BY ordine";
			  
				WcString wc=new WcString();
				wc.addWc("A.flgVisualizzaPresentazione=1");
				
			  try
			  {
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				return  findRows(stmt);
			  }
			  catch(SQLException e)
			  { removeCPConnection();
				this.handleDebug(e);
			  }
			  return  AB_EMPTY_VECTUMERATOR;
		  }
		  
		  public Vectumerator<Banca> findNonVisibili() 
		  {
			  String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
			  String s_Sql_Order=" ORDER BY A.descrizione";
			  WcString wc=new WcString();
			  wc.addWc("(A.flgVisualizzaPresentazione is null or A.flgVisualizzaPresentazione =0)");
			  try
			  {
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				return  findRows(stmt);
			  }
			  catch(SQLException e)
			  { removeCPConnection();
				this.handleDebug(e);
			  }
			  return  AB_EMPTY_VECTUMERATOR;
		  }
		  
			public ResParm addBancaAPresentazioneRibaAuto()
			{
				// Only a bank with a positive id is added. It is flagged visible and placed after
				// the current last one, so with a maximum ordine of 4 it gets 5. If getMaxOrdine
				// fails it returns -1, and ordine becomes 0.
				if (this.getId_banca()>0)
				{
					this.setFlgVisualizzaPresentazione(1);
					this.setOrdine(this.getMaxOrdine()+1);
					return this.save();
				}
				else
					return new ResParm(false,"ERRORE! Non puoi aggiungere una banca nulla alla presentazione riba!");
			}

			public ResParm rimuoviBancaAPresentazioneRibaAuto()
			{
				if (this.getId_banca()>0)
				{
					// Resetting ordine to 0 along with the flag makes the bank show up in
					// findNonVisibili and drop out of findByOrdineVisibili.
					this.setFlgVisualizzaPresentazione(0);
					this.setOrdine(0);
					return this.save();
				}
				else
					return new ResParm(false,"ERRORE! Non puoi togliere una banca nulla alla presentazione riba!");
			}

			public long getMaxOrdine()
		  {
			  // The maximum is read through getMax and cast to long. -1 is returned on
			  // SQLException.
			  String s_Sql_Find="select max(A.ordine) as _max from BANCA AS A";
			  String s_Sql_Order="";
			  WcString wc=new WcString();
			  
			  try
			  {
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				return  (long)getMax(stmt);
			  }
			  catch(SQLException e)
			  { removeCPConnection();
				this.handleDebug(e);
			  }
			  return  -1;
		  }

			public String getDescrizioneScript()
			{
				// Passes the trimmed description through DBAdapter.prepareScriptString.
				return DBAdapter.prepareScriptString(this.getDescrizione());
			}
			
			public String getBancheDefaultBonificoDesc()
			{
		    	StringBuilder sb=new StringBuilder();
				String s_Sql_Find="select DISTINCT A.* from BANCA AS A";
				String s_Sql_Order=" ORDER BY ordine";
				WcString wc=new WcString();
				wc.addWc("A.flgDefaultBonifico=1");
				try
				{
				PreparedStatement stmt=getConn()
				.prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
				Vectumerator<Banca> vec=findRows(stmt);
				// Appends "descrizione iban" for each default bank in ordine order, joined by " -
				// ", so two banks give "A IBAN1 - B IBAN2". With no such row, or when the query
				// fails, the result is "".
				while (vec.hasMoreElements())
				{
					Banca row=vec.nextElement();
					sb.append(row.getDescrizione());
					sb.append(" ");
					sb.append(row.getIban());	
					if (vec.hasMoreElements())
						sb.append(" - ");
				}				
				}
				catch(SQLException e)
				{ removeCPConnection();
				this.handleDebug(e);
				}	
				return sb.toString();
			}
	}
