/*
 * Rebuilds warehouse movement data in one database through up to five phases that share the
 * connection settings held in apTarget, each switched on by its own boolean flag and run in a
 * fixed order. Phase one deletes the movement rows and regenerates one per document row, reading
 * pages of 1000. Phase two walks the prelevata rows page by page from last to first, replacing
 * their movement with a negative-quantity one or deleting the row. Phase three recalculates
 * availability for each selected article or variant, and phases four and five each run the same
 * balancing pass over the rows returned by findRigheDocumentoPrelevateDaStornare. A shared counter
 * prints a dot every 10 rows and the count every 100.
 */
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoP;
import com.ralvitra.contab.RigaDocumentoPCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.util.Calendar;

public class AggiornaMagMovimento extends DbConsole {

	public static void main(String[] args) {
		AggiornaMagMovimento bean=new AggiornaMagMovimento();

		bean.doImport();

		System.exit(0);
	}


	public void doImport(){

		int i=0;
		int j=0;
		int se1=10; //showed every
		int se2=100; //showed every

		String hostname;
		String db;

		hostname="localhost";

		db="clientedb";


		boolean step1=true;
		boolean step2=true;
		boolean step3=true;
		boolean step4=true;
		boolean step5=true;

		System.out.println("Db: "+db);

	    // The JDBC path is built from hostname and db, so here it resolves to
	    // //localhost/clientedb; every phase uses the same apTarget.
	    ApplParm ap=new ApplParm(3, "//"+hostname+"/"+db, "root", "root", 1, 10, 60);
	    ApplParmFull apTarget=new ApplParmFull(ap);
	    apTarget.setDebug(false);

	    StringBuffer out=new StringBuffer();
	    try{

	    	// When greater than 0 this limits the delete and the import of phase one to a single
	    	// article; 0 means all articles.
	    	long l_id_articolo=0;

	    	ResParm rp=new ResParm(true);

	    	int pagerow=1000;

	    	java.sql.Timestamp start=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("START: "+start.toString());

	    	if (step1){
		    	System.out.println("Delete All Movimento");
		    	Movimento mov=new Movimento(apTarget);
		    	String sqlDeleteMov="delete from MOVIMENTO ";
		    	if (l_id_articolo>0){
		    		sqlDeleteMov+=" where id_articolo="+l_id_articolo;
		    	}
		    	mov.delete(sqlDeleteMov);

		    	i=0;
		    	System.out.println("Import All Movimento");
		    	RigaDocumento rd=new RigaDocumento(apTarget);
		    	long tot=rd.findAllPerRiordinoMagazzinoTot(l_id_articolo);
		    	System.out.println("tot record: "+tot);
		    	// Pages are numbered from 1, so tot=2500 reads pages 1, 2 and 3, while tot=2000
		    	// also reads a third page that comes back empty.
		    	while (i<(tot/pagerow)+1){
		    		i++;
			    	Vectumerator vec=rd.findAllPerRiordinoMagazzino(l_id_articolo,i,pagerow);
		    		while (vec.hasMoreElements()){
		    			rd=(RigaDocumento)vec.nextElement();
		    			// rp is overwritten on every row, so only the result of the last operation
		    			// reaches the final message.
		    			rp=RigaDocumento.aggiornaMovimento(rd);
		    			j++;

		    			if ((se1>0) && ((j % se1)==0)){System.out.print(".");}
		    			if ((se2>0) && ((j % se2)==0)){System.out.println(j);}
		    		}
			    	// i*pagerow counts whole pages, so with tot=2500 the last page reports 3000
			    	// read.
			    	System.out.print("Tot: "+tot+" - Pag: "+i+" - Pag. Lette: "+(i*pagerow));
		    	}
	    	}

	    	java.sql.Timestamp stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("start 2: "+stop.toString());

	    	if (step2){
	    		i=0;
	    		j=0;
	    		RigaDocumentoP rdp=new RigaDocumentoP(apTarget);

		    	Vectumerator vec=rdp.findAll();
		    	long tot=vec.getTotNumberOfRecords();
		    	System.out.println("Riga documento P: tot record: "+vec.getTotNumberOfRecords());
		    	// Pages are read from the last to the first, so rows deleted below do not
		    	// shift rows that are still to be read.
		    	i=(int)(tot/pagerow)+2;
		    	// With tot=2500 the start value is 4, and the decrement before the read makes the
		    	// loop fetch pages 3, 2 and 1, then stop.
		    	while (i>1){
		    		i--;
			    	vec=rdp.findByCR(new RigaDocumentoPCR(), i,pagerow);
		    		while (vec.hasMoreElements()){
		    			RigaDocumentoP row=(RigaDocumentoP)vec.nextElement();
		    			if (row.getRigaDocumentoPrelevata().getDocumento().getTipoDocumento().getFlgTipologia()==3){

		    				Movimento mov=new Movimento(apTarget);
		    				// The existing movement for the prelevata row is removed first, so the
		    				// save below leaves one movement for it instead of adding to it.
		    				rp=mov.deleteP(row.getId_rigaDocumentoPrelevata());

		    				mov.setId_articolo(row.getRigaDocumentoPrelevata().getId_articolo());
		    				mov.setId_articoloVariante(row.getRigaDocumentoPrelevata().getId_articoloVariante());
		    				mov.setId_articoloTaglia(row.getRigaDocumentoPrelevata().getId_articoloTaglia());
		    				mov.setId_clifor(row.getRigaDocumentoPrelevata().getDocumento().getId_clifor());

		    				MagFisico mf=new MagFisico(apTarget);
		    				// The movement is always booked on the warehouse returned by
		    				// findMagazzinoOrdinato, not on the one of the source row.
		    				mf.findMagazzinoOrdinato();
		    				mov.setId_magFisico(mf.getId_magFisico());

		    				mov.setId_rigaDocumento(row.getId_rigaDocumento());
		    				// The sign is inverted, so a prelevata quantity of 5 is stored as -5.
		    				mov.setNr(-1*row.getQuantitaPrelevata());
		    				rp=mov.save();
		    			}else{
		    				System.out.println("!!! "+row.getRigaDocumentoPrelevata().getDocumento().getNumeroDocumentoCompleto());
		    				// Rows whose document tipologia flag is not 3 are deleted outright
		    				// after their document number is printed.
		    				row.superDelete();
		    			}

		    			j++;
		    			if ((se1>0) && ((j % se1)==0)){System.out.print(".");}
		    			if ((se2>0) && ((j % se2)==0)){System.out.println(j);}
		    		}
		    	}
	    	}


	    	stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("start 3: "+stop.toString());

	    	if (step3){
	    		i=0;
	    		j=0;
	    		Articolo art=new Articolo(apTarget);

	    		ArticoloCR CR=new ArticoloCR();
	    		// Only articles matching the quantity range 1 to 99999999 are selected for
	    		// recalculation.
	    		CR.setFlgQta(1);
	    		CR.setQtaDa(1);
	    		CR.setQtaA(99999999);
	    		Vectumerator vec=art.findByCR(CR, 0, 0);
		    	long tot=vec.getTotNumberOfRecords();
		    	Movimento mov=new Movimento(apTarget);
		    	System.out.println("Articolio: tot record: "+vec.getTotNumberOfRecords());
		    	while (vec.hasMoreElements()) {
		    		Articolo row=(Articolo)vec.nextElement();
		    		 System.out.println(row.getNome());
		    		 // Articles with variants are recalculated once per variant; otherwise the
		    		 // article is recalculated once with variant id 0.
		    		 if(row.getFlgUsaVarianti()==1){
		    			 ArticoloVariante av=new ArticoloVariante(apTarget);
		    			 Vectumerator vecAv=av.findById_articolo(row.getId_articolo(),0,0,-1,-1);
				    	 while (vecAv.hasMoreElements()) {
				    		 ArticoloVariante rowAV=(ArticoloVariante)vecAv.nextElement();
				    		 Movimento.aggiornaDispo(apTarget,rowAV.getId_articolo(),rowAV.getId_articoloVariante(),0,1);
				    	 }
		    		 }else{
			    		 Movimento.aggiornaDispo(apTarget,row.getId_articolo(),0,0,1);
		    		 }

	    			j++;
	    			if ((se1>0) && ((j % se1)==0)){System.out.print(".");}
	    			if ((se2>0) && ((j % se2)==0)){System.out.println(j);}
	    		}
	    	}

	    	stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("start 4: "+stop.toString());

	    	if (step4){
	    		i=0;
	    		j=0;
	    		RigaDocumento rd=new RigaDocumento(apTarget);

		    	Vectumerator vec=rd.findRigheDocumentoPrelevateDaStornare();
		    	long tot=vec.getTotNumberOfRecords();
		    	Movimento mov=new Movimento(apTarget);
		    	System.out.println("Righe  documento ordine da stornare: tot record: "+vec.getTotNumberOfRecords());
		    	while (vec.hasMoreElements()) {
		    		RigaDocumento row=(RigaDocumento)vec.nextElement();
		    		// Each row balances its own prelevata movement, and step5 repeats this pass
		    		// with a fresh query.
		    		row.aggiornaMovimentoPareggioRigaPrelevata();
	    			j++;
	    			if ((se1>0) && ((j % se1)==0)){System.out.print(".");}
	    			if ((se2>0) && ((j % se2)==0)){System.out.println(j);}
	    		}
	    	}

	    	if (step5){
	    		i=0;
	    		j=0;
	    		RigaDocumento rd=new RigaDocumento(apTarget);

		    	Vectumerator vec=rd.findRigheDocumentoPrelevateDaStornare();
		    	long tot=vec.getTotNumberOfRecords();
		    	Movimento mov=new Movimento(apTarget);
		    	System.out.println("Righe  documento ordine da stornare: tot record: "+vec.getTotNumberOfRecords());
		    	while (vec.hasMoreElements()) {
		    		RigaDocumento row=(RigaDocumento)vec.nextElement();
		    		row.aggiornaMovimentoPareggioRigaPrelevata();
	    			j++;
	    			if ((se1>0) && ((j % se1)==0)){System.out.print(".");}
	    			if ((se2>0) && ((j % se2)==0)){System.out.println(j);}
	    		}
	    	}


	    	stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("STOP: "+stop.toString());
	    	// Milliseconds are divided by 60000.0, so 90000 ms prints 1.5 minutes.
	    	System.out.println("DURATA: "+((stop.getTime()-start.getTime())/60000.0)+" minuti");
	    	System.out.println("Fine");
	    	System.out.println(rp.getMsg());
	    } catch (Exception e) {
	      e.printStackTrace();    
	      // Any failure ends the process with status 1, whereas a full run exits with 0 from main.
	      System.exit(1);
	    }
	}

}
