/*
 * Reuses SecondClassify's list and adapter unchanged; only its type differs.
 */
package com.Xt.WawaCartoon.Model;

/**
 * One page of the comics that a search found; it goes to SearchActivity in a Bundle.
 */
public class SearchResult extends SecondClassify {
	
	private static final long serialVersionUID = 1L;
}
