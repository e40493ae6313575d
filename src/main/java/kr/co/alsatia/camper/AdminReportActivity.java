/*
 * Shows an admin list of reported items in a pull-to-refresh list, loaded page by page through a
 * WooriAppParser. onCreate starts the first load with getAdminReportList, which replaces the
 * shared list and rebuilds the adapter. Scrolling near the end calls setRequestData, which runs
 * getPageReportList to append the next page, while isLoading blocks overlapping page requests.
 * Refresh and search both clear the list and reload from page one; search also changes
 * searchValue, which every list request sends. The static reportDelete and reportActDelete run
 * background calls whose results land in ReportResultData, show an alert and reload the list.
 */
package kr.co.alsatia.camper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import kr.co.alsatia.camper.adapter.AdminReportListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

public class AdminReportActivity extends BaseActivity implements View.OnClickListener
{

    private static AdminReportListAdapter adapter;
    private static PullToRefreshListView listview;
    /**
     * Rows currently shown; getAdminReportList replaces this reference with the parser result and
     * hands it to a new adapter, and getPageReportList appends into it.
     */
    private static ArrayList<HashMap<String, String>> ReportListData = new ArrayList<HashMap<String, String>>();
    /**
     * Holds only the most recently fetched page before its rows are copied into ReportListData.
     */
    private ArrayList<HashMap<String, String>> ReportListPageData = new ArrayList<HashMap<String, String>>();
    /**
     * Latest response from either delete task, read in their onPostExecute; both tasks write this
     * one field.
     */
    public static HashMap<String, String> ReportResultData = new HashMap<String, String>();

    private static Activity mActivity;
    private static WooriAppParser parser;

    /**
     * Search text sent with every list request; empty until the search button stores the input.
     */
    private static String searchValue = "";
    private static int mCurrentPage = 1;
    /**
     * Stays 0 until a non-empty first page reports total_page, so onScroll requests no further
     * pages before then.
     */
    private static int mTotalPage = 0;
    /**
     * Page size sent to the parser and also the scroll threshold: a new page is requested once 20
     * or fewer items remain from the first visible one.
     */
    private static int mItemCount = 20;
    private int selectPosition = 0;

    /**
     * True means no page request is running; setRequestData sets it false and getPageReportList
     * sets it back after appending.
     */
    private boolean isLoading = true;

    private Button SmallGroupCreateInputBtn;

    private EditText searchInput;
    private Button searchInputBtn;

