package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import java.io.Serializable;

public class Articolo extends _ArtAdapter implements Serializable,CartItemIterface,AddImgInterface,ArticoloInterface
{

    protected void findByCRCreateWC(ArticoloCR CR, StringBuffer s_Sql_Find,WcString wc)
    {

        //*************************************************************************************
        // WHERE
        //*************************************************************************************
        if (CR.getFlgShowDeleteLogic() == 0)
        {
            wc.addWc("A.dataFineVld is null");
        }
        else
        {
            wc.addWc("A.dataFineVld is not null");
        }

        //*************************************************************************************
        // JOIN
        //su articoli varianti
        if ((!CR.getSearchTxt().isEmpty()&& !CR.getSearchTxt().equals("*"))
                || !CR.getCodice().isEmpty()
                || CR.getId_vetrina() > 0
                || CR.getFlgNascondi() == 0
                || !CR.getNomeV().isEmpty()
                || !CR.getCodiceSerieV().isEmpty()
                || CR.getFlgQta() == 1
                ||(!CR.getSearchTxtWeb().isEmpty()&& !CR.getSearchTxtWeb().equals("*"))|| ( CR.getFlgNascondi()>=0 && CR.getFlgUsaDisponibilita() == 1)
                
        )
        {
            s_Sql_Find.append("LEFT JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo");
        }

        //select su documento
        if (CR.getDataDocumentoDa() != null
                || CR.getDataDocumentoA() != null
                || CR.getId_clifor() > 0)
        {
            s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RDOC ON RDOC.id_articolo=A.id_articolo");
            s_Sql_Find.append(" inner join DOCUMENTO AS DOC ON DOC.id_documento=RDOC.id_documento");
        }
        if (CR.getId_fornitore() > 0)
        {
            s_Sql_Find.append(" inner join ARTICOLO_FORNITORE AS AF ON AF.id_articolo=A.id_articolo");
        }
        if (CR.getId_fornitoreUsato() > 0)
        {
            s_Sql_Find.append(" inner join ARTICOLO_USATO AS AU ON AU.id_articolo=A.id_articolo");
        }
        if (!CR.getSearchTxtWeb().isEmpty() || CR.getFlgOrderBy() == 1  ||(!CR.getSearchTxt().isEmpty()&& !CR.getSearchTxt().equals("*")))
        {
            s_Sql_Find.append(" left join MARCA AS M on A.id_marca=M.id_marca");
        }
        
         if (CR.getFlgOrderBy() >= 2 || CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || (CR.getId_tipoSel() != 0) ||  (!CR.getFlgReport().isEmpty()) )
        {
            s_Sql_Find.append(" inner join TIPO AS C ON C.id_tipo=A.id_tipo");
        }
        //ultimo carico articoli usati fino alla data
        if (CR.getDataDocumentoUsatoA() != null )
        {
           s_Sql_Find.append(" inner join ( select X.* from ARTICOLO_USATO AS X where  X.id_articoloUsato = (SELECT MAX(X2.id_articoloUsato ) FROM ARTICOLO_USATO AS X2  WHERE X2.`id_articolo` = X.id_articolo and X2.dataDocumento <=? ))  as CX  on A.id_articolo=CX.id_articolo");
        }

        //DAL WEB - WC
        if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*"))
        {
            // con wc
            String star = "";
            String temp = CR.getSearchTxtWeb().toLowerCase();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.descrizioneSearch like '%" + token + "%' or B.descrizioneSearchAv like '%" + token + "%' or A.codicePromozioneA like '%" + token + "%' or B.codicePromozioneAV like '%" + token + "%' or A.ebayItemId like '%," + token + "%' or A.codiciAlternativi like '%," + token + ",%'  or A.tagArticolo like '%," + token + ",%' or B.ebayItemIdAv like '%," + token + "%'  or M.descrizione like '%" + token + "%')");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        // DAL BACK
        if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
        {
            String star = "";
            String temp = CR.getSearchTxt();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");

            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.descrizioneSearch like '%" + token + "%' or B.descrizioneSearchAv like '%" + token + "%' or A.codiceEan like '%" + token + "%' or A.codicePromozioneA like '%" + token + "%' or B.codicePromozioneAV like '%" + token + "%' or A.ebayItemId like '%," + token + "%' or A.codiciAlternativi like '%," + token + ",%'  or A.tagArticolo like '%," + token + ",%' or B.ebayItemIdAv like '%," + token + "%'  or M.descrizione like '%" + token + "%')");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        if (!CR.getCategoriaImport().isEmpty())
        {
            String star = "";
            String temp = CR.getCategoriaImport().toLowerCase();
            temp = prepareMySqlString(temp, true);
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer();
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("A.categoriaImport like '%" + token + "%'");

                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                }
            }
            wc.addWc(txt.toString());
        }

        if (!CR.getCompatibilita().trim().isEmpty())
        {
            String star = "%";
            String temp = CR.getCompatibilita().trim();
            temp = prepareMySqlString(temp, true);
            temp = temp.replace("*", "%");
            StringTokenizer st = new StringTokenizer(temp.trim(), " ");
            StringBuffer txt = new StringBuffer("(");
            while (st.hasMoreTokens())
            {
                String token = star + st.nextToken();
                txt.append("(A.altreCompatibilita like '" + token + "%' or A.compatibilita like '" + token + "%' )");
                if (st.hasMoreTokens())
                {
                    txt.append(" and ");
                    star = "%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());
        }

        if (CR.getFlgControlloCostoAggArt() == 0)
        {
            wc.addWc("(A.flgControlloCostoAggArt = 0 OR A.flgControlloCostoAggArt IS NULL)");
        }
        else if (CR.getFlgControlloCostoAggArt() > 0)
        {
            wc.addWc("A.flgControlloCostoAggArt = " + CR.getFlgControlloCostoAggArt());
        }

        if (CR.getFlgModImportazione() == 0)
        {
            wc.addWc("(A.flgModImportazione = 0 OR A.flgModImportazione IS NULL)");
        }
        else if (CR.getFlgModImportazione() > 0)
        {
            wc.addWc("A.flgModImportazione = " + CR.getFlgModImportazione());
        }

        if (!CR.getNMatricola().isEmpty())
        {
            wc.addWc("A.nMatricola like '%" + prepareMySqlString(CR.getNMatricola(), true) + "%'");
        }

        if (CR.getCountImportNonTrovatoDa() > 0)
        {
            wc.addWc("A.countImportNonTrovato>=" + CR.getCountImportNonTrovatoDa());
        }
        if (CR.getCountImportNonTrovatoA() > 0)
        {
            wc.addWc("A.countImportNonTrovato<=" + CR.getCountImportNonTrovatoA());
        }
        
        if (!CR.getGoogleFeedFileName().isEmpty())
        {
            wc.addWc("(A.googleFeedFileName is null or A.googleFeedFileName='' or A.googleFeedFileName like '%" + prepareMySqlString(CR.getGoogleFeedFileName(), true) + "%')");
        }

        if (CR.getFlgOrderBy() == 8)
        {
            wc.addWc("A.tmstLastImpression is not null");
        }

        if (!CR.getCodiceEan().isEmpty())
        {
            wc.addWc("A.codiceEan like '%" + prepareMySqlString(CR.getCodiceEan(), true) + "%'");
        }

        if (!CR.getScaffale().isEmpty())
        {
            if (CR.getScaffale().indexOf("*") >= 0)
            {
                String temp = prepareMySqlString(CR.getScaffale(), true).replace("*", "%");
                wc.addWc("A.scaffale like'" + temp + "'");
            }
            else
            {
                wc.addWc("A.scaffale ='" + prepareMySqlString(CR.getScaffale(), true) + "'");
            }
        }

        if (CR.getId_clifor() > 0)
        {
            wc.addWc("DOC.id_clifor=" + CR.getId_clifor());
        }

        if (CR.getId_fornitore() > 0)
        {
            wc.addWc("AF.id_clifor=" + CR.getId_fornitore());
        }
        if (CR.getId_fornitoreCostoNuovo() > 0)
        {
            wc.addWc("A.id_fornitoreCostoNuovo=" + CR.getId_fornitoreCostoNuovo());
        }
        if (CR.getId_fornitoreUsato() > 0)
        {
            wc.addWc("AU.id_fornitore=" + CR.getId_fornitoreUsato());
        }

        if (CR.getPrezzoDa() > 0)
        {
            wc.addWc("A.prezzoPubblicoIvaOrd>=" + CR.getPrezzoDa());
        }

        if (CR.getPrezzoA() > 0)
        {
            wc.addWc("A.prezzoPubblicoIvaOrd<=" + CR.getPrezzoA());
        }

        if (CR.getFlgPercRicaricoEffettivoLike() == 1)
        {
            wc.addWc("A.percRicaricoEffettivo >=" + CR.getPercRicaricoEffettivo());
        }
        else if (CR.getFlgPercRicaricoEffettivoLike() == 2)
        {
            wc.addWc("A.percRicaricoEffettivo <=" + CR.getPercRicaricoEffettivo());
        }
        else if (CR.getFlgPercRicaricoEffettivoLike() == 3)
        {
            wc.addWc("A.percRicaricoEffettivo =" + CR.getPercRicaricoEffettivo());
        }

        if (!CR.getLangReadyForWeb().isEmpty())
        {
            if (CR.getFlgReadyForWeb() == 1)
            {
                wc.addWc("A.readyForWeb like '%," + prepareMySqlString(CR.getLangReadyForWeb(), true) + ",%'");
            }
            else if (CR.getFlgReadyForWeb() == 0)
            {
                wc.addWc("(A.readyForWeb  is null or A.readyForWeb not like '%," + prepareMySqlString(CR.getLangReadyForWeb(), true) + ",%')");
            }
        }
        if (CR.getDataMovimento() == null && CR.getDataDocumentoUsatoA() == null &&  CR.getFlgQta() == 1)
        {
            if (CR.getQtaDa() == 0)
            {
                wc.addWc("(A.quantita<=" + CR.getQtaA() + " or B.quantitaAv<=" + CR.getQtaA() + ")");
            }
            else
            {
                wc.addWc("(A.quantita>=" + CR.getQtaDa() + " or B.quantitaAv>=" + CR.getQtaDa() + ")");
                wc.addWc("(A.quantita<=" + CR.getQtaA() + " or B.quantitaAv<=" + CR.getQtaA() + ")");
            }
        }

        if (!CR.getCurrentCodice().isEmpty())
        {
            if (CR.getFlgOrderType().toLowerCase().equals("desc"))
            {
                wc.addWc("A.codice <'" + prepareMySqlString(CR.getCurrentCodice(), true) + "'");

            }
            else
            {
                wc.addWc("A.codice >'" + prepareMySqlString(CR.getCurrentCodice(), true) + "'");
            }
        }

        if (CR.getFlgDisponibile() == 1)
        {
            wc.addWc("A.quantita>=1");
        }
        if (!CR.getCodice().isEmpty())
        {
            String temp = prepareMySqlString(CR.getCodice(), true);
            if (temp.length() < 10)
            {
                String temp10 = zeroLeft(temp, 10);
                wc.addWc("(A.codice like'" + temp + "%'or A.codice ='" + temp10 + "' or B.codiceVariante like '" + temp + "%' or B.codiceVariante='" + temp10 + "')");
            }
            else
            {
                wc.addWc("(A.codice like'" + temp + "%' or B.codiceVariante like '" + temp + "%')");
            }
        }

        if (CR.getId_statoUsato() != 0)
        {
            wc.addWc("A.id_statoUsato=" + CR.getId_statoUsato());
        }

        if (CR.getId_marca() != 0)
        {
            wc.addWc("A.id_marca=" + CR.getId_marca());
        }

        if (!CR.getId_marche().isEmpty())
        {
            StringTokenizer st = new StringTokenizer(CR.getId_marche(), ",");
            StringBuilder wcmarche = new StringBuilder("(");
            while (st.hasMoreTokens())
            {
                long token = Long.parseLong(st.nextToken());
                wcmarche.append("A.id_marca= " + token);
                if (st.hasMoreTokens())
                {
                    wcmarche.append(" or ");
                }
            }
            wcmarche.append(")");
            wc.addWc(wcmarche.toString());
        }

        if (CR.getId_tipoAccessorio() > 0)
        {
            wc.addWc("A.id_tipoAccessorio=" + CR.getId_tipoAccessorio());
        }

        if (CR.getId_magFisico() > 0)
        {
            wc.addWc("A.codiciMagazzino like'%," + (CR.getId_magFisico()) + ",%'");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getId_vetrina() > 0)
        {
            wc.addWc("(A.id_vetrina=" + CR.getId_vetrina() + " or B.id_vetrina=" + CR.getId_vetrina() + ")");
        }

        if (CR.getFlgNoleggio() == 20)
        {
            wc.addWc("A.flgNoleggio>=1");
        }
        else if (CR.getFlgNoleggio() > 0)
        {
            wc.addWc("A.flgNoleggio=" + CR.getFlgNoleggio());
        }

        if (CR.getFlgRiordino() == 1)
        {
            wc.addWc("((A.quantitaEffettiva is null and A.qtaRiordino>0)or A.quantitaEffettiva<A.qtaRiordino)");
        }
        if (CR.getFlgRiordino() == 2)
        {
            wc.addWc("A.quantitaEffettiva<0");
        }

        if (CR.getId_tipo() != 0)
        {
            wc.addWc("(A.id_tipo=" + (CR.getId_tipo()) + " or C.indici like'%:" + (CR.getId_tipo()) + ":%')");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getFlgKit() == 0)
        {
            wc.addWc("(A.flgKit=0 or A.flgKit is null)");
        }
        else if (CR.getFlgKit() > 0)
        {
            wc.addWc("A.flgKit=" + CR.getFlgKit());
        }
        if (CR.getFlgEscludiWeb() == 0)
        {
            wc.addWc("(A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
        }
        else if (CR.getFlgEscludiWeb() > 0)
        {
            wc.addWc("A.flgEscludiWeb=" + CR.getFlgEscludiWeb());
        }

        if (CR.getFlgWebNoVendita() == 0)
        {
            wc.addWc("(A.flgWebNoVendita=0 or A.flgWebNoVendita is null)");
        }
        else if (CR.getFlgWebNoVendita() > 0)
        {
            wc.addWc("A.flgWebNoVendita=" + CR.getFlgWebNoVendita());
        }

        if (CR.getFlgArticoloComponente() == 0)
        {
            wc.addWc("(A.flgArticoloComponente=0 or A.flgArticoloComponente is null)");
        }
        else if (CR.getFlgArticoloComponente() > 0)
        {
            wc.addWc("A.flgArticoloComponente=" + CR.getFlgArticoloComponente());
        }

        if (CR.getFlgNascondi() == 0)
        {
            wc.addWc("(A.flgNascondi=0 or A.flgNascondi is null)");
            wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
            wc.addWc("(C.flgNascondi=0 or C.flgNascondi is null)");
            if(CR.getFlgUsaDisponibilita() == 1){
                  wc.addWc("(B.flgNascondi=0 or B.flgNascondi is null)");
            }

        }
        else if (CR.getFlgNascondi() > 0)
        {
            wc.addWc("A.flgNascondi=" + CR.getFlgNascondi());
            wc.addWc("C.flgNascondi=" + CR.getFlgNascondi());
             if(CR.getFlgUsaDisponibilita() == 1){
                  wc.addWc("B.flgNascondi=" + CR.getFlgNascondi());
            }
        }

        if (CR.getId_tipoSel() != 0)
        {
            wc.addWc("(A.id_tipo=" + (CR.getId_tipoSel()) + " or C.indici like'%:" + (CR.getId_tipoSel()) + ":%')");//è un numero e si considera solo se diverso da 0
        }

        if (CR.getFlgStockOfferte() > 0)
        {
            if (CR.getFlgStockOfferte() == 99)
            {
                wc.addWc("(A.flgStockOfferte=1 and (A.dataScadenzaOfferta is null or A.dataScadenzaOfferta>=?))");
            }
            else
            {
                wc.addWc("A.flgStockOfferte=" + CR.getFlgStockOfferte());
            }
        }

        if (CR.getFlgRateale0() == 0)
        {
            wc.addWc("(A.flgRateale0 is null or A.flgRateale0=0)");
        }
        else if (CR.getFlgRateale0() > 0)
        {
            wc.addWc("A.flgRateale0= " + CR.getFlgRateale0());
        }
        if (CR.getFlgGoogle() == 0)
        {
            wc.addWc("(A.flgGoogle is null or A.flgGoogle=0)");
        }
        else if (CR.getFlgGoogle() > 0)
        {
            wc.addWc("A.flgGoogle= " + CR.getFlgGoogle());
        }

        if (CR.getFlgTrovaprezzi() == 0)
        {
            wc.addWc("(A.flgTrovaprezzi is null or A.flgTrovaprezzi=0)");
        }
        else if (CR.getFlgTrovaprezzi() > 0)
        {
            wc.addWc("A.flgTrovaprezzi= " + CR.getFlgTrovaprezzi());
        }

        if (CR.getFlgSubito() == 0)
        {
            wc.addWc("(A.flgSubito is null or A.flgSubito=0)");
        }
        else if (CR.getFlgSubito() > 0)
        {
            wc.addWc("A.flgSubito= " + CR.getFlgSubito());
        }

        if (CR.getFlgEbay() == 0)
        {
            wc.addWc("(A.flgEbay is null or A.flgEbay=0)");
        }
        else if (CR.getFlgEbay() > 0)
        {
            wc.addWc("A.flgEbay= " + CR.getFlgEbay());
        }

        if (CR.getFlgAmazon() == 0)
        {
            wc.addWc("(A.flgAmazon is null or A.flgAmazon=0)");
        }
        else if (CR.getFlgAmazon() > 0)
        {
            wc.addWc("A.flgAmazon= " + CR.getFlgAmazon());
        }

        if (CR.getFlgEbayPubblicato() == 0)
        {
            wc.addWc("(A.ebayOfferId is null or A.ebayOfferId='')");
        }
        else if (CR.getFlgEbayPubblicato() > 0)
        {
            wc.addWc("LENGTH(A.ebayOfferId)>0");
            if (CR.getFlgEbayPubblicato() == 9)
            {
                wc.addWc("((qtaEbay=0 && qtaSuEbay!=quantita) or (qtaEbay>0 && qtaSuEbay!=LEAST(quantita,qtaEbay)))");
            }
        }

        if (CR.getFlgInEsaurimento() == 0)
        {
            wc.addWc("(A.flgInEsaurimento is null or A.flgInEsaurimento=0)");
        }
        else if (CR.getFlgInEsaurimento() > 0)
        {
            wc.addWc("A.flgInEsaurimento= " + CR.getFlgInEsaurimento());
        }
        if (CR.getFlgContoVendita() == 0)
        {
            wc.addWc("(A.flgContoVendita is null or A.flgContoVendita=0)");
        }
        else if (CR.getFlgContoVendita() > 0)
        {
            wc.addWc("A.flgContoVendita= " + CR.getFlgContoVendita());
        }
        if (CR.getFlgUsato() >= 0)
        {
            if (CR.getFlgUsato() == 0)
            {
                wc.addWc("(A.flgUsato= 0 or A.flgUsato is null)");
            }
            else if (CR.getFlgUsato() == 99)
            {
                wc.addWc("A.flgUsato>=1");
            }
            else
            {
                wc.addWc("A.flgUsato=" + CR.getFlgUsato());
            }
        }

        if (CR.getCarId_lista() != 0)
        {
            Lista lista = new Lista(getApFull());
            lista.findByPrimaryKey(CR.getCarId_lista());
            wc.addWc("A.caratteristiche like '%," + prepareMySqlString(lista.getValore(), true) + ",%'");
        }
        if (CR.getCarId_lista1() != 0)
        {
            Lista lista = new Lista(getApFull());
            lista.findByPrimaryKey(CR.getCarId_lista1());
            wc.addWc("A.caratteristiche like '%," + prepareMySqlString(lista.getValore(), true) + ",%'");
        }
        if (CR.getId_lista1() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA1");
            wc.addWc("A.id_articolo=CA1.id_articolo");
        }

        if (CR.getId_lista2() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA2");
            wc.addWc("A.id_articolo=CA2.id_articolo");
        }

        if (CR.getId_lista3() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA3");
            wc.addWc("A.id_articolo=CA3.id_articolo");
        }

        if (CR.getId_lista4() > 0)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CA4");
            wc.addWc("A.id_articolo=CA4.id_articolo");
        }

        if (CR.getValSN1() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV1");
            wc.addWc("A.id_articolo=CAV1.id_articolo");
        }

        if (CR.getValSN2() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV2");
            wc.addWc("A.id_articolo=CAV2.id_articolo");
        }

        if (CR.getValSN3() == 1)
        {
            s_Sql_Find.append(" , CARATTERISTICA_ARTICOLO AS CAV3");
            wc.addWc("A.id_articolo=CAV3.id_articolo");
        }

        if (CR.getId_lista1() != 0)
        {
            wc.addWc("CA1.id_lista=" + CR.getId_lista1());
        }

        if (CR.getId_lista2() != 0)
        {
            wc.addWc("CA2.id_lista=" + CR.getId_lista2());
        }

        if (CR.getId_lista3() != 0)
        {
            wc.addWc("CA3.id_lista=" + CR.getId_lista3());
        }

        if (CR.getId_lista4() != 0)
        {
            wc.addWc("CA4.id_lista=" + CR.getId_lista4());
        }
        if (CR.getValSN1() == 1)
        {
            wc.addWc("CAV1.valSN=1");
            wc.addWc("CAV1.id_caratteristica=" + CR.getId_caratteristicaValSN1());
        }
        if (!CR.getNomeV().isEmpty())
        {
            wc.addWc("B.nomeV='" + prepareMySqlString(CR.getNomeV(), true) + "'");
        }

        if (!CR.getCodiceSerieV().isEmpty())
        {
            wc.addWc("B.codiceSerieV='" + prepareMySqlString(CR.getCodiceSerieV(), true) + "'");
        }
        if (!CR.getDescrizioneArticolo().isEmpty())
        {
            wc.addWc("A.nome LIKE '%" + prepareMySqlString(CR.getDescrizioneArticolo(), true) + "%'");
        }
        if (!CR.getNome().isEmpty())
        {
            wc.addWc("A.nome LIKE '%" + prepareMySqlString(CR.getNome(), true) + "%'");
        }

        if (CR.getDataDocumentoUsatoA() != null )
        {
            wc.addWc("(CX.flgTipoDocumento=1 or CX.flgTipoDocumento=3 ) ");
        }

        if (CR.getFlgOfferta() == 1) // in offerta in vendita o fornitore
        {
            wc.addWc("(A.dataScadenzaOfferta>=? or A.dataScadenzaOffertaFornitore>=?)");
        }
        else if (CR.getFlgOfferta() == 0) //offerte in vendita e fornitore entrambe scadute
        {

            wc.addWc("(A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore<?)");
        }
        else if (CR.getFlgOfferta() == 3) // nessuna offerta attiva
        {
            wc.addWc("((A.dataScadenzaOfferta is null and A.dataScadenzaOffertaFornitore is null) or ( A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore<?)or ( A.dataScadenzaOfferta<? and A.dataScadenzaOffertaFornitore is null) or  ( A.dataScadenzaOfferta is null and A.dataScadenzaOffertaFornitore<?)  )");
        }
        else if (CR.getFlgOfferta() == 4) // offerta in vendita scaduta o assente
        {
            wc.addWc("(A.dataScadenzaOfferta<?  OR A.dataScadenzaOfferta is null )");
        }
        else if (CR.getFlgOfferta() == 12) // in offerta fornitore
        {
            wc.addWc("(A.dataScadenzaOffertaFornitore>=?)");
        }
        else if (CR.getFlgOfferta() == 11) // in offerta in vendita
        {
            wc.addWc("(A.dataScadenzaOfferta>=? )");
        }
        else if (CR.getFlgOfferta() == 22) // in offerta fornitore scadute
        {
            wc.addWc("(A.dataScadenzaOffertaFornitore is not null and A.dataScadenzaOffertaFornitore<?)");
        }
        else if (CR.getFlgOfferta() == 21) // in offerta in vendita scadute
        {
            wc.addWc("(A.dataScadenzaOfferta<?)");
        }
        if (CR.getDataDocumentoUsatoA() != null)
        {
            wc.addWc("CX.dataDocumento<=?");
        }
        if (CR.getDataDocumentoDa() != null)
        {
            wc.addWc("DOC.dataDocumento>=?");
        }

        if (CR.getDataDocumentoA() != null)
        {
            wc.addWc("DOC.dataDocumento<=? ");
        }
        if (CR.getDataCreazioneDa() != null)
        {
            wc.addWc("A.createTmst>=?");
        }
        if (CR.getDataCreazioneA() != null)
        {
            wc.addWc("A.createTmst<=?");
        }
        if (CR.getDataUpdateDa() != null)
        {
            wc.addWc("A.lastUpdTmst>=? ");
        }
    }
}
