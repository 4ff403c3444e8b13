/*
 * Shows a paged list of supplier or customer records fetched from the server, and offers a dialog
 * to add, edit or delete one. onCreate reads the user's id, role and staff id from the "user_info"
 * preferences, wires the buttons and segment group, then calls loadPage, which builds the query
 * and hands it to sendRequest for an asynchronous GET. The static initAdapter and appendRows turn
 * a response string of '|'-separated records of ','-separated fields into maps in rows, the list
 * that backs the SimpleAdapter. initAdapter creates that adapter, so it must run before
 * appendRows, before clearRows on a non-empty list and before any scroll callback. showForm opens
 * the entry dialog, and post sends a form as an asynchronous POST.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.control.SegmentedRadioGroup;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the list's scroll listener by initAdapter; onScroll records where the visible
 * window ends, and onScrollStateChanged compares that with the row count.
 */
public class Supplier extends Activity implements AbsListView.OnScrollListener {
    /**
     * Filled once per class load by the static block below; requests in this class go through the
     * static ApiClient.get and ApiClient.post methods instead.
     */
    private static ApiClient api;
    String userId;
    String mode;
    String editId;
    /**
     * Name, address, phone and remark joined by commas; showForm splits it to prefill the edit
     * form, and add sets it to four bare commas.
     */
    String editFields;
    /**
     * Layout view ids resolved by initAdapter, in the same order as the column keys they display.
     */
    int[] columnIds;
    /**
     * Sanitized search text sent as the "name" filter; a null or empty value sends no filter, and
     * a set value stays in force for later page loads.
     */
    String keyword;
    String action;
    private String pageNo;
    /**
     * One-based page number, sent as "pageid" and reused when onActivityResult reloads.
     */
    int pageIndex;
    private int pageSize;
    /**
     * Record group sent as "belong" and used to pick the dialog title; it is "supplier" unless the
     * starting intent supplies another value.
     */
    String belong;
    SimpleAdapter adapter;
    /**
     * Maps keyed Id, Name, Address, Phone and Remark; initAdapter clears and reuses this same list
     * when it exists, and the adapter reads it directly, so each change needs
     * notifyDataSetChanged.
     */
    ArrayList rows;
    /**
     * Number of '|'-separated records in the last parsed response, counting any that initAdapter
     * skips.
     */
    int itemCount;
    private int visibleCount;
    EditText searchText;
    Toast toast;
    ListView listView;
    int selectedPosition;
    SegmentedRadioGroup segmentGroup;
    ProgressDialog progressDialog;
    /**
     * Role from preferences; the value "2" adds staffid and userrole to list queries.
     */
    String userRole;
    private String staffId;
    /**
     * One past the index of the last visible row, as computed in onScroll.
     */
    private int lastVisibleIndex;
    
    static {
        Supplier.api  = ApiClient.getInstance();
    }
    
    public Supplier() {
        super();
        this.lastVisibleIndex = 0;
    }
    
