package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/** Class for get 'PortoCR'.
* <p>
*/
@SuppressWarnings("serial")
public class PortoCR extends CRAdapter {
   /** id_porto property. */
    private long id_porto;
   /** descrizione property. */
    private String descrizione;
   /** nota property. */
    private String nota;
   /** Constructor.
    */
    public PortoCR( ApplParmFull newApplParmFull  ) {
       // Passes the application parameters to CRAdapter.
       super( newApplParmFull );
   }
   /** Constructor.
    */
   public PortoCR() {
   }
   /** Setter for '_id_porto'.
    * @param newId_porto new value for '_id_porto'
    */
    public void setId_porto( final long newId_porto ) {
       this.id_porto = newId_porto;
   }
   /** Setter for '_descrizione'.
    * @param newDescrizione new value for '_descrizione'
    */
    public void setDescrizione( final String newDescrizione ) {
       this.descrizione = newDescrizione;
   }
   /** Setter for '_nota'.
    * @param newNota new value for '_nota'
    */
    public void setNota( final String newNota ) {
       this.nota = newNota;
   }
   /** Getter for '_id_porto'.
    * @return the value of '_id_porto'
    */
   public long getId_porto() {
       return this.id_porto;
   }
   /** Getter for '_descrizione'.
    * @return the value of '_descrizione'
    */
   public String getDescrizione() {
       // Null becomes "" and whitespace is trimmed.
       return descrizione==null ? "" : descrizione.trim();
   }
   /** Getter for '_nota'.
    * @return the value of '_nota'
    */
   public String getNota() {
       // Null becomes "" and whitespace is trimmed.
       return nota==null ? "" : nota.trim();
   }
}
