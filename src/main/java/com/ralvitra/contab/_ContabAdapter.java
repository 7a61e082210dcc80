/*
 * Base for accounting entities: it extends _AnagAdapter with state and counter constants, and with
 * helpers that read application parameters through getParm.
 */
package com.ralvitra.contab;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.ApplParmFull;

public class _ContabAdapter extends _AnagAdapter
{
  public static final long SF_BOZZA   = 0L; 
  public static final long SF_EMESSA  = 1L;
  public static final long SF_REG_IVA = 2L;  //  inserito nel registro iva
  
  public static final long CONTATORE_VENDITE   = 1L;
  public static final long CONTATORE_ACQUISTI  = 2L;
  
  public _ContabAdapter()
  {
    super();
  }
  
  public _ContabAdapter(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }
  
  protected String getFooterDocumento(int l_numb)
  {
    // The key is the prefix followed by the number, so 2 reads FOOT_DOC2; getHeaderDoocumento does
    // the same with HEAD_DOC.
    return getParm("FOOT_DOC"+l_numb).getTesto();
  }

  protected String getHeaderDoocumento(int l_numb)
  {
    return getParm("HEAD_DOC"+l_numb).getTesto();
  }
  
  protected boolean isDescScontrinoFull()
  {
    // True only when the parameter's integer value is exactly 1.
    return (getParm("DESC_SCONTRINO_FULL").getNumeroInt() == 1);
  }
}
