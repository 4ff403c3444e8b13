/*
 * Adapter that draws the CustomerBuy screen's listData rows, each a comma-separated text, into
 * recycled item views showing a name, a price, a thumbnail and a checkbox. Checkbox state lives in
 * the owner's checkedStates, keyed by position, so rows keep their ticks when views are reused.
 * Each checkbox reports its clicks back through ItemCheckClickListener.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.welverex.invoicing.R;

final class CustomerBuyListAdapter extends BaseAdapter { 

	final CustomerBuy owner;
	
	CustomerBuyListAdapter(CustomerBuy owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return this.owner.listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row text; getView reads the text from
		// owner.listData instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Log.i("getview", "getview");
		ViewHolder viewHolder = null;

		// A new row is inflated and its widgets are looked up once into a ViewHolder, which is
		// stored as the tag; recycled rows reuse that holder.
		if (view == null) {
			view = this.owner.getLayoutInflater().inflate(
					R.layout.buylist_item, parent, false);
			viewHolder = new ViewHolder(this);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.productName);
			viewHolder.priceView = (TextView) view
					.findViewById(R.id.Price);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.image);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 每行以逗号分隔：第2项为名称，第4项为价格，第8项为图片
		Log.i("listData.get",
				(String) owner.listData.get(position));
		String[] parts = ((String) owner.listData.get(position)).split("\\,");

		if (position < this.owner.listData.size()) {
			viewHolder.nameView.setText(parts[1]);
		}
		if (parts.length > 3) {
			viewHolder.priceView.setText(parts[3]);
		}

		if (parts.length > 7) {
			// For a row such as "7,Tea,a,2.5,b,c,d,tea.jpg", the name is Tea, the price is 2.5 and
			// the image path ends in userId + "/tea.jpg".
			String imgUrl = this.owner.serverUrl
					+ "picture/invoicing/" + this.owner.userId + "/" + parts[7];

			Log.i("imgUrl", imgUrl);

			// 当图片路径为jpg时调用图片下载类
			if (imgUrl.indexOf(".jpg") > 0) {
				ImageLoader.displayImage(viewHolder.imageView, imgUrl);
			}
		}

		viewHolder.checkBox = (CheckBox) view
				.findViewById(R.id.checkboxItem);

		// A fresh listener on each bind carries this position, so a recycled checkbox reports the
		// row it now shows.
		viewHolder.checkBox.setOnClickListener(new ItemCheckClickListener(this,position));

		Boolean checked = (Boolean) this.owner.checkedStates.get(position);

		// Rows with no stored state are shown unchecked.
		if (checked == null) {
			viewHolder.checkBox.setChecked(
					false);
		} else {
			viewHolder.checkBox.setChecked(
					checked.booleanValue());
		}

		return view;
	}
}
