package com.welverex.Purchase;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.invoicing.R;

import java.util.Locale;

public class Trend extends ListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // This order fixes the positions that onListItemClick switches on, so reordering entries
        // changes which page each row opens.
        String[] trendArray = {getString(R.string.PurchaseOrder),
                getString(R.string.PurchaseReturnsOrder),
                getString(R.string.SellOrder),
                getString(R.string.SellReturnsOrder),
                getString(R.string.Purchase),
                getString(R.string.PurchaseReturns),
                getString(R.string.Sell),
                getString(R.string.SellReturns),
                getString(R.string.Stock),
                getString(R.string.Profit),
                getString(R.string.MyOrders)};

        setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item,
                trendArray));
        // setListAdapter has set up the list content by now, which the custom title layout needs
        // before it can be applied.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        Button returnButton = (Button) this.findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new TrendCloseListener(this));
         ListView lv=getListView();
         lv.setBackgroundColor(Color.WHITE);
    	
    }

    @Override

    protected void onListItemClick(ListView l, View v, int position, long id) {
           Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String url = "";
            SharedPreferences setPreferences = getSharedPreferences(
                    "user_info", MODE_PRIVATE);
            String server = setPreferences.getString("server",
                    getString(R.string.weburl));
            String userid = setPreferences.getString("userid", "0");
           
            String lang=Locale.getDefault().getLanguage();
           
            switch (position) {
            // Position 0, and any position past 10, opens the order list with flag 1.
            default: {
                url = server + "Invoicing/OrderList.aspx?flag=1&lang="+lang;

                break;
            }
            // Positions 1 to 3 open the order list with flags 2 to 4, one more than the position.
            case 1: {
                url = server + "Invoicing/OrderList.aspx?flag=2&lang="+lang;
                break;
            }
            case 2: {
                url = server + "Invoicing/OrderList.aspx?flag=3&lang="+lang;
                break;
            }
            case 3: {
                url = server + "Invoicing/OrderList.aspx?flag=4&lang="+lang;
                break;
            }
            case 4: {
                url = server + "invoicing/purchaseTrend.aspx?lang="+lang;
                break;
            }
            case 5: {
                url = server + "invoicing/PurchaseReturnTrend.aspx?lang="+lang;
                break;
            }
            case 6: {
                url = server + "invoicing/SellTrend.aspx?lang="+lang;
                break;
            }
            case 7: {
                url = server + "invoicing/SellReturnTrend.aspx?lang="+lang;
                break;

            }
            case 8: {
                url = server + "invoicing/StockTrend.aspx?lang="+lang;
                break;

            }
            case 9: {
                url = server + "invoicing/ProfitTrend.aspx?lang="+lang;
                break;
            
            }
            case 10: {
                // My orders also passes the user id as BusinessUserId.
                url = server + "customer/myorder.aspx?lang="+lang+"&type=Invoicing&BusinessUserId="+userid;
                break;
            
            }
            }
            String role = setPreferences.getString("userrole", "0");
            // Role 2 appends the stored staff id with an ampersand, which works because every
            // branch already starts a query string with lang.
            if("2".equals(role)){
            	url=url+"&staffid="+setPreferences.getString("staffid", "0");
            }
            // E.g. Invoicing/OrderList.aspx?flag=1 becomes invoicing/OrderList.html?flag=1;
            // customer/myorder.aspx only gets the .html change.
            if(!server.contains("www.shop.example"))url=url.replace("Invoicing/", "invoicing/").replace(".aspx", ".html");
            bundle.putString("url", url);

        intent.putExtras(bundle);
           intent.setClass(Trend.this, MyWebview.class);
            startActivityForResult(intent, 0);

    }

}
