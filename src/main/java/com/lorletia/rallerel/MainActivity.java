/*
 * Runs the splash screen: it starts device location and, when a network is available, either sends
 * a first-time user to GuidanceActivity or fetches a splash image from the server. Location and
 * image loading run on their own, and each reports back to MainHandler with a message code. Once
 * both codes have arrived, the handler starts AgentAdActivity with the image as JPEG bytes and
 * closes the splash. With no network, a dialog offers to open the wireless settings or quit. The
 * location fields and the address it finds are written into the shared MyApplication instance and
 * into preferences.
 */
package com.lorletia.rallerel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.base.ImageCacheUtil;
import com.rallerel.base.NetManager;
import com.rallerel.base.ParseJsonUtil;
import com.rallerel.netutils.AppManager;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  启动欢迎界面Activity
 *
 */
public class MainActivity extends Activity {
    /**
     * Reverse geocoder created in startLocate; its result callback is the only place that posts
     * LOC_FINISH.
     */
    private GeoCoder mSearch;
    /**
     * Lets only the first location fix after a start or restart save the position and request
     * reverse geocoding; onRestart sets it back to true.
     */
    private boolean isFirstLoc = true;
    private MainHandler mainHandler;
    private NetManager netManager;
    private MyApplication app;
    /**
     * Read with a default of true, so an install with no stored value counts as a first launch.
     */
    private boolean isFirst;

    /**
     * The two codes are separate bits (1 and 2), so MainHandler can OR them into one mask and tell
     * when both have arrived.
     */
    private static final int LOADIMAGE_FINISH = 0x01;
    private static final int LOC_FINISH = 0x02;
    private String imageUrl;
    private Bitmap bitmap;
    private int LoginTimes = 1;

