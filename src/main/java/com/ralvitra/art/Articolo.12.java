package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/*
 * This file is one section of the Articolo class. It holds the search and query
 * methods that build SQL for article lookups, along with a few helpers for
 * variant lists, image file names and descriptive links.
 */
public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

    public Vectumerator findArticoliVarianti(long flgDisponibili, long flgNascondi) {
        // Returns this article's variants, filtered by the availability and hide flags.
        return new ArticoloVariante(getApFull()).findById_articolo(getId_articolo(), 0, 0, flgDisponibili, flgNascondi);

    }

    @Override
    public String getImgFileName(int imgNumber) {
        // Passes the image timestamp along, so the file name follows the stored timestamp.
        return getImgFileName(imgNumber, getImgTmst());
    }

    @Override
    public String getDescrizioneNomeUrl() {
        String temp = convertStringToLink(getNome().trim());
        return temp;
    }

  public String getDescrizioneNomeCodiceUrl() {
        // Trimming after joining removes the trailing space when the code is empty: "Boot" plus ""
        // gives "Boot".
        String temp = convertStringToLink((getNome()+" "+getCodice()).trim());
        return temp;
    }
    
    /**
     * Lists serialised stock for one physical warehouse, merged with available articles, variants
     * and sizes, and filtered by the tokenised search text.
     */
    public Vectumerator findByCRSerMovimentoOLDCONTABELLAMOVIMENTO(ArticoloCR CR, int pageNumber, int pageRows) {
        try {
            Vectumerator vec = new Vectumerator();

            // da qui parte MOVIMENTO
            String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
            // Yields one row per article, id_clifor and serial, so quantities are summed per
            // serial.
            String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
            // Keeps only serials whose summed nr is positive for that article and owner.
            String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

            WcString wc = new WcString();

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";

                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");

                while (st.hasMoreTokens()) {
                    // Every token after the first gets a leading "%". With "red shoe*" the second
                    // token becomes "%shoe*" and then "%shoe%" once the "*" is replaced.
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);

                    // The "*" to "%" replacement runs after prepareMySqlString, so wildcards typed
                    // by the user are added after that step.
                    token = token.replace("*", "%");
                    // Each token must match in at least one column, and tokens are joined with
                    // AND. Codes and names use LIKE, while the serial must be equal. Because later
                    // tokens start with "%", only the first token can equal a serial exactly.
                    txt.append(
                            "(" + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
							+	")"
                    );

                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc.addWc("A.dataFineVld is null");
                } else {
                    wc.addWc("A.dataFineVld is not null");
                }
            }

            // With no customer or supplier, or a physical warehouse of flgTipo 1, only movements
            // without an id_clifor count.
            if (CR.getId_clifor() == 0 || CR.getMagFisico().getFlgTipo() == 1) {
                wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");

            } else {

                wc.addWc("(M.id_clifor=" + CR.getId_clifor() + ")");
            }
            wc.addWc(" M.id_magFisico=" + CR.getId_magFisico());

            // da qui parte ARTICOLO
            String s_Sql_Find1 = "select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "
                    + " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "
                    + " LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Order = " ";
            WcString wc1 = new WcString();
            // Excludes article types whose flgTipoMagazzino is 2.
            wc1.addWc("T.flgTipoMagazzino!=2");

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);
                    token = token.replace("*", "%");
                    txt.append(
                            "("
                            + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
                            + "or B.nomeV like '%" + token + "%'"
                            + ")");
                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc1.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc1.addWc("A.dataFineVld is null");
                } else {
                    wc1.addWc("A.dataFineVld is not null");
                }
            }

            // An article stays in if the article, any of its variants or any of its sizes has
            // flgDispo above zero.
            wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

            // unisco le due query
            PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");

            // Pages here are always 50 rows, whatever pageRows is.
            return findRows(stmt, pageNumber, 50);
        } catch (SQLException e) {
            handleDebug(e);

            e.printStackTrace();

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    /**
     * Dispatches on flgTipoRicerca first (1, 2, 10, 11). A movement date is only considered when
     * none of those apply. Otherwise it runs the general article query.
     */
    public Vectumerator<Articolo> findByCR(ArticoloCR CR, int pageNumber, int pageRows) {
        //If flgOttimizzo is true runs 2 query, one to count the total number of records, another to select only the needed records
        //If flgOttimizzo is false runs a single query and find all records

        if (CR.getFlgTipoRicerca() == 1) {
            return findByCRSerMagazzino(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 2) {
            return findByCRAv(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 10) {
            return findWebByArticoloCR(CR, pageNumber, pageRows);
        } else if (CR.getFlgTipoRicerca() == 11) {
            return findWebByArticoloVarianteCR(CR, pageNumber, pageRows);
        } else if (CR.getDataMovimento() != null) {
            return findByCRMovimento(CR, pageNumber, pageRows);
        }

        // Paging with a separate count query is skipped only when both pageNumber and pageRows are
        // 0.
        boolean flgOttimizzo = true;

        if (pageNumber == 0 && pageRows == 0) {
            flgOttimizzo = false;
        }

        StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.* from ARTICOLO AS A ");
        String s_Sql_Order;
        // flgOrderBy 99 gives a random order and ignores every other ordering flag.
        if (CR.getFlgOrderBy() == 99) {
            s_Sql_Order = " order by rand()";
        } else {
            String orderBy = " order by ";
            // With flgOrdinaWww set to 1, A.ordine desc comes before every ordering below.
            if (CR.getFlgOrdinaWww() == 1) {
                orderBy = orderBy + "A.ordine desc, ";
            }
            s_Sql_Order = orderBy + "A.nome";
            // A non-empty flgReport takes priority over flgOrderBy. Values not listed (6, or above
            // 8 apart from 99) keep the plain name order.
            if (!CR.getFlgReport().isEmpty()) {
                s_Sql_Order = orderBy + "C.descrizioneCompleta,C.descrizione, A.nome";
            } else if (CR.getFlgOrderBy() == 0) {
                s_Sql_Order = orderBy + "A.nome " + orderDirection(CR.getFlgOrderType());
            } else if (CR.getFlgOrderBy() == 1) {
                s_Sql_Order = orderBy + "M.descrizione " + orderDirection(CR.getFlgOrderType()) + ", A.codice, A.nome " + orderDirection(CR.getFlgOrderType());
            } else if (CR.getFlgOrderBy() == 2) {
                s_Sql_Order = orderBy + "C.descrizioneR " + ", A.nome ";
            } else if (CR.getFlgOrderBy() == 3) {
                s_Sql_Order = orderBy + "C.descrizioneR desc " + ", A.nome desc";
            } else if (CR.getFlgOrderBy() == 4) {
                s_Sql_Order = orderBy + "A.prezzoPubblico  " + ", C.descrizione , A.nome";
            } else if (CR.getFlgOrderBy() == 5) {
                s_Sql_Order = orderBy + " A.prezzoPubblico desc " + ", C.descrizione ,A.nome";
            } else if (CR.getFlgOrderBy() == 7) {
                s_Sql_Order = orderBy + "A.quantita desc, C.descrizioneR " + ", A.nome ";
            } else if (CR.getFlgOrderBy() == 8) {
                s_Sql_Order = orderBy + "A.tmstLastImpression desc, A.impression desc, A.nome asc ";
            }

        }
        WcString wc = new WcString();
        findByCRCreateWC(CR, s_Sql_Find, wc);

        try {
            PreparedStatement stmt;
            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            } else {

                // Page 0 is treated as page 1.
                if (pageNumber == 0) {
                    pageNumber = 1;
                }
                // Gives the offset of the first row: page 3 with 20 rows starts at 40.
                int start = (pageNumber - 1) * pageRows;
                int stop = start + pageRows;
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit " + start + "," + stop);
            }
            // Runs after the statement is prepared, since parameters can only be bound to a
            // prepared statement.
            findByCRCreateStmtDate(CR, stmt);

            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                Vectumerator vec = findRows(stmt, pageNumber, pageRows);
                CR.getFlgReport().isEmpty();
                return vec;
            }

            // The SQL already limits the rows, so the result is read as page 1. The real page
            // number is then set, and the total comes from a separate count query.
            Vectumerator vec = findRows(stmt, 1, pageRows);
            vec.setPageNumber(pageNumber);
            vec.setTotNumberOfRecords(findByCRTotRecord(CR));
            return vec;
        } catch (SQLException e) {
            handleDebug(e);

            return AB_EMPTY_VECTUMERATOR;
        }
    }
	
    /**
     * Lists serialised stock for one physical warehouse, merged with available articles, variants
     * and sizes, and filtered by the tokenised search text.
     */
    public Vectumerator findByCRSerMovimento(ArticoloCR CR, int pageNumber, int pageRows) {

        try {

            Vectumerator vec = new Vectumerator();

            // da qui parte MOVIMENTO
            String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
            String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
            String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

            WcString wc = new WcString();

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";

                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");

                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);

                    token = token.replace("*", "%");
                    txt.append(
                            "(" + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
							+	")"
                    );

                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc.addWc("A.dataFineVld is null");
                } else {
                    wc.addWc("A.dataFineVld is not null");
                }
            }

            if (CR.getId_clifor() == 0 || CR.getMagFisico().getFlgTipo() == 1) {
                wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");

            } else {

                wc.addWc("(M.id_clifor=" + CR.getId_clifor() + ")");
            }
            wc.addWc(" M.id_magFisico=" + CR.getId_magFisico());

            // da qui parte ARTICOLO
            String s_Sql_Find1 = "select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "
                    + " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "
                    + " LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
            String s_Sql_Order = " ";
            WcString wc1 = new WcString();
            wc1.addWc("T.flgTipoMagazzino!=2");

            if (!CR.getSearchTxt().trim().isEmpty()) {
                String star = "";
                String temp = CR.getSearchTxt().trim();
                StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                StringBuffer txt = new StringBuffer("(");
                while (st.hasMoreTokens()) {
                    String token = star + st.nextToken();
                    token = prepareMySqlString(token, false);
                    token = token.replace("*", "%");
                    txt.append(
                            "("
                            + "A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                            + "or A.codiciAlternativi like '%," + token + ",%' "
                            + "or B.nomeV like '%" + token + "%'"
                            + ")");
                    if (st.hasMoreTokens()) {
                        txt.append(" and ");
                        star = "%";
                    }
                }
                txt.append(")");
                wc1.addWc(txt.toString());
            }

            if (isDeleteLogic()) {
                if (CR.getFlgShowDeleteLogic() == 0) {
                    wc1.addWc("A.dataFineVld is null");
                } else {
                    wc1.addWc("A.dataFineVld is not null");
                }
            }

            wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

            // unisco le due query
            PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");

            return findRows(stmt, pageNumber, 50);
        } catch (SQLException e) {
            handleDebug(e);

            e.printStackTrace();

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    public Vectumerator findByCRMovimento(ArticoloCR CR, int pageNumber, int pageRows) {
        // flgOttimizzo is always false here, so the grouped query always runs without LIMIT and
        // findRows receives the caller's paging.
        boolean flgOttimizzo = false;

        if (pageNumber == 0 && pageRows == 0) {
            flgOttimizzo = false;
        }

        // Sums kg, mt and nr from the movements of each article.
        StringBuffer s_Sql_Find = new StringBuffer("SELECT  A.* , SUM(M.kg) as kg, SUM(M.mt) as mt, SUM(M.nr) as nr FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ");
        String s_Sql_GrouBy = " group by M.id_articolo";
        WcString s_sql_havinng = new WcString();

        String s_Sql_Order = " order by A.nome";

        if (!CR.getFlgReport().isEmpty()) {
            s_Sql_Order = " order by C.descrizioneCompleta,C.descrizione, A.nome";
        } else if (CR.getFlgOrderBy() == 0) {
            s_Sql_Order = " order by A.nome " + orderDirection(CR.getFlgOrderType());
        } else if (CR.getFlgOrderBy() == 1) {
            s_Sql_Order = " order by M.descrizione " + orderDirection(CR.getFlgOrderType()) + ", A.codice, A.nome " + orderDirection(CR.getFlgOrderType());
        } else if (CR.getFlgOrderBy() == 2) {
            s_Sql_Order = " order by C.descrizione , A.nome ";
        } else if (CR.getFlgOrderBy() == 3) {
            s_Sql_Order = " order by C.descrizione desc , A.nome desc";
        } else if (CR.getFlgOrderBy() == 4) {
            s_Sql_Order = " order by A.prezzoPubblico  , C.descrizione , A.nome";
        } else if (CR.getFlgOrderBy() == 5) {
            s_Sql_Order = " order by  A.prezzoPubblico desc , C.descrizione ,A.nome";
        }

        WcString wc = new WcString();
        findByCRCreateWC(CR, s_Sql_Find, wc);

        if (CR.getDataMovimento() != null) {
            // This join is appended after the ones findByCRCreateWC may add. Its date condition
            // stays a "?" placeholder, so its parameter follows those of the earlier conditions.
            s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RD ON M.id_rigaDocumento=RD.id_rigaDocumento inner join DOCUMENTO as DOC on RD.id_documento=DOC.id_documento");
            wc.addWc("DOC.dataDocumento<=?");
        }

        // Filters on the summed nr, which is why these go in HAVING rather than WHERE. qtaDa of 0
        // means only the upper bound applies.
        if (CR.getFlgQta() == 1) {
            if (CR.getQtaDa() == 0) {
                s_sql_havinng.addHavingWc("nr<=" + CR.getQtaA());
            } else {
                s_sql_havinng.addHavingWc("nr<=" + CR.getQtaA());
                s_sql_havinng.addHavingWc("nr>=" + CR.getQtaDa());
            }
        }

        try {
            PreparedStatement stmt;
            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_GrouBy + s_sql_havinng.toString() + s_Sql_Order);
            } else {

                if (pageNumber == 0) {
                    pageNumber = 1;
                }
                int start = (pageNumber - 1) * pageRows;
                int stop = start + pageRows;
                stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_GrouBy + s_sql_havinng.toString() + s_Sql_Order + " limit " + start + "," + stop);
            }
            findByCRCreateStmtDate(CR, stmt);

            if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
                Vectumerator vec = findRows(stmt, pageNumber, pageRows);
                CR.getFlgReport().isEmpty();

                return vec;
            }

            Vectumerator vec = findRows(stmt, 1, pageRows);
            vec.setPageNumber(pageNumber);
            vec.setTotNumberOfRecords(findByCRTotRecord(CR));
            return vec;
        } catch (SQLException e) {
            handleDebug(e);

            return AB_EMPTY_VECTUMERATOR;
        }
    }

    @Override
    public double getPrezzoBaseIvaConAbbuono() {
        return getListinoArticoloBase().getPrezzoIvaAbbuonoLA();
    }

    /**
     * Reduces the requested direction to "asc", "desc" or an empty string, so only those words
     * reach an ORDER BY. Null or anything else gives "" (the database default), and " DESC " gives
     * "desc".
     */
    private static String orderDirection(Object orderType) {
        String dir = orderType == null ? "" : orderType.toString().trim();
        if (dir.equalsIgnoreCase("desc")) {
            return "desc";
        }
        if (dir.equalsIgnoreCase("asc")) {
            return "asc";
        }
        return "";
    }


} // end class
