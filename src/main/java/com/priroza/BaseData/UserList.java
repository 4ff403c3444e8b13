/*
 * Shows a paged list of staff user records from the server, and offers a dialog to add, edit or
 * delete one. onCreate reads the user's id, role and staff id from the "user_info" preferences,
 * wires the buttons and the segment group, and loads page 1. loadPage queries table "user" through
 * sendRequest as an asynchronous GET. initAdapter and appendRows, both static and given the
 * activity, parse '|'-separated records of ','-separated fields into the maps in rows that back
 * the SimpleAdapter. Because initAdapter creates that adapter, it must run before appendRows,
 * before clearRows on a non-empty list and before any scroll callback. showForm opens the staff
 * entry dialog, and post sends a form as an asynchronous POST.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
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
 * Acts as the list's scroll listener once initAdapter registers it, tracking where the visible
 * window ends.
 */
public class UserList extends Activity implements AbsListView.OnScrollListener {
    /**
     * Set once by the static block; the requests below use the static ApiClient.get and
     * ApiClient.post methods.
     */
    private static ApiClient api;
    /**
     * Sanitized search text; when non-empty, it is sent as "name" on every later page load.
     */
    String keyword;
    private String pageNo;
    /**
     * One-based page number sent as "pageid"; onActivityResult reloads this page.
     */
    int pageIndex;
    private int pageSize;
    String mode;
    String editId;
    /**
     * Comma-joined name, address, phone and remark used to prefill the form in edit mode; add sets
     * it to four commas.
     */
    String editFields;
    /**
     * View ids for the five columns, filled by initAdapter in column order.
     */
    int[] columnIds;
    /**
     * Sent as "belong" together with table "user"; defaults to "supplier" when the starting intent
     * gives none.
     */
    String belong;
    String action;
    /**
     * Record count of the last parsed response, including records that initAdapter drops.
     */
    int itemCount;
    SimpleAdapter adapter;
    /**
     * Backing list of the adapter, holding one map per record keyed Id, Name, Address, Phone and
     * Remark.
     */
    ArrayList rows;
    String userId;
    EditText searchText;
    Toast toast;
    ListView listView;
    SegmentedRadioGroup segmentGroup;
    /**
     * Only the value "2" causes staffid and userrole to be added to queries.
     */
    String userRole;
    private String staffId;
    int selectedPosition;
    private int visibleCount;
    /**
     * firstVisibleItem plus the visible count from the last onScroll call.
     */
    private int lastVisibleIndex;
    
    static {
        UserList.api  = ApiClient.getInstance();
    }
    
    public UserList() {
        super();
        this.lastVisibleIndex = 0;
    }
    
