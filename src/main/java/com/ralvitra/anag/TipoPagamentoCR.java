package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoPagamento: the search text matches the description; the flags filter
 * only when 0 or more (-1 means any).
 */
public class TipoPagamentoCR extends CRAdapter
{
	private long flgTipoPagamento = -1;
	private long flgWww = -1;

	public TipoPagamentoCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TipoPagamentoCR()
	{ super();
	}

	public long getFlgTipoPagamento() {
		return flgTipoPagamento;
	}

	public void setFlgTipoPagamento(long flgTipoPagamento) {
		this.flgTipoPagamento = flgTipoPagamento;
	}

	public long getFlgWww() {
		return flgWww;
	}

	public void setFlgWww(long flgWww) {
		this.flgWww = flgWww;
	}
}
