package com.ralvitra.art;

import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import java.io.Serializable;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
    private long flgEscludiWebArt = 0;

    @Override
    public String getDescrizioneVetrina(String lang) {
        if (lang.isEmpty()) {
            lang = "it";
        }
        return getDescTxtLang("descrizioneVetrina", lang);
    }

    @Override
    public long getId() {
        return getId_articolo();
    }

    @Override
    public int getDispoLevel() {
        double qt = getAvail(), dispoLevelScarsa;
        dispoLevelScarsa = getParm("CC_QTA_LOW").getNumero();
        if (qt <= 0.0) {
            return 0;
        } else if (qt > 0.0 && qt < dispoLevelScarsa) {
            return 1;
        } else if (qt >= dispoLevelScarsa) {
            return 2;
        } else {
            return 0;
        }
    }

    final public static String getDispoLevelDesc(int l_dispoLevel) {
        switch (l_dispoLevel) {
            case 0:
                return "NON DISPONIBILE";
            case 1:
                return "Disponibilità Bassa ";
            case 2:
                return "Disponibile";
            default:
                return "";
        }
    }

    @Override
    public String getDispoLevelDesc() {
        return getDispoLevelDesc(getDispoLevel());
    }

    public boolean isFlgVetrina() {
        if (getId_articolo() > 0) {
            if (getTipo().getFlgUsaVarianti() == 0) {
                return getId_vetrina() > 0;
            } else {
                return new ArticoloVariante(getApFull()).isFlgVetrinaByArticolo(getId_articolo());
            }
        } else {
            return false;
        }
    }

    public ResParm impostaFlgEscludiWebByggTipo() {
        ResParm rp = new ResParm(true);

        return rp;
    }

    public boolean useDescLangTables() {
        return true;
    }

    public boolean usaMagazzino() {
        if (getTipo().getFlgTipoMagazzino() != 9L && getTipo().getFlgTipoMagazzino() != 0L) {
            return true;
        } else {
            return false;
        }
    }

    public ResParm updateModimportazione(long l_flgModImportazione, String l_codiceSerie) {
        // escape backslashes and quotes so the series code stays inside the string literal
        String codiceSerie = l_codiceSerie == null ? null : l_codiceSerie.replace("\\", "\\\\").replace("'", "''");
        return update("UPDATE ARTICOLO SET flgModImportazione = " + l_flgModImportazione + " WHERE codice LIKE '" + codiceSerie + "%'");
    }

    public ResParm updateModimportazioneByFornitore(long l_flgModImportazione, long l_id_fornitore) {
        if (l_flgModImportazione == 0) {
            return update("UPDATE ARTICOLO AS A inner join ARTICOLO_FORNITORE as B on A.id_articolo=B.id_articolo  SET A.flgModImportazione =" + l_flgModImportazione + ", countImportNonTrovato=countImportNonTrovato+1 WHERE B.id_clifor =" + l_id_fornitore);
        } else {
            return update("UPDATE ARTICOLO AS A inner join ARTICOLO_FORNITORE as B on A.id_articolo=B.id_articolo  SET A.flgModImportazione =" + l_flgModImportazione + " WHERE B.id_clifor =" + l_id_fornitore);

        }
    }

    public String getDescrizioneCommercialeScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneCommerciale(lang), true, false);
    }

    public String getDescrizioneTecnicaScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneTecnica(lang), true, false);
    }

    public String getDescrizioneVetrinaScript(String lang) {
        return DBAdapter.prepareScriptString(getDescrizioneVetrina(lang), true, false);
    }

    public long getFlgEscludiWebArt() {
        return flgEscludiWebArt;
    }

    public void setFlgEscludiWebArt(long flgEscludiWebArt) {
        this.flgEscludiWebArt = flgEscludiWebArt;
    }

    public String getCartItemTag() {
        return "";
    }

}
