/*
 * Shows a paged list of all members with a search box, pull-to-refresh and an add-member button,
 * plus, for a logged-in non-guest user, a header row with the user's own profile. The first page
 * is fetched by getSmallGroupViewMemberAwaiterList, which replaces the shared list, reads the
 * totals from its first row and binds a new adapter. Scrolling near the end calls setRequestData,
 * which runs getPageMemberList to append the next page. Search, pull-to-refresh and a return from
 * the profile editor each reset mCurrentPage to 1, clear the list and fetch again. Paging state
 * lives in instance fields, while the data lists, adapter, list view, activity and parser are
 * static.
 */
package kr.co.alsatia.camper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kr.co.alsatia.camper.ConfigurationMyInfoActivity;
import kr.co.alsatia.camper.LoginActivity;
import kr.co.alsatia.camper.MemberAddListActivity;
import kr.co.alsatia.camper.MemberViewActivity;
import kr.co.alsatia.camper.R;
import kr.co.alsatia.camper.adapter.MemberAllListAdapter;
import kr.co.alsatia.camper.parser.WooriAppParser;
import kr.co.alsatia.camper.util.WooriAppUtil;

public class MemberListAllListFragment extends SherlockFragment
{
	/**
	 * Static, like the list view, data lists, activity and parser below, so every instance shares
	 * them, and each onCreateView overwrites them with its own.
	 */
	private static MemberAllListAdapter adapter;

	private static String mid;
	private static String table_id;

	private static PullToRefreshListView listview;

	private static int ADD_FRIEND_CODE = 10001;

	private EditText searchInput;
	private ImageButton addFriendsBtn;
	private Button searchInputBtn;

	Context mContext;

	private TextView memberCount;

	DisplayImageOptions options;

	private static ArrayList<HashMap<String, String>> smallGruopMemberListData = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> smallGruopMemberAwaiterListData = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> memberPageListData = new ArrayList<HashMap<String, String>>();
	public static HashMap<String, String> smallGroupWithdrawData = new HashMap<String, String>();

	private HashMap<String, String> myMemberData = new HashMap<String, String>();

	private static Activity mActivity;

	private static WooriAppParser parser;
	private static boolean adminFlag = false;

	private static int RESULT_CODE = 0;

	private int selectPosition = 0;

	private String searchValue = "";

	/**
	 * True means no next-page request is running; setRequestData sets it to false, and
	 * getPageMemberList sets it back to true after appending rows.
	 */
	private boolean isLoading = true;
	private int mCurrentPage = 1;
	/**
	 * Set from the first row's total_page on every first-page load; while it is 0, onScroll asks
	 * for no further pages.
	 */
	private int mTotalPage = 0;
	/**
	 * Rows per page sent to the server, and also the look-ahead threshold used in onScroll.
	 */
	private int mItemCount = 20;
	/* 내 프로파일 */
	private View header;
	/**
	 * True when LoginData has a company name; a tap on the header then opens the user's own member
	 * view instead of the profile editor.
	 */
	private boolean isMyProfileCheck = false;

	private static int MYINFO_CODE = 10031;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public final static int DIALOG_FRAGMENT = 1;

	/**
	 * Writes the static fields, so these values apply to every instance, including ones made later
	 * with the no-argument constructor.
	 */
	public MemberListAllListFragment(String mid, String tableid)
	{
		MemberListAllListFragment.mid = mid;
		MemberListAllListFragment.table_id = tableid;
	}

