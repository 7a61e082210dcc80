/*
 * Console tool that asks for a database host and name, keeping the bracketed default when the
 * reply is empty, builds connection parameters for them and hands a fixed CSV file path to
 * AbiCab.importAbiCab, then prints the message of the returned ResParm.
 */
import com.ralvitra.anag.AbiCab;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DbConsole;

public class AggAbiCab extends DbConsole {

	public static void main(String[] args) {
		AggAbiCab bean=new AggAbiCab();

		bean.doImport();

		System.exit(0);
	}


	public void doImport(){

		int i=0;
		int se1=10; //showed every
		int se2=100; //showed every
		ResParm rp;

		String temp;
		String hostname="localhost";
		String db="ctexpress";

		// The default is replaced only by a non-empty reply.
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

		rp=(new AbiCab(apTarget)).importAbiCab("/Users/utente/Downloads/banche.csv");
		System.out.println(rp.getMsg());		
	}

}
