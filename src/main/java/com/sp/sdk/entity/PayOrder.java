package com.sp.sdk.entity;

/**
 * An order as the SDK server made it, with the status the pay flow reached (7: channel order
 * made, 1: paid, 404: cancelled or failed).
 */
public class PayOrder {
    private int status;
    private String msg;
    private String orderid;
    private String productid;
    private String productname;
    private String productdesc;
    private String extendInfo;
    private String result;
    private String pay_url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getResult() {
        return result;
    }

    public String getPay_url() {
        return pay_url;
    }
}
