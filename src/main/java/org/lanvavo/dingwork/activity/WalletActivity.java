/*
 * Shows the user's coin balance and a grid of up to nine coin packages, then buys the selected
 * package, or an amount typed in a dialog, through WeChat Pay or Alipay. Two server requests load
 * the balance and the package list; the grid appears only after both have answered. Tapping a slot
 * records its resource id in sel_index and the matching package in pay_CoinGood. A pay button
 * opens a pay-type dialog, which posts a WeChat or Alipay order request. The order result then
 * starts the payment SDK, whose outcome comes back through a broadcast receiver (WeChat) or a
 * main-thread Handler (Alipay). When from_web_cz is set, the screen switches to a recharge layout
 * that preselects a package able to cover a required amount.
 */
package org.lanvavo.dingwork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.f.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseCompatActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.alipay.PayResult;
import org.lanvavo.dingwork.dialog.BuyIconDialogFragment;
import org.lanvavo.dingwork.dialog.PaySelTypeDialogFragment;
import org.lanvavo.dingwork.entity.AlipayOrderInfo;
import org.lanvavo.dingwork.entity.CoinGood;
import org.lanvavo.dingwork.entity.DingCoin;
import org.lanvavo.dingwork.entity.WxPayOrderInfo;
import org.lanvavo.dingwork.util.BaseUtil;

import xtom.frame.d.m;
import xtom.frame.d.p;

