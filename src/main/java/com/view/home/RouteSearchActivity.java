package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorletia.rallerel.chaoyang.R;

/**
 * 路线搜索页
 */
public class RouteSearchActivity extends Activity implements View.OnClickListener,
        OnGetGeoCoderResultListener {
    /**
     * The search button only rejects a non-empty start while startFound is false. startFound starts true, so
     * an empty start always passes that check.
     */
    private EditText et_start; // 起点
    private EditText et_end; // 终点

    private Button btn_search; // 搜索
    private ImageView left_side; // 返回

    private ImageView img_transit;
    private ImageView img_driving;
    private ImageView img_walk;
    private boolean startFound = true;
    private LatLng start;
    /**
     * True while a search waits for the geocode of the start typed in the still focused field;
     * geocoding counts the geocodes not yet answered, so the search waits for the last one.
     */
    private boolean searchPending = false;
    private int geocoding = 0;

    /**
     * Travel mode sent as "tager": 1 transit, 2 driving, 3 walking. It starts at transit.
     */
    private int tager = 1;

    private GeoCoder mGeoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_route_search);
        init();
    }

    private void init() {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        this.btn_search = (Button) this.findViewById(R.id.btn_search);
        this.btn_search.setOnClickListener(this);

        this.left_side = (ImageView) this.findViewById(R.id.left_side);
        this.left_side.setOnClickListener(this);
        this.img_transit = (ImageView) this.findViewById(R.id.btn_transit);
        this.img_driving = (ImageView) this.findViewById(R.id.btn_driving);
        this.img_walk = (ImageView) this.findViewById(R.id.btn_walk);
        this.img_transit.setOnClickListener(this);
        img_driving.setOnClickListener(this);
        img_walk.setOnClickListener(this);

        this.et_end = (EditText) this.findViewById(R.id.et_end);
        this.et_start = (EditText) this.findViewById(R.id.et_start);

        this.et_start.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.et_start) {
                    // hasFocus is not checked, so this geocodes both when the field gains focus
                    // and when it loses it. The search is always in the fixed city 北京, and the
                    // answer arrives later in onGetGeoCodeResult.
                    geocodeStart();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent rount_info_intent = new Intent(RouteSearchActivity.this,
                RouteInfoActivity.class);
        switch (v.getId()) {
            case R.id.left_side:
                this.finish();
                break;
            case R.id.btn_transit: // 公交
                tager = 1;
                // Reset all three icons first so that only the tapped mode keeps its highlighted
                // drawable.
                resetImg();
                img_transit.setImageResource(R.drawable.tran1);
                break;
            case R.id.btn_driving: // 驾车
                tager = 2;
                resetImg();
                img_driving.setImageResource(R.drawable.driving1);
                break;
            case R.id.btn_walk: // 走路
                tager = 3;
                resetImg();
                img_walk.setImageResource(R.drawable.walk1);
                break;
            case R.id.btn_search: // 搜索
                // The start is geocoded only when its field changes focus, and tapping this button
                // moves no focus: a start field still focused is geocoded now, and its answer taps
                // search again.
                if (et_start.hasFocus() && !searchPending) {
                    searchPending = true;
                    geocodeStart();
                    break;
                }
                searchPending = false;
                // startFound reflects the last geocode that finished, which can be older than the text
                // now in the field.
                if (!startFound && !et_start.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入正确起始地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_end.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入终点", Toast.LENGTH_SHORT).show();
                    break;
                }

                rount_info_intent
                        .putExtra("end", this.et_end.getText().toString());
                // Coordinates are added only when the last geocode succeeded. Otherwise the next
                // page gets just the end text and the mode.
                if (start != null) {
                    rount_info_intent.putExtra("start_lat",
                            start.latitude);
                    rount_info_intent.putExtra("end_lat",
                            start.longitude);
                }
                rount_info_intent.putExtra("tager", tager);
                this.startActivity(rount_info_intent);

                break;
            default:
                break;
        }
    }

    /**
     * 将出行方式的图片重置
     */
    private void resetImg() {
        img_transit.setImageResource(R.drawable.tran2);
        img_driving.setImageResource(R.drawable.driving2);
        img_walk.setImageResource(R.drawable.walk2);
    }

    private void geocodeStart() {
        geocoding++;
        mGeoCoder.geocode(new GeoCodeOption().city("北京")
                .address(et_start.getText().toString()));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        geocoding--;
        // On failure start is cleared, so no earlier start's coordinates are sent.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            startFound = true;
            start = new LatLng(result.getLocation().latitude,
                    result.getLocation().longitude);
        } else {
            startFound = false;
            start = null;
        }
        if (searchPending && geocoding == 0) {
            btn_search.performClick();
        }
    }

    /**
     * Required by the listener interface. Only forward geocoding is requested in this class.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    protected void onDestroy() {
        mGeoCoder.destroy();
        super.onDestroy();
    }
}
