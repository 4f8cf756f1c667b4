/*
 * Shows a punch-success dialog built from four intent extras: the punch time, group name, status
 * code and punch type. startAction packs those values and adds FLAG_ACTIVITY_NEW_TASK, so it can
 * be called with a context that is not an activity. onCreate reads the extras before inflating the
 * layout, then binds the views, fills them and schedules stopall for 30 seconds later. onStop runs
 * stopall at once and cancels that pending run.
 */
package org.lanvavo.dingwork.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.lanvavo.dingnews.R;

public class AttSignSuccessDialogActivity extends Activity {
    private TextView btn_cancel, content, punchGroupNameTx, punchStatusTx, tipsText;
    private String punchTime;
    private String punchGroupName;
    private String punchType;
    private int punchStatus;
    private Handler handler;
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private static final long[] sVibratePattern = new long[]{500, 500};
    /**
     * Static, so one wake-lock slot is shared by every instance of this dialog. stopall releases
     * the lock and sets the slot back to null.
     */
    static PowerManager.WakeLock sCpuWakeLock;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopall();
        }
    };

    public static void startAction(Context context,String time,String group,int status, String type) {
        Intent intent = new Intent(context, AttSignSuccessDialogActivity.class);
        intent.putExtra("punch_time", time);
        intent.putExtra("punch_group_name", group);
        intent.putExtra("punch_status", status);
        intent.putExtra("punch_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExras();
        setContentView(R.layout.activity_attsign_puch_dialog);
        findView();
        setListener();
        handler = new Handler();
        // 30 * 1000 ms is 30 s. The runnable only stops sound, vibration and the wake lock, and
        // the dialog stays open.
        handler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    protected void onStop() {
        stopall();
        // Removing the callback stops the delayed stopall from firing after the screen has
        // stopped.
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Each resource is null-checked, so a call when nothing was set up does nothing. Nulling the
     * wake lock after release means a second call, for example timer then onStop, skips it.
     */
    private void stopall() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (null != mVibrator) {
            mVibrator.cancel();
        }
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    protected void findView() {
        this.content = (TextView) findViewById(R.id.punch_time);
        this.punchGroupNameTx = (TextView) findViewById(R.id.punch_group_name);
        this.punchStatusTx = (TextView) findViewById(R.id.punch_status);
        this.btn_cancel = (TextView) findViewById(R.id.punch_ok);
        this.tipsText = (TextView) findViewById(R.id.tips);
    }

    protected void getExras() {
        this.punchTime = this.getIntent().getStringExtra("punch_time");
        this.punchGroupName = this.getIntent().getStringExtra("punch_group_name");
        // A missing status extra reads as 0.
        this.punchStatus = this.getIntent().getIntExtra("punch_status", 0);
        this.punchType = this.getIntent().getStringExtra("punch_type");
    }


    protected void setListener() {
        // 设置文本
        if (null != this.punchTime) {
            this.content.setText(this.punchTime);
        }
        if (null != this.punchGroupName) {
            this.punchGroupNameTx.setText(this.punchGroupName);
        }
        // The instance returned here is not kept. The status view is then filled through a static
        // call with the int status code.
        AttendanceSignViewControl.getInstance();
        AttendanceSignViewControl.setSignStatusView(this.punchStatusTx, this.punchStatus);
        // "0" shows the on-duty success text and "1" the off-duty one. "2" shows a plain success
        // text and removes the status view from the layout with GONE. Any other value, or null,
        // leaves the layout's own tip text.
        if ("0".equals(punchType))
            this.tipsText.setText("上班打卡成功");
        if ("1".equals(punchType))
            this.tipsText.setText("下班打卡成功");
        if ("2".equals(punchType)) {
            this.tipsText.setText("打卡成功");
            this.punchStatusTx.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Both animations are none, so closing this dialog has no transition.
        overridePendingTransition(xtom.frame.R.anim.none, xtom.frame.R.anim.none);
    }
}
