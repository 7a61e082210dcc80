package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;

/** Class for get 'PostazioneCR'.
* <p>
*/
@SuppressWarnings("serial")
public class PostazioneCR extends com.ralvitra.common.PostazioneCR {
	private long id_regCassa;
	private RegCassa regCassa;
   /** Constructor.
    */
    public PostazioneCR( ApplParmFull newApplParmFull  ) {
       super( newApplParmFull );
   }
   /** Constructor.
    */
   public PostazioneCR() {
   }
   /** Setter for '_id_regCassa'.
    * @param newId_regCassa new value for '_id_regCassa'
    */
    public void setId_regCassa( final long newId_regCassa ) {
    	id_regCassa = newId_regCassa;
	   // Clears the cached RegCassa so getRegCassa() does not receive the object for the previous
	   // id.
	   setRegCassa( null );
   }
   /** Getter for '_id_regCassa'.
    * @return the value of '_id_regCassa'
    */
   public long getId_regCassa() {
       return id_regCassa;
   }
   public void setRegCassa( RegCassa newRegCassa ) {
       this.regCassa = newRegCassa;
   }
    
    public RegCassa getRegCassa(){
		// The lookup key is id_regCassa, so set the id before calling this.
		regCassa = getSecondaryObject( regCassa, RegCassa.class, getId_regCassa() );
	    return regCassa;
	}
}
