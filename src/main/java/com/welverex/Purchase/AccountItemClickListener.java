/*
 * Opens the account editor for a tapped list row. The row's "Id" and the account list's flag go to
 * AccountAdd in edit mode, and the editor is started for a result so Account's onActivityResult
 * gets request code 0 when it closes.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class AccountItemClickListener implements AdapterView.OnItemClickListener
{
    final Account account;

    AccountItemClickListener(Account account)
    {
        this.account = account;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        HashMap map = (HashMap)this.account.listView.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(this.account, AccountAdd.class);
        Bundle bundle = new Bundle();
        bundle.putString("mode", "edit");
        bundle.putString("flag", this.account.flag);
        // Rows are HashMaps keyed "Id" with a capital I, and a value there that is not a String
        // makes this cast throw.
        bundle.putString("id", (String)map.get("Id"));
        intent.putExtras(bundle);

        this.account.startActivityForResult(intent, 0);
    }
}
