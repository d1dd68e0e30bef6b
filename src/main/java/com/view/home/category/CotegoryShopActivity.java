/*
 * Shows a paged, pull-to-refresh list of shops for one city and category taken from the launching
 * Intent, with popups to narrow by subcategory and to change the sort order. Each load goes
 * through ShopManager, and for the first page with isFood set also through AgentShopManager. The
 * Volley listeners parse the JSON, append to the shared shopList, re-sort it with the comparator
 * chosen by click_id and redraw through updateList. The page field holds the next page to ask for:
 * it rises after each request, drops back on a failed shop request and returns to 1 when the
 * subcategory changes, which also empties shopList.
 */
package com.view.home.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.view.home.SearchActivity;
import com.view.home.ShopDetailActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.ShopRankPopAdapter;
import com.rallerel.adapter.SortedShopListAdapter;
import com.rallerel.base.ParseJsonUtil;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.AgentShopManager;
import com.rallerel.netutils.ShopManager;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.CompareList;
import com.rallerel.utils.SharedPrefarence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener serves the back, search, filter and sort controls and dispatches on the view
 * id in onClick.
 */
public class CotegoryShopActivity extends Activity implements View.OnClickListener {
    private ImageView back, searchBtn;
    private TextView title;
    private LinearLayout filtrate_ll, rank_ll;

