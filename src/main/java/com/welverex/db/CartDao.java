/*
 * Reads and writes the ShoppingCart table of the local SQLite database. Each method opens its own
 * connection through Database.getDatabase; all methods except getTotalPrice and getCartSummary
 * close it before returning. Reads consider only rows whose flag is 1. Prices and quantities are
 * kept as text, so getTotalPrice parses them into floats.
 */
package com.welverex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class CartDao {

    /**
     * Returns true whatever happens, so callers cannot tell whether a row changed; an unknown
     * productId updates zero rows. qty is stored as the given text.
     */
    public static Boolean updateQty(String productId,String qty){
        SQLiteDatabase db = Database.getDatabase();
        try {
            db.execSQL("update ShoppingCart set qty=? where productID=?", new Object[]{qty, productId});
        } catch (Exception exception) {
            // a failing update is ignored
        }
        db.close();
        return true;
    }

    /**
     * Removes one product's row; the id is bound, not concatenated.
     */
    public static void deleteItem(String productId) {
        SQLiteDatabase db = Database.getDatabase();
        db.execSQL("delete from ShoppingCart where ProductID=?", new Object[]{productId});
        db.close();
    }

    public static ArrayList getCartItems() {
        SQLiteDatabase db = Database.getDatabase();
        ArrayList list = new ArrayList();
        // Builds one CartItem per row, copying every column as text; an empty table gives an empty
        // list.
        Cursor cursor = db.rawQuery("select * from ShoppingCart where flag='1' ", null);
        Log.i(" count", "cursor count=" + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CartItem item = new CartItem();
                item.setProductId(cursor.getString(cursor.getColumnIndex("ProductID")));
                item.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                Log.i("ProductName", "ProductName=" + item.getProductName());
                item.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
                item.setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
                item.setPrice(cursor.getString(cursor.getColumnIndex("Price")));
                item.setQty(cursor.getString(cursor.getColumnIndex("QTY")));
                Log.i("ProductName", "imageurl=" + item.getImageUrl());
                item.setColorId(cursor.getString(cursor.getColumnIndex("colorid")));
                Log.i("ProductName", "ProductName2=" + item.getColorId());
                item.setSizeId(cursor.getString(cursor.getColumnIndex("sizeid")));
                Log.i("ProductName", "ProductName2=" + item.getSizeId());
                item.setFlag(cursor.getString(cursor.getColumnIndex("Flag")));
                Log.i("ProductName", "ProductName3=" + item.getProductName());
                item.setBusinessId(cursor.getString(cursor.getColumnIndex("BusinessID")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("UserID")));
                list.add(item);
                Log.i("ProductName", "ProductName4=" + item.getBusinessId());
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Sums Price times QTY over flagged rows. For example, rows (2.5, 4) and (1, 3) give 13.0. A
     * value that is not a number makes Float.parseFloat throw NumberFormatException.
     */
    public static float getTotalPrice() {
        float totalPrice = 0;
        SQLiteDatabase db = Database.getDatabase();
        Cursor cursor = db.rawQuery("select Price,qty from ShoppingCart where flag=1 ", null);
        Log.i(" count", "cursor count=" + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                totalPrice += Float.parseFloat(cursor.getString(cursor.getColumnIndex("Price"))) * Float.parseFloat(cursor.getString(cursor.getColumnIndex("QTY")));
            }
        }
        cursor.close();
        return totalPrice;
    }

    /**
     * Returns product ids and quantities as two comma lists joined by a colon. Rows (A,2) and
     * (B,5) build "A,B,##" and "2,5,##", and removing ",##" yields "A,B:2,5". With no rows only
     * "##" is appended, which has no comma to remove, so the result is "##:##".
     */
    public static  String getCartSummary() {

        SQLiteDatabase db = Database.getDatabase();
        Cursor cursor = db.rawQuery("select ProductID,QTY from ShoppingCart where flag=1 ", null);

        StringBuilder builderNum = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        Log.i(" count", "cursor count=" + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {


                builderNum.append(cursor.getString(cursor.getColumnIndex("QTY"))).append(",");
                builder.append(cursor.getString(cursor.getColumnIndex("ProductID"))).append(",");

            }
            // The "##" marker lets the trailing comma be removed together with it by the replace
            // below.
            builderNum.append("##");
            builder.append("##");
        }
        cursor.close();


        return (builder.toString()).replace(",##", "")+":"+(builderNum.toString()).replace(",##", "");
    }
}
