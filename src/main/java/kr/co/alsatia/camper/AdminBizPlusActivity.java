/*
 * Shows an admin list of promotion posts that can be searched by text, filtered by approval state,
 * refreshed by pulling down, and extended page by page while scrolling. A full load fetches the
 * page in mCurrentPage with searchValue and searchFilter, replaces the row list and installs a new
 * adapter. A page load fetches the next page with pageSearchValue and appends its rows. The
 * paging, search and result state is static, so the static AsyncTasks and the public static
 * confirm and cancel helpers can reach the list, parser and activity. Confirm and cancel post the
 * choice for one row, show the outcome in a dialog and reload the list on success.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import kr.co.alsatia.camper.adapter.AdminBizPlusListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class AdminBizPlusActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    LocationManager lm;

    private String currentLocationAddress;
    private ProgressDialog dialog;

    private ArrayList<HashMap<String, String>> receptionRoomCategoryList = new ArrayList<HashMap<String, String>>();

    private ActionBar actionBar = null;
    private View mCustomActionbar = null;

    /**
     * Set in onCreate; the static tasks use it as the context for the adapter, string lookups and
     * dialogs.
     */
    private static Activity mActivity;

    /**
     * Rows behind the adapter. A full load swaps in a new list object, while a page load appends
     * to the current one.
     */
    private static ArrayList<HashMap<String, String>> bizPlusClassificationListData = new ArrayList<HashMap<String, String>>();
    /**
     * Buffer for one fetched page before its rows are copied into bizPlusClassificationListData.
     */
    private static ArrayList<HashMap<String, String>> bizPlusClassificationPageListData = new ArrayList<HashMap<String, String>>();
    public static HashMap<String, String> receptionRoomViewData = new HashMap<String, String>();
    /**
     * Last response from confirm or cancel. The code reads only the "error" and "error_code" keys.
     */
    public static HashMap<String, String> adminBizPlusResultData = new HashMap<String, String>();

    private static PullToRefreshListView listview;

    private static AdminBizPlusListAdapter adapter;
    private static WooriAppParser parser;

    /**
     * Group id sent with every list request and passed to the detail screen as sgroup_mid.
     */
    private static String pbbsgrp = "1";

    private static String selectCategoryValue = "";

    private static String selectSearchKey = "title";
    private static String selectSearchValue = "";
    private static String selectGroupCategory = "";
    /**
     * Page last requested, starting at 1. mItemCount is both the page size sent to the server and
     * the scroll threshold.
     */
    private static int mCurrentPage = 1;
    private static int mItemCount = 20;
    /**
     * Empty for all posts, "Y" for approved and "N" for unapproved, as set by DialogRadio.
     */
    private static String searchFilter = "";

    /**
     * searchValue is the term for the next full load and is emptied after it; pageSearchValue
     * keeps that term for the page loads that extend the same list.
     */
    private static String searchValue = "";
    private static String pageSearchValue = "";
    private EditText searchInput;
    private Button searchInputBtn;
    private TextView searchCategory;


    Timer timer;

    /**
     * True while no page request is running. setRequestData sets it false when one starts, and the
     * page task sets it true again when it finishes.
     */
    private boolean isLoading = true;
    /**
     * Page count reported by the server. It stays 0 until a full load finishes, so scrolling
     * cannot request a page before then.
     */
    private static int mTotalPage = 0;


    boolean gps_enabled = false;
    boolean network_enabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_bizplus);

        parser = new WooriAppParser(this);
        mActivity = this;

        // Static fields keep their values from an earlier instance of this activity, so the paging
        // and search state is reset here before the first load.
        isLoading = true;
        searchValue = "";
        mCurrentPage = 1;
        mTotalPage = 0;
        mItemCount = 20;
        searchFilter = "";

        searchCategory = (TextView) findViewById(R.id.search_category);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInputBtn = (Button) findViewById(R.id.search_input_button);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter is consumed and does nothing, so a search starts only from the button.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        searchInputBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdminBizPlusActivity.searchValue = searchInput.getText().toString();
                // A new search always restarts at page 1.
                mCurrentPage = 1;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                searchInput.clearFocus();
                // The old rows are cleared and the adapter notified before the request, so stale
                // rows are not shown during the load that replaces them.
                if (bizPlusClassificationListData.size() != 0) {
                    bizPlusClassificationListData.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                new getBizPlusClassificationList().execute("");
            }
        });

        searchCategory.setOnClickListener(this);

        listview = (PullToRefreshListView) findViewById(R.id.SmallGroup_BoardListView);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AdminBizPlusActivity.this, BizPlusViewCommentActivity.class);
                // The list position is one ahead of the data index, because position zero is not a
                // data row. For example, position 1 opens row 0 of bizPlusClassificationListData.
                intent.putExtra("bbs_id", bizPlusClassificationListData.get(position - 1).get("mid"));
                intent.putExtra("sgroup_mid", pbbsgrp);
                startActivity(intent);

            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Refresh restarts at page 1. searchValue is already empty after any completed
                // load, so a refresh drops the text search but keeps searchFilter.
                mCurrentPage = 1;
                if (bizPlusClassificationListData.size() != 0) {
                    bizPlusClassificationListData.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                new getBizPlusClassificationList().execute("");

            }
        });

        listview.setOnScrollListener(onScroll);

        setCustomActionbar();
        new getBizPlusClassificationList().execute("");

    }

    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Loads the next page when fewer than mItemCount items remain below the first visible
            // one. For example, totalItemCount 40 and firstVisibleItem 25 give 15 < 20, so page 2
            // is requested if mTotalPage is at least 2.
            if (((totalItemCount - firstVisibleItem) < mItemCount) && mCurrentPage < mTotalPage) {
                setRequestData(mCurrentPage + 1);
            }
        }
    };

    private void setRequestData(int page) {
        // onScroll fires repeatedly, and this flag lets only one page request run at a time.
        if (isLoading) {
            mCurrentPage = page;
            isLoading = false;
            new getBizPlusClassificationPageList().execute("");
        }
    }


    /**
     * 액션바를 대치하기위한 메소드
     */
    private void setCustomActionbar() {
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));

        actionBar.setIcon(R.drawable.noimage);
        actionBar.setLogo(R.drawable.noimage);

        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces every display flag at once, so the individual setters after
        // it decide the final state: only the custom view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        actionBar.setDisplayShowCustomEnabled(true);
        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);

        TextView logo = ((TextView) mCustomActionbar.findViewById(R.id.logo));
        logo.setText("홍보해요");
        // The inflated title bar fills the bar's width and takes the place of the standard title
        // and home views.
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();

        invalidateOptionsMenu();

        ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
        ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);
        btnLeft.setBackgroundResource(R.drawable.btn_back);
        btnRight.setBackgroundResource(R.drawable.btn_check);
        // Only the left button is used; it ends the activity through onClick.
        btnRight.setVisibility(View.GONE);


        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

    }

    /**
     * Runs the confirm task for one row. The map must hold "mid" and "writer"; the cancel helper
     * below needs only "mid".
     */
    public static void adminBizPlusConfirm(HashMap<String, String> data) {
        new setAdminBizPlusConfirm().execute(data);
    }

    public static void adminBizPlusCancel(HashMap<String, String> data) {
        new setAdminBizPlusDelete().execute(data);
    }

    public static void alertMsg(Activity a, String title, String msgs) {

        // Shows a one-button dialog that simply dismisses itself.
        new AlertDialog.Builder(a).setTitle(title).setMessage(msgs).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left:
                finish();
                break;
            case R.id.bt_arrow:

                break;
            case R.id.search_category:
                DialogRadio();
                break;
        }
    }

    private String[] categoryArray = {
            "전체",
            "승인",
            "미승인"
    };

    private void DialogRadio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("카테고리 선택");
        builder.setItems(categoryArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                searchCategory.setText(categoryArray[which]);

                // This value is replaced inside the switch for each of the three indices the
                // dialog offers.
                searchFilter = String.valueOf(which);

                switch (which) {
                    case 0:
                        searchFilter = "";
                        break;
                    case 1:
                        // 승인상태일때 value값 Y
                        searchFilter = "Y";
                        break;
                    case 2:
                        // 미승인상태일때 value값 N
                        searchFilter = "N";
                        break;
                }

                // Changing the filter discards any typed search term and restarts the list at page
                // 1.
                searchValue = "";
                mCurrentPage = 1;

                if (bizPlusClassificationListData.size() != 0) {
                    bizPlusClassificationListData.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                new getBizPlusClassificationList().execute("");
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Static task that fetches the page in mCurrentPage and rebuilds the adapter on the UI thread.
     */
    private static class getBizPlusClassificationList extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... urls) {


            // Runs on a background thread and replaces the list reference, so the old adapter no
            // longer sees these rows.
            bizPlusClassificationListData = parser.adminBizPlusList(searchValue, searchFilter, pbbsgrp, String.valueOf(mCurrentPage), String.valueOf(mItemCount));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // The search term is cleared once the first page has loaded. Page requests keep
                // the term of the list they extend.
                pageSearchValue = searchValue;
                searchValue = "";
                // Every row repeats total_page; an empty result has no further page.
                mTotalPage = bizPlusClassificationListData.size() == 0 ? 0 : Integer.parseInt(bizPlusClassificationListData.get(0).get("total_page"));

                // A new adapter is needed because the row list object was replaced.
                adapter = new AdminBizPlusListAdapter(mActivity, R.layout.admin_bizplus_listrow, bizPlusClassificationListData, mActivity);

                listview.setAdapter(adapter);

                listview.onRefreshComplete();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Inner class rather than static, because it resets the instance field isLoading when it
     * finishes.
     */
    private class getBizPlusClassificationPageList extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {

            // Empties the previous page before the request, although doInBackground then replaces
            // the reference anyway.
            if (bizPlusClassificationPageListData.size() != 0) {
                bizPlusClassificationPageListData.clear();
            }
        }

        @Override
        protected Void doInBackground(String... urls) {


            // Uses pageSearchValue, because searchValue was emptied when the list was first
            // loaded, and later pages must match the term of the list they extend.
            bizPlusClassificationPageListData = parser.adminBizPlusList(pageSearchValue, searchFilter, pbbsgrp, String.valueOf(mCurrentPage), String.valueOf(mItemCount));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {

                if (bizPlusClassificationPageListData.size() != 0) {
                    // Appends in server order after the rows already shown. An empty page adds
                    // nothing, but loading is still re-enabled below.
                    for (int i = 0; i < bizPlusClassificationPageListData.size(); i++) {
                        bizPlusClassificationListData.add(bizPlusClassificationPageListData.get(i));
                    }
                }

                // Re-enables page loading. With mCurrentPage now advanced, onScroll asks for the
                // next page only while mCurrentPage < mTotalPage.
                isLoading = true;

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
            }
        }
    }

    public static class setAdminBizPlusConfirm extends AsyncTask<HashMap<String, String>, String, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(HashMap<String, String>... urls) {

            // Sends board "bizplusbbs", group "1", the row's mid and writer, and "Y" as the new
            // approval value.
            adminBizPlusResultData = parser.adminBizPlusConfirm("bizplusbbs", "1", urls[0].get("mid"), urls[0].get("writer"), "Y");

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {

                // Success requires both "success" and code "10000". Code "10001" shows the failure
                // message; any other code shows nothing. A missing key throws, and the empty catch
                // ignores it.
                if (adminBizPlusResultData.get("error").equals("success") && adminBizPlusResultData.get("error_code").equals("10000")) {
                    alertMsg(mActivity, mActivity.getString(R.string.bizplus), mActivity.getString(R.string.bizplus_invitation_success));

                    // Reloads with the unchanged mCurrentPage and searchFilter, and with
                    // searchValue already emptied by the previous load.
                    new getBizPlusClassificationList().execute("");
                } else if (adminBizPlusResultData.get("error_code").equals("10001")) {
                    alertMsg(mActivity, mActivity.getString(R.string.bizplus), mActivity.getString(R.string.bizplus_invitation_failed));
                }

            } catch (Exception e) {
            }

        }
    }

    public static class setAdminBizPlusDelete extends AsyncTask<HashMap<String, String>, String, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(HashMap<String, String>... urls) {

            // Sends board "bizplusbbs", group "1" and the row's mid; no writer or approval value
            // is needed here.
            adminBizPlusResultData = parser.adminBizPlusDelete("bizplusbbs", "1", urls[0].get("mid"));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {

                // Uses the same result rule as confirm: both "success" and "10000" mean success,
                // "10001" shows the cancel failure message, and other outcomes show nothing.
                if (adminBizPlusResultData.get("error").equals("success") && adminBizPlusResultData.get("error_code").equals("10000")) {
                    alertMsg(mActivity, mActivity.getString(R.string.bizplus), mActivity.getString(R.string.bizplus_invitation_cancel_success));

                    // Reloads with the current page and filter, so the cancelled row's new state
                    // appears in the list.
                    new getBizPlusClassificationList().execute("");
                } else if (adminBizPlusResultData.get("error_code").equals("10001")) {
                    alertMsg(mActivity, mActivity.getString(R.string.bizplus), mActivity.getString(R.string.bizplus_invitation_cancel_failed));
                }

            } catch (Exception e) {

            }

        }
    }


}
