/*
 * Models the fee reply: Gson fills item from the sfeeslist array, building one StockValue per
 * element, and SFeesActivity reads it through getItem.
 */
package com.weldazo.mountdev.StudentPanel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelSFees {
    @SerializedName("sfeeslist")
    public ArrayList<StockValue> item = new ArrayList<StockValue>();
public  ArrayList<StockValue>values =new ArrayList<StockValue>();
    public ArrayList<StockValue> getItem() {

        return item;
    }

    public void setItem(ArrayList<StockValue> item) {
        this.item = item;
    }
    public ArrayList<StockValue> getValues() {

        return values;
    }


  /**
   * Fee amounts stay strings here. SFeesActivity parses them as decimal numbers.
   */
  public class StockValue{

      @SerializedName("fmid")
      String fmid;

      @SerializedName("months")
      String months;
      @SerializedName("appfee")
      String appfee;

      @SerializedName("feercvd")
      String feercvd;

      @SerializedName("feebal")
      String feebal;

      public String getFmid() {
          return fmid;
      }

      public String getMonths() {
          return months;
      }

      public String getAppfee() {
          return appfee;
      }

      public String getFeercvd() {
          return feercvd;
      }

      public String getFeebal() {
          return feebal;
      }

  }

}
