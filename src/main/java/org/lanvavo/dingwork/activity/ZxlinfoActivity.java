/*
 * Shows two pages of ZxlWorkFragment in a ViewPager, with two tab labels above them. Both
 * fragments get the same intent extras and the current user id, and differ only in their "index"
 * argument, which is 0 or 1. Tapping a tab label moves the pager, and the page-change listener
 * recolours the labels. The selected tab gets white text and the zxl_2 background, while the other
 * gets grey text and no background. The "index" extra picks the page shown first.
 */
package org.lanvavo.dingwork.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseFragmentActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.adapter.MyFragmentPagerAdapter;
import org.lanvavo.dingwork.entity.PowerChart;
import org.lanvavo.dingwork.fragment.ZxlWorkFragment;

import xtom.frame.c.b;

public class ZxlinfoActivity extends BaseFragmentActivity {
    private ImageButton backbtn;
    private TextView sendtxt;
    private TextView anpaitxt;
    private ViewPager viewpager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private PowerChart powerchartdata;
    /**
     * Comes from the "type" extra, defaulting to 0, and is passed unchanged to both fragments.
     */
    private int type;
    /**
     * Page shown on open, from the "index" extra, defaulting to 0; 0 is the sendtxt page and 1 the
     * anpaitxt page.
     */
    private int index;// 选择页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zxlinfo);
        super.onCreate(savedInstanceState);
        // initFragment reads viewpager, type, index and powerchartdata, so findView and getExras
        // must have filled them before this call.
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void callBackForServerSucess(b request,
                                        BaseResult result) {
    }

    @Override
    public void callBackForServerFailed(b request,
                                        BaseResult result) {
    }

    @Override
    protected boolean onKeyBack() {
        // Returns true so the back key counts as handled after closing the activity.
        finish();
        return true;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        backbtn = (ImageButton) findViewById(R.id.backbtn);
        sendtxt = (TextView) findViewById(R.id.sendtxt);
        anpaitxt = (TextView) findViewById(R.id.anpaitxt);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void getExras() {
        // getParcelableExtra gives null when the extra is absent, and that null is then put into
        // both fragment bundles.
        powerchartdata = (PowerChart) mIntent
                .getParcelableExtra("powerchartdata");
        type = mIntent.getIntExtra("type", 0);
        index = mIntent.getIntExtra("index", 0);
    }

    @Override
    protected void setListener() {
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        sendtxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Page 0 is the first fragment added in initFragment; a page change fires
                // onPageSelected, which recolours the tabs.
                viewpager.setCurrentItem(0);
            }
        });
        anpaitxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewpager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void callBeforeDataBack(b request) {
    }

    @Override
    protected void callAfterDataBack(b request) {
    }

    private void initFragment() {
        // Clearing keeps a repeated call from appending a third and fourth page to the shared
        // list.
        fragments.clear();
        Bundle bundle = new Bundle();
        // The fragment reads the user id under the key "type1", not "id".
        bundle.putString("type1", getUser_2().getId());
        bundle.putInt("type", type);
        // The only argument that differs between the two bundles: 0 here and 1 for the second
        // fragment.
        bundle.putInt("index", 0);
        bundle.putParcelable("powerchartdata", powerchartdata);
        ZxlWorkFragment newbulletles = new ZxlWorkFragment();
        newbulletles.setArguments(bundle);
        fragments.add(newbulletles);

        Bundle bundle1 = new Bundle();
        bundle1.putString("type1", getUser_2().getId());
        bundle1.putInt("type", type);
        bundle1.putInt("index", 1);
        bundle1.putParcelable("powerchartdata", powerchartdata);
        ZxlWorkFragment item = new ZxlWorkFragment();
        item.setArguments(bundle1);
        fragments.add(item);

        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        // The listener is registered before setCurrentItem, so a starting index of 1 already
        // recolours the tabs; with index 0 the pager does not move and the colours stay as the
        // layout sets them.
        viewpager.setOnPageChangeListener(pageListener);

        viewpager.setCurrentItem(index);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // For example, position 1 makes anpaitxt white on zxl_2 and sendtxt grey (0xff8f8f8f)
            // with no background; any other position changes nothing.
            switch (position) {
                case 0:
                    sendtxt.setTextColor(Color.WHITE);
                    sendtxt.setBackgroundResource(R.drawable.zxl_2);
                    anpaitxt.setTextColor(0xff8f8f8f);
                    anpaitxt.setBackgroundDrawable(null);
                    break;
                case 1:
                    anpaitxt.setTextColor(Color.WHITE);
                    anpaitxt.setBackgroundResource(R.drawable.zxl_2);
                    sendtxt.setTextColor(0xff8f8f8f);
                    sendtxt.setBackgroundDrawable(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
