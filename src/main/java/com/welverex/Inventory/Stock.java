/*
 * Stock menu screen: a list of four entries, each opening an inventory or purchase screen with the
 * extras that select its mode.
 */
package com.welverex.Inventory;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.Purchase.Purchase;
import com.welverex.invoicing.R;

public class Stock extends ListActivity{

	public void onCreate(Bundle savedInstanceState)
    {  
    	super.onCreate(savedInstanceState);
    	// The custom title must be requested before setListAdapter creates the content view, and
    	// set with setFeatureInt after it.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
		 // Entry order matters, because onListItemClick maps the list position to the target
		 // screen.
		 String[] menuItems= new String[]
		      { 
		    	  getString(R.string.Stock)+"("+getString(R.string.Color)+" "+getString(R.string.Size)+")",
		    		getString(R.string.Stock), 
		    		getString(R.string.InventoryProfit),
		    		getString(R.string.InventoryDeficient)
		      }; 
		 setListAdapter(new ArrayAdapter(this,R.layout.simple_list_item,menuItems)); 
        
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        ((Button)findViewById(R.id.returnButton)).setOnClickListener(new StockReturnListener(this));
        
        getListView().setBackgroundColor(Color.WHITE);
       
    }
	  
     protected void onListItemClick(final ListView list,
             final View view, final int position, final long id) {
    	
    	  Intent intent = new Intent();
    	  Bundle bundle=new Bundle();
    	  Class newClass;
    	 // Position 0 opens InventoryList with hascolor 1 and position 1 with hascolor 0;
    	 // positions 2 and 3 open Purchase with flag 6 and flag 5.
    	 switch(position)
    	 {
    	 	case 1: newClass=InventoryList.class; bundle.putString("hascolor", "0"); break;
    	 	case 2: newClass=Purchase.class; bundle.putString("flag", "6"); break;
    	 	case 3: newClass=Purchase.class; bundle.putString("flag", "5"); break;
    	 	default: newClass=InventoryList.class; bundle.putString("hascolor", "1"); break;
    	 }
    	  intent.putExtras(bundle);
    	  intent.setClass(Stock.this, newClass);
    	  Stock.this.startActivityForResult(intent, 0);     
     } 
 }
