/*
 * Runs a payment page that loads what is being bought, lets the user pick a payment channel and an
 * optional coupon, and hands the payment to WeixinAlipayLauncher. When PayParams carries an order
 * id, the existing order is queried. Otherwise product pricing is fetched, and an order is created
 * later on the first confirm. Each success then loads channels through the app config, renders
 * prices with spans and countdowns, and may load coupons. The fields orderModel, pointModel,
 * channels, selectedChannelIndex and the coupon ids are shared between startPay, the request
 * callbacks and the PayStatusCallback methods. Those paths end in finishWithResult or a cancel or
 * fail dialog, and every request is tagged with TAG so onDestroy can cancel them together.
 */
package pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import sdk.core.log.SdkDebugSettings;
import base.app.track.entry.StartSource;
import base.app.ui.web.BaseWebFragment;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.bumptech.glide.Glide;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import app.http.HttpManager;
import app.lib.common.config.AppConfig;
import app.pay.request.PayRequestFactory;
import app.pay.sdk.LoadingDialog;
import app.pay.sdk.request.PayOrderExecutor;
import core.pay.fragment.net.AdjustPriceRequest;
import core.pay.fragment.net.IntroducerRequest;
import core.pay.fragment.net.JsonUtils;
import core.pay.fragment.net.PayCachePolicy;
import core.pay.fragment.net.ProductTypeToken;
import core.pay.fragment.net.ProductsRequest;
import core.stats.sdk.api.StatsAgent;
import core.stats.sdk.api.debug.DebugConfig;
import core.stats.sdk.api.debug.DebugContext;
import core.stats.sdk.api.event.CustomEvent;
import core.stats.sdk.api.event.OrderSubmitEvent;
import core.stats.sdk.api.event.PayResultEvent;
import lib.common.util.StatHelper;
import service.core.params.OnlineParams;
import util.ext.ViewExtKt;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayStatusCallback so that it can pass itself to the launcher as the receiver of the
 * payment outcome. As the one click listener for the confirm button, feedback row, coupon row and
 * VIP image, it tells them apart by reference in onClick.
 */
public class PayFragment extends BaseWebFragment implements PayStatusCallback, View.OnClickListener {
    /**
     * Used both as the tag on every request this page sends and as the key that onDestroy cancels.
     * PayRequestFactory calls receive it as well.
     */
    public static final String TAG = PayFragment.class.getSimpleName();

    /**
     * The view fields are public because the static helpers such as loadData, setLoadState and
     * updatePriceInfo take the fragment as an argument and reach into them.
     */
    public View infoView, feedLayout, couponLayout, discountLayout, timeLayout;
    public Button confirmButton;
    public ImageView vipImage, introducerImage;
    public TextView priceText, nameText, discountText, finalPriceText, countdownText, couponText;
    public LoadStateView infoLoadView, listLoadView;
    public ListView listView;
    public ChannelAdapter channelAdapter;

    /**
     * One slot is shared by the fixed 15-minute timer from updatePriceInfo and the deadline timer
     * from updateDiscount. If it is already set, updateDiscount only pushes one tick into it
     * instead of starting a second timer. onDestroy cancels whatever is held here.
     */
    public CountDownTimer countDownTimer;
    /**
     * Both dialogs are built lazily on first need and reused afterwards.
     */
    public PayDialog cancelDialog, failDialog;
    /**
     * Created in onCreate only when PayParams is present.
     */
    public WeixinAlipayLauncher payManager;

    /**
     * Prints at most two decimals and drops trailing zeros, for example 12.50f becomes "12.5" and
     * 30f becomes "30".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");

    // data
    public int selectedChannelIndex = 0;
    /**
     * Filled by the product branch of loadProducts and used only when hasOrder() is false.
     */
    public PayPointModel pointModel;
    /**
     * On the order branch this comes from the order query. On the product branch createOrder sets
     * it, and refreshOrder replaces it.
     */
    public PayOrderModel orderModel;
    public List<PayChannelModel> channels;

    /**
     * Read from the fragment arguments in onCreate. Most branches (order or product, coupon use,
     * custom amount) are decided from these values.
     */
    public PayParams payParams;
    /**
     * Created in onCreate on the thread that runs it and passed to queryOrder in refreshOrder.
     */
    public Handler handler;
    /**
     * payWithChannel sets payPending for the three marks whose payment leaves the page, and
     * onResume clears it and refreshes the order. userNavigated becomes true each time the page
     * opens another screen.
     */
    public boolean payPending = false, userNavigated = false;
    public Bundle args;

