/*
 * Feeds a grid with one thumbnail per file name in the detail screen's imageUrls array. Each
 * thumbnail is loaded through the detail screen's shared image loader and display options. Cells
 * are inflated once and then recycled through an ImageViewHolder kept in the view tag.
 */
package com.welverex.Purchase;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welverex.invoicing.R;

/**
 * Image adapter
 */
public final class ProductImageAdapter extends BaseAdapter {

	final ProductImageDetail detail;

	public ProductImageAdapter(ProductImageDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public final int getCount() {
		return detail.imageUrls.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Items are not exposed, so the position itself serves as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;  
		ImageViewHolder holder;		
		 // Concatenating with "" turns a null entry into "null", so only an empty name fails this
		 // test.
		 if((""+detail.imageUrls[position]).length()>0){			
			if (view == null) {
				view = detail.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ImageViewHolder(this);
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				holder.progressBar.setVisibility(View.INVISIBLE);
				view.setTag(holder);
			} else {				
				holder = (ImageViewHolder)view.getTag();
			}
	 // For server S, user 7 and name a.jpg the path is Spicture/invoicing/7/Thumbnail/a.jpg, so
	 // serverUrl needs its trailing slash.
	 String picpath = detail.serverUrl+"picture/invoicing/" + detail.userId + "/Thumbnail/" + detail.imageUrls[position];
	Log.i("picpath",picpath);
	detail.imageLoader.displayImage(picpath,
			holder.imageView, detail.displayOptions);
		}				
else{
	 
		view =null;
		 }
		 

			
			
		return view;
	}
}
