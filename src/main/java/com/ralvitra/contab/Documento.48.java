package com.ralvitra.contab;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Documento extends _ContabAdapter
	implements Serializable,AddImgInterface,DocumentoInterface,CrontabInterface,
	 FatturaElettronicaInterface,FEDatiTrasportoInterface {

	/**
	 * Static and synchronized, so all calls share the class lock and run one at a time across
	 * every document.
	 */
	public static final synchronized ResParm calcolaTessutiTaglioOld(
			Documento bean,String lang
			) {
		ResParm rp=new ResParm(true);
		
		boolean debug=true;
		String debugInfo="calcolaTessutiTaglio";
		
		/** Elimino le righe di tessuto inserire dalla proceduta **/
		Vectumerator<RigaDocumento> vecRdTess=
				bean.findRigheDocumento2(0,0,2);
		// The rows from a previous run are deleted first so that repeated runs do not pile up
		// duplicate rows.
		while (vecRdTess.hasMoreElements()) {
			RigaDocumento rowRdTess=(RigaDocumento)vecRdTess.nextElement();
			rowRdTess.delete();
		}
		
		/** Elimino le righe di disposizione taglio **/
		Vectumerator<RigaDocumento> vecRdTag=
				bean.findRigheDocumentoDisposizioneTaglio(0,0,2);
		while (vecRdTag.hasMoreElements()) {
			RigaDocumento rowRdTess=(RigaDocumento)vecRdTag.nextElement();
			rowRdTess.delete();
		}
				
		Vectumerator<ArticoloArticoloTessuto> vec=
				bean.getArticolo().findArticoliTessuto();
		HashMap<Long,ArticoloTessuto> hmTess=new HashMap<Long,ArticoloTessuto>();
		HashMap<Long,ArticoloTessutoColore> hmTessCol=new HashMap<Long,ArticoloTessutoColore>();
		while (vec.hasMoreElements()) {
			ArticoloArticoloTessuto rowAAT=(ArticoloArticoloTessuto)vec.nextElement();
			// Links with colour id 0 are keyed by fabric and links with a colour are keyed by
			// colour. Only the first link per key is kept, so duplicates share one accumulator.
			if (rowAAT.getId_articoloTessutoColore()==0L&&
					!hmTess.containsKey(rowAAT.getId_articoloTessuto())) {
				if (debug) System.out.println("AT: "+rowAAT.getId_articoloTessuto());
				ArticoloTessuto at=rowAAT.getArticoloTessuto();
				hmTess.put(rowAAT.getId_articoloTessuto(),at);
			}
			if (rowAAT.getId_articoloTessutoColore()>0L&&
					!hmTessCol.containsKey(
							rowAAT.getId_articoloTessutoColore()
							)
					) {
				if (debug) System.out.println("AC: "+rowAAT.getId_articoloTessutoColore());
				ArticoloTessutoColore atc=rowAAT.getArticoloTessutoColore();
				hmTessCol.put(rowAAT.getId_articoloTessutoColore(),atc);
			}			
		}
		
		/** vettore tessuti per il taglio **/
		Vectumerator<ArticoloTessutoColore> 
			vecTessTaglio=findTessutiPerTaglio(bean);
		
		while (vecTessTaglio.hasMoreElements()) {
			ArticoloTessutoColore row=vecTessTaglio.nextElement();
			RigaDocumento rd=new RigaDocumento(bean.getApFull());			
			rd.findByDocumentoArticoloTessutoColore(
					bean.getId_documento(), row.getId_articoloTessutoColore(), 1L);
			// A code-1 row for this document and colour is reused and only gets its metres
			// refreshed. Otherwise a new row is filled from the colour, its fabric and the
			// document type's second warehouse reason.
			if (rd.getId_rigaDocumento()>0) {
				rd.setMt(row.getMtLavorazioneTaglio());				
			} else  {
				rd.setId_documento(bean.getId_documento());
				rd.setFlgCodiceRiga(1L);
				rd.setId_articoloTessutoColore(row.getId_articoloTessutoColore());
				rd.setId_articoloTessuto(rd.getArticoloTessutoColore().getId_articoloTessuto());
				rd.setMt(row.getMtLavorazioneTaglio());
				rd.setDescrizioneRiga(rd.getArticoloTessutoColore().getDescrizioneCompleta());
				rd.setId_causaleMagazzino(bean.getTipoDocumento().getId_causaleMagazzino2());				
			}
			addRigaDocumentoTessuto(bean, rd, 1L);
			
			/** sommo i metri della riga ai tessuti delle hashmap **/
			boolean trovato=false;
			if (rd.getId_articoloTessutoColore()>0&&
					hmTessCol.containsKey(rd.getId_articoloTessutoColore())
					) {
				ArticoloTessutoColore atc=hmTessCol.get(rd.getId_articoloTessutoColore());
				// Cut metres are added to the colour entry when the row's colour is mapped,
				// otherwise to its fabric entry, never both. The sum starts from the object's own
				// cut metres: 2.5 already there plus a row of 3.0 gives 5.5.
				DoubleOperator dop=new DoubleOperator(atc.getMtLavorazioneTaglio());
				dop.add(rd.getMt());
				atc.setMtLavorazioneTaglio(dop.getResult());
				hmTessCol.put(rd.getId_articoloTessutoColore(),atc);
				trovato=true;
			}
			if (!trovato&&hmTess.containsKey(rd.getId_articoloTessuto())) {
				ArticoloTessuto at=hmTess.get(rd.getId_articoloTessuto());
				DoubleOperator dop=new DoubleOperator(at.getMtLavorazioneTaglio());
				dop.add(rd.getMt());
				at.setMtLavorazioneTaglio(dop.getResult());
				hmTess.put(rd.getId_articoloTessuto(),at);			
			}
		}
		
		Set<Long> keySet=hmTess.keySet();
		Iterator<Long> iteratorKey=keySet.iterator();
		while (iteratorKey.hasNext()) {
			Long key=iteratorKey.next();
			ArticoloTessuto at=hmTess.get(key);
			RigaDocumento rdTessTaglio=new RigaDocumento(bean.getApFull());
			rdTessTaglio.setFlgCodiceRiga(100L);
			rdTessTaglio.setDescrizioneRiga(at.getDescrizioneCompleta(lang));
			rdTessTaglio.setId_documento(bean.getId_documento());
			rdTessTaglio.setId_articoloTessuto(at.getId_articoloTessuto());
			// Every summary row gets a fixed 8 pieces per cloth.
			rdTessTaglio.setCapiPerTelo(8L);
			rdTessTaglio.setMt(at.getMtLavorazioneTaglio());
			// The result is replaced by every save, so it reflects only the last summary row. With
			// both maps empty it stays the initial successful ResParm.
			rp=rdTessTaglio.superSave();
		}
		Set<Long> keySetCol=hmTessCol.keySet();
		Iterator<Long> iteratorKeyCol=keySetCol.iterator();
		while (iteratorKeyCol.hasNext()) {
			Long key=iteratorKeyCol.next();			
			ArticoloTessutoColore atc=hmTessCol.get(key);
			RigaDocumento rdTessTaglio=new RigaDocumento(bean.getApFull());
			rdTessTaglio.setFlgCodiceRiga(100L);
			rdTessTaglio.setDescrizioneRiga(atc.getDescrizioneCompleta(lang));
			rdTessTaglio.setId_documento(bean.getId_documento());
			rdTessTaglio.setId_articoloTessutoColore(
					atc.getId_articoloTessutoColore());
			rdTessTaglio.setCapiPerTelo(8L);
			rdTessTaglio.setMt(atc.getMtLavorazioneTaglio());
			rp=rdTessTaglio.superSave();
		}		
		return rp;
	}
	
	public long getNumDisposizioniByArticolo() {
		// Without an article the count is 0 and no query is run.
		if (getId_articolo()>0) {			
			return getNumDisposizioniByArticolo(
					getId_articolo());
		} else {			
			return 0;
		}
	}
	
	public long getNumDisposizioniByArticolo(long l_id_articolo) {
		StringBuffer s_Sql_Find=new StringBuffer();
		s_Sql_Find.append("select count(id_documento) as _count");
		s_Sql_Find.append(" from DOCUMENTO AS D");
		s_Sql_Find.append(" inner join TIPO_DOCUMENTO AS T ON"
				+ " D.id_tipoDocumento=T.id_tipoDocumento");
		s_Sql_Find.append(
				" inner join TIPOLOGIA_DOCUMENTO AS TD ON"
				+ " T.id_tipologiaDocumento="
				+ "TD.id_tipologiaDocumento");
		WcString wc=new WcString();
		// Only documents whose typology code is 220 are counted.
		wc.addWc("TD.codice=220");
		wc.addWc("D.id_articolo=" + l_id_articolo);
		String s_Sql_Group="";
		try {
			long rv=0;
			PreparedStatement stmt=this.getConn().prepareStatement(
					s_Sql_Find.toString() + wc.toString() + s_Sql_Group);
			rv=getCount(stmt,"_count");
			return rv;
		} catch(SQLException e) {
			this.handleDebug(e);
			return 0;
		}
	}
	
}