public class WalletActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView title, moneytxt, hinttxt;
    private TextView title2;
    private ImageButton back, back2;
    private Button right, paybtn, paybtn2;
    private ImageView statusbar;
    private ScrollView scrollView;
    private ProgressBar progressbar;
    /**
     * Balance object from the get_my_wallet response; its coin_num text is parsed both when the
     * balance is shown and in showsel.
     */
    private DingCoin dingCoin;
    /**
     * Package list from get_coin_goods_list, in server order; index i backs slot i+1, so
     * find_coingood depends on this order.
     */
    private ArrayList<CoinGood> coinGoods;
    private View num_lay_1, num_lay_2, num_lay_3, num_lay_4, num_lay_5, num_lay_6, num_lay_7,
            num_lay_8, num_lay_9, num_lay_qita;
    private TextView num_txt_1, num_txt_2, num_txt_3, num_txt_4, num_txt_5, num_txt_6, num_txt_7,
            num_txt_8, num_txt_9;
    private TextView price_txt_1, price_txt_2, price_txt_3, price_txt_4, price_txt_5, price_txt_6,
            price_txt_7, price_txt_8, price_txt_9;
    /**
     * Set when the balance and the list responses have arrived; check() needs both because the two
     * requests may finish in either order.
     */
    private boolean getted_money, getted_list;
    /**
     * Resource id of the selected slot view (num_lay_1..9 or num_lay_qita), or -1 when nothing is
     * selected; find_view and find_coingood switch on it.
     */
    private int sel_index = -1;
    private int current_page = 0;
    /**
     * Package the next order is placed for, set by a slot tap, by showsel's preselection or by the
     * custom-amount dialog; the order requests read it, so it must be non-null when a pay type is
     * chosen.
     */
    private CoinGood pay_CoinGood;
    /**
     * Created only when WeChat is picked, then used when the order response arrives, so WeChat
     * order handling relies on dealWithOkClick having run first.
     */
    private IWXAPI msgApi;
    private View moneylay, temp7;
    private View titlelay, common_titlelay;
    /**
     * Recharge mode flag read from the intent extra "from_web_cz", false when absent; it changes
     * the layout, the preselection, the status-bar font and the success and failure screens.
     */
    private boolean from_web_cz;
    private TextView shuoming, shuominginfo;
    private TextView needtxt;
    /**
     * Required amount passed in recharge mode and parsed as a double in showsel.
     */
    private String price_icon;
    /**
     * Passed on to PaySuccessActivity after a successful recharge-mode payment.
     */
    private String url;

    /**
     * Uses statusbar, the title views and from_web_cz, so the views and extras must already be
     * bound by findView and getExras when this body runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // On API 23 and later the status-bar placeholder is resized to the stored status-bar
        // height; a non-positive value leaves the layout height untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams params = statusbar.getLayoutParams();
            int barHeight = m.c(mappContext, "statusBarHeight");
            if (barHeight > 0) {
                params.height = barHeight;
                statusbar.setLayoutParams(params);
            }
        }

        // Recharge mode hides the normal title bar, the balance block and the description, and
        // shows the common title bar and the second pay button instead.
        if (from_web_cz) {
            titlelay.setVisibility(View.GONE);
            common_titlelay.setVisibility(View.VISIBLE);
            title2.setText("盯点充值");
            moneylay.setVisibility(View.GONE);
            temp7.setVisibility(View.GONE);
            hinttxt.setText("充值");
            paybtn.setVisibility(View.GONE);
            paybtn2.setVisibility(View.VISIBLE);
            shuoming.setVisibility(View.GONE);
            shuominginfo.setVisibility(View.GONE);
            statusbar.setImageResource(xtom.frame.R.drawable.white);
        } else {
            titlelay.setVisibility(View.VISIBLE);
            common_titlelay.setVisibility(View.GONE);
        }

        // Both loads start together; their results meet in callBackForServerSucess and are joined
        // by check().
        get_my_wallet();
        get_list();
        // Receives the WeChat payment outcome; it is registered here and unregistered in
        // onDestroy, so the two calls stay paired over the activity's life.
        registerReceiver(resultReceiver, new IntentFilter("org.lanvavo.dingwork.wxpay.result"));

        b.a(mappContext, "472_view_my_wallet");
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * Posts the balance request with id 378 and the user's token and version, and parses the
     * response into an MResult of DingCoin.
     */
    private void get_my_wallet() {
        String url = addSysWebService("system_service.php?action=get_my_wallet");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        getDataFromServer(new xtom.frame.c.b(378, url, params) {
            @Override
            public Object parse(org.json.JSONObject jsonObject) throws xtom.frame.a.a_2 {
                return new MResult<DingCoin>(jsonObject) {
                    @Override
                    public DingCoin parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                        return new DingCoin(jsonObject);
                    }
                };
            }
        });
    }

    /**
     * Posts the package-list request with id 380 and parses each returned object into a CoinGood.
     */
    private void get_list() {
        String url = addSysWebService("system_service.php?action=get_coin_goods_list");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        getDataFromServer(new xtom.frame.c.b(380, url, params) {
            @Override
            public Object parse(org.json.JSONObject jsonObject) throws xtom.frame.a.a_2 {
                return new MResult<CoinGood>(jsonObject) {
                    @Override
                    public CoinGood parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                        return new CoinGood(jsonObject);
                    }
                };
            }
        });
    }

    /**
     * Dispatches on the request id: 378 and 380 fill the balance and the list, 376 hands a WeChat
     * order to the SDK, and 377 starts an Alipay payment. Each case takes the first parsed object
     * with get(0).
     */
    @Override
    public void callBackForServerSucess(xtom.frame.c.b request, BaseResult result) {
        switch (request.getId()) {
            case 378:
                MResult<DingCoin> mResult = (MResult<DingCoin>) result;
                dingCoin = mResult.getObjects().get(0);

                try {
                    // A zero balance is shown as "0.00" rather than through formatDouble3. If
                    // coin_num does not parse, the text is left unchanged, but getted_money is
                    // still set below so that the screen can finish loading.
                    double money = Double.parseDouble(dingCoin.getCoin_num());
                    String moneystr = "0.00";
                    if (money != 0) {
                        moneystr = BaseUtil.formatDouble3(money);
                    }
                    moneytxt.setText(moneystr);
                    // The formatted balance is also passed to m.a under a key made from the
                    // current user's id, for example "coin_num_15" for a user with id 15.
                    String key = "coin_num_" + getUser_2().getId();
                    m.a(mContext, key, moneystr);
                } catch (NumberFormatException e) {
                }

                getted_money = true;

                check();

                break;
            case 380:
                MResult<CoinGood> mResult2 = (MResult<CoinGood>) result;
                coinGoods = mResult2.getObjects();
                getted_list = true;
                check();
                break;
            case 376:
                // WeChat order response: its fields become a PayReq in dealWithWxOrderPay.
                MResult<WxPayOrderInfo> mResult3 = (MResult<WxPayOrderInfo>) result;
                WxPayOrderInfo orderInfo = mResult3.getObjects().get(0);
                dealWithWxOrderPay(orderInfo);
                break;
            case 377:
                MResult<AlipayOrderInfo> mResult4 = (MResult<AlipayOrderInfo>) result;
                AlipayOrderInfo alipayOrderInfo = mResult4.getObjects().get(0);

                // payV2 in the Alipay SDK blocks until payment ends, so it runs on its own thread
                // and reports back through alipayHandler.
                AlipayThread alipayThread = new AlipayThread(alipayOrderInfo.getResult());
                alipayThread.start();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after each load; only the second arrival fills the grid and swaps the progress bar for
     * the content.
     */
    private void check() {
        if (getted_money && getted_list) {
            showsel();

            scrollView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills slot n with package n-1 and, in recharge mode, preselects the first package whose
     * price exceeds the shortfall. Example: price_icon "50" and a balance of 20 give a shortfall
     * of 30. With prices 10, 30 and 50, slot 3 is chosen, because 30 > 30 is false.
     */
    private void showsel() {

        double money = 0;
        // Outside recharge mode money stays 0 and no package is preselected, so sel_index stays -1
        // after this call.
        if (from_web_cz) {
            money = Double.parseDouble(price_icon);
        }

        double current = Double.parseDouble(dingCoin.getCoin_num());
        // Resetting to -1 lets the "sel_index <= 0" tests below match only until the first
        // qualifying package, since generated view ids are positive.
        sel_index = -1;
        int index = 1;
        for (CoinGood coinGood : coinGoods) {
            switch (index) {
                case 1:
                    num_txt_1.setText(coinGood.getCoin_num());
                    price_txt_1.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_1;
                    }
                    break;
                case 2:
                    num_txt_2.setText(coinGood.getCoin_num());
                    price_txt_2.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_2;
                    }
                    break;
                case 3:
                    num_txt_3.setText(coinGood.getCoin_num());
                    price_txt_3.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_3;
                    }
                    break;
                case 4:
                    num_txt_4.setText(coinGood.getCoin_num());
                    price_txt_4.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_4;
                    }
                    break;
                case 5:
                    num_txt_5.setText(coinGood.getCoin_num());
                    price_txt_5.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_5;
                    }
                    break;
                case 6:
                    num_txt_6.setText(coinGood.getCoin_num());
                    price_txt_6.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_6;
                    }
                    break;
                case 7:
                    num_txt_7.setText(coinGood.getCoin_num());
                    price_txt_7.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_7;
                    }
                    break;
                case 8:
                    num_txt_8.setText(coinGood.getCoin_num());
                    price_txt_8.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_8;
                    }
                    break;
                case 9:
                    num_txt_9.setText(coinGood.getCoin_num());
                    price_txt_9.setText(BaseUtil.formatDouble3(coinGood.getPrice()) + "元");
                    if (from_web_cz && sel_index <= 0 && coinGood.getPrice() > (money - current)) {
                        sel_index = R.id.num_lay_9;
                    }
                    break;
                // Packages beyond the ninth have no slot and are not shown.
                default:
                    break;
            }
            index++;
        }
        // Slots without a package are hidden, so no tap reads past the package list.
        View[] lays = {num_lay_1, num_lay_2, num_lay_3, num_lay_4, num_lay_5, num_lay_6, num_lay_7, num_lay_8, num_lay_9};
        for (int i = coinGoods.size(); i < lays.length; i++) lays[i].setVisibility(View.INVISIBLE);
        // A preselected slot gets the highlighted background, becomes the package to pay for and
        // enables both pay buttons; without a preselection the buttons keep their layout state.
        if (sel_index > 0) {
            View view = find_view();
            if (from_web_cz) {
                view.setBackgroundResource(R.drawable.bg_wallet_dicon_sel2);
            } else {
                view.setBackgroundResource(R.drawable.bg_wallet_dicon_sel);
            }
            pay_CoinGood = find_coingood();

            paybtn.setEnabled(true);
            paybtn2.setEnabled(true);
        }

        // The shortfall hint appears only when the required amount exceeds the balance; the 50 and
        // 20 example shows a shortfall of 30.
        if (from_web_cz) {
            if (money - current > 0) {
                String str = BaseUtil.formatDouble3(money - current);

                str = "当前余额不足，还差" + str + "盯点";
                needtxt.setText(str);
                needtxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every failure of the four requests is handled the same way: the server's message goes to
     * p.b.
     */
    @Override
    public void callBackForServerFailed(xtom.frame.c.b request, BaseResult result) {
        switch (request.getId()) {
            case 378:
            case 380:
            case 377:
            case 376:
                p.b(mappContext, result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Before closing, FirstPageActivity is started when the xtom.frame.a_2.a lookup returns null.
     * Returning true reports the back key as handled.
     */
    @Override
    protected boolean onKeyBack() {
        if (xtom.frame.a_2.a(FirstPageActivity.class) == null) {
            startActivity(new Intent(mContext, FirstPageActivity.class));
        }
        finish();
        return true;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        right = (Button) findViewById(xtom.frame.R.id.button_title_right);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);
        moneytxt = (TextView) findViewById(R.id.moneytxt);
        num_lay_1 = findViewById(R.id.num_lay_1);
        num_txt_1 = (TextView) findViewById(R.id.num_txt_1);
        price_txt_1 = (TextView) findViewById(R.id.price_txt_1);
        num_lay_2 = findViewById(R.id.num_lay_2);
        num_txt_2 = (TextView) findViewById(R.id.num_txt_2);
        price_txt_2 = (TextView) findViewById(R.id.price_txt_2);
        num_lay_3 = findViewById(R.id.num_lay_3);
        num_txt_3 = (TextView) findViewById(R.id.num_txt_3);
        price_txt_3 = (TextView) findViewById(R.id.price_txt_3);
        num_lay_4 = findViewById(R.id.num_lay_4);
        num_txt_4 = (TextView) findViewById(R.id.num_txt_4);
        price_txt_4 = (TextView) findViewById(R.id.price_txt_4);
        num_lay_5 = findViewById(R.id.num_lay_5);
        num_txt_5 = (TextView) findViewById(R.id.num_txt_5);
        price_txt_5 = (TextView) findViewById(R.id.price_txt_5);
        num_lay_6 = findViewById(R.id.num_lay_6);
        num_txt_6 = (TextView) findViewById(R.id.num_txt_6);
        price_txt_6 = (TextView) findViewById(R.id.price_txt_6);
        num_lay_7 = findViewById(R.id.num_lay_7);
        num_txt_7 = (TextView) findViewById(R.id.num_txt_7);
        price_txt_7 = (TextView) findViewById(R.id.price_txt_7);
        num_lay_8 = findViewById(R.id.num_lay_8);
        num_txt_8 = (TextView) findViewById(R.id.num_txt_8);
        price_txt_8 = (TextView) findViewById(R.id.price_txt_8);
        num_lay_9 = findViewById(R.id.num_lay_9);
        num_txt_9 = (TextView) findViewById(R.id.num_txt_9);
        price_txt_9 = (TextView) findViewById(R.id.price_txt_9);
        num_lay_qita = findViewById(R.id.num_lay_qita);
        paybtn = (Button) findViewById(R.id.paybtn);
        scrollView = (ScrollView) findViewById(xtom.frame.R.id.scrollView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        back2 = (ImageButton) findViewById(R.id.button_title_left2);
        title2 = (TextView) findViewById(R.id.text_title2);
        common_titlelay = findViewById(R.id.common_titlelay);
        temp7 = findViewById(com.brirobex.map.R.id.temp7);
        needtxt = (TextView) findViewById(R.id.needtxt);
        hinttxt = (TextView) findViewById(R.id.hinttxt);
        paybtn2 = (Button) findViewById(R.id.paybtn2);
        moneylay = findViewById(R.id.moneylay);
        titlelay = findViewById(com.brirobex.map.R.id.titlelay);
        shuoming = (TextView) findViewById(R.id.shuoming);
        shuominginfo = (TextView) findViewById(R.id.shuominginfo);
        statusbar = (ImageView) findViewById(R.id.statusbar);
    }

    /**
     * Reads the recharge flag, the required amount and the return url; the amount and url may be
     * null when the screen is opened in normal mode.
     */
    @Override
    protected void getExras() {
        from_web_cz = getIntent().getBooleanExtra("from_web_cz", false);
        price_icon = getIntent().getStringExtra("price_icon");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        back2.setOnClickListener(this);
        num_lay_1.setOnClickListener(this);
        num_lay_2.setOnClickListener(this);
        num_lay_3.setOnClickListener(this);
        num_lay_4.setOnClickListener(this);
        num_lay_5.setOnClickListener(this);
        num_lay_6.setOnClickListener(this);
        num_lay_7.setOnClickListener(this);
        num_lay_8.setOnClickListener(this);
        num_lay_9.setOnClickListener(this);
        num_lay_qita.setOnClickListener(this);
        paybtn.setOnClickListener(this);
        paybtn2.setOnClickListener(this);
    }

    /**
     * Only the two order requests show a blocking progress dialog; the balance and list loads use
     * the page's own progress bar.
     */
    @Override
    protected void callBeforeDataBack(xtom.frame.c.b request) {
        switch (request.getId()) {
            case 377:
            case 376:
                showProgressDialog("请稍候");
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dialog opened in callBeforeDataBack for the same order ids, whether the request
     * succeeded or failed.
     */
    @Override
    protected void callAfterDataBack(xtom.frame.c.b request) {
        switch (request.getId()) {
            case 377:
            case 376:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and later the status bar is transparent and the content is laid out beneath it,
     * which is why onCreate sizes a placeholder view.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Recharge mode passes true to setStatusBarDarkFont, to match the white status-bar
            // image set in onCreate.
            if (from_web_cz) {
                mUIFlag = setStatusBarDarkFont(mUIFlag, true);
            } else {
                mUIFlag = setStatusBarDarkFont(mUIFlag, false);
            }
            getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
        }
    }

    /**
     * Handles both back buttons, the trade-list button, the ten slot views and both pay buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case xtom.frame.R.id.button_title_left:
            case R.id.button_title_left2:
                finish();
                break;
            case xtom.frame.R.id.button_title_right:
                startActivity(new Intent(this, TradeListActivity.class));
                break;
            case R.id.num_lay_1:
            case R.id.num_lay_2:
            case R.id.num_lay_3:
            case R.id.num_lay_4:
            case R.id.num_lay_5:
            case R.id.num_lay_6:
            case R.id.num_lay_7:
            case R.id.num_lay_8:
            case R.id.num_lay_9:
            case R.id.num_lay_qita:
                // The "other amount" slot opens the amount dialog on every tap, even when it is
                // already selected, and disables paying until that dialog reports a price.
                if (id == R.id.num_lay_qita) {
                    paybtn.setEnabled(false);
                    paybtn2.setEnabled(false);
                    showbuydialog();
                }

                // Tapping the slot that is already selected changes nothing. Otherwise the old
                // slot's highlight is cleared, because find_view still reads the previous
                // sel_index at this point.
                if (sel_index != id) {
                    View view = find_view();
                    if (view != null) {
                        view.setBackgroundResource(R.drawable.bg_wallet_dicon);
                    }
                    // Must be updated before find_coingood below, which reads sel_index to pick
                    // the package.
                    sel_index = id;
                    if (from_web_cz) {
                        v.setBackgroundResource(R.drawable.bg_wallet_dicon_sel2);
                    } else {
                        v.setBackgroundResource(R.drawable.bg_wallet_dicon_sel);
                    }

                    // The custom slot has no package in coinGoods, so pay_CoinGood is left as it
                    // was until the amount dialog's callback replaces it.
                    if (id != R.id.num_lay_qita) {
                        pay_CoinGood = find_coingood();

                        paybtn.setEnabled(true);
                        paybtn2.setEnabled(true);
                    }
                }
                break;
            case R.id.paybtn:
            case R.id.paybtn2:
                showPaySeldialog();
                break;
            default:
                break;
        }
    }

    /**
     * Maps sel_index back to its slot view; returns null when nothing is selected (-1).
     */
    private View find_view() {
        View view = null;
        switch (sel_index) {
            case R.id.num_lay_1:
                view = num_lay_1;
                break;
            case R.id.num_lay_2:
                view = num_lay_2;
                break;
            case R.id.num_lay_3:
                view = num_lay_3;
                break;
            case R.id.num_lay_4:
                view = num_lay_4;
                break;
            case R.id.num_lay_5:
                view = num_lay_5;
                break;
            case R.id.num_lay_6:
                view = num_lay_6;
                break;
            case R.id.num_lay_7:
                view = num_lay_7;
                break;
            case R.id.num_lay_8:
                view = num_lay_8;
                break;
            case R.id.num_lay_9:
                view = num_lay_9;
                break;
            case R.id.num_lay_qita:
                view = num_lay_qita;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Maps slot n to coinGoods.get(n-1); num_lay_qita and -1 both give null.
     */
    private CoinGood find_coingood() {
        CoinGood coinGood = null;
        switch (sel_index) {
            case R.id.num_lay_1:
                coinGood = coinGoods.get(0);
                break;
            case R.id.num_lay_2:
                coinGood = coinGoods.get(1);
                break;
            case R.id.num_lay_3:
                coinGood = coinGoods.get(2);
                break;
            case R.id.num_lay_4:
                coinGood = coinGoods.get(3);
                break;
            case R.id.num_lay_5:
                coinGood = coinGoods.get(4);
                break;
            case R.id.num_lay_6:
                coinGood = coinGoods.get(5);
                break;
            case R.id.num_lay_7:
                coinGood = coinGoods.get(6);
                break;
            case R.id.num_lay_8:
                coinGood = coinGoods.get(7);
                break;
            case R.id.num_lay_9:
                coinGood = coinGoods.get(8);
                break;
            default:
                break;
        }
        return coinGood;
    }

    /**
     * The listener is attached after show(), and it only takes effect once the user confirms an
     * amount.
     */
    private void showbuydialog() {
        BuyIconDialogFragment fragment = new BuyIconDialogFragment();
        fragment.show(getSupportFragmentManager(), "ShareDialogFragment");
        fragment.setPaylistener(payListener);
    }

    /**
     * The pay-type choice comes back through paySelListener into dealWithOkClick.
     */
    private void showPaySeldialog() {
        PaySelTypeDialogFragment fragment = new PaySelTypeDialogFragment();
        fragment.show(getSupportFragmentManager(), "paySelTypeDialogFragment");
        fragment.setPaySelListener(paySelListener);
    }


    /**
     * Takes the amount typed in the dialog and wraps it in a new CoinGood, passing "0" and the
     * price as text and as a number. It then opens the pay-type dialog 200 ms later, posted on the
     * title view.
     */
    BuyIconDialogFragment.PayListener payListener = new BuyIconDialogFragment.PayListener() {

        @Override
        public void pay(double price) {
            CoinGood coinGood = new CoinGood("0", price + "", price);
            pay_CoinGood = coinGood;

            title.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showPaySeldialog();
                }
            }, 200);
        }
    };

    /**
     * Forwards the chosen pay type unchanged to dealWithOkClick.
     */
    PaySelTypeDialogFragment.PaySelListener paySelListener = new PaySelTypeDialogFragment.PaySelListener() {

        @Override
        public void pay(int type) {
            dealWithOkClick(type);
        }
    };

    private void dealWithOkClick(int type) {
        // Type 2 creates the WeChat API object and then requests a WeChat order; type 1 requests
        // an Alipay order; any other value does nothing.
        if (type == 2) {
            // 微信支付
            msgApi = WXAPIFactory.createWXAPI(this, null);
            dealWithWxpayLayoutClick();// request
        } else if (type == 1) {
            // 支付宝支付
            dealWithAlipayLayoutClick();// request
        }
    }

    /**
     * Posts an order request with id 376 that carries pay_CoinGood's id and coin count; the
     * response returns as a WxPayOrderInfo in callBackForServerSucess.
     */
    private void dealWithWxpayLayoutClick() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        params.put("coin_goods_id", pay_CoinGood.getId());
        params.put("coin_num", pay_CoinGood.getCoin_num());
        String url = addSysWebService("system_service.php?action=add_wx_order");
        getDataFromServer(new xtom.frame.c.b(376,
                url, params) {
            @Override
            public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                return new MResult<WxPayOrderInfo>(jsonObject) {
                    @Override
                    public WxPayOrderInfo parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                        return new WxPayOrderInfo(jsonObject);
                    }
                };
            }
        });
    }

    /**
     * The same order request as the WeChat one, but sent to add_ali_order with id 377; the order
     * string in its response is handed to AlipayThread.
     */
    private void dealWithAlipayLayoutClick() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("v", getVersionString());
        params.put("coin_goods_id", pay_CoinGood.getId());
        params.put("coin_num", pay_CoinGood.getCoin_num());
        String url = addSysWebService("system_service.php?action=add_ali_order");
        getDataFromServer(new xtom.frame.c.b(377,
                url, params) {
            @Override
            public Object parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                return new MResult<AlipayOrderInfo>(jsonObject) {
                    @Override
                    public AlipayOrderInfo parse(JSONObject jsonObject) throws xtom.frame.a.a_2 {
                        return new AlipayOrderInfo(jsonObject);
                    }
                };
            }
        });
    }

    /**
     * The app id comes from the server order, so registration happens here rather than when msgApi
     * is created. If registration fails, the failure path runs at once.
     */
    private void dealWithWxOrderPay(WxPayOrderInfo orderInfo) {
        if (!msgApi.registerApp(orderInfo.getAppid())) {
            log_w("--registerApp失败");
            // The payment could not start (no WeChat): the screen says so.
            doWhenPayFailed();
        } else {
            // Copies the signed order fields into PayReq one to one. The "等待支付" dialog stays open
            // until resultReceiver closes it when WeChat reports back.
            final PayReq req = new PayReq();
            showProgressDialog("等待支付");
            req.appId = orderInfo.getAppid();
            req.partnerId = orderInfo.getPartid();
            req.prepayId = orderInfo.getPrepayid();
            req.packageValue = orderInfo.getPackageName();
            req.nonceStr = orderInfo.getNoncestr();
            req.timeStamp = orderInfo.getTimestamp();
            req.sign = orderInfo.getSign();
            msgApi.sendReq(req);
        }
    }

    /**
     * In recharge mode, opens the result screen with success=true and the return url; otherwise it
     * updates the shown balance locally.
     */
    private void doWhenPaySuccess() {
        if (from_web_cz) {
            Intent intent = new Intent(mContext, PaySuccessActivity.class);
            intent.putExtra("success", true);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            p.b(mContext, "支付成功!");
            try {
                // The new balance is the bought coin count added to the number shown now; for
                // example 12.5 shown plus a package of 100 gives 112.5. If either text does not
                // parse, the balance stays unchanged.
                double add = Double.parseDouble(pay_CoinGood.getCoin_num());
                double old = Double.parseDouble(moneytxt.getText().toString());
                String moneystr = BaseUtil.formatDouble3(add + old);
                moneytxt.setText(moneystr);
                String key = "coin_num_" + getUser_2().getId();
                m.a(mContext, key, moneystr);
            } catch (NumberFormatException e) {
            }
        }

    }

    /**
     * In recharge mode, opens the result screen with success=false and no url; otherwise the
     * failure text goes to p.b.
     */
    private void doWhenPayFailed() {
        if (from_web_cz) {
            Intent intent = new Intent(mContext, PaySuccessActivity.class);
            intent.putExtra("success", false);
            startActivity(intent);
        } else {
            p.b(mContext, "支付失败!");
        }

    }

    /**
     * Shared by both payment paths when the user cancels.
     */
    private void dealWithLogoutClick() {
        p.b(mContext, "已取消支付!");
    }

    /**
     * Handles the WeChat payment outcome sent as a broadcast with the code in extra "arrcode".
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("org.lanvavo.dingwork.wxpay.result")) {
                // The dialog shown in dealWithWxOrderPay is closed for every result, including
                // codes that the switch below ignores.
                cancelProgressDialog();
                // A missing extra reads as -2, which BaseResp.ErrCode names ERR_USER_CANCEL, so it
                // is treated as a cancel.
                int result = intent.getIntExtra("arrcode", -2);
                switch (result) {
                    case BaseResp.ErrCode.ERR_OK:
                        doWhenPaySuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        dealWithLogoutClick();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        doWhenPayFailed();
                        break;
                    // Any other code, such as an authentication or unsupported error, closes the
                    // dialog and shows nothing further.
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Runs the blocking Alipay payment with the server-built order string, off the main thread.
     */
    private class AlipayThread extends Thread {
        private static final int SDK_PAY_FLAG = 1;
        private String orderInfo;

        private AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(mContext);
            // The second argument, true, allows the SDK to show its loading screen while it works.
            Map<String, String> result = alipay.payV2(orderInfo, true);

            // The result map is sent with what=SDK_PAY_FLAG, which must equal AlipayHandler's own
            // constant of the same name (both are 1).
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            alipayHandler.sendMessage(msg);
        }
    }

    /**
     * 支付宝支付结果handler
     */
    private AlipayHandler alipayHandler = new AlipayHandler(this);

    /**
     * Created in a field initializer, so it is tied to the looper of the thread that constructs
     * the activity; handleMessage then runs there, where the views can be changed. The Context is
     * kept only for the Toast.
     */
    private class AlipayHandler extends Handler {
        private static final int SDK_PAY_FLAG = 1;

        private Context context;

        public AlipayHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the map returned by payV2; only its resultStatus is checked below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        doWhenPaySuccess();
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // 该笔订单取消支付
                        dealWithLogoutClick();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 该笔订单正在支付宝端进行处理中，需要根据服务器端的异步通知来判断 是否支付成功, 待确认
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他支付结果都为 支付失败
                        doWhenPayFailed();
                    }
                    // The success branch is reached on a 9000 status without any server check. Any
                    // status other than the three listed counts as a failure.
                    break;
                }
                default:
                    break;
            }
        }
    }
}
