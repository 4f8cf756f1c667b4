/*
 * Loads the user's task statistics from the server as a PowerChart and draws them as a three-slice
 * ring of finished, in-progress and overdue counts, with the ranking or an empty-state panel laid
 * over the centre. The loaded object is kept in powerchartdata across recreation and refresh;
 * setData copies its three totals into finish_num, doing_num and yuqi_num and counts the non-zero
 * ones in pie_num. When the opening chart animation ends, the slice angles are captured into
 * mDrawAngles, a slice is chosen into sel_index, the chart spins towards it, and the counts for
 * that slice are filled in once the spin ends. Taps on slices, the centre and the counts drive the
 * same selection or open other screens, and a share popup sends a view of the page to a chosen
 * platform.
 */
package org.lanvavo.dingwork.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.github.mikephil.charting.a.l;
import com.github.mikephil.charting.a.p;
import com.github.mikephil.charting.a.q;
import com.github.mikephil.charting.b.b;
import com.github.mikephil.charting.b.d;
import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.MResult;
import org.lanvavo.dingwork.entity.PowerChart;
import org.lanvavo.dingwork.view.MyRefreshLoadmoreLayout;

import xtom.frame.d.m;

public class StatisticsActivity extends BaseActivity implements b, d, e {
    /**
     * Its settings are applied and data set anew by showchart each time data arrives.
     */
    private PieChart mChart;
    /**
     * Server result for task 150; null until the first load succeeds or it is restored from saved
     * state. Every chart and details method dereferences it.
     */
    private PowerChart powerchartdata;

    /**
     * lin_1 holds the ranking shown in the ring centre when there are tasks, lin_0 the centre
     * panel when there are none; linearlayout is the view handed to the share dialog.
     */
    private LinearLayout lin_0, lin_1, linearlayout;
    private RelativeLayout nowork_rel;
    private TextView mingci;
    private TextView title;
    private ImageButton back, share;
    private View upview;


    private ImageView type_img;
    private TextView type_txt, sendwork;
    private TextView fabutxt, chaoshitxt, jinggaotxt;
    private TextView anpaitxt, chaoshi2txt,jinggao2txt;
    private ProgressBar preogressbar;
    private LinearLayout workinfolay;
    private MyRefreshLoadmoreLayout layout;

    private LinearLayout shareContentLayout;
    private PopupWindow sharepopmenmnu;
    private ViewGroup mViewGroup;
    private LinearLayout bgContainerLayout;
    /**
     * True only while the share popup's closing animation runs, so back presses and menu taps
     * during that time do not start it again.
     */
    private boolean isShareMenuDissing = false;

    /**
     * Copies of the three totals from the last setData; their sum decides between the data and the
     * empty-state layouts.
     */
    private float finish_num,doing_num,yuqi_num;
    /**
     * Slice angles taken from the chart after the opening animation; setspin and
     * onSpinAnimationEnd index into it by slice, 0 finished, 1 in progress, 2 overdue.
     */
    private float[] mDrawAngles;
    /**
     * Number of categories with a non-zero total, 0 to 3; a spin is only started when it is above
     * 1.
     */
    private int pie_num = 0;
    /**
     * Currently selected slice. It picks the texts in showinfos and is passed on as "type" to the
     * details screen.
     */
    private int sel_index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and preogressbar and layout are used
        // right after it, so those views must already be bound when super.onCreate returns.
        setContentView(R.layout.activity_statistics);
        super.onCreate(savedInstanceState);


        // A recreated activity reuses the saved chart data and draws at once instead of loading
        // again with the spinner showing.
        if (savedInstanceState != null) {
            powerchartdata = savedInstanceState.getParcelable("powerchartdata");
        }

