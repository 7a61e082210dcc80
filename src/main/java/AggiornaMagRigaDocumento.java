/*
 * Loads the rows of the document with primary key 51 and, for each row whose article variant shows
 * an effective quantity of 0, calls Documento.addRigaDocumento with that document and the row.
 * After each addition the variant quantity is read again and printed when it is still 0, together
 * with a dot every 10 rows and the count every 100, then the total duration in minutes.
 */
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.util.Calendar;

public class AggiornaMagRigaDocumento extends DbConsole {

	public static void main(String[] args) {
		AggiornaMagRigaDocumento bean=new AggiornaMagRigaDocumento();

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

		db="aziendadb";


		boolean step1=true;
		boolean step2=true;
		boolean step3=true;
		boolean step4=true;
		boolean step5=true;

		System.out.println("Db: "+db);

	    // The JDBC path resolves to //localhost/aziendadb.
	    ApplParm ap=new ApplParm(3, "//"+hostname+"/"+db, "root", "root", 1, 10, 60);
	    ApplParmFull apTarget=new ApplParmFull(ap);
	    apTarget.setDebug(false);

	    StringBuffer out=new StringBuffer();
	    try{

	    	long l_id_articolo=0;

	    	ResParm rp=new ResParm(true);

	    	int pagerow=1000;

	    	java.sql.Timestamp start=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

	    	System.out.println("START: "+start.toString());

	    	if (step1){
		    	i=0;
		    	System.out.println("Import All Movimento");
		    	RigaDocumento rd=new RigaDocumento(apTarget);
		    	Vectumerator<RigaDocumento> vec=rd.findByDocumento(51, -1, "", 0, 0, 0);
		    	Documento documento=new Documento(apTarget);
		    	// The same document key 51 used to read the rows is loaded here as the target of
		    	// addRigaDocumento.
		    	documento.findByPrimaryKey(51);
		    	System.out.println("tot record: "+vec.getTotNumberOfRecords());
		    	while (vec.hasMoreElements()){
		    			rd=vec.nextElement();

		    			System.out.println(rd.getArticoloVariante().getCodiceVariante()+" "+rd.getArticoloVariante().getQuantitaEffettivaAv()+" "+rd.getArticoloVariante().getQuantitaMagazzinoMovimentoHtml());
		    			 
		    			// Rows whose variant already has a nonzero effective quantity are skipped
		    			// but still counted in i.
		    			if (rd.getArticoloVariante().getQuantitaEffettivaAv()==0){
		    				rp=Documento.addRigaDocumento(documento,rd);
		    				
			    			// The quantity is read again after the addition, so a code printed
			    			// here is one whose quantity stayed at 0.
			    			if (rd.getArticoloVariante().getQuantitaEffettivaAv()==0){
			    				System.out.println(rd.getArticoloVariante().getQuantitaEffettivaAv()+" "+rd.getArticoloVariante().getCodiceVariante());
			    			}

		    			}
		    			i++;

		    			if ((se1>0) && ((i % se1)==0)){System.out.print(".");}
		    			if ((se2>0) && ((i % se2)==0)){System.out.println(i);}
		    		}
		    	}

			java.sql.Timestamp stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
	    	
			    	
			stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
	    	
	    	System.out.println("STOP: "+stop.toString());
	    	System.out.println("DURATA: "+((stop.getTime()-start.getTime())/60000.0)+" minuti");
	    	System.out.println("Fine");
	    	// Only the result of the last addRigaDocumento call is shown; with no additions it is
	    	// the initial ResParm.
	    	System.out.println(rp.getMsg());
	    } catch (Exception e) {
	      // The exception is only printed, so main still exits with status 0.
	      e.printStackTrace();    
	    }
	}

}
