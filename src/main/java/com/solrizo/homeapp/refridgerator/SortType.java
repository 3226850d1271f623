/*
 * Sort option codes that match row positions in SortDialog's list.
 */
package com.solrizo.homeapp.refridgerator;

public class SortType {
  public static final int number = 0;
  public static final int name = 1;
  public static final int category = 2;
  public static final int expiration = 3;
}