    /**
     * Notifies only when rows were actually removed, so clearing an empty list never touches
     * adapter, which stays null until initAdapter runs.
     */
    final void clearRows() {
        if (this.rows.size() > 0) {
            this.rows.clear();
            this.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Builds the list query for the given page and sends it; the result arrives asynchronously
     * through the response handler, so rows are unchanged when this returns.
     */
    final void loadPage(final int pageIndex) {
        final SharedPreferences preferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        // The server base comes from preferences, falling back to the weburl resource, and the
        // handler path is appended with no separator added.
        final String webUrl = preferences.getString("server", this.getString(R.string.weburl));
        final String userId = preferences.getString("userid", "0");
        final RequestParams requestParams = new RequestParams();
        if (this.pageNo == null) {
            this.pageNo = "1";
        }
        Log.i("getPageList", "33");
        requestParams.put("userid", userId);
        requestParams.put("pageid", String.valueOf(pageIndex));
        requestParams.put("belong", this.belong);
        requestParams.put("table", "supplier");
        // Staff id and role are sent only for role "2"; every other role sends neither.
        if ("2".equals(this.userRole)) {
            requestParams.put("staffid", this.staffId);
            requestParams.put("userrole", this.userRole);
        }
        Log.i("getPageList", "31");
        // onCreate sets keyword to "", so the first load is unfiltered.
        if (this.keyword != null && this.keyword.length() > 0) {
            requestParams.put("name", this.keyword);
        }
        Log.i("getPageList", "32");
        this.action = "getdatalist";
        final String url = String.valueOf(webUrl) + "httpbusiness/jxc/getList.ashx";
        // Any exception from sendRequest is logged and swallowed, leaving the current list as it
        // was.
        try {
            this.sendRequest(requestParams, url);
        }
        catch (Exception ex) {
            Log.i("ex", ex.getMessage());
        }
    }
    
    /**
     * The four commas stand for four empty fields; showForm does not read editFields in add mode,
     * so this only overwrites values left over from an earlier edit.
     */
    final void add() {
        this.mode = "add";
        this.editFields = ",,,,";
        this.showForm();
    }
    
    /**
     * Returns the new index, 1, so a caller can pass the result straight to loadPage.
     */
    static int resetPageIndex(final Supplier supplier) {
        supplier.pageIndex = 1;
        return 1;
    }
    
    /**
     * Resolves a string resource by its name in the app package; a name with no resource gives id
     * 0, and getString then throws Resources.NotFoundException.
     */
    private String localizedString(final String s) {
        return this.getString(this.getResources().getIdentifier(s, "string", AppUtils.appPackageName));
    }
    
    final void showForm() {
        String name;
        if ("supplier".equals(this.belong)) {
            name = "Supplier";
        }
        else {
            name = "Customer";
        }
        Log.i("showForm", "mode=" + this.mode + " name=" + name);
        // For mode "edit" and belong "customer", this is the "edit" string followed by the
        // "Customer" string.
        final String title = String.valueOf(this.localizedString(this.mode)) + this.localizedString(name);
        final LayoutInflater from = LayoutInflater.from(this);
        final int add_supplier = R.layout.add_supplier;
        final View inflate = from.inflate(add_supplier, null);
        final EditText nameEdit = (EditText)inflate.findViewById(R.id.nameText);
        final EditText addressEdit = (EditText)inflate.findViewById(R.id.addressText);
        final EditText phoneEdit = (EditText)inflate.findViewById(R.id.phoneText);
        final EditText remarkEdit = (EditText)inflate.findViewById(R.id.remarkText);
        Log.i("showForm", "12");
        nameEdit.requestFocus();
        AlertDialog.Builder positiveButton;
        DialogInterface.OnClickListener onClickListener;
        if (this.mode == "edit") {
            // Prefill happens only when an editId is set. String.split drops trailing empty
            // pieces, so editFields "Acme,,," yields one element and the length checks leave
            // address, phone and remark empty.
            if (this.editId != null && this.editId.length() > 0) {
                final String[] split = this.editFields.split("\\,");
                nameEdit.setText(split[0], TextView.BufferType.EDITABLE);
                if (split.length > 1) {
                    addressEdit.setText(split[1], TextView.BufferType.EDITABLE);
                }
                if (split.length > 2) {
                    phoneEdit.setText(split[2], TextView.BufferType.EDITABLE);
                }
                if (split.length > 3) {
                    remarkEdit.setText(split[3], TextView.BufferType.EDITABLE);
                }
                Log.i("showForm", "13");
            }
            // Edit mode gets Delete and Edit buttons with DialogNoopListener placeholders that are
            // replaced after show; the neutral Cancel button keeps its listener and so closes the
            // dialog as usual.
            positiveButton = new AlertDialog.Builder(this).setTitle(title).setView(inflate).setNegativeButton(R.string.Delete, new DialogNoopListener()).setPositiveButton(R.string.edit, new DialogNoopListener());
            onClickListener = new DialogNoopListener();
        }
        else {
            positiveButton = new AlertDialog.Builder(this).setTitle(title).setView(inflate).setPositiveButton(R.string.add, new DialogNoopListener());
            onClickListener = new DialogNoopListener();
        }
        final AlertDialog create = positiveButton.setNeutralButton(R.string.cancel, onClickListener).create();
        // ColorDrawable(0) is fully transparent, so only the inflated layout draws the dialog's
        // background.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // show() must come first, because getButton only finds the buttons after the dialog is
        // shown. The positive button is Edit or Add and the negative one Delete.
        create.show();
        Log.i("DialogInterface.BUTTON_POSITIVE", String.valueOf(DialogInterface.BUTTON_POSITIVE));
        // Replace the default button handlers so the dialog stays open until the listeners dismiss it
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SupplierSaveClickListener(this, nameEdit, addressEdit, phoneEdit, remarkEdit, create));
        create.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SupplierDeleteClickListener(this, create));
    }
    
