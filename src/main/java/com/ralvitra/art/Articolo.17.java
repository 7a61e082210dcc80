package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.bank.consel.ConselTabfin;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
  private SimboliLavaggio simboliLavaggio;

  // interfaccia WEB
  protected void findWebByArticoloCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find, WcString wc) {
    // A NOLEGGIO tag always forces availability 1. If a value without 1 was given, it is replaced
    // by "1,2", not extended. Filtri_id is filled only when empty, after this adjustment.
    if (CR.getTag().indexOf("NOLEGGIO") >= 0) {
      if (CR.getFlgDisponibilita().isEmpty()) CR.setFlgDisponibilita("1");
      else if (CR.getFlgDisponibilita().indexOf("1") < 0) CR.setFlgDisponibilita("1,2");
      if (CR.getFiltri_id().isEmpty()) CR.setFiltri_id("D," + CR.getFlgDisponibilita());
    } else {
      // USATO and STOCK can both apply. An empty value becomes "3" and then "3,2", giving
      // filtri_id "C,3,2".
      if (CR.getTag().indexOf("USATO") >= 0) {
        if (CR.getFlgCondizioni().isEmpty()) CR.setFlgCondizioni("3");
        else if (CR.getFlgCondizioni().indexOf("3") < 0) CR.setFlgCondizioni(CR.getFlgCondizioni() + ",3");
      }
      if (CR.getTag().indexOf("STOCK") >= 0) {
        if (CR.getFlgCondizioni().isEmpty()) CR.setFlgCondizioni("2");
        else if (CR.getFlgCondizioni().indexOf("2") < 0) CR.setFlgCondizioni(CR.getFlgCondizioni() + ",2");
      }
      if (CR.getFiltri_id().isEmpty()) CR.setFiltri_id("C," + CR.getFlgCondizioni());
    }

    // The join goes into the FROM part, so s_Sql_Find must end after its own joins.
    if (CR.getFlgOrderBy() == 1) s_Sql_Find.append(" inner join MARCA as M on A.id_marca=M.id_marca");

    // A tag takes precedence over search text. Stored tags are comma-delimited on both sides. Text
    // of "*" or text starting with "#" adds no text filter.
    if (!CR.getTagArticolo().isEmpty()) wc.addWc("A.tagArticolo like '%," + escapeSqlLiteral(CR.getTagArticolo()) + ",%'");
    else if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*") && !CR.getSearchTxtWeb().startsWith("#")) {
      String temp = findByCRCreateSmartSearchWC(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
      if (!temp.isEmpty()) wc.addWc(temp);
    }
    if (CR.getFlgEscludiWeb() == 0) wc.addWc("(A.flgEscludiWeb=0)");
    if (CR.getFlgDisponibile() > 0) wc.addWc("A.quantita>0");

    // 0 means visible only, with null counting as visible. A positive value must match exactly,
    // and a negative value adds no filter. C is the TIPO alias, which the caller's join must
    // provide.
    if (CR.getFlgNascondi() == 0) { // se < 0 li prendo tutti
      wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
      wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
    } else if (CR.getFlgNascondi() > 0) {
      wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
      wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
    }
    // Each token adds a separate AND condition, so "1,2" requires both rental and stock. Tokens
    // are not trimmed and must contain no blanks. Values other than 1 and 2 add nothing.
    if (!CR.getFlgDisponibilita().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getFlgDisponibilita(), ",");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken());
        if (token == 1) wc.addWc("A.flgNoleggio>0");
        else if (token == 2) wc.addWc("A.quantita>0");
      }
    }

    // Conditions are OR'd: "3,2" gives "(A.flgStockOfferte=3 or A.flgStockOfferte=2)".
    if (!CR.getFlgCondizioni().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getFlgCondizioni(), ",");
      StringBuilder sbFlgStockOfferte = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken().trim());
        sbFlgStockOfferte.append("A.flgStockOfferte=" + token);
        if (st.hasMoreTokens()) sbFlgStockOfferte.append(" or ");
      }
      sbFlgStockOfferte.append(")");
      wc.addWc(sbFlgStockOfferte.toString());
    }
    if (CR.getId_articoloEscluso() > 0) {
      wc.addWc("A.id_articolo!=" + CR.getId_articoloEscluso());
    }
    if (CR.getFlgNoleggio() == 10) { // 10=esclude il noleggio
      wc.addWc("A.flgNoleggio!=1");
    }
    if (!CR.getId_marche().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getId_marche(), ",");
      StringBuilder wcmarche = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        long token = Long.parseLong(st.nextToken());
        wcmarche.append("A.id_marca= " + token);
        if (st.hasMoreTokens()) wcmarche.append(" or ");
      }
      wcmarche.append(")");
      wc.addWc(wcmarche.toString());
    }

    // Groups are separated by any token starting with "c": ids inside a group are OR'd and groups
    // are AND'd. For example "5,7,c,9" gives "(A.caratteristicheListeId like '%,5,%' or ...
    // '%,7,%') and ( ... '%,9,%')". Empty and "0" tokens are skipped, and a trailing "c" adds
    // nothing.
    if (!CR.getCarId_listaS().isEmpty()) {
      boolean needOr = false;
      StringTokenizer st = new StringTokenizer(CR.getCarId_listaS(), ",");
      StringBuilder cli = new StringBuilder("(");
      String token;
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        if (token.isEmpty() || token.equals("0")) {
          // token vuoti o 0 vengono ignorati
        } else if (token.startsWith("c")) {
          if (st.hasMoreTokens()) {
            cli.append(") and ( ");
            needOr = false;
          }
        } else {
          if (needOr) {
            cli.append(" or ");
          }
          cli.append("A.caratteristicheListeId like '%," + Long.parseLong(token.trim()) + ",%'");
          needOr = true;
        }
      }
      cli.append(")");
      if (cli.length() > 2) wc.addWc(cli.toString());
    }

    if (CR.getId_tipoSel() != 0) wc.addWc("A.idTipoSearch like'%:" + CR.getId_tipoSel() + ":%'");
    // 0 leaves that side of the range open.
    if (CR.getPrezzoDa() > 0) wc.addWc("A.prezzoPubblicoIvaOrd>=" + CR.getPrezzoDa());
    if (CR.getPrezzoA() > 0) wc.addWc("A.prezzoPubblicoIvaOrd<=" + CR.getPrezzoA());

    // "12,15" gives "(A.id_articolo=12 or A.id_articolo=15)". Blank items are skipped.
    if (!CR.getLastItems().isEmpty()) {
      StringTokenizer st = new StringTokenizer(CR.getLastItems(), ",");
      StringBuilder sb = new StringBuilder("(");
      while (st.hasMoreTokens()) {
        String item = st.nextToken().trim();
        if (!item.isEmpty()) {
          sb.append("A.id_articolo=" + Long.parseLong(item));
          if (st.hasMoreTokens()) {
            sb.append(" or ");
          }
        }
      }
      sb.append(")");
      wc.addWc(sb.toString());
    }
    // Keeps only the articles whose occurrence count equals the highest count over all articles.
    // With USE_SEARCH_LAST_2_OCCURRENCE the bound becomes max minus one, which relies on the
    // expression ending in ")) as occorrenze". The outer select must expose the occorrenze alias.
    String occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
    if (!occurrence.isEmpty()) {
      if (getParm("USE_SEARCH_LAST_2_OCCURRENCE").isTrue()) wc.addHavingWc(
          " occorrenze >= (select max" + occurrence.replace(")) as occorrenze", ")-1) as occorrenze") + " from ARTICOLO AS A )");
      else wc.addHavingWc(" occorrenze = (select max" + occurrence + " from ARTICOLO AS A )");

    }
  }

  private static String escapeSqlLiteral(String value) {
    // "O'Neil" becomes "O''Neil", and each backslash is doubled.
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Lowest public price over the search with the price range and rental ignored. These changes are
   * made on CR2, not on CR. Returns 0 on a SQL or clone error.
   */
  public double getPrezzoPubblicoArticoloMinByCR(ArticoloCR CR) {
    StringBuilder sb = new StringBuilder();
    // Local switch: when true, the query and its duration are printed to stdout.
    boolean debug = false;
    Timer timer = new Timer();
    if (debug) {
      timer.start();
      sb.append(">>>>>>>>>>>>>>>>>>>>>>\nPREZZO MIN findWebByArticoloCR: ");
      java.util.Date d = new java.util.Date(System.currentTimeMillis());
      sb.append(getApFull().getReqUrl());
      sb.append("\n");
      sb.append(d.toString());
      sb.append(" ip: ");
      sb.append(getApFull().getReqIpAddress());
    }
    String occurrenceFind, occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
    if (!occurrence.isEmpty()) {
      occurrenceFind = occurrence + ", ";
    } else occurrenceFind = "";

    // The occurrence expression is selected so the HAVING clause can refer to occorrenze.
    StringBuffer s_Sql_Find = new StringBuffer( //
        "select " + occurrenceFind + " min(prezzoPubblicoIvaOrd) as _max from ARTICOLO AS A " //
            + "inner join TIPO AS C" //
            + " on C.id_tipo=A.id_tipo " //
    );
    try {
      WcString wc = new WcString();
      ArticoloCR CR2 = CR.getClone();
      CR2.setPrezzoA(0);
      CR2.setPrezzoDa(0);
      CR2.setFlgNoleggio(10);
      findWebByArticoloCRCreateWC(CR2, s_Sql_Find, wc);
      if (debug) {
        sb.append("\n");
        sb.append(s_Sql_Find + wc.toString());
      }
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
      double res = getMax(stmt);
      if (debug) {
        timer.stop();
        sb.append("\nDurata query: ms ");
        sb.append(timer.getDurataMilliSec());
        sb.append("\n");
        sb.append("\n<<<<<<<<<<<<");
        System.out.println(sb.toString());
      }
      return res;
    } catch (SQLException | CloneNotSupportedException sqle) {
      handleDebug(sqle);
      return 0;
    }
  }

  /**
   * Aggiorna costo netto e data ultimo costo se la data di carico non e' precedente all'ultimo costo registrato
   * ed il costo e' diverso da quello attuale.
   *
   * @param l_costoNuovo
   * @param l_dataCarico
   * @return
   */
  public synchronized ResParm aggiornaUltimoCosto(double l_costoNuovo, Date l_dataCarico) {
    ResParm rp = new ResParm(true);
    // With no last cost date, any load date is accepted. An unchanged cost saves nothing and still
    // returns a true result.
    if (getDataUltimoCosto() == null || (getDateDiff(getDataUltimoCosto(), l_dataCarico) >= 0)) {
      if (l_costoNuovo != getCostoNetto()) {
        setDataUltimoCosto(l_dataCarico);
        setCostoNetto(l_costoNuovo);
        setCostoNuovo(0);
        rp = super.save();
      }
    }
    return rp;
  }

  // ---getter e setter------------------------------------------------------------------------------------------------
  public void setSimboliLavaggio(SimboliLavaggio simboliLavaggio) {
    this.simboliLavaggio = simboliLavaggio;
  }

  /**
   * Fallback order is supplier last cost, then net cost, then general last cost. A value of 0
   * counts as missing.
   */
  public double getCostoAcquisto(Clifor l_clifor) {
    double costoAcquistoCLifor = getCostoAcquistoUltimo(l_clifor);
    if (costoAcquistoCLifor != 0.0) return costoAcquistoCLifor;
    if (getCostoNetto() != 0.00) return getCostoNetto();
    return getCostoAcquistoUltimo();

  }

  public double getCostoAcquistoConIva() {
    if (getCostoNetto() != 0.00) return getCostoNettoIva();
    return getCostoAcquistoUltimoConIva();
  }

  /**
   * Returns -1 when there is no public price. The rate uses the rounded price, for example 199.6
   * becomes 200.
   */
  public double getImportoRata(String tabfin, long l_durata) {// calcola l'importo rata
    if (getPrezzoPubblicoIva() > 0) {
      ConselTabfin ctf = new ConselTabfin(getApFull());
      ctf.findByTipoValoreDurata(tabfin, getPrezzoPubblicoIvaL(), l_durata);
      return ctf.getImportoRata();
    }

    return -1;
  }

  /**
   * Rounds half up: 10.5 becomes 11.
   */
  public long getPrezzoPubblicoIvaL() {
    return Math.round(getPrezzoPubblicoIva());
  }

  public double getRicaricoEffettivoDaCostoNetto() {
    return getRicaricoCalc(getCostoNetto());
  }

  /**
   * The name is fixed, so each export replaces the previous file in PATH_TMP. The caller gets the
   * name through CR.
   */
  public ResParm creaFileInventarioCsv(ArticoloCR CR) {
    int numRecord = 0;
    String s1;
    ResParm rp = new ResParm(true);
    int i = 0;
    int se1 = 10;
    int se2 = 100;
    String fileCsv = "inventario.csv";
    String filename = getDocBase() + getParm("PATH_TMP").getTesto() + fileCsv;
    new File(filename).delete();
    FileWr outFile = new FileWr(filename, "UTF-8", false);
    Vectumerator vec = findByCR(CR, 0, 0);
    System.out.println("creaFileInventario. n. record: " + vec.getTotNumberOfRecords());
    while (vec.hasMoreElements()) {
      i++;
      Articolo rowbean = (Articolo) vec.nextElement();
      s1 = rowbean.getRecordInventario();
      outFile.writeLine(s1);
      numRecord++;
      if (se1 > 0) {
        @SuppressWarnings("unused")
        int i1 = i % se1;
      }
      if (se2 > 0) {
        @SuppressWarnings("unused")
        int i1 = i % se2;
      }

    }
    outFile.closeFile();
    rp.setStatus(true);
    rp.setMsg("Generazione file inventario avvenuta con successo.<br> Numero Record: " + numRecord);
    CR.setFileName(fileCsv);
    return rp;
  }

  public ResParm creaFileReportVenditeCsv(ArticoloCR CR) {
    int numRecord = 0;
    ResParm rp = new ResParm(true);
    // At least one document date is required.
    if ((CR.getDataDocumentoDa() == null && CR.getDataDocumentoA() == null)) return new ResParm(false, "Errore! Immettere almeno una data documento nei criteri");

    // User id and timestamp keep exports from different users and runs apart.
    String fileCsv = "reportVendite" + CR.getId_users() + "_" + getNow().getTime() + ".csv";
    CR.setFileName(fileCsv);
    String filename = getDocBase() + getParm("PATH_TMP").getTesto() + fileCsv;
    new File(filename).delete();
    FileWr outFile = new FileWr(filename, "UTF-8", false);
    String intestazione = "data Inserimento;id_articolo;codice articolo;codici fornitori;descrizione;famiglia;sotto famiglia;marca;costo netto;qta caricata;qta venduta;num. vendite;giacenza;;scaffale;eBay;google";
    Vectumerator vec = new RigaDocumento(getApFull()).findReportVenditeByArticoloCR(CR);
    String s1 = intestazione;
    outFile.writeLine(s1);
    Articolo currentArticolo = null;
    double qtaVenduta = 0, qtaCaricata;
    long numVendite = 0;
    // Rows must arrive ordered by article. A change of id writes the previous article, and the
    // last row writes its own, because nothing follows the loop.
    while (vec.hasMoreElements()) {
      RigaDocumento rowbean = (RigaDocumento) vec.nextElement();
      if (currentArticolo == null) currentArticolo = rowbean.getArticolo();
      // al cambio di articolo scrive la riga dell'articolo precedente
      if (currentArticolo.getId_articolo() != rowbean.getId_articolo()) {
        qtaVenduta = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), -1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        qtaCaricata = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), 1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        s1 = currentArticolo.getRecordReportVendite(qtaCaricata, qtaVenduta, numVendite);
        outFile.writeLine(s1);
        numVendite = 0;
        currentArticolo = rowbean.getArticolo();
      }
      // The row that triggered a change is counted for the new article, after the counter was
      // reset.
      numVendite++;
      if (!vec.hasMoreElements()) {
        qtaVenduta = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), -1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        qtaCaricata = rowbean.getMSQtaCaricataScaricataByArticolo(currentArticolo.getId_articolo(), 1L, CR.getDataDocumentoDa(), CR.getDataDocumentoA());
        s1 = currentArticolo.getRecordReportVendite(qtaCaricata, qtaVenduta, numVendite);
        outFile.writeLine(s1);
      }
    }

    // articoli non venduti ------------------------------------------------------------------------------------------
    Articolo articolo = new Articolo(getApFull());
    // Unsold articles: first those with stock above 0, then those without. Their quantities are
    // not limited to the date range.
    vec = articolo.findArticoliNonVenduti(CR, true, 0, 0);
    Articolo row;
    RigaDocumento rd = new RigaDocumento(getApFull());
    if (vec.hasMoreElements()) {
      outFile.writeLine("\n\n\nARTICOLI NON VENDUTI CON GIACENZA >0\n\n" + intestazione);
      while (vec.hasMoreElements()) {
        row = (Articolo) vec.nextElement();
        qtaVenduta = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), -1L);
        qtaCaricata = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), 1L);
        s1 = row.getRecordReportVendite(qtaCaricata, qtaVenduta, 0L);
        outFile.writeLine(s1);
      }
    }
    vec = articolo.findArticoliNonVenduti(CR, false, 0, 0);
    if (vec.hasMoreElements()) {
      outFile.writeLine("\n\n\nARTICOLI NON VENDUTI SENZA GIACENZA \n\n" + intestazione);
      while (vec.hasMoreElements()) {
        row = (Articolo) vec.nextElement();
        qtaVenduta = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), -1L);
        qtaCaricata = rd.getMSQtaCaricataScaricataByArticolo(row.getId_articolo(), 1L);
        s1 = row.getRecordReportVendite(qtaCaricata, qtaVenduta, 0L);
        outFile.writeLine(s1);
      }
    }

    outFile.closeFile();
    rp.setStatus(true);
    rp.setMsg("Generazione file report vendite avvenuta con successo.<br> Numero Record: " + numRecord);
    return rp;
  }

  private String getRecordInventario() {
    StringBuffer temp = new StringBuffer();
    String sep = ";";
    temp.append(getId_articolo());
    temp.append(sep);
    temp.append(getCodice());
    temp.append(sep);
    // Semicolons become spaces so the column count stays fixed.
    temp.append(getNome().replaceAll("&euro;", "€").replace(";", " "));
    temp.append(sep);
    temp.append(getTipo().getDescrizione());
    temp.append(sep);
    temp.append(getTipo2().getDescrizione());
    temp.append(sep);
    temp.append(getMarca().getDescrizione());
    temp.append(sep);
    temp.append(getQuantita());
    temp.append(sep);
    temp.append(getNf().format(getCostoNetto()));
    temp.append(sep);
    temp.append(getNf().format(getPrezzoPubblico()));
    // Used articles repeat cost and price in two extra columns.
    if (getFlgUsato() > 0) {
      temp.append(sep);
      temp.append(getNf().format(getCostoNetto()));
      temp.append(sep);
      temp.append(getNf().format(getPrezzoPubblico()));
    }
    return temp.toString();
  }

  private String getRecordReportVendite(double qtaCaricata, double qtaVenduta, long numVendite) {
    StringBuffer temp = new StringBuffer();
    String sep = ";";
    temp.append(getDataFormat().format(getCreateTmst()));
    temp.append(sep);
    temp.append("\"" + getId_articolo() + "\"");
    temp.append(sep);
    temp.append(getCodice());
    temp.append(sep);
    temp.append(getCodiciAlternativi());
    temp.append(sep);
    temp.append(getDescrizione().replaceAll("&euro;", "€").replace(";", " "));
    temp.append(sep);
    temp.append(getTipo().getDescrizione());
    temp.append(sep);
    temp.append(getTipo2().getDescrizione());
    temp.append(sep);
    temp.append(getMarca().getDescrizione());
    temp.append(sep);
    temp.append(getNf().format(getCostoNetto()));
    temp.append(sep);
    temp.append(getNf().format(qtaCaricata));
    temp.append(sep);
    temp.append(getNf().format(qtaVenduta));
    temp.append(sep);
    temp.append(getNf().format(numVendite));
    temp.append(sep);
    temp.append(getNf().format(getQuantita()));
    temp.append(sep);
    // The empty column matches ";;" in the header.
    temp.append(sep);
    temp.append(getScaffale());
    temp.append(sep);
    temp.append(getFlgEbay() == 1 ? "s" : "");
    temp.append(sep);
    temp.append(getFlgGoogle() == 1 ? "s" : "");
    return temp.toString();
  }
}
