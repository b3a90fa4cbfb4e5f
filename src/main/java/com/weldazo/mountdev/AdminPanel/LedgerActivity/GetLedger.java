/*
 * Gson target for a JSON object whose "ledger" array becomes items. Each entry exposes its date,
 * remarks and amount strings read-only.
 */
package com.weldazo.mountdev.AdminPanel.LedgerActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLedger {
    @SerializedName("ledger")
    ArrayList<Data_Values> items = new ArrayList<Data_Values>();

    public class Data_Values {
        @SerializedName("tdate")
        String tdate;
        @SerializedName("remarks")
        String remarks;
        /**
         * The amount arrives and is kept as a string, so any sum or comparison needs parsing
         * first.
         */
        @SerializedName("amount")
        String amount;

        public String getTdate() {
            return tdate;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getAmount() {
            return amount;
        }
    }
}
