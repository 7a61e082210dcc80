/*
 * Interactive console batch job that bulk-updates catalogue articles in the database. It prompts
 * for a host and database name, then for the target values (effective type, markup, eBay price
 * list, quantities, whether to publish on eBay) and for the search criteria (type, text, minimum
 * quantity, brand, eBay-published flag). Matching articles are read through an ArticoloCR search.
 * Each one gets its type changed, Icecat data loaded, pricing and channel flags set, its net price
 * recomputed and, optionally, an eBay publication. Progress goes to standard output.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.Listino;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.Marca;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.sql.Time;
import java.util.StringTokenizer;

public class UpdateArticoli extends DbConsole {

	public UpdateArticoli() {
		super();
	}
	
	public static void main(String args[]) {
		UpdateArticoli bean = new UpdateArticoli();
		bean.doImport();
		System.exit(0);
	}

	public void doImport() {
		
		String db 		= "cc";
		String temp		= "";
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String hostname = "10.0.0.5";
		// Every prompt keeps the shown default when the user just presses Enter, so only non-empty
		// input overrides it.
		temp = getCi().readLine("Hostname ("+hostname+"):");if (!temp.isEmpty()) hostname = temp;
		temp = getCi().readLine("Database name ("+db+"):");if (!temp.isEmpty()) db = temp;
		System.out.println("Db: "+db);
		// ----------------------- Import Data -----------------------
		ApplParmFull apTarget = new ApplParmFull(new ApplParm(3, "//"+hostname+"/"+ db , "root", "root", 1, 10, 300));
		apTarget.setDebug(false);
		StringBuffer msg = new StringBuffer();
		try {
			
			Articolo bean = new Articolo(apTarget);
			
			long l_id_tipoEffettivo = 80;
			double ricarico	 = 13;
			long l_id_listinoEbay = 5;
			long l_qtaMax = 20;
			long l_qtaEbay = 15;
			String searchTxt = "ink";
			long qtaMinRicerca = 5;
			long l_id_marcaRicerca = 2;
			long l_id_tipoRIcerca = 1;
			boolean caricaEbay = false;
			long l_flgEbayPubblicato = -1;

			System.out.println("---------------- DATI DA INSERIRE ----------------");
			
			// Non-numeric input makes parseLong throw; the catch at the end of the method then
			// aborts the whole run before any article is touched.
			temp = getCi().readLine("l_id_tipoEffettivo ("+l_id_tipoEffettivo+"):");if (!temp.isEmpty()) l_id_tipoEffettivo = Long.parseLong(temp);
			Tipo tipo = new Tipo(apTarget);
			tipo.findByPrimaryKey(l_id_tipoEffettivo);
			System.out.println("Tipo effettivo scelto: "+tipo.getDescrizioneCompleta());
			temp = getCi().readLine("ricarico ("+ricarico+"):");if (!temp.isEmpty()) ricarico = Double.parseDouble(temp);
			temp = getCi().readLine("l_id_listinoEbay ("+l_id_listinoEbay+"):");if (!temp.isEmpty()) l_id_listinoEbay = Long.parseLong(temp);
			Listino listino = new Listino(apTarget);
			listino.findByPrimaryKey(l_id_listinoEbay);
			System.out.println("Listino ebay scelto: "+listino.getDescrizioneCompleta());
			temp = getCi().readLine("l_qtaMax ("+l_qtaMax+"):");if (!temp.isEmpty()) l_qtaMax = Long.parseLong(temp);
			temp = getCi().readLine("l_qtaEbay ("+l_qtaEbay+"):");if (!temp.isEmpty()) l_qtaEbay = Long.parseLong(temp);
			// Only "y", in any case, enables eBay publishing; any other non-empty answer disables
			// it.
			temp = getCi().readLine("caricaebay ("+(caricaEbay?"y":"n")+" y/n):");if (!temp.isEmpty()) caricaEbay = temp.toLowerCase().equals("y");

			
			
			
			System.out.println("---------------- CRITERI DI RICERCA ----------------");

			
			temp = getCi().readLine("l_id_tipoRIcerca ("+l_id_tipoRIcerca+"):");if (!temp.isEmpty()) l_id_tipoRIcerca = Long.parseLong(temp);
			// The same Tipo bean is reused to look up the search type, so its earlier lookup of
			// the effective type is overwritten here.
			tipo.findByPrimaryKey(l_id_tipoRIcerca);
			System.out.println("Tipo ricerca scelto: "+tipo.getDescrizioneCompleta());
			temp = getCi().readLine("searchTxt ("+searchTxt+"):");if (!temp.isEmpty()) searchTxt = temp;
			temp = getCi().readLine("qtaMinRicerca ("+qtaMinRicerca+"):");if (!temp.isEmpty()) qtaMinRicerca = Long.parseLong(temp);
			temp = getCi().readLine("l_id_marcaRicerca ("+l_id_marcaRicerca+"):");if (!temp.isEmpty()) l_id_marcaRicerca = Long.parseLong(temp);
			Marca marca = new Marca(apTarget);
			marca.findByPrimaryKey(l_id_marcaRicerca);
			System.out.println("Marca ricerca scelta: "+marca.getDescrizione());
			temp = getCi().readLine("l_flgEbayPubblicato ("+l_flgEbayPubblicato+"):");if (!temp.isEmpty()) l_flgEbayPubblicato = Long.parseLong(temp);

			
			System.out.println("ciclo articoli");
			// The search is restricted to articles not excluded from the web, with quantity
			// filtering on and a minimum of qtaMinRicerca, for the chosen brand, type, text and
			// eBay-published flag.
			ArticoloCR CR = new ArticoloCR();
			CR.setSearchTxt(searchTxt);
			CR.setFlgEscludiWeb(0);
			CR.setFlgQta(1);
			CR.setQtaDa(qtaMinRicerca);
			CR.setId_marca(l_id_marcaRicerca);
			CR.setId_tipo(l_id_tipoRIcerca);
			CR.setFlgEbayPubblicato(l_flgEbayPubblicato);
			Vectumerator vec = bean.findByCR(CR, 0, 0);
			System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
			while (vec.hasMoreElements()) {
				
				Articolo row = (Articolo)vec.nextElement();
				
				System.out.println(row.getCodice()+" "+row.getNome());
				// The new type is persisted with superSave before the Icecat load and the pricing
				// changes that follow, which are stored by the later save().
				row.setId_tipo(l_id_tipoEffettivo);
				row.superSave();
				row.caricaIcecat();
				
				row.setPercRicarico(ricarico);
				// The new cost is taken from the current net cost, and the crossed-out price from
				// the street price with VAT.
				row.setCostoNuovo(row.getCostoNetto());
				row.setPrezzoIvatoBarrato(row.getStreetPriceIva());
				row.setFlgEbay(1);
				row.setId_listinoEbay(l_id_listinoEbay);
				row.setQtaMaxAcquistoWww(l_qtaMax);
				row.setQtaEbay(l_qtaEbay);
				row.setFlgGoogle(1);
				row.setFlgEscludiWebArt(0);
				row.save();
				// Runs after save(), so the net-price recalculation works on the markup and new
				// cost just stored.
				row.aggiornaPrezzoNettoConCostoNuovo();
				// Publication happens only when requested at the prompt and the article is not yet
				// published on eBay.
				if (caricaEbay && !row.isEbayPubblicato()) row.ebayPublishFull();
				i++;
				// progress output: a dot every se1 rows, a counter every se2 rows
				if (se1>0 && i%se1==0) System.out.print(".");
				if (se2>0 && i%se2==0) System.out.println(i+" / "+vec.getTotNumberOfRecords());
			};
			System.out.println("fine ciclo \n"+msg.toString());

			
		}
		catch (Exception e) {
			// Any exception ends the loop; articles already processed keep their saved changes.
			e.printStackTrace();
		}
		
	}

	/**
	 * Parses "HHMM", "H:M" or "H:M:S" (one or two digits per field) into a Time, returning null
	 * for any other format or on a parse error.
	 */
	protected Time getTimeFromString(String theTime) {
		try {
			if (theTime.matches("[0-9][0-9][0-9][0-9]")) {
				// For example "0930" becomes "09:30", which then matches the H:M branch below.
				theTime = theTime.substring(0, 2) + ":" + theTime.substring(2, 4);
			}
			if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+")) {
				StringTokenizer st = new StringTokenizer(theTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				int sec = st.hasMoreElements() ? Integer.parseInt(st.nextToken()) : 0;
				// The milliseconds come from (hour - 1) hours plus minutes and seconds; for
				// "09:30" that is 8*3600000 + 30*60000 = 30600000.
				return new Time((hour - 1) * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000);
			} else if (theTime.matches("[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+")) {
				StringTokenizer st = new StringTokenizer(theTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				int sec = st.hasMoreElements() ? Integer.parseInt(st.nextToken()) : 0;
				return new Time((hour - 1) * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