            @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getMyApplication();
        setContentView(R.layout.activity_home_main);
        init();
    }

    /**
     * The handler must exist before startLocate and loadNetResource run, because the callbacks of
     * both post to it.
     */
    private void init() {
        mainHandler = new MainHandler(MainActivity.this);
        netManager = new NetManager(MainActivity.this);
        isFirst = (Boolean) SharedPreferencesUtils.getParam(this, "isFirst", true);
        // -1 marks a count that was never stored; the first launch writes 1, and later launches
        // leave the stored value untouched.
        int first = (Integer) SharedPreferencesUtils.getParam(this.getApplicationContext(), "LoginTimes", -1);
        if (first == -1) {
            SharedPreferencesUtils.setParam(getApplicationContext(), "LoginTimes", LoginTimes);
        }
        // Location starts before the network check, so it also runs while the no-network dialog is
        // showing.
        startLocate();
        loadNetResource();
    }

    private void loadNetResource() {
        if (netManager.isOpenNetwork()) {
            if (isFirst) {   //第一次登陆就跳到引导界面
                Intent intent = new Intent(MainActivity.this,
                                           GuidanceActivity.class);
                startActivity(intent);
                // Finishing here hands control to the guide screen without waiting for the
                // location or image flags.
                finish();
            } else {
                loadImageString();
            }
        } else {
            // Neither button posts LOADIMAGE_FINISH, so on this path the handler's mask cannot
            // reach both bits unless onRestart later calls loadNetResource again with a network
            // available.
            final Dialog dialog = new Dialog(MainActivity.this);
            Window window = dialog.getWindow();
            // An empty BitmapDrawable draws nothing, so the window's default background is
            // replaced and the rounded view background set below is what shows.
            window.setBackgroundDrawable(new BitmapDrawable());
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_updataversion, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("没有可用的网络");
            title.setTextSize(20);
            
            TextView updatetext1_tv = (TextView) view.findViewById(R.id.updatetext1_tv);
            TextView updatetext2_tv = (TextView) view.findViewById(R.id.updatetext2_tv);
            updatetext1_tv.setText("是否对网络进行设置?");
            updatetext2_tv.setVisibility(android.view.View.GONE);
            Button yes_btn = (Button) view.findViewById(R.id.yes_btn);
            Button no_btn = (Button) view.findViewById(R.id.no_btn);
            view.setBackgroundResource(R.drawable.feed_back_round_bg);
            dialog.setContentView(view);
            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    try {
                        String sdkVersion = Build.VERSION.SDK;
                        // Build.VERSION.SDK is the API level as a string; any level above
                        // GINGERBREAD_MR1 (10) uses the public wireless-settings action.
                        if (Integer.valueOf(sdkVersion).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

                        } else {
                            // Android3.0之前，通过 component 和 setAction 打开无线网络设置界面
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings",
                                                                   "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        }
    }

        /**
         * Chains the two asynchronous steps: the location listener gets a fix, the first fix
         * triggers reverse geocoding, and the geocode reply posts LOC_FINISH.
         */
        public void startLocate() {
        // 初始化地理编码搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {}

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A network error shows a toast and any other error code stores nothing, but every
                // reply still reaches the LOC_FINISH post below.
                if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                    Toast.makeText(app,
                                   "定位失败,请检查网络连接",
                                   Toast.LENGTH_LONG).show();
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    SharedPrefarence pre = new SharedPrefarence(app);
                    pre.save("currentAddress", result.getAddress());
                    app.Addr = result.getAddress();
                    // Removes every 市 character from the city name, for example 北京市 becomes 北京;
                    // the result is stored under two preference keys.
                    String cityName = result.getAddressDetail().city.replace("市",
                                                                             "");
                    pre.save("currentCity", cityName);
                    SharedPreferencesUtils.setParam(getApplicationContext(),
                                                    "locCity",
                                                    cityName);
                }
                // 反地理编码失败时也继续, 不带地址
                mainHandler.sendEmptyMessage(LOC_FINISH);
            }
        });

        mLocClient = new LocationClient(this.getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Every fix, not only the first, refreshes the location kept in the application
                // object.
                app.currentLocation = location;
                app.latlhg = new LatLng(location.getLatitude(),
                                        location.getLongitude());
                // 只在第一次定位时保存位置并进行反地理编码
                if (isFirstLoc) {
                    SharedPrefarence sp = new SharedPrefarence(app);
                    sp.saveLocatoion(location.getLongitude(),
                                     location.getLatitude());
                    isFirstLoc = false;
                    // The reply goes to the mSearch listener above, so LOC_FINISH waits on both a
                    // first fix and a geocode reply.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(app.latlhg));
                }
            }
        });

        LocationClientOption lcoption = new LocationClientOption();
        lcoption.setOpenGps(true);
        // 设置扫描间隔，单位是毫秒
        lcoption.setScanSpan(500000);
        lcoption.setCoorType("bd0911");
        lcoption.setIgnoreKillProcess(true);
        lcoption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置LocationClientOption
        mLocClient.setLocOption(lcoption);
        mLocClient.start();
    }

    /**
     * Each branch below ends by posting LOADIMAGE_FINISH, and the message carries image bytes only
     * when a bitmap was obtained. This lets the handler go on to the next screen even when the
     * image fails.
     */
    private void loadImageString() {
        AppManager.getInstance().getAppInfos(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               try {
                    if (response.getBoolean("success")) {
                        JSONObject data = response.getJSONObject("data");
                        imageUrl = ParseJsonUtil.getInstance().getMainActivityImagesJson(data);
                        if (imageUrl != null) {
                            // The cache is checked first. When imageUrl is null, bitmap keeps its
                            // earlier value, which is null on the first run.
                            bitmap = ImageCacheUtil.getInstance().getBitmap(imageUrl);
                         }
                        if (bitmap != null) {
                            byte[] bit = getBitmapByte(bitmap);
                            Message msg = Message.obtain();
                            msg.obj = bit;
                            msg.what = LOADIMAGE_FINISH;
                            mainHandler.sendMessage(msg);
                        } else {
                            // The download runs on a worker thread because HttpURLConnection
                            // blocks, and the handler moves the result back to the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // With a null imageUrl the URL constructor throws, which
                                        // ends in the catch and the empty message below.
                                        InputStream in = getImageStream(imageUrl);
                                        bitmap = BitmapFactory.decodeStream(in);
                                        if (in != null) {
                                            in.close();
                                        }
                                        // Only a decoded bitmap is cached and sent. The return
                                        // skips the empty fallback message, so the flag is posted
                                        // once.
                                        if (bitmap != null && imageUrl != null) {
                                            ImageCacheUtil.getInstance().putBitmap(imageUrl, bitmap);
                                            byte[] bit = getBitmapByte(bitmap);
                                            Message msg = Message.obtain();
                                            msg.obj = bit;
                                            msg.what = LOADIMAGE_FINISH;
                                            mainHandler.sendMessage(msg);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 图片取不到时也继续, 不带图片
                                    mainHandler.sendEmptyMessage(LOADIMAGE_FINISH);
                                }
                            }).start();
                        }
                    } else {
                        mainHandler.sendEmptyMessage(LOADIMAGE_FINISH);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.sendEmptyMessage(LOADIMAGE_FINISH);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mainHandler.sendEmptyMessage(LOADIMAGE_FINISH);
            }
        }, "西安");
    }

            
    /** 
             * 通过图片的url路径获取网络中图片的流信息。 
             *  
             * @param path 
             *            这里指的是图片的url路径。 
             * @return 图片的输入流，响应码不是200时返回null。 
             * @throws Exception 
             */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Each 20000 ms timeout limits a stalled connect or read to about 20 seconds before an
        // exception is thrown.
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        // A response other than 200 releases the connection and gives the caller null instead of
        // an error stream.
        conn.disconnect();
        return null;
    }

    /** 
     * 将Bitmap转换成字节数组
     * 
     * @param bitmap
     * @return 字节数组
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 有损压缩: 整屏图片的无损字节会超过Intent传递的大小限制
        bitmap.compress(Bitmap.CompressFormat.JPEG,
                        80,
                        out);
        return out.toByteArray();

    }
    public LocationClient mLocClient;

    @Override
    protected void onResume() {
        // Restarts the location client that onPause stopped.
        mLocClient.start();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // 重新定位
        isFirstLoc = true;
        // Runs the network check again, so after the user returns from settings with a network,
        // the guide or image load can go ahead.
        loadNetResource();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        mLocClient.stop();
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Holds the activity through a weak reference so pending messages do not keep it in memory,
     * and merges the two completion flags into one mask.
     */
    private static class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef;
        /**
         * Lives as long as the handler and is not cleared on restart.
         */
        private int finishedFlags = 0;
        /**
         * Keeps the last image bytes received. It stays null when every LOADIMAGE_FINISH came
         * without a payload, and AgentAdActivity then gets a null extra.
         */
        private byte[] msgByte ;

        public MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOADIMAGE_FINISH) {
                if (msg.obj != null) {
                    msgByte = (byte[])msg.obj;
                }
            }

            // 图片加载和定位都完成后才跳转
            if ((msg.what == LOADIMAGE_FINISH) || (msg.what == LOC_FINISH)) {
                // Example: the image arrives first and the mask becomes 1, then location arrives
                // and it becomes 3, which matches both bits and starts AgentAdActivity. A repeated
                // flag leaves the mask unchanged.
                this.finishedFlags |= msg.what;
                if (finishedFlags == (LOADIMAGE_FINISH | LOC_FINISH)) {
                    Intent intent = new Intent(activityRef.get(),
                                               AgentAdActivity.class);
                    intent.putExtra("Bitmap", msgByte);
                    activityRef.get().startActivity(intent);
                    activityRef.get().finish();
                }
            }
            

        }
    }

}
