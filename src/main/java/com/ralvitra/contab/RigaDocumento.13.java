package com.ralvitra.contab;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.anag.ArticoloFilato;
import com.ralvitra.tex.anag.ArticoloFilatoColore;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento
extends _ContabAdapter
implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface
{
  
	/**
	 * Returns signed stock balances per article and variant, summed with segnoMov. The grouping
	 * also includes A.id_articoloTaglia, so each taglia gets its own row. On SQLException it
	 * returns the empty vectumerator.
	 */
	public Vectumerator findMagSaldiArticoloVarianteByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find= "select B.id_articolo, C.id_articoloVariante ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr"
					+" from ARTICOLO AS B "
					+" LEFT JOIN ARTICOLO_VARIANTE AS C ON B.id_articolo=C.id_articolo "
					+"  LEFT JOIN RIGA_DOCUMENTO AS A "
			    	+" ON A.id_articolo=B.id_articolo "
			    	+" and A.id_articoloVariante=C.id_articoloVariante"
			    	+" left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";

		// The warehouse-type filter is appended before the WHERE clause, so it extends the ON
		// clause of the MAG_FISICO left join rather than filtering rows.
		if( CR.getFlgTipoMagazzino() > 0)
			s_Sql_Find +=  " and D.flgTipo = " + CR.getFlgTipoMagazzino() ;

		String s_Sql_Group= " group by B.id_articolo, C.id_articoloVariante, A.id_articoloTaglia";
		String s_Sql_Order= " order by B.nome, C.nomeV, A.id_articoloTaglia ";

		String s_Sql_Having= "";
		// A value of 1 keeps groups where any of kg, mt or nr has a positive balance. A value of 2
		// keeps groups with any negative balance. Any other value applies no HAVING.
		if( CR.getFlgInMagazzino()==1)
			s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0"
					+ " OR SUM(A.mt*segnoMov) > 0"
					+ " OR SUM(A.nr*segnoMov) > 0 ";
		else if( CR.getFlgInMagazzino()==2)
			s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0"
					+ " OR SUM(A.mt*segnoMov) < 0"
					+ " OR SUM(A.nr*segnoMov) < 0 ";

	
		
		WcString wc= new WcString();
		// This condition keeps only movement rows that have a warehouse. Articles with no
		// movements drop out even though RIGA_DOCUMENTO is left-joined.
		wc.addWc( "A.id_magFisico>0" );

		// CR.getSearchTxt() must not be null. An empty string or a lone "*" applies no text
		// filter.
		if(!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals( "*"))
		{
			String star= "";
			String temp= CR.getSearchTxt();
			temp= prepareMySqlString(temp, true);

			temp= temp.replace( "*", "%");

			StringTokenizer st= new StringTokenizer( temp.trim(), " ");
			StringBuffer txt= new StringBuffer( "(");

			while(st.hasMoreTokens())
			{
				// Tokens are AND-ed together. The first matches as a prefix; later ones get a
				// leading % and match anywhere. For example, "ab cd" gives codice like 'ab%' and
				// codice like '%cd%'.
				String token= star + st.nextToken();
				txt.append( "(B.codice like '" + token + "%' or B.nome like '" + token + "%'"
						+ " or B.codiceProduttore like '" + token + "%'"
						+ " or B.codiciAlternativi like '%," + token + "%')");

				if(st.hasMoreTokens())
				{
					txt.append( " and ");
					star= "%";
				}
			}
			txt.append( ")");

			wc.addWc( txt.toString());			
		}

		if( CR.getId_articolo() > 0)
			wc.addWc( "B.id_articolo = " + CR.getId_articolo() );

		if(CR.getId_magFisico() > 0)
			wc.addWc( " A.id_magFisico = " + CR.getId_magFisico() + "");


		
		if(CR.getId_clifor() > 0)
			wc.addWc( " A.id_clifor = " + CR.getId_clifor() + "");

		
		try
		{
			// The pieces are assembled in SQL order: joins, WHERE, GROUP BY, HAVING, ORDER BY.
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc.toString()
							+ s_Sql_Group
							+ s_Sql_Having
							+ s_Sql_Order );