    private ActionBar actionBar = null;
    private View mCustomActionbar = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_report);

        // These fields are static and outlive a previous instance, so they are reset here before
        // the first request reads them.
        searchValue = "";
        mCurrentPage = 1;
        mTotalPage = 0;
        mItemCount = 20;
        mActivity = this;
        parser = new WooriAppParser(this);

        new getAdminReportList().execute("");

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInputBtn = (Button) findViewById(R.id.search_input_button);

        searchInput.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Returning true consumes the Enter key, so it neither reaches the field nor
                // starts a search; only the button searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    return true;
                }
                return false;
            }
        });

        listview = (PullToRefreshListView) findViewById(R.id.admin_report_listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    long id)
            {
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Clearing and notifying before the reload makes the old rows disappear while the
                // new first page is loading.
                mCurrentPage = 1;
                if (ReportListData.size() != 0)
                {
                    ReportListData.clear();
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                new getAdminReportList().execute("");
            }
        });

        searchInputBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Stored before the reload so getAdminReportList's background call sends the new
                // search text.
                searchValue = searchInput.getText().toString();
                mCurrentPage = 1;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                searchInput.clearFocus();
                if (ReportListData.size() != 0)
                {
                    ReportListData.clear();
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                new getAdminReportList().execute("");
            }
        });

        listview.setOnScrollListener(onScroll);

        setCustomActionbar();
    }

    private void setCustomActionbar()
    {
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg)); // 여기가 actionbar의 background 나타남.
        actionBar.setIcon(R.drawable.noimage);
        actionBar.setLogo(R.drawable.noimage);
        actionBar.setDisplayShowTitleEnabled(false);
        // DISPLAY_HOME_AS_UP is set as the whole option mask, then the lines below switch home, up
        // and logo off and enable only the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // ActionBar Custom layout
        mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
        // Title
        TextView tView = (TextView)
        mCustomActionbar.findViewById(R.id.logo);
        tView.setText("신고함");
        actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        actionBar.show();

        invalidateOptionsMenu();

        ImageView btnLeft = (ImageView) mCustomActionbar.findViewById(R.id.bt_left);
        ImageView btnRight = (ImageView) mCustomActionbar.findViewById(R.id.bt_arrow);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Example: with 40 items loaded and the first visible at 21, 40 - 21 = 19 ≤ 20, so
            // page 3 is requested if mTotalPage is at least 3.
            if ((totalItemCount - firstVisibleItem <= mItemCount) && (mCurrentPage < mTotalPage))
                setRequestData(mCurrentPage + 1);
        }
    };

    /**
     * Gates on isLoading so repeated scroll callbacks during one request start only one
     * getPageReportList; mCurrentPage advances before the fetch.
     */
    private void setRequestData(int page)
    {
        if (isLoading)
        {
            mCurrentPage = page;
            isLoading = false;
            new getPageReportList().execute("");
        }
    }

    public static void reportDelete(String mid, String bbs_mid, String tablename)
    {
        // Reorders the arguments to mid, tablename, bbs_mid, the positional order doInBackground
        // passes to the parser.
        String[] parameter = new String[] {
                mid, tablename, bbs_mid
        };
        new setReportDelete().execute(parameter);
    }

    public static class setReportDelete extends AsyncTask<String, String, Void>
    {

        @Override
        protected void onPreExecute()
        { }

        @Override
        protected Void doInBackground(String... params)
        {
            // Runs off the main thread; the result is read only in onPostExecute, after this
            // returns.
            ReportResultData = parser.adminReportDelete(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                // Success with error_code 10000 shows the success alert and reloads from page one;
                // 10001 shows the failure alert; any other code shows nothing, and a missing key
                // throws into the empty catch.
                if (ReportResultData.get("error").equals("success")
                        && ReportResultData.get("error_code").equals("10000"))
                {

                    alertMsg(mActivity, mActivity.getString(R.string.admin_report), mActivity.getString(R.string.admin_report_delete_success));
                    new getAdminReportList().execute("");
                } else if (ReportResultData.get("error_code").equals("10001"))
                {
                    alertMsg(mActivity, mActivity.getString(R.string.admin_report), mActivity.getString(R.string.admin_report_delete_failed));
                }

            } catch (Exception e)
            { }
        }
    }

    public static void reportActDelete(String mid, String bbs_mid, String tablename)
    {
        String[] parameter = new String[] {
                mid, tablename, bbs_mid
        };
        new setReportActDelete().execute(parameter);
    }

    public static class setReportActDelete extends AsyncTask<String, String, Void>
    {

        @Override
        protected void onPreExecute()
        { }

        @Override
        protected Void doInBackground(String... params)
        {
            // Same flow as setReportDelete, but calls the act-delete parser method and shows the
            // act-delete messages.
            ReportResultData = parser.adminReportActDelete(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                if (ReportResultData.get("error").equals("success")
                        && ReportResultData.get("error_code").equals("10000"))
                {
                    alertMsg(mActivity, mActivity.getString(R.string.admin_report), mActivity.getString(R.string.admin_report_actdelete_success));
                    new getAdminReportList().execute("");
                } else if (ReportResultData.get("error_code").equals("10001"))
                {
                    alertMsg(mActivity, mActivity.getString(R.string.admin_report), mActivity.getString(R.string.admin_report_actdelete_failed));
                }

            } catch (Exception e)
            { }
        }
    }

    /**
     * Builds a dialog whose single confirm button only dismisses it; callers pass the activity
     * stored in mActivity.
     */
    public static void alertMsg(Activity activity, String title, String msgs)
    {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msgs)
                .setPositiveButton("확인", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private static class getAdminReportList extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            // Forces page one even when the task is started after a delete rather than by refresh
            // or search.
            mCurrentPage = 1;
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // Replaces ReportListData outright, so rows appended by earlier page loads are
            // dropped.
            ReportListData = parser.adminReportList(searchValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                if (ReportListData.size() != 0)
                {
                    // total_page is read from the first row only; a non-numeric value throws, and
                    // the empty catch then skips the adapter rebuild.
                    mTotalPage = Integer.parseInt(ReportListData.get(0).get("total_page"));
                } else
                {
                    listview.onRefreshComplete();
                }
                // A new adapter is built over the fresh list each time, which also resets the list
                // position.
                adapter = new AdminReportListAdapter(mActivity, R.layout.admin_report_listrow, ReportListData);

                listview.setAdapter(adapter);
                listview.onRefreshComplete();

            } catch (Exception e)
            { }
        }
    }

    private class getPageReportList extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            // Clears the previous page before the fetch replaces the reference anyway.
            if (ReportListPageData.size() != 0)
            {
                ReportListPageData.clear();
            }
        }

        @Override
        protected Void doInBackground(String... params)
        {
            ReportListPageData = parser.adminReportList(searchValue, String.valueOf(mCurrentPage), String.valueOf(mItemCount));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                if (ReportListPageData.size() != 0)
                {
                    // Appends into ReportListData, the list last given to the adapter, so
                    // notifyDataSetChanged below shows the new rows.
                    for (int i = 0; i < ReportListPageData.size(); i++) {
                        ReportListData.add(ReportListPageData.get(i));
                    }
                }
                // Reopened even when the page came back empty, so a later scroll can request the
                // same page again.
                isLoading = true;

                adapter.notifyDataSetChanged();
            } catch (Exception e)
            { }
        }
    }

    @Override
    public void onClick(View v)
    {
        // bt_left calls toggle(); bt_arrow closes this screen.
        switch (v.getId())
        {
            case R.id.bt_left:
                toggle();
                break;
            case R.id.bt_arrow:
                finish();
                break;
        }
    }
}
