/*
 * Builds each shopping cart row from the cart's item maps. When the item names an image, it loads
 * a thumbnail from the server and fills the quantity field. The quantity field is tagged with its
 * row position, so the position travels with that field.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

import java.util.HashMap;
import java.util.List;

public final class ShoppingCartAdapter extends SimpleAdapter {
	final ShoppingCart cart;

	public ShoppingCartAdapter(ShoppingCart cart, Context context, List mapList, String[] strArr, int[] resIds) {
		super(context, mapList, R.layout.shopping_cart_item, strArr,resIds);
		
		this.cart = cart;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = super.getView(position, convertView, parent);

		HashMap<String,Object> map = (HashMap<String,Object>)cart.cartItems.get(position);
		
		if (map.get("image") != null) {
			String filename = map.get("image").toString();
			String userId = String.valueOf(map.get("userid"));
			// For example, userid 7 and image "a.jpg" give server +
			// "picture/invoicing/7/thumbnail/a.jpg". A missing userid becomes the text "null"
			// through String.valueOf.
			String urlString = cart.server + "picture/invoicing/" + userId
					+ "/thumbnail/" + filename;
			Log.i("imageurl" + " urlString", urlString);

			ImageView imgview = (ImageView) row.findViewById(R.id.image);
			ImageLoader.displayImage(imgview, urlString);
		} else {
			Log.i("imageurl", "image url is null");
			// A recycled row is cleared, and a thumbnail still loading into it is dropped.
			ImageLoader.displayImage((ImageView) row.findViewById(R.id.image), null);
		}

		EditText qtyEdit = (EditText) row.findViewById(R.id.QTYEditText);

		// The tag records which cart item this recycled field currently shows.
		qtyEdit.setTag(Integer.valueOf(position));
		// A missing qty shows as the text "null".
		qtyEdit.setText(map.get("qty") + "");

		return row;
	}

}
