-- Database schema of the program, for MariaDB (database cc).
-- One table per bean class (com.ralvitra.db.DBAdapter mapping: class name in UPPER_SNAKE, key
-- id_ + class name, one column per bean property, plus createTmst/lastUpdTmst/lastUpdId_user), and
-- the tables and columns that only the program's SQL names. Loading it again changes nothing.
-- Then the rows the program needs to start: the administrator (login admin, password admin) and
-- the settings (PARM) the code reads by name.

SET NAMES utf8mb4;

CREATE TABLE IF NOT EXISTS `ABBONAMENTO` (
  `id_abbonamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_attivita` BIGINT NULL,
  `dataInizio` TEXT NULL,
  `dataFine` TEXT NULL,
  `costoMensile` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_abbonamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ABI_CAB` (
  `id_abiCab` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `agenzia` TEXT NULL,
  `indirizzo` TEXT NULL,
  `cap` TEXT NULL,
  `abi` TEXT NULL,
  `cab` TEXT NULL,
  `bic` TEXT NULL,
  `codiceAlt` TEXT NULL,
  `localita` TEXT NULL,
  `provincia` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_abiCab`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ACCESS` (
  `id_access` VARCHAR(191) NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_accessGroup` BIGINT NULL,
  `flgDeleteCascade` BIGINT NULL,
  `suffissoE` TEXT NULL,
  PRIMARY KEY (`id_access`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ACCESSORIO` (
  `id_accessorio` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloAssociato` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_articoloVarianteAssociato` BIGINT NULL,
  `flgEstendiVariante` BIGINT NULL,
  PRIMARY KEY (`id_accessorio`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ACCESS_GROUP` (
  `id_accessGroup` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_accessGroup`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_ARTICOLO` (
  `id_allegatoArticolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `nomeFile` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `id_tipoAllegatoArticolo` BIGINT NULL,
  `descrizioneAllegato` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `id_tipoAllegatoDocumento` BIGINT NULL,
  PRIMARY KEY (`id_allegatoArticolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_CLIFOR` (
  `id_allegatoClifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_tipoAllegatoClifor` BIGINT NULL,
  `nomeFile` TEXT NULL,
  `descrizioneAllegato` TEXT NULL,
  `flgDefault` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_allegatoClifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_CODA_MESSAGGI` (
  `id_allegatoCodaMessaggi` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_codaMessaggi` BIGINT NULL,
  `nomeFile` TEXT NULL,
  PRIMARY KEY (`id_allegatoCodaMessaggi`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_DOCUMENTO` (
  `id_allegatoDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `id_tipoAllegatoDocumento` BIGINT NULL,
  `nomeFile` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_allegatoDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_NEWS` (
  `id_allegatoNews` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_news` BIGINT NULL,
  `clickThroughAN` BIGINT NULL,
  `nomeFile` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_allegatoNews`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ALLEGATO_TEMPLATE_MSG` (
  `id_allegatoTemplateMsg` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_templateMsg` BIGINT NULL,
  `nomeFile` TEXT NULL,
  PRIMARY KEY (`id_allegatoTemplateMsg`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARMATURA` (
  `id_armatura` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `numLicci` BIGINT NULL,
  `numColpi` BIGINT NULL,
  `partenza` BIGINT NULL,
  PRIMARY KEY (`id_armatura`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARMATURA_DETTAGLIO` (
  `id_armaturaDettaglio` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_armatura` BIGINT NULL,
  `nRiga` BIGINT NULL,
  `armaturaRiga` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_armaturaDettaglio`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO` (
  `id_articolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `flgRC` BIGINT NULL,
  `lavaggio` BIGINT NULL,
  `candeggio` BIGINT NULL,
  `stiratura` BIGINT NULL,
  `pulituraSecco` BIGINT NULL,
  `asciugatura` BIGINT NULL,
  `massaLineare` BIGINT NULL,
  `altezzaMinima` BIGINT NULL,
  `id_articoloTaglia` BIGINT NULL,
  `flgNoListinoArt` BIGINT NULL,
  `countImportNonTrovato` BIGINT NULL,
  `dataImportNonTrovato` DATE NULL,
  `seoDesc` TEXT NULL,
  `seoH1` TEXT NULL,
  `seoTitle` TEXT NULL,
  `flgTipoMagazzino` BIGINT NULL,
  `quantitaW` DOUBLE NULL,
  `flgArticoloComponente` BIGINT NULL,
  `quantitaDataCalcolate` TINYINT NULL,
  `quantitaEffettiva` DOUBLE NULL,
  `metaTag` TEXT NULL,
  `nome` TEXT NULL,
  `flgDispo` BIGINT NULL,
  `id_tipo2` BIGINT NULL,
  `caratteristicheListeId` TEXT NULL,
  `googleFeedFileName` TEXT NULL,
  `readyForWeb` TEXT NULL,
  `notaArticolo` TEXT NULL,
  `codiceEan` TEXT NULL,
  `dataUltimoCosto` DATE NULL,
  `descrizioneGoogle` TEXT NULL,
  `flgEbay` BIGINT NULL,
  `flgGoogle` BIGINT NULL,
  `flgSubito` BIGINT NULL,
  `flgNoleggio` BIGINT NULL,
  `flgUsato` BIGINT NULL,
  `nMatricola` TEXT NULL,
  `percRicarico` DOUBLE NULL,
  `percRicaricoEffettivo` DOUBLE NULL,
  `prezzoIvatoBarrato` DOUBLE NULL,
  `prezzoNoleggio` DOUBLE NULL,
  `flgSuperGaranzia` BIGINT NULL,
  `prezzoNettoBarrato` DOUBLE NULL,
  `costoRivalutazione` DOUBLE NULL,
  `flgStatoImport` BIGINT NULL,
  `costoNetto` DOUBLE NULL,
  `costoNettoDb` DOUBLE NULL,
  `costoManodopera` DOUBLE NULL,
  `costoStiro` DOUBLE NULL,
  `costoSpeseFisse` DOUBLE NULL,
  `costoAccessori` DOUBLE NULL,
  `totCostoConfezione` DOUBLE NULL,
  `flgKit` BIGINT NULL,
  `flgKitArt` BIGINT NULL,
  `flgRateale0` BIGINT NULL,
  `flgB2b` BIGINT NULL,
  `flgB2bArt` BIGINT NULL,
  `id_statoUsato` BIGINT NULL,
  `ebayItemId` TEXT NULL,
  `flgPreventivoWwwArt` BIGINT NULL,
  `percCostoSpedizione` BIGINT NULL,
  `categoriaImport` TEXT NULL,
  `seriale` TEXT NULL,
  `codiceProduttore` TEXT NULL,
  `codiciAlternativi` TEXT NULL,
  `dataFineVld` DATE NULL,
  `dataScadenzaOfferta` DATE NULL,
  `dataScadenzaOffertaFornitore` DATE NULL,
  `altreCompatibilita` TEXT NULL,
  `codiciMagazzino` TEXT NULL,
  `flgWebNoVendita` BIGINT NULL,
  `flgAggiornaDati` BIGINT NULL,
  `flgFuoriListino` BIGINT NULL,
  `flgNascondi` BIGINT NULL,
  `flgNextPrev` TINYINT NULL,
  `flgStato` BIGINT NULL,
  `flgStockOfferte` BIGINT NULL,
  `flgUdm` BIGINT NULL,
  `id_fornitoreCostoNuovo` BIGINT NULL,
  `id_confezionistaDefault` BIGINT NULL,
  `id_iva` BIGINT NULL,
  `id_marca` BIGINT NULL,
  `id_tipo` BIGINT NULL,
  `id_tipoTaglia` BIGINT NULL,
  `mesigar` BIGINT NULL,
  `ordine` BIGINT NULL,
  `percSconto` DOUBLE NULL,
  `pesoKg` DOUBLE NULL,
  `prenotatiArt` BIGINT NULL,
  `abbuonoPrezzoPubblico` DOUBLE NULL,
  `prezzoVendor` DOUBLE NULL,
  `qtaRiordino` DOUBLE NULL,
  `ricaricoBase` DOUBLE NULL,
  `streetPrice` DOUBLE NULL,
  `volumeCm3` BIGINT NULL,
  `volumeM3` DOUBLE NULL,
  `id_tabellaTaglia` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `flgSerialiMassivi` BIGINT NULL,
  `codice` TEXT NULL,
  `flgUsaVarianti` BIGINT NULL,
  `flgStampaEtichette` BIGINT NULL,
  `prezzoPubblicoIvaOrd` DOUBLE NULL,
  `dataCambiamentoPrezzo` DATE NULL,
  `prezzoRivNuovo` DOUBLE NULL,
  `flgUsaVariantiArt` BIGINT NULL,
  `ricaricoBaseNew` DOUBLE NULL,
  `flgNoListino` BIGINT NULL,
  `compatibilita` TEXT NULL,
  `quantita` DOUBLE NULL,
  `flgStampaAccessori` BIGINT NULL,
  `metaDesc` TEXT NULL,
  `costoRivalutazioneConIva` DOUBLE NULL,
  `flgNegativo` BIGINT NULL,
  `quantitaCalcolate` TINYINT NULL,
  `quantitaInArrivo` DOUBLE NULL,
  `quantitaImpegnata` DOUBLE NULL,
  `qtaRiordinoNuovo` DOUBLE NULL,
  `caratteristiche` TEXT NULL,
  `sitemapPriority` BIGINT NULL,
  `id_caratteristica` BIGINT NULL,
  `flgEscludiWeb` BIGINT NULL,
  `flgAggGiacenza` BIGINT NULL,
  `costoNuovo` DOUBLE NULL,
  `id_tipoAccessorio` BIGINT NULL,
  `flgEscludiWebArt` BIGINT NULL,
  `id_vetrina` BIGINT NULL,
  `prezzoOfferta` DOUBLE NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `idTipoSearch` TEXT NULL,
  `scaffale` TEXT NULL,
  `flgContoVendita` BIGINT NULL,
  `dataAggiornamento` DATE NULL,
  `descrizioneSearch` TEXT NULL,
  `tipoOrdineSearch` BIGINT NULL,
  `tipoDescrizioneSearch` TEXT NULL,
  `quantitaDB` DOUBLE NULL,
  `flgModImportazione` BIGINT NULL,
  `flgDisponibilitaWeb` BIGINT NULL,
  `tagArticolo` TEXT NULL,
  `codicePromozioneA` TEXT NULL,
  `costoPrecedente` DOUBLE NULL,
  `imponibilePrecedente` DOUBLE NULL,
  `descrizioneCaratteristiche` TEXT NULL,
  `flgGoogleDB` BIGINT NULL,
  `flgRichiediQuotazione` BIGINT NULL,
  `id_articoloVarianteKit` BIGINT NULL,
  `keywords` TEXT NULL,
  `ebayOfferId` TEXT NULL,
  `qtaEbay` BIGINT NULL,
  `qtaMaxAcquistoWww` BIGINT NULL,
  `id_listinoEbay` BIGINT NULL,
  `prezzoSuEbayIva` DOUBLE NULL,
  `qtaSuEbay` BIGINT NULL,
  `impression` BIGINT NULL,
  `tmstLastImpression` DATETIME NULL,
  `id_articoloTagliaKit` BIGINT NULL,
  `flgAmazon` BIGINT NULL,
  `tariffaAmazon` DOUBLE NULL,
  `id_listinoAmazon` BIGINT NULL,
  `qtaAmazon` BIGINT NULL,
  `flgControlloCostoAggArt` BIGINT NULL,
  `flgTrovaprezzi` BIGINT NULL,
  `flgTipoArticolo` TEXT NULL,
  `descrizione` TEXT NULL,
  `lavorazione` TEXT NULL,
  `id_articoloGreggio` TEXT NULL,
  `id_articoloXAccoppiatura1` TEXT NULL,
  `id_articoloXAccoppiatura2` TEXT NULL,
  `descrizione_it` TEXT NULL,
  `flgOfferta` BIGINT NULL,
  `id_fornitore` BIGINT NULL,
  `nColliArt` TEXT NULL,
  `prezzoPubblico` DOUBLE NULL,
  PRIMARY KEY (`id_articolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_ARTICOLO_COMPONENTE` (
  `id_articoloArticoloComponente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloComponente` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  PRIMARY KEY (`id_articoloArticoloComponente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_ARTICOLO_TESSUTO` (
  `id_articoloArticoloTessuto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `bordaturaMm` BIGINT NULL,
  `flgPrincipale` BIGINT NULL,
  `mmATT` BIGINT NULL,
  `id_articoloTessutoColore` BIGINT NULL,
  PRIMARY KEY (`id_articoloArticoloTessuto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_CLIENTE` (
  `id_articoloCliente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_tipo` BIGINT NULL,
  `indiciTipo` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloCliente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_COMPONENTE` (
  `id_articoloComponente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_componente` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `perc` DOUBLE NULL,
  PRIMARY KEY (`id_articoloComponente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_FILATO` (
  `id_articoloFilato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `titolo` BIGINT NULL,
  `nCapi` BIGINT NULL,
  `flgNaturaTinto` BIGINT NULL,
  `id_tipo` BIGINT NULL,
  `id_iva` BIGINT NULL,
  `flgDispo` BIGINT NULL,
  `quantitaCalcolate` TINYINT NULL,
  `quantitaEffettiva` DOUBLE NULL,
  `quantitaImpegnata` DOUBLE NULL,
  `quantitaInArrivo` DOUBLE NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `quantitaW` DOUBLE NULL,
  `codiceAF` TEXT NULL,
  `codice` TEXT NULL,
  `codiceProduttore` TEXT NULL,
  `codiciAlternativi` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `nome` TEXT NULL,
  `percSconto` DOUBLE NULL,
  `prezzoOfferta` DOUBLE NULL,
  `prezzoPubblico` DOUBLE NULL,
  PRIMARY KEY (`id_articoloFilato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_FILATO_COLORE` (
  `id_articoloFilatoColore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloFilato` BIGINT NULL,
  `id_coloreFilato` BIGINT NULL,
  `perc` DOUBLE NULL,
  `quantitaInArrivo` DOUBLE NULL,
  `quantitaImpegnata` DOUBLE NULL,
  `quantitaCalcolate` TINYINT NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `quantitaEffettiva` DOUBLE NULL,
  `flgDispo` BIGINT NULL,
  `seriale` TEXT NULL,
  `quantita` DOUBLE NULL,
  `quantitaData` DOUBLE NULL,
  `quantitaDataCalcolate` TINYINT NULL,
  `dataFineVld` DATE NULL,
  `nomeV` TEXT NULL,
  PRIMARY KEY (`id_articoloFilatoColore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_FILATO_FORNITORE` (
  `id_articoloFilatoFornitore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloFilato` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloFilatoFornitore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_FORNITORE` (
  `id_articoloFornitore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `codiceFornitore` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `costo` DOUBLE NULL,
  `costoAggiuntivo` DOUBLE NULL,
  `dataUltimoPrezzo` DATE NULL,
  `costoVecchio` DOUBLE NULL,
  `costoSconto` DOUBLE NULL,
  `costoScontoQta` BIGINT NULL,
  `dispCash` BIGINT NULL,
  `dispSede` BIGINT NULL,
  `flgPromo` BIGINT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_articoloTessutoColore` BIGINT NULL,
  `flgAbituale` BIGINT NULL,
  `streetPrice` DOUBLE NULL,
  `dispTotR` BIGINT NULL,
  `flgFuoriListino` BIGINT NULL,
  `dataInizioPromo` DATE NULL,
  `dataFinePromo` DATE NULL,
  `flgControlloCostoAggAF` BIGINT NULL,
  `id_fornitore` BIGINT NULL,
  PRIMARY KEY (`id_articoloFornitore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_NAZIONE` (
  `id_articoloNazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_nazione` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `flgPreventivoWwwAN` BIGINT NULL,
  `costoSpedizioneAN` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloNazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_PROGETTISTA` (
  `id_articoloProgettista` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `percProvvigione` DOUBLE NULL,
  `id_progettista` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `nota` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_articoloProgettista`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TABELLA_TAGLIA` (
  `id_articolo` BIGINT NULL,
  `id_tabellaTaglia` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TAGLIA` (
  `id_articoloTaglia` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_taglia` BIGINT NULL,
  `codiceAT` TEXT NULL,
  `flgDispo` BIGINT NULL,
  `flgUdmAv` BIGINT NULL,
  `qtaAttribuitaT` DOUBLE NULL,
  `qtaInProduzioneT` DOUBLE NULL,
  `quantitaAt` DOUBLE NULL,
  `quantitaAtW` DOUBLE NULL,
  `quantitaCalcolateAt` TINYINT NULL,
  `quantitaEffettivaAt` DOUBLE NULL,
  `quantitaImpegnataAt` DOUBLE NULL,
  `quantitaInArrivoAt` DOUBLE NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `codiciMagazzino` TEXT NULL,
  PRIMARY KEY (`id_articoloTaglia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO` (
  `id_articoloTessuto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `codiceAT` TEXT NULL,
  `descrizione` TEXT NULL,
  `descLavorazione` TEXT NULL,
  `notaTessuto` TEXT NULL,
  `id_articoloTessutoPadre` BIGINT NULL,
  `flgTipoTessutoM` BIGINT NULL,
  `id_tipo` BIGINT NULL,
  `id_iva` BIGINT NULL,
  `id_stagione` BIGINT NULL,
  `flgStato` BIGINT NULL,
  `altezzaMin` BIGINT NULL,
  `altezzaMax` BIGINT NULL,
  `lunghezzaFinita` BIGINT NULL,
  `pesoMin` DOUBLE NULL,
  `pesoMax` DOUBLE NULL,
  `pesoMq` DOUBLE NULL,
  `lavaggio` BIGINT NULL,
  `candeggio` BIGINT NULL,
  `stiratura` BIGINT NULL,
  `asciugatura` BIGINT NULL,
  `pulituraSecco` BIGINT NULL,
  `codiceDoganale` TEXT NULL,
  `flgUdm` BIGINT NULL,
  `prezzoBase` DOUBLE NULL,
  `capiPerTelo` BIGINT NULL,
  `numTeliMax` BIGINT NULL,
  `flgDispo` BIGINT NULL,
  `quantitaCalcolate` TINYINT NULL,
  `quantita` DOUBLE NULL,
  `quantitaEffettiva` DOUBLE NULL,
  `quantitaImpegnata` DOUBLE NULL,
  `quantitaInArrivo` DOUBLE NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `mtLavorazioneTaglio` DOUBLE NULL,
  PRIMARY KEY (`id_articoloTessuto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO_ACCOPPIATO` (
  `id_articoloTessutoAccoppiato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_articoloTessutoComponente` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloTessutoAccoppiato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO_COLORE` (
  `id_articoloTessutoColore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_colore` BIGINT NULL,
  `quantita` DOUBLE NULL,
  `quantitaCalcolate` TINYINT NULL,
  `quantitaEffettiva` DOUBLE NULL,
  `quantitaImpegnata` DOUBLE NULL,
  `quantitaInArrivo` DOUBLE NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `mtLavorazioneTaglio` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloTessutoColore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO_COMPONENTE` (
  `id_articoloTessutoComponente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_componente` BIGINT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `percentuale` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloTessutoComponente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO_FILATO` (
  `id_articoloTessutoFilato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_articoloFilatoColore` BIGINT NULL,
  `serie` TEXT NULL,
  `ordine` BIGINT NULL,
  `percentuale` DOUBLE NULL,
  `flgTramaOrdito` BIGINT NULL,
  `noteOrdTess` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloTessutoFilato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_TESSUTO_LAVORAZIONE` (
  `id_articoloTessutoLavorazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_lavorazione` BIGINT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `ordine` BIGINT NULL,
  `flgObbligatoria` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloTessutoLavorazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_USATO` (
  `id_articoloUsato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `dataDocumento` DATE NULL,
  `numeroDocumento` TEXT NULL,
  `flgTipoDocumento` BIGINT NULL,
  `importo` DOUBLE NULL,
  `id_fornitore` BIGINT NULL,
  `id_cliente` BIGINT NULL,
  `id_rigaDocumento` BIGINT NULL,
  `descrizioneRigaDocumento` TEXT NULL,
  `tmstStampa` TEXT NULL,
  `codiceAlt` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_articoloUsato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ARTICOLO_VARIANTE` (
  `id_articoloVariante` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `codiceVariante` TEXT NULL,
  `nomeV` TEXT NULL,
  `coloreVHex` TEXT NULL,
  `descrizioneV_it` TEXT NULL,
  `flgWebNoVenditaAv` BIGINT NULL,
  `flgUdmAv` BIGINT NULL,
  `quantitaAv` DOUBLE NULL,
  `descrizioneVetrinaV_it` TEXT NULL,
  `codiciAlternativiV` TEXT NULL,
  `quantitaCalcolateAv` TINYINT NULL,
  `quantitaEffettivaAv` DOUBLE NULL,
  `quantitaImpegnataAv` DOUBLE NULL,
  `quantitaInArrivoAv` DOUBLE NULL,
  `id_vetrina` BIGINT NULL,
  `flgInAggiornamento` BIGINT NULL,
  `quantitaMagazzinoMovimentoHtml` TEXT NULL,
  `descrizioneSearchAv` TEXT NULL,
  `keywordsAv` TEXT NULL,
  `ebayItemIdAv` TEXT NULL,
  `flgSubitoAv` BIGINT NULL,
  `flgGoogleAv` BIGINT NULL,
  `flgEbayAv` BIGINT NULL,
  `readyForWebAv` TEXT NULL,
  `qtaSuEbayAv` BIGINT NULL,
  `impressionAv` BIGINT NULL,
  `tmstLastImpressionAv` DATETIME NULL,
  `qtaAttribuitaV` DOUBLE NULL,
  `qtaInProduzioneV` DOUBLE NULL,
  `codiceSerieV` TEXT NULL,
  `flgStockV` BIGINT NULL,
  `descrizioneVarianteSerie` TEXT NULL,
  `flgNonOrdinabile` BIGINT NULL,
  `flgDispo` BIGINT NULL,
  `metaDesc` TEXT NULL,
  `metaTag` TEXT NULL,
  `flgNascondi` BIGINT NULL,
  `flgEscludiWebAv` BIGINT NULL,
  `quantitaAvW` DOUBLE NULL,
  `codiciMagazzino` TEXT NULL,
  `id_colore` BIGINT NULL,
  `codicePromozioneAV` TEXT NULL,
  `ebayOfferIdAv` TEXT NULL,
  `qtaEbayAv` BIGINT NULL,
  `codiceEanAv` TEXT NULL,
  `id_statoUsato` BIGINT NULL,
  PRIMARY KEY (`id_articoloVariante`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ASPETTO` (
  `id_aspetto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_aspetto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ATTIVITA` (
  `id_attivita` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `id_tipoAttivita` BIGINT NULL,
  `nomeAttivita` TEXT NULL,
  `indirizzoAttivita` TEXT NULL,
  `numeroCivicoAttivita` TEXT NULL,
  `id_comuneAttivita` BIGINT NULL,
  `descrizioneComuneAttivita` TEXT NULL,
  `descrizioneProvinciaAttivita` TEXT NULL,
  `capComuneAttivita` TEXT NULL,
  `flgGusti` BIGINT NULL,
  `dataIscrizione` DATE NULL,
  `codiceAttivita` TEXT NULL,
  `flgDefault` BIGINT NULL,
  `flgMainSxCategorie` BIGINT NULL,
  `flgMainSxVetrinaBestseller` BIGINT NULL,
  `flgMainSxVetrinaOfferte` BIGINT NULL,
  `flgMainSxUltimiVisualizzati` BIGINT NULL,
  `flgMainBanner` BIGINT NULL,
  `flgMainVetrina` BIGINT NULL,
  `flgMainVetrinaCategorie` BIGINT NULL,
  `flgTopTelefono` BIGINT NULL,
  `flgTopLingue` BIGINT NULL,
  `flgTopMail` BIGINT NULL,
  `flgNewsletterType` BIGINT NULL,
  `topFontColorHex` TEXT NULL,
  `flgHeadCategorie` BIGINT NULL,
  `flgHeadMarche` BIGINT NULL,
  `flgHeadNewsType` BIGINT NULL,
  `headColoreHex` TEXT NULL,
  `flgDetailReviews` BIGINT NULL,
  `flgDetailRelatedProducts` BIGINT NULL,
  `flgDetailDxVetrinaBestseller` BIGINT NULL,
  `flgDetailDxVetrinaOfferte` BIGINT NULL,
  `flgCoupon` BIGINT NULL,
  `qtaDisponibilitaBassa` BIGINT NULL,
  `accountFacebook` TEXT NULL,
  `accountTwitter` TEXT NULL,
  `accountInstagram` TEXT NULL,
  `flgSocialSide` BIGINT NULL,
  `flgFooterSocial` BIGINT NULL,
  `capZonaAttivita` TEXT NULL,
  `telefonoAttivita` TEXT NULL,
  `emailAttivita` TEXT NULL,
  `topLingueAttivita` TEXT NULL,
  `mailFrom` TEXT NULL,
  `mailTitolarePrivacy` TEXT NULL,
  `mailTitle` TEXT NULL,
  `id_vettore` BIGINT NULL,
  `flgCheckoutGuest` BIGINT NULL,
  `mailCoordinateBancarie` TEXT NULL,
  `wwwAddress` TEXT NULL,
  `topColoreHex` TEXT NULL,
  `backgroundColorHex` TEXT NULL,
  `backgroundColorFooterHex` TEXT NULL,
  `backgroundColorNavHoverHex` TEXT NULL,
  `backgroundCustomFeatureBox` TEXT NULL,
  `headCategorieBorderColorHex` TEXT NULL,
  `mainTextColorHex` TEXT NULL,
  `mainSubtitleBottomBorderHex` TEXT NULL,
  `leftMenuTextColorHex` TEXT NULL,
  `leftMenuSubTextColorHex` TEXT NULL,
  `subtitleHex` TEXT NULL,
  `bodyBackgroundHex` TEXT NULL,
  `footerTextH5Hex` TEXT NULL,
  `footerTextliHex` TEXT NULL,
  `footerTextliAHex` TEXT NULL,
  `paypalClientId` TEXT NULL,
  `paypalClientSecret` TEXT NULL,
  `mailchimpSubscribeForm` TEXT NULL,
  `tagManagerHead` TEXT NULL,
  `tagManagerBody` TEXT NULL,
  `costoContrassegno` DOUBLE NULL,
  `flgDetailCompara` BIGINT NULL,
  `flgDetailWishlist` BIGINT NULL,
  `flgDetailShareAddThis` BIGINT NULL,
  `flgMainMiniBanner` BIGINT NULL,
  `mainUltimiNum` BIGINT NULL,
  `flgMainUltimi` BIGINT NULL,
  `flgMainUltimaNews` BIGINT NULL,
  `indirizzoSede` TEXT NULL,
  `numeroCivicoSede` TEXT NULL,
  `id_comuneSede` BIGINT NULL,
  `descrizioneComuneSede` TEXT NULL,
  `descrizioneProvinciaSede` TEXT NULL,
  `capComuneSede` TEXT NULL,
  `deliveryFreeAbove` DOUBLE NULL,
  `deliveryCost` DOUBLE NULL,
  `capZonaSede` TEXT NULL,
  `telefonoSede` TEXT NULL,
  `codFisc` TEXT NULL,
  `pIva` TEXT NULL,
  `pec` TEXT NULL,
  `codiceIdentificativoFE` TEXT NULL,
  `contatto` TEXT NULL,
  `flgAcquistaSoloDisponibile` BIGINT NULL,
  `flgCartProcediPagamento` BIGINT NULL,
  `googleFtpUser` TEXT NULL,
  `googleFtpPassword` TEXT NULL,
  `googleNomiFileFeed` TEXT NULL,
  `flgGoogleMerchant` BIGINT NULL,
  `flgTopChatWhatsapp` BIGINT NULL,
  `flgTopChatTelegram` BIGINT NULL,
  `flgFooterChatWhatsapp` BIGINT NULL,
  `flgFooterChatTelegram` BIGINT NULL,
  `flgSubito` BIGINT NULL,
  `cellulareAttivita` TEXT NULL,
  `chatTelegramUsername` TEXT NULL,
  `flgQuotazione` BIGINT NULL,
  `recaptchaV2Key` TEXT NULL,
  `flgEbay` BIGINT NULL,
  `id_listinoEbay` BIGINT NULL,
  `pHEAD_DOC1` TEXT NULL,
  `pHEAD_DOC2` TEXT NULL,
  `cciaa` TEXT NULL,
  `faxAttivita` TEXT NULL,
  `pFROM` TEXT NULL,
  `pBCC` TEXT NULL,
  `pDOC_BCC` TEXT NULL,
  `pCC` TEXT NULL,
  `pSUBJECT` TEXT NULL,
  `ebayFulfillmentPolicyId` TEXT NULL,
  `ebayPaymentPolicyId` TEXT NULL,
  `ebayReturnPolicyId` TEXT NULL,
  `ebayMerchantLocationKey` TEXT NULL,
  `ebayOAuthRefreshToken` TEXT NULL,
  `ebayOAuthRefreshTokenExpire` DATETIME NULL,
  `ebayOAuthUserToken` TEXT NULL,
  `ebayOAuthUserTokenExpire` DATETIME NULL,
  `flgIcecat` BIGINT NULL,
  `icecatUsername` TEXT NULL,
  `icecatPassword` TEXT NULL,
  `percentileMaxPerPreventivo` BIGINT NULL,
  `pCCArrotondaPrezzoAEuroSopra` DOUBLE NULL,
  `pCCArrotondaDecimalePerPrezziBassi` DOUBLE NULL,
  `flgIvaOneStopShop` BIGINT NULL,
  `flgIvaEsteroAziendeEsente` BIGINT NULL,
  `googleMerchantRecensioniScript` TEXT NULL,
  `googleMerchantRecensioniScriptBadge` TEXT NULL,
  `flgGoogleMerchantRecensioni` BIGINT NULL,
  `flgGoogleMerchantRecensioniBadge` BIGINT NULL,
  `amzAccessKeyId` TEXT NULL,
  `amzClientSecret` TEXT NULL,
  `amzClientId` TEXT NULL,
  `amzRefreshToken` TEXT NULL,
  `amzRoleArn` TEXT NULL,
  `amzRoleSessionName` TEXT NULL,
  `amzSecretKey` TEXT NULL,
  `googleApiKey` TEXT NULL,
  `googleSiteId` TEXT NULL,
  `flgAmz` BIGINT NULL,
  `id_listinoAmz` BIGINT NULL,
  `flgTrovaprezzi` BIGINT NULL,
  `trovaprezziTrustedProgramScript` TEXT NULL,
  `trovaprezziTrustedProgramScriptItem` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_attivita`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ATTIVITA_TIPO_PAGAMENTO` (
  `id_attivitaTipoPagamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_attivita` BIGINT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_attivitaTipoPagamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BANCA` (
  `id_banca` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_comune` BIGINT NULL,
  `descrizione` TEXT NULL,
  `iban` TEXT NULL,
  `indirizzo` TEXT NULL,
  `telefono` TEXT NULL,
  `email` TEXT NULL,
  `abi` TEXT NULL,
  `capZona` TEXT NULL,
  `importoRiba` DOUBLE NULL,
  `codiceAlt` TEXT NULL,
  `agenzia` TEXT NULL,
  `cab` TEXT NULL,
  `bic` TEXT NULL,
  `numeroConto` TEXT NULL,
  `ordine` BIGINT NULL,
  `flgDefaultBonifico` BIGINT NULL,
  `flgVisualizzaPresentazione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_banca`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BANNER` (
  `id_banner` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `id_tipoBanner` BIGINT NULL,
  `flgAttivo` BIGINT NULL,
  `titolo` TEXT NULL,
  `descrizioneBanner` TEXT NULL,
  `dataInizioCampagna` DATE NULL,
  `dataFineCampagna` DATE NULL,
  `priorita` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `flgTipo` BIGINT NULL,
  `impression` BIGINT NULL,
  `clickThrough` BIGINT NULL,
  `descrizioneClifor` TEXT NULL,
  `link` TEXT NULL,
  `dataFineVld` DATE NULL,
  PRIMARY KEY (`id_banner`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BANNER_STATS` (
  `id_bannerStats` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `dataTimestamp` DATETIME NULL,
  `entryPoint` TEXT NULL,
  `nazione` TEXT NULL,
  `ipAddress` TEXT NULL,
  `flgI_CT` BIGINT NULL,
  `id_banner` BIGINT NULL,
  PRIMARY KEY (`id_bannerStats`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CARATTERISTICA` (
  `id_caratteristica` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgCR` BIGINT NULL,
  `descrizione_it` TEXT NULL,
  `icecatDescs` TEXT NULL,
  `flgTipoVal` BIGINT NULL,
  `ordine` BIGINT NULL,
  `flgRicercaWeb` BIGINT NULL,
  `descrizioneAggiuntiva` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_caratteristica`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CARATTERISTICA_ARTICOLO` (
  `id_articolo` BIGINT NOT NULL,
  `id_caratteristica` BIGINT NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_lista` BIGINT NULL,
  `valD` DATE NULL,
  `valI` BIGINT NULL,
  `valDouble` DOUBLE NULL,
  `valS` TEXT NULL,
  `valSN` BIGINT NULL,
  PRIMARY KEY (`id_articolo`, `id_caratteristica`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CATEGORIA_INGRAMMICRO` (
  `id_categoriaIngrammicro` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `codice` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_categoriaIngrammicro`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CATEGORIA_OPZIONE` (
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `id_categoriaOpzione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_categoriaOpzione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CAUSALE_CONTABILE` (
  `id_causaleContabile` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_causaleContabile`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CAUSALE_MAGAZZINO` (
  `id_causaleMagazzino` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_magFisicoPartenza` BIGINT NULL,
  `id_magFisicoArrivo` BIGINT NULL,
  `flgVisualizzazioneArrivo` BIGINT NULL,
  `flgVisualizzazionePartenza` BIGINT NULL,
  `flgScaricoPartenza` BIGINT NULL,
  `flgScaricoArrivo` BIGINT NULL,
  `flgCaricoArrivo` BIGINT NULL,
  `flgCaricoPartenza` BIGINT NULL,
  `flgPartenzaInterno` BIGINT NULL,
  `flgArrivoInterno` BIGINT NULL,
  `flgArrivoLavorazione` BIGINT NULL,
  `flgPartenzaLavorazione` BIGINT NULL,
  `nota` TEXT NULL,
  PRIMARY KEY (`id_causaleMagazzino`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CAUSALE_TRASPORTO` (
  `id_causaleTrasporto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_causaleTrasporto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CLIFOR` (
  `id_clifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `codiceAlt` TEXT NULL,
  `flgValido` BIGINT NULL,
  `flgTipo` TEXT NULL,
  `flgAzienda` BIGINT NULL,
  `cellulare` TEXT NULL,
  `contatto` TEXT NULL,
  `nome` TEXT NULL,
  `indirizzo` TEXT NULL,
  `numeroCivico` TEXT NULL,
  `id_comune` BIGINT NULL,
  `id_comuneNascita` BIGINT NULL,
  `id_nazione` TEXT NULL,
  `dataNascita` DATE NULL,
  `codFisc` TEXT NULL,
  `pIva` TEXT NULL,
  `capZona` TEXT NULL,
  `fax` TEXT NULL,
  `telefono` TEXT NULL,
  `nota` TEXT NULL,
  `flgPrivComunicazione` BIGINT NULL,
  `flgPrivSensibili` BIGINT NULL,
  `flgPrivTrattamento` BIGINT NULL,
  `flgSesso` BIGINT NULL,
  `www` TEXT NULL,
  `dataRegistrazioneDI` DATE NULL,
  `dichiarazioneIntento` TEXT NULL,
  `flgRC` BIGINT NULL,
  `iban` TEXT NULL,
  `eMail` TEXT NULL,
  `descrizioneComune` TEXT NULL,
  `bancaDesc` TEXT NULL,
  `id_listino` BIGINT NULL,
  `closeCommand` BIGINT NULL,
  `id_cliforDup` BIGINT NULL,
  `flgMl` BIGINT NULL,
  `provinciaComune` TEXT NULL,
  `capComune` TEXT NULL,
  `cognome` TEXT NULL,
  `flgSplitPayment` BIGINT NULL,
  `codiceCartaFidelity` TEXT NULL,
  `descrizioneComuneNascita` TEXT NULL,
  `telefonoAmm` TEXT NULL,
  `cellulareAmm` TEXT NULL,
  `eMailAmm` TEXT NULL,
  `telefonoAltro` TEXT NULL,
  `cellulareAltro` TEXT NULL,
  `descrizioneAltroContatto` TEXT NULL,
  `eMailAltro` TEXT NULL,
  `numeroDocumento` TEXT NULL,
  `dataScadenzaDocumento` DATE NULL,
  `percProvvigione` DOUBLE NULL,
  `notaPerCliente` TEXT NULL,
  `flgDocumentoVerificato` BIGINT NULL,
  `flgNascondiWeb` BIGINT NULL,
  `zona` TEXT NULL,
  `importPrefissoCodice` TEXT NULL,
  `importLinkFornitore` TEXT NULL,
  `importLinkFornitoreEan` TEXT NULL,
  `id_bancaAzienda` BIGINT NULL,
  `abi` TEXT NULL,
  `bic` TEXT NULL,
  `cab` TEXT NULL,
  `speseIncasso` DOUBLE NULL,
  `flgUsaContrattoOre` BIGINT NULL,
  `id_respCommerciale` BIGINT NULL,
  `percAgente` DOUBLE NULL,
  `percRespCommerciale` DOUBLE NULL,
  `pec` TEXT NULL,
  `descAggiuntiva` TEXT NULL,
  `codiceIdentificativoFE` TEXT NULL,
  `flgPA` BIGINT NULL,
  `costoOrarioAssistenza` DOUBLE NULL,
  `id_agente` BIGINT NULL,
  `flgArt8` BIGINT NULL,
  `flgAbilitaAF` BIGINT NULL,
  `flgUsato` BIGINT NULL,
  `provinciaComuneNascita` TEXT NULL,
  `flgTaxFree` BIGINT NULL,
  `id_cliente` BIGINT NULL,
  `id_fornitore` BIGINT NULL,
  `id_rubrica` BIGINT NULL,
  PRIMARY KEY (`id_clifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CLIFOR_LAVORAZIONE` (
  `id_cliforLavorazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_lavorazione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_cliforLavorazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CLIFOR_TIPO_CLIFOR` (
  `id_cliforTipoClifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_tipoClifor` BIGINT NULL,
  `percProvvigione` DOUBLE NULL,
  PRIMARY KEY (`id_cliforTipoClifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CLIFOR_TIPO_PAGAMENTO` (
  `id_cliforTipoPagamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_cliforTipoPagamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CLIFOR_USERS` (
  `id_cliforUsers` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_cliFor` BIGINT NULL,
  `id_users` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_cliforUsers`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CODA_MESSAGGI` (
  `id_codaMessaggi` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `campiMail` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `flgStatoInvio` BIGINT NULL,
  `dataCreazione` DATE NULL,
  `testoMessaggio` TEXT NULL,
  `cellulare` TEXT NULL,
  `mailTo` TEXT NULL,
  `mailCc` TEXT NULL,
  `mailBcc` TEXT NULL,
  `dataInvio` DATE NULL,
  `result` TEXT NULL,
  `riferimento` TEXT NULL,
  `destinatario` TEXT NULL,
  `oggettoEmail` TEXT NULL,
  `campagna` TEXT NULL,
  `id_templateMsg` BIGINT NULL,
  `tmstPrimaLettura` TEXT NULL,
  `tmstUltimaLettura` TEXT NULL,
  `nLetture` BIGINT NULL,
  `ipPrimaLettura` TEXT NULL,
  `ipUltimaLettura` TEXT NULL,
  `id_remoteDevice` BIGINT NULL,
  PRIMARY KEY (`id_codaMessaggi`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COLORE` (
  `id_colore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `codiceColore` TEXT NULL,
  PRIMARY KEY (`id_colore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COLORE_FILATO` (
  `id_coloreFilato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgGreggio` BIGINT NULL,
  `id_fondo` BIGINT NULL,
  PRIMARY KEY (`id_coloreFilato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COLORE_FILATO_FORNITORE` (
  `id_coloreFilatoFornitore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_coloreFilato` BIGINT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_coloreFilatoFornitore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COLORE_FONDO` (
  `id_coloreFondo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_fondo` BIGINT NULL,
  `colore` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_coloreFondo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COMPONENTE` (
  `id_componente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `sigla` TEXT NULL,
  PRIMARY KEY (`id_componente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `COMUNE` (
  `id_comune` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_regione` TEXT NULL,
  `codice` TEXT NULL,
  `descrizione` TEXT NULL,
  `provincia` TEXT NULL,
  `cap` TEXT NULL,
  `codiceComune` TEXT NULL,
  `codiceZona` TEXT NULL,
  `id_zona` BIGINT NULL,
  PRIMARY KEY (`id_comune`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CONFEZIONE` (
  `id_confezione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_confezione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CONSEL_TABFIN` (
  `id_conselTabfin` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `tabfin` TEXT NULL,
  `importo` BIGINT NULL,
  `durata` BIGINT NULL,
  `importoRata` DOUBLE NULL,
  PRIMARY KEY (`id_conselTabfin`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CONTATORE` (
  `id_contatore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `flgControllo` BIGINT NULL,
  `annoIniziale` BIGINT NULL,
  `progIniziale` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_contatore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CONTATTO` (
  `id_contatto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizioneC` TEXT NULL,
  `nomeC` TEXT NULL,
  `telefonoC` TEXT NULL,
  `emailC` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `flgContattoDefault` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_contatto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CONTRATTO` (
  `id_contratto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tipoContratto` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `telefoniAssociati` TEXT NULL,
  `dataInizioContratto` DATE NULL,
  `dataInvioAvvisoSms` DATE NULL,
  `flgStato` BIGINT NULL,
  `descrizione` TEXT NULL,
  `logContratto` TEXT NULL,
  `notaContratto` TEXT NULL,
  `dataScadenzaContratto` DATE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_contratto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `C_TIPO` (
  `id_tipo` BIGINT NOT NULL,
  `id_caratteristica` BIGINT NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  PRIMARY KEY (`id_tipo`, `id_caratteristica`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DESC_TXT_LANG` (
  `id_descTxtLang` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `tabella` TEXT NULL,
  `idTabella` BIGINT NULL,
  `campo` TEXT NULL,
  `lang` TEXT NULL,
  `descrizione` TEXT NULL,
  `descrizione254` TEXT NULL,
  PRIMARY KEY (`id_descTxtLang`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DESTINAZIONE_DIVERSA` (
  `id_destinazioneDiversa` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `id_comuneDD` BIGINT NULL,
  `id_nazioneDD` TEXT NULL,
  `descrizioneDD` TEXT NULL,
  `pressoDD` TEXT NULL,
  `indirizzoDD` TEXT NULL,
  `numeroCivicoDD` TEXT NULL,
  `capZonaDD` TEXT NULL,
  `telefonoDD` TEXT NULL,
  `faxDD` TEXT NULL,
  `eMailDD` TEXT NULL,
  `capComuneDD` TEXT NULL,
  `descrizioneComuneDD` TEXT NULL,
  `provinciaComuneDD` TEXT NULL,
  `flgDDDefault` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_destinazioneDiversa`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DISPONIBILITA` (
  `id_articoloVarianteD` BIGINT NULL,
  `quantitaD` DOUBLE NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DISTINTA_RIBA` (
  `id_distintaRiba` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_banca` BIGINT NULL,
  `timestampElaborazione` BIGINT NULL,
  `dataPresentazione` DATE NULL,
  `flgStatoDistinta` BIGINT NULL,
  `flgAccorpaScadenze` BIGINT NULL,
  `flgContabilizzata` BIGINT NULL,
  `importoScadenza` DOUBLE NULL,
  `importoManuale` DOUBLE NULL,
  `maxDistinta` DOUBLE NULL,
  PRIMARY KEY (`id_distintaRiba`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOCUMENTO` (
  `id_documento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `id_tipoDocumento` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `id_vettore` BIGINT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `flgSys` BIGINT NULL,
  `flgStato` BIGINT NULL,
  `flgStatoPrecedente` BIGINT NULL,
  `dataDocumento` DATE NULL,
  `progDocumento` BIGINT NULL,
  `progOrdineWww` BIGINT NULL,
  `id_esercizio` BIGINT NULL,
  `riferimento` TEXT NULL,
  `note` TEXT NULL,
  `dataRiferimento` DATE NULL,
  `flgTipoDocumento` BIGINT NULL,
  `scontoIncondizionato` DOUBLE NULL,
  `dataPagamento` DATE NULL,
  `dataScadenzaPagamento` DATE NULL,
  `flgPagamentoDataFissa` BIGINT NULL,
  `dataRegistrazioneDI` DATE NULL,
  `dichiarazioneIntento` TEXT NULL,
  `flgWwwRichiedeFattura` BIGINT NULL,
  `flgPagata` BIGINT NULL,
  `flgExport` BIGINT NULL,
  `flgTrasporto` BIGINT NULL,
  `abbuono` DOUBLE NULL,
  `nColli` BIGINT NULL,
  `dataAvviso` DATE NULL,
  `dataStampaIva` DATE NULL,
  `flgTrasportoAssicurato` BIGINT NULL,
  `notaSpedizione` TEXT NULL,
  `dataConsegna` DATE NULL,
  `oraConsegna` TIME NULL,
  `speseTrasporto` DOUBLE NULL,
  `speseIncasso` DOUBLE NULL,
  `descSpeseAltre` TEXT NULL,
  `id_bancaAnticipo` BIGINT NULL,
  `flgEmsta` BIGINT NULL,
  `notaSblocco` TEXT NULL,
  `acconto` DOUBLE NULL,
  `importoIvaTotale` DOUBLE NULL,
  `importoRMRighe` DOUBLE NULL,
  `imponibileTotale` DOUBLE NULL,
  `importoIvaRighe` DOUBLE NULL,
  `flgMantieniArticoloRiga` BIGINT NULL,
  `flgSingleLineArt` BIGINT NULL,
  `id_documentoFiglio` BIGINT NULL,
  `flgEmettiFatturaScontrino` BIGINT NULL,
  `echoScontrino` TEXT NULL,
  `indirizzoSped` TEXT NULL,
  `prezzo1000Colpi` DOUBLE NULL,
  `prezzoAnnodatura` DOUBLE NULL,
  `id_comuneSped` BIGINT NULL,
  `numeroCivicoSped` TEXT NULL,
  `flgInEsaurimento` BIGINT NULL,
  `importoTotale` DOUBLE NULL,
  `flgAutoAdd` BIGINT NULL,
  `percContIntegrativo` DOUBLE NULL,
  `numPagDocumento` BIGINT NULL,
  `kgNetto` DOUBLE NULL,
  `volume` DOUBLE NULL,
  `kgLordo` DOUBLE NULL,
  `id_causaleTrasporto` BIGINT NULL,
  `speseAltre` DOUBLE NULL,
  `ibanCF` TEXT NULL,
  `cellDocumento` TEXT NULL,
  `id_contatore` BIGINT NULL,
  `flgStatoPrenotazione` BIGINT NULL,
  `iban` TEXT NULL,
  `notePagamento` TEXT NULL,
  `id_destinazioneDiversa` BIGINT NULL,
  `causale` TEXT NULL,
  `progDocumentoAgg` TEXT NULL,
  `dataStampaBollato` DATE NULL,
  `dataChiusura` DATE NULL,
  `id_users` BIGINT NULL,
  `flgInserisciReso` BIGINT NULL,
  `eMailDocumento` TEXT NULL,
  `percRitenutaAcconto` DOUBLE NULL,
  `imponibileRighe` DOUBLE NULL,
  `rimborsoArt15` DOUBLE NULL,
  `flgHaDocumentoPadre` BIGINT NULL,
  `flgInviaAvviso` BIGINT NULL,
  `flgStatoRiparazione` BIGINT NULL,
  `cauzione` DOUBLE NULL,
  `flgDocumentoPrelevato` BIGINT NULL,
  `flgHasDocumentiPrelevabili` BIGINT NULL,
  `descrizioneDifetto` TEXT NULL,
  `interventoEffettuato` TEXT NULL,
  `flgPreventivo` BIGINT NULL,
  `importoPreventivo` DOUBLE NULL,
  `notaMail` TEXT NULL,
  `descrizionePreventivo` TEXT NULL,
  `faxDocumento` TEXT NULL,
  `telDocumento` TEXT NULL,
  `id_usersIntervento` BIGINT NULL,
  `id_usersChiusura` BIGINT NULL,
  `flgStatoRiparazionePrecedente` BIGINT NULL,
  `id_porto` BIGINT NULL,
  `id_tipoDocumentoFiglio` BIGINT NULL,
  `progDocumentoB` BIGINT NULL,
  `progDocumentoAggB` TEXT NULL,
  `id_esercizioB` BIGINT NULL,
  `flgTipoMovimento` BIGINT NULL,
  `nominativoDocumento` TEXT NULL,
  `id_cliforListino` BIGINT NULL,
  `descrizioneAllegato` TEXT NULL,
  `id_ivaDoc` BIGINT NULL,
  `importoConsuntivo` DOUBLE NULL,
  `descTransaction` TEXT NULL,
  `dataTransaction` DATE NULL,
  `flgProcediPagamento` BIGINT NULL,
  `flgStatoOrdineWww` BIGINT NULL,
  `capSped` TEXT NULL,
  `cittaSped` TEXT NULL,
  `provinciaSped` TEXT NULL,
  `id_documentoXpay` TEXT NULL,
  `contanti` DOUBLE NULL,
  `flgRitiroNegozio` BIGINT NULL,
  `flgStatoPrenotazionePrecedene` BIGINT NULL,
  `id_magFisicoPartenza` BIGINT NULL,
  `id_magFisicoArrivo` BIGINT NULL,
  `dataDownload` DATE NULL,
  `oraDownload` TIME NULL,
  `ipDownload` TEXT NULL,
  `flgDownload` BIGINT NULL,
  `tmstStampato` DATETIME NULL,
  `testoAgg` TEXT NULL,
  `bic` TEXT NULL,
  `id_magFisicoPartenza2` BIGINT NULL,
  `flgDocumentoPrelevatoPrecedente` BIGINT NULL,
  `flgSuper` BIGINT NULL,
  `clienteNome` TEXT NULL,
  `clienteCognome` TEXT NULL,
  `clienteIndirizzo` TEXT NULL,
  `clienteCf` TEXT NULL,
  `clientePiva` TEXT NULL,
  `dataRestituzioneAcconto` DATE NULL,
  `descrizioneRighePrenotazione` TEXT NULL,
  `percAgente` DOUBLE NULL,
  `percRespCommerciale` DOUBLE NULL,
  `tmstFileXml` DATETIME NULL,
  `tmstInvioMail` DATETIME NULL,
  `flgArt8` BIGINT NULL,
  `id_cliforPrecedente` BIGINT NULL,
  `bancaCFDesc` TEXT NULL,
  `descrizioneDocumento` TEXT NULL,
  `percScontoIncondizionato` DOUBLE NULL,
  `id_nazioneSped` TEXT NULL,
  `tmstFilePdf` DATETIME NULL,
  `importoBolloEsenzione` DOUBLE NULL,
  `imponibileBolloEsenzione` DOUBLE NULL,
  `progFileFE` TEXT NULL,
  `flgStatoInvioXml` BIGINT NULL,
  `tmstInvioXml` DATETIME NULL,
  `codiceCIG` TEXT NULL,
  `codiceCUP` TEXT NULL,
  `codiceCommessa` TEXT NULL,
  `bancaDesc` TEXT NULL,
  `id_aspetto` BIGINT NULL,
  `id_magFisicoArrivo2` BIGINT NULL,
  `tsFineLavorazione` DATETIME NULL,
  `tsInizioLavorazione` DATETIME NULL,
  `flgStatoLavorazione` BIGINT NULL,
  `flgBarcodeType` BIGINT NULL,
  `flgBarcodeSequenzaNumeri` BIGINT NULL,
  `ordineCodiceCIG` TEXT NULL,
  `ordineCodiceCUP` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `presso` TEXT NULL,
  `id_taglia` BIGINT NULL,
  `trackingSpedizione` TEXT NULL,
  `flgWwwTipoOrdine` BIGINT NULL,
  `wwwCostoOrdine` DOUBLE NULL,
  `wwwCostoSpedizione` DOUBLE NULL,
  `wwwCostoTariffa` DOUBLE NULL,
  `id_rigaBollaAtr` BIGINT NULL,
  `totaleColpi` BIGINT NULL,
  `flgTipoGenerazione` BIGINT NULL,
  `flgBartolini` BIGINT NULL,
  `flgTipoRitiro` BIGINT NULL,
  `flgAvvisoConsegna` BIGINT NULL,
  `dataSpedizione` DATE NULL,
  `dataInvioMailSped` DATE NULL,
  `valoreDichiarato` DOUBLE NULL,
  `costoEffettivoSped` DOUBLE NULL,
  `flgModoAccredito` BIGINT NULL,
  `flgInGaranzia` BIGINT NULL,
  `tmstInvioMailOrdine` DATETIME NULL,
  `flgStatoOrdineWwwPrecedente` BIGINT NULL,
  `descDocumenti` TEXT NULL,
  `notaAggiuntiva` TEXT NULL,
  `flgOrdineWwwAppenaCreato` BIGINT NULL,
  `flgOrdineWwwAppenaPagato` BIGINT NULL,
  `id_agente` BIGINT NULL,
  `id_respCommerciale` BIGINT NULL,
  PRIMARY KEY (`id_documento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOCUMENTO_AGENTE` (
  `id_documentoAgente` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `id_cliforDA` BIGINT NULL,
  `percDocumentoAgente` DOUBLE NULL,
  `importoDocumentoAgente` DOUBLE NULL,
  `id_clifor` BIGINT NULL,
  PRIMARY KEY (`id_documentoAgente`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOCUMENTO_PAGAMENTO` (
  `id_documentoPagamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `data` DATE NULL,
  `importo` DOUBLE NULL,
  `nota` TEXT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `flgTipoMovimento` BIGINT NULL,
  `flgTipoIncasso` BIGINT NULL,
  PRIMARY KEY (`id_documentoPagamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOCUMENTO_SCADENZA` (
  `id_documentoScadenza` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `id_distintaRiba` BIGINT NULL,
  `dataScadenza` DATE NULL,
  `importoScadenza` DOUBLE NULL,
  `flgScadenzaSelezionata` BIGINT NULL,
  `flgAccorpata` BIGINT NULL,
  `listaDocumenti` TEXT NULL,
  PRIMARY KEY (`id_documentoScadenza`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOC_FIGLIO_PADRE` (
  `id_docFiglioPadre` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documentoPadre` BIGINT NULL,
  `id_documentoFiglio` BIGINT NULL,
  PRIMARY KEY (`id_docFiglioPadre`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DOC_PREL` (
  `id_docPrel` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tipoDocumentoPrel` BIGINT NULL,
  `id_tipoDocumento` BIGINT NULL,
  `flgTipoGenerazione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_docPrel`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ESERCIZIO` (
  `id_esercizio` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgStato` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_esercizio`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FASE_LAVORAZIONE` (
  `id_faseLavorazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `codFase` BIGINT NULL,
  `descrizione` TEXT NULL,
  `descrizioneBreve` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_faseLavorazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FESTIVITA` (
  `id_festivita` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `giorno` BIGINT NULL,
  `mese` BIGINT NULL,
  `anno` BIGINT NULL,
  `dataEsclusione` DATE NULL,
  `flgTipo` BIGINT NULL,
  `dataInizio` DATE NULL,
  `dataFine` DATE NULL,
  PRIMARY KEY (`id_festivita`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FILATO` (
  `id_filato` VARCHAR(191) NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `colore` TEXT NULL,
  PRIMARY KEY (`id_filato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FONDO` (
  `id_fondo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `id_datiTecniciTessuto` BIGINT NULL,
  PRIMARY KEY (`id_fondo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `GOOGLE_CATEGORY` (
  `id_googleCategory` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `codice` BIGINT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_googleCategory`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `INCASSO_PAGAMENTO` (
  `id_incassoPagamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `dataIP` DATE NULL,
  `importoIP` DOUBLE NULL,
  `notaIP` TEXT NULL,
  `id_documento` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_incassoPagamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `IVA` (
  `id_iva` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `aliquota` DOUBLE NULL,
  `aliquotaIndetraibile` DOUBLE NULL,
  `flgTipo` TEXT NULL,
  `notaEsenzione` TEXT NULL,
  `fENatura` TEXT NULL,
  `descrizioneRigaStampaAuto` TEXT NULL,
  `flgOss` BIGINT NULL,
  PRIMARY KEY (`id_iva`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `KIT` (
  `id_kit` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articoloSecondario` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_articoloVarianteSecondario` BIGINT NULL,
  `flgEstendiVarianteKit` BIGINT NULL,
  PRIMARY KEY (`id_kit`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LAVORAZIONE` (
  `id_lavorazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_tipoLavorazione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_lavorazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LAV_PEZZA` (
  `id_lavPezza` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_rigaDocumento` BIGINT NULL,
  `id_rigaDocumentoBolla` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `codicePezza` VARCHAR(100) NULL,
  `codicePancale` TEXT NULL,
  `mtPezza` DOUBLE NULL,
  `numColpi` BIGINT NULL,
  `tsInserimento` DATETIME NULL,
  PRIMARY KEY (`id_lavPezza`),
  UNIQUE KEY `IDX_LAV_PEZZA_1` (`codicePezza`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LISTA` (
  `id_lista` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_caratteristica` BIGINT NULL,
  `valore` TEXT NULL,
  `icecatValues` TEXT NULL,
  PRIMARY KEY (`id_lista`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LISTINO` (
  `id_listino` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipoL` BIGINT NULL,
  `percL` DOUBLE NULL,
  PRIMARY KEY (`id_listino`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LISTINO_ARTICOLO` (
  `id_listinoArticolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_listino` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `prezzoLA` DOUBLE NULL,
  `percLA` DOUBLE NULL,
  `prezzoOffertaLA` DOUBLE NULL,
  `dataScadenzaOffertaLA` DATE NULL,
  `abbuonoPrezzoPubblicoLA` DOUBLE NULL,
  `dataCambiamentoPrezzoLA` DATE NULL,
  `prezzoLADb` DOUBLE NULL,
  `prezzoConIvaLA` DOUBLE NULL,
  `percLA1` DOUBLE NULL,
  `percLA3` DOUBLE NULL,
  `percLA2` DOUBLE NULL,
  `percScontoOffertaLA` DOUBLE NULL,
  PRIMARY KEY (`id_listinoArticolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LISTINO_PERS` (
  `id_clifor` BIGINT NULL,
  `id_tipo` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LISTINO_TIPO` (
  `id_listinoTipo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgTipoLT` BIGINT NULL,
  `percLT` DOUBLE NULL,
  `id_tipo` BIGINT NULL,
  `id_listino` BIGINT NULL,
  `indiciTipo` TEXT NULL,
  `percLT1` DOUBLE NULL,
  `percLT2` DOUBLE NULL,
  `percLT3` DOUBLE NULL,
  `prezzoLT` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_listinoTipo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MAG_FISICO` (
  `id_magFisico` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_clifor` BIGINT NULL,
  `flgTipo` BIGINT NULL,
  `flgFineLavorazione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_magFisico`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MAIL_NEWSLETTER` (
  `id_mailNewsletter` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `eMail` TEXT NULL,
  `id_templateMsg` BIGINT NULL,
  `dataTemplate` DATE NULL,
  PRIMARY KEY (`id_mailNewsletter`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MARCA` (
  `id_marca` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `descrizioniImport` TEXT NULL,
  `articoliTrattati` TEXT NULL,
  `link` TEXT NULL,
  `indiciTipo` TEXT NULL,
  `tag` TEXT NULL,
  `tagOfferta` TEXT NULL,
  PRIMARY KEY (`id_marca`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MESE_ESCLUSO` (
  `id_meseEscluso` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tipoPagamento` BIGINT NULL,
  `meseEscluso` BIGINT NULL,
  `giornoEscluso` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_meseEscluso`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MODELLO` (
  `id_modello` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_marca` BIGINT NULL,
  PRIMARY KEY (`id_modello`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MOVIMENTO` (
  `id_movimento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_rigaDocumento` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_articoloTaglia` BIGINT NULL,
  `id_magFisico` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `seriale` TEXT NULL,
  `kg` DOUBLE NULL,
  `mt` DOUBLE NULL,
  `nr` DOUBLE NULL,
  `id_articolo` BIGINT NULL,
  `id_rigaDocumentoP` BIGINT NULL,
  `id_causaleMagazzino` BIGINT NULL,
  `dataMovimento` DATE NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_movimento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MOV_CONTABILE` (
  `id_movContabile` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_causaleContabile` BIGINT NULL,
  `dataMovContabile` DATE NULL,
  `flgStato` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_movContabile`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NAZIONE` (
  `id_nazione` VARCHAR(191) NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `lang` TEXT NULL,
  `descrizione_en` TEXT NULL,
  `descrizione_it` TEXT NULL,
  `flgCee` BIGINT NULL,
  `costoSpedizione` DOUBLE NULL,
  `flgAttiva` BIGINT NULL,
  `codice` TEXT NULL,
  `codiceIstat` TEXT NULL,
  `descrizioneInLingua` TEXT NULL,
  `flgGoogleMerchant` BIGINT NULL,
  `flgPreventivoWww` BIGINT NULL,
  `id_iva` BIGINT NULL,
  PRIMARY KEY (`id_nazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NEWS` (
  `id_news` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `dataNews` DATE NULL,
  `dataFine` DATE NULL,
  `dataFineVld` DATE NULL,
  `dataTmstUltAgg` DATETIME NULL,
  `flgVisibile` BIGINT NULL,
  `id_tipoNews` BIGINT NULL,
  `dataInvio` DATE NULL,
  PRIMARY KEY (`id_news`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NEWSLETTER` (
  `id_newsletter` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `dataNewsletter` DATE NULL,
  `testo_it` TEXT NULL,
  `testo_en` TEXT NULL,
  `titolo_it` TEXT NULL,
  `titolo_en` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_newsletter`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NEWS_USERS` (
  `id_newsUsers` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_users` BIGINT NULL,
  `id_news` BIGINT NULL,
  `tmstInvio` DATETIME NULL,
  `result` TEXT NULL,
  PRIMARY KEY (`id_newsUsers`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NO_MLIST` (
  `id_noMlist` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `email` TEXT NULL,
  `dataCancellazione` DATE NULL,
  `oraCancellazione` TIME NULL,
  `ipAddress` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_noMlist`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NUMERO_TELI_RIGA` (
  `id_numeroTeliRiga` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `numTeliRiga` BIGINT NULL,
  `mtTessutoRiga` DOUBLE NULL,
  `id_rigaDocumentoArticolo` BIGINT NULL,
  `id_rigaDocumentoTessuto` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_numeroTeliRiga`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OPZIONE` (
  `id_opzione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgTipoOpzione` BIGINT NULL,
  `flgFM` BIGINT NULL,
  `flgPA` BIGINT NULL,
  `flgAR` BIGINT NULL,
  `descrizione` TEXT NULL,
  `titolo` TEXT NULL,
  `sottotitolo` TEXT NULL,
  `costo` TEXT NULL,
  `costoScontato` TEXT NULL,
  `descrizioneSconto` TEXT NULL,
  `dataScadenza` DATE NULL,
  `descrizioneCompatibilita` TEXT NULL,
  `id_categoriaOpzione` BIGINT NULL,
  `id_tariffa` BIGINT NULL,
  PRIMARY KEY (`id_opzione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OPZIONE_ARTICOLO` (
  `id_opzioneArticolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_opzione` BIGINT NULL,
  `descrizioneOA` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_opzioneArticolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PARM` (
  `id_parm` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `codice` TEXT NULL,
  `descrizione` TEXT NULL,
  `tipoParm` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `flgAdmin` BIGINT NULL,
  `testo` TEXT NULL,
  `numero` DOUBLE NULL,
  `dataParm` DATE NULL,
  `nota` TEXT NULL,
  PRIMARY KEY (`id_parm`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PIANO_CONTI` (
  `id_pianoConti` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `contoCompleto` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `flgCFBI` BIGINT NULL,
  `flgMovimentabile` BIGINT NULL,
  `mastro` TEXT NULL,
  `conto` TEXT NULL,
  `sottoconto` TEXT NULL,
  PRIMARY KEY (`id_pianoConti`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PORTO` (
  `id_porto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `nota` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_porto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `POSTAZIONE` (
  `id_postazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `ipAddress` TEXT NULL,
  `id_regCassa` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_postazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PROMOZIONE` (
  `id_promozione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgUtilizzoPerUtente` BIGINT NULL,
  `codicePromozione` TEXT NULL,
  `dataInizio` DATE NULL,
  `dataFine` DATE NULL,
  `percSconto` BIGINT NULL,
  `descrizione` TEXT NULL,
  `dataUtilizzoPromozione` DATE NULL,
  `numUtilizziMax` BIGINT NULL,
  `numUtilizzi` BIGINT NULL,
  `flgInvioML` BIGINT NULL,
  `flgArticolo` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_promozione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PROMOZIONE_USER` (
  `id_promozioneUser` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_promozione` BIGINT NULL,
  `id_users` BIGINT NULL,
  `id_documento` BIGINT NULL,
  PRIMARY KEY (`id_promozioneUser`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `REGIONE` (
  `id_regione` VARCHAR(191) NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_regione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `REGISTRO_IVA` (
  `id_registroIva` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `anno` BIGINT NULL,
  `dataUltimaStampa` DATE NULL,
  `ultimaPagina` BIGINT NULL,
  `flgTipoRegistro` TEXT NULL,
  `ultimaRiga` BIGINT NULL,
  `flgTipoLiquidazione` BIGINT NULL,
  `flgMeseStampato` BIGINT NULL,
  `flgAnnoStampato` BIGINT NULL,
  `flgTrimestreStampato` BIGINT NULL,
  `dataA` DATE NULL,
  `dataDa` DATE NULL,
  `fileName` TEXT NULL,
  `flgOss` BIGINT NULL,
  `rivaOk` TINYINT NULL,
  `pagIniziale` BIGINT NULL,
  `rigaIniziale` BIGINT NULL,
  `flgDefinitivo` BIGINT NULL,
  `riepOk` TINYINT NULL,
  `flgPeriodo` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_registroIva`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `REG_CASSA` (
  `id_regCassa` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgTipoCassa` BIGINT NULL,
  `descrizione` TEXT NULL,
  `ipCassa` TEXT NULL,
  `porta` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_regCassa`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `REMOTE_DEVICE` (
  `id_remoteDevice` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `token` TEXT NULL,
  `imei` TEXT NULL,
  `ipAddress` TEXT NULL,
  `updTmst` DATETIME NULL,
  `fcmToken` TEXT NULL,
  `flgAbilitato` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_remoteDevice`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `REPARTO` (
  `id_reparto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `sigla` TEXT NULL,
  `siglaEpson` BIGINT NULL,
  `id_iva` BIGINT NULL,
  PRIMARY KEY (`id_reparto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_BOLLA` (
  `id_rigaBolla` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documentoCc` BIGINT NULL,
  `numeroOrdine` TEXT NULL,
  `dataOrdine` DATE NULL,
  `cliente` TEXT NULL,
  `codiceArticolo` TEXT NULL,
  `descrizione` TEXT NULL,
  `quantita` DOUBLE NULL,
  `prezzo` DOUBLE NULL,
  PRIMARY KEY (`id_rigaBolla`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_CAUSALE_CONTABILE` (
  `id_rigaCausaleContabile` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_causaleContabile` BIGINT NULL,
  `id_pianoConti` BIGINT NULL,
  `flgDA` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_rigaCausaleContabile`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_DOCUMENTO` (
  `id_rigaDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `ordineRiga` BIGINT NULL,
  `id_articoloVariante` BIGINT NULL,
  `id_iva` BIGINT NULL,
  `id_magFisico` BIGINT NULL,
  `id_articoloTaglia` BIGINT NULL,
  `serialeSost` TEXT NULL,
  `imponibile` DOUBLE NULL,
  `sconto` DOUBLE NULL,
  `quantita` DOUBLE NULL,
  `descrizioneRiga` TEXT NULL,
  `descrizioneCodiceRiga` TEXT NULL,
  `notaBarcode` TEXT NULL,
  `quantitaOld` DOUBLE NULL,
  `flgRigaPrelevata` BIGINT NULL,
  `quantitaPrelevata` DOUBLE NULL,
  `quantitaAssociata` DOUBLE NULL,
  `flgSingleLineArt` BIGINT NULL,
  `prezzoPubblicoConIva` DOUBLE NULL,
  `importo` DOUBLE NULL,
  `segnoMov` BIGINT NULL,
  `flgCodiceRiga` BIGINT NULL,
  `flgPrenotazioneArrivata` BIGINT NULL,
  `seriale` TEXT NULL,
  `id_documentoPadre` BIGINT NULL,
  `id_rigaDocumentoPadre` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `notaRigaDocumento` TEXT NULL,
  `flgIgnoraPrenotazione` BIGINT NULL,
  `kg` DOUBLE NULL,
  `mt` DOUBLE NULL,
  `nr` DOUBLE NULL,
  `qtaSlipStampate` BIGINT NULL,
  `statoPrenotazione` BIGINT NULL,
  `id_causaleMagazzino` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `flgReso` BIGINT NULL,
  `flgDaCancellare` BIGINT NULL,
  `flgStatoLavorazioneRiga` BIGINT NULL,
  `id_rigaDocumentoMov` BIGINT NULL,
  `id_rigaDocumentoPrelevata` BIGINT NULL,
  `id_articoloFilatoColore` BIGINT NULL,
  `id_pezza` BIGINT NULL,
  `id_faseLavorazione` BIGINT NULL,
  `id_articoloTessuto` BIGINT NULL,
  `id_articoloFilato` BIGINT NULL,
  `id_articoloPrecedente` BIGINT NULL,
  `percL1` DOUBLE NULL,
  `percL2` DOUBLE NULL,
  `percL3` DOUBLE NULL,
  `codiceCartellinoIniziale` TEXT NULL,
  `metriStacchi` DOUBLE NULL,
  `rifTipoArticolo` BIGINT NULL,
  `id_reparto` BIGINT NULL,
  `stacchi` BIGINT NULL,
  `codiceCartellinoStart` TEXT NULL,
  `codiceCartellinoStop` TEXT NULL,
  `numColpiDM` BIGINT NULL,
  `flgUdm` BIGINT NULL,
  `colpoFinaleRiga` BIGINT NULL,
  `colpoInizialeRiga` BIGINT NULL,
  `id_articoloTessutoColore` BIGINT NULL,
  `capiPerTelo` BIGINT NULL,
  `id_telaio` BIGINT NULL,
  `tsFineLavorazioneRiga` DATETIME NULL,
  `tsInizioLavorazioneRiga` DATETIME NULL,
  `numTeliRiga` BIGINT NULL,
  `nrOriginale` DOUBLE NULL,
  `descrizioneRigaRaggruppamento` TEXT NULL,
  `descrizioneRigaDettaglio` TEXT NULL,
  `flgDescPadreGenerazioneRiga` TEXT NULL,
  PRIMARY KEY (`id_rigaDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_DOCUMENTO_P` (
  `id_rigaDocumentoP` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_documento` BIGINT NULL,
  `id_rigaDocumento` BIGINT NULL,
  `id_rigaDocumentoPrelevata` BIGINT NULL,
  `quantitaPrelevata` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_rigaDocumentoP`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_DOCUMENTO_PROGETTISTA` (
  `id_rigaDocumentoProgettista` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_rigaDocumento` BIGINT NULL,
  `id_cliforRDA` BIGINT NULL,
  `percRDA` DOUBLE NULL,
  `importoRDA` DOUBLE NULL,
  `id_clifor` BIGINT NULL,
  `id_documento` BIGINT NULL,
  PRIMARY KEY (`id_rigaDocumentoProgettista`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIGA_DOCUMENTO_P_M` (
  `id_rigaDocumento` BIGINT NOT NULL,
  `id_rigaDocumentoPrelevata` BIGINT NOT NULL,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `quantitaPrelevata` DOUBLE NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `id_documento` BIGINT NULL,
  PRIMARY KEY (`id_rigaDocumento`, `id_rigaDocumentoPrelevata`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RINCORSO` (
  `id_rincorso` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizioneRincorso` TEXT NULL,
  `dettaglioRincorso` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_rincorso`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RIVALUTAZIONE` (
  `id_rivalutazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_articolo` BIGINT NULL,
  `dataRivalutazione` DATE NULL,
  `imponibileRivalutazione` DOUBLE NULL,
  PRIMARY KEY (`id_rivalutazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `STAGIONE` (
  `id_stagione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_stagione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `STATO_USATO` (
  `id_statoUsato` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `sigla` TEXT NULL,
  `flgUsato` BIGINT NULL,
  PRIMARY KEY (`id_statoUsato`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `STATUS_MSG` (
  `id_statusMsg` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `tag` TEXT NULL,
  `msg` TEXT NULL,
  `tmst` DATETIME NULL,
  PRIMARY KEY (`id_statusMsg`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TABELLA_TAGLIA` (
  `id_tabellaTaglia` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `id_tipoTaglia` BIGINT NULL,
  `imgTmst` TEXT NULL,
  PRIMARY KEY (`id_tabellaTaglia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TAGLIA` (
  `id_taglia` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tipoTaglia` BIGINT NULL,
  `codice` TEXT NULL,
  `ordine` BIGINT NULL,
  `id_gammaTaglia` BIGINT NULL,
  PRIMARY KEY (`id_taglia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TAGLIA_MISURE` (
  `id_tagliaMisure` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tabellaTaglia` BIGINT NULL,
  `ordine` BIGINT NULL,
  `tagliaLettere` TEXT NULL,
  `tagliaNum` TEXT NULL,
  `tagliaCollo` TEXT NULL,
  `colloCm` TEXT NULL,
  `colloPoll` TEXT NULL,
  `vitaCm` TEXT NULL,
  `toraceCm` TEXT NULL,
  `lunghezzaTotale` TEXT NULL,
  `altezzaCavallo` TEXT NULL,
  `giroCoscia` TEXT NULL,
  `larghezzaFondoCm` TEXT NULL,
  `lunghezzaGamba` TEXT NULL,
  `spalleCm` TEXT NULL,
  `vitaCmTeso` TEXT NULL,
  `vitaCmNoTeso` TEXT NULL,
  `lunghezzaManica` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_tagliaMisure`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TARIFFA` (
  `id_tariffa` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgFM` BIGINT NULL,
  `flgPA` BIGINT NULL,
  `flgAR` BIGINT NULL,
  `flgTablet` BIGINT NULL,
  `descrizione` TEXT NULL,
  `titolo` TEXT NULL,
  `sottotitolo` TEXT NULL,
  `costo` TEXT NULL,
  `costoScontato` TEXT NULL,
  `descrizioneSconto` TEXT NULL,
  `dataScadenza` DATE NULL,
  PRIMARY KEY (`id_tariffa`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TELAIO` (
  `id_telaio` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `codiceTelaio` TEXT NULL,
  `flgTipoTelaio` BIGINT NULL,
  `colpiMinuto` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_telaio`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TEMPLATE_MSG` (
  `id_templateMsg` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipo` BIGINT NULL,
  `testoMessaggio` TEXT NULL,
  `oggettoEmail` TEXT NULL,
  PRIMARY KEY (`id_templateMsg`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO` (
  `id_tipo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `descrizioneR` TEXT NULL,
  `id_tipoPadre` BIGINT NULL,
  `indici` TEXT NULL,
  `ordine` BIGINT NULL,
  `id_reparto` BIGINT NULL,
  `id_tipologiaArticolo` BIGINT NULL,
  `flgTipoMagazzino` BIGINT NULL,
  `flgNascondi` BIGINT NULL,
  `flgEscludiWeb` BIGINT NULL,
  `flgNoVenditaWeb` BIGINT NULL,
  `flgNoListino` BIGINT NULL,
  `flgUsaVarianti` BIGINT NULL,
  `flgUsaVarianteColori` BIGINT NULL,
  `flgUsaTaglia` BIGINT NULL,
  `id_tipoTaglia` BIGINT NULL,
  `flgKit` BIGINT NULL,
  `flgRC` BIGINT NULL,
  `flgStampaAccessori` BIGINT NULL,
  `flgStampaBarcode` BIGINT NULL,
  `flgStampaEtichette` BIGINT NULL,
  `flgControlloCostiAggFor` BIGINT NULL,
  `ebayCommissione` DOUBLE NULL,
  `amazonCommissione` DOUBLE NULL,
  `percCostoSpedizioneDefault` BIGINT NULL,
  `flgMagNegativo` BIGINT NULL,
  `flgFornitori` BIGINT NULL,
  `trovaprezziCategoria` TEXT NULL,
  `seoTitle` TEXT NULL,
  `seoDesc` TEXT NULL,
  `id_googleCategory` BIGINT NULL,
  `id_marche` TEXT NULL,
  PRIMARY KEY (`id_tipo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPOLOGIA_ARTICOLO` (
  `id_tipologiaArticolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgAFT` BIGINT NULL,
  `flgUdm` BIGINT NULL,
  `flgNr` BIGINT NULL,
  `flgKg` BIGINT NULL,
  `flgMt` BIGINT NULL,
  PRIMARY KEY (`id_tipologiaArticolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPOLOGIA_DOCUMENTO` (
  `id_tipologiaDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `suffissoPD` TEXT NULL,
  `codice` BIGINT NULL,
  `flgArticolo2` BIGINT NULL,
  `flgGestioneSeparata` BIGINT NULL,
  `suffissoCR` TEXT NULL,
  `flgTDFelett` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `flgTipologia` BIGINT NULL,
  PRIMARY KEY (`id_tipologiaDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPOLOGIA_DOCUMENTO_TIPO_STAMPA` (
  `id_tipologiaDocumentoTipoStampa` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_tipologiaDocumento` BIGINT NULL,
  `id_tipoStampaDocumento` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_tipologiaDocumentoTipoStampa`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_ACCESSORIO` (
  `id_tipoAccessorio` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgDirezione` BIGINT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_tipoAccessorio`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_ALLEGATO_ARTICOLO` (
  `id_tipoAllegatoArticolo` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_tipoAllegatoArticolo`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_ALLEGATO_CLIFOR` (
  `id_tipoAllegatoClifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_tipoAllegatoClifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_ALLEGATO_DOCUMENTO` (
  `id_tipoAllegatoDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_tipoAllegatoDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_ATTIVITA` (
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  `id_tipoAttivita` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_tipoAttivita`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_BANNER` (
  `id_tipoBanner` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `larghezza` TEXT NULL,
  `altezza` TEXT NULL,
  PRIMARY KEY (`id_tipoBanner`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_CLIFOR` (
  `id_tipoClifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `flgTipo` TEXT NULL,
  `flgTipologia` BIGINT NULL,
  `flgProvvCliente` BIGINT NULL,
  `flgProvvArticolo` BIGINT NULL,
  PRIMARY KEY (`id_tipoClifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_CONTRATTO` (
  `id_tipoContratto` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `durataMesi` BIGINT NULL,
  `flgPrepagato` BIGINT NULL,
  `messaggioSms` TEXT NULL,
  PRIMARY KEY (`id_tipoContratto`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_DOCUMENTO` (
  `id_tipoDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `descrizioneStampa` TEXT NULL,
  `flgClienteFornitore` TEXT NULL,
  `flgImportoIva` BIGINT NULL,
  `codice` TEXT NULL,
  `id_contatore` BIGINT NULL,
  `id_causaleMagazzino` BIGINT NULL,
  `id_tipoDocumentoFiglio` BIGINT NULL,
  `flgTipoDocumentoPrelevabile` BIGINT NULL,
  `flgObbligoPrelievo` BIGINT NULL,
  `flgCorrispettivi` BIGINT NULL,
  `flgTipoStampa` BIGINT NULL,
  `flgSingleLineArt` BIGINT NULL,
  `descMenu` TEXT NULL,
  `flgAutoAdd` BIGINT NULL,
  `flgAllegato` BIGINT NULL,
  `numeroCopieStampa` BIGINT NULL,
  `righePerPagina` BIGINT NULL,
  `maxCarDesc` BIGINT NULL,
  `suffissoFattElett` TEXT NULL,
  `flgBordoColonna` BIGINT NULL,
  `coloreBordoEsterno` TEXT NULL,
  `coloreNuovoDocumento` TEXT NULL,
  `indentNuovaRiga` BIGINT NULL,
  `riferimento` TEXT NULL,
  `notaConfermaOrdine` TEXT NULL,
  `docFontSizeFH` BIGINT NULL,
  `flgUsato` BIGINT NULL,
  `flgAFT` BIGINT NULL,
  `flgFontDocumento` BIGINT NULL,
  `docFontSizeRow` BIGINT NULL,
  `nota` TEXT NULL,
  `flgOrdinamentoRigheEdit` BIGINT NULL,
  `flgOrdinamentoRigheStampa` BIGINT NULL,
  `docFontSize` BIGINT NULL,
  `flgFontCorpo` BIGINT NULL,
  `flgAllineamentoRiga` BIGINT NULL,
  `monospacedWidth` BIGINT NULL,
  `flgBordoRiga` BIGINT NULL,
  `flgAFT2` BIGINT NULL,
  `id_causaleMagazzino2` BIGINT NULL,
  `flgGestioneDocArticolo` BIGINT NULL,
  `flgNoAnag` BIGINT NULL,
  `flgNoAnag2` BIGINT NULL,
  `id_tipologiaDocumento` BIGINT NULL,
  `id_tipoStampaDocumento` BIGINT NULL,
  `flgGestioneDoc` BIGINT NULL,
  `flgTipoGenerazione` BIGINT NULL,
  `ordineNuovoDocumento` BIGINT NULL,
  `coloreBordoInterno` TEXT NULL,
  `flgNascondiNuovo` BIGINT NULL,
  `suffissoCR` TEXT NULL,
  `suffissoPD` TEXT NULL,
  `flgMenu` BIGINT NULL,
  `flgMovMagazzino` BIGINT NULL,
  `flgFETipoNumeroFattura` BIGINT NULL,
  `flgOss` BIGINT NULL,
  `flgTipologia` BIGINT NULL,
  PRIMARY KEY (`id_tipoDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_LAVORAZIONE` (
  `id_tipoLavorazione` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_tipoLavorazione`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_NEWS` (
  `id_tipoNews` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `flgPubblica` BIGINT NULL,
  PRIMARY KEY (`id_tipoNews`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_PAGAMENTO` (
  `id_tipoPagamento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `imgTmst` TEXT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `descrizione_it` TEXT NULL,
  `descrizioneWww_it` TEXT NULL,
  `descrizioneWww_en` TEXT NULL,
  `msgMailProcedi_it` TEXT NULL,
  `msgMailProcedi_en` TEXT NULL,
  `msgMailAspetta_it` TEXT NULL,
  `msgMailAspetta_en` TEXT NULL,
  `flgTipoPagamento` BIGINT NULL,
  `flgTipoPagamentoEcommerce` BIGINT NULL,
  `flgWww` BIGINT NULL,
  `flgAbilitatoNegozio` BIGINT NULL,
  `flgAbilitatoCorriere` BIGINT NULL,
  `wwwTariffaFissa` DOUBLE NULL,
  `wwwCommissionePercDefault` DOUBLE NULL,
  `percWwwSconto` DOUBLE NULL,
  `percWwwCommissione` DOUBLE NULL,
  `codiceTenderCassa` TEXT NULL,
  `codiceCassaEpson` BIGINT NULL,
  `fEModalitaPagamento` TEXT NULL,
  `numeroRate` BIGINT NULL,
  `giorniPrimaRata` BIGINT NULL,
  `giorniTraRate` BIGINT NULL,
  `flgFineMese` BIGINT NULL,
  PRIMARY KEY (`id_tipoPagamento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_STAMPA_DOCUMENTO` (
  `id_tipoStampaDocumento` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `codice` BIGINT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_tipoStampaDocumento`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TIPO_TAGLIA` (
  `id_tipoTaglia` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `codice` TEXT NULL,
  `Cognome` TEXT NULL,
  `Nome` TEXT NULL,
  PRIMARY KEY (`id_tipoTaglia`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TT_FONT` (
  `id_ttFont` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `fileTtf` TEXT NULL,
  PRIMARY KEY (`id_ttFont`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `USERS` (
  `id_users` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `login` TEXT NULL,
  `pwd` TEXT NULL,
  `cognome` TEXT NULL,
  `nome` TEXT NULL,
  `eMail` TEXT NULL,
  `flgValido` TEXT NULL,
  `id_userProfile` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  `id_postazione` BIGINT NULL,
  `lang` TEXT NULL,
  `langMl` TEXT NULL,
  `flgMailingList` BIGINT NULL,
  `flgOperatore` BIGINT NULL,
  `flgSuper` BIGINT NULL,
  `controlCode` TEXT NULL,
  `nota` TEXT NULL,
  PRIMARY KEY (`id_users`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `USER_ACCESS` (
  `id_userAccess` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_users` BIGINT NULL,
  `id_access` TEXT NULL,
  `grantType` BIGINT NULL,
  PRIMARY KEY (`id_userAccess`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `USER_ACCESS_GROUP` (
  `id_userAccessGroup` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_users` BIGINT NULL,
  `id_accessGroup` BIGINT NULL,
  `grantType` BIGINT NULL,
  PRIMARY KEY (`id_userAccessGroup`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `USER_CLIFOR` (
  `id_userClifor` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_users` BIGINT NULL,
  `id_clifor` BIGINT NULL,
  PRIMARY KEY (`id_userClifor`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `USER_PROFILE` (
  `id_userProfile` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `policy` BIGINT NULL,
  PRIMARY KEY (`id_userProfile`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `VETRINA` (
  `id_vetrina` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_vetrina`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `VETTORE` (
  `id_vettore` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  `indirizzo` TEXT NULL,
  `pIva` TEXT NULL,
  `codFiscale` TEXT NULL,
  `iscrizioneAlbo` TEXT NULL,
  `linkTracking` TEXT NULL,
  PRIMARY KEY (`id_vettore`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `WISHLIST` (
  `id_wishlist` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `id_users` BIGINT NULL,
  `id_articolo` BIGINT NULL,
  `dataWL` DATE NULL,
  `prezzoWL` DOUBLE NULL,
  `prezzoUltimoAvviso` DOUBLE NULL,
  `dispoLevelUltimoAvviso` BIGINT NULL,
  `flgAbilitaAvviso` BIGINT NULL,
  `tmstUltimoAvviso` DATETIME NULL,
  PRIMARY KEY (`id_wishlist`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ZONA` (
  `id_zona` BIGINT NOT NULL AUTO_INCREMENT,
  `createTmst` DATETIME NULL,
  `lastUpdTmst` DATETIME NULL,
  `lastUpdId_user` BIGINT NULL,
  `logRecord` TEXT NULL,
  `descrizione` TEXT NULL,
  PRIMARY KEY (`id_zona`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- Profiles: 1 administrator (every grant), then the shop profiles named by the settings
-- USER_PROFILE_ID_WWW, USER_PROFILE_ID_NOREG, USER_PROFILE_ID_MAILING_LIST.
INSERT IGNORE INTO USER_PROFILE (id_userProfile, descrizione, policy) VALUES
  (1, 'Amministratore', 0), (2, 'Cliente web', 0), (3, 'Cliente non registrato', 0), (4, 'Mailing list', 0);

-- The administrator.
INSERT INTO USERS (login, pwd, cognome, nome, eMail, flgValido, id_userProfile, lang, flgOperatore, flgSuper)
  SELECT 'admin', 'admin', 'Amministratore', '', 'admin@localhost', 'S', 1, 'it', 1, 1 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM USERS WHERE login='admin');

-- Resources that the servlets check (the beans' tables, AblServletSvlt.getGrant) and the special
-- permissions, by group, for the users page; without a row the page has nothing to grant.
INSERT IGNORE INTO ACCESS_GROUP (id_accessGroup, descrizione) VALUES
  (1, 'Anagrafiche di base'), (2, 'Clienti e fornitori'), (3, 'Catalogo'), (4, 'Documenti e contabilita'),
  (5, 'Produzione tessile'), (6, 'Contenuti e newsletter'), (7, 'Negozio e utenti');
INSERT IGNORE INTO ACCESS (id_access, descrizione, id_accessGroup) VALUES
  ('ASPETTO', 'Aspetto dei beni', 1), ('BANCA', 'Banche', 1), ('CAUSALE_TRASPORTO', 'Causali di trasporto', 1),
  ('COMUNE', 'Comuni', 1), ('CONTATORE', 'Contatori', 1), ('ESERCIZIO', 'Esercizi', 1), ('FESTIVITA', 'Festivita', 1),
  ('IVA', 'Aliquote IVA', 1), ('LISTINO', 'Listini', 1), ('MAG_FISICO', 'Magazzini fisici', 1), ('NAZIONE', 'Nazioni', 1),
  ('PORTO', 'Porto', 1), ('POSTAZIONE', 'Postazioni', 1), ('REG_CASSA', 'Registratori di cassa', 1), ('REGIONE', 'Regioni', 1),
  ('TIPO_ALLEGATO_CLIFOR', 'Tipi di allegato clienti/fornitori', 1), ('TIPO_CLIFOR', 'Tipi di cliente/fornitore', 1),
  ('TIPO_CONTRATTO', 'Tipi di contratto', 1), ('TIPO_PAGAMENTO', 'Tipi di pagamento', 1), ('VETTORE', 'Vettori', 1),
  ('CLIFOR', 'Clienti, fornitori e rubrica', 2), ('CONTRATTO', 'Contratti', 2),
  ('ARTICOLO', 'Articoli', 3), ('ARTICOLO_VARIANTE', 'Varianti degli articoli', 3), ('MODELLO', 'Modelli', 3),
  ('CARATTERISTICA', 'Caratteristiche', 3), ('COLORE', 'Colori', 3), ('COMPONENTE', 'Componenti', 3),
  ('GOOGLE_CATEGORY', 'Categorie Google', 3), ('LISTA', 'Liste', 3), ('MARCA', 'Marche', 3), ('REPARTO', 'Reparti', 3),
  ('STATO_USATO', 'Stati dell''usato', 3), ('TABELLA_TAGLIA', 'Tabelle taglie', 3), ('TAGLIA', 'Taglie', 3),
  ('TIPO_ACCESSORIO', 'Tipi di accessorio', 3), ('TIPO_ALLEGATO_ARTICOLO', 'Tipi di allegato articoli', 3),
  ('DOCUMENTO', 'Documenti', 4), ('RIGA_DOCUMENTO', 'Righe dei documenti', 4), ('MOVIMENTO', 'Movimenti di magazzino', 4),
  ('PIANO_CONTI', 'Piano dei conti', 4), ('REGISTRO_IVA', 'Registro IVA', 4), ('TIPO_DOCUMENTO', 'Tipi di documento', 4),
  ('TIPO_ALLEGATO_DOCUMENTO', 'Tipi di allegato documenti', 4), ('TIPO_STAMPA_DOCUMENTO', 'Tipi di stampa documenti', 4),
  ('RIAPRI_FATTURA_XML', 'Riapertura di una fattura elettronica', NULL),
  ('ARTICOLO_TESSUTO', 'Articoli tessuto', 5), ('COLORE_FILATO', 'Colori filato', 5), ('CONFEZIONE', 'Confezioni', 5),
  ('FASE_LAVORAZIONE', 'Fasi di lavorazione', 5), ('FONDO', 'Fondi', 5), ('LAVORAZIONE', 'Lavorazioni', 5),
  ('RINCORSO', 'Rincorsi', 5), ('STAGIONE', 'Stagioni', 5), ('TELAIO', 'Telai', 5), ('TIPO_LAVORAZIONE', 'Tipi di lavorazione', 5),
  ('LAV_PEZZA', 'Pezze e bolle', 5),
  ('NEWS', 'News', 6), ('NEWSLETTER', 'Newsletter', 6), ('TEMPLATE_MSG', 'Modelli di messaggio', 6),
  ('CODA_MESSAGGI', 'Coda messaggi', 6), ('MAIL_NEWSLETTER', 'Iscritti alla newsletter', 6), ('NO_MLIST', 'Esclusi dalla mailing list', 6),
  ('BANNER', 'Banner', 6), ('TIPO_BANNER', 'Tipi di banner', 6), ('TARIFFA', 'Tariffe', 6), ('OPZIONE', 'Opzioni', 6),
  ('CATEGORIA_OPZIONE', 'Categorie di opzioni', 6),
  ('ATTIVITA', 'Dati del negozio', 7), ('TIPO_ATTIVITA', 'Tipi di attivita', 7), ('USERS', 'Utenti', 7);

-- Customer 1 is reserved: a document without a customer goes to it (Documento) and the lists start
-- from 2.
INSERT IGNORE INTO CLIFOR (id_clifor, flgTipo, flgValido, cognome, nome) VALUES (1, 'C', 1, 'Cliente generico', '');

-- Document typologies by the codes the code names (TipoDocumento.TIPOLOGIA_*); flgTDFelett is the
-- electronic-invoice document type.
INSERT IGNORE INTO TIPOLOGIA_DOCUMENTO (id_tipologiaDocumento, descrizione, codice, flgTDFelett, flgArticolo2, flgGestioneSeparata) VALUES
  (1, 'Bolla / DDT', 0, '', 0, 0), (2, 'Fattura', 1, 'TD01', 0, 0), (3, 'Nota di credito', 2, 'TD04', 0, 0),
  (4, 'Ordine', 3, '', 0, 0), (5, 'Prenotazione', 4, '', 0, 0), (6, 'Riparazione', 5, '', 0, 0),
  (7, 'Ordine a fornitore', 8, '', 0, 0), (8, 'Altro', 99, '', 0, 0), (9, 'Scontrino', 100, '', 0, 0),
  (10, 'Ricevuta', 150, '', 0, 0), (11, 'Ricevuta a credito', 151, '', 0, 0),
  (12, 'Lavorazione tessitura', 200, '', 0, 0), (13, 'Ordine di taglio', 210, '', 0, 0),
  (14, 'Disposizione di taglio', 220, '', 1, 0);

-- Document type 1 is reserved: the code reads it as the receipt (Documento, the SCONTRINO searches),
-- so the types created on the page start from 2.
INSERT IGNORE INTO TIPO_DOCUMENTO (id_tipoDocumento, codice, descrizione, descrizioneStampa, flgClienteFornitore, flgImportoIva,
  flgCorrispettivi, flgMovMagazzino, id_tipologiaDocumento, flgTipologia, flgAFT2, flgGestioneDocArticolo) VALUES
  (1, 'SC', 'Scontrino', 'Scontrino', 'C', 1, 1, -1, 9, 100, -1, 1);

-- Settings read by code (table PARM): plain working values for this machine.
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ANAG_DESC_COMPLETA_CON_TIPO', 'ANAG_DESC_COMPLETA_CON_TIPO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ANAG_DESC_COMPLETA_CON_TIPO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ART_ATTACH_PATH', 'ART_ATTACH_PATH', 'SISTEMA', 0, 1, 'art_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ART_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ART_SIMBOLI_LAVAGGIO_DEFAULT', 'ART_SIMBOLI_LAVAGGIO_DEFAULT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ART_SIMBOLI_LAVAGGIO_DEFAULT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'AZIENDA_CODICE_SIA', 'AZIENDA_CODICE_SIA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='AZIENDA_CODICE_SIA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'AZIENDA_PIVA', 'AZIENDA_PIVA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='AZIENDA_PIVA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'B2B', 'B2B', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='B2B');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BART_COD_CLI', 'BART_COD_CLI', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BART_COD_CLI');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BART_COD_TARIFFA', 'BART_COD_TARIFFA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BART_COD_TARIFFA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BART_GEST_CONTRASS', 'BART_GEST_CONTRASS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BART_GEST_CONTRASS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BART_P_OPER', 'BART_P_OPER', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BART_P_OPER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BART_TIPO_SERVIZIO', 'BART_TIPO_SERVIZIO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BART_TIPO_SERVIZIO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BCC', 'BCC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BCC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'BLOCCO_FATTURE_EMSTA', 'BLOCCO_FATTURE_EMSTA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='BLOCCO_FATTURE_EMSTA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CASSA_STAMPA_DISPLAY', 'CASSA_STAMPA_DISPLAY', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CASSA_STAMPA_DISPLAY');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CASSA_STAMPA_DISPLAY1', 'CASSA_STAMPA_DISPLAY1', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CASSA_STAMPA_DISPLAY1');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CASSA_STAMPA_DISPLAY_TIMEOUT', 'CASSA_STAMPA_DISPLAY_TIMEOUT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CASSA_STAMPA_DISPLAY_TIMEOUT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CASSA_STAMPA_PROMO', 'CASSA_STAMPA_PROMO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CASSA_STAMPA_PROMO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC', 'CC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI', 'CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_ARROTONDA_PREZZO_A_EURO_SOPRA', 'CC_ARROTONDA_PREZZO_A_EURO_SOPRA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_ARROTONDA_PREZZO_A_EURO_SOPRA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_CHECKOUTMSG', 'CC_CHECKOUTMSG', 'SISTEMA', 0, 1, 'mailMessage/checkout.html', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_CHECKOUTMSG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_CHECK_AVAIL', 'CC_CHECK_AVAIL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_CHECK_AVAIL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_COSTO_SPEDIZIONE_FULL', 'CC_COSTO_SPEDIZIONE_FULL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_COSTO_SPEDIZIONE_FULL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_COSTO_SPED_FULL', 'CC_COSTO_SPED_FULL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_COSTO_SPED_FULL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_DELIVERY_COST', 'CC_DELIVERY_COST', 'SISTEMA', 1, 1, '', 10 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_DELIVERY_COST');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_DELIVERY_FREE_ABOVE', 'CC_DELIVERY_FREE_ABOVE', 'SISTEMA', 1, 1, '', 500 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_DELIVERY_FREE_ABOVE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_DELIVERY_IVA_ALIQUOTA', 'CC_DELIVERY_IVA_ALIQUOTA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_DELIVERY_IVA_ALIQUOTA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_DELIVERY_IVA_ID', 'CC_DELIVERY_IVA_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_DELIVERY_IVA_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_DELIVERY_WARN_COST', 'CC_DELIVERY_WARN_COST', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_DELIVERY_WARN_COST');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_LINK_WEB_CON_MARCA', 'CC_LINK_WEB_CON_MARCA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_LINK_WEB_CON_MARCA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_LOSTPWDMSG', 'CC_LOSTPWDMSG', 'SISTEMA', 0, 1, 'mailMessage/lostPwd.html', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_LOSTPWDMSG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_MORE_COST', 'CC_MORE_COST', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_MORE_COST');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_N_ORDINI_WWW_AL_GIORNO', 'CC_N_ORDINI_WWW_AL_GIORNO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_N_ORDINI_WWW_AL_GIORNO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_PROCEDI_PAGAMENTO', 'CC_PROCEDI_PAGAMENTO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_PROCEDI_PAGAMENTO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_QTA_LOW', 'CC_QTA_LOW', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_QTA_LOW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_RESOMSG', 'CC_RESOMSG', 'SISTEMA', 0, 1, 'mailMessage/reso.html', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_RESOMSG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_RICARICO_MINIMO_OFFERTE', 'CC_RICARICO_MINIMO_OFFERTE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_RICARICO_MINIMO_OFFERTE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_SOSPENDI_DOPO_N_VOLTE', 'CC_SOSPENDI_DOPO_N_VOLTE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_SOSPENDI_DOPO_N_VOLTE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CC_USERMSG', 'CC_USERMSG', 'SISTEMA', 0, 1, 'mailMessage/user.html', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CC_USERMSG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CGROSS_SFTP_SERVER', 'CGROSS_SFTP_SERVER', 'SISTEMA', 0, 1, 'localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CGROSS_SFTP_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CLIFOR_ATTACH_PATH', 'CLIFOR_ATTACH_PATH', 'SISTEMA', 0, 1, 'clifor_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CLIFOR_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_ATTACH_PATH', 'CODA_MESSAGGI_ATTACH_PATH', 'SISTEMA', 0, 1, 'coda_messaggi_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_EMAIL_DELAY', 'CODA_MESSAGGI_EMAIL_DELAY', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_EMAIL_DELAY');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_IMG_URL_BASE', 'CODA_MESSAGGI_IMG_URL_BASE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_IMG_URL_BASE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_MAIL_FROM', 'CODA_MESSAGGI_MAIL_FROM', 'SISTEMA', 0, 1, 'shop@localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_MAIL_FROM');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_PATH_IMG_MSG', 'CODA_MESSAGGI_PATH_IMG_MSG', 'SISTEMA', 0, 1, 'coda_messaggi_img_msg/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_PATH_IMG_MSG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_SMS_DELAY', 'CODA_MESSAGGI_SMS_DELAY', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_SMS_DELAY');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_USE_EMBEDDED_IMG', 'CODA_MESSAGGI_USE_EMBEDDED_IMG', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_USE_EMBEDDED_IMG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODA_MESSAGGI_USE_OPEN_TAG', 'CODA_MESSAGGI_USE_OPEN_TAG', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODA_MESSAGGI_USE_OPEN_TAG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_ART8_A', 'CODICE_IVA_ART8_A', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_ART8_A');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_CEE_AZIENDA_ART41', 'CODICE_IVA_CEE_AZIENDA_ART41', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_CEE_AZIENDA_ART41');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_ESENTE', 'CODICE_IVA_ESENTE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_ESENTE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_EXTRA_CEE_ESP_ABITUALE_ART8_C', 'CODICE_IVA_EXTRA_CEE_ESP_ABITUALE_ART8_C', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_EXTRA_CEE_ESP_ABITUALE_ART8_C');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_ITA_CEE_AZIENDA_ART58', 'CODICE_IVA_ITA_CEE_AZIENDA_ART58', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_ITA_CEE_AZIENDA_ART58');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_REGIME_MARGINE', 'CODICE_IVA_REGIME_MARGINE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_REGIME_MARGINE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_REVERSE_CHARGE', 'CODICE_IVA_REVERSE_CHARGE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_REVERSE_CHARGE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_STD_ACQ', 'CODICE_IVA_STD_ACQ', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_STD_ACQ');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_IVA_STD_VEND', 'CODICE_IVA_STD_VEND', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_IVA_STD_VEND');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CODICE_TIPO_TESSUTO_STD', 'CODICE_TIPO_TESSUTO_STD', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CODICE_TIPO_TESSUTO_STD');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'CONSEL_RATA0', 'CONSEL_RATA0', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='CONSEL_RATA0');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'COSTO_SPESE_FISSE_DEFAULT', 'COSTO_SPESE_FISSE_DEFAULT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='COSTO_SPESE_FISSE_DEFAULT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'COSTO_STIRO_DEFAULT', 'COSTO_STIRO_DEFAULT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='COSTO_STIRO_DEFAULT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DATAMATIC_MAIL_SERVER', 'DATAMATIC_MAIL_SERVER', 'SISTEMA', 0, 1, 'localhost:3143', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DATAMATIC_MAIL_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DATA_FATTURA_PRIMA_DISPONIBILE', 'DATA_FATTURA_PRIMA_DISPONIBILE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DATA_FATTURA_PRIMA_DISPONIBILE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DBDRIVER2', 'DBDRIVER2', 'SISTEMA', 1, 1, '', 3 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DBDRIVER2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DBNAME2', 'DBNAME2', 'SISTEMA', 0, 1, '//localhost/cc', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DBNAME2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DESC_SCONTRINO_FULL', 'DESC_SCONTRINO_FULL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DESC_SCONTRINO_FULL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DESTINAZIONE', 'DESTINAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DESTINAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOCBASE', 'DOCBASE', 'SISTEMA', 0, 1, '/tmp/ralvitra/docbase/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOCBASE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_ARTICOLI_CON_CODICE', 'DOC_ARTICOLI_CON_CODICE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_ARTICOLI_CON_CODICE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_ARTICOLI_CON_TIPO', 'DOC_ARTICOLI_CON_TIPO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_ARTICOLI_CON_TIPO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_ATTACH_PATH', 'DOC_ATTACH_PATH', 'SISTEMA', 0, 1, 'doc_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_BCC', 'DOC_BCC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_BCC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_FIRMA_INVIO_FATTURA', 'DOC_FIRMA_INVIO_FATTURA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_FIRMA_INVIO_FATTURA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_FONT_ROW_SIZE', 'DOC_FONT_ROW_SIZE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_FONT_ROW_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_LEADROW', 'DOC_LEADROW', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_LEADROW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_PATH', 'DOC_PATH', 'SISTEMA', 0, 1, 'doc/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'DOC_POSIZIONE_NOTA', 'DOC_POSIZIONE_NOTA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='DOC_POSIZIONE_NOTA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_API_SERVER_URL', 'EBAY_API_SERVER_URL', 'SISTEMA', 0, 1, 'http://localhost:8094/wsapi', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_API_SERVER_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_API_SERVER_URL_SANDBOX', 'EBAY_API_SERVER_URL_SANDBOX', 'SISTEMA', 0, 1, 'http://localhost:8094/wsapi', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_API_SERVER_URL_SANDBOX');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_REST_URL', 'EBAY_REST_URL', 'SISTEMA', 0, 1, 'http://localhost:8094', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_REST_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_REST_URL_SANDBOX', 'EBAY_REST_URL_SANDBOX', 'SISTEMA', 0, 1, 'http://localhost:8094', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_REST_URL_SANDBOX');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_APP_ID', 'EBAY_APP_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_APP_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_CERT_ID', 'EBAY_CERT_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_CERT_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_DEV_ID', 'EBAY_DEV_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_DEV_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_EXPIRE_DATE_TOKEN_PRODUCTION', 'EBAY_EXPIRE_DATE_TOKEN_PRODUCTION', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_EXPIRE_DATE_TOKEN_PRODUCTION');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_MARKETPLACE_ID', 'EBAY_MARKETPLACE_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_MARKETPLACE_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_RU_NAME', 'EBAY_RU_NAME', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_RU_NAME');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_SIGN_IN_AUTH_N_AUTH_PRODUCTION_LINK', 'EBAY_SIGN_IN_AUTH_N_AUTH_PRODUCTION_LINK', 'SISTEMA', 0, 1, 'http://localhost:8094/ws/eBayISAPI.dll?SignIn&SessID=', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_SIGN_IN_AUTH_N_AUTH_PRODUCTION_LINK');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_SIGN_IN_OAUTH_PRODUCTION_LINK', 'EBAY_SIGN_IN_OAUTH_PRODUCTION_LINK', 'SISTEMA', 0, 1, 'http://localhost:8094/oauth2/authorize?response_type=code', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_SIGN_IN_OAUTH_PRODUCTION_LINK');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_USER_TOKEN_NAME_PRODUCTION', 'EBAY_USER_TOKEN_NAME_PRODUCTION', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_USER_TOKEN_NAME_PRODUCTION');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_USER_TOKEN_PRODUCTION', 'EBAY_USER_TOKEN_PRODUCTION', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_USER_TOKEN_PRODUCTION');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'EBAY_USE_SANDBOX', 'EBAY_USE_SANDBOX', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='EBAY_USE_SANDBOX');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FATTURA_ELETTRONICA_ON', 'FATTURA_ELETTRONICA_ON', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FATTURA_ELETTRONICA_ON');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_COD_FISC', 'FELETT_CEDENTE_COD_FISC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_COD_FISC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_DENOMINAZIONE', 'FELETT_CEDENTE_DENOMINAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_DENOMINAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_ID_CODICE', 'FELETT_CEDENTE_ID_CODICE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_ID_CODICE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_ID_PAESE', 'FELETT_CEDENTE_ID_PAESE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_ID_PAESE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_REGIME_FISCALE', 'FELETT_CEDENTE_REGIME_FISCALE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_REGIME_FISCALE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_CAP', 'FELETT_CEDENTE_SEDE_CAP', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_CAP');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_COMUNE', 'FELETT_CEDENTE_SEDE_COMUNE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_COMUNE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_INDIRIZZO', 'FELETT_CEDENTE_SEDE_INDIRIZZO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_INDIRIZZO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_NAZIONE', 'FELETT_CEDENTE_SEDE_NAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_NAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_NUM_CIV', 'FELETT_CEDENTE_SEDE_NUM_CIV', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_NUM_CIV');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_CEDENTE_SEDE_PROV', 'FELETT_CEDENTE_SEDE_PROV', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_CEDENTE_SEDE_PROV');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_PATH_FATTURE_REL', 'FELETT_PATH_FATTURE_REL', 'SISTEMA', 0, 1, 'felett_fatture_rel/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_PATH_FATTURE_REL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_TRASM_ID_CODICE', 'FELETT_TRASM_ID_CODICE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_TRASM_ID_CODICE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FELETT_TRASM_ID_PAESE', 'FELETT_TRASM_ID_PAESE', 'SISTEMA', 0, 1, 'IT', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FELETT_TRASM_ID_PAESE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FIREBASE_SEND_URL', 'FIREBASE_SEND_URL', 'SISTEMA', 0, 1, 'http://localhost:8093/fcm/send', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FIREBASE_SEND_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FIREBASE_SERVER_KEY', 'FIREBASE_SERVER_KEY', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FIREBASE_SERVER_KEY');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FOOT_DOC', 'FOOT_DOC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FOOT_DOC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FOOT_DOC1', 'FOOT_DOC1', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FOOT_DOC1');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FOOT_DOC2', 'FOOT_DOC2', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FOOT_DOC2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FOOT_DOC3', 'FOOT_DOC3', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FOOT_DOC3');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'FROM', 'FROM', 'SISTEMA', 0, 1, 'shop@localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='FROM');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_FTP_PASSWORD', 'GOOGLE_FTP_PASSWORD', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_FTP_PASSWORD');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_FTP_SERVER', 'GOOGLE_FTP_SERVER', 'SISTEMA', 0, 1, 'localhost:2121', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_FTP_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_FTP_USER', 'GOOGLE_FTP_USER', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_FTP_USER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_PLACES_URL', 'GOOGLE_PLACES_URL', 'SISTEMA', 0, 1, 'http://localhost:8096/maps/api/place/details/json', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_PLACES_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_REVIEW_DATE', 'GOOGLE_REVIEW_DATE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_REVIEW_DATE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_REVIEW_RATING', 'GOOGLE_REVIEW_RATING', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_REVIEW_RATING');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_REVIEW_USER_RATING_TOTALS', 'GOOGLE_REVIEW_USER_RATING_TOTALS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_REVIEW_USER_RATING_TOTALS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'GOOGLE_USE_SFTP', 'GOOGLE_USE_SFTP', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='GOOGLE_USE_SFTP');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HEAD_DOC', 'HEAD_DOC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HEAD_DOC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HEAD_DOC1', 'HEAD_DOC1', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HEAD_DOC1');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HEAD_DOC2', 'HEAD_DOC2', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HEAD_DOC2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HEAD_DOC3', 'HEAD_DOC3', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HEAD_DOC3');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HEAD_SLIP', 'HEAD_SLIP', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HEAD_SLIP');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'HOME_TYPE', 'HOME_TYPE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='HOME_TYPE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_CASSA', 'ID_DOC_CASSA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_CASSA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_FT_NOLEGGIO', 'ID_DOC_FT_NOLEGGIO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_FT_NOLEGGIO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_ORDINE', 'ID_DOC_ORDINE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_ORDINE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_ORDINE_TAGLIO', 'ID_DOC_ORDINE_TAGLIO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_ORDINE_TAGLIO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_ORDINE_WWW', 'ID_DOC_ORDINE_WWW', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_ORDINE_WWW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_PRENOTAZIONE', 'ID_DOC_PRENOTAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_PRENOTAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_RICEVUTA', 'ID_DOC_RICEVUTA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_RICEVUTA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ID_DOC_RIPARAZIONE', 'ID_DOC_RIPARAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ID_DOC_RIPARAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'INGRAM_SFTP_SERVER', 'INGRAM_SFTP_SERVER', 'SISTEMA', 0, 1, 'localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='INGRAM_SFTP_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'IVA_CEE_ONE_STOP_SHOP', 'IVA_CEE_ONE_STOP_SHOP', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='IVA_CEE_ONE_STOP_SHOP');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'IVA_ESTERO_AZIENDA_ESENTE', 'IVA_ESTERO_AZIENDA_ESENTE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='IVA_ESTERO_AZIENDA_ESENTE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ANAG_FONT_SIZE', 'LABEL_ANAG_FONT_SIZE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ANAG_FONT_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ANAG_SIZE', 'LABEL_ANAG_SIZE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ANAG_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_A4_COL_ROW', 'LABEL_ART_A4_COL_ROW', 'SISTEMA', 0, 1, '4,10', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_A4_COL_ROW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_A4_MARGINE', 'LABEL_ART_A4_MARGINE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_A4_MARGINE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_A4_ZEBRA', 'LABEL_ART_A4_ZEBRA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_A4_ZEBRA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_ACC_FONT_SIZE', 'LABEL_ART_ACC_FONT_SIZE', 'SISTEMA', 0, 1, '', 8 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_ACC_FONT_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_FONT_SIZE', 'LABEL_ART_FONT_SIZE', 'SISTEMA', 0, 1, '', 8 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_FONT_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_ART_SIZE', 'LABEL_ART_SIZE', 'SISTEMA', 0, 1, '60,40', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_ART_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_PK_LIST_A4_COL_ROW', 'LABEL_PK_LIST_A4_COL_ROW', 'SISTEMA', 0, 1, '2,3', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_PK_LIST_A4_COL_ROW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_PK_LIST_A4_MARGINE', 'LABEL_PK_LIST_A4_MARGINE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_PK_LIST_A4_MARGINE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_PK_LIST_A4_ZEBRA', 'LABEL_PK_LIST_A4_ZEBRA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_PK_LIST_A4_ZEBRA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LABEL_PK_LIST_SIZE', 'LABEL_PK_LIST_SIZE', 'SISTEMA', 0, 1, '100,150', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LABEL_PK_LIST_SIZE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LANG_AVAILABLE', 'LANG_AVAILABLE', 'SISTEMA', 0, 1, 'it,en', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LANG_AVAILABLE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LANG_PRIMARY', 'LANG_PRIMARY', 'SISTEMA', 0, 1, 'it', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LANG_PRIMARY');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LOGICOM_MAIL_SERVER', 'LOGICOM_MAIL_SERVER', 'SISTEMA', 0, 1, 'localhost:3143', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LOGICOM_MAIL_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LOGO_DOCS', 'LOGO_DOCS', 'SISTEMA', 1, 1, 'img/logo.jpg', 150 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LOGO_DOCS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'LOGO_MENU', 'LOGO_MENU', 'SISTEMA', 0, 1, 'img/logo.jpg', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='LOGO_MENU');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_BCC_MAILER', 'MAIL_BCC_MAILER', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_BCC_MAILER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_INVIO_DOC', 'MAIL_INVIO_DOC', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_INVIO_DOC');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_LIST_FILE_CR', 'MAIL_LIST_FILE_CR', 'SISTEMA', 0, 1, 'tmpFile/mailingList.txt', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_LIST_FILE_CR');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_LIST_MAIL_CR', 'MAIL_LIST_MAIL_CR', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_LIST_MAIL_CR');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_TO_MAILER', 'MAIL_TO_MAILER', 'SISTEMA', 0, 1, 'admin@localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_TO_MAILER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MAIL_FROM_MAILER', 'MAIL_FROM_MAILER', 'SISTEMA', 0, 1, 'shop@localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MAIL_FROM_MAILER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ML_MAIL_MESSAGE', 'ML_MAIL_MESSAGE', 'SISTEMA', 0, 1, 'mailMessage/ml.html', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ML_MAIL_MESSAGE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_AVVISO_PREN_EMAIL', 'MSG_AVVISO_PREN_EMAIL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_AVVISO_PREN_EMAIL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_AVVISO_PREN_SMS', 'MSG_AVVISO_PREN_SMS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_AVVISO_PREN_SMS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_AVVISO_RIP_EMAIL', 'MSG_AVVISO_RIP_EMAIL', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_AVVISO_RIP_EMAIL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_AVVISO_RIP_SMS', 'MSG_AVVISO_RIP_SMS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_AVVISO_RIP_SMS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_EMAIL_FROM', 'MSG_EMAIL_FROM', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_EMAIL_FROM');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'MSG_ORDINE_SPEDITO', 'MSG_ORDINE_SPEDITO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='MSG_ORDINE_SPEDITO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'NEWS_ATTACH_PATH', 'NEWS_ATTACH_PATH', 'SISTEMA', 0, 1, 'news_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='NEWS_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'NEWS_IMG_PATH', 'NEWS_IMG_PATH', 'SISTEMA', 0, 1, 'news_img/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='NEWS_IMG_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'NEWS_LANG_DEFAULT', 'NEWS_LANG_DEFAULT', 'SISTEMA', 0, 1, 'it', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='NEWS_LANG_DEFAULT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ORDINI_WEB_ORE_ANNULLAMENTO', 'ORDINI_WEB_ORE_ANNULLAMENTO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ORDINI_WEB_ORE_ANNULLAMENTO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'ORDINI_WWW_USA_PROG_WWW', 'ORDINI_WWW_USA_PROG_WWW', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='ORDINI_WWW_USA_PROG_WWW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'OTTIMIZZO', 'OTTIMIZZO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='OTTIMIZZO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAGE_ROW', 'PAGE_ROW', 'SISTEMA', 1, 1, '', 20 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAGE_ROW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PASSWORD2', 'PASSWORD2', 'SISTEMA', 0, 1, 'root', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PASSWORD2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_FILE_RIBA', 'PATH_FILE_RIBA', 'SISTEMA', 0, 1, 'file_riba/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_FILE_RIBA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_IMG_ART', 'PATH_IMG_ART', 'SISTEMA', 0, 1, 'img_art/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_IMG_ART');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_IMG_BANNER', 'PATH_IMG_BANNER', 'SISTEMA', 0, 1, 'img_banner/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_IMG_BANNER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_IMG_NEWSLETTER', 'PATH_IMG_NEWSLETTER', 'SISTEMA', 0, 1, 'img_newsletter/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_IMG_NEWSLETTER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_IMG_TAB_TAG', 'PATH_IMG_TAB_TAG', 'SISTEMA', 0, 1, 'img_tab_tag/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_IMG_TAB_TAG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_MAIL_NEWS', 'PATH_MAIL_NEWS', 'SISTEMA', 0, 1, 'mailMessage/news.txt', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_MAIL_NEWS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PATH_TMP', 'PATH_TMP', 'SISTEMA', 0, 1, 'tmpFile/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PATH_TMP');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_CHECKOUT_API_URL', 'PAYPAL_CHECKOUT_API_URL', 'SISTEMA', 0, 1, 'http://localhost:8091', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_CHECKOUT_API_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID', 'PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_CHECKOUT_APPLICATION_CLIENT_ID');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET', 'PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_CHECKOUT_APPLICATION_CLIENT_SECRET');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_NVP_URL', 'PAYPAL_NVP_URL', 'SISTEMA', 0, 1, 'http://localhost:8091/nvp', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_NVP_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_PWD', 'PAYPAL_PWD', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_PWD');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_REDIRECT_URL', 'PAYPAL_REDIRECT_URL', 'SISTEMA', 0, 1, 'http://localhost:8091/checkoutnow?token=', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_REDIRECT_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_SIGNATURE', 'PAYPAL_SIGNATURE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_SIGNATURE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PAYPAL_USER', 'PAYPAL_USER', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PAYPAL_USER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PERC_CONT_INTEGRATIVO', 'PERC_CONT_INTEGRATIVO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PERC_CONT_INTEGRATIVO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PERC_RICARICO_DEFAULT', 'PERC_RICARICO_DEFAULT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PERC_RICARICO_DEFAULT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PERC_RITENUTA_ACCONTO', 'PERC_RITENUTA_ACCONTO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PERC_RITENUTA_ACCONTO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'PREZZO_CON_IVA', 'PREZZO_CON_IVA', 'SISTEMA', 1, 1, '', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='PREZZO_CON_IVA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'P_WWW_ADDRESS', 'P_WWW_ADDRESS', 'SISTEMA', 0, 1, 'http://localhost:8080/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='P_WWW_ADDRESS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'QTA_MINIMA_VISIBILE', 'QTA_MINIMA_VISIBILE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='QTA_MINIMA_VISIBILE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RD_API_LOGIN', 'RD_API_LOGIN', 'SISTEMA', 0, 1, 'login', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RD_API_LOGIN');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RD_API_PWD', 'RD_API_PWD', 'SISTEMA', 0, 1, 'pwd', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RD_API_PWD');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RD_API_SERVER', 'RD_API_SERVER', 'SISTEMA', 0, 1, 'http://localhost:8080/rd/RemoteDevice.abl', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RD_API_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RD_TEST_SMS', 'RD_TEST_SMS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RD_TEST_SMS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'REWRITE_URL_LANG', 'REWRITE_URL_LANG', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='REWRITE_URL_LANG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RIP_NOTA_ACCETTAZIONE_PREVENTIVO', 'RIP_NOTA_ACCETTAZIONE_PREVENTIVO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RIP_NOTA_ACCETTAZIONE_PREVENTIVO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'RIP_NOTA_SCHEDA_RIPARAZIONE', 'RIP_NOTA_SCHEDA_RIPARAZIONE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='RIP_NOTA_SCHEDA_RIPARAZIONE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SCONTO_3_PERCENTUALI', 'SCONTO_3_PERCENTUALI', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SCONTO_3_PERCENTUALI');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_NOL_AZ', 'SEISOFT_CONTO_NOL_AZ', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_NOL_AZ');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_NOL_PRIV', 'SEISOFT_CONTO_NOL_PRIV', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_NOL_PRIV');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_RM_IVA_ESENTE', 'SEISOFT_CONTO_RM_IVA_ESENTE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_RM_IVA_ESENTE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_RM_IVA_VEND', 'SEISOFT_CONTO_RM_IVA_VEND', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_RM_IVA_VEND');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_SPESE', 'SEISOFT_CONTO_SPESE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_SPESE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_VEND_AZ', 'SEISOFT_CONTO_VEND_AZ', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_VEND_AZ');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_VEND_AZ_USATO', 'SEISOFT_CONTO_VEND_AZ_USATO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_VEND_AZ_USATO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_VEND_PRIV', 'SEISOFT_CONTO_VEND_PRIV', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_VEND_PRIV');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SEISOFT_CONTO_VEND_PRIV_USATO', 'SEISOFT_CONTO_VEND_PRIV_USATO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SEISOFT_CONTO_VEND_PRIV_USATO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SELLA_P_CREDIT_IMPORTO_MINIMO', 'SELLA_P_CREDIT_IMPORTO_MINIMO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SELLA_P_CREDIT_IMPORTO_MINIMO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SELLA_WS_URL', 'SELLA_WS_URL', 'SISTEMA', 0, 1, 'http://localhost:8091/gestpay', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SELLA_WS_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SELLA_PAY_URL', 'SELLA_PAY_URL', 'SISTEMA', 0, 1, 'http://localhost:8091/pagam/pagam.aspx', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SELLA_PAY_URL');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SELLA_SHOP_LOGIN', 'SELLA_SHOP_LOGIN', 'SISTEMA', 0, 1, 'GESPAY00001', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SELLA_SHOP_LOGIN');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SERIALI_UNIVOCI', 'SERIALI_UNIVOCI', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SERIALI_UNIVOCI');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SERVERNAME', 'SERVERNAME', 'SISTEMA', 0, 1, 'localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SERVERNAME');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMS_PDU', 'SMS_PDU', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMS_PDU');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMS_PORT', 'SMS_PORT', 'SISTEMA', 1, 1, '', 8025 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMS_PORT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMS_SERVER', 'SMS_SERVER', 'SISTEMA', 0, 1, 'localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMS_SERVER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMTP_HOST', 'SMTP_HOST', 'SISTEMA', 0, 1, 'localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMTP_HOST');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMTP_PASSWORD', 'SMTP_PASSWORD', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMTP_PASSWORD');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMTP_PORT', 'SMTP_PORT', 'SISTEMA', 1, 1, '', 3025 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMTP_PORT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SMTP_USER', 'SMTP_USER', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SMTP_USER');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'STAMPA_NOME_DOCUMENTO', 'STAMPA_NOME_DOCUMENTO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='STAMPA_NOME_DOCUMENTO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'STORNO_ORDINE_A_FORNITORE', 'STORNO_ORDINE_A_FORNITORE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='STORNO_ORDINE_A_FORNITORE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'SUBJECT', 'SUBJECT', 'SISTEMA', 0, 1, 'Ralvitra', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='SUBJECT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TIPO_FATTURE_ACQUISTO', 'TIPO_FATTURE_ACQUISTO', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TIPO_FATTURE_ACQUISTO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TIPO_FATTURE_VENDITA', 'TIPO_FATTURE_VENDITA', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TIPO_FATTURE_VENDITA');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TIPO_PAG_SC_CON_FT', 'TIPO_PAG_SC_CON_FT', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TIPO_PAG_SC_CON_FT');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TITLE', 'TITLE', 'SISTEMA', 0, 1, 'Ralvitra', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TITLE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TMPL_MSG_ATTACH_PATH', 'TMPL_MSG_ATTACH_PATH', 'SISTEMA', 0, 1, 'tmpl_msg_attach/', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TMPL_MSG_ATTACH_PATH');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TO', 'TO', 'SISTEMA', 0, 1, 'admin@localhost', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'TO_', 'TO_', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='TO_');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USA_MAGAZZINO', 'USA_MAGAZZINO', 'SISTEMA', 1, 1, '', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USA_MAGAZZINO');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USA_QUANTITA_INTERE', 'USA_QUANTITA_INTERE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USA_QUANTITA_INTERE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USER2', 'USER2', 'SISTEMA', 0, 1, 'root', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USER2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USER_PROFILE_ID_MAILING_LIST', 'USER_PROFILE_ID_MAILING_LIST', 'SISTEMA', 1, 1, '', 4 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USER_PROFILE_ID_MAILING_LIST');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USER_PROFILE_ID_NOREG', 'USER_PROFILE_ID_NOREG', 'SISTEMA', 1, 1, '', 3 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USER_PROFILE_ID_NOREG');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USER_PROFILE_ID_WWW', 'USER_PROFILE_ID_WWW', 'SISTEMA', 1, 1, '', 2 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USER_PROFILE_ID_WWW');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USE_CONTROL_CODE_ACCESS', 'USE_CONTROL_CODE_ACCESS', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USE_CONTROL_CODE_ACCESS');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USE_GOOGLE_TRANSLATOR', 'USE_GOOGLE_TRANSLATOR', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USE_GOOGLE_TRANSLATOR');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'USE_SEARCH_LAST_2_OCCURRENCE', 'USE_SEARCH_LAST_2_OCCURRENCE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='USE_SEARCH_LAST_2_OCCURRENCE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'WEB_SEND_ORDER_MAIL_CODE', 'WEB_SEND_ORDER_MAIL_CODE', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='WEB_SEND_ORDER_MAIL_CODE');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'dbDriver2', 'dbDriver2', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='dbDriver2');
INSERT INTO PARM (codice, descrizione, tipoParm, flgTipo, flgAdmin, testo, numero) SELECT 'pathImgArt', 'pathImgArt', 'SISTEMA', 0, 1, '', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM PARM WHERE codice='pathImgArt');