    /**
     * Checks connectivity first: when offline it shows a long toast and sends nothing. Otherwise
     * the GET runs asynchronously, and SupplierListResponseHandler receives this activity.
     */
    private void sendRequest(final RequestParams requestParams, final String s) {
        Log.i("getUrl", s);
        if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.get(s, requestParams, new SupplierListResponseHandler(this));
    }
    
    /**
     * Adds a further batch of records to rows without clearing them, then notifies the adapter
     * created by initAdapter. For "7,Acme,Main St,555,note|8,Beta" it adds two maps, the second
     * holding only Id 8 and Name Beta. itemCount is set to this batch's record count, not the
     * total.
     */
    static void appendRows(final Supplier supplier, final String data) {
        final String[] records = data.split("\\|");
        supplier.itemCount = records.length;
        final String[] columns = {"Id", "Name", "Address", "Phone", "Remark"};
        final int length = records.length;
        Log.d("num", String.valueOf(length));
        for (int i = 0; i < length; i++) {
            final HashMap<String, String> map = new HashMap<>();
            final String[] fields = records[i].split("\\,");
            map.put("Id", fields[0]);
            if (fields.length > 1) {
                map.put("Name", fields[1]);
            }
            if (fields.length > 2) {
                map.put("Address", fields[2]);
            }
            if (fields.length > 3) {
                map.put("Phone", fields[3]);
            }
            if (fields.length > 4) {
                map.put("Remark", fields[4]);
            }
            supplier.rows.add(map);
        }
        supplier.adapter.notifyDataSetChanged();
    }
    
    // Strips characters that could break the server-side query
    static String sanitize(final String s) {
        // Removes every apostrophe, hyphen and ampersand, so "O'Neil-Smith & Co" becomes
        // "ONeilSmith  Co".
        return s.replace("'", "").replace("-", "").replace("&", "");
    }
    
    /**
     * Replaces the list contents with the parsed response, then builds a new adapter and listeners
     * on the listView.
     */
    static void initAdapter(final Supplier supplier, final String data) {
        Log.d("initAdapter", "initAdapter");
        if (supplier.rows != null) {
            supplier.rows.clear();
        }
        else {
            supplier.rows = new ArrayList<>();
        }
        final String[] records = data.split("\\|");
        // An empty response still splits into one empty record, so the data length check is what
        // catches it; rows are then left empty, and no adapter is built or notified.
        if (records.length != 0 && data.length() != 0) {
            supplier.itemCount = records.length;
            final String[] columns = {"Id", "Name", "Address", "Phone", "Remark"};
            final int length = records.length;
            Log.d("num", String.valueOf(length));
            for (int i = 0; i < length; i++) {
                final HashMap<String, String> map = new HashMap<>();
                final String[] fields = records[i].split("\\,");
                // A record made only of commas splits into zero fields and is skipped here; a
                // record with fewer than five fields keeps just the keys it has.
                if (fields.length > 0) {
                    map.put("Id", fields[0]);
                    if (fields.length > 1) {
                        map.put("Name", fields[1]);
                    }
                    if (fields.length > 2) {
                        map.put("Address", fields[2]);
                    }
                    if (fields.length > 3) {
                        map.put("Phone", fields[3]);
                    }
                    if (fields.length > 4) {
                        map.put("Remark", fields[4]);
                    }
                    supplier.rows.add(map);
                }
            }
            Log.d("aa", "22");
            supplier.columnIds = new int[5];
            // Ids are looked up by name as textId, textName, textAddress, textPhone and
            // textRemark; SimpleAdapter binds columns[i] to columnIds[i], so the two arrays must
            // stay in the same order.
            for (int i = 0; i < 5; i++) {
                final int identifier = supplier.getResources().getIdentifier("text" + columns[i], "id", AppUtils.appPackageName);
                supplier.columnIds[i] = identifier;
            }
            Log.d("aa", "33");
            supplier.listView = (ListView)supplier.findViewById(R.id.listView);
            supplier.listView.setCacheColorHint(Color.TRANSPARENT);
            // The adapter wraps the rows list itself, which is why appendRows and clearRows can
            // change rows and then just notify.
            supplier.adapter = new SimpleAdapter(supplier, supplier.rows, R.layout.supplier_item, columns, supplier.columnIds);
            Log.d("aa", "44");
            supplier.listView.setAdapter(supplier.adapter);
            supplier.listView.setOnItemClickListener(new SupplierItemClickListener(supplier));
            Log.d("aa", "55");
            // The scroll listener is registered only here, after adapter exists, because
            // onScrollStateChanged reads it.
            supplier.listView.setOnScrollListener(supplier);
        }
    }
    
