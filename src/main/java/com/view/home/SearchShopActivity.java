/*
 * Shows shop search results for the keyword passed in the launching intent's keyWord extra.
 * onCreate binds the views and an adapter over shopList, sends one NetDataUtils search request and
 * starts a loading animation. The callback refills shopList in place and refreshes the adapter,
 * then stops the animation and hides the loading overlay whether or not results came back. Tapping
 * a row opens ShopDetailActivity with that shop, and the back image acts as the system back key.
 */
package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.SortedShopListAdapter;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends Activity implements View.OnClickListener{
    private RelativeLayout loadingLayout;
    private TextView title;
    private ImageView back;
    private ImageView animImageView;
    private AnimationDrawable loading;
    
    private PullToRefreshListView mPullToRefreshListView;
    private SortedShopListAdapter mSortedShopListAdapter;
    private List<ShopBean> shopList;

    private MyApplication app;
    
    boolean isVisible = false;
    private String keyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK is initialized with the application context before the layout is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        // Window features must be requested before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_shop);
        initViews();
        // keyWord has to be read before search(), which sends it; a missing extra gives null,
        // passed on as is.
        keyWord = getIntent().getStringExtra("keyWord");
        initViewsListener();
        search();
        initStatus();
        // The animation starts after the request is sent, and the response handler is what stops
        // it and hides loadingLayout.
        loading.start();
    }
    
    private void initStatus() {
        title.setText("搜索结果");
    }
    private void initViewsListener() {
        back.setOnClickListener(this);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(SearchShopActivity.this,ShopDetailActivity.class);
                // PullToRefreshListView puts its refresh header at position 0, so list index n
                // arrives as n + 1. The "position" extra below keeps that offset value.
                intent.putExtra("shop", shopList.get(position - 1));
                intent.putExtra("position", position);
                intent.putExtra("isFood", false);
                startActivity(intent);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        back = (ImageView) findViewById(R.id.left_side);
        title = (TextView) findViewById(R.id.title);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlistview_sorted);
        loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
        animImageView = (ImageView) findViewById(R.id.loadingIv);
        // The cast needs loadingIv's background in the layout to be an AnimationDrawable, or
        // onCreate fails with a ClassCastException.
        loading = (AnimationDrawable) animImageView.getBackground();
        
        // shopList is the same list the adapter reads, so results are copied into it instead of
        // replacing the reference, and row clicks index it directly.
        shopList = new ArrayList<ShopBean>();
        mSortedShopListAdapter = new SortedShopListAdapter(this, shopList);
        mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_side:
                onBackPressed();
                break;
        }
    }

    private void search() {
        NetDataUtils.getSearchShopList(keyWord, new CallbackInterface.CallbackList<ShopBean>() {

            @Override
            public void response(List<ShopBean> list) {
                // A null or empty answer leaves earlier rows untouched and only shows a toast; the
                // loading overlay is hidden in both cases.
                if(list == null || list.size() == 0){
                    Toast.makeText(SearchShopActivity.this.app, "未找到结果", Toast.LENGTH_SHORT).show();
                }else{
                    shopList.clear();
                    shopList.addAll(list);
                    mSortedShopListAdapter.notifyDataSetChanged();
                    // For example, 12 shops give the toast 找到12条结果.
                    Toast.makeText(SearchShopActivity.this.app, "找到" + list.size() + "条结果", Toast.LENGTH_SHORT).show();
                }
                if (loading.isRunning()) {
                    loading.stop();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation if it is still running, as when the activity closes before the
        // search callback arrives.
        if (loading != null && loading.isRunning()) {
            loading.stop();
        }
    }
}
