package com.weldazo.mountdev.AdminPanel.Show_notificationAdmin;

public class ModelNoti_Admin {
    String type, amount, refno;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getRefno() { return refno; }
    public void setRefno(String refno) { this.refno = refno; }
}
