package com.ralvitra.common;

import java.io.Serializable;

/**
 * The five care symbols of an article (washing, bleaching, drying, ironing, dry cleaning). Each
 * symbol is a code; 0 means no symbol.
 */
public class SimboliLavaggio implements Serializable {

	private static final long serialVersionUID = -4719046390129410662L;

	/** One care symbol, known by its code. */
	public static class Simbolo implements Serializable {
		private static final long serialVersionUID = 4430184521700917112L;
		private final long codiceSimbolo;

		public Simbolo(long codiceSimbolo) {
			this.codiceSimbolo = codiceSimbolo;
		}

		public long getCodiceSimbolo() {
			return codiceSimbolo;
		}
	}

	private Simbolo lavaggio = new Simbolo(0);
	private Simbolo candeggio = new Simbolo(0);
	private Simbolo asciugatura = new Simbolo(0);
	private Simbolo stiratura = new Simbolo(0);
	private Simbolo pulituraSecco = new Simbolo(0);

	public Simbolo getLavaggio() { return lavaggio; }
	public void setLavaggio(long codice) { lavaggio = new Simbolo(codice); }

	public Simbolo getCandeggio() { return candeggio; }
	public void setCandeggio(long codice) { candeggio = new Simbolo(codice); }

	public Simbolo getAsciugatura() { return asciugatura; }
	public void setAsciugatura(long codice) { asciugatura = new Simbolo(codice); }

	public Simbolo getStiratura() { return stiratura; }
	public void setStiratura(long codice) { stiratura = new Simbolo(codice); }

	public Simbolo getPulituraSecco() { return pulituraSecco; }
	public void setPulituraSecco(long codice) { pulituraSecco = new Simbolo(codice); }

	/** True when at least one of the five symbols is set (code not 0). */
	public boolean hasAlmenoUnSimbolo() {
		return lavaggio.getCodiceSimbolo() != 0 || candeggio.getCodiceSimbolo() != 0
				|| asciugatura.getCodiceSimbolo() != 0 || stiratura.getCodiceSimbolo() != 0
				|| pulituraSecco.getCodiceSimbolo() != 0;
	}
}