    static void search(final Supplier supplier) {
        if (!supplier.searchText.getText().equals("")) {
            supplier.clearRows();
            // The search term becomes the lasting filter, and the list restarts from page 1 with
            // the old rows already cleared.
            supplier.keyword = sanitize(supplier.searchText.getText().toString());
            supplier.pageIndex = 1;
            supplier.loadPage(1);
        }
    }
    
    /**
     * Uses the same connectivity rule as sendRequest; when online, the form is sent as an
     * asynchronous POST whose result goes to SupplierAddResponseHandler.
     */
    public final void post(final RequestParams requestParams, final String s) {
        Log.i("posturl", s);
        if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.post(s, requestParams, new SupplierAddResponseHandler(this));
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Log.d("onActivityResult", "onActivityResult" + requestCode);
        // Acts only on request code 1 with RESULT_OK and a result intent, which must carry an
        // "sql" string extra. The current page is then reloaded.
        if (intent != null && resultCode == RESULT_OK && requestCode == 1) {
            final String string = intent.getExtras().getString("sql");
            string.length();
            // Reloads the page in pageIndex, keeping the current keyword and belong, instead of
            // starting over at page 1.
            loadPage(pageIndex);
            Log.d("sql=", String.valueOf(string));
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        Log.d("aa", "load supplier");
        super.onCreate(bundle);
        final SharedPreferences sharedPreferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        this.userRole = sharedPreferences.getString("userrole", "0");
        this.staffId = sharedPreferences.getString("staffid", "0");
        this.userId = sharedPreferences.getString("userid", "0");
        this.rows = new ArrayList();
        // requestWindowFeature must come before setContentView or Android throws, and the title
        // layout can only be set after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.supplier);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);
        this.pageSize = 20;
        this.pageIndex = 1;
        Log.d("aa", "01");
        this.keyword = "";
        final Bundle extras = this.getIntent().getExtras();
        // When the activity is started with extras, the segment selector is hidden
        // and mode and belong come from the caller.
        if (extras != null) {
            ((SegmentedRadioGroup)this.findViewById(R.id.segmentCategory)).setVisibility(View.GONE);
            this.mode = extras.getString("mode");
            this.belong = extras.getString("belong");
        }
        // Covers both a plain start without extras and extras that lack "belong".
        if (this.belong == null) {
            this.belong = "supplier";
        }
        this.editFields = "";
        this.segmentGroup = (SegmentedRadioGroup)this.findViewById(R.id.segmentCategory);
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        this.segmentGroup.setOnCheckedChangeListener(new SupplierCheckedChangeListener(this));
        // The assignment sets pageIndex to 1 and passes the same value, so the first query asks
        // for page 1.
        this.loadPage(this.pageIndex = 1);
        this.searchText = (EditText)this.findViewById(R.id.SearchEditText);
        ((Button)this.findViewById(R.id.returnButton)).setOnClickListener(new SupplierBackClickListener(this));
        ((Button)this.findViewById(R.id.addButton)).setOnClickListener(new SupplierAddClickListener(this));
        ((Button)this.findViewById(R.id.searchButton)).setOnClickListener(new SupplierRefreshClickListener(this));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("i", "onDestroy");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("view will appear", "view will appear");
    }
    
    /**
     * With firstVisibleItem 12 and 8 visible rows, lastVisibleIndex becomes 20, one past the last
     * visible position, 19.
     */
    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleCount, final int totalItemCount) {
        this.visibleCount = visibleCount;
        this.lastVisibleIndex = visibleCount + firstVisibleItem;
        Log.d("onScroll", "visibleLastIndex" + this.lastVisibleIndex);
    }
    
    /**
     * Called only after initAdapter has registered this listener, so adapter is set when getCount
     * is read.
     */
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // The -1 and +1 cancel, so this equals the row count. With 20 rows, bringing the last row
        // into view also makes lastVisibleIndex 20.
        final int lastIndex = this.adapter.getCount() - 1 + 1;
        Log.d("onScroll", "lastIndex" + lastIndex);
        if (scrollState == SCROLL_STATE_IDLE && this.lastVisibleIndex == lastIndex) {
            Log.i("LOADMORE", "loading...");
        }
    }
}
