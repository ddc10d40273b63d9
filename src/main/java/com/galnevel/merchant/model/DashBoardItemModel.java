/*
 * Pairs a text label with an int resource id for one dashboard entry; the constructor sets both,
 * and either can be replaced later.
 */
package com.galnevel.merchant.model;

public class DashBoardItemModel {

  private int resId;
  private String label;

  public DashBoardItemModel(String label, int resId) {
    this.label = label;
    this.resId = resId;
  }

  public String getLabel() {
    return label;
  }

  public int getResId() {
    return resId;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }
}
