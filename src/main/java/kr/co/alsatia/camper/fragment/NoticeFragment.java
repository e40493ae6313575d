package kr.co.alsatia.camper.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.alsatia.camper.NoticeViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.NoticeListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;

/**
 * Notice tab: the notices in a pull-to-refresh list that loads pages of mItemCount rows as the
 * user scrolls toward the end; a row opens the notice.
 */
@SuppressLint("ValidFragment")
public class NoticeFragment extends SherlockFragment {

	Context mContext;

	private WooriAppParser parser;
	private PullToRefreshListView listview;
	private NoticeListAdapter adapter;

	private ArrayList<HashMap<String, String>> noticeData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> noticePageData = new ArrayList<HashMap<String, String>>();

	// 페이지 관련 변수 초기화
	private boolean isLoading = true;
	private int mCurrentPage = 1;
	/**
	 * Stays 0 until the first page reports total_page, so onScroll cannot ask for more pages
	 * before then.
	 */
	private int mTotalPage = 0;
	/**
	 * Rows asked for per page. It is also the scroll threshold for loading the next page.
	 */
	private int mItemCount = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.tab_notice, null);
		parser = new WooriAppParser(getActivity());
		mContext = getActivity();

		// Reset on every new view, because the fragment can outlive its view and would otherwise
		// keep the old paging state.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;

		listview = (PullToRefreshListView) layout.findViewById(R.id.notice_listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), NoticeViewActivity.class);
				// The pull-to-refresh list puts its header row at position 0, so position 1 is
				// data index 0. The "pt" entry goes out as "table_id", as the album list does.
				intent.putExtra("mid", noticeData.get(position - 1).get("mid"));
				intent.putExtra("table_id", noticeData.get(position - 1).get("pt"));
				intent.putExtra("pbbsgrp", noticeData.get(position - 1).get("pbbsgrp"));
				startActivity(intent);
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull starts again from page one. getNoticeList then replaces both the list and
				// the adapter.
				mCurrentPage = 1;
				new getNoticeList().execute("");
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Asks for the next page once fewer than a page's worth of rows lie below the first
				// visible one; only one page request runs at a time.
				if (totalItemCount - firstVisibleItem < mItemCount && mCurrentPage < mTotalPage && isLoading) {
					// Raised before the task starts, so the task reads the new page number.
					// isLoading stays false until that page is in.
					mCurrentPage++;
					isLoading = false;
					new getNoticePageList().execute("");
				}
			}
		});

		new getNoticeList().execute("");

		return layout;
	}

	private class getNoticeList extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			noticeData = parser.noticeList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// total_page is copied into every row, so the first row gives it.
				if (noticeData.size() != 0) {
					mTotalPage = Integer.parseInt(noticeData.get(0).get("total_page"));
				}
				// A new adapter over the new list, so after a refresh only page one shows.
				adapter = new NoticeListAdapter(mContext, R.layout.notice_list_row, noticeData, noticeData.size());
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			} catch (Exception e) {
			}
		}
	}

	private class getNoticePageList extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			noticePageData = parser.noticeList(String.valueOf(mCurrentPage), String.valueOf(mItemCount));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Appended to the list the adapter already holds.
				noticeData.addAll(noticePageData);
				// Lets onScroll ask for the next page again.
				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
}
