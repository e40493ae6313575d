/*
 * Hosts the member list as a five-page pager with sliding menus on both sides. onCreate puts
 * FragmentMemberListSlideMenu in the right menu, builds the tab strip over
 * MemberListCustomTabAdapter and opens on page 1. Swiping is blocked, so pages change only through
 * tab taps and setCurrentItem. Tab 0 opens the left menu, and tab 4 selects its page and also
 * opens the right menu. Choices made in the right menu come back through onSelectedCategory and
 * onSelectedElement, which close the menu and pass the value to the classification fragment held
 * by the adapter.
 */
package kr.co.alsatia.camper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.astuetz.PagerSlidingTabStrip;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import kr.co.alsatia.camper.adapter.MemberListCustomTabAdapter;
import kr.co.alsatia.camper.fragment.MemberListClassificationListFragment;
import kr.co.alsatia.camper.util.WooriAppUtil;

/**
 * 멤버 목록: 탭 0 메뉴, 1 전체, 2 신규, 3 친구, 4 분류별. 오른쪽 메뉴(FragmentMemberListSlideMenu)에서
 * 고른 업종/지역은 분류별 탭으로 넘긴다.
 */
public class MemberListActivity extends BaseActivity implements MemberListClassificationListFragment.OnSelectedCategoryToggleListener,
		FragmentBizPlusSlideMenuCategory.OnSelectedCategoryListener, FragmentBizPlusSlideMenuElement.OnSelectedElementListener {

	private ActionBar actionBar = null;
	private View mCustomActionbar = null;

	private MemberListCustomTabAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		// 오른쪽 메뉴: 업종/지역 선택
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_right);
		// The fragment goes into the right frame that setSecondaryMenu just created, and setMode
		// then enables both sides.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_right, new FragmentMemberListSlideMenu()).commit();
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		setCustomActionbar();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		tabs.setIndicatorHeight(5);
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundColor(getResources().getColor(R.color.tab_bg_color_new));
		tabs.setShouldExpand(true);
		tabs.setDividerPadding(0);
		tabs.setTabPaddingLeftRight(5);

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MemberListCustomTabAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Four dp converted to pixels for this screen's density, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setPadding(0, 0, 0, 0);
		tabs.setViewPager(pager);
		// Opens on page 1, the full list, rather than page 0, which stands for the menu tab.
		pager.setCurrentItem(1);

		// 페이저는 스와이프하지 않고 탭으로만 이동
		pager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the pager never scrolls from a swipe and
				// only setCurrentItem moves it.
				return true;
			}
		});

		// 탭 0은 왼쪽 메뉴, 탭 4는 분류별 목록과 오른쪽 메뉴를 연다
		PagerSlidingTabStrip.tabListView.get(0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggle();
			}
		});
		// Tab 4 selects its page and then opens the right menu, where the business type or area is
		// chosen.
		PagerSlidingTabStrip.tabListView.get(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pager.setCurrentItem(4);
				showSecondaryMenu();
			}
		});

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Hides the keyboard once a page change settles, so text typed on one page does
				// not keep the keyboard open on the next.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(pager.getWindowToken(), 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// 친구 탭은 로그인한 회원만
				if (arg0 == 3 && WooriAppUtil.bguest) {
					Toast.makeText(MemberListActivity.this, "로그인 후 이용할 수 있는 기능입니다", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MemberListActivity.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/* CustomActionBar 생성 처리용 */
	private void setCustomActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
		actionBar.setIcon(R.drawable.noimage);
		actionBar.setLogo(R.drawable.noimage);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.titlebar_submenu, null);
		((TextView) mCustomActionbar.findViewById(R.id.logo)).setText("멤버");

		actionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		actionBar.show();
		invalidateOptionsMenu();

		mCustomActionbar.findViewById(R.id.bt_left).setVisibility(View.INVISIBLE);
		mCustomActionbar.findViewById(R.id.bt_arrow).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSelectedCategoryToggle() {
		showSecondaryMenu();
	}

	@Override
	public void onSelectedCategory(String infoCode, String mainCode, String value) {
		// The callback comes from the open menu, so toggle closes it; then the classification
		// fragment on page 4 gets the chosen category.
		toggle();
		adapter.getMemberListClassificationFragment().setCategory(infoCode, mainCode, value);
	}

	@Override
	public void onSelectedElement(String major, String element, String name) {
		toggle();
		// Same path for an area choice: the menu closes and the classification fragment gets the
		// area.
		adapter.getMemberListClassificationFragment().setArea(major, element, name);
	}
}
