package com.ralvitra.fattele;

/**
 * The attachment that FeXml embeds in an invoice (Allegati block); the file is read from disk and
 * written in base 64.
 */
public interface FEAllegatiInterface {
	String getFENomeAttachment();
	String getFEAlgoritmoCompressione();
	String getFEFormatoAttachment();
	String getFEDescrizioneAttachment();
	/** full path of the file to embed */
	String getFEFileAttachment();
}
