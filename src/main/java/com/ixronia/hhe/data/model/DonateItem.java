/*
 * Holds one donation product: four strings fixed in the constructor, plus a purchased flag that
 * starts false and is the only value that can change afterwards, through setPurchased.
 */
package com.ixronia.hhe.data.model;

/**
 * One donation product: its store id and display texts, plus whether it is already bought.
 */
public class DonateItem {

    private final String id;
    private final String name;
    private final String detail;
    private final String price;

    /**
     * Stays false until a caller marks the item bought; nothing here checks it against the id.
     */
    private boolean isPurchased = false;

    public DonateItem(String id, String name, String detail, String price) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }
}
