/*
 * Binds a button on ProductImageDetail to the static addToCart and passes the screen stored at
 * construction, so the action targets that instance.
 */
package com.welverex.Purchase;

import android.view.View;

      /**
       * Click handler that calls ProductImageDetail.addToCart for the owning image screen.
       */
      final class ProductImageAddToCartListener implements View.OnClickListener {
      	final ProductImageDetail detail;
      	
      	ProductImageAddToCartListener(ProductImageDetail detail) {
      		this.detail=detail;
      		
		}
      	
		@Override
		public final void onClick(View v) {
			ProductImageDetail.addToCart(detail);

		}
	}
