/*
 * Represents one ARTICOLO_FILATO row: code, description, a tipo and an Iva reference each resolved
 * through getSecondaryObject, and a set of stock quantities. findByCR and findByCodice build
 * parameterised queries and hand them to the inherited findRows and findFirstRecord. The quantity
 * getters share calcolaQuantita, which asks RigaDocumento for the figures stored as quantitaW,
 * quantitaImpegnata and quantitaInArrivo, derives quantitaEffettiva and an HTML summary, and
 * writes them back to the row with quantitaCalcolate=true; resetCalcoloQuantita clears that flag.
 * usaMagazzino, driven by the tipo's flgTipoMagazzino, decides whether availability depends on
 * stock.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.Tipo;
import com.ralvitra.art.TipologiaArticolo;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ArticoloFilato extends _AnagAdapter implements Serializable {
    private static final long serialVersionUID = 1468228166479L;

    private long id_articoloFilato; private String descrizione; 
    private long titolo; private long nCapi; private long flgNaturaTinto; 
    
    private long id_tipo; private Tipo tipo;
    private long id_iva; private Iva iva;
    private long flgDispo;
    
    
    private boolean quantitaCalcolate;
    private double quantitaEffettiva;
    private double quantitaImpegnata;
    private double quantitaInArrivo;
    private String quantitaMagazzinoMovimentoHtml;
    private double quantitaW;

    /**
     * Also serves as the description when descrizione is null; see getDescrizione and
     * getDescrizioneCompleta.
     */
    private String codiceAF;
    
    //-----------------------------------------------------------------------------
            
            public ArticoloFilato(ApplParmFull newApplParmFull){
               super(newApplParmFull);
           }

    //-----------------------------------------------------------------------------

            public ArticoloFilato(){
           }

    
    
    // SETTER
    public void setId_articoloFilato(long newId_articoloFilato){this.id_articoloFilato = newId_articoloFilato;}
        
    @Override
    public void setDescrizione(String newDescrizione){this.descrizione = newDescrizione;}
        
    public void setTitolo(long newTitolo){this.titolo = newTitolo;}
        
    public void setNCapi(long newNCapi){this.nCapi = newNCapi;}
        
    public void setFlgNaturaTinto(long newFlgNaturaTinto){this.flgNaturaTinto = newFlgNaturaTinto;}
        
    
    // GETTER
    public long getId_articoloFilato(){return this.id_articoloFilato;}
    
    /**
     * Falls back to the code when no description is set, so it never returns null; a set
     * description comes back trimmed.
     */
    @Override
    public String getDescrizione(){return this.descrizione == null ? getCodiceAF() : this.descrizione.trim();}
        
    public long getTitolo(){return this.titolo;}
        
    public long getNCapi(){return this.nCapi;}
        
    public long getFlgNaturaTinto(){return this.flgNaturaTinto;}
              
    
    /**
     * Returns a ResParm built with true, and deleteCascade does nothing, so deleting an article
     * removes no dependent records here.
     */
    @Override
		protected ResParm checkDeleteCascade() {
    	return new ResParm(true);
    }
    		
    @Override
    protected void deleteCascade() {    	
    }

    
    //-----------------------------------------------------------------------------
    
    public Vectumerator<ArticoloFilato> findByCR(ArticoloFilatoCR CR, int pageNumber, int pageRows)
    {
        // Every whitespace-separated word of the search text must appear in Descrizione, and a
        // positive id_tipo adds an exact filter. For "red wool" the text clause is ((A.Descrizione
        // like ?) and (A.Descrizione like ?)), bound to %red% and %wool%, with results ordered by
        // code then description.
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FILATO AS A";
        
        String s_Sql_Order = " order by A.codiceAF,A.descrizione";

        StringTokenizer st;
        String token;
        List<String> tokens = new ArrayList<String>();

        WcString wc = new WcString();
        // Blank search text adds no text condition and binds no parameters.
        if (!CR.getSearchTxt().trim().isEmpty()) {
            st = new StringTokenizer(CR.getSearchTxt().trim(), " ");

            StringBuffer txt2 = new StringBuffer( "(" );
            
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                tokens.add(token);
     
                txt2.append("(A.Descrizione like ?)");
                
                if (st.hasMoreTokens()){
                    txt2.append(" and ");
                }
            }
            
            txt2.append( ")" ); 
            
            wc.addWc( txt2.toString() ); 
        }
 
        
        // The tipo filter is concatenated as a number rather than bound, so the text placeholders
        // stay numbered from 1 in token order.
        if (CR.getId_tipo() > 0) wc.addWc("A.id_tipo=" + CR.getId_tipo() );
        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

            // search tokens are bound in the order they were added to the where clause
            for (int i = 0; i < tokens.size(); i++) {
                stmt.setString(i + 1, "%" + tokens.get(i) + "%");
            }

            return findRows(stmt,pageNumber,pageRows);
        } catch (SQLException e) {
            removeCPConnection();
            handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
        
    }
    
    //-----------------------------------------------------------------------------

    public long getId_tipo() {
        return id_tipo;
    }

    public Tipo getTipo() {
        tipo = getSecondaryObject(tipo, Tipo.class, getId_tipo());
        
        return tipo;
    }

    /**
     * Nulls the cached Tipo so it no longer belongs to the previous id; the same pattern applies
     * to setId_iva.
     */
    public void setId_tipo(long id_tipo) {
        this.id_tipo = id_tipo;
        setTipo(null);
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }
    
    public TipologiaArticolo getTipologiaArticolo() {
        return getTipo().getTipologiaArticolo();
    }
    
    

    //------------------------------------------------------------------------------------------


    public long getId_iva() {
        return id_iva;
    }
    
    public Iva getIva() {
        iva = getSecondaryObject(iva, Iva.class, getId_iva());        
        return iva;
    }
    
    public void setId_iva(long newId_iva){
        this.id_iva = newId_iva;
        setIva(null);
    }
    
    public void setIva(Iva newIva) {
        this.iva = newIva;
    }    
        
    /**
     * Starts each call from a null iva: without a real clifor (null or id 0) it resolves
     * getId_iva(l_clifor) through getSecondaryObject, otherwise it builds a new Iva and loads it
     * with findByPrimaryKey. Either way the result replaces the iva field that getIva() also
     * passes on.
     */
    public Iva getIva(Clifor l_clifor) {
        iva = null;
        if (l_clifor == null || l_clifor.getId_clifor() == 0) {
            
            iva = getSecondaryObject(iva, Iva.class, new Long(getId_iva(l_clifor)));        

        } else {
            iva = new Iva(getApFull());
            iva.findByPrimaryKey(getId_iva(l_clifor));
        }
        
        return iva;
    }    
    
    public long getId_iva(Clifor l_clifor) {
        // Calcola aliquota in base all'articolo e al fornitore
        // N.B.: se la clifor è 8 la nn calcola ma prende direttamente quella di default !

        if (l_clifor == null || l_clifor.getId_clifor() == 0) {
            
            return id_iva;
            
        } else {
        
            if (l_clifor.getFlgArt8() == 1) { // Clifor art. 8 in Italia
                // getCodiceIvaArt8_A is inherited; in this case the article's own id_iva is not
                // used.
                return getCodiceIvaArt8_A();
            } else {

                return id_iva;

            }
        }        
    }    
    
    
    // --------------------------------------------------------------------------------

  
    public ResParm superSave() {
        // Reaches the inherited save directly, so a save override in a subclass is not involved.
        return super.save();
    }
  
    
        
    // --------------------------------------------------------------------------------
      
    private synchronized void calcolaQuantita() {

        // An unsaved article with id 0 is skipped entirely, so nothing is queried or written for
        // it.
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) { 
        
            RigaDocumento rd = new RigaDocumento(getApFull());
            // One availability query supplies the quantity plus nr, kg and mt; the quantity
            // becomes quantitaW, while nr, kg and mt feed only the HTML summary.
            rd.findMagFilatoDisponibilita( 0, getId_articoloFilato(), 0, null, 1, 0, null );
            double q = rd.getQuantita();
            double nr = rd.getNr();
            double kg = rd.getKg();
            double mt = rd.getMt();
            setQuantitaW( q );

            setQuantitaImpegnata( new RigaDocumento(getApFull()).getQuantitaImpegnataFilatoByArticoloFilatoColoreSeriale( 0, getId_articoloFilato(), 0, "") ); 
            double qInArrivo = new RigaDocumento(getApFull()).getQuantitaFilatoInArrivoByArticoloFilatoColoreSeriale( 0, getId_articoloFilato(), 0, "" );
            setQuantitaInArrivo( qInArrivo );
        
            // With flgTipoMagazzino 9 quantitaEffettiva is not recomputed and keeps its current
            // value; otherwise it is q + quantitaInArrivo - quantitaImpegnata, e.g. 100 + 20 - 30
            // = 90.
            if (getTipo().getFlgTipoMagazzino() ==9|| getTipo().getFlgTipoMagazzino()==9) {
            } else {
                DoubleOperator dop = new DoubleOperator( q );
                dop.add( quantitaInArrivo );
                dop.subtract( quantitaImpegnata );
                setQuantitaEffettiva( dop.getResult() );
            }

            // Built only after all figures are set, because it takes quantitaEffettiva and the
            // incoming and committed values as inputs.
            quantitaMagazzinoMovimentoHtml = com.ralvitra.art.Articolo.getMovimentoHtmlDesc(
                getTipologiaArticolo(), 
                q, nr, kg, mt, 
                quantitaInArrivo, quantitaImpegnata, quantitaEffettiva, 
                usaMagazzino(), getParm("USA_MAGAZZINO").isTrue(), getNf());
        
            // Esegue l'update dei campi decimal dell'articolo stesso;
            long l_flgDispo;
            // Without stock management the article counts as available (1); otherwise only a
            // quantitaW above zero gives 1, so zero or negative stock gives 0.
            if (!usaMagazzino()) {
                l_flgDispo = 1;
            } else {
                l_flgDispo = quantitaW>0 ? 1 : 0;
            }
            // Writes the computed figures, flgDispo and quantitaCalcolate=true to the row;
            // l_flgDispo is written only here, not to the flgDispo field.
            String temp = 
                    "update ARTICOLO_FILATO set quantitaMagazzinoMovimentoHtml='"+quantitaMagazzinoMovimentoHtml
                    +"', quantitaW="+quantitaW
                    +", quantitaEffettiva="+quantitaEffettiva
                    +", quantitaImpegnata="+quantitaImpegnata
                    +", quantitaCalcolate=true"
                    +", flgDispo="+l_flgDispo
                    +" where id_articoloFilato="+getId_articoloFilato();
            update(temp);        

            // The in-memory flag is set only after the update call has run.
            setQuantitaCalcolate(true);        
        }        
        
    }
    
    /**
     * Like the other quantity getters, it computes through calcolaQuantita; with id 0 it returns
     * whatever was set directly.
     */
    public double getQuantitaEffettiva() {
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) calcolaQuantita();
        return quantitaEffettiva;
    }

    public double getQuantitaImpegnata() {
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) calcolaQuantita();
        return quantitaImpegnata;
    }

    public double getQuantitaInArrivo() {
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) calcolaQuantita();
        return quantitaInArrivo;
    }

    public String getQuantitaMagazzinoMovimentoHtml() {
        // When USA_MAGAZZINO is true this returns "--" before any computation; otherwise a null
        // summary comes back as an empty string.
        if (getParm("USA_MAGAZZINO").isTrue()) return "--";
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) calcolaQuantita();
        return quantitaMagazzinoMovimentoHtml == null ? "" : quantitaMagazzinoMovimentoHtml;
    }

    public double getQuantitaW() {
        if (!isQuantitaCalcolate() & id_articoloFilato != 0) calcolaQuantita();
        return quantitaW;
    }

    public boolean isQuantitaCalcolate() {
        return false;
    }

    public void setQuantitaCalcolate(boolean quantitaCalcolate) {
        this.quantitaCalcolate = quantitaCalcolate;
    }

    public void setQuantitaEffettiva(double quantitaEffettiva) {
        this.quantitaEffettiva = quantitaEffettiva;
    }

    public void setQuantitaImpegnata(double quantitaImpegnata) {
        this.quantitaImpegnata = quantitaImpegnata;
    }

    public void setQuantitaInArrivo(double quantitaInArrivo) {
        this.quantitaInArrivo = quantitaInArrivo;
    }

    public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
        this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
    }

    public void setQuantitaW(double quantitaW) {
        this.quantitaW = quantitaW;
    }
    
    public long getFlgDispo() {
        return flgDispo;
    }

    public void setFlgDispo(long flgDispo) {
        this.flgDispo = flgDispo;
    }    

    /**
     * Acts only for a saved article (id above 0), clearing the flag both in the row and in memory.
     */
    public void resetCalcoloQuantita() {
        if (getId_articoloFilato()>0) {
            update("update ARTICOLO_FILATO set quantitaCalcolate=false where id_articoloFilato="+getId_articoloFilato());
            setQuantitaCalcolate(false);
        }
    }    
    
    /**
     * flgTipoMagazzino values 9 and 0 mean no stock management; any other value, e.g. 1, returns
     * true. It calls getTipo, so the Tipo for id_tipo has to resolve.
     */
    public boolean usaMagazzino() {
        if (getTipo().getFlgTipoMagazzino() == 9
            || getTipo().getFlgTipoMagazzino() == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    // --------------------------------------------------------------------------

    
    //-----------------------------------------------------------------------------

    public String getCodiceAF() {
        return codiceAF == null ? "" : codiceAF.trim();
    }

    public void setCodiceAF(String nota) {
        this.codiceAF = nota;
    }
    
    /**
     * For code F01 and no description this gives "F01 F01", because getDescrizione falls back to
     * the code.
     */
    public String getDescrizioneCompleta() {
        return getCodiceAF()+" "+getDescrizione();
    }

    public void findByCodice(String l_codiceAF) {
        
        // Matches the code exactly, with no trimming or wildcards, and loads the first matching
        // row through findFirstRecord; errors go to handleDebug and are not rethrown.
        String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_FILATO AS A";
        
        String s_Sql_Order = "";

        WcString wc = new WcString();
        wc.addWc( "A.codiceAF=?" );
        
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            stmt.setString(1, l_codiceAF);

            findFirstRecord( stmt );
            
        } catch (SQLException e) {
            
            removeCPConnection();
            
            handleDebug(e);
            
        }
        
    }
    
    
    
    

    
}