    private Long cityId;
    private String cityName;
    /**
     * A subcat_id of 0 makes a refresh use the loadShopsData overload without a subcategory; a
     * choice in the filter popup replaces it.
     */
    private int cat_id, subcat_id;
    private PullToRefreshListView mPullToRefreshListView;
    private SortedShopListAdapter mSortedShopListAdapter;
    private List<ShopBean> shopList;
    /** 标题栏文字 */
    private String name;
    private boolean isLast;
    /** 进度动画 */
    private AnimationDrawable loading;
    private ImageView animImageView;
    private RelativeLayout loadingLayout;
    /**
     * Index of the chosen sort entry, 0 to 2, starting at 0. Both success listeners and the sort
     * popup map it the same way, 0 to CompareList(3), 1 to CompareList(1) and 2 to CompareList(2),
     * so new pages keep the order picked earlier.
     */
    private int click_id = 0;
    boolean isVisible = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorted_shop_list);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing cityId extra falls back to the fixed default, and missing int extras give 0.
        cityId = intent.getLongExtra("cityId", 100010000l);
        cat_id = intent.getIntExtra("cat_id", 0);
        cityName = intent.getStringExtra("cityName");
        subcat_id = intent.getIntExtra("subcat_id", 0);
        name = intent.getStringExtra("title");
        isFood = intent.getBooleanExtra("isFood", false);

        initViews();
        initViewsListener();
        // The first load asks for page 1 of 10 shops; later refreshes ask for the next pages of 10.
        loadShopsData(cityId, cat_id, 10, page++, cityName);

        // The animation starts after the request is queued; updateList or the shop error listener
        // stops it and hides its layer, whichever answer arrives first.
        loading.start();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.left_side);
        title = (TextView) findViewById(R.id.title);
        title.setText(name);
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        filtrate_ll = (LinearLayout) findViewById(R.id.filtrate_ll);
        rank_ll = (LinearLayout) findViewById(R.id.rank_ll);
        rank_tv = (TextView) findViewById(R.id.rank_tv);
        filtrate_tv = (TextView) findViewById(R.id.filtrate_tv);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlistview_sorted);
        shopList = new ArrayList<ShopBean>();
        // The adapter wraps this same list instance, so the listeners change shopList in place and
        // only need to notify.
        mSortedShopListAdapter = new SortedShopListAdapter(this, shopList);

        loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
        animImageView = (ImageView) findViewById(R.id.loadingIv);

        // The layout must give loadingIv an AnimationDrawable background, or this cast throws
        // ClassCastException.
        loading = (AnimationDrawable) animImageView.getBackground();
    }

    private void initViewsListener() {
        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        filtrate_ll.setOnClickListener(this);
        rank_ll.setOnClickListener(this);

        // Pulling down at the top and pulling up at the bottom both call onRefresh, and both
        // append the next page rather than reloading the first.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnItemClickListener(new ItemClickListener());

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                MyApplication.getMyApplication(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                        // Each refresh passes the current page and then increments it, so the
                        // first refresh after the initial load asks for page 2.
                        if (subcat_id == 0) {
                            loadShopsData(cityId, cat_id, 10, page,cityName);
                            page++;
                        } else {
                            loadShopsData(cityId, cat_id,  subcat_id, 10, page, cityName);
                            page++;
                        }
                    }
                });
    }

    private boolean isFood = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * page is the 1-based page number sent with pageSize rows per page; callers pass the page
     * field before incrementing it.
     */
    public void loadShopsData(long city, int cat, int pageSize, int page, String cityname) {
        // With isFood set, the first page also asks for the agent shops, which are not paged; both
        // responses append to shopList.
        if (isFood && page == 1) {
            AgentShopManager.getInstance().getShops(createAgentSuccessListener(),
                    createAgentErrorListener(), cityname);
        }
        ShopManager.getInstance().getShops(createMyReqSuccessListener(), createMyReqErrorListener(),
                city, cat, pageSize, page);
    }

    /**
     * Same as the overload above, with the subcategory id added to the shop request; the agent
     * request is not narrowed by subcat.
     */
    public void loadShopsData(long city, int cat, int subcat, int pageSize, int page, String cityname) {
        if (isFood && page == 1) {
            AgentShopManager.getInstance().getShops(createAgentSuccessListener(),
                    createAgentErrorListener(), cityname);
        }
        ShopManager.getInstance().getShops(createMyReqSuccessListener(), createMyReqErrorListener(),
                city, cat,subcat, pageSize, page);
    }

    /**
     * Agent failures are ignored: no toast, page stays as it is, and the loading layer is left to
     * the shop request's listeners.
     */
    private Response.ErrorListener createAgentErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    private Response.Listener<JSONObject> createAgentSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    // A false success flag or a null data entry leaves the list and the view
                    // untouched.
                    if (success && !response.isNull("data")) {
                        JSONArray shopArray = response.getJSONArray("data");
                        List<ShopBean> tempList = ParseJsonUtil.getInstance().parseAgentShopsJson(
                                shopArray);
                        // 排序依据
                        CompareList compareList;
                        if (click_id == 0){
                             compareList = new CompareList(3);
                        }else if (click_id==1){
                            compareList = new CompareList(1);
                        }else{
                            compareList = new CompareList(2);
                        }

                        shopList.addAll(tempList);
                        // Sorting after the append keeps the whole list in the chosen order
                        // whichever of the two responses arrives first.
                        Collections.sort(shopList, compareList);
                        updateList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // There is no success check here; a missing data object throws JSONException,
                    // which is only printed, and updateList is skipped.
                    JSONObject data = response.getJSONObject("data");
                    Log.i("data", "data+++++++++++" + data);
                    List<ShopBean> tempList = ParseJsonUtil.getInstance().parseShop(data);
                    // 排序依据
                    CompareList compareList;
                    if (click_id == 0){
                         compareList = new CompareList(3);
                    }else if (click_id==1){
                        compareList = new CompareList(1);
                    }else{
                        compareList = new CompareList(2);
                    }

                    // New rows are appended, not replacing the list, so each page adds to what
                    // earlier pages loaded until a filter change clears it.
                    shopList.addAll(tempList);
                    Collections.sort(shopList, compareList);
                    updateList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Called by both success listeners after they append and sort; it redraws the list and ends
     * every loading indicator.
     */
    private void updateList() {
        // An empty list ends the loading layer and the refresh indicator too, so a city without
        // shops of this category shows an empty list.
        if (shopList != null) {
            // The adapter is set on every update, not once in initViews, which scrolls the list to
            // the top; the row shown first before it is selected again after it.
            currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
            mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
            mSortedShopListAdapter.notifyDataSetChanged();
            mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
            mPullToRefreshListView.onRefreshComplete();
            // The running check lets the second of two responses skip the stop call.
            if (loading.isRunning()) {
                loading.stop();
            }
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("my", error.toString());
                // The failed page is asked for again by the next pull.
                page--;
                // Ends the pull indicator and hides the loading layer as updateList would, then
                // tells the user the network failed.
                mPullToRefreshListView.onRefreshComplete();
                loading.stop();
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(CotegoryShopActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        };
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is shifted by one to index shopList, so list position 1 opens
            // shopList.get(0).
            ShopBean shop = shopList.get(position - 1);

            Intent shopDetailIntent = new Intent(CotegoryShopActivity.this,
                    ShopDetailActivity.class);
            shopDetailIntent.putExtra("shop", shop);
            shopDetailIntent.putExtra("isFood", isFood);
            // The unshifted list position is what gets passed on here.
            shopDetailIntent.putExtra("position", position);
            startActivity(shopDetailIntent);
        }
    }

    /**
     * Labels for the cat_id 326 filter popup, in the order its handler maps positions 0 to 5 onto
     * subcategory ids. It appends, so callers clear typeslist first.
     */
    private void getListDate1() {
        typeslist.add("小吃快餐");
        typeslist.add("西餐");
        typeslist.add("自助餐");
        typeslist.add("清真菜 ");
        typeslist.add("咖啡/酒吧 ");
        typeslist.add("其它");
    }

    /**
     * Labels for the cat_id 320 filter popup, in the order its handler maps positions to
     * subcategory ids.
     */
    private void getListDate2() {
        typeslist.add("温泉洗浴");
        typeslist.add("KTV");
        typeslist.add("足疗按摩  ");
        typeslist.add("景点郊游");
        typeslist.add("其它");
    }

    /**
     * Labels for the cat_id 377 filter popup, in the order its handler maps positions to
     * subcategory ids.
     */
    private void getListDate4() {
        typeslist.add("经济型酒店");
        typeslist.add("商务酒店");
        typeslist.add("快捷酒店");
        typeslist.add("度假酒店");
        typeslist.add("钟点房");
    }

    /**
     * Labels for the sort popup; positions 0 to 2 become click_id 0 to 2.
     */
    private void getListDate3() {
        typeslist.add("距离最近");
        typeslist.add("销量最佳");
        typeslist.add("好评如潮");
    }

    private View popView;
    private PopupWindow pop;
    private ListView lv;
    /**
     * The next page number to request, starting at 1 and used by both overloads of loadShopsData.
     */
    private int page = 1;
    /**
     * Shared by the filter and sort popups and refilled on each click, so item handlers read the
     * labels of the popup that was last opened.
     */
    private List<String> typeslist = new ArrayList<String>();
    private TextView rank_tv, filtrate_tv;
    @Override
    public void onClick(View v) {

        // Every click, including back and search, builds a new popup and inflates its layout; only
        // the filter and sort cases show it.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_translation, null);
        pop = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // A background drawable is set so that outside touches and Back dismiss the popup. This
        // one draws nothing.
        pop.setBackgroundDrawable(new Drawable() {
            
            @Override
            public void setColorFilter(ColorFilter cf) {
            }
            
            @Override
            public void setAlpha(int alpha) {
            }
            
            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
            
            @Override
            public void draw(Canvas canvas) {
            }
        });
        pop.setOutsideTouchable(true);
        lv = (ListView) popView.findViewById(R.id.lv);
        switch (v.getId()) {
            case R.id.left_side:
                this.onBackPressed();
                break;
            case R.id.filtrate_ll:
                // Empties the labels of any earlier popup before the getListDate helpers append
                // new ones.
                if (typeslist.size() != 0)
                    typeslist.clear();
                // The popup is shown first and gets its adapter just after, within the same click.
                pop.showAsDropDown(filtrate_ll, 30, 20);
                if (cat_id == 326) {
                    getListDate1();
                    lv.setAdapter(new ShopRankPopAdapter(this, typeslist));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            if (position == 0) {
                                subcat_id = 380;
                            } else if (position == 1) {
                                subcat_id = 391;
                            } else if (position == 2) {
                                subcat_id = 392;
                            } else if (position == 3) {
                                subcat_id = 451;
                            }else if (position == 4) {
                                subcat_id = 954;
                            }else if (position == 5) {
                                subcat_id = 327;
                            }
                            // A new subcategory starts from scratch: the list is emptied and page
                            // reset, page++ sends 1 and leaves 2 for the next pull. With isFood
                            // set this also requests the agent shops again.
                            if (shopList.size() != 0)
                                shopList.clear();

                            page = 1;
                            loadShopsData(cityId, cat_id, subcat_id, 10, page++, cityName);
                            // Shows the emptied list right away while the new page is loading.
                            mSortedShopListAdapter.notifyDataSetChanged();
                            // typeslist still holds this popup's labels, because it is only
                            // refilled on the next click.
                            filtrate_tv.setText(typeslist.get(position));
                            pop.dismiss();
                        }
                    });
                    // Leaves the switch, skipping the fallback break that is reached when cat_id
                    // matches none of the three categories.
                    break;
                } else if (cat_id == 320) {
                    getListDate2();
                    lv.setAdapter(new ShopRankPopAdapter(this, typeslist));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            if (position == 0) {
                                subcat_id = 338;
                            } else if (position == 1) {
                                subcat_id = 341;
                            } else if (position == 2) {
                                subcat_id = 347;
                            } else if (position == 3) {
                                subcat_id = 688;
                            }else if (position == 4) {
                                subcat_id = 901;
                            }
                            // Same reset and reload as in the cat_id 326 handler, with this
                            // category's subcategory ids.
                            if (shopList.size() != 0)
                                shopList.clear();
                          
                            page = 1;
                            loadShopsData(cityId, cat_id, subcat_id, 10, page++, cityName);
                            mSortedShopListAdapter.notifyDataSetChanged();
                            filtrate_tv.setText(typeslist.get(position));
                            pop.dismiss();
                        }
                    });
                    break;
                } else if (cat_id == 377) {
                    getListDate4();
                    lv.setAdapter(new ShopRankPopAdapter(this, typeslist));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            if (position == 0) {
                                subcat_id = 934;
                            } else if (position == 1) {
                                subcat_id = 937;
                            } else if (position == 2) {
                                subcat_id = 941;
                            } else if (position == 3) {
                                subcat_id = 943;
                            }
                            // Same reset and reload as in the cat_id 326 handler, with this
                            // category's subcategory ids.
                            if (shopList.size() != 0)
                                shopList.clear();
                          
                            page = 1;
                            loadShopsData(cityId, cat_id, subcat_id, 10, page++, cityName);
                            mSortedShopListAdapter.notifyDataSetChanged();
                            filtrate_tv.setText(typeslist.get(position));
                            pop.dismiss();
                        }
                    });
                    break;
                }

                break;
            case R.id.rank_ll:
                if (typeslist.size() != 0)
                    typeslist.clear();
                pop.showAsDropDown(rank_ll, 30, 20);
                getListDate3();
                lv.setAdapter(new ShopRankPopAdapter(this, typeslist));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // 排序依据
                        CompareList compareList;
                        // Sets click_id so pages loaded later are sorted with the same comparator
                        // as the rows sorted here.
                        if (position == 0){
                             click_id=0;
                             compareList = new CompareList(3);
                        }else if (position == 1){
                            click_id=1;
                            compareList = new CompareList(1);
                        }else{
                            click_id=2;
                            compareList = new CompareList(2);
                        }
                        // Re-sorts only the rows already loaded, in place and without a request.
                        Collections.sort(shopList, compareList);
                        rank_tv.setText(typeslist.get(position));
                        mSortedShopListAdapter.notifyDataSetChanged();
                        pop.dismiss();
                    }
                });
                break;
            case R.id.search_btn:
                // Opens the search screen and leaves this list as it is.
                search();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        startActivity(searchIntent);
    }

    /** 当前页面 条目列表 索引值 */
    private int currentPosition;

    @Override
    protected void onStop() {

        // Clears the SHOP_DETAIL preference entry and cancels the Volley requests tagged getShop
        // while the activity is stopped.
        SharedPrefarence.clear("SHOP_DETAIL");

        VolleyRequestQueueManager.cancelRequest("getShop");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation if it is still running, as when no response arrived before the
        // activity was destroyed.
        if (loading != null && loading.isRunning()) {
            loading.stop();
        }
    }


}
