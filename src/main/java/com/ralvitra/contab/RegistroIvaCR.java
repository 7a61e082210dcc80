/*
 * Criteria object for registro IVA searches. It holds the register id, year, last print date, last
 * page and row numbers, a register type code, a liquidation type, and printed flags for month,
 * year and quarter. Every member is a plain accessor, with no query logic here.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class RegistroIvaCR extends CRAdapter
{
	private long	 id_registroIva;
	private long	 anno;	
	/**
	 * Stays null until set, and getDataUltimaStampa returns it as it is, with no default.
	 */
	private Date	 dataUltimaStampa;
	private long	 ultimaPagina;
	/**
	 * Unlike the other flags this is a String; its getter normalises it, while the numeric flags
	 * default to 0.
	 */
	private String 	 flgTipoRegistro;
	private long	 ultimaRiga;
	private long 	 flgTipoLiquidazione;
	private long	 flgMeseStampato;
	private long 	 flgAnnoStampato;
	private long 	 flgTrimestreStampato;
	   
   	public RegistroIvaCR(ApplParmFull newApplParmFull)
   	{
   		super(newApplParmFull);
   	}

	public RegistroIvaCR()
	{
		super();
	}
   
   	public void setId_registroIva(long newId_registroIva)
   	{
   		id_registroIva = newId_registroIva;
   	}
   
   	public void setAnno(long newAnno)
   	{
   		anno = newAnno;
   	}
   
   	public void setDataUltimaStampa(Date newDataUltimaStampa)
   	{
   		dataUltimaStampa = newDataUltimaStampa;
   	}
   
   	public void setUltimaPagina(long newUltimaPagina)
   	{
   		ultimaPagina = newUltimaPagina;
   	}
   
   	public void setFlgTipoRegistro(String newFlgTipoRegistro)
   	{
   		flgTipoRegistro = newFlgTipoRegistro;
   	}
   
   	public void setUltimaRiga(long newUltimaRiga)
   	{
   		ultimaRiga = newUltimaRiga;
   	}
   
   	public void setFlgTipoLiquidazione(long newFlgTipoLiquidazione)
   	{
   		flgTipoLiquidazione = newFlgTipoLiquidazione;
   	}
   
   	public void setFlgMeseStampato(long newFlgMeseStampato)
   	{
   		flgMeseStampato = newFlgMeseStampato;
   	}
   
   	public void setFlgAnnoStampato(long newFlgAnnoStampato)
   	{
   		flgAnnoStampato = newFlgAnnoStampato;
   	}
   
   	public void setFlgTrimestreStampato(long newFlgTrimestreStampato)
   	{
   		flgTrimestreStampato = newFlgTrimestreStampato;
   	}
      
   	public long getId_registroIva()
   	{
   		return id_registroIva;
   	}
   
   	public long getAnno()
   	{
   		return anno;
   	}
   
   	/**
   	 * Returns the same java.sql.Date instance it holds, so a caller that calls setTime on it
   	 * changes this criteria as well.
   	 */
   	public Date getDataUltimaStampa()
   	{
   		return dataUltimaStampa;
   	}
   
   	public long getUltimaPagina()
   	{
   		return ultimaPagina;
   	}
   
   	/**
   	 * Trims and maps null to "", so a value stored as " A " reads back as "A", and an unset type
   	 * reads back as "".
   	 */
   	public String getFlgTipoRegistro()
   	{
   		return flgTipoRegistro==null ? "" : flgTipoRegistro.trim();
   	}
   
   	public long getUltimaRiga()
   	{
   		return ultimaRiga;
   	}
   
   	public long getFlgTipoLiquidazione()
   	{
   		return flgTipoLiquidazione;
   	}
   
   	public long getFlgMeseStampato()
   	{
   		return flgMeseStampato;
   	}
   
   	public long getFlgAnnoStampato()
   	{
   		return flgAnnoStampato;
   	}
   
   	public long getFlgTrimestreStampato()
   	{
   		return flgTrimestreStampato;
   	}
}
