/*
 * Shows one shop's detail screen from a ShopBean passed in the launching Intent under "shop", and
 * lets the user collect it, comment on it, go on to dish choosing and payment, dial it, route to
 * it and open its top images. onCreate binds the views and then branches on the shop type. Type
 * "0" fills the name, address and phone from a JSON cache keyed by shop id, or else from a Volley
 * request whose reply is cached. Any other type is shown straight from the bean. Every display
 * path ends in showShopDetailDatas, which fills the views, adds the bean's replies to replise and
 * hides the loading overlay. onResume rereads the login state that gates collecting and paying
 * and, when logged in, refreshes isCollect from the server's favourites.
 */
package com.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
import com.rallerel.base.JsonCacheUtil;
import com.rallerel.bean.ReplyBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.netutils.ShopManager;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.ImageLoaderUtils;
import com.rallerel.utils.JudgeStarCountByScore;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends Activity implements View.OnClickListener{
	private ShopBean shop;
	
	/**
	 * Replies behind the comment area, seeded from the bean in showShopDetailDatas and prepended
	 * to after a successful comment. Only its size is used, to choose between zero, one or two
	 * comment rows.
	 */
	private List<ReplyBean> replise;
	private RelativeLayout commentLayout1;
	private RelativeLayout commentLayout2;
	private TextView noCommentLayout;
	
	/**
	 * Favourites fetched by initCollectData. It is replaced as a whole on each non-null reply and
	 * is only searched for shopId.
	 */
	private List<ShopBean> collectList;
	private ImageView back;
	private ImageView share;
	public ImageView logo;
	private ImageView seeLine;
	private TextView shopName;
	private TextView cost_person;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private TextView tv_rate;
	private RoundedImageView detailImg1;
	private RoundedImageView detailImg2;
	private RoundedImageView detailImg3;
	private TextView address;
	private TextView phoneNumber;
	private LinearLayout ll_phone;
	private TextView saleoffPrice;
	private TextView saleoffContent;
	private ImageView getSaleoff;
	private EditText commentContent;
	private Button submitComment;
	private TextView title;
	private TextView contentDetail;
	private ImageView favourite;
	private JudgeStarCountByScore startcounts;
	private DisplayImageOptions options;
	/**
	 * shopImgUrl and cost are copied from the bean once in initViews. Later changes to the bean's
	 * logo or cost therefore don't reach the logo or price views.
	 */
	private String shopImgUrl;
	private String cost;
	private String shopId;
	private String shopType;
	
	/**
	 * Fallback score, used by showShopDetailDatas only when the bean's own rate is null.
	 */
	private Double rate;
	/**
	 * True when this shop is in the user's favourites. It is set by initCollectData and by the
	 * collect and cancel callbacks, and onClick reads it to pick which of the two requests to
	 * send.
	 */
	private boolean isCollect = false;
	/**
	 * Comes from the "isFood" extra and decides whether the pay button starts visible.
	 */
	private boolean isFood = false;
	/**
	 * Top image URLs read from the launching bean. The cache path writes them back onto the bean
	 * before display.
	 */
	private String[] imgs ;
	private String[] agentIms;
	
	private AnimationDrawable loadingAnim;
	private RelativeLayout loadingLayout;
	private ImageView animImageView;
    private Button btn_pay;
    /**
     * Login value read in onResume. Only 2 lets the pay and favourite clicks proceed.
     */
    private int loginState;
    
	private MyApplication app;
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_detail);
		initViews();
	}

	
	

	@Override
	protected void onResume() {
		super.onResume();
		 // loginState is read again on every resume, so coming back from LoginActivity refreshes the
		 // favourite state. Only the value 2 unlocks collecting and paying. Any other value shows
		 // the empty favourite icon and sends those clicks to LoginActivity.
		 loginState = SharedPrefarence.getIsFirstLogin("LoginTimes");
		if(loginState==2)
		{
			initCollectData();
		}
		else{
			favourite.setImageResource(R.drawable.shoucang_1);
		}
		
	}



	/**
	 * Binds every view, registers this activity as click listener for the tappable ones, starts
	 * the loading animation and reads the Intent. The views must be bound before the shop branch
	 * at the end, since the cache and agent paths write to them at once, inside this call.
	 */
	private void initViews(){
		app = (MyApplication) getApplication();
		replise = new ArrayList<ReplyBean>();
		collectList = new ArrayList<ShopBean>();
		options = ImageLoaderUtils.bulidOptions();
		back = (ImageView) findViewById(R.id.location);
		title = (TextView)findViewById(R.id.title);
		share = (ImageView)findViewById(R.id.pop_menu);
		seeLine = (ImageView) findViewById(R.id.see_routining);
		favourite = (ImageView) findViewById(R.id.set_favourite);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		favourite.setOnClickListener(this);
		seeLine.setOnClickListener(this);
		title.setText("店铺详情");
		logo = (ImageView)findViewById(R.id.logo);
		shopName = (TextView)findViewById(R.id.shop_name);
		cost_person = (TextView)findViewById(R.id.cost_person);
		tv_rate = (TextView)findViewById(R.id.tv_rate);
		star1 = (ImageView)findViewById(R.id.star1);
		star2 = (ImageView)findViewById(R.id.star2);
		star3 = (ImageView)findViewById(R.id.star3);
		star4 = (ImageView)findViewById(R.id.star4);
		star5 = (ImageView)findViewById(R.id.star5);
		detailImg1 = (RoundedImageView)findViewById(R.id.detailimg1);
		detailImg2 = (RoundedImageView)findViewById(R.id.detailimg2);
		detailImg3 = (RoundedImageView)findViewById(R.id.detailimg3);
		detailImg1.setOnClickListener(this);
		detailImg2.setOnClickListener(this);
		detailImg3.setOnClickListener(this);
		ll_phone = (LinearLayout)findViewById(R.id.telphone_ll);
		address = (TextView)findViewById(R.id.address_detail);
		phoneNumber = (TextView)findViewById(R.id.phone_detail);
		saleoffPrice = (TextView)findViewById(R.id.saleoff_price);
		saleoffContent = (TextView)findViewById(R.id.saleoff_content);
		getSaleoff = (ImageView)findViewById(R.id.getsaleoff);
		btn_pay = (Button)findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		phoneNumber.setOnClickListener(this);
		getSaleoff.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		address.setOnClickListener(this);
		contentDetail = (TextView) findViewById(R.id.content_detail);
		commentContent = (EditText) findViewById(R.id.comment_content);
		submitComment = (Button) findViewById(R.id.submit_comment);
		submitComment.setOnClickListener(this);
		noCommentLayout = (TextView) findViewById(R.id.no_comment_layout);
		commentLayout1 = (RelativeLayout) findViewById(R.id.comment_layout1);
		commentLayout2 = (RelativeLayout) findViewById(R.id.comment_layout2);
		animImageView = (ImageView) findViewById(R.id.loadingIv);
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		// The layout must give the loading image an AnimationDrawable background, or this cast
		// throws.
		loadingAnim = (AnimationDrawable) animImageView.getBackground();
		loadingAnim.start();
		
		Intent intent = getIntent();
		// The "shop" extra is required: if it is missing, shop is null and the next line throws.
		shop = (ShopBean) intent.getSerializableExtra("shop");
		shopId = shop.get_id();
		shopType = shop.getType();
		cost = shop.getCost();
		isFood = intent.getBooleanExtra("isFood", false);
		// The pay button is shown when isFood is true or when the category id equals the fixed id
		// below. The category check runs second, so it can turn the button back on after a false
		// isFood.
		if(!isFood){
			btn_pay.setVisibility(View.GONE);
		}
		if(shop.getCategoryId()!=null && shop.getCategoryId().equals("560a00e48a9474cc3500002c"))
		{
			btn_pay.setVisibility(View.VISIBLE);
		}
		shopImgUrl = shop.getLogo();
		imgs = shop.getTopimgs();
		// shopType must be non-null because equals is called on it. Only "0" takes the cache or
		// network path.
		if(shopType.equals("0")){
			initNuomiShopDetail();
		}else{
			initAgentShopDetail();
		}
	}
	/**
	 * 获取店铺详细信息
	 */
	private void initNuomiShopDetail(){
		// The favourite icon is hidden for this type, so collecting only works on the other path.
		favourite.setVisibility(View.GONE);
		// The cache holds the "shop" object stored by the success listener under this id. A
		// non-empty hit skips the network entirely.
		String shopJson = JsonCacheUtil.getInstance().getJson(shopId);
		if(shopJson != null && !shopJson.isEmpty()){
			try {
				JSONObject obj = new JSONObject(shopJson);
				try{
					// Only fields that are present and non-null overwrite the bean. Any field
					// missing from the cached JSON keeps the value that was passed in.
					if(!obj.isNull("shop_name")){
						shop.setName(obj.getString("shop_name"));
					}
					if(!obj.isNull("address")){
						shop.setAddress(obj.getString("address"));
					}
					if(!obj.isNull("phone")){
						shop.setPhone(obj.getString("phone"));
					}
					shop.setTopimgs(imgs);
					showShopDetailDatas();
				}catch(JSONException e){
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Both listeners built below end in showShopDetailDatas, so the detail is shown, and
			// the overlay hidden, whether or not the request succeeds.
			ShopManager.getInstance().getShopById(createMyReqSuccessListener(), createMyReqErrorListener(), shopId);
		}
	}
	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a msg of "success" is cached and displayed with the fetched fields. Any
					// other answer, or a request error, shows the shop as it was passed in.
					if (response.getString("msg").equals("success")) {
						JSONObject result = response
								.getJSONObject("shop");
						// The raw "shop" object is cached before its fields are read, so the next
						// visit for this id takes the cache branch, which also reads shop_name.
						JsonCacheUtil.getInstance().putJson(shopId, result.toString());
						try {
							if(!result.isNull("address")){
								shop.setAddress(result.getString("address"));
							}
							if(!result.isNull("phone")){
								shop.setPhone(result.getString("phone"));
							}
							showShopDetailDatas();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showShopDetailDatas();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShopDetailDatas();
				}
			}
		};
	}
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Tells the user the network failed, then shows whatever the passed-in bean
				// already holds.
				Toast.makeText(app, "网络连接错误", Toast.LENGTH_SHORT).show();
				showShopDetailDatas();
			}
		};
	}
	/**
	 * 获取店铺详细信息
	 */
	private void initAgentShopDetail(){
		showShopDetailDatas();
	}
	/**
	 * 解析店铺详细信息
	 */
	private Response.Listener<JSONObject> createAgentReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response.getBoolean("success")){
						JSONObject result = response.getJSONObject("data");
						try {
							if(!result.isNull("logo")){
								shop.setLogo(result.getString("logo"));
							}
							if(!result.isNull("name")){
								shop.setName(result.getString("name"));
							}
							if(!result.isNull("address")){
								shop.setAddress(result.getString("address"));
							}
							if(!result.isNull("phone")){
								shop.setPhone(result.getString("phone"));
							}
							if(!result.isNull("level")){
								shop.setRate(Double.valueOf(result.getString("level")));
							}
							// The bean's top images are replaced only when imgs exists, so a null
							// imgs leaves them as they were.
							if(imgs!=null)
							{
								shop.setTopimgs(imgs);
							}
							showShopDetailDatas();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	private Response.ErrorListener createAgentReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		};
	}
	
	/**
	 * Fills every detail view from the bean. Missing name, cost and address get fallback text, and
	 * a missing phone hides the whole phone row. The method then adds the bean's replies to
	 * replise, refreshes the comment rows and stops the loading overlay.
	 */
	private void showShopDetailDatas(){
		if (shopImgUrl != null && !shopImgUrl.isEmpty()) {
			ImageLoader.getInstance().displayImage(shopImgUrl, logo, options);
		} else {
			logo.setImageResource(R.drawable.welcome);
		}
		// The bean's rate wins over the rate field. With neither set, the score text and stars
		// keep their layout defaults.
		if(shop.getRate()!=null){
			tv_rate.setText(shop.getRate()+"");
			startcounts = new JudgeStarCountByScore(shop.getRate(), star1, star2, star3, star4, star5);
			startcounts.getStarcount();
		}else if(rate!=null) {
			tv_rate.setText(rate+"");
			startcounts = new JudgeStarCountByScore(rate, star1, star2, star3, star4, star5);
			startcounts.getStarcount();
		}
		if(shop.getName() != null && !shop.getName().isEmpty()){
			shopName.setText(shop.getName());
		}else{
			shopName.setText("暂无名称");
		}
		if(cost != null && !cost.isEmpty()){
			// Example: a cost of "50" shows as 人均消费：50. A null or empty cost shows 暂无 instead.
			cost_person.setText("人均消费：" + cost);
		}else{
			cost_person.setText("人均消费：暂无");
		}
		String phone = shop.getPhone();
		// Hiding ll_phone also removes the only dial target, so the telphone_ll click can't be
		// reached without a number.
		if(shop.getPhone() != null && !shop.getPhone().isEmpty()){
			phoneNumber.setText(phone);
		}else{
			ll_phone.setVisibility(View.GONE);
		}
		
		if(shop.getAddress() != null && !shop.getAddress().isEmpty()){
			address.setText(shop.getAddress());
		}else{
			address.setText("暂无地址");
		}
		String content = shop.getGoodDesc();
		if(content != null && !content.isEmpty()){
			contentDetail.setText(content);
		}
		// Example: a null array makes all three slots INVISIBLE, so they keep their space. With
		// two URLs, slots one and two load and slot three becomes GONE. An empty array matches no
		// branch, so all three slots stay visible with nothing loaded.
		String [] topImgs = shop.getTopimgs();
		if(topImgs==null){
			detailImg1.setVisibility(View.INVISIBLE);
			detailImg2.setVisibility(View.INVISIBLE);
			detailImg3.setVisibility(View.INVISIBLE);	
		}
		if(topImgs!=null){
			int size = topImgs.length;
			if(size == 1){
				String imgUrl = shop.getTopimgs()[0];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg1, ImageLoaderUtils.bulidOptions());
				detailImg2.setVisibility(View.GONE);
				detailImg3.setVisibility(View.GONE);
			}else if(size == 2){
				String imgUrl = shop.getTopimgs()[0];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg1, ImageLoaderUtils.bulidOptions());
			    imgUrl = shop.getTopimgs()[1];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg2, ImageLoaderUtils.bulidOptions());
				detailImg3.setVisibility(View.GONE);
			}else if(size > 2){
				String imgUrl = shop.getTopimgs()[0];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg1, ImageLoaderUtils.bulidOptions());
			    imgUrl = shop.getTopimgs()[1];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg2, ImageLoaderUtils.bulidOptions());
				imgUrl = shop.getTopimgs()[2];
				ImageLoader.getInstance().displayImage(imgUrl, detailImg3, ImageLoaderUtils.bulidOptions());
			}
		}
		// Replies are appended, not replacing the list, so replise keeps anything already added.
		List<ReplyBean> list = shop.getReplise();
		if(list != null ){
			replise.addAll(list);
		}
		setReplyDatas();
		// Only the first display stops the animation and hides the overlay. Later calls find it
		// stopped and skip this step.
		if(loadingAnim.isRunning()){
			loadingAnim.stop();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches every view registered in initViews by its id.
		switch (v.getId()) {
		case R.id.btn_pay:
			// Uses the login value read in the most recent onResume. Logged-out users are sent to
			// LoginActivity without a result request.
			if(loginState==2)
			{
				Intent payIntent = new Intent(ShopDetailActivity.this,DishChooseActivity.class);
				payIntent.putExtra("shopId", shopId);
				payIntent.putExtra("shopName", shop.getName());
				startActivity(payIntent);
			}
			else
			{
				Intent loginIntent =new Intent(ShopDetailActivity.this,LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.location:
			onBackPressed();
			break;
		case R.id.submit_comment:
			submitComment();
			break;
		case R.id.set_favourite:
			// The icon flips before the request returns. collectShop and cancelCollect then set it
			// again from the server's answer.
			if(loginState==2)
			{
				if (!isCollect) {
					favourite.setImageResource(R.drawable.shoucang_2);
					collectShop();
				} else {
					favourite.setImageResource(R.drawable.shoucang_1);
					cancelCollect();
				}
			}
			else
			{
				Toast.makeText(app, "尚未登陆", Toast.LENGTH_LONG).show();
				Intent loginIntent = new Intent(ShopDetailActivity.this,LoginActivity.class);
				// Request code 101 reaches onActivityResult, which only calls super. The favourite
				// state is refreshed instead by onResume when this screen comes back.
				startActivityForResult(loginIntent, 101);
			}
			break;
		case R.id.pop_menu:
			// Builds the share setup on every tap. It sets the text and image, registers the
			// WeChat, WeChat moments, QQ and QZone handlers, lists the platforms to offer, and
			// only then opens the share panel.
			UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
			   mController.setShareMedia(new UMImage(ShopDetailActivity.this, "http://www.umeng.com/images/pic/banner_module_social.png"));
			    
			    String appID = "YOUR_WEIXIN_APP_ID";
			    String appSecret = "YOUR_WEIXIN_APP_SECRET";
			    // 添加微信平台
			    UMWXHandler wxHandler = new UMWXHandler(ShopDetailActivity.this,appID,appSecret);
			    wxHandler.addToSocialSDK();
			    
			    // 支持微信朋友圈
			    UMWXHandler wxCircleHandler = new UMWXHandler(ShopDetailActivity.this,appID,appSecret);
			    // Marks this second WeChat handler as the moments target, so the two handlers
			    // cover separate platforms.
			    wxCircleHandler.setToCircle(true);
			    wxCircleHandler.addToSocialSDK();
			    
			    // 添加QQ支持
			    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ShopDetailActivity.this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			    qqSsoHandler.addToSocialSDK();
			    
			    // 添加QZone平台
			    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ShopDetailActivity.this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			    qZoneSsoHandler.addToSocialSDK();
			    
			    mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			             SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
			    mController.openShare(ShopDetailActivity.this, false);
		
			break;
		// Both the route icon and the address text open RouteActivity with the shop's coordinates
		// as destination extras.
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
			// Reads the number shown on screen rather than the bean. ACTION_DIAL opens the dialer
			// with the number filled in, so no call permission is needed.
			String phoneNum = phoneNumber.getText().toString();
			if(!TextUtils.isEmpty(phoneNum)){
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
				startActivity(phoneIntent);
			}
			break;
		// Each of the three images opens the picture viewer with the full top image array and its
		// own start index: 0, 1 or 2.
		case R.id.detailimg1:
			Intent pictureIntent = new Intent(ShopDetailActivity.this,ShopPictureDetailActivity.class);
			pictureIntent.putExtra("pictureId", 0);
			String[] topImgs = shop.getTopimgs();
			pictureIntent.putExtra("sURL", topImgs);
			pictureIntent.putExtra("nuomi", true);
			startActivity(pictureIntent);
			break;
		case R.id.detailimg2:
			Intent pictureIntent2 = new Intent(ShopDetailActivity.this,ShopPictureDetailActivity.class);
			pictureIntent2.putExtra("pictureId", 1);
			String[] topImgs2 = shop.getTopimgs();
			pictureIntent2.putExtra("sURL", topImgs2);
			pictureIntent2.putExtra("nuomi", true);
			startActivity(pictureIntent2);
			break;
		case R.id.detailimg3:
			Intent pictureIntent3 = new Intent(ShopDetailActivity.this,ShopPictureDetailActivity.class);
			pictureIntent3.putExtra("pictureId", 2);
			String[] topImgs3 = shop.getTopimgs();
			pictureIntent3.putExtra("sURL", topImgs3);
			pictureIntent3.putExtra("nuomi", true);
			startActivity(pictureIntent3);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * 获取所有收藏的店铺
	 */
	private void initCollectData(){
		// Fetches the user's favourites and marks the shop collected when shopId is among them. A
		// null list returns early and keeps the current state. A true isCollect from earlier is
		// never set back to false here, since the false branch only runs when it is already false.
		NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>() {
			@Override
			public void response(List<ShopBean> list) {
				if(list != null){
					collectList.clear();
					collectList.addAll(list);
				}else{
					return;
				}
				int size = collectList.size();
				Log.i("info", "collectSize:" + size);
				for(int i=0;i<size;i++){
					// The loop stops at the first matching id, so duplicates in the list change
					// nothing.
					if(shopId.equals(collectList.get(i).get_id())){
						isCollect = true;
						favourite.setImageResource(R.drawable.shoucang_2);
						break;
					}
				}
				if(!isCollect){
					isCollect = false;
					favourite.setImageResource(R.drawable.shoucang_1);
				}
			}
		});
	}
	/**
	 * 收藏店铺
	 */
	private void collectShop(){
		// Asks the server to add this shop to the favourites. The icon and isCollect follow the
		// reply.
		NetDataUtils.collectShop(shopId, new CallbackInterface.CallbackBooleanResult() {
			@Override
			public void response(Boolean result) {
				
				if(result){
					isCollect = true;
					favourite.setImageResource(R.drawable.shoucang_2);
					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG).show();
				}else{
					// On failure the icon goes back to empty, undoing the flip made in onClick,
					// and isCollect is left unchanged.
					favourite.setImageResource(R.drawable.shoucang_1);
					Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	/**
	 * 取消收藏店铺
	 */
	private void cancelCollect(){
		NetDataUtils.cancelCollectShop(shopId, new CallbackInterface.CallbackSBResult() {
			@Override
			public void response(Boolean bResult, String sResult) {
				// On failure the filled icon is restored and the server's message sResult is shown
				// as it came.
				if(bResult){
					isCollect = false;
					favourite.setImageResource(R.drawable.shoucang_1);
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG).show();
				}else{
					favourite.setImageResource(R.drawable.shoucang_2);
					Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	/**
	 * 评论
	 */
	private void setReplyDatas(){
		// Caps the count at two because only two comment rows exist. Example: five replies show
		// both rows, while zero shows only the no-comment text. This method changes visibility
		// only and writes no reply text into the rows.
		int replyCount = replise.size();
		if(replyCount > 2){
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

	/**
	* 发表评论
	*/
	private void submitComment(){
		// Empty input only shows a prompt. Anything else is sent with shopId.
		String content = commentContent.getText().toString();
		if(TextUtils.isEmpty(content)){
			Toast.makeText(app, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
			NetDataUtils.commitComment(shopId, content, new CallbackInterface.CallbackSBResult() {
				@Override
				public void response(Boolean bResult, String sResult) {
				  if(bResult){
					  Toast.makeText(app, "发表评论成功", Toast.LENGTH_SHORT).show();
					  ReplyBean reply = new ReplyBean();
					  // content is effectively final, so the callback can use it. The new reply is
					  // put first in replise so the visible rows count it.
					  reply.setBody(content);
					  reply.setCreated_at(System.currentTimeMillis());
					  replise.add(0,reply);
					  setReplyDatas();
				  }else{
					  Toast.makeText(app, sResult, Toast.LENGTH_SHORT).show();
				  }
				}
			});
			// The field is cleared and the keyboard hidden right after sending, before the result
			// arrives, so a rejected comment must be typed again.
			commentContent.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels queued Volley requests under the "SHOP_DETAIL" tag once the screen is no longer
		// visible.
		VolleyRequestQueueManager.cancelRequest("SHOP_DETAIL");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initViews failed before the animation was read.
		if(loadingAnim != null && loadingAnim.isRunning()){
			loadingAnim.stop();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
