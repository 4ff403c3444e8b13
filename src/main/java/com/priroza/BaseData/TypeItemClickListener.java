/*
 * Opens the edit dialog for a tapped product type row. It first puts the screen in edit mode and
 * stores the row's Id, position and typeName on the screen for the dialog and its save and delete
 * listeners to read.
 */
package com.priroza.BaseData;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class TypeItemClickListener implements AdapterView.OnItemClickListener {
final ProductType type;

TypeItemClickListener(ProductType productType){
    this.type = productType;
}
@Override
public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    HashMap params = (HashMap)this.type.listView.getItemAtPosition(position);
    type.mode = "edit";
    type.selectedId = ((String)params.get("Id"));
    type.selectedPosition = position;
    type.name = ((String)params.get("typeName"));
 	type.showEditDialog();
  }
}
