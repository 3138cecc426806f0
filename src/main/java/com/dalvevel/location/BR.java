/*
 * Fixed integer ids for bindable variable names. _all takes 0 and the rest count up from 1.
 */
package com.dalvevel.location;

public class BR {
  public static final int _all = 0;
  public static final int item = 1;
  public static final int goods = 2;
  public static final int message = 3;
  public static final int text = 4;
  public static final int content = 5;
  public static final int viewModel = 6;
}