    /**
     * Parsed from the coupon picker result and used only for reporting the coupon's module code,
     * name and type.
     */
    public CouponModel selectedCoupon;
    /**
     * The formatted difference computed by the last updateDiscount call, without sign or currency,
     * sent as the coupon amount in events.
     */
    public String couponDiscount;
    /**
     * pendingCouponId is the coupon picked most recently, and lastCouponId is the one already
     * applied to an order. startPay compares them to decide whether a new order or a price
     * adjustment is needed. Both start empty, so nothing is applied until a coupon is picked.
     */
    public String lastCouponId = "", pendingCouponId = "";
    /**
     * Both arrive from the picker result. The title labels the coupon-use event, and the code is
     * sent to the price-adjust request.
     */
    public String couponTitle;
    public String couponCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is kept because the coupon click adds price and currency to it and
        // forwards all its entries to the picker.
        args = getArguments();
        payParams = (PayParams) args.getSerializable("com_velviria_pay_intent_params");
        // Without params the host is finished and the rest of setup, the views' included, is
        // skipped, leaving payManager and handler null.
        if (payParams == null) {
            getActivity().finish();
            return;
        }
        // The launcher is created once here and reused for every payWithChannel call.
        payManager = new WeixinAlipayLauncher();
        // The page is tracked only while StatHelper.disabled is false. Stats failures are
        // swallowed so they cannot block the page.
        if (!StatHelper.disabled) {
            try {
                StatsAgent.getInstance().trackPage("支付页");
            } catch (Exception e) {
            }
        }
        handler = new Handler();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Mirrors the early return in onCreate, so without params no views are bound and no
        // requests are sent.
        if (payParams == null) return;
        infoLoadView = (LoadStateView) root.findViewById(R.id.pay_info_wait);
        infoView = root.findViewById(R.id.pay_info);
        discountLayout = root.findViewById(R.id.pay_discount_lay);
        timeLayout = root.findViewById(R.id.pay_time_lay);
        // The discount row stays hidden until updatePriceInfo or updateDiscount decides to show
        // it.
        discountLayout.setVisibility(View.GONE);
        countdownText = (TextView) root.findViewById(R.id.pay_time_count);

        priceText = (TextView) root.findViewById(R.id.pay_info_price);
        nameText = (TextView) root.findViewById(R.id.pay_info_name);
        discountText = (TextView) root.findViewById(R.id.pay_price_discount);
        finalPriceText = (TextView) root.findViewById(R.id.pay_price_final);

        listLoadView = (LoadStateView) root.findViewById(R.id.pay_list_wait);
        // The default children of the list's load-state view are removed and replaced with the
        // pay_loadstatus_view2 layout.
        listLoadView.removeAllViews();

        FrameLayout.inflate(listLoadView.getContext(), R.layout.pay_loadstatus_view2, listLoadView);
        listLoadView.setKeepLayout(true);

        listView = (ListView) root.findViewById(R.id.pay_list_view);
        confirmButton = (Button) root.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        vipImage = (ImageView) root.findViewById(R.id.pay_vip_img);
        String vipUrl = OnlineParams.getInstance().getString(getActivity(), "mmc_pay_vip_url", "");
        // An empty online parameter keeps the image set in the layout. Otherwise the bundled
        // drawable serves as the placeholder while Glide loads the remote one.
        if (!TextUtils.isEmpty(vipUrl)) Glide.with(this).load(vipUrl).placeholder(R.drawable.pay_vip_img).into(vipImage);
        vipImage.setOnClickListener(this);

        introducerImage = (ImageView) root.findViewById(R.id.pay_introducer_img);
        feedLayout = root.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        couponLayout = root.findViewById(R.id.pay_coupon_lay);
        couponText = (TextView) root.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        // The coupon row is shown only after a price source loads and coupon use is allowed.
        couponLayout.setVisibility(View.GONE);

        // Starts the price and channel chain. The introducer request below runs alongside it and
        // does not wait for it.
        loadProducts();

