/*
 * Stand-in for the channel SDK's order: keeps what the game sets, for the log.
 */
package com.yxuc.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, extrasParams, goodsDesc;
    private int count;
    private double amount;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    @Override
    public String toString() {
        return "goods=" + goodsID + " " + goodsName + " count=" + count + " amount=" + amount
                + " cpOrder=" + cpOrderID + " extras=" + extrasParams + " desc=" + goodsDesc;
    }
}
