package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.DescTxtLang;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Articolo extends _ArtAdapter implements java.io.Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

  private ArticoloVariante articoloVarianteBase;
  private String codiceProduttore;
  private String codice;

  public ResParm addAllegato(final AllegatoArticolo row) {
    final AllegatoArticolo bean = new AllegatoArticolo(getApFull());
    bean.findByArticoloNomeFile(row.getId_articolo(), row.getNomeFile());
    // State 1 means a row with the same article and file name already exists.
    if (bean.getDBState() == 1) {
      return new ResParm(false, "Nome File Duplicato");
    } else {
      row.setDBState(0);
      final ResParm rp = row.save();
      return rp;
    }
  }

  public ResParm addCaratteristica(final CaratteristicaArticolo ab) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    // The state from the lookup decides whether save inserts or updates. On success the article's
    // characteristics are recalculated.
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(ab.getId_articolo(), ab.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean != null) {
      ab.setDBState(bean.getDBState());
    } else {
      ab.setDBState(0);
    }
    final ResParm rp = ab.save();
    if (rp.getStatus()) {
      rp.append(aggiornaCaratteristiche());
    }
    return rp;
  }

  /**
   * Inserts an empty characteristic only when it is missing. Existing values are never
   * overwritten.
   */
  private void addCaratteristicaInit(final Caratteristica ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean.getDBState() == 0) {
      bean.setId_articolo(getId_articolo());
      bean.setId_caratteristica(ca.getId_caratteristica());
      bean.save();
    }
  }

  /**
   * Copies values from another article's characteristic, but only into slots this article does not
   * have yet.
   */
  private void addCaratteristicaFull(final CaratteristicaArticolo ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    if (bean.getDBState() == 0) {
      bean.setId_articolo(getId_articolo());
      bean.setId_caratteristica(ca.getId_caratteristica());
      bean.setValD(ca.getValD());
      bean.setValDouble(ca.getValDouble());
      bean.setValI(ca.getValI());
      bean.setValS(ca.getValS());
      bean.setValSN(ca.getValSN());
      bean.setId_lista(ca.getId_lista());
      bean.save();
    }
  }

  public ResParm addFornitore(final ArticoloFornitore ab) {
    ResParm rp = new ResParm(true);
    final ArticoloFornitore bean = new ArticoloFornitore(getApFull());
    bean.findByPrimaryKey(ab.getId_articoloFornitore());
    if (bean != null) {
      ab.setDBState(bean.getDBState());
    } else {
      ab.setDBState(0);
    }
    // Setting a supplier as habitual first clears the flag on the article's other suppliers. The
    // result of that clear replaces the initial status.
    if (ab.getFlgAbituale() == 1) {
      rp = ab.deleteFlgAbitualeArticolo(ab.getId_articolo());
    }
    rp.append(ab.save());
    return rp;
  }

  public void aggiornaRicarichi(final ArticoloCR CR) {
  }

  /**
   * Finds the neighbours by codice, reading up to 5 rows from the current codice in each direction
   * and skipping this article. 0 means there is no neighbour. CR is changed and left in descending
   * order.
   */
  private void calcolaIdNextPrev(final ArticoloCR CR) {
    long l_id_articolo = 0;

    CR.setFlgOrderType("asc");
    CR.setCurrentCodice(getCodice());
    CR.setFlgOrderBy(0);

    Vectumerator vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articolo = row.getId_articolo();
        break;
      }
    }
    this.setId_articoloNext(l_id_articolo);
    l_id_articolo = 0;

    CR.setFlgOrderType("desc");

    vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articolo = row.getId_articolo();
        break;
      }
    }
    this.setId_articoloPrev(l_id_articolo);
    this.setFlgNextPrev(true);
  }

  private void calcolaIdVarianteNextPrev(final ArticoloCR CR) {
    long l_id_articoloVarianteBase = 0;

    CR.setFlgOrderType("asc");
    CR.setCurrentCodice(getCodice());
    CR.setFlgOrderBy(0);
    // Unlike calcolaIdNextPrev, hidden articles are left out, and the neighbour's base variant id
    // is stored instead of its article id.
    CR.setFlgNascondi(0);

    Vectumerator vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articoloVarianteBase = row.getArticoloVarianteBase().getId_articoloVariante();
        break;
      }
    }
    this.setId_articoloVarianteBaseNext(l_id_articoloVarianteBase);
    l_id_articoloVarianteBase = 0;
    CR.setFlgOrderType("desc");

    vec = this.findByCR(CR, 1, 5);
    while (vec.hasMoreElements()) {
      final Articolo row = (Articolo) vec.nextElement();
      if (row.getId_articolo() != this.getId_articolo()) {
        l_id_articoloVarianteBase = row.getArticoloVarianteBase().getId_articoloVariante();
        break;
      }
    }
    this.setId_articoloVarianteBasePrev(l_id_articoloVarianteBase);
    this.setFlgNextPrev(true);
  }

  /**
   * Next sort position, rounded up to the next multiple of ten above the highest other article's
   * value. For example, max 37 gives 38, so 40; max 40 gives 41, so 50. Returns 0 if the query
   * fails.
   */
  private long calcolaOrdine() {
    try {
      final String s_sqlFind = "select max(ordine) as _max from ARTICOLO WHERE id_articolo!=" + getId_articolo();
      final PreparedStatement ps = this.getConn().prepareStatement(s_sqlFind);
      final long res = (long) this.getMax(ps, true) + 1;
      final long decine = res / 10;
      return (decine + 1) * 10;
    } catch (Exception e) {
      handleDebug(e);
    }
    return 0;
  }

  /**
   * Adds every characteristic of the article's type, leaving those already present unchanged.
   */
  public void caricaCaratteristiche() {
    final Vectumerator vec = new Caratteristica(getApFull()).findCaratteristicheByTipo(getId_tipo(), 0, 0);
    while (vec.hasMoreElements()) {
      addCaratteristicaInit((Caratteristica) vec.nextElement());
    }
  }

  public void caricaCaratteristicheDaArticoloSource(final long l_id_articoloSource) {
    Articolo articoloSource = new Articolo(this.getApFull());
    articoloSource.findByPrimaryKey(l_id_articoloSource);
    Vectumerator<CaratteristicaArticolo> vec = articoloSource.getCaratteristicheArticolo();
    while (vec.hasMoreElements()) {
      CaratteristicaArticolo ca = (CaratteristicaArticolo) vec.nextElement();
      this.addCaratteristicaFull(ca);
    }
  }

  public ResParm delAccessorio(final Accessorio row) {
    final Accessorio bean = new Accessorio(getApFull());
    bean.findByPrimaryKey(row.getId_accessorio());
    // Loaded before the delete so both linked article ids stay readable afterwards. Each linked
    // side then recalculates its compatibility.
    final Accessorio bean2 = new Accessorio(getApFull());
    bean2.findByPrimaryKey(bean.getId_accessorio());
    ResParm rp = bean.delete();
    if (rp.getStatus()) {
      if (bean2.getId_articolo() > 0) {
        rp.append(bean2.getArticolo().aggiornaCompatibilita());
      }
      if (bean2.getId_articoloAssociato() > 0) {
        rp.append(bean2.getArticoloAssociato().aggiornaCompatibilita());
      }
    }
    return rp;
  }

  public ResParm delKit(final Kit row) {
    final Kit bean = new Kit(getApFull());
    bean.findByPrimaryKey(row.getId_kit());
    final Accessorio bean2 = new Accessorio(getApFull());
    bean2.findByPrimaryKey(bean.getId_kit());
    final ResParm rp = bean.delete();
    return rp;
  }

  public ResParm delAllegato(final AllegatoArticolo row) {
    final AllegatoArticolo bean = new AllegatoArticolo(getApFull());
    bean.findByPrimaryKey(row.getId_allegatoArticolo());
    return bean.delete();
  }

  public ResParm delArticoloVariante(final ArticoloVariante ab) {
    final ArticoloVariante bean = new ArticoloVariante(getApFull());
    bean.findByPrimaryKey(ab.getId_articoloVariante());
    return bean.delete();
  }

  public ResParm delCaratteristica(final CaratteristicaArticolo ca) {
    final CaratteristicaArticolo bean = new CaratteristicaArticolo(getApFull());
    final CaratteristicaArticoloKey caK = new CaratteristicaArticoloKey(ca.getId_articolo(), ca.getId_caratteristica());
    bean.findByPrimaryKey(caK);
    final ResParm rp = bean.delete();
    if (rp.getStatus()) {
      rp.append(aggiornaCaratteristiche());
    }
    return rp;
  }

  /**
   * Images go first, then child rows. Attachments are deleted one by one through their own bean
   * rather than by a bulk statement.
   */
  @Override
  protected void deleteCascade() {
    final String fullDir = getDocBase() + this.getPathAttach();
    deleteImmagini();
    deleteImmaginiRiduzioni(null);

    ResParm rp = this.delete("delete from LISTINO_ARTICOLO where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from ARTICOLO_VARIANTE where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from ARTICOLO_FORNITORE where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from WISHLIST where id_articolo=" + this.getId_articolo());
    rp = this.delete("delete from CARATTERISTICA_ARTICOLO where id_articolo=" + this.getId_articolo());

    final Vectumerator vecAa = getAllegati(0);
    while (vecAa.hasMoreElements()) {
      final AllegatoArticolo rowAa = (AllegatoArticolo) vecAa.nextElement();
      rowAa.delete();
    }
  }

  public void deleteImmagini() {
    File dir = new File(getDocBase() + this.getPathAttach());
    FilenameFilter imgFilter = new FilenameFilter() {

      public boolean accept(final File dir, final String name) {
        // The underscore stops id 12 from matching files of article 123. The extension check
        // ignores case.
        if (name.indexOf(getId_articolo() + "_") == 0 && name.toLowerCase().endsWith("jpg")) {
          return true;
        } else {
          return false;
        }
      }
    };
    File[] files = dir.listFiles(imgFilter);
    // listFiles returns null when the directory is missing or unreadable.
    if (files == null) {
      return;
    }
    for (File currentImg : files) {
      currentImg.delete();
    }
  }

  /**
   * Deletes this article's jpg files that lack the current image timestamp. With no timestamp,
   * files containing "__" are kept instead.
   */
  public void deleteImmaginiSporche() {
    File dir = new File(getDocBase() + this.getPathAttach());
    System.out.println("deleteImmaginiSporche: " + dir);
    FilenameFilter imgFilter = new FilenameFilter() {

      public boolean accept(final File dir, final String name) {
        if (name.indexOf(getId_articolo() + "_") == 0 && name.toLowerCase().endsWith("jpg")) {
          if (getImgTmst().isEmpty()) {
            if (name.indexOf("__") < 0) {
              return true;
            }
          } else {
            if (name.indexOf(getImgTmst()) < 0) {
              return true;
            }
          }
        }
        return false;
      }
    };
    File[] files = dir.listFiles(imgFilter);
    if (files == null) {
      return;
    }
    for (File currentImg : files) {
      System.out.println("deleteImmaginiSporche: " + currentImg);
      currentImg.delete();
    }

  }

  public ResParm delFornitore(final ArticoloFornitore ca) {
    final ArticoloFornitore bean = new ArticoloFornitore(getApFull());
    bean.findByPrimaryKey(ca.getId_articoloFornitore());
    return bean.delete();
  }

  public void findArticoloByCodice(final String l_codice) {
    final String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A";
    final String s_Sql_Order = "";
    final WcString wc = new WcString();
    // Exact match on codice with the value escaped. Only the first row found is loaded.
    wc.addWc("A.codice='" + prepareMySqlString(l_codice, false) + "'");
    try {
      final PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      this.findFirstRecord(stmt);
    } catch (SQLException e) {
      handleDebug(e);
    }
  }

  public void findArticoloByCodiceFornitore(final long l_id_fornitore, final String l_cf) {
    final String s_Sql_Find = "select DISTINCT A.* from ARTICOLO AS A, ARTICOLO_FORNITORE AS B";
    final String s_Sql_Order = "";
    final WcString wc = new WcString();

    // Joins the supplier table so the supplier's own code can be searched.
    wc.addWc("A.id_articolo= B.id_articolo");
    wc.addWc("B.id_fornitore=" + l_id_fornitore);
    wc.addWc("B.codiceFornitore='" + prepareMySqlString(l_cf, false) + "'");

    try {
      final PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
      this.findFirstRecord(stmt);
    } catch (SQLException e) {
      handleDebug(e);
    }
  }

  public Vectumerator getAccessori() {
    return getAccessori(0, 0, -1);
  }

  public Vectumerator getAccessoriDisponibili() {
    return new Accessorio(getApFull()).findById_articoloAssociati(getId_articolo(), true, 0, 0);
  }

  public Vectumerator getAllegati(final long l_id_tipoAllegatoDocumento) {
    return new AllegatoArticolo(getApFull()).findByArticoloTipo(getId_articolo(), l_id_tipoAllegatoDocumento, 0, 0);
  }

  /**
   * Picks a random variant not excluded from the web and caches it, so one instance keeps its
   * pick. When none exists an empty unsaved variant is returned and nothing is cached, so every
   * call queries again.
   */
  public ArticoloVariante getArticoloVarianteBase() {
    if (articoloVarianteBase == null && getId_articolo() != 0) {
      final ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
      CRAv.setId_articolo(getId_articolo());
      CRAv.setFlgEscludiWeb(0);
      final Vectumerator vec = new ArticoloVariante(getApFull()).findByCR(CRAv, 0, 0);
      if (vec.hasMoreElements()) {
        final int nRec = vec.getTotNumberOfRecords();
        final int nVar = (int) (Math.random() * nRec);
        articoloVarianteBase = (ArticoloVariante) vec.get(nVar);
      }
    }
    if (articoloVarianteBase == null) {
      logDebug(true, "getArticoloVarianteBase--> articolo: " + getId_articolo() + " " + getNome() + " senza varianti!!");
      return new ArticoloVariante(getApFull());
    } else {
      return articoloVarianteBase;
    }
  }

  /**
   * Shares the cached field with getArticoloVarianteBase, so whichever runs first decides the
   * result for this instance.
   */
  public ArticoloVariante getArticoloVarianteBasePrimoVisibile() {
    if (articoloVarianteBase == null && getId_articolo() != 0) {
      articoloVarianteBase = new ArticoloVariante(getApFull());
      articoloVarianteBase.findPrimoVisibileByArticolo(getId_articolo());
    }
    if (articoloVarianteBase == null) {
      logDebug(true, "getArticoloVarianteBase--> articolo: " + getId_articolo() + " " + getNome() + " senza varianti!!");
      return new ArticoloVariante(getApFull());
    } else {
      return articoloVarianteBase;
    }
  }

  public Vectumerator<Articolo> findArticoliComponenti() {
    ArticoloCR CR = new ArticoloCR();
    CR.setFlgArticoloComponente(1);

    return this.findByCR(CR, 0, 0);
  }

  /**
   * Reloads the source from the database, then saves it as a new row with " -copia-" appended to
   * name and codice. Returns null if the source has no id or the first save fails.
   */
  public static synchronized Articolo duplica(final Articolo beanSrc) {
    if (beanSrc.getId_articolo() > 0) {
      final Articolo beanDup = new Articolo(beanSrc.getApFull());
      beanDup.findByPrimaryKey(beanSrc.getId_articolo());
      beanDup.setId_articolo(0);
      beanDup.setDBState(0);
      beanDup.setNome(beanDup.getNome() + " -copia-");
      beanDup.setCodice(beanDup.getCodice() + " -copia-");
      ResParm rp = beanDup.save();
      if (rp.getStatus()) {
        // duplico le varianti
        final Vectumerator<?> vecVa = beanSrc.findArticoliVarianti(-1, -1);
        // Stops at the first variant that fails to save. Rows already copied are kept.
        while (vecVa.hasMoreElements() && rp.getStatus()) {
          final ArticoloVariante row = (ArticoloVariante) vecVa.nextElement();
          row.setId_articoloVariante(0);
          row.setId_articolo(beanDup.getId_articolo());
          row.setDBState(0);
          rp = row.save();
        }

        final String targetDir = beanSrc.getDocBase() + beanSrc.getPathAttach();
        // copio le immagini
        for (int i = 0; i < 20; i++) {
          if (new File(targetDir + beanSrc.getImgFileName(i)).exists()) {
            try {
              DBAdapter.copyFile(targetDir + beanSrc.getImgFileName(i), targetDir + beanDup.getImgFileName(i));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // copio le traduzioni
        final DescTxtLang dtl = new DescTxtLang(beanSrc.getApFull());
        final Vectumerator<DescTxtLang> vecdtl = dtl.findAllTxtByIdLangTable(beanSrc.getId_articolo(), "", "ARTICOLO");
        while (vecdtl.hasMoreElements()) {
          final DescTxtLang rowDtl = (DescTxtLang) vecdtl.nextElement();
          rowDtl.setIdTabella(beanDup.getId_articolo());
          rowDtl.setDBState(0);
          rowDtl.save();
        }
        // copio gli allegati

        final Vectumerator<AllegatoArticolo> vecAa = beanSrc.getAllegati(0);
        while (vecAa.hasMoreElements()) {
          final AllegatoArticolo rowAa = (AllegatoArticolo) vecAa.nextElement();
          // Read before the row is re-pointed to the copy, so the path still names the source
          // file.
          final String fullFileName = rowAa.getNomeFileCompleto();
          rowAa.setId_allegatoArticolo(0);
          rowAa.setDBState(0);
          rowAa.setId_articolo(beanDup.getId_articolo());
          rp = rowAa.save();

          // A file is copied only if its new row was saved.
          if (rp.getStatus() && new File(fullFileName).exists()) {
            try {
              DBAdapter.copyFile(fullFileName, rowAa.getNomeFileCompleto());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        return beanDup;
      } else {
        return null;
      }
    }
    return null;
  }

  public boolean isUsaSeriale() {
    return this.getTipo().getFlgTipoMagazzino() == 2;
  }

  /**
   * Lookups are cached per characteristic id, including ones with no row. Without a connection an
   * empty bean is returned and not cached.
   */
  public CaratteristicaArticolo getCaratteristicaArticolo(final long l_id_caratteristica) {
    final Long l_key = new Long(l_id_caratteristica);
    if (getCaratteristicheHT().containsKey(l_key)) {
      return (CaratteristicaArticolo) getCaratteristicheHT().get(l_key);
    } else {
      if (getApFull() != null) {
        final CaratteristicaArticolo ca = new CaratteristicaArticolo(getApFull());
        ca.findById_articoloId_caratteristica(getId_articolo(), l_id_caratteristica);
        getCaratteristicheHT().put(l_key, ca);
        return ca;
      } else {
        return new CaratteristicaArticolo();
      }
    }
  }

  public CaratteristicaArticolo getCaratteristicaArticoloOld(final long l_id_caratteristica) {
    final CaratteristicaArticolo ca = new CaratteristicaArticolo(getApFull());
    ca.findById_articoloId_caratteristica(getId_articolo(), l_id_caratteristica);
    return ca;
  }

  public Vectumerator<CaratteristicaArticolo> getCaratteristicheArticolo() {
    return new CaratteristicaArticolo(getApFull()).findById_articolo(getId_articolo(), 0, 0);
  }

  public String getCartItemDescription(final String lang) {
    return this.getNome() + " " + this.getDescrizione(lang);
  }

  public String getCartItemDescription2(final String lang) {
    // Falls back to the technical description when the commercial one is empty.
    if (this.getDescrizioneCommerciale(lang).isEmpty()) {
      return this.getDescrizioneTecnica(lang);
    } else {
      return this.getDescrizioneCommerciale(lang);
    }
  }

  public String getCartItemDescription3(final String lang) {
    return this.getNome();
  }

  public String getCartItemImage() {
    if (getId_articoloVariante() > 0) {
      if (getId_articoloVarianteKit() > 0) {
        // Kit images use slot kit id × 10 + 1. For example, kit 3 uses slot 31.
        return "_var/" + getArticoloVariante().getImgFileName(getId_articoloVarianteKit() * 10 + 1);
      } else {
        return "_var/" + getArticoloVariante().getImgFileName(1);
      }
    } else {
      return getImgFileName(1);
    }
  }

  public long getCartItemUdm() {
    return this.getFlgUdm();
  }

  /**
   * Never returns null.
   */
  public String getCodice() {
    return codice == null ? "" : this.codice;
  }

  public String getCodiceProduttore() {
    return codiceProduttore == null ? "" : this.codiceProduttore;
  }

  public double getCost() {
    return getCostoNetto();
  }

  /**
   * Lowest total cost among suppliers. 0 counts as unset, so a supplier costing 0 is replaced by
   * the next one. Returns 0 with no suppliers.
   */
  public double getCostoMinimo() {
    double cm = 0;
    final Vectumerator vec = this.getFornitori();
    while (vec.hasMoreElements()) {
      final ArticoloFornitore af = (ArticoloFornitore) vec.nextElement();
      if (cm == 0) {
        cm = af.getCostoTotale();
      } else {
        cm = Math.min(af.getCostoTotale(), cm);
      }
    }
    return cm;
  }

}