			return findRows( stmt, pageNumber, pageRows);
		}
		catch( SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;
	}
  
  /**
   * Returns signed stock balances per article and taglia, filtered the same way as the variant
   * query.
   */
  public Vectumerator findMagSaldiArticoloTagliaByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  {
    String s_Sql_Find= "select B.id_articolo, T.id_articoloTaglia ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr"
          +" from ARTICOLO AS B "
          +" LEFT JOIN ARTICOLO_TAGLIA AS T ON T.id_articolo=T.id_articolo "
          +"  LEFT JOIN RIGA_DOCUMENTO AS A "
            +" ON A.id_articolo=B.id_articolo "
            +" and A.id_articoloTaglia=T.id_articoloTaglia"
            +" left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";

    if( CR.getFlgTipoMagazzino() > 0)
      s_Sql_Find +=  " and D.flgTipo = " + CR.getFlgTipoMagazzino() ;

    String s_Sql_Group= " group by B.id_articolo, T.id_articoloTaglia";
    String s_Sql_Order= " order by B.nome, B.nome, A.id_articoloTaglia ";

    String s_Sql_Having= "";
    if( CR.getFlgInMagazzino()==1)
      s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0"
          + " OR SUM(A.mt*segnoMov) > 0"
          + " OR SUM(A.nr*segnoMov) > 0 ";
    else if( CR.getFlgInMagazzino()==2)
      s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0"
          + " OR SUM(A.mt*segnoMov) < 0"
          + " OR SUM(A.nr*segnoMov) < 0 ";

  
    
    WcString wc= new WcString();
    wc.addWc( "A.id_magFisico>0" );

    if(!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals( "*"))
    {
      String star= "";
      String temp= CR.getSearchTxt();
      temp= prepareMySqlString(temp, true);

      temp= temp.replace( "*", "%");

      StringTokenizer st= new StringTokenizer( temp.trim(), " ");
      StringBuffer txt= new StringBuffer( "(");

      while(st.hasMoreTokens())
      {
        String token= star + st.nextToken();
        txt.append( "(B.codice like '" + token + "%' or B.nome like '" + token + "%'"
            + " or B.codiceProduttore like '" + token + "%'"
            + " or B.codiciAlternativi like '%," + token + "%')");

        if(st.hasMoreTokens())
        {
          txt.append( " and ");
          star= "%";
        }
      }
      txt.append( ")");

      wc.addWc( txt.toString());      
    }

    if( CR.getId_articolo() > 0)
      wc.addWc( "B.id_articolo = " + CR.getId_articolo() );

    if(CR.getId_magFisico() > 0)
      wc.addWc( " A.id_magFisico = " + CR.getId_magFisico() + "");


    
    if(CR.getId_clifor() > 0)
      wc.addWc( " A.id_clifor = " + CR.getId_clifor() + "");

    
    try
    {
      PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc.toString()
              + s_Sql_Group
              + s_Sql_Having
              + s_Sql_Order );

      return findRows( stmt, pageNumber, pageRows);
    }
    catch( SQLException e)
    {
      handleDebug(e);
    }

    return AB_EMPTY_VECTUMERATOR;
  }
  
	//------------------------------------------------------------------------------
   public static ResParm aggiornaDispoFilato( ApplParmFull ap, long l_id_articoloFilatoColore, long l_id_users)
   {
	   ResParm rp= new ResParm( true);
	   // An id of 0 does nothing. The result is always a successful ResParm, whatever the saves
	   // do.
	   if( l_id_articoloFilatoColore != 0)
	   {
		   RigaDocumento rigaDocumento = new RigaDocumento( ap);
		   // This RigaDocumento only carries the query result; getQuantita is read after each
		   // search. The second search overwrites the first, so the colour flag must be set before
		   // it runs.
		   rigaDocumento.findMagFilatoDisponibilitaPuntualeMagazziniInterni( l_id_articoloFilatoColore, 0, 0, "");
		   
		   ArticoloFilatoColore A = new ArticoloFilatoColore(ap);
		   A.findByPrimaryKey( l_id_articoloFilatoColore);
		   A.resetCalcoloQuantita();
		   // flgDispo is 1 only for a strictly positive quantity in the internal warehouses.
		   A.setFlgDispo( (rigaDocumento.getQuantita() > 0) ? 1 : 0);
		   A.setLastUpdId_user( l_id_users);
		   A.save();

		   ArticoloFilato af = A.getArticoloFilato();
		   af.resetCalcoloQuantita();
		   rigaDocumento.findMagFilatoDisponibilitaPuntualeMagazziniInterni( 0, af.getId_articoloFilato(), 0, "");

		   af.setFlgDispo( (rigaDocumento.getQuantita() > 0) ? 1 : 0);
		   af.setLastUpdId_user( l_id_users);
		   af.save();
	   }
		
	   return rp;
   }
   
	//------------------------------------------------------------------------------
	private long id_articoloTessuto;
	private ArticoloTessuto articoloTessuto;
	
	public long getId_articoloTessuto()
	{
		return id_articoloTessuto;
	}

	public void setId_articoloTessuto(final long id_articoloTessuto)
	{
		this.id_articoloTessuto= id_articoloTessuto;
		// Changing the id clears the cached ArticoloTessuto so the getter loads the matching one.
		setArticoloTessuto( null);		
	}

	
	 public ArticoloTessuto getArticoloTessuto()
	  {
	    articoloTessuto= (ArticoloTessuto)getSecondaryObject( articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
	    return articoloTessuto;
	  }

	  public void setArticoloTessuto( ArticoloTessuto articoloTessuto)
	  {
	    this.articoloTessuto= articoloTessuto;
	  }

	

	public long getVolumeCm3ByDocumento( long l_id_documento)
	{
		long volCM3= 0;
		
		// The per-article volume is converted to cm3. For example, volumeM3=1 and volumeCm3=500
		// give 1,000,500.
		String s_Sql_Find= "select sum(B.volumeM3*1000000 +B.volumeCm3 )* A.quantita as _sum from RIGA_DOCUMENTO AS A" 
				+ " left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
		WcString wc= new WcString();
		// Only rows whose id_rigaDocumentoMov is 0 or null are counted.
		wc.addWc( "(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		wc.addWc( "A.id_documento=" + l_id_documento);

		try
		{
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc );
			// The cast to long drops any fractional part. Any exception yields 0.
			volCM3= (long)getSum( stmt);
		}
		catch( Exception e)
		{
			handleDebug( e, 0);
			return 0;
		}
    
		return volCM3;
	}

	//------------------------------------------------------------------------------
	public long getPesoKgByDocumento( long l_id_documento)
	{
		long volCM3= 0;
		
		String s_Sql_Find= "select sum(B.pesoKg)* A.quantita as _sum from RIGA_DOCUMENTO AS A" 
				+ " left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
		WcString wc= new WcString();
		wc.addWc( "(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		wc.addWc( "A.id_documento=" + l_id_documento);

		try
		{
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc );
			// This holds kg despite the variable name. The cast to long drops fractional
			// kilograms.
			volCM3= (long)getSum( stmt);
		}
		catch( Exception e)
		{
			handleDebug( e, 0);
			return 0;
		}
    
		return volCM3;
	}
	
	//------------------------------------------------------------------------------
	public double getVolumeM3ByDocumento( long l_id_documento)
	{
		// Converts cm3 to m3 at scale 4. For example, 1,000,500 cm3 gives 1.0005.
		DoubleOperator dop= new DoubleOperator( this.getVolumeCm3ByDocumento( l_id_documento));
		
		dop.setScale( 4, 5);
		dop.divide( 1000000.0f);
	
		return dop.getResult();
	}
	
	//------------------------------------------------------------------------------
	private long id_articoloFilato;
	
	public long getId_articoloFilato()
	{
		return id_articoloFilato;
	}

	public void setId_articoloFilato(final long id_articoloFilato)
	{
		this.id_articoloFilato= id_articoloFilato;
	}
	
	   //------------------------------------------------------------------------------
		public void findMagTessutoDisponibilita( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_tipologia_magfisico, long l_id_clifor, Date dataA)
		{
		 String s_Sql_Sum= ""
		 			+ " SUM(A.kg*segnoMov) as kg"
			 		+ ", SUM(A.mt*segnoMov) as mt"
			 		+ ", SUM(A.nr*segnoMov) as nr"
		 			+ " from RIGA_DOCUMENTO AS A  ";
		 
		 // Each selected column also becomes a GROUP BY column. The trailing comma separates it
		 // from the SUMs and is trimmed for the GROUP BY. With no columns there is a single total
		 // row.
		 String s_Sql_colonne= "";
		 String s_Sql_join= "";
		 WcString wc= new WcString();
		 wc.addWc( "A.id_magFisico>0");

		
		 if( l_id_articoloTessuto > 0)		 
		 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO AS F ON A.id_articoloTessuto=F.id_articoloTessuto";
	 
		 
		 if( l_id_articoloTessuto != 0)
	 	 {
	 		 wc.addWc( " A.id_articoloTessuto = " + l_id_articoloTessuto + "");
		 	 s_Sql_colonne += " A.id_articoloTessuto,";
	 	 }
		 
	 	 if( l_id_articoloTessutoColore != 0)
		 {
		 	 wc.addWc( " A.id_articoloTessutoColore = " + l_id_articoloTessutoColore + "");
	 		 s_Sql_colonne += " A.id_articoloTessutoColore,";
		 }
	 	 
	 	 if( l_seriale != null && !l_seriale.isEmpty())
		 {
		 	 wc.addWc( " A.seriale = ?");
		 	 s_Sql_colonne += " A.seriale,";
		 }
	 	 
	 	 if( l_id_clifor != 0)
		 {
		 	 wc.addWc( " A.id_clifor = " + l_id_clifor + "");
		 	 s_Sql_colonne += " A.id_clifor,";
		 }
	 	 
	 	 if( dataA != null)
	 	 {
	 		 s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
	 		
	 		 // The date bound is inclusive. This placeholder is added after the seriale one, and
	 		 // binding follows that order.
	 		 wc.addWc( " DOC.dataDocumento <= ?");
	 	 
	 		 s_Sql_Sum += s_Sql_join;
	 	 }
	 	 
		 
		 if( l_tipologia_magfisico != 0)
		 {
		 	 wc.addWc( " B.flgTipo = " + l_tipologia_magfisico + "");
		 	 s_Sql_colonne += " A.id_magFisico,";
		 	 
		 	 // This comma join is appended after any DOCUMENTO join. Its link condition goes into
		 	 // the WHERE clause.
		 	 s_Sql_Sum += ", MAG_FISICO AS B"; 
			 wc.addWc( " A.id_magFisico = B.id_magFisico ");
		 }
		 
		// group by colonne
		String s_sql_groupby= ""; 
		if(!s_Sql_colonne.isEmpty())
			s_sql_groupby= " group by " + s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		
		try
		{
			 final PreparedStatement stmt= this.getConn().prepareStatement( "select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);

			 // parameters are bound in the order their conditions were added
			 int paramIndex= 1;
			 if( l_seriale != null && !l_seriale.isEmpty())
				 stmt.setString( paramIndex++, l_seriale);

			 if( dataA != null)
				 stmt.setDate( paramIndex, dataA);
		
			 // The sums are read from the first row only.
			 findFirstRecord( stmt);
		}
		catch( SQLException e)
		{
			handleDebug( e);
		}
	}
	
   //------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaGlobaleMagazziniInterniEsterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_clifor)
	{
	 // flgTipoRicerca 3 covers warehouses of both tipo 1 and tipo 2.
	 findMagTessutoDisponibilitaPuntuale( 0, 0, l_seriale, 0, l_id_clifor, 3, "");
	}
	
   //------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntuale( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_magfisico, long l_id_clifor, long flgTipoRicerca, String l_flgCliFor)
	{
	 String s_Sql_Sum= ""
			 		+ " SUM(segnoMov*kg) as kg"
			 		+ ", SUM(segnoMov*mt) as mt"
			 		+ ", SUM(segnoMov*nr) as nr"
				 	+ " from RIGA_DOCUMENTO AS A"
		 			;

		 String s_Sql_colonne= "";
		 
		 WcString wc= new WcString();
		 // With flgTipoRicerca 0 only rows that have a warehouse are counted. Other values rely on
		 // the warehouse list built below.
		 if( flgTipoRicerca==0)
			 wc.addWc( "A.id_magFisico>0");

		 // When both ids are given, the colour takes precedence over the tessuto.
		 if( l_id_articoloTessutoColore > 0)		 
		 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO_COLORE AS F ON A.id_articoloTessutoColore=F.id_articoloTessutoColore";
		 else if( l_id_articoloTessuto > 0)		 
			 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO AS F ON A.id_articoloTessuto=F.id_articoloTessuto";
		 
		 // l_flgCliFor must not be null. When non-empty, it is bound as the id_clifor parameter.
		 if( !l_flgCliFor.isEmpty())		 
			 	s_Sql_Sum += " inner join CLIFOR AS CF ON A.id_clifor=CF.id_clifor";
	 
		 if( l_id_articoloTessutoColore > 0)
		 {
	 		 wc.addWc( " A.id_articoloTessutoColore = " + l_id_articoloTessutoColore + "");
	 		 s_Sql_colonne += " A.id_articoloTessutoColore,";
		 }
	 	 else if( l_id_articoloTessuto != 0)
	 	 {
	 		 wc.addWc( " A.id_articoloTessuto = " + l_id_articoloTessuto + "");
		 	 s_Sql_colonne += " A.id_articoloTessuto,";
	 	 }
		 
		 if( l_id_magfisico != 0)
	 	 {
	 		 wc.addWc( " id_magFisico = " + l_id_magfisico + "");
	 		 s_Sql_colonne += " id_magFisico,";
		 }
	 	 
		 if( !l_flgCliFor.isEmpty())
	 	 {
	 		 // This placeholder is added before the seriale one, so it is bound first.
	 		 wc.addWc( " A.id_clifor=?");
	 		 s_Sql_colonne += " A.id_clifor,";
		 }
	 	 
	 	 StringBuilder mf= new StringBuilder( "");
	 	 MagFisico mag;
	 	 Vectumerator<MagFisico> vecMag;
	 	 // A warehouse list is built only when no single warehouse is given. If findByTipo returns
	 	 // nothing, no warehouse condition is added at all.
	 	 if( flgTipoRicerca > 0 && l_id_magfisico == 0)
	 	 {
	 		mag= new MagFisico( this.getApFull());
	 		 
	 		 if( flgTipoRicerca==1 ||  flgTipoRicerca==3) // miei
	 		 {
				 vecMag= mag.findByTipo( 1);
				 if( vecMag.hasMoreElements())
				 {
					 while( vecMag.hasMoreElements())
					 {
						 mag= vecMag.nextElement();
						 if( mf.length() > 0)
							 mf.append( " OR ");
			
						 mf.append( " id_magFisico = " + mag.getId_magFisico());
					 }
				 }
	 		 }
	 		 
	 		 
	 		 if( flgTipoRicerca==2 ||  flgTipoRicerca==3) // altri
	 		 {
				 vecMag= mag.findByTipo( 2);
				 if( vecMag.hasMoreElements())
				 {
					 while( vecMag.hasMoreElements())
					 {
						 mag= vecMag.nextElement();
						 if( mf.length() > 0)
							 mf.append( " OR ");
			
						 mf.append( " id_magFisico = " + mag.getId_magFisico());
					 }
				 }
		 	 }
	 	 }
	 	 
	 	 if( mf.length() > 0)
	 	 {
	 		 // The closing parenthesis is added here and the opening one in addWc, so the OR chain
	 		 // stays grouped against the AND-ed conditions.
	 		 mf.append( ")");
	 		 wc.addWc( "(" + mf.toString());
	 		 s_Sql_colonne += " id_magFisico,";
	 	 }
		 
		 if( l_seriale != null && !l_seriale.isEmpty())
		 {
			 wc.addWc( " seriale = ?");
			 s_Sql_colonne += " seriale,";
		 }
		 
		 if( l_id_clifor != 0)
		 {
			 wc.addWc( " id_clifor = " + l_id_clifor + "");
			 s_Sql_colonne += " id_clifor,";
		 }


		 // group by colonne
		 String s_sql_groupby= ""; 
		 if(!s_Sql_colonne.isEmpty())
			 s_sql_groupby= " group by " + s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);

		 try
		 {
			 final PreparedStatement stmt= this.getConn().prepareStatement( "select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);

			 // parameters are bound in the order their conditions were added
			 int paramIndex= 1;
			 if( !l_flgCliFor.isEmpty())
				 stmt.setString( paramIndex++, l_flgCliFor);

			 if( l_seriale != null && !l_seriale.isEmpty())
				 stmt.setString( paramIndex++, l_seriale);

			 findFirstRecord( stmt);
		 }
		 catch( SQLException e)
		 {
			 handleDebug( e);
		 }
	}

	//------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntualeMagazziniInterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale)
	{
	 // flgTipoRicerca 1 restricts the search to tipo-1 warehouses.
	 findMagTessutoDisponibilitaPuntuale( l_id_articoloTessuto, l_id_articoloTessutoColore, l_seriale, 0, 0, 1, "");
	}
	
	//------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntualeMagazziniInterniEsterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_clifor)
	{
	 findMagTessutoDisponibilitaPuntuale( l_id_articoloTessuto, l_id_articoloTessutoColore, l_seriale, 0, l_id_clifor, 3, "");
	}
	
}
