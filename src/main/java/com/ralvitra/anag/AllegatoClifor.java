/*
 * Represents one attachment row of ALLEGATO_CLIFOR, which links a stored file to a Clifor and a
 * TipoAllegatoClifor, and keeps that file on disk in step with the row. The linked objects are
 * cached in fields and fetched through getSecondaryObject by their ids, and setting an id clears
 * the cached object. Finders build a where clause from WcString conditions, then either page rows
 * with findRows or load the first match with findFirstRecord. Deleting removes the attachment's
 * file from disk. Saving a record flagged as default first clears that flag on the clifor's other
 * attachments.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AllegatoClifor extends _AnagAdapter implements Serializable
{

	private static final long serialVersionUID = 8911811275285647807L;

	private long id_allegatoClifor;
	private long id_clifor;
	private long id_tipoAllegatoClifor;
	private String nomeFile;
	private Clifor clifor;
	private TipoAllegatoClifor tipoAllegatoClifor;
	private String descrizioneAllegato;
	private long flgDefault;

	public AllegatoClifor(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public AllegatoClifor()
	{
		super();
	}

	public void setId_allegatoClifor(long newId_allegatoClifor)
	{
		id_allegatoClifor = newId_allegatoClifor;
	}

	public void setId_clifor(long newId_clifor)
	{
		id_clifor = newId_clifor;
		// Clearing the cached Clifor means the next getClifor call gives getSecondaryObject null
		// and the new id, not the object cached for the old id.
		setClifor(null);
	}

	public void setId_tipoAllegatoClifor(long newId_tipoAllegatoClifor)
	{
		id_tipoAllegatoClifor = newId_tipoAllegatoClifor;
		setTipoAllegatoClifor(null);
	}

	public void setNomeFile(String newNomeFile)
	{
		nomeFile = newNomeFile;
	}

	public long getId_allegatoClifor()
	{
		return id_allegatoClifor;
	}

	public long getId_clifor()
	{
		return id_clifor;
	}

	public long getId_tipoAllegatoClifor()
	{
		return id_tipoAllegatoClifor;
	}

	public String getNomeFile()
	{
		return nomeFile == null ? "" : nomeFile.trim();
	}

	public void setClifor(Clifor newClifor)
	{
		clifor = newClifor;
	}

	public Clifor getClifor()
	{
		// The result replaces the cached field, so later calls pass it back in.
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());

		return clifor;
	}

	public void setTipoAllegatoClifor(TipoAllegatoClifor newTipoAllegatoClifor)
	{
		tipoAllegatoClifor = newTipoAllegatoClifor;
	}

	public TipoAllegatoClifor getTipoAllegatoClifor()
	{
		tipoAllegatoClifor = getSecondaryObject(tipoAllegatoClifor, TipoAllegatoClifor.class, getId_tipoAllegatoClifor());

		return tipoAllegatoClifor;
	}

	@Override
	protected void deleteCascade()
	{
		// cancello dal disco il file dell'allegato
		File file = new File(getPathAllegato() + getNomeFileSuDisco());
		file.delete();
	}

	/**
	 * Matches each search word against nomeFile or descrizioneAllegato and joins the words with
	 * and, binding two parameters per word. Unlike AbiCab.findByCR, an SQLException here is only
	 * logged and the connection is kept.
	 */
	public Vectumerator findByCR(AllegatoCliforCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CLIFOR AS A";
		String s_Sql_Order = "";

		PreparedStatement stmt;
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// ora lavoro sulla searchTxt
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");

			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(A.nomeFile like ? or A.descrizioneAllegato like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");

				if (st.hasMoreTokens()) txt.append(" and ");
			}

			txt.append(")");

			wc.addWc(txt.toString());
		}

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int p = 0; p < params.size(); p++) stmt.setString(p + 1, params.get(p));

			return findRows(stmt, pageNumber, pageRows);

		}
		catch (SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;

	}

	public void findByCliforNomeFile(long l_id_clifor, String l_id_nomeFile)
	{

		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CLIFOR AS A";
		String s_Sql_Order = "";
		PreparedStatement stmt;

		WcString wc = new WcString();

		// Modifiche x la wc
		wc.addWc("A.id_clifor=" + l_id_clifor);
		wc.addWc("A.nomeFile=?");

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_id_nomeFile);

			findFirstRecord(stmt);

		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	public Vectumerator findByCliforTipo(long l_id_clifor, long l_id_tipoAllegatoClifor, int pageNumber, int pageRows)
	{

		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CLIFOR AS A";
		String s_Sql_Order = " order by A.nomeFile";
		PreparedStatement stmt;

		WcString wc = new WcString();

		// Modifiche x la wc
		wc.addWc("A.id_clifor=" + l_id_clifor);
		// A type id of 0 or less adds no type condition, so every attachment of the clifor is
		// returned, ordered by nomeFile.
		if (l_id_tipoAllegatoClifor > 0) wc.addWc("A.id_tipoAllegatoClifor=" + l_id_tipoAllegatoClifor);

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			return findRows(stmt, pageNumber, pageRows);

		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	public String getNomeFileSuDisco()
	{
		// The clifor id prefixes the stored name, so clifor 42 with file contratto.pdf is kept as
		// 42_contratto.pdf. deleteCascade uses this name to find the file.
		return "" + this.getId_clifor() + "_" + this.getNomeFile();
	}

	public String getDescrizioneAllegato()
	{
		// Unlike nomeFile, this value comes back untrimmed; only null is turned into "".
		return this.descrizioneAllegato == null ? "" : this.descrizioneAllegato;
	}

	public void setDescrizioneAllegato(String descrizioneAllegato)
	{
		this.descrizioneAllegato = descrizioneAllegato;
	}

	@Override
	protected int getStringValueCase(String l_colomnName)
	{
		// Returns 0 for every column name.
		return 0;
	}

	public long getFlgDefault()
	{
		return this.flgDefault;
	}

	public void setFlgDefault(long flgDefault)
	{
		this.flgDefault = flgDefault;
	}

	/**
	 * Loads the clifor's attachment with flgDefault = 1, taking the first by nomeFile if more than
	 * one is flagged.
	 */
	public void findByCliforDefault(long l_id_clifor)
	{
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_CLIFOR AS A";
		String s_Sql_Order = " order by A.nomeFile";
		PreparedStatement stmt;

		WcString wc = new WcString();

		// Modifiche x la wc
		wc.addWc("A.id_clifor = " + l_id_clifor);
		wc.addWc("A.flgDefault = 1");

		try
		{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			findFirstRecord(stmt);

		}
		catch (SQLException e)
		{
			handleDebug(e);
		}
	}

	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception
	{
		// Before this record is written, every attachment of the same clifor is loaded and saved
		// with flag 0. Type 0 is passed, so attachments of any type are included.
		if (this.getFlgDefault() == 1)
		{
			// tolgo eventuali flag default sugli altri
			AllegatoClifor ac = new AllegatoClifor(this.getApFull());

			Vectumerator<AllegatoClifor> vec = new Vectumerator<AllegatoClifor>();

			vec = ac.findByCliforTipo(this.getId_clifor(), 0, 0, 0);

			while (vec.hasMoreElements())
			{
				ac = vec.nextElement();

				// metto flag default a 0
				ac.setFlgDefault(0);
				// Each reset record carries flag 0, so if its save reaches this method the branch
				// is skipped and the clearing does not recurse.
				ac.save();

			}

		}

		super.prepareSave(ps);
	}

}
