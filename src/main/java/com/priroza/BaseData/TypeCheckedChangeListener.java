/*
 * Switches the product type screen between four categories when the category radio group changes.
 * Each button clears the current list, sets belong to product, color, size or cost, resets the
 * search keyword and loads that category.
 */
package com.priroza.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.welverex.invoicing.R;

final class TypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
final ProductType productType;

TypeCheckedChangeListener(ProductType productType){
  this.productType = productType; 
}
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
	    Log.d("checkedId", String.valueOf(checkedId));

	    // Checked changes from any other radio group are ignored.
	    if (group == this.productType.categoryGroup){
	      // The list is cleared before loadList, so the new category's rows are not mixed with the
	      // previous one's.
	      if (checkedId == R.id.button_one) {
	    	ProductType.clearList(this.productType);
	    	this.productType.belong = "product";
	        this.productType.searchKeyword = "";
	        this.productType.loadList(this.productType.belong);
	      }
	      else if (checkedId == R.id.button_two) {
		    ProductType.clearList(this.productType);
	        this.productType.belong = "color";
		    this.productType.searchKeyword = "";
		    this.productType.loadList(this.productType.belong);
	      }
	      else if (checkedId == R.id.button_three) {
		    ProductType.clearList(this.productType);
		  	this.productType.belong = "size";
		    this.productType.searchKeyword = "";
		    this.productType.loadList(this.productType.belong);
	      }
	      else if (checkedId == R.id.button_four){
		    ProductType.clearList(this.productType);
		  	this.productType.belong = "cost";
		    this.productType.searchKeyword = "";
		    this.productType.loadList(this.productType.belong);
	      }
	    }
  }
}
