/*
 * SimpleAdapter for the BuyProduct list that binds text through the given from/to mapping and then
 * adds a thumbnail and a checkbox to each row. Both are read from owner.products at the same
 * position, so that list must line up with the rows passed to the constructor.
 */
package com.welverex.Purchase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

import java.util.HashMap;
import java.util.List;

public final class ProductListAdapter extends SimpleAdapter {

	final BuyProduct owner;
	
	public ProductListAdapter(BuyProduct owner, Context context, List mapList,
			String[] from, int[] to) {
		super(context, mapList, R.layout.product_buy_item, from,
				to);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		HashMap map = (HashMap) this.owner.products.get(position);
		Object imageId = map.get("image");

		String imageUrl;
		// Rows without an "image" entry load nothing. With one, the path is serverUrl +
		// "picture/invoicing/" + userId + "/thumbnail/" + image.
		if (imageId != null) {
			imageUrl = owner.serverUrl + "picture/invoicing/"
					+ this.owner.userId + "/thumbnail/" + imageId;
			
			Log.i("imageurl urlString", imageUrl);
			ImageLoader.displayImage(imageView, imageUrl);
		} else {
			Log.i("imageurl", "image url is null");
		}

		// The checkbox records this row's state in owner.checkedMap, which the Buy button reads.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkboxItem);
		checkBox.setOnClickListener(new ProductCheckClickListener(owner, position));
		// Boolean.TRUE.equals treats a missing or null entry as unchecked.
		checkBox.setChecked(Boolean.TRUE.equals(owner.checkedMap.get(position)));

		return view;
	}
}
