/*
 * Shows teaching content as swipeable pages with one tab per category. onCreate sets the layout,
 * looks up the tab layout and pager, then calls init, which requests the category list. Only when
 * that request succeeds is the pager adapter built and the tabs bound to the pager. Each page is a
 * new BMSelectionTechFragment that receives its category id in its arguments. The adapter reads
 * the category list stored in the activity's field.
 */
package cn.solnoto.banma.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.RequestManager;
import app.net.ServerConfig;
import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.fragment.BMSelectionTechFragment;
import cn.solnoto.banma.activity.home.model.BMTechCategoryList;
import cn.solnoto.banma.activity.home.model.BMTechModel;
import cn.solnoto.banma.home.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

public class BMSelectionTechActivity extends BMRefreshListActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BMTechCategoryList bmTechCategoryList;
    private ViewPagerAdapter adapter;
    @Override
    public void init() {
        setTitle("教学");
        // contentView is a field inherited from the base list activity; it is pointed at this
        // layout's content container.
        contentView = (FrameLayout) findViewById(R.id.content_view);
        // If the request fails, only a toast is shown and the pager never gets an adapter, so no
        // tabs appear.
        GetBMTechCategoryList();

    }

    private void GetBMTechCategoryList(){
        String url = ServerConfig.getInstance(this).getContentUrl() +"GetBMTechCategoryList.json";
        RequestManager.getInstance().get(url, BMTechCategoryList.class, new Response.Listener<BMTechCategoryList>() {
            @Override
            public void onResponse(BMTechCategoryList response) {
                // The list is stored before addTitleView because the adapter it creates reads this
                // field for its count, fragments and titles.
                bmTechCategoryList = response;
                addTitleView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void addTitleView() {
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter is created only after the data is present, so getItem and getPageTitle never
        // see a null list.
        adapter =  new ViewPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSmoothScrollingEnabled(true);
        // Binding tabs to the pager creates one tab per page, using getPageTitle for each tab's
        // label.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_tech);
        // findViews must run before init because the success path dereferences tabLayout and
        // viewPager.
        findViews();
        init();
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        protected LayoutInflater mInflater;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(BMSelectionTechActivity.this);
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            super.destroyItem(collection, position, view);
        }

        @Override
        public int getCount() {
            // Returns 0 while the category list has not arrived yet.
            return bmTechCategoryList == null ? 0 : bmTechCategoryList.getTechList().size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call, since the state pager adapter may destroy
            // off-screen pages and ask for them again.
            Fragment fragment = new BMSelectionTechFragment();
            Bundle args = new Bundle();
            // Passes the category at this position under the key "categoryId".
            args.putString("categoryId",bmTechCategoryList.getTechList().get(position).getId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list index as getItem, so each tab matches its page.
            return bmTechCategoryList.getTechList().get(position).getName();
        }
    }
}
