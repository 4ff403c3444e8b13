package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class AccountItemClickListener implements AdapterView.OnItemClickListener
{
    final Account account;

    AccountItemClickListener(Account paramAccount)
    {
        this.account = paramAccount;
    }

    /**
     * Opens AccountAdd in edit mode. It passes the list's flag and the row's "Id", so each list
     * item must be a HashMap.
     */
    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
        HashMap localHashMap = (HashMap)this.account.listView.getItemAtPosition(paramAnonymousInt);
        Intent localIntent = new Intent();
        localIntent.setClass(this.account, AccountAdd.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("mode", "edit");
        localBundle.putString("flag", this.account.flag);
        localBundle.putString("id", (String)localHashMap.get("Id"));
        localIntent.putExtras(localBundle);

        this.account.startActivityForResult(localIntent, 0);
    }
}
