package com.ralvitra.art;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Article in a shop user's wish list, stored in table WISHLIST, identified by id_wishlist.
 * prezzoWL is the net price when the article was added; prezzoUltimoAvviso and
 * dispoLevelUltimoAvviso are the price and availability of the last notice sent to the user
 * (flgAbilitaAvviso 1: the user wants notices).
 */
public class Wishlist extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_wishlist;
	private long id_users;
	private long id_articolo;
	private Date dataWL;
	private double prezzoWL;
	private double prezzoUltimoAvviso;
	private long dispoLevelUltimoAvviso;
	private long flgAbilitaAvviso;
	private Timestamp tmstUltimoAvviso;
	private Articolo articolo;
	private Users users;

	public Wishlist(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public Wishlist()
	{ super();
	}

	public long getId_wishlist() { return id_wishlist; }
	public void setId_wishlist(long id_wishlist) { this.id_wishlist = id_wishlist; }
	public long getId_users() { return id_users; }
	public void setId_users(long id_users) { this.id_users = id_users; setUsers(null); }
	public long getId_articolo() { return id_articolo; }
	public void setId_articolo(long id_articolo) { this.id_articolo = id_articolo; setArticolo(null); }
	public Date getDataWL() { return dataWL; }
	public void setDataWL(Date dataWL) { this.dataWL = dataWL; }
	public double getPrezzoWL() { return prezzoWL; }
	public void setPrezzoWL(double prezzoWL) { this.prezzoWL = prezzoWL; }
	public double getPrezzoUltimoAvviso() { return prezzoUltimoAvviso; }
	public void setPrezzoUltimoAvviso(double prezzoUltimoAvviso) { this.prezzoUltimoAvviso = prezzoUltimoAvviso; }
	public long getDispoLevelUltimoAvviso() { return dispoLevelUltimoAvviso; }
	public void setDispoLevelUltimoAvviso(long dispoLevelUltimoAvviso) { this.dispoLevelUltimoAvviso = dispoLevelUltimoAvviso; }
	public long getFlgAbilitaAvviso() { return flgAbilitaAvviso; }
	public void setFlgAbilitaAvviso(long flgAbilitaAvviso) { this.flgAbilitaAvviso = flgAbilitaAvviso; }
	public Timestamp getTmstUltimoAvviso() { return tmstUltimoAvviso; }
	public void setTmstUltimoAvviso(Timestamp tmstUltimoAvviso) { this.tmstUltimoAvviso = tmstUltimoAvviso; }

	public Articolo getArticolo() {
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}
	public void setArticolo(Articolo articolo) { this.articolo = articolo; }

	public Users getUsers() {
		users = getSecondaryObject(users, Users.class, getId_users());
		return users;
	}
	public void setUsers(Users users) { this.users = users; }

	public double getPrezzoWLIva() {
		return DBAdapter.conIva(getPrezzoWL(), getArticolo().getIva().getAliquota());
	}

	public double getPrezzoUltimoAvvisoIva() {
		return DBAdapter.conIva(getPrezzoUltimoAvviso(), getArticolo().getIva().getAliquota());
	}

	/**
	 * Compares the user's current price of the article with the one of the last notice (or, before
	 * any notice, the one when added): 1 the price went down, -1 up, 0 unchanged.
	 */
	public long getFlgPrezzoModificato() {
		double riferimento = getTmstUltimoAvviso() != null ? getPrezzoUltimoAvviso() : getPrezzoWL();
		return Double.compare(riferimento, getArticolo().getPrezzoPubblico(getUsers().getClifor()));
	}

	public boolean isDispoLevelModificata() {
		return getArticolo().getDispoLevel() != getDispoLevelUltimoAvviso();
	}

	/** Loads the user's entry for the article of item. */
	public void findByUserItem(long l_id_users, Wishlist item) {
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		wc.addWc("A.id_articolo=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from WISHLIST AS A" + wc.toString());
			stmt.setLong(1, l_id_users);
			stmt.setLong(2, item.getId_articolo());
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/** The user's entries, newest first; soloConAvviso keeps those with notices enabled. */
	public Vectumerator<Wishlist> findByUser(long l_id_users, boolean soloConAvviso) {
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		if (soloConAvviso)
			wc.addWc("A.flgAbilitaAvviso=1");
		try {
			PreparedStatement stmt = getConn().prepareStatement("select DISTINCT A.* from WISHLIST AS A" + wc.toString() + " order by A.dataWL desc");
			stmt.setLong(1, l_id_users);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
