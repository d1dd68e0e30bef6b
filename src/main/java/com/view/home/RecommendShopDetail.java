/*
 * Shows one shop's details from a ShopBean passed as the shop intent extra, and lets a logged-in
 * user order dishes, collect the shop or claim its coupon. onCreate looks up the views, reads the
 * extras and the login flag, starts the loading animation and fills the screen through setDatas.
 * onResume re-reads the flag and the extra, fills the screen again and, for a logged-in user, asks
 * NetDataUtils for the collected shops so the favourite icon is right. The flag Tag and the field
 * isCollect are shared by onClick and the network callbacks, which flip the favourite and coupon
 * images at once and put them back when the server refuses.
 */
package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.view.home.category.DishChooseActivity;
import com.view.mine.LoginActivity;
import com.view.nearby.RouteActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.CouponBean;
import com.rallerel.bean.ReplyBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.ImageLoaderUtils;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendShopDetail extends Activity implements View.OnClickListener {
    public ImageView logo;
    private ImageView back, share, favourite, seeLine, getSaleoff;
    private LinearLayout ll_phone;
    private TextView title, shopName, cost_person, phoneNumber, address,
            saleoffPrice, saleoffContent, noCommentLayout;
    private RelativeLayout loadingLayout, commentLayout1, commentLayout2;
    private ShopBean shop;
    private RoundedImageView detailImg1, detailImg2, detailImg3;
    private Button btn_pay;
    private ImageView animImageView;
    private AnimationDrawable loadingAnim;
    private TextView tv_rate;

    private MyApplication app;
    /**
     * True when the shown shop is in the user's collection, which decides whether a favourite tap
     * calls collectShop or cancelCollect. It is set by getCollectData, collectShop and
     * cancelCollect.
     */
    private boolean isCollect = false;

    private List<ReplyBean> replise;
    /**
     * Filled by the getCollectData callback, which only appends to it.
     */
    private List<ShopBean> collectList;
    /**
     * Taken once in onCreate from the shop extra and used as the key for collecting, cancelling
     * and the order screen. onResume does not refresh it.
     */
    private String shopId;// 店铺id
    private String shopNameString;
    /**
     * Defaults to true when the isFood extra is absent, and false hides the pay button in
     * onCreate.
     */
    private boolean isFood = true;
    /**
     * Read from SharedPrefarence in onCreate and again in each onResume, so a value changed while
     * LoginActivity was on top is seen on return.
     */
    private int Tag; // 2=已登陆


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_detail);

        initViews();
        // initViews has already set shop to a new empty ShopBean, so without a shop extra the
        // values below come from that empty bean.
        ShopBean extra = (ShopBean) getIntent().getSerializableExtra("shop");
        if (extra != null) {
            shop = extra;
        }
        shopId = shop.get_id();
        isFood = getIntent().getBooleanExtra("isFood", true);
        shopNameString = shop.getName();
        Tag = SharedPrefarence.getIsFirstLogin("LoginTimes");
        if (!isFood){
            btn_pay.setVisibility(View.GONE);
        }
        // setDatas stops this animation and hides the loading layout when it finds the animation
        // running.
        loadingAnim.start();
        initStatus();
        setDatas();
    }

    /**
     * Must run before anything touches a view or loadingAnim. It looks up every widget, registers
     * this activity as the click listener for all tappable ones, and creates the empty lists.
     */
    private void initViews() {
        shop = new ShopBean();

        btn_pay = (Button) findViewById(R.id.btn_pay);
        app = (MyApplication) getApplication();
        back = (ImageView) findViewById(R.id.location);
        title = (TextView) findViewById(R.id.title);
        title.setText("店铺详情");
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        logo = (ImageView) findViewById(R.id.logo);
        detailImg1 = (RoundedImageView) findViewById(R.id.detailimg1);
        detailImg2 = (RoundedImageView) findViewById(R.id.detailimg2);
        detailImg3 = (RoundedImageView) findViewById(R.id.detailimg3);
        animImageView = (ImageView) findViewById(R.id.loadingIv);
        loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException in onCreate.
        loadingAnim = (AnimationDrawable) animImageView.getBackground();
        ll_phone = (LinearLayout) findViewById(R.id.telphone_ll);
        share = (ImageView) findViewById(R.id.pop_menu);
        shopName = (TextView) findViewById(R.id.shop_name);
        cost_person = (TextView) findViewById(R.id.cost_person);
        seeLine = (ImageView) findViewById(R.id.see_routining);
        favourite = (ImageView) findViewById(R.id.set_favourite);
        address = (TextView) findViewById(R.id.address_detail);
        phoneNumber = (TextView) findViewById(R.id.phone_detail);
        saleoffPrice = (TextView) findViewById(R.id.saleoff_price);
        saleoffContent = (TextView) findViewById(R.id.saleoff_content);
        getSaleoff = (ImageView) findViewById(R.id.getsaleoff);
        noCommentLayout = (TextView) findViewById(R.id.no_comment_layout);
        commentLayout1 = (RelativeLayout) findViewById(R.id.comment_layout1);
        commentLayout2 = (RelativeLayout) findViewById(R.id.comment_layout2);

        //      给控件设置监听
        btn_pay.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        seeLine.setOnClickListener(this);
        phoneNumber.setOnClickListener(this);
        getSaleoff.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        address.setOnClickListener(this);
        detailImg1.setOnClickListener(this);
        detailImg2.setOnClickListener(this);
        detailImg3.setOnClickListener(this);
        replise = new ArrayList<>();
        collectList = new ArrayList<>();
    }

    private void initStatus() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tag = SharedPrefarence.getIsFirstLogin("LoginTimes");
        // The same extra that onCreate read is read again. On a first start setDatas therefore
        // runs twice, once from onCreate and once here.
        ShopBean extra = (ShopBean) getIntent().getSerializableExtra("shop");
        if (extra != null) {
            shop = extra;
            setDatas();
        }
        // Only a logged-in user gets the collection fetched. Otherwise the favourite icon is reset
        // to the uncollected image, whatever an earlier resume showed.
        if (Tag == 2) {
            getCollectData();
        } else {
            favourite.setImageResource(R.drawable.shoucang_1);
        }

    }

    /**
     * The callback only ever sets isCollect to true, never back to false. Each collected shop must
     * have a non-null id, since equals is called on it.
     */
    private void getCollectData(){
        NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>() {
            @Override
            public void response(List<ShopBean> list) {
                // A null list is ignored. Results are appended to collectList and do not replace
                // it. A shop found among them is shown as collected, so the next tap cancels.
                if (list != null) {
                    collectList.addAll(list);
                    for (ShopBean collected : list) {
                        if (collected.get_id().equals(shopId)) {
                            isCollect = true;
                            favourite.setImageResource(R.drawable.shoucang_2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills each view from shop, with placeholder text or a bundled image when a field is missing,
     * then fills the comments and coupon and hides the loading layout. It can run more than once.
     * A view set to GONE on an earlier run is not made visible again here.
     */
    private void setDatas() {
        // set Img
        String logoImg = shop.getLogo();
        // With no logo URL, a recommend value of 1, 2 or 3 picks a bundled image stretched to fit.
        // Any other value leaves the logo as it was.
        if (logoImg == null || logoImg.isEmpty()) {
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            if (shop.getRecommend() == 1) {
                logo.setImageResource(R.drawable.recommond1);
            }
            if (shop.getRecommend() == 2) {
                logo.setImageResource(R.drawable.recommond2);
            }
            if (shop.getRecommend() == 3) {
                logo.setImageResource(R.drawable.recommond3);
            }
        } else {
            // ImageLoader fetches the URL in the background and sets it on the view when it
            // arrives.
            ImageLoader.getInstance().displayImage(logoImg, logo);
        }

        //set textContent
        if (shop.getName() == null || shop.getName().isEmpty()) {
            shopName.setText("暂无名称");
        } else {
            shopName.setText(shop.getName());
        }

        String price = shop.getCost();
        if (price != null && ! price.isEmpty()) {
            cost_person.setText("人均消费：" + price);
        } else {
            cost_person.setText("暂无人均消费");
        }

        // Without a phone number the whole phone row is hidden, so the dial branch of onClick
        // cannot be reached.
        String phone = shop.getPhone();
        if (phone != null && !phone.isEmpty()) {
            phoneNumber.setText(phone);
        } else {
            ll_phone.setVisibility(View.GONE);
        }

        String mAddress = shop.getAddress();
        // The literal string "null" is treated the same as a missing address.
        if (mAddress == null || mAddress.equals("null") || mAddress.isEmpty()) {
            address.setText("暂无地址");
        } else {
            address.setText(mAddress);
        }

        // rate + "" uses Java's Double formatting, so 4.5 shows as 4.5 and 4 shows as 4.0. A null
        // rate leaves the text unchanged.
        Double rate = shop.getRate();
        if (rate != null) {
            tv_rate.setText(rate +"");
        }


        //      // set detailImg
        String[] topImgs = shop.getTopimgs();
        // With no top images, the first slot gets the same recommend-based fallback as the logo
        // and the other two slots are hidden.
        if (topImgs == null) {
            detailImg1.setScaleType(ImageView.ScaleType.FIT_XY);
            if (shop.getRecommend() == 1) {
                detailImg1.setImageResource(R.drawable.recommond1);
            }
            if (shop.getRecommend() == 2) {
                detailImg1.setImageResource(R.drawable.recommond2);
            }
            if (shop.getRecommend() == 3) {
                detailImg1.setImageResource(R.drawable.recommond3);
            }
            detailImg2.setVisibility(View.GONE);
            detailImg3.setVisibility(View.GONE);
        } else {
            // Slots fill in array order and unused slots are hidden. Length 2 shows images 0 and 1
            // and hides the third, and length 5 shows only the first three. An empty array matches
            // no branch and leaves all three slots unchanged.
            int size = topImgs.length;
            String imgUrl;
            if (size == 1) {
                imgUrl = shop.getTopimgs()[0];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg1,
                        ImageLoaderUtils.bulidOptions());
                detailImg2.setVisibility(View.GONE);
                detailImg3.setVisibility(View.GONE);
            } else if (size == 2) {
                imgUrl = shop.getTopimgs()[0];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg1,
                        ImageLoaderUtils.bulidOptions());
                imgUrl = shop.getTopimgs()[1];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg2,
                        ImageLoaderUtils.bulidOptions());
                detailImg3.setVisibility(View.GONE);
            } else if (size > 2) {
                imgUrl = shop.getTopimgs()[0];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg1,
                        ImageLoaderUtils.bulidOptions());
                imgUrl = shop.getTopimgs()[1];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg2,
                        ImageLoaderUtils.bulidOptions());
                imgUrl = shop.getTopimgs()[2];
                ImageLoader.getInstance().displayImage(imgUrl, detailImg3,
                        ImageLoaderUtils.bulidOptions());
            }
        }

        //set comment data
        setCommentData();

        //set coupon data
        setCouponData();

        //      动画停止，加载页面消失
        if (loadingAnim.isRunning()) {
            loadingAnim.stop();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a coupon, its par value and title are shown and the claim image is enabled. Without
     * one, the price is cleared, a no-offer text is shown and the claim image is disabled. A
     * disabled view gets no clicks, so getCoupon is only reached when a coupon exists.
     */
    private void setCouponData() {
        CouponBean coupon = shop.getCoupon();
        if (coupon != null) {
            saleoffPrice.setText(coupon.getPar());
            saleoffContent.setText(coupon.getTitle());
            getSaleoff.setEnabled(true);
        } else {
            saleoffPrice.setText("");
            saleoffContent.setText("当前没有优惠信息");
            getSaleoff.setEnabled(false);
        }
    }

    private void setCommentData() {
        List<ReplyBean> list = shop.getReplise();
        // setDatas runs again from onResume, so the replies replace the ones shown before.
        replise.clear();
        // Both branches end in setReplyDatas, so a null reply list shows the no-comment text.
        if (list != null) {
            replise.addAll(list);
            setReplyDatas();
        } else {
            setReplyDatas();
        }
    }

    // 最多显示2条评论，没有评论时显示暂无评论
    private void setReplyDatas() {
        // The count is capped at two because there are two comment layouts. With 5 replies, for
        // example, the switch sees 2 and shows both layouts.
        int replyCount = replise.size();
        if (replyCount > 2) {
            replyCount = 2;
        }

        switch (replyCount) {
            case 0:
                commentLayout1.setVisibility(View.GONE);
                commentLayout2.setVisibility(View.GONE);
                noCommentLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                noCommentLayout.setVisibility(View.GONE);
                commentLayout1.setVisibility(View.VISIBLE);
                commentLayout2.setVisibility(View.GONE);
                break;
            case 2:
                noCommentLayout.setVisibility(View.GONE);
                commentLayout1.setVisibility(View.VISIBLE);
                commentLayout2.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onClick(View view) {
        // Each branch that needs an account checks Tag == 2 first and otherwise opens
        // LoginActivity.
        switch (view.getId()) {
            case R.id.btn_pay:
                // The dish choice screen receives the shopId and shop name that onCreate captured.
                if (Tag == 2){
                    Intent payIntent = new Intent(RecommendShopDetail.this, DishChooseActivity.class);
                    payIntent.putExtra("shopId",shopId);
                    payIntent.putExtra("shopName",shopNameString);
                    startActivity(payIntent);
                }else {
                    Intent loginIntent = new Intent(RecommendShopDetail.this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.location:
                onBackPressed();
                break;
            case R.id.set_favourite:
                // The icon flips before the request returns. collectShop or cancelCollect then
                // sets isCollect and restores the icon if the server refuses.
                if(Tag == 2){
                if (isCollect == false) {
                    favourite.setImageResource(R.drawable.shoucang_2);
                    collectShop();
                } else {
                    favourite.setImageResource(R.drawable.shoucang_1);
                    cancelCollect();
                }
                }else {
                    Toast.makeText(app,"尚未登陆",Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(RecommendShopDetail.this,
                            LoginActivity.class);
                    // Started for a result with request code 101. onActivityResult only forwards
                    // to the superclass, so a completed login is picked up when onResume re-reads
                    // Tag.
                    startActivityForResult(loginIntent, 101);
                }
                break;
            case R.id.pop_menu:
                // Builds a new share controller on each tap, registers a handler for each target
                // platform, limits the platform list and opens the share panel. The shared text
                // and image are fixed and not taken from the shop.
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
                mController.setShareMedia(new UMImage(RecommendShopDetail.this,
                        "http://www.umeng.com/images/pic/banner_module_social.png"));
                String appID = "YOUR_WX_APP_ID";
                String appSecret = "YOUR_WX_APP_SECRET";
                // 添加微信平台

                UMWXHandler wxHandler = new UMWXHandler(
                        RecommendShopDetail.this, appID, appSecret);
                wxHandler.addToSocialSDK();

                //支持微信朋友圈
                UMWXHandler wxCircleHandler = new UMWXHandler(this, appID,
                        appSecret);
                // setToCircle makes this second handler target the circle feed of the same
                // platform instead of a chat.
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();


                String QQappid = "YOUR_QQ_APP_ID";
                String QQappkey = "YOUR_QQ_APP_KEY";
                // 添加QQ支持
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(RecommendShopDetail.this, QQappid,
                        QQappkey);
                qqSsoHandler.addToSocialSDK();
                // 添加QQ空间支持
                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(RecommendShopDetail.this,
                        QQappid, QQappkey);
                qZoneSsoHandler.addToSocialSDK();

                mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
                // 是否只有已登录用户才能打开分享选择页
                mController.openShare(RecommendShopDetail.this, false);
                break;

            // The route image and the address text both open RouteActivity with the shop's
            // coordinates as en_latitude and en_longitude.
            case R.id.see_routining:
                Intent routeIntent = new Intent();
                routeIntent.setClass(getApplicationContext(), RouteActivity.class);
                routeIntent.putExtra("en_latitude", shop.getLatitude());
                routeIntent.putExtra("en_longitude", shop.getLongitude());
                startActivity(routeIntent);
                break;
            case R.id.address_detail:
                Intent routeIntent1 = new Intent();
                routeIntent1.setClass(getApplicationContext(), RouteActivity.class);
                routeIntent1.putExtra("en_latitude", shop.getLatitude());
                routeIntent1.putExtra("en_longitude", shop.getLongitude());
                startActivity(routeIntent1);
                break;
            case R.id.telphone_ll:
                // The number is read from the shown text, not from shop, so it is whatever
                // setDatas last wrote. The dial action only opens the dialer and places no call.
                String phoneNum = phoneNumber.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + phoneNum));
                    startActivity(phoneIntent);
                }
                break;
            // Each detail image opens the picture viewer at its own index, 0, 1 or 2, with the
            // whole top-image array. With no array nothing opens, and this also covers the
            // fallback image in the first slot.
            case R.id.detailimg1:
                Intent pictureIntent = new Intent(RecommendShopDetail.this,
                        ShopPictureDetailActivity.class);
                pictureIntent.putExtra("pictureId", 0);
                String[] topImgs = shop.getTopimgs();
                if (topImgs != null) {
                    pictureIntent.putExtra("sURL", topImgs);
                    startActivity(pictureIntent);
                }
                break;
            case R.id.detailimg2:
                Intent pictureIntent2 = new Intent(RecommendShopDetail.this,
                        ShopPictureDetailActivity.class);
                pictureIntent2.putExtra("pictureId", 1);
                String[] topImgs2 = shop.getTopimgs();
                if (topImgs2 != null) {
                    pictureIntent2.putExtra("sURL", topImgs2);
                    startActivity(pictureIntent2);
                }
                break;
            case R.id.detailimg3:
                Intent pictureIntent3 = new Intent(RecommendShopDetail.this,
                        ShopPictureDetailActivity.class);
                pictureIntent3.putExtra("pictureId", 2);
                String[] topImgs3 = shop.getTopimgs();
                if (topImgs3 != null) {
                    pictureIntent3.putExtra("sURL", topImgs3);
                    startActivity(pictureIntent3);
                }
                break;
            case R.id.getsaleoff:
                // The claim image is shown pressed and disabled before the request is sent, so
                // repeat taps do nothing. getCoupon re-enables it only on failure.
                if (Tag == 2){
                    getCoupon();
                    getSaleoff.setBackgroundResource(R.drawable.btn_detail_down);
                    getSaleoff.setEnabled(false);
                }else {
                    Intent loginIntent = new Intent(RecommendShopDetail.this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Calls getCoupon().get_id() without a null check, which relies on setCouponData having
     * disabled the claim image when there is no coupon. On success the image stays disabled. On
     * failure the server message is shown and the image is restored.
     */
    private void getCoupon(){
        NetDataUtils.addCoupon(shop.getCoupon().get_id(), new CallbackInterface.CallbackSBResult() {
            @Override
            public void response(Boolean bResult, String sResult) {
                if(bResult){
                    Toast.makeText(app,"领取成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(app,sResult,Toast.LENGTH_SHORT).show();
                    getSaleoff.setBackgroundResource(R.drawable.btn_detail_up);
                    getSaleoff.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success isCollect is set and the collected icon kept. On failure the uncollected icon
     * replaced by onClick is put back and isCollect stays false.
     */
    private void collectShop() {
        NetDataUtils.collectShop(shopId, new CallbackInterface.CallbackBooleanResult() {
            @Override
            public void response(Boolean result) {
                if(result){
                    isCollect = true;
                    favourite.setImageResource(R.drawable.shoucang_2);
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG)
                            .show();
                }else{
                    favourite.setImageResource(R.drawable.shoucang_1);
                    Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * On success isCollect is cleared. On failure the collected icon is restored and the server's
     * message from sResult is shown.
     */
    private void cancelCollect(){
        NetDataUtils.cancelCollectShop(shopId, new CallbackInterface.CallbackSBResult() {
            @Override
            public void response(Boolean bResult, String sResult) {
                if(bResult){
                    isCollect = false;
                    favourite.setImageResource(R.drawable.shoucang_1);
                    Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG)
                            .show();
                }else{
                    favourite.setImageResource(R.drawable.shoucang_2);
                    Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only Volley requests tagged getShopById are cancelled when the screen stops.
        VolleyRequestQueueManager.cancelRequest("getShopById");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a missing background, and an animation still running is stopped
        // before teardown.
        if (loadingAnim != null) {
            if (loadingAnim.isRunning())
                loadingAnim.stop();
        }
    }

    /**
     * The location image also ends here, since onClick calls onBackPressed for it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