    /**
     * The size check keeps an empty list from reaching adapter, which is null before initAdapter.
     */
    final void clearRows() {
        if (this.rows.size() > 0) {
            this.rows.clear();
            this.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Sends the query for one page asynchronously; rows change only later, when the response is
     * parsed.
     */
    final void loadPage(final int pageIndex) {
        final SharedPreferences preferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        // Base URL from preferences or the weburl resource; the getList.ashx path is appended
        // directly to it.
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
        requestParams.put("table", "user");
        // For role "2" the staff id and role go along; other roles send only user, page, belong
        // and table, plus the name filter when one is set.
        if ("2".equals(this.userRole)) {
            requestParams.put("staffid", this.staffId);
            requestParams.put("userrole", this.userRole);
        }
        Log.i("getPageList", "31");
        if (this.keyword != null && this.keyword.length() > 0) {
            requestParams.put("name", this.keyword);
        }
        Log.i("getPageList", "32");
        this.action = "getdatalist";
        final String url = String.valueOf(webUrl) + "httpbusiness/jxc/getList.ashx";
        // Exceptions are logged and dropped, so a failed send leaves the list untouched.
        try {
            this.sendRequest(requestParams, url);
        }
        catch (Exception ex) {
            Log.i("ex", ex.getMessage());
        }
    }
    
    /**
     * Switches to add mode; the commas stand for four empty fields, and showForm ignores
     * editFields outside edit mode.
     */
    final void add() {
        this.mode = "add";
        this.editFields = ",,,,";
        this.showForm();
    }
    
    /**
     * Returns the value it stores, 1, for direct use as a page argument.
     */
    static int resetPageIndex(final UserList list) {
        list.pageIndex = 1;
        return 1;
    }
    
    /**
     * Looks up a string resource by name in the app package; an unknown name resolves to 0, and
     * getString then throws Resources.NotFoundException.
     */
    private String localizedString(final String s) {
        return this.getString(this.getResources().getIdentifier(s, "string", AppUtils.appPackageName));
    }
    
    final void showForm() {
        Log.i("showForm", "mode=" + this.mode + " name=Staff");
        // The title is the string named by mode followed by the "Staff" string, for example "add"
        // then "Staff".
        final String title = String.valueOf(this.localizedString(this.mode)) + this.localizedString("Staff");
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
            // Fields are filled only when an editId is set; split drops trailing empty pieces, so
            // "Ann,HQ,," gives two elements and leaves phone and remark blank.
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
            // Edit mode adds a Delete button; both placeholders are overridden once the dialog is
            // shown, while Cancel keeps its default dismissing behaviour.
            positiveButton = new AlertDialog.Builder(this).setTitle(title).setView(inflate).setNegativeButton(R.string.Delete, new DialogNoopListener()).setPositiveButton(R.string.edit, new DialogNoopListener());
            onClickListener = new DialogNoopListener();
        }
        else {
            positiveButton = new AlertDialog.Builder(this).setTitle(title).setView(inflate).setPositiveButton(R.string.add, new DialogNoopListener());
            onClickListener = new DialogNoopListener();
        }
        final AlertDialog create = positiveButton.setNeutralButton(R.string.cancel, onClickListener).create();
        // A transparent ColorDrawable leaves the dialog window without its own background.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must precede getButton, which only finds the buttons after show().
        create.show();
        Log.i("DialogInterface.BUTTON_POSITIVE", String.valueOf(DialogInterface.BUTTON_POSITIVE));
        // Replace the default button handlers so the dialog stays open until the listeners dismiss it
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new UserListAddSaveClickListener(this, nameEdit, addressEdit, phoneEdit, remarkEdit, create));
        create.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new UserListDeleteClickListener(this, create));
    }
    
    /**
     * Without a network it shows a long toast and returns; otherwise it issues the GET, and
     * UserListListResponseHandler gets this activity.
     */
    private void sendRequest(final RequestParams requestParams, final String s) {
        Log.i("getUrl", s);
        if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.get(s, requestParams, new UserListListResponseHandler(this));
    }
    
    /**
     * Appends a batch to rows and notifies the adapter from initAdapter; existing rows stay. For
     * "3,Ann,HQ,555|4,Bob" it adds Ann with four keys and Bob with Id and Name only, and itemCount
     * becomes 2.
     */
    static void appendRows(final UserList list, final String data) {
        final String[] records = data.split("\\|");
        list.itemCount = records.length;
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
            list.rows.add(map);
        }
        list.adapter.notifyDataSetChanged();
    }
    
    // Strips characters that could break the server-side query
    static String sanitize(final String s) {
        // Each apostrophe, hyphen and ampersand is removed, so "R&D-team's" becomes "RDteams".
        return s.replace("'", "").replace("-", "").replace("&", "");
    }
    
    /**
     * Loads page 1 without changing pageIndex or keyword.
     */
    static void loadFirstPage(final UserList list) {
        list.loadPage(1);
    }
    
    /**
     * Rebuilds rows from a full response, then creates the adapter, click listener and scroll
     * listener on the listView.
     */
    static void initAdapter(final UserList list, final String data) {
        Log.d("initAdapter", "initAdapter");
        if (list.rows != null) {
            list.rows.clear();
        }
        else {
            list.rows = new ArrayList<>();
        }
        final String[] records = data.split("\\|");
        // An empty response splits into one empty record, so data.length() is the check that stops
        // it; rows are then left empty, and no adapter is built.
        if (records.length != 0 && data.length() != 0) {
            list.itemCount = records.length;
            final String[] columns = {"Id", "Name", "Address", "Phone", "Remark"};
            final int length = records.length;
            Log.d("num", String.valueOf(length));
            for (int i = 0; i < length; i++) {
                final HashMap<String, String> map = new HashMap<>();
                final String[] fields = records[i].split("\\,");
                // Unlike appendRows, only records with at least four fields are kept: "5,Ann,HQ"
                // is dropped, while "5,Ann,HQ,555" is kept without a Remark key.
                if (fields.length > 3) {
                    if (fields.length > 0) {
                        map.put("Id", fields[0]);
                    }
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
                    list.rows.add(map);
                }
            }
            Log.d("aa", "22");
            list.columnIds = new int[5];
            // Resolves textId through textRemark by name; the order must match columns, because
            // SimpleAdapter pairs the two arrays by index.
            for (int i = 0; i < 5; i++) {
                final int identifier = list.getResources().getIdentifier("text" + columns[i], "id", AppUtils.appPackageName);
                list.columnIds[i] = identifier;
            }
            Log.d("aa", "33");
            list.listView = (ListView)list.findViewById(R.id.listView);
            list.listView.setCacheColorHint(Color.TRANSPARENT);
            // The adapter reads the rows list directly, so later in-place changes only need
            // notifyDataSetChanged.
            list.adapter = new SimpleAdapter(list, list.rows, R.layout.supplier_item, columns, list.columnIds);
            Log.d("aa", "44");
            list.listView.setAdapter(list.adapter);
            list.listView.setOnItemClickListener(new UserListItemClickListener(list));
            Log.d("aa", "55");
            // Registered last, once adapter exists, because onScrollStateChanged reads it.
            list.listView.setOnScrollListener(list);
        }
    }
    
    static void search(final UserList list) {
        if (!list.searchText.getText().equals("")) {
            list.clearRows();
            // The cleaned term stays in keyword and filters every later load, starting again from
            // page 1.
            list.keyword = sanitize(list.searchText.getText().toString());
            list.pageIndex = 1;
            list.loadPage(1);
        }
    }
    
    /**
     * Mirrors the offline toast of sendRequest; when online, the form is posted asynchronously and
     * UserListSaveResponseHandler gets this activity.
     */
    public final void post(final RequestParams requestParams, final String s) {
        if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.post(s, requestParams, new UserListSaveResponseHandler(this));
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Log.d("onActivityResult", "onActivityResult" + requestCode);
        // Handles only request code 1 with RESULT_OK and a result intent carrying an "sql"
        // string extra, then reloads the current page.
        if (intent != null && resultCode == RESULT_OK && requestCode == 1) {
            final String string = intent.getExtras().getString("sql");
            string.length();
            // Keeps the current page, keyword and belong rather than returning to page 1.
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
        // The custom title is requested before setContentView, and the title
        // layout is set after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.supplier);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);
        this.pageSize = 20;
        this.pageIndex = 1;
        Log.d("aa", "01");
        this.keyword = "";
        final Bundle extras = this.getIntent().getExtras();
        // With extras, the segment selector is hidden, and mode and belong come
        // from the caller.
        if (extras != null) {
            ((SegmentedRadioGroup)this.findViewById(R.id.segmentCategory)).setVisibility(View.GONE);
            this.mode = extras.getString("mode");
            this.belong = extras.getString("belong");
        }
        // Applies both with no extras and with extras that lack "belong".
        if (this.belong == null) {
            this.belong = "supplier";
        }
        this.editFields = "";
        this.segmentGroup = (SegmentedRadioGroup)this.findViewById(R.id.segmentCategory);
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        this.segmentGroup.setOnCheckedChangeListener(new UserListRoleChangeListener(this));
        // Sets pageIndex to 1 and requests that page in one step.
        this.loadPage(this.pageIndex = 1);
        this.searchText = (EditText)this.findViewById(R.id.SearchEditText);
        ((Button)this.findViewById(R.id.returnButton)).setOnClickListener(new UserListCloseClickListener(this));
        ((Button)this.findViewById(R.id.addButton)).setOnClickListener(new UserListAddClickListener(this));
        ((Button)this.findViewById(R.id.searchButton)).setOnClickListener(new UserListRefreshClickListener(this));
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
     * For firstVisibleItem 5 and 10 visible rows, lastVisibleIndex is 15, one past the last
     * visible position.
     */
    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleCount, final int totalItemCount) {
        this.visibleCount = visibleCount;
        this.lastVisibleIndex = visibleCount + firstVisibleItem;
        Log.d("onScroll", "visibleLastIndex" + this.lastVisibleIndex);
    }
    
    /**
     * Runs only after initAdapter has registered this listener, so adapter is available here.
     */
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Equals the row count, since -1 and +1 cancel. A match at SCROLL_STATE_IDLE
        // means scrolling stopped with the last row visible.
        final int lastIndex = this.adapter.getCount() - 1 + 1;
        Log.d("onScroll", "lastIndex" + lastIndex);
        if (scrollState == SCROLL_STATE_IDLE && this.lastVisibleIndex == lastIndex) {
            Log.i("LOADMORE", "loading...");
        }
    }
}