        if (powerchartdata != null) {
            preogressbar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            showchart();
        } else {
            getDoMsgList();
        }
        com.f.a.b.a(this, "view_user_power");
    }

    @Override
    public void onStart() {
        log_w(" onStart ---");
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the data is what lets onCreate skip the network call after a configuration
        // change.
        outState.putParcelable("powerchartdata", powerchartdata);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected boolean onKeyBack() {
        // The closing animation is not restarted while it is already running; in every case the
        // key is reported handled.
        if (sharepopmenmnu != null && sharepopmenmnu.isShowing() && !isShareMenuDissing) {
            popmenuAnimationDissmiss();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unlike onKeyBack this does not check isShareMenuDissing, so a back press during the
        // closing animation starts the closing animation again.
        if (sharepopmenmnu != null && sharepopmenmnu.isShowing()) {
            popmenuAnimationDissmiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void findView() {
        mChart = (PieChart) findViewById(R.id.chart1);
        linearlayout=(LinearLayout)findViewById(R.id.linearlayout);
        lin_0 = (LinearLayout) findViewById(R.id.lin_0);
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        mingci = (TextView) findViewById(R.id.mingci);
        nowork_rel=(RelativeLayout)findViewById(R.id.nowork_rel);

        workinfolay=(LinearLayout)findViewById(R.id.workinfolay);
        sendwork=(TextView)findViewById(R.id.sendwork);
        type_img = (ImageView) findViewById(R.id.type_img);
        type_txt = (TextView) findViewById(R.id.type_txt);
        fabutxt=(TextView)findViewById(R.id.fabutxt);
        chaoshitxt=(TextView)findViewById(R.id.chaoshitxt);
        jinggaotxt=(TextView)findViewById(R.id.jinggaotxt);
        anpaitxt=(TextView)findViewById(R.id.anpaitxt);
        chaoshi2txt=(TextView)findViewById(R.id.chaoshi2txt);
        jinggao2txt=(TextView)findViewById(R.id.jinggao2txt);
        preogressbar = (ProgressBar) findViewById(R.id.preogressbar);
        // The title bar views come from the shared frame layout ids rather than this screen's own
        // layout.
        share = (ImageButton) findViewById(xtom.frame.R.id.button_title_right);
        title = (TextView) findViewById(xtom.frame.R.id.text_title);
        back = (ImageButton) findViewById(xtom.frame.R.id.button_title_left);
        layout=(MyRefreshLoadmoreLayout)findViewById(R.id.refreshLoadmoreLayout);

    }

    @Override
    protected void setListener() {
        title.setText(R.string.zhixingli);
        // Sharing stays hidden until the first successful load, where callBackForServerSucess
        // shows it.
        share.setVisibility(View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showshareMenu(view);
            }
        });
        sendwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras open member selection set up for starting a new task, with the
                // current user first and selectable.
                Intent it = new Intent(mappContext, SelMemberFragmentActivity.class);
                it.putExtra("list_type", 2);
                it.putExtra("first_me", true);
                it.putExtra("selme", true);
                it.putExtra("for_task", true);
                it.putExtra("entry","9");
                startActivity(it);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Pull-to-refresh reloads the whole chart; load-more is turned off just below because
        // there is nothing to page.
        layout.setOnStartListener(new MyRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(MyRefreshLoadmoreLayout layout) {
                refresh();
            }
            @Override
            public void onStartLoadmore(MyRefreshLoadmoreLayout layout) {

            }
        });
        layout.setLoadmoreable(false);
        // The counts open the details of the selected slice on the matching tab (0 我发布, 1 被安排).
        fabutxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoworklistactivity(0);
            }
        });
        anpaitxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoworklistactivity(1);
            }
        });

    }

    /**
     * Both the selected slice and the tab are passed, so the details screen opens on the list for
     * that slice and role, together with the full chart data.
     */
    private void gotoworklistactivity(int type){
        Intent it = new Intent(this, ZxlinfoActivity.class);
        it.putExtra("powerchartdata", powerchartdata);
        it.putExtra("type", sel_index);
        it.putExtra("index", type);
        startActivity(it);
    }

    private void refresh(){
        getDoMsgList();
    }

    /**
     * Fills the legend and counts for sel_index. For finished tasks the page shows issued, warned
     * and overdue counts for both roles; for in-progress and overdue slices only issued and warned
     * counts exist, so chaoshitxt and chaoshi2txt are reused for the warning counts and the
     * warning rows are hidden. Any other index leaves the views unchanged.
     */
    private void showinfos(){

        if(sel_index==0){
            type_img.setImageResource(xtom.frame.R.color.chart_0);
            type_txt.setText("已完成");
            fabutxt.setText("我发布  "+powerchartdata.finish_my_sum);
            jinggaotxt.setText("被警告  "+powerchartdata.finish_my_warning_sum);
            jinggaotxt.setVisibility(View.VISIBLE);
            chaoshitxt.setText("超时  "+powerchartdata.finish_my_overdue_sum);
            chaoshitxt.setVisibility(View.VISIBLE);
            anpaitxt.setText("被安排  "+powerchartdata.finish_been_sum);
            jinggao2txt.setText("被警告  "+powerchartdata.finish_been_warning_sum);
            jinggao2txt.setVisibility(View.VISIBLE);
            chaoshi2txt.setText("超时  "+powerchartdata.finish_been_overdue_sum);
            chaoshi2txt.setVisibility(View.VISIBLE);

        }else if(sel_index==1){
            type_img.setImageResource(xtom.frame.R.color.chart_1);
            type_txt.setText("进行中");
            fabutxt.setText("我发布  "+powerchartdata.doing_my_sum);
            chaoshitxt.setText("被警告  "+powerchartdata.doing_my_warning_sum);
            jinggaotxt.setVisibility(View.GONE);
            anpaitxt.setText("被安排  "+powerchartdata.doing_been_sum);
            chaoshi2txt.setText("被警告  "+powerchartdata.doing_been_warning_sum);
            jinggao2txt.setVisibility(View.GONE);


        }else if(sel_index==2){
            type_img.setImageResource(xtom.frame.R.color.chart_2);
            type_txt.setText("超期进行");
            fabutxt.setText("我发布  "+powerchartdata.overdue_my_sum);
            chaoshitxt.setText("被警告  "+powerchartdata.overdue_my_warning_sum);
            jinggaotxt.setVisibility(View.GONE);
            anpaitxt.setText("被安排  "+powerchartdata.overdue_been_sum);
            chaoshi2txt.setText("被警告  "+powerchartdata.overdue_been_warning_sum);
            jinggao2txt.setVisibility(View.GONE);

        }

    }

    @Override
    protected void callBeforeDataBack(xtom.frame.c.b task) {

    }

    @Override
    protected void callAfterDataBack(xtom.frame.c.b task) {
        // Task 150 is the chart request from getDoMsgList; the spinner is hidden here on this path
        // as well as in the success callback.
        switch (task.getId()) {
            case 150:
                preogressbar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void callBackForServerSucess(xtom.frame.c.b task,
                                        BaseResult result) {
        switch (task.getId()) {
            case 150:
                // Only the first parsed object is used. Showing the layout and share button and
                // rebuilding the chart follow from it, and a pending pull-to-refresh is ended as a
                // success.
                powerchartdata = ((MResult<PowerChart>) result).getObjects().get(0);
                preogressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout.refreshSuccess();
                share.setVisibility(View.VISIBLE);
                showchart();
                break;

        }
    }

    @Override
    public void callBackForServerFailed(xtom.frame.c.b task,
                                        BaseResult result) {
        switch (task.getId()) {
            case 150:
                // On failure the chart keeps its earlier state, and a pending refresh is ended
                // in the failed state.
                xtom.frame.d.p.b(mappContext, result.getMsg());
                layout.refreshFailed();
                break;
        }
    }

    /**
     * Sends the token to the power-chart action as task 150; the id is what routes the answer to
     * the switch cases in the callbacks above, and each object in the response is parsed into a
     * PowerChart.
     */
    private void getDoMsgList() {
        String url = addSysWebService("system_service.php?action=get_power_chart");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        getDataFromServer(new xtom.frame.c.b(150, url, params) {

            @Override
            public Object parse(JSONObject json)
                    throws xtom.frame.a.a_2 {
                return new MResult<PowerChart>(json) {
                    @Override
                    public PowerChart parse(JSONObject json)
                            throws xtom.frame.a.a_2 {
                        return new PowerChart(json);
                    }
                };
            }
        });
    }


    /**
     * Sets up the ring before the data: a hole of 60 with a 64 translucent ring, rotation starting
     * at 90 degrees and not draggable by the user, values shown as percentages. This activity is
     * registered for selection, animation and tap callbacks, which drive the selection flow.
     */
    private void showchart() {

        mChart.setHoleColorTransparent(true);

        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(64f);

        mChart.setDescription("");

        mChart.setDrawYValues(true);
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(90f);


        mChart.setDrawXValues(true);
        mChart.setRotationEnabled(false);
        mChart.setUsePercentValues(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnAnimationListener(this);
        mChart.setOnChartTapUpListener(this);

        // The ranking overlay sits in the centre: no text under it.
        mChart.setCenterText("");

        // With count 2 setData builds the three labels "0", "1" and "2", one per category.
        setData(2, 100);
        mChart.b(1000, 1000);
    }

    /**
     * Builds the chart data from powerchartdata. With any tasks, all three categories are added in
     * a fixed order even when a total is zero, so slice index equals category index; otherwise one
     * grey slice of value 1 is drawn so the ring still appears. The range argument is not read.
     */
    private void setData(int count, float range) {

        float mult = 1;
        ArrayList<l> entries = new ArrayList<l>();
        finish_num = powerchartdata.finish_nums;
        doing_num = powerchartdata.doing_nums;
        yuqi_num = powerchartdata.overdue_nums;
        // Example: totals 3, 0 and 2 give a sum of 5, so this branch runs and pie_num becomes 2.
        if ((finish_num + doing_num + yuqi_num) > 0){

            pie_num = 0;
            if (finish_num > 0){
                pie_num += 1;
            }
            if (doing_num > 0){
                pie_num += 1;
            }
            if (yuqi_num > 0){
                pie_num += 1;
            }
            log_w("finish_num =" + finish_num + ", doing_num=" + doing_num + ", yuqi_num=" + yuqi_num);

            entries.add(new l((float) finish_num, 0));
            entries.add(new l((float) doing_num, 1));
            entries.add(new l((float) yuqi_num, 2));

            ArrayList<String> xVals = new ArrayList<String>();
            // count + mult is 3 here, one label per entry.
            for (int i = 0; i < count + mult; i++) {
                xVals.add(String.valueOf(i));
            }

            q dataSet = new q(entries, "Election Results");
            dataSet.a(0f);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Colours follow entry order: grey for finished, green for in progress, red for
            // overdue.
            colors.add(Color.rgb(205, 205, 205));
            colors.add(Color.rgb(161, 219, 83));
            colors.add(Color.rgb(255, 123, 124));
            dataSet.a(colors);

            // Scaled by screen density relative to 160 dpi: at 480 dpi the factor is 3, so 15 is
            // passed.
            float anim = getResources().getDisplayMetrics().densityDpi / 160f;
            dataSet.b(anim * 5f);
            p data = new p(xVals, dataSet);

            mChart.setData(data);

        }else{
            // pie_num is reset so no spin is attempted on the placeholder slice.
            pie_num = 0;
            entries.add(new l((float) 1, 0));
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add("0");
            q dataSet = new q(entries, "Election Results");
            dataSet.a(0f);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.rgb(223, 223, 223));
            dataSet.a(colors);

            float anim = getResources().getDisplayMetrics().densityDpi / 160f;
            dataSet.b(anim * 5f);
            p data = new p(xVals, dataSet);

            mChart.setData(data);
        }
        // undo all highlights
        mChart.a((com.github.mikephil.charting.e.b[]) null);
        mChart.invalidate();
    }

    @Override
    public void onValueSelected(l e, int dataSetIndex) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Computes a target rotation from the stored slice angles and hands it to the chart with 800
     * and the current rotation angle. Example with angles 120, 160 and 80: slice 0 gives (90 - 60
     * + 360) % 360 = 30, slice 1 gives 90 - (120 + 80) = -110, slice 2 gives 40 + 90 = 130.
     * mDrawAngles must have been set by onAnimationEnd before this is called.
     */
    public void setspin(int type) {
        if(type==0){
            float miniang = (90f - mDrawAngles[0] / 2f + 360f) % 360f;
            mChart.a(800, mChart.getRotationAngle(), miniang);
        }else if(type==1){
            float miniang = 90f - (mDrawAngles[0] + mDrawAngles[1] / 2f);
            mChart.a(800, mChart.getRotationAngle(), miniang);
        }else if(type==2){
            float miniang = mDrawAngles[2] / 2f + 90f;
            mChart.a(800, mChart.getRotationAngle(), miniang);
        }
    }

    @Override
    public void onAnimationEnd() {

        Log.i("PieChart", "onAnimationEnd ");

        // Runs after the opening chart animation, when the chart's centre and the overlays' sizes
        // are known, which is why the centre panels are placed here rather than in showchart.
        mChart.a((com.github.mikephil.charting.e.b[]) null);
        float allnum = finish_num + doing_num + yuqi_num;
        if (allnum > 0) {

            int height = lin_1.getHeight();
            int c2 = (int) (mChart.getCenterOffsets().y);
            // The top margin for the ranking overlay is cached under "statistics_top". A value of
            // 0 means none is known, so it is computed as centre y minus half the overlay height,
            // e.g. 300 - 80 / 2 = 260, and stored only when positive, so a bad measurement is
            // retried next time.
            int top = m.c(getApplicationContext(), "statistics_top");
            if (top == 0) {
                top = c2 - height / 2;
                if (top > 0) {
                    m.b(getApplicationContext(), "statistics_top", top);
                }
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lin_1.getLayoutParams();
            layoutParams.setMargins(0, top, 0, 0);
            lin_1.setLayoutParams(layoutParams);
            lin_1.setVisibility(View.VISIBLE);
            mingci.setText(String.valueOf(powerchartdata.ranking));
            lin_0.setVisibility(View.GONE);
            nowork_rel.setVisibility(View.GONE);
            workinfolay.setVisibility(View.VISIBLE);
        } else {
            // The empty-state panel is centred the same way but recomputed every time and never
            // stored.
            int height = lin_0.getHeight();
            int top = (int) (mChart.getCenterOffsets().y);
            top = top - height / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lin_0.getLayoutParams();

            layoutParams.setMargins(0, top, 0, 0);
            lin_0.setLayoutParams(layoutParams);
            lin_0.setVisibility(View.VISIBLE);
            lin_1.setVisibility(View.GONE);

            nowork_rel.setVisibility(View.VISIBLE);
            workinfolay.setVisibility(View.GONE);
        }
        // Taken here, after data is set and drawn, so setspin and onSpinAnimationEnd see the
        // current slice sizes.
        mDrawAngles = mChart.getDrawAngles();


        // With two or more non-zero slices the first non-zero category is selected and spun to;
        // the details then appear in onSpinAnimationEnd.
        if(pie_num > 1){
            if(finish_num != 0){
                sel_index=0;
                setspin(0);
            }else if(doing_num != 0){
                sel_index=1;
                setspin(1);
            }else if(yuqi_num != 0){
                sel_index=2;
                setspin(2);
            }

        }else{
            // With one non-zero slice there is nothing to spin, so the details are shown at once;
            // with no tasks sel_index keeps its old value and no details are shown.
            if (allnum > 0){
                if(finish_num != 0){
                    sel_index=0;
                }else if(doing_num != 0){
                    sel_index=1;
                }else if(yuqi_num != 0){
                    sel_index=2;
                }
                showinfos();
            }

        }

    }

    @Override
    public void onSpinAnimationEnd(){
        Log.i("PieChart", "onSpinAnimationEnd ");

        // The selected slice is highlighted only when its angle is strictly between 0 and 180
        // degrees; a slice of 200 degrees is left unhighlighted. The counts are filled in either
        // way.
        float drawangle = mDrawAngles[sel_index];
        if(drawangle < 180 && drawangle > 0){
            mChart.a(sel_index, 0);
        }
        showinfos();
    }

    @Override
    public void onChartTapUp(com.github.mikephil.charting.e.b drawingEntry){
        // A tap on the slice already selected does nothing. A new index becomes sel_index, and the
        // spin is started only when it differs from the chart's current highlight and there is
        // more than one slice; the counts then update when the spin ends.
        int nowh = mChart.getNowHighlight();
        int index = drawingEntry.b();
        if(index!=sel_index || sel_index < 0){
            sel_index = index;
            Log.i("PieChart", "onChartTapUp index=" + sel_index + ",nowh =" + nowh);
            if(nowh != sel_index){

                mChart.a((com.github.mikephil.charting.e.b[]) null);
                if(pie_num > 1){
                    setspin(sel_index);
                }
            }

        }

    }

    @Override
    public void onChartCenterTapUp(){
        Log.i("PieChart", "onChartCenterTapUp ");

        // The rank list is told whether the user has any tasks at all, using the same totals as
        // the chart.
        float allnum = finish_num + doing_num + yuqi_num;

        Intent it = new Intent(this, RankListActivity.class);
        it.putExtra("comment_str", powerchartdata.comment_tpl);
        it.putExtra("paiming", String.valueOf(powerchartdata.ranking));
        if (allnum <= 0){
            it.putExtra("nome", true);
        }else{
            it.putExtra("nome", false);
        }
        startActivity(it);
    }

    @Override
    public void onResume() {
        log_w("vis =" + linearlayout.getVisibility() + ", vis2 =" + mChart.getVisibility());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void noNetWork() {
        super.noNetWork();
        // Without a network an ongoing pull-to-refresh is ended as failed, so the spinner in the
        // refresh layout does not stay.
        layout.refreshFailed();
    }

    ////分享功能//////////////////////////////
    private PlatformActionListener mplatformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int arg1, Throwable throwable) {

        }

        // Maps each supported platform to its own tag and passes it with the "share_power" event;
        // completions on other platforms send nothing, and errors and cancels are ignored.
        @Override
        public void onComplete(Platform platform, int arg1,
                               HashMap<String, Object> hashMap) {
            String platname = platform.getName();
            if("QQ".equals(platname)){
                Map<String, String> map = new HashMap<>();
                map.put("success","qq");
                com.f.a.b.a(mappContext, "share_power",map);
            }else if("Wechat".equals(platname)){
                Map<String, String> map = new HashMap<>();
                map.put("success","weixin");
                com.f.a.b.a(mappContext, "share_power", map);
            }else if("WechatMoments".equals(platname)){
                Map<String, String> map = new HashMap<>();
                map.put("success","wechatcircle");
                com.f.a.b.a(mappContext, "share_power", map);
            }
        }

        @Override
        public void onCancel(Platform platform, int arg1) {

        }
    };

    /**
     * 分享
     */
    private void showshareMenu(View view) {
        //设置popMenu展示
        if (sharepopmenmnu == null) {
            // The popup and its views are built once on first use and reused later;
            // bgContainerLayout, shareContentLayout and upview stay null until then, so the
            // dismiss path must only run after this block.
            sharepopmenmnu = new PopupWindow(this);
            sharepopmenmnu.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            sharepopmenmnu.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // Full-screen and not focusable, with a plain background drawable set on the window.
            sharepopmenmnu.setBackgroundDrawable(new BitmapDrawable());
            sharepopmenmnu.setFocusable(false);
            mViewGroup = (ViewGroup) LayoutInflater
                    .from(mappContext).inflate(R.layout.popupshare2,
                            null);
            mViewGroup.setFocusable(true);
            View temp1 = mViewGroup.findViewById(R.id.temp1);
            View temp2 = mViewGroup.findViewById(R.id.temp2);
            View temp3 = mViewGroup.findViewById(R.id.temp3);
            temp1.setOnClickListener(shareviewListener); // bind listener
            temp2.setOnClickListener(shareviewListener); // bind listener
            temp3.setOnClickListener(shareviewListener); // bind listener

            bgContainerLayout = (LinearLayout) mViewGroup
                    .findViewById(R.id.pop_layout_bg);
            shareContentLayout = (LinearLayout) mViewGroup
                    .findViewById(R.id.share_content_layout);

            upview = mViewGroup.findViewById(R.id.upview);
            upview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on upview are disabled at once so repeated taps do not restart the
                    // closing animation; they are enabled again each time the menu is shown.
                    v.setClickable(false);
                    popmenuAnimationDissmiss();
                }
            });
            sharepopmenmnu.setAnimationStyle(xtom.frame.R.style.PopdownAnimation);

            // add listener

            sharepopmenmnu.setOnDismissListener(mDismissListener);

            sharepopmenmnu.setContentView(mViewGroup);
        }

        int bottomy = (int) view.getTranslationY();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int desty = loc[1];
        bgContainerLayout.setBackgroundColor(getResources().getColor(xtom.frame.R.color.transhalf));
        // The negative offset of the anchor's height places the popup's top at the anchor's top
        // instead of below it.
        sharepopmenmnu.showAsDropDown(view, 0, 0 - view.getHeight());
        bgContainerLayout.setVisibility(View.VISIBLE);
        bgContainerLayout.setAnimation(AnimationUtils.loadAnimation(this,
                xtom.frame.R.anim.alpha_in));

        // The content is made visible again because the closing path leaves it INVISIBLE.
        shareContentLayout.setVisibility(View.VISIBLE);
        upview.setClickable(true);
        Animation animationSet = AnimationUtils.loadAnimation(this, xtom.frame.R.anim.top_in2);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in ends, the content is moved from 5 to 0 on translationY over
                // 500 ms.
                ObjectAnimator oa = ObjectAnimator.ofFloat(shareContentLayout, "translationY", 5.f, 0.f);
                oa.setDuration(500).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareContentLayout
                .setAnimation(animationSet);
        // Opening the menu itself is reported as a "share_power" event with entry "button".
        Map<String, String> map = new HashMap<>();
        map.put("entry","button");
        com.f.a.b.a(this, "share_power", map);
    }

    /**
     * Each option closes the popup with its animation, opens sharing for its platform and reports
     * the choice; taps during the closing animation are ignored so a choice cannot run twice.
     */
    private View.OnClickListener shareviewListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (isShareMenuDissing) {
                return;
            }
            switch (v.getId()) {
                case R.id.temp1:
                    if (null != sharepopmenmnu) {
                        popmenuAnimationDissmiss();
                    }
                    showShare(true, "WechatMoments", true, true);
                    Map<String, String> map = new HashMap<>();
                    map.put("entry","wechatcircle");
                    com.f.a.b.a(mappContext, "share_power", map);
                    break;
                case R.id.temp2:
                    if (null != sharepopmenmnu) {
                        popmenuAnimationDissmiss();
                    }
                    showShare(true, "Wechat", true, true);
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("entry","weixin");
                    com.f.a.b.a(mappContext, "share_power", map2);
                    break;
                case R.id.temp3:
                    if (null != sharepopmenmnu) {
                        popmenuAnimationDissmiss();
                    }
                    showShare(true, "QQ", true, true);
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("entry","qq");
                    com.f.a.b.a(mappContext, "share_power", map3);
                    break;
            }
        }

    };

    /**
     * Only the shareparms branch sets title, text and links; the other branch shares just the
     * view. For Moments the title is the configured share content, elsewhere a fixed app name; in
     * both branches the share shows linearlayout, runs in dialog mode, hides WechatFavorite and
     * reports to mplatformActionListener. A null platform leaves the platform unset.
     */
    private void showShare(boolean silent, String platform, boolean onkeyshare,
                           boolean shareparms) {
        if (shareparms) {
            OnekeyShare oks = new OnekeyShare();
            String content = getSysInitInfo().getsys_share_content();
            if ("WechatMoments".equals(platform)) {
                oks.setTitle(content);
            } else {
                oks.setTitle("盯盯");
            }

            oks.setTitleUrl("http://www.sharehost.example/"); // 标题的超链接

            oks.setText(content);
            oks.setUrl("http://www.sharehost.example/");
            oks.setVenueName("ShareSDK");
            oks.setVenueDescription("This is a beautiful place!");
            oks.setSilent(silent);

            oks.setViewToShare(linearlayout);

            oks.setTheme(OnekeyShareTheme.CLASSIC);

            if (platform != null) {
                oks.setPlatform(platform);
            }
            oks.setDialogMode(true);
            oks.addHiddenPlatform("WechatFavorite");
            oks.setInstallUrl("http://www.mob.com");
            oks.setExecuteUrl("kakaoTalkTest://starActivity");
            oks.setCallback(mplatformActionListener);

            oks.show(this);
        } else {
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(silent);


            oks.setViewToShare(linearlayout);

            oks.setTheme(OnekeyShareTheme.CLASSIC);

            oks.addHiddenPlatform("WechatFavorite");

            if (platform != null) {
                oks.setPlatform(platform);
            }
            oks.setCallback(mplatformActionListener);
            oks.setDialogMode(true);

            oks.show(this);
        }
    }

    /**
     * Does nothing on dismiss; clean-up happens in popmenuAnimationDissmiss before dismiss is
     * called.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

        }

    };

    /**
     * Hides the content with a slide-out and the background with a fade. Only the fade's listener
     * drives state: isShareMenuDissing is set when it starts and cleared when it ends, and only
     * then is the background made transparent and the window dismissed, so the popup stays on
     * screen for the whole animation.
     */
    private void popmenuAnimationDissmiss() {
        Animation popareConverAnimation = AnimationUtils.loadAnimation(mContext, xtom.frame.R.anim.alpha_out);
        popareConverAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                isShareMenuDissing = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isShareMenuDissing = false;
                bgContainerLayout.setBackgroundColor(getResources().getColor(xtom.frame.R.color.transparent));
                sharepopmenmnu.dismiss();
            }
        });
        shareContentLayout.setVisibility(View.INVISIBLE);
        shareContentLayout.setAnimation(AnimationUtils.loadAnimation(mContext, xtom.frame.R.anim.top_out2));
        bgContainerLayout.setVisibility(View.INVISIBLE);
        bgContainerLayout.setAnimation(popareConverAnimation);
    }

}
