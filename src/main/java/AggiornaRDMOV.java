/*
 * Runs maintenance on a fixed database in two timed phases. Phase one, off here because step1 is
 * false, pages through RigaDocumento rows 100000 at a time and calls saveMagSuRIgaDocumento on
 * each, printing any failure message; phase two calls aggiustaOrdiniSuRD once on a RigaDocumentoP.
 * Each phase prints its stop time and duration in minutes.
 */
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.contab.RigaDocumentoP;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

import java.util.Calendar;

public class AggiornaRDMOV extends DbConsole {

public static void main(String[] args) {
	AggiornaRDMOV bean=new AggiornaRDMOV();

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

	db="clientedb14";


	boolean step1=false;
	boolean step2=true;
	boolean step3=true;
	boolean step4=true;
	boolean step5=true;

	System.out.println("Db: "+db);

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
	    	System.out.println("CICLO RIGA DOCUMENTO");
	    	i=0;
    		RigaDocumento rd=new RigaDocumento(apTarget);
    		RigaDocumentoCR CR=new RigaDocumentoCR(apTarget);
	    	Vectumerator vec;
	    	int nrighe=100000;
	    	int recordCancellati=0;
	    	int npag=1;
	    	// The query result is stored and tested in the same condition, so paging stops at the
	    	// first empty page; npag is advanced before the rows are processed, so progress lines
	    	// show the next page number.
	    	while ((vec=rd.findByCR(CR, npag,nrighe)).hasMoreElements()){
	    		npag++;
		    	while (vec.hasMoreElements()){
		    			RigaDocumento row=(RigaDocumento)vec.nextElement();
		    			
		    			rp=row.saveMagSuRIgaDocumento();
		    			// A failure is reported and the loop continues; rp keeps the last result
		    			// for the final message.
		    			if (!rp.getStatus()){
		    				System.out.println(rp.getMsg());
		    			}
		    			
		    			i++;
		    			if ((se1>0) && ((i % se1)==0)){System.out.print(".");}
		    			if ((se2>0) && ((i % se2)==0)){System.out.println(i+" PAG. "+npag+" / "+nrighe);}
		    		}
	    		}
	    	}


    	java.sql.Timestamp stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
	    System.out.println("STOP: "+stop.toString());
	    System.out.println("DURATA: "+((stop.getTime()-start.getTime())/60000.0)+" minuti");

	    // start is reset so the second duration measures only phase two.
	    start=stop;
    	
    	if (step2){
    		RigaDocumentoP rdp=new RigaDocumentoP(apTarget);
    		rdp.aggiustaOrdiniSuRD();
    	}
	    stop=new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
	    System.out.println("STOP: "+stop.toString());
	    System.out.println("DURATA: "+((stop.getTime()-start.getTime())/60000.0)+" minuti");
	    System.out.println("Fine");
	    // With phase one off, rp is still the initial success value here.
	    System.out.println(rp.getMsg());
	    } catch (Exception e) {
	      e.printStackTrace();    
	    }
	}

}
