/*
 * Runs a background job that turns a batch of eligible articles into offers placed in a configured
 * showcase (vetrina), then refreshes the showcase and brand offer tags on articles currently on
 * offer. The outer class holds the run settings. starAutoOfferte creates the inner thread, whose
 * constructor starts it only when no run is active. The static flag is set under the class lock
 * and cleared in run's finally block, so only one run proceeds at a time across instances.
 * Progress is published through StatusMsg under a single tag, which is deleted ten seconds after
 * the run ends.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.Marca;
import com.ralvitra.art.Vetrina;
import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;

public class ArticoloAutoOfferte {

  /**
   * True from the moment a thread is started until its run ends; static so every instance shares
   * it, volatile so isThreadAttivo sees the worker's reset.
   */
  private static volatile boolean threadAutoOfferte = false;
  private long nArticoliAO = 30L;
  private long nGiorniAO = 3L;
  private long id_vetrinaAO;
  private double prezzoDaAO;
  private long giacenzaMinimaAO = 10;
  /**
   * Defaults to 0, which skips the whole offer phase in run and leaves only the tag phase.
   */
  private double percScontoOffertaAO;
  /**
   * The thread does not read this field; it uses the ApplParmFull passed to starAutoOfferte.
   */
  private ApplParmFull apFull;

  class ThreadAutoOfferte extends Thread {

    private final String TAG_THREAD_MSG = "AUTO OFFERTE ";
    private ApplParmFull apFull;
    private boolean sendEmail;

    /**
     * Building the object is what launches the run; check and set share the class lock so two
     * concurrent callers cannot both start. If a run is active the object is built but never
     * started.
     */
    public ThreadAutoOfferte(ApplParmFull apFull, boolean sendEmail) {
      this.apFull = apFull;
      this.sendEmail = sendEmail;
      synchronized (ArticoloAutoOfferte.class) {
        if (!isThreadAttivo()) {
          threadAutoOfferte = true;
          this.start();
        }
      }

    }

    public void run() {
      try {
      boolean debug = false;
      Timer timer = new Timer();
      timer.start();
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, "...inizio ...");
      ResParm rp = new ResParm(true);
      int i = 1;
      int se1 = 10;
      int se2 = 100;
      ArticoloCR CR = new ArticoloCR();
      Articolo bean = new Articolo(apFull);
      Vetrina vetrina = new Vetrina(apFull);

      // The showcase id and the other settings are read from the enclosing ArticoloAutoOfferte
      // instance.
      vetrina.findByPrimaryKey(getId_vetrinaAO());

      // An id of 0 after the lookup means the showcase was not found: both phases are skipped and
      // only an error is reported.
      if (vetrina.getId_vetrina() != 0) {
        if (getPercScontoOffertaAO() > 0d) {
          // cancello le vetrine precedenti
          String sqlUpdate = ("update ARTICOLO as A set "
              + "id_vetrina=null");
          String today = "" + DBAdapter.getToday().toString();

          WcString updateCR = new WcString();
          // Only articles in this showcase lose it: those whose shop or supplier offer date is
          // before today, or that have neither date, so articles with an offer still running keep
          // their place.
          updateCR.addWc("id_vetrina="+getId_vetrinaAO());
          updateCR.addWc("(" +
              "A.dataScadenzaOfferta<'" + today + "' or " +
              "A.dataScadenzaOffertaFornitore<'" + today + "' OR " +
              "(A.dataScadenzaOfferta is null and A.dataScadenzaOffertaFornitore is null) " +
              ")");

          bean.update(sqlUpdate + updateCR.toString());

          CR.setFlgOfferta(4L);
          CR.setFlgEscludiWeb(0L);
          if (!debug)
            CR.setFlgReadyForWeb(1L);
          CR.setFlgOrderBy(99l);
          CR.setPrezzoDa(getPrezzoDaAO());
          // The stock range filter is applied only for a positive minimum; 0 disables it.
          if (getGiacenzaMinimaAO() > 0) {
            CR.setQtaDa(getGiacenzaMinimaAO());
            CR.setQtaA(999999);
            CR.setFlgQta(1L);
          }
          java.sql.Date dataScadenzaOfferta = null;
          //definisco dataScadenzaOfferta
          Calendar cal = Calendar.getInstance();
          // For example, with nGiorniAO = 3 the expiry is three days after the current moment.
          cal.add(Calendar.DATE, (int) getNGiorniAO());
          dataScadenzaOfferta = new java.sql.Date(cal.getTimeInMillis());
          // The 1 and nArticoliAO arguments bound this batch, unlike the 0, 0 used for the
          // unbounded tag query below.
          Vectumerator<Articolo> vec = bean.findByCR(CR, 1, (int) getNArticoliAO());

          System.out.println( "Tot Record: " + vec.getTotNumberOfRecords() );

          Articolo row = null;
          while (vec.hasMoreElements()) {
            row = vec.nextElement();
            String temp = ("Aggiornamento " + i + " su " + vec.getTotNumberOfRecords() + " " + row.getCodice() + " " + row.getNome());
            StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);
            if (debug)
              System.out.println("AUTO OFFERTE " + temp);


            //faccio l'offerta
            row.setPrezzoIvatoBarrato(row.getStreetPriceIva());
            row.setId_vetrina(getId_vetrinaAO());
            if (debug)
              System.out.println("AUTO OFFERTE   ora salvo...");
            // Each selected article gets a struck-through price equal to its VAT-inclusive street
            // price and joins the showcase.
            row.save();
            if (debug)
              System.out.println("AUTO OFFERTE  salvataggio ok");

            //se la data di scadenza è inferiore a Oggi --> faccio come sotto sotto (cancello offerta)

            if (DBAdapter.getDateDiff(DBAdapter.getToday(), dataScadenzaOfferta) < 0) {
              if (debug)
                System.out.println("AUTO OFFERTE  cancello offerta....");
              ListinoArticolo la = row.getListinoArticoloBase();
              la.setDataScadenzaOffertaLA(null);
              la.setPercScontoOffertaLA(0d);
              // reset prezzoOffertaLA
              la.setPrezzoOffertaLA(0d);
              // Clearing the date, percentage and offer price together removes the offer from the
              // base price list entry.
              la.save();
            }

            if (dataScadenzaOfferta != null && DBAdapter.getDateDiff(DBAdapter.getToday(), dataScadenzaOfferta) >= 0 && getPercScontoOffertaAO() > 0) {
              if (debug)
                System.out.println("AUTO OFFERTE  inserisco offerta....");
              //al data di scadenza offerta è superiore a oggi... ---->Inseriamo offerta fornitore
              ListinoArticolo la = row.getListinoArticoloBase();
              la.setDataScadenzaOffertaLA(dataScadenzaOfferta);
              la.setPercScontoOffertaLA(getPercScontoOffertaAO());
              // Only the date and percentage are written here; prezzoOffertaLA keeps its stored
              // value.
              la.save();
            }

            if (bean.isLocalhost())
              System.out.println("Auto Offerta:.... localhost");

            if (debug)
              System.out.println("AUTO OFFERTE  FINE CICLO.... RIPARTO... " + i + "\n");

            i++;
            // Because i starts at 1 in this loop, the first dot appears after the ninth article,
            // when i becomes 10.
            if (se1 > 0 && i % se1 == 0)
              System.out.print(".");
            if (se2 > 0 && i % se2 == 0)
              System.out.println(i + " / " + vec.getTotNumberOfRecords());
          }  // end while


        }
        //------- GESTIONE TAG_OFFERTA SUGLI ARTICOLI

        String tagVetrina = vetrina.getDescrizione().toLowerCase();
        // cancello tag di offerta vetrina...
        bean.update("update ARTICOLO as A set " +
            "tagArticolo = replace(A.tagArticolo" + ",'" + tagVetrina.replace("'", "''") + "," + "','') ");

        // cancello tag delle offerte delle marche
        Marca marca = new Marca(apFull);
        Vectumerator<Marca> vecMarca = marca.findMarcheConTagOfferta();
        HashMap<Long, String> hmMarcaTag = new HashMap<Long, String>();
        while (vecMarca.hasMoreElements()) {
          Marca row = vecMarca.nextElement();
          // cancella tutti i tag offerta marca
          String tagOfferta = row.getTagOfferta();
          bean.update("update ARTICOLO as A set " +
              "tagArticolo = replace(A.tagArticolo" + ",'" + (tagOfferta == null ? null : tagOfferta.replace("'", "''")) + "," + "','') ");
          // The map keeps the unescaped brand tag, keyed by brand id, for appending in the loop
          // below.
          hmMarcaTag.put(row.getId_marca(), row.getTagOfferta());
        }

        CR = new ArticoloCR();
        CR.setFlgOfferta(1L);
        CR.setFlgEscludiWeb(0L);
        if (!debug) {
          CR.setFlgReadyForWeb(1L);
        }

        Vectumerator<Articolo> vec = bean.findByCR(CR, 0, 0);

        if (debug)
          System.out.println("AUTO OFFERTE  CICLO TAG ..." + "tot record " + vec.getTotNumberOfRecords() + "\n");
        // Reset to 0 here, unlike the first loop, so progress counts start from zero.
        i = 0;
        while (vec.hasMoreElements()) {
          boolean isTagAggiornato = false;
          Articolo row = vec.nextElement();

          String temp = ("Aggiornamento tag " + i + " su " + vec.getTotNumberOfRecords() + " " + row.getCodice() + " " + row.getNome());
          StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, temp);

          String l_tag = row.getTagArticolo();

          // A comma is added first if missing, so "nuovo" with showcase tag "saldi" becomes
          // "nuovo,saldi,", matching the "tag," form removed above.
          if (l_tag.indexOf(tagVetrina) < 0) {
            if (!l_tag.endsWith(","))
              l_tag += ",";
            l_tag += tagVetrina + ",";
            row.setTagArticolo(l_tag);
            isTagAggiornato = true;
          }

          if (hmMarcaTag.containsKey(row.getId_marca())) {
            // Reads the value possibly updated just above, so showcase and brand tags accumulate
            // in one string.
            l_tag = row.getTagArticolo();
            String tagMarca = hmMarcaTag.get(row.getId_marca());
            if (l_tag.indexOf(tagMarca) < 0) {
              if (!l_tag.endsWith(","))
                l_tag += ",";
              l_tag += tagMarca + ",";
              row.setTagArticolo(l_tag);
              isTagAggiornato = true;
            }
          }

          // Articles whose tags already held both values are not written again.
          if (isTagAggiornato)
            row.superSave();

          i++;
          if (se1 > 0 && i % se1 == 0)
            System.out.print(".");
          if (se2 > 0 && i % se2 == 0)
            System.out.println(i + " / " + vec.getTotNumberOfRecords());


        } // end while

        if (debug)
          System.out.println("AUTO OFFERTE FINE CICLO TAG " + i + "\n");

      } else {
        rp.setMsg("ERRORE! vetrina non definito..");
        rp.setStatus(false);
      }


      timer.stop();
      // The duration is prepended to any earlier message, such as the missing-showcase error.
      rp.setMsg("AUTO OFFERTE concluso. " +
          "DURATA: " + timer.getDurataHourMin() + "\n" +
          rp.getMsg());
      StatusMsg.updateMsgByTag(apFull, TAG_THREAD_MSG, rp.getMsg());
      // Keeps the final message visible for 10 seconds; an interruption is ignored and deletion
      // still follows.
      try {sleep(1000 * 10);} catch (Exception ex) {}
      StatusMsg.deleteMsgByTag(apFull, TAG_THREAD_MSG);

      System.out.println(rp.getMsg());
      } finally {
        // Cleared when the run ends, normally after the status message is gone, allowing a new run.
        threadAutoOfferte= false;
      }
    }

    public boolean isSendEmail() {
      return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
      this.sendEmail = sendEmail;
    }

  } // end thread

  public ArticoloAutoOfferte(ApplParmFull apFull) {
    this.apFull = apFull;
  }

  public ArticoloAutoOfferte() {
  }

  public static boolean isThreadAttivo() {
    return threadAutoOfferte ;
  }

  public long getNArticoliAO() {
    return nArticoliAO;
  }

  public void setNArticoliAO(long nArticoliAO) {
    this.nArticoliAO = nArticoliAO;
  }

  public long getNGiorniAO() {
    return nGiorniAO;
  }

  public void setNGiorniAO(long nGiorniAO) {
    this.nGiorniAO = nGiorniAO;
  }

  public long getId_vetrinaAO() {
    return id_vetrinaAO;
  }

  public void setId_vetrinaAO(long id_vetrinaAO) {
    this.id_vetrinaAO = id_vetrinaAO;
  }

  public double getPrezzoDaAO() {
    return prezzoDaAO;
  }

  public void setPrezzoDaAO(double prezzoDaAO) {
    this.prezzoDaAO = prezzoDaAO;
  }

  public long getGiacenzaMinimaAO() {
    return giacenzaMinimaAO;
  }

  public void setGiacenzaMinimaAO(long giacenzaMinimaAO) {
    this.giacenzaMinimaAO = giacenzaMinimaAO;
  }

  public double getPercScontoOffertaAO() {
    return percScontoOffertaAO;
  }

  public void setPercScontoOffertaAO(double percScontoOffertaAO) {
    this.percScontoOffertaAO = percScontoOffertaAO;
  }

  public ApplParmFull getApFull() {
    return apFull;
  }

  public void setApFull(ApplParmFull apFull) {
    this.apFull = apFull;
  }

  /**
   * The check here is repeated by the constructor under the class lock; the started thread uses
   * this instance's settings together with the apFull argument.
   */
  public final ResParm starAutoOfferte(ApplParmFull apFull, boolean sendEmail) {
    if (!isThreadAttivo()) {
      new ThreadAutoOfferte(apFull, sendEmail);
      return new ResParm(true, "Thread AUTO OFFERTE avviato");
    }
    else {
      return new ResParm(false, "ATTENZIONE!! Thread AUTO OFFERTE in esecuzione!!!");
    }
  }
}
