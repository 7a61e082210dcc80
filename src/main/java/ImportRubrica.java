/*
 * Copies data from the rubrica database into the tex database on the same host, in steps chosen at
 * the console: colours, yarns and fabrics. Colours must run before yarns, because each yarn looks
 * its colour up by description in the target. Fabrics are created in a first pass and then linked
 * to their parent and coupled fabrics in a second pass, once every code exists. Two connection
 * settings are kept, apSource for reading and ap for writing.
 */
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.rubrica.Articolo;
import com.ralvitra.rubrica.Filato;
import com.ralvitra.tex.anag.ArticoloFilato;
import com.ralvitra.tex.anag.ArticoloFilatoColore;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoAccoppiato;
import com.ralvitra.tex.anag.ColoreFilato;
import com.ralvitra.util.DbConsole;
import com.ralvitra.util.Vectumerator;

public class ImportRubrica extends DbConsole {
	public static void main(String[] args)
	{
		ImportRubrica bean = new ImportRubrica();
		bean.doImport();
		
		System.exit(0);
	}

	public void doImport()
	{
		int i = 0;
		int se1 = 10;
		int se2 = 100;
		String hostname = "localhost"; 
		String db = "tex";
		String dbSoutce = "rubrica";
		
		boolean importColore = false;
		boolean importFilati = false;
		boolean importTessuti = false;
		boolean importFornitore = true;
		String temp = "";

		// Each prompt enables its step only on y. Other non-empty text disables it, and an empty
		// answer keeps the default shown.
		temp = getCi().readLine("importColore("+importColore+"):");
		if (!temp.isEmpty()) importColore = temp.equals("y");
		
		temp = getCi().readLine("importFilati("+importFilati+"):");
		if (!temp.isEmpty()) importFilati = temp.equals("y");
		
		temp = getCi().readLine("importTessuti("+importTessuti+"):");
		if (!temp.isEmpty()) importTessuti = temp.equals("y");
		
		temp = getCi().readLine("importFornitore("+importFornitore+"):");
		if (!temp.isEmpty()) importFornitore = temp.equals("y");
		
		ApplParmFull ap = new ApplParmFull(new ApplParm(3,"//"+hostname+"/" + db,"root","root", 1, 10, 300));
		ap.setDebug(false);
		ApplParmFull apSource = new ApplParmFull(new ApplParm(3,"//"+hostname+"/" + dbSoutce ,"root","root", 1, 10, 300));
		apSource.setDebug(false);
		
		StringBuffer 	msg = new StringBuffer();
		try {
			
			int numColori = 0;
			int numClienti = 0;
			
			if (importColore) {
				System.out.println("\nimportColore");
				Filato filatoS = new Filato(apSource);
				Vectumerator vecColori = filatoS.findColori();
				while ( vecColori.hasMoreElements() ) {
					Filato f = (Filato)vecColori.nextElement();
					// Blank colour names are skipped, and each other colour returned becomes a new
					// ColoreFilato saved by its description.
					if(!f.getColore().isEmpty()){
						ColoreFilato cf = new ColoreFilato(ap);
						cf.setDescrizione(f.getColore());
						cf.save();						
					}
					
				}
			}
			
			if (importFilati) {
				ColoreFilato colore = new ColoreFilato(ap);
				i=0;
				System.out.println("\nimportFilati");
				Filato filatoS = new Filato(apSource);				
				Vectumerator vecFilati = filatoS.findAll();
 				while ( vecFilati.hasMoreElements() ) {
					Filato f = (Filato)vecFilati.nextElement();
					ArticoloFilato af = new ArticoloFilato(ap);
					// The source yarn id becomes the yarn code in the target.
					af.setCodiceAF(f.getId_filato());
					af.setDescrizione(f.getDescrizione());
					af.setId_tipo(1L);
					af.setId_iva(1L);
					af.save();
					
					// This runs after af.save(), so the link row uses the id that save left on af,
					// and it is written only when the colour lookup gave an id above 0.
					colore.findByDescrizione(f.getColore());
					if(colore.getId_coloreFilato()>0){
						ArticoloFilatoColore afc = new ArticoloFilatoColore(ap);
						afc.setId_articoloFilato(af.getId_articoloFilato());
						afc.setId_coloreFilato(colore.getId_coloreFilato());
						afc.save();
					}
					
					
					i++;
					if (se1>0 && ((i % se1) == 0) )	System.out.print(".");
					if (se2>0 && ((i % se2) == 0) )	System.out.println(i + " / ");
				}
			}
			
			if (importTessuti) {
				ColoreFilato colore = new ColoreFilato(ap);
				
				System.out.println("\nimportTessuti");
				Articolo articoloS = new Articolo(apSource);
				i=0;
				Vectumerator vecArticoli = articoloS.findAll();
 				while ( vecArticoli.hasMoreElements() ) {
					Articolo a = (Articolo)vecArticoli.nextElement();
					ArticoloTessuto at = new ArticoloTessuto(ap);
					// The source article id becomes the fabric code, which is how the second pass
					// finds the fabric again with findByCodice.
					at.setCodiceAT(a.getId_articolo());
					// Source types G, F, A and L map to 0, 1, 2 and 3; any other letter leaves the
					// flag as the new bean has it.
					if (a.getFlgTipoArticolo().equals("G")) 	at.setFlgTipoTessutoM(0L);
					else if (a.getFlgTipoArticolo().equals("F")) at.setFlgTipoTessutoM(1L);
					else if (a.getFlgTipoArticolo().equals("A")) at.setFlgTipoTessutoM(2L);
					else if (a.getFlgTipoArticolo().equals("L")) at.setFlgTipoTessutoM(3L);
					at.setDescrizione(a.getDescrizione());
					at.setDescLavorazione(a.getLavorazione() );
					at.setId_tipo(3L);
					at.setId_iva(1L);
					at.save();
					
					i++;
					if (se1>0 && ((i % se1) == 0) )	System.out.print(".");
					if (se2>0 && ((i % se2) == 0) )	System.out.println(i + " / ");
				}

				System.out.println("\nimportTessuti: padre e accoppiati");
				i=0;
				// The source is read again so that parent and coupling codes resolve against
				// fabrics that all exist by now.
				vecArticoli = articoloS.findAll();
				// at is reloaded by code for every source row, and at2 is reloaded for each
				// reference checked.
				ArticoloTessuto at = new ArticoloTessuto(ap);
				ArticoloTessuto at2 = new ArticoloTessuto(ap);
 				while ( vecArticoli.hasMoreElements() ) {
					Articolo a = (Articolo)vecArticoli.nextElement();
					at.findByCodice(a.getId_articolo());
					// A parent is set, and at saved, only when the parent code is non-empty and
					// found with DBState 1.
					if(!a.getId_articoloGreggio().isEmpty()) {
						at2.findByCodice(a.getId_articoloGreggio());
						if(at2.getDBState() == 1) {
						 at.setId_articoloTessutoPadre(at2.getId_articoloTessuto());
						at.save();
						}
					}
					// Each of the two coupling columns adds one ArticoloTessutoAccoppiato row
					// linking this fabric to the component, again only when the component code is
					// found.
					if(!a.getId_articoloXAccoppiatura1().isEmpty()) {
						at2.findByCodice(a.getId_articoloXAccoppiatura1());
						if(at2.getDBState() == 1) {
							ArticoloTessutoAccoppiato ata = new ArticoloTessutoAccoppiato(ap);
							ata.setId_articoloTessuto(at.getId_articoloTessuto());
							ata.setId_articoloTessutoComponente(at2.getId_articoloTessuto());
							ata.save();
							}
					}
					if(!a.getId_articoloXAccoppiatura2().isEmpty()) {
						at2.findByCodice(a.getId_articoloXAccoppiatura2());
						if(at2.getDBState() == 1) {
							ArticoloTessutoAccoppiato ata = new ArticoloTessutoAccoppiato(ap);
							ata.setId_articoloTessuto(at.getId_articoloTessuto());
							ata.setId_articoloTessutoComponente(at2.getId_articoloTessuto());
							ata.save();
							}
					}
					
					i++;
					if (se1>0 && ((i % se1) == 0) )	System.out.print(".");
					if (se2>0 && ((i % se2) == 0) )	System.out.println(i + " / ");
				}
			}
			
			System.out.println("fine ciclo " + "\n" + msg.toString());
			
			} catch (Exception e) {
			// Any exception ends all remaining steps, and rows saved before it stay in place.
			e.printStackTrace();
		}
	}
}