        // introducer image, served from cache when present
        FragmentActivity activity = getActivity();
        IntroducerCallback introducerCallback = new IntroducerCallback(this);
        String url = PayRequestFactory.buildUrl("/order_app/apppages");
        GetRequest request = new GetRequest<>(url);
        request.tag(TAG);
        String method = request.getMethod().toString();
        // The signature headers are computed from the host, the HTTP method and the same path
        // literal used for the URL, so the two path strings must be changed together.
        request.headers(PayRequestFactory.buildSignHeaders(PayRequestFactory.getHost(), method, "/order_app/apppages"));
        request.headers(PayRequestFactory.buildCommonHeaders(activity));
        request.params("type", "service_link");
        request.cacheKey("talvavan_pay_introducer_img");
        // With IF_NONE_CACHE_REQUEST, OkGo returns a cached response when one exists and goes to
        // the network only otherwise. The cache time is in milliseconds, so 1000L is one second.
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheTime(1000L);
        request.cachePolicy(new PayCachePolicy<>(request));
        request.execute(new IntroducerRequest(activity, introducerCallback));
        // Depends only on the params, not on any response, so it is set right away.
        vipImage.setVisibility(payParams.isShowVipIntro() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows state 1 on the channel list while the app config for payParams' app id is fetched. The
     * same state 1 is used by loadProducts while a request is running. ListReloadListener is
     * attached so that the list view can start the load again.
     */
    public static void loadData(PayFragment fragment) {
        LoadStateView.showState(fragment.listView, fragment.listLoadView, 1, new ListReloadListener(fragment));
        PayRequestFactory.fetchAppConfig(fragment.getActivity(), TAG, fragment.payParams.getAppId(), new AppConfigCallback(fragment));
    }

    /**
     * Sends the lingji user id when it is non-empty and otherwise falls back to the plain user id.
     * Together with the coupon app id, rule and both extend values, the result is delivered to
     * CouponListCallback.
     */
    public static void loadCoupons(final PayFragment fragment) {
        String userId = fragment.payParams.getUserId();
        String lingjiUserId = !TextUtils.isEmpty(fragment.payParams.getLingjiUserId()) ? fragment.payParams.getLingjiUserId() : userId;
        PayRequestFactory.fetchCoupons(fragment.getActivity(), TAG,
                lingjiUserId,
                fragment.payParams.getCouponAppId(),
                fragment.payParams.getCouponRule(),
                fragment.payParams.getCouponExtend(),
                fragment.payParams.getCouponExtend2(),
                new CouponListCallback(fragment));
    }

    /**
     * Chooses the price source: an existing order when params carry an order id, otherwise the
     * products named in the product string. Both callbacks store the model, render prices, start
     * loadData and optionally loadCoupons, then set the info area to 4 on success or 2 when the
     * result is null.
     */
    public final void loadProducts() {
        LoadStateView.showState(infoView, infoLoadView, 1, new InfoReloadListener(this));
        // Coupons need the useCoupon flag plus a non-empty user id and coupon app id. Missing
        // either id disables coupons even if the flag is on.
        final boolean useCoupon = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
        if (hasOrder()) {
            FragmentActivity activity = getActivity();
            ResultCallback orderCallback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    PayOrderModel orderModel = (PayOrderModel) result;
                    // A response can arrive after the fragment is detached. Stopping here keeps
                    // getString, views and getActivity from being used without a host.
                    if (!isAdded()) return;
                    int state = 4;
                    if (orderModel != null) {
                        // The field must be set before updatePriceInfo, because originalPrice,
                        // getCurrency and currentAmount read the field rather than the argument.
                        PayFragment.this.orderModel = orderModel;
                        PayFragment.loadData(PayFragment.this);
                        updatePriceInfo(PayFragment.this, orderModel);
                        // On the order branch coupons also need the order platform id to equal 1,
                        // which the product branch does not check.
                        if (useCoupon && payParams.getOrderPlatformid() == 1) {
                            PayFragment.loadCoupons(PayFragment.this);
                            couponLayout.setVisibility(View.VISIBLE);
                        } else couponLayout.setVisibility(View.GONE);
                    } else
                        state = 2;
                    setLoadState(PayFragment.this, state);
                }
            };
            GetRequest request = PayRequestFactory.buildOrderQueryRequest(activity, TAG,
                    payParams.getOrderId(),
                    payParams.getUserId());
            request.execute(new PayOrderExecutor(activity, orderCallback, request));
        } else {
            FragmentActivity activity = getActivity();
            ResultCallback pointCallback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    PayPointModel pointModel = (PayPointModel) result;
                    if (!isAdded()) return;
                    int state = 4;
                    if (pointModel != null) {
                        // Assigned before updatePriceInfo for the same reason: getCurrency and
                        // originalPrice read pointModel from the field.
                        PayFragment.this.pointModel = pointModel;
                        PayFragment.updatePriceInfo(PayFragment.this, pointModel);
                        PayFragment.loadData(PayFragment.this);
                        if (useCoupon) {
                            PayFragment.loadCoupons(PayFragment.this);
                            couponLayout.setVisibility(View.VISIBLE);
                        } else couponLayout.setVisibility(View.GONE);
                    } else
                        state = 2;
                    setLoadState(PayFragment.this, state);
                }
            };
            // product ids joined with "-" form the request path
            Type productsType = new ProductTypeToken().type;
            List products = (List) JsonUtils.fromJsonType(payParams.getProductString(), productsType);
            StringBuilder builder = new StringBuilder();
            // For product ids 101 and 205 the loop builds "101-205", so the path becomes
            // "/order_app/products/101-205". An empty list leaves the path ending in "/".
            for (int i = 0; i < products.size(); i++) {
                PayParams.Products product = (PayParams.Products) products.get(i);
                if (i != 0) {
                    builder.append("-");
                }
                builder.append(product.getId());
            }
            String productIds = builder.toString();
            String priceProductId = payParams.getPriceProductId();
            String priceType = payParams.getPriceType();
            String path = "/order_app/products/" + productIds;
            String url = PayRequestFactory.buildUrl(path);
            GetRequest request = new GetRequest<>(url);
            // The two pricing parameters are sent only as a pair. If either is empty, neither is
            // added.
            if (!TextUtils.isEmpty(priceProductId) && !TextUtils.isEmpty(priceType)) {
                request.params("price_product_id", priceProductId);
                request.params("price_type", priceType);
            }
            request.tag(TAG);
            String method = request.getMethod().toString();
            // The signature covers the path only. The query parameters added above are not part of
            // it.
            request.headers(PayRequestFactory.buildSignHeaders(PayRequestFactory.getHost(), method, path));
            request.headers(PayRequestFactory.buildCommonHeaders(activity));
            request.execute(new ProductsRequest(activity, pointCallback, request));
        }
    }

    /**
     * Shows the given state on the info area and attaches InfoReloadListener so loadProducts can
     * be retried from there.
     */
    public static void setLoadState(PayFragment fragment, int state) {
        LoadStateView.showState(fragment.infoView, fragment.infoLoadView, state, new InfoReloadListener(fragment));
    }

    /**
     * checkAlreadyPaid runs first and only shows a toast. Rendering continues either way. For an
     * order, the custom amount or the original price is shown plainly. For a product there are
     * three cases: price adjustment with a struck original and a discount row, a plain original
     * with an optional 15-minute countdown, or a plain custom amount.
     */
    public static void updatePriceInfo(PayFragment fragment, Object info) {
        fragment.checkAlreadyPaid();

        float originalPrice, currentPrice;
        String priceTitle = fragment.getString(R.string.pay_info_price);

        if (info instanceof PayOrderModel) {
            PayOrderModel orderModel = (PayOrderModel) info;
            fragment.nameText.setText(orderModel.getSubject());

            originalPrice = fragment.originalPrice();
            // A custom amount replaces the order's price only when isCustomAmount accepts it, so
            // 0.01 outside debug still shows the original.
            currentPrice = fragment.isCustomAmount() ? fragment.payParams.getCustomAmount() : originalPrice;
            fragment.priceText.setText(fragment.buildPriceText(priceTitle, fragment.getCurrency(), fragment.priceFormat, currentPrice, false));

        } else if (info instanceof PayPointModel) {
            PayPointModel pointModel = (PayPointModel) info;
            fragment.nameText.setText(TextUtils.isEmpty(fragment.payParams.getSubject()) ? pointModel.getName() : fragment.payParams.getSubject());

            if (!fragment.isCustomAmount()) {
                if (pointModel.isPriceAdjustment()) {
                    fragment.priceText.setText(fragment.buildPriceText(priceTitle, fragment.getCurrency(), fragment.priceFormat, fragment.originalPrice(), true));
                    // The product's adjustment note is passed as the countdown deadline, and the
                    // discount is original minus current amount.
                    fragment.updateDiscount(fragment.priceFormat, fragment.getCurrency(), fragment.originalPrice(), fragment.currentAmount(), fragment.priceAdjustmentNote());

                } else {
                    fragment.priceText.setText(fragment.buildPriceText(priceTitle, fragment.getCurrency(), fragment.priceFormat, fragment.originalPrice(), false));

                    if (fragment.payParams.isDefCountdown()) {
                        fragment.discountLayout.setVisibility(View.VISIBLE);
                        fragment.discountText.setVisibility(View.GONE);
                        fragment.finalPriceText.setVisibility(View.GONE);
                        // 15 * 60 * 1000 is 900000 ms of countdown with one tick per 1000 ms. The
                        // discount and final price texts are hidden, so only the countdown part of
                        // the row shows.
                        fragment.countDownTimer = new PriceCountDownTimer(fragment, 15 * 60 * 1000, 1000).start();
                    }
                }

            } else {
                fragment.priceText.setText(fragment.buildPriceText(priceTitle, fragment.getCurrency(), fragment.priceFormat, fragment.payParams.getCustomAmount(), false));
            }
        }
    }

    /**
     * Shows the discount row. When the countdown string is present, it also shows a countdown to
     * that deadline, but only if the deadline is less than a week away. The row shows the discount
     * (origin minus current) and the final price. The discount is also kept in couponDiscount for
     * later events.
     */
    public final void updateDiscount(DecimalFormat priceFormat, String currency, float origin, float current, String countdown) {
        discountLayout.setVisibility(View.VISIBLE);
        // countdown
        if (!TextUtils.isEmpty(countdown)) {
            // The deadline is parsed in the device's default time zone and locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long stamp;
            try {
                stamp = dateFormat.parse(countdown).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable deadline is treated as now. The difference is then about 0, so the
                // time row still shows and the timer finishes at once with "00:00:00".
                stamp = System.currentTimeMillis();
            }

            long diff = stamp - System.currentTimeMillis();
            long diffHour = diff / 1000 / 60 / 60;
            // 24 * 7 is 168 hours. For a deadline 30 hours ahead, diff is 108000000 ms and
            // diffHour is 30, so the row shows. A past deadline gives a negative diff and also
            // shows it.
            if (diffHour < (24 * 7)) {
                timeLayout.setVisibility(View.VISIBLE);
                long currentTimeMillis = System.currentTimeMillis();
                if (null == countDownTimer) {
                    // If the remaining time is zero or negative, CountDownTimer.start calls
                    // onFinish at once, so the text reads "00:00:00".
                    countDownTimer = new CountDownTimer(stamp - currentTimeMillis, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 3725 seconds prints "01:02:05". Hours are not wrapped at 24, so up
                            // to 167 hours can appear.
                            long totalSeconds = millisUntilFinished / 1000;
                            countdownText.setText(String.format("%02d", totalSeconds / 3600)
                                    + ":" + (String.format("%02d", totalSeconds / 60 % 60))
                                    + ":" + (String.format("%02d", totalSeconds % 60)));

                        }

                        @Override
                        public void onFinish() {
                            countdownText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    // The existing timer keeps its own schedule. This call only rewrites the text
                    // once with the new remaining time.
                    countDownTimer.onTick(stamp - currentTimeMillis);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }

        } else {
            timeLayout.setVisibility(View.GONE);
        }

        String discountTitle = getString(R.string.pay_info_discount);
        PriceSpannable discountSpannable = new PriceSpannable(discountTitle);
        // With origin 99 and current 79.5 this shows "-19.5". No currency symbol is added to the
        // discount.
        discountSpannable.appendSpans('-' + priceFormat.format(origin - current),
                new ForegroundColorSpan(0xFF111111),
                new StyleSpan(Typeface.BOLD),
                new RelativeSizeSpan(1.2f));
        discountText.setText(discountSpannable);

        String titleFinalPrice = getString(R.string.pay_info__final_price);
        // The final price uses the same span style as the main price, without strikethrough.
        finalPriceText.setText(buildPriceText(titleFinalPrice, currency, priceFormat, current, false));
        // Stored without the minus sign, for example "19.5", for the order and pay-result events.
        couponDiscount = priceFormat.format(origin - current);
    }


    /**
     * Appends the title, then the currency symbol plus the formatted price, for example "¥" +
     * "12.5", styled with the theme color, bold and 1.5 times size. When strokeSpan is true a
     * strikethrough span is also added, for the replaced original price.
     */
    public final PriceSpannable buildPriceText(String title, String currency, DecimalFormat priceFormat, float price, boolean strokeSpan) {
        PriceSpannable priceSpannable = new PriceSpannable(title);
        String priceString = currencySymbol(currency) + priceFormat.format(price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikeSpan = new StrikethroughSpan();
        if (strokeSpan)
            priceSpannable.appendSpans(priceString, colorSpan, boldSpan, sizeSpan, strikeSpan);
        else
            priceSpannable.appendSpans(priceString, colorSpan, boldSpan, sizeSpan);
        return priceSpannable;
    }

    /**
     * Ignored while the launcher reports a payment still in progress. Without an order id in
     * params the order was created here, so its real state is queried first. With one, success is
     * reported and the page finishes directly.
     */
    @Override
    public void onPaySuccess() {
        FragmentActivity activity = getActivity();
        if (WeixinAlipayLauncher.isProcessing(activity)) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            reportPayResult(true);
            finishWithResult();
        }
    }

    @Override
    public void onPayFailed() {
        FragmentActivity activity = getActivity();
        if (WeixinAlipayLauncher.isProcessing(activity)) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            reportPayResult(false);
            showFailDialog();
        }
    }

    @Override
    public void onPayCancel() {
        FragmentActivity activity = getActivity();
        if (WeixinAlipayLauncher.isProcessing(activity)) return;

        reportPayResult(false);
        if (null == cancelDialog || !cancelDialog.isShowing()) {
            if (cancelDialog == null) {
                cancelDialog = new PayDialog(activity);
                cancelDialog.messageText.setText(R.string.pay_cancel_tip);
                cancelDialog.primaryButton.setOnClickListener(new CancelPrimaryClickListener(this));
                cancelDialog.secondaryButton.setOnClickListener(new CancelSecondaryClickListener(this));
            }
            cancelDialog.show();
        }
    }

    /**
     * Returns the current order as JSON together with pay_status 2 and RESULT_OK, then closes the
     * host activity.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtils.toJson(orderModel));
        intent.putExtra("pay_status", 2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Returns early if the fail dialog is already up. The cancel dialog is closed before showing
     * this one, so the two never stack.
     */
    public final void showFailDialog() {
        if (null != failDialog && failDialog.isShowing())
            return;

        if (failDialog == null) {
            failDialog = new PayDialog(getActivity());
            failDialog.messageText.setText(R.string.pay_fail_tip);
            failDialog.primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", "弹框点击");
                    StatHelper.log("V3_Pay_Feed", "弹框点击");
                    userNavigated = true;
                    if (null != WeixinAlipayLauncher.contactHandler) {
                        WeixinAlipayLauncher.contactHandler.openServiceContact(getActivity());
                    }
                }
            });

            failDialog.secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });

        }
        if (null != cancelDialog && cancelDialog.isShowing()) cancelDialog.dismiss();
        failDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The chosen channel is logged before startPay, which repeats its own checks and may do
        // nothing.
        if (view == confirmButton) {
            if (null != channels && channels.size() > 0) {
                PayChannelModel selected = channels.get(selectedChannelIndex);
                if (null != selected) {
                    String event = selected.getMark() + "_" + selected.getName();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", event);
                    StatHelper.log("V3_Pay_Way", event);
                }
            }
            startPay();
        } else if (view == feedLayout) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", "底部文字点击");
            StatHelper.log("V3_Pay_Feed", "底部文字点击");
            userNavigated = true;
            if (null != WeixinAlipayLauncher.contactHandler)
                WeixinAlipayLauncher.contactHandler.openServiceContact(getActivity());

        } else if (view == couponLayout) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
            StatHelper.log("V3_Pay_Coupon", "点击去优惠券");
            // 打开优惠券列表
            userNavigated = true;

            float amount = currentAmount();
            // Uses the raw custom amount whenever it is non-null, without the debug check of
            // isCustomAmount.
            float current = payParams.getCustomAmount() != null ? payParams.getCustomAmount() : amount;

            Intent intent = new Intent(getActivity(), PayCouponActivity.class);
            // These keys are written into the fragment's own arguments bundle, so later clicks
            // overwrite them and the picker receives every other argument as well.
            args.putFloat("KEY_PRICE", current);
            args.putString("KEY_CURRENCY", currencySymbol(getCurrency()));
            intent.putExtras(args);
            // 785: request code of the coupon picker
            getActivity().startActivityForResult(intent, 785);
        } else if (view == vipImage) {
            MobclickAgent.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
            StatHelper.log("V3_Vip_Img", "点击去Vip介绍页");
            // 跳转vip介绍页面
            userNavigated = true;
            if (null != WeixinAlipayLauncher.contactHandler)
                WeixinAlipayLauncher.contactHandler.openVipIntro(getActivity());
        }
    }

    /**
     * null means no custom amount. Exactly 0.01 counts only while SdkDebugSettings.isDebug is
     * on; any other value always counts. For example, 0.01 in a non-debug build returns false, so
     * the product's own price is used.
     */
    public final boolean isCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            // Both sides are float values, and 0.01f is compared exactly.
            if (payParams.getCustomAmount() == 0.01f
                    && SdkDebugSettings.isDebug) {
                return true;
            } else return payParams.getCustomAmount() != 0.01f;
        }
        return false;
    }

    /**
     * Nothing happens until a price source and at least one channel are loaded, or when the order
     * is already paid. Without an order id in params, a newly picked coupon forces a fresh order.
     * A missing order is created, and otherwise payment starts. With an order id, a new coupon
     * first adjusts the order's price on the server.
     */
    public final void startPay() {
        boolean hasChannel = (null != orderModel || pointModel != null) && null != channels && channels.size() > 0;
        if (!hasChannel) {
            return;
        }
        // already paid: notify and stop
        if (checkAlreadyPaid()) return;

        if (!hasOrder()) {
            // For example, with lastCouponId "" and pendingCouponId "c1" a new order is created
            // with coupon c1. The next press finds both equal to "c1" and an order present, so it
            // pays.
            if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(lastCouponId)) {
                // 创建订单时有优惠券
                lastCouponId = pendingCouponId;
                // The old order is dropped so createOrder builds a new one carrying the coupon id
                // just set on payParams.
                orderModel = null;
                payParams.setCouponId(lastCouponId);
                reportCouponUse();
                createOrder();

            } else if (orderModel == null) {
                createOrder();

            } else {
                // Exceptions thrown while starting the channel payment are caught and dropped.
                try {
                    payWithChannel(channels.get(selectedChannelIndex));
                } catch (Exception e) {
                }
            }

        } else {
            // lastCouponId changes only when the adjustment succeeds, so a failed adjustment is
            // tried again on the next press.
            if (!TextUtils.isEmpty(pendingCouponId) && !pendingCouponId.equals(lastCouponId)) {
                reportCouponUse();
                final LoadingDialog loadingDlg = new LoadingDialog(getActivity());
                loadingDlg.show();
                // 优惠券
                FragmentActivity activity = getActivity();
                String orderId = orderModel.getOrderId();
                String code = couponCode;
                ResultCallback adjustCallback = new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        String data = (String) result;
                        if (isAdded()) {
                            loadingDlg.dismiss();
                            boolean success = false;
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject reportResult = new JSONObject(data);
                                    int code = reportResult.getInt("code");
                                    // Only response codes 200 and 201 count as success. Empty data
                                    // or JSON without an integer code counts as failure and shows
                                    // the network-error toast.
                                    if (code == 200 || code == 201) {
                                        success = true;
                                        lastCouponId = pendingCouponId;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (success) {
                                try {
                                    payWithChannel(channels.get(selectedChannelIndex));
                                } catch (Exception e) {
                                }
                            } else {
                                ViewExtKt.toast(getActivity(), R.string.pay_net_error);
                            }

                        }
                    }
                };
                String host;
                // The host follows the sandbox flag, and the same host is used for both the URL
                // and the signature headers.
                if (PayRequestFactory.sandbox) {
                    host = "sandbox-api.example";
                } else {
                    host = "api.example";
                }
                String url = PayRequestFactory.buildHostUrl("/api/v1/orders/adjustprice", host);
                GetRequest request = new GetRequest<>(url);
                request.tag(TAG);
                request.headers(PayRequestFactory.buildSignHeaders(host, request.getMethod().toString(), "/api/v1/orders/adjustprice"));
                request.headers(PayRequestFactory.buildCommonHeaders(activity));
                request.params("order_id", orderId);
                request.params("coupon_code", code);
                request.execute(new AdjustPriceRequest(activity, adjustCallback, request));
                // Payment continues from the adjust callback, so the direct payment below must not
                // also run.
                return;
            }

            try {
                payWithChannel(channels.get(selectedChannelIndex));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a loading dialog while PayRequestFactory.createOrder runs with the current payParams.
     * On success the order is stored and an order-submit event is sent. The order is then finished
     * at once if already paid, or payment continues by calling startPay again. Since orderModel is
     * now set and the coupon ids match, that call reaches payWithChannel.
     */
    public final void createOrder() {
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        StatHelper.log("V3_Pay_AddOrder", "添加订单");
        final LoadingDialog loadingDlg = new LoadingDialog(getActivity());
        loadingDlg.show();

        PayRequestFactory.createOrder(getActivity(), TAG, payParams, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final PayOrderModel data = (PayOrderModel) result;
                if (!isAdded()) return;
                loadingDlg.dismiss();
                if (null != data) {
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单成功");
                    StatHelper.log("V3_Pay_AddOrder", "添加订单成功");
                    orderModel = data;
                    String orderId = data.getOrderId();
                    String subject = orderModel.getSubject();
                    String price = String.valueOf(orderModel.getAmount());
                    String module = orderModel.getPayModule().getTitle();
                    CouponModel coupon = selectedCoupon;
                    String discount = couponDiscount;
                    if (!StatHelper.disabled) {
                        try {
                            LinkedHashMap map = new LinkedHashMap<>();
                            map.put("$order_id", orderId);
                            map.put("$goods_name", subject);
                            map.put("$order_price", price);
                            String startWay = StartSource.startWay;
                            map.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                            map.put("$module", module);
                            map.put("$coupon_amount", TextUtils.isEmpty(discount) ? "" : discount);
                            map.put("$coupon_id",
                                    coupon != null ? coupon.getModuleScopes().get(0).getModuleCode() : "");
                            new OrderSubmitEvent(map, null).send();
                        } catch (Exception e) {
                        }
                    }
                    if (orderModel.isPay()) {
                        finishWithResult();
                    } else {
                        startPay();
                    }


                } else {
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单失败");
                    StatHelper.log("V3_Pay_AddOrder", "添加订单失败");
                    ViewExtKt.toast(getActivity(), R.string.pay_net_error);
                }
            }
        });
    }

    /**
     * The event label is built around couponTitle, and it is sent both to MobclickAgent and to
     * StatHelper.
     */
    public final void reportCouponUse() {
        String event = "使用" + couponTitle + "下单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", event);
        StatHelper.log("V3_Pay_Coupon", event);
    }

    /**
     * Requires orderModel and channels to be loaded, since the order id, price, module title and
     * channel mark are read before the disabled check. On success the channel mark is also sent as
     * a pay-way event.
     */
    public final void reportPayResult(boolean success) {
        if (success) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", channels.get(selectedChannelIndex).getMark());
        }
        String orderId = orderModel.getOrderId();
        String subject = orderModel.getSubject();
        String price = String.valueOf(orderModel.getAmount());
        String payChannel = channels.get(selectedChannelIndex).getMark();
        String module = orderModel.getPayModule().getTitle();
        CouponModel coupon = selectedCoupon;
        String discount = couponDiscount;
        if (!StatHelper.disabled) {
            try {
                LinkedHashMap map = new LinkedHashMap<>();
                map.put("$order_id", orderId);
                map.put("$goods_name", subject);
                map.put("$pay_price", price);
                map.put("$pay_way", payChannel);
                String startWay = StartSource.startWay;
                map.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                map.put("$pay_result", success ? "1" : "0");
                map.put("$module", module);
                map.put("$coupon_amount", TextUtils.isEmpty(discount) ? "" : discount);
                map.put("$coupon_id",
                        coupon != null ? coupon.getModuleScopes().get(0).getModuleCode() : "");
                new PayResultEvent(map, null).send();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true and shows a toast when the current order is already paid. startPay uses it as a
     * guard, and updatePriceInfo calls it only for the toast.
     */
    public final boolean checkAlreadyPaid() {
        if (null != orderModel && orderModel.isPay()) {
            ViewExtKt.toast(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Requests payment data for the order, channel id and app id, then routes the returned string
     * to the launcher method matching the channel mark. An empty result shows the network-error
     * toast. A mark outside the four handled ones only closes the loading dialog.
     */
    public final void payWithChannel(final PayChannelModel channel) {
        FragmentActivity activity = getActivity();
        final LoadingDialog loadingDlg = new LoadingDialog(activity);
        loadingDlg.show();
        PayRequestFactory.launchPay(activity, TAG, orderModel.getOrderId(), channel.getId(), payParams.getAppId(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                String data = (String) result;
                if (!isAdded()) return;
                String mark = channel.getMark();
                loadingDlg.dismiss();
                if (TextUtils.isEmpty(data))
                    ViewExtKt.toast(getActivity(), R.string.pay_net_error);
                else if ("alipay_app".equals(mark)) {
                    payManager.payByAlipayApp(getActivity(), data, PayFragment.this);

                } else if ("wechat_app".equals(mark)) {
                    // These three marks set payPending so onResume queries the order when the user
                    // comes back to the page. The alipay_app branch leaves it unset.
                    payPending = true;
                    payManager.payByWechatApp(getActivity(), data, PayFragment.this);

                } else if ("wechat_h5".equals(mark)) {
                    payPending = true;
                    payManager.payByWechatH5(getActivity(), data, PayFragment.this);

                } else if ("alipay_wap".equals(mark)) {
                    payPending = true;
                    payManager.payByAlipayWap(getActivity(), data, PayFragment.this);
                }
            }
        });
    }

    /**
     * Returns the product's adjustment value, which updateDiscount parses as a countdown deadline.
     * It is null on the order branch or without an adjustment, so the time row is hidden there.
     */
    public final String priceAdjustmentNote() {
        if (!hasOrder() && pointModel.isPriceAdjustment()) {
            return pointModel.getPriceAdjustmentE();
        }
        return null;
    }

    /**
     * True when params carry an order id. This decides whether orderModel or pointModel is the
     * price source throughout the page.
     */
    public final boolean hasOrder() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * Any non-empty code other than CNY and JPY gets "$", so "USD" gives "$" while "JPY", null or
     * "" give "¥".
     */
    public final String currencySymbol(String currency) {
        return !TextUtils.isEmpty(currency) && !"CNY".equals(currency) && !"JPY".equals(currency) ? "$" : "¥";
    }

    /**
     * Reads the model of the active branch, so it is only used after that model has loaded.
     */
    public final String getCurrency() {
        return hasOrder() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * Returns 0 while the active model is not loaded yet. The order and product models name their
     * original-price getters differently.
     */
    public final float originalPrice() {
        if (hasOrder())
            return orderModel == null ? 0 : orderModel.getOriginalAmount();
        else
            return pointModel == null ? 0 : pointModel.getOriginAmount();
    }

    /**
     * Unlike originalPrice, this has no null check, so the active model must already be loaded.
     */
    public final float currentAmount() {
        return hasOrder() ? orderModel.getAmount() : pointModel.getAmount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with TAG, and stopping the timer ends ticks that would write
        // to the views.
        HttpManager.Holder.INSTANCE.cancelTag(TAG);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // page-leave statistics hook; it only builds an empty parameter map
        if (!StatHelper.disabled) {
            try {
                new LinkedHashMap<>();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refreshing, so returning to the page a second time does not query again.
        if (payPending) {
            payPending = false;
            // 支付宝或者微信支付回调，刷新订单
            if (null != orderModel) refreshOrder();
        }
    }

    /**
     * Precondition: orderModel is set. The field is replaced by the query result unless that
     * result is null, so a failed query still reports and shows the failure for the order.
     */
    public final void refreshOrder() {
        final LoadingDialog loadingDlg = new LoadingDialog(getActivity());
        loadingDlg.show();
        // queryOrder receives the fragment's handler and the current order id. Its callback
        // decides between success and failure.
        PayRequestFactory.queryOrder(getActivity(), TAG, handler, orderModel.getOrderId(), 0, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                PayOrderModel data = (PayOrderModel) result;
                if (!isAdded()) return;
                loadingDlg.dismiss();
                // A null result keeps the previous order, so the failure branch can still report
                // with it.
                if (null != data) orderModel = data;
                if (null != data && data.isPay()) {
                    reportPayResult(true);
                    // finish only schedules the close, so the coupon event below still runs.
                    finishWithResult();

                    // The coupon event goes out only when a coupon was picked and a discount was
                    // computed.
                    if (null != selectedCoupon && !TextUtils.isEmpty(couponDiscount)) {
                        FragmentActivity activity = getActivity();
                        CouponModel coupon = selectedCoupon;
                        String discount = couponDiscount;
                        try {
                            LinkedHashMap map = new LinkedHashMap<>();
                            map.put("coupon_id", coupon.getModuleScopes().get(0).getModuleCode());
                            map.put("coupon_name", coupon.getName());
                            // A coupon type of "discount" gets the first label, and any other type
                            // gets the second.
                            map.put("coupon_type", coupon.getType().equals("discount") ? "折扣券" : "满减券");
                            map.put("coupon_amount", discount);
                            map.put("coupon_channel", AppConfig.channel);
                            map.put("coupon_source", "新手优惠券");
                            DebugContext debugContext = DebugContext.Holder.INSTANCE;
                            Context context = DebugContext.context;
                            // shows the event content while statistics debugging is on
                            if (context != null && DebugConfig.Holder.INSTANCE.enabled) {
                                Toast.makeText(context, "自定义事件：" + map.toString(), Toast.LENGTH_LONG)
                                        .show();
                            }
                            new CustomEvent(map, "CouponEmploy", null).send();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Both a null result and an unpaid order count as failure.
                    reportPayResult(false);
                    showFailDialog();
                }
            }
        });
    }

    /**
     * Handles the coupon picker's result: it stores the chosen coupon's id, title and code and
     * shows its title. The price row is redrawn with the picker's price as the new final price.
     * The coupon is applied to the order only on the next startPay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String couponCode = data.getStringExtra("KEY_COUPON_CODE");
            String couponTitle = data.getStringExtra("KEY_COUPON_TITLE");
            // If the picker returns no price, the loaded model's current amount is used.
            float currentPrice = data.getFloatExtra("KEY_PRICE",
                    !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());
            couponText.setText("已选择：" + couponTitle);

            this.pendingCouponId = couponId;
            this.couponTitle = couponTitle;
            this.couponCode = couponCode;
            // 金额变更
            float origin = originalPrice();
            float current = isCustomAmount() ? payParams.getCustomAmount() : origin;
            // The shown price (custom or original) is the starting value and the picker's price is
            // the end value. With 99 and 79 the discount reads "-20", the final price "¥79", and
            // couponDiscount becomes "20".
            updateDiscount(priceFormat, getCurrency(), current, currentPrice, priceAdjustmentNote());

            // 上报用
            this.selectedCoupon = JsonUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

}
