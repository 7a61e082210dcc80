/*
 * Console pass that asks for a host and database, reads every Documento through findAll and counts
 * those whose id_documentoFiglio is non-zero, printing progress as it goes.
 */
import com.ralvitra.contab.Documento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class AggDocFiglio extends DbConsole {

	public static void main(String[] args) {
		AggDocFiglio bean=new AggDocFiglio();

		bean.doImport();

		System.exit(0);
	}


	public void doImport(){

		int i=0;
		int se1=10; //showed every
		int se2=100; //showed every

		String temp;
		String hostname="localhost";
		String db="clientedb";

		temp=getCi().readLine("Hostname ("+hostname+"):");
		if (!temp.isEmpty()){
			hostname=temp;
		}

		temp=this.getCi().readLine("Database name ("+db+"):");
		if (!temp.isEmpty()){
			db=temp;		
		}
		System.out.println("Db: "+db);

	    ApplParm ap=new ApplParm(3, "//"+hostname+"/"+db, "root", "root", 1, 10, 300);
	    ApplParmFull apTarget=new ApplParmFull(ap);
	    apTarget.setDebug(false);

	    StringBuffer out=new StringBuffer();
	    try{
	    	System.out.println("calcolo tot record....");
	    	Vectumerator vec=(new Documento(apTarget)).findAll();
	    	System.out.println("Tot Record: "+vec.getTotNumberOfRecords());
	    	
	    	int updRec=0;
	    	while (vec.hasMoreElements()){
	    		Documento row=(Documento)vec.nextElement();
	    		// updRec grows only for rows with a non-zero child id, while i grows for every row
	    		// read.
	    		if (row.getId_documentoFiglio()!=0){
	    			updRec++;
	    		}
	    		i++;
				// With se1=10 and se2=100 a dot prints every 10 rows, and at row 200 a line such
				// as "200 37" gives rows read and rows counted so far.
				if ((se1>0) && ((i % se1)==0)){System.out.print(".");}
				if ((se2>0) && ((i % se2)==0)){System.out.println(i+" "+updRec);}
	    	}
	    	System.out.println("--- fine ---");
	    } catch (Exception e) {
	      e.printStackTrace();    
	    }
	}
}
