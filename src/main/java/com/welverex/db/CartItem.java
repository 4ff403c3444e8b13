/*
 * Holds one shopping-cart row as CartDao.getCartItems reads it, with a getter and setter for each
 * column. Every field is a String, including price and quantity, so any arithmetic needs parsing
 * first; each field is null until set.
 */
package com.welverex.db;

public final class CartItem {
    private String productName;
    private String productId;
    private String unit;
    private String imageUrl;
    private String remark;
    /**
     * Kept as the text stored in the database; no numeric check is made on set.
     */
    private String price;
    private String qty;
    private String colorId;
    private String sizeId;
    /**
     * Copied from the Flag column; CartDao reads only rows whose flag is 1.
     */
    private String flag;
    private String userId;
    private String businessId;

    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getQty() {
        return qty;
    }
    public void setQty(String qty) {
        this.qty = qty;
    }
    public String getColorId() {
        return colorId;
    }
    public void setColorId(String colorId) {
        this.colorId = colorId;
    }
    public String getSizeId() {
        return sizeId;
    }
    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBusinessId() {
        return businessId;
    }
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Shows only name, id and unit, under the label CityEntity.
     */
    @Override
    public String toString() {
        return "CityEntity [ProductName=" + productName + ", ProductID=" + productId + ", Unit=" + unit + "]";
    }
}
