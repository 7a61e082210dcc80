package com.ralvitra.anag;

/**
 * Marks the customer/supplier/contact records (Clifor and its views Cliente, Fornitore, Rubrica).
 */
public interface CliforInterface {
}
