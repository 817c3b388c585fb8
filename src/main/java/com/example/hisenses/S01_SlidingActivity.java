/*
 * Fetches transit plans between two nodes from the Baidu route search and shows them in a
 * ViewPager, one page per plan. It starts at the page index the intent gives. onCreate reads the
 * intent, wires the buttons and calls search; the search listener filters the result and hands its
 * lines to show. show builds the adapter and sets the title. lines stays null until that result
 * arrives, and both the favourite button and the adapter read it.
 */
package com.example.hisenses;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.service.RouteService;
import com.example.tools.T;
import com.hisense.gybus.R;

/**
 * Pages through the transit plans between two places, one S01_RoutePlanFragment a plan, opening
 * at the plan the caller chose. The plans are searched again with the caller's nodes and policy
 * (transittype). A plan can be kept as a favourite in the form DaoChengActivity reads back.
 */
public class S01_SlidingActivity extends FragmentActivity {

	private ViewPager pager;
	private TextView tv_title;
	private Button btn_fav;
	private List<TransitRouteLine> lines;
	private String tv_loc1, tv_loc2, transittype;
	private LatLng from, to;
	private RoutePlanSearch mRouteSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.s01_sliding);
		tv_loc1 = getIntent().getStringExtra("tv_loc1");
		tv_loc2 = getIntent().getStringExtra("tv_loc2");
		transittype = getIntent().getStringExtra("transittype");
		from = getIntent().getParcelableExtra("from");
		to = getIntent().getParcelableExtra("to");
		pager = (ViewPager) findViewById(R.id.pager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_fav = (Button) findViewById(R.id.btn_fav);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until plans have loaded, or when none were found.
				if (lines == null || lines.isEmpty()) {
					return;
				}
				int index = pager.getCurrentItem();
				// The current page index and the policy go into the stored strings so the same
				// plan can be found again. Example: A to B, page 2, lesswalk gives the key
				// "A→B,2,lesswalk", the start "lat,lng,2" and the end "lat,lng,lesswalk".
				boolean saved = new RouteService().saveFavouritePlan(S01_SlidingActivity.this,
						tv_loc1 + "→" + tv_loc2 + "," + index + "," + transittype, tv_loc1, tv_loc2,
						from.latitude + "," + from.longitude + "," + index,
						to.latitude + "," + to.longitude + "," + transittype);
				// The toast reads false as the plan having been removed, not as a failed save.
				T.showLong(getApplicationContext(), saved ? "收藏成功" : "取消收藏成功");
			}
		});
		// searched again as the caller's list was (policy, lines out of service dropped), so position
		// points at the same plan; a favourite's planresault is searched by time alone and unfiltered
		search((PlanNode) getIntent().getParcelableExtra("nodefrom"), (PlanNode) getIntent().getParcelableExtra("nodeto"));
	}

	private void search(PlanNode nodefrom, PlanNode nodeto) {
		// Kept in a field so onDestroy can release it.
		mRouteSearch = RoutePlanSearch.newInstance();
		mRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				// On failure lines stays null, the pager stays empty and the favourite button does
				// nothing.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					T.showLong(getApplicationContext(), "抱歉，未找到结果");
					return;
				}
				// the same plans, in the same order, as the list the caller showed
				TransitInfoActivity.dropOutOfService(result, (M00_BMapApiDemoApp) getApplicationContext(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				// Filtering happens before show, so page indexes refer to the filtered list.
				show(result.getRouteLines());
			}

			// Only a transit search is issued, so the walking and driving callbacks have nothing
			// to do.
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
			}
		});
		TransitRoutePlanOption toption = new TransitRoutePlanOption();
		// The search city is fixed.
		toption.city("贵阳市");
		toption.from(nodefrom);
		toption.to(nodeto);
		// lesstransfer and lesswalk pick their own policies; null or any other value searches by
		// time.
		if ("lesstransfer".equals(transittype)) {
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
		} else if ("lesswalk".equals(transittype)) {
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);
		} else {
			toption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
		}
		mRouteSearch.transitSearch(toption);
	}

	private void show(List<TransitRouteLine> routeLines) {
		// Assigned before the adapter is set, because getCount and getItem read this field.
		lines = routeLines;
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int index) {
				S01_RoutePlanFragment page = new S01_RoutePlanFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				// Each page receives its own plan plus the shared endpoints and place names.
				bundle.putParcelable("transitRouteLine", lines.get(index));
				bundle.putString("tv_loc1", tv_loc1);
				bundle.putString("tv_loc2", tv_loc2);
				bundle.putParcelable("from", from);
				bundle.putParcelable("to", to);
				page.setArguments(bundle);
				return page;
			}

			@Override
			public int getCount() {
				return lines.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Page numbers shown are 1-based: index 0 of 4 reads "方案1/4".
				tv_title.setText("方案" + (index + 1) + "/" + lines.size());
			}
		});
		// Clamps the requested page into range: 5 with 3 plans gives min(5, 2) = 2, shown as
		// 方案3/3, and a negative value gives 0.
		int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), lines.size() - 1));
		pager.setCurrentItem(position);
		// Set here as well, because selecting page 0 on a fresh adapter is not a page change, so
		// onPageSelected does not fire.
		tv_title.setText("方案" + (position + 1) + "/" + lines.size());
	}

	@Override
	protected void onDestroy() {
		if (mRouteSearch != null) {
			// Releases the search object.
			mRouteSearch.destroy();
		}
		super.onDestroy();
	}
}
