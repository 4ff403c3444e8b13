/*
 * Click listener that saves the server URL typed in IndexPage's serverUrlEdit under the key server
 * in the private user_info preferences, then dismisses the dialog.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ServerSaveListener implements View.OnClickListener {

    public ServerSaveListener(IndexPage indexPage, Dialog dia) {
        this.indexPage = indexPage;
        this.dia=dia;
    }

    // variables
    private final IndexPage indexPage;
    
    private final Dialog dia;

    @Override
    public final void onClick(final View v) {
    	
   SharedPreferences.Editor e = indexPage.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
   e.putString("server", indexPage.serverUrlEdit.getText().toString());
   // commit writes synchronously, so the value is stored before the dialog closes.
   e.commit();
   dia.dismiss();
        
    }

}