	public MemberListAllListFragment()
	{ }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.member_list_tab_all, null);

		// Paging fields outlive the view when only the view is recreated, so they are reset here
		// before the first fetch.
		isLoading = true;
		mCurrentPage = 1;
		mTotalPage = 0;
		mItemCount = 20;

		mActivity = getActivity();

		parser = new WooriAppParser(getActivity());

		// Used for the header's profile photo; a 200-pixel corner radius gives the rounded shape.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(200))
				// 이미지 로딩 중 노출
				.showStubImage(R.drawable.smallgroupboard_no_img)
				// 이미지 Uri가 빈값이거나 null 일때 노출
				.showImageForEmptyUri(R.drawable.smallgroupboard_no_img)
				// 이미지 불러오기에 실패했을때 노출
				.showImageOnFail(R.drawable.smallgroupboard_no_img)
				// 대상 크기에 맞춰 스케일링, 메모리에 캐쉬
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				// SD카드에 캐쉬
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		/* 멤버 추가하기 */
		addFriendsBtn = (ImageButton) view.findViewById(R.id.add_friends_btn);
		/* 멤버 검색하기 */
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInputBtn = (Button) view.findViewById(R.id.search_input_button);

		// Enter never reaches the field, so a search starts only from the search button.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// 엔터 키 입력은 소비
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});

		/* 멤버수 */
		memberCount = (TextView) view.findViewById(R.id.member_count);

		addFriendsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						MemberAddListActivity.class);
				// This request code has no branch in onActivityResult, so returning from the add
				// screen does not reload the list.
				startActivityForResult(intent, ADD_FRIEND_CODE);
			}
		});

		/* 멤버 리스트 보기 */
		listview = (PullToRefreshListView) view.findViewById(R.id.SmallGroup_MyListView);

		// The profile header is added only for a logged-in non-guest; onPostExecute fills it later
		// from LoginData.
		if(!WooriAppUtil.bguest && WooriAppUtil.blogin)
		{
			ListView lv = listview.getRefreshableView();
			
			/* 탭 - All */
			header = getActivity().getLayoutInflater().inflate(R.layout.member_list_header, null, false);
			
			lv.addHeaderView(header);
			
			/* 프로파일 정보 */
			header.findViewById(R.id.header_layout).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if(isMyProfileCheck)
					{
						Intent intent = new Intent(getActivity(), MemberViewActivity.class);
						intent.putExtra("mid", WooriAppUtil.LoginData.get("mid"));
						intent.putExtra("userid", WooriAppUtil.LoginData.get("userid"));
						startActivityForResult(intent, RESULT_CODE);
					}
					else
					{
						Intent intent = new Intent(getActivity(), ConfigurationMyInfoActivity.class);
						startActivityForResult(intent, MYINFO_CODE);
					}
				}
			});
		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A guest is sent back to LoginActivity in a cleared task, and this activity
				// finishes.
				if(WooriAppUtil.bguest)
				{
					/* 게스트 로그인시 기능이 없음을 토스트로 */
					Toast toast=Toast.makeText(getActivity(), "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT);
			        toast.show();
			        
			        Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					getActivity().finish();
				}
				else
				{
					// The code treats the first two positions as non-data rows and maps position p
					// to data index p − 2, e.g. position 2 opens the first member in the list.
					if (position > 1)
					{
						Intent intent = new Intent(getActivity(), MemberViewActivity.class);
						intent.putExtra("mid", smallGruopMemberAwaiterListData.get(position - 2).get("mid"));
						intent.putExtra("userid", smallGruopMemberAwaiterListData.get(position - 2).get("userid"));
						startActivityForResult(intent, RESULT_CODE);
					}
				}
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Same reset as search: back to page 1, clear the rows, refresh the adapter so it
				// shows nothing, then reload.
				mCurrentPage = 1;

				if (smallGruopMemberAwaiterListData.size() != 0) smallGruopMemberAwaiterListData.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		searchInputBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 검색실행
				searchValue = searchInput.getText().toString();

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();

				mCurrentPage = 1;

				if (smallGruopMemberAwaiterListData.size() != 0)
					smallGruopMemberAwaiterListData.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				new getSmallGroupViewMemberAwaiterList().execute("");
			}
		});

		// Drives infinite scrolling through setRequestData.
		listview.setOnScrollListener(onScroll);

		new getSmallGroupViewMemberAwaiterList().execute("");
		return view;
	}

	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{ }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
			// Loads ahead when fewer than mItemCount rows remain from the first visible one; e.g.
			// with 22 rows and the first visible at 3, 22 − 3 = 19 < 20, so page 2 is requested if
			// mTotalPage is at least 2.
			if ((totalItemCount - firstVisibleItem) < mItemCount)
			{
				if (mCurrentPage < mTotalPage)
					setRequestData(mCurrentPage + 1);
			}
		}
	};

	private void setRequestData(int page)
	{
		// Drops calls while a page is still loading, since onScroll fires many times during one
		// scroll.
		if (isLoading)
		{
			mCurrentPage = page;
			isLoading = false;

			new getPageMemberList().execute("");
		}
	}

	private class getSmallGroupViewMemberAwaiterList extends AsyncTask<String, Void, Void>
	{
		protected void onPreExecute()
		{
		}

		protected Void doInBackground(String... urls)
		{
			// Assigns a new list instead of filling the old one, which is why onPostExecute binds
			// a new adapter. The execute argument is ignored.
			smallGruopMemberAwaiterListData = parser.MemberListAll(searchValue,
					"Y", "", String.valueOf(mCurrentPage),
					String.valueOf(mItemCount));

			return null;
		}

		protected void onPostExecute(Void unused)
		{
			try
			{
				TextView SmallGroupMemberNickName = null;
				TextView SmallGroupMemberAddress = null;
				TextView SmallGroupMemberName = null;
				TextView memberJob = null;
				ImageView SmallGroupMemberProfile = null;
				
				// Header views are looked up only for non-guests; if the header was never
				// inflated, the lookup throws and the catch block still binds the list.
				if(!WooriAppUtil.bguest)
				{
					SmallGroupMemberNickName = (TextView) header.findViewById(R.id.smallgroup_member_nickname);
					SmallGroupMemberAddress = (TextView) header.findViewById(R.id.smallgroup_member_address);
					SmallGroupMemberName = (TextView) header.findViewById(R.id.smallgroup_member_name);
					memberJob = (TextView) header.findViewById(R.id.member_job);
					SmallGroupMemberProfile = (ImageView) header.findViewById(R.id.smallgroup_member_profile);
				}
				

				if (smallGruopMemberAwaiterListData.size() != 0)
				{
					// The first row carries the totals: total_record for the count label and
					// total_page for paging; a total_page that will not parse also ends in the
					// catch block.
					memberCount.setText(smallGruopMemberAwaiterListData.get(0).get("total_record"));
					mTotalPage = Integer.parseInt(smallGruopMemberAwaiterListData.get(0).get("total_page"));

					// myMemberData is empty here, so for a non-guest the first returned row is
					// removed and the header is filled from LoginData instead.
					if(myMemberData.size() == 0 && !WooriAppUtil.bguest)
					{
						SmallGroupMemberName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.65f));
						SmallGroupMemberName.setText(WooriAppUtil.LoginData.get("name"));
						
						SmallGroupMemberNickName.setText("");
						smallGruopMemberAwaiterListData.remove(0); //첫 항목 제거
						isMyProfileCheck = true;
						memberJob.setTextColor(0xff1b1b1b);

						SmallGroupMemberName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.4f));
						SmallGroupMemberNickName.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.25f));
						SmallGroupMemberAddress.setMaxWidth((int)(WooriAppUtil.G_ScreenWidth * 0.25f));

						// null, the text "null" and "" all count as missing; the same test is used
						// for each LoginData field below.
						if (WooriAppUtil.LoginData.get("name") != null && !WooriAppUtil.LoginData.get("name").equals("null") && !WooriAppUtil.LoginData.get("name").equals(""))
							SmallGroupMemberName.setText(WooriAppUtil.LoginData.get("name"));
						else
							SmallGroupMemberName.setText("");
						
						if (WooriAppUtil.LoginData.get("confcate_name") != null && !WooriAppUtil.LoginData.get("confcate_name").equals("null") && !WooriAppUtil.LoginData.get("confcate_name").equals(""))
						{
							SmallGroupMemberNickName.setText(WooriAppUtil.LoginData.get("confcate_name"));
							SmallGroupMemberNickName.setVisibility(View.VISIBLE);
						}
						else
						{
							SmallGroupMemberNickName.setText("");
							SmallGroupMemberNickName.setVisibility(View.GONE);
						}

						// Without a company name the header shows a red prompt, and a tap opens
						// the profile editor.
						if (WooriAppUtil.LoginData.get("biz_company") != null && !WooriAppUtil.LoginData.get("biz_company").equals("null") && !WooriAppUtil.LoginData.get("biz_company").equals(""))
						{
							isMyProfileCheck = true;
							memberJob.setText(WooriAppUtil.LoginData.get("biz_company"));
							memberJob.setVisibility(View.VISIBLE);
	
						}
						else
						{
							memberJob.setText("내 프로필 정보를 입력하세요");
							memberJob.setTextColor(0xffff0000);
							isMyProfileCheck = false;
						}

						if (WooriAppUtil.LoginData.get("nicknm") != null && !WooriAppUtil.LoginData.get("nicknm").equals("null") && !WooriAppUtil.LoginData.get("nicknm").equals(""))
						{
							SmallGroupMemberAddress.setText(WooriAppUtil.LoginData.get("nicknm"));
							SmallGroupMemberAddress.setVisibility(View.VISIBLE);
						}
						else
						{
							SmallGroupMemberAddress.setText("");
							SmallGroupMemberAddress.setVisibility(View.GONE);
						}

						// The photo URL is the thumbnail base URL from LoginData followed by the
						// image name.
						String url = WooriAppUtil.LoginData.get("profile_imagethumburl") + WooriAppUtil.LoginData.get("profile_image");
						ImageLoader.getInstance().displayImage(url, SmallGroupMemberProfile, options, animateFirstListener);
					}
				}
				else
				{
					// With no rows the count shows 0, and the adapter below is bound to the empty
					// list.
					memberCount.setText("0");
					listview.onRefreshComplete();
				}

				adapter = new MemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow,smallGruopMemberAwaiterListData);

				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
			catch(Exception e)
			{
				// Whatever failed above, the list is still bound and the refresh spinner stops, so
				// the view does not stay in the loading state.
				adapter = new MemberAllListAdapter(mActivity, R.layout.member_list_tab_all_listrow, smallGruopMemberAwaiterListData);
				listview.setAdapter(adapter);
				listview.onRefreshComplete();
			}
		}
	}

	private class getPageMemberList extends AsyncTask<String, Void, Void>
	{
		protected void onPreExecute()
		{
			// Clears rows left from the previous page before doInBackground replaces the list.
			if(memberPageListData.size() != 0)
			{
				memberPageListData.clear();
			}
		}

		protected Void doInBackground(String... urls)
		{
			memberPageListData = parser.MemberListAll(searchValue, "Y", "",
					String.valueOf(mCurrentPage), String.valueOf(mItemCount));

			return null;
		}

		protected void onPostExecute(Void unused)
		{
			try
			{
				// Appends into the list the current adapter was built with, then
				// notifyDataSetChanged shows the new rows.
				if(memberPageListData.size() != 0)
					for (int i = 0; i < memberPageListData.size(); i++)
						smallGruopMemberAwaiterListData.add(memberPageListData.get(i));

				isLoading = true;
				adapter.notifyDataSetChanged();
			} catch (Exception e)
			{}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a return from the profile editor reloads page 1, so the header picks up the edited
		// profile.
		if (requestCode == MYINFO_CODE)
		{
			mCurrentPage = 1;
			
			if (smallGruopMemberAwaiterListData.size() != 0) smallGruopMemberAwaiterListData.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			new getSmallGroupViewMemberAwaiterList().execute("");
		}
	}
	
	/**
	 * Static helper that shows a titled message with a single button that dismisses it.
	 */
	public static void alertMsg(Activity activity, String title, String msgs)
	{
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(msgs)
		.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Fades each image URI in over 500 ms the first time it loads; this list is separate from
	 * other classes' lists of the same name, but it is shared by all instances of this fragment.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
