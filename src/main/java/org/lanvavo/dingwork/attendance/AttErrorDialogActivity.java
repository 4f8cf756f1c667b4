/*
 * Shows a one-button dialog with the text of the launching intent's "message" extra. Tapping the
 * button, whose label is set in code, closes the dialog, and the overridden finish gives it the
 * bottom_out exit animation.
 */
package org.lanvavo.dingwork.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.lanvavo.dingnews.R;

public class AttErrorDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_title);
        // A missing extra gives null, which the TextView shows as empty text.
        String message = getIntent().getStringExtra("message");
        TextView msgView = (TextView) findViewById(R.id.msg);
        msgView.setTextSize(16);
        msgView.setText(message);
        TextView okView = (TextView) findViewById(R.id.ok);
        okView.setText("好的，我知道了");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // This must come after super.finish() for the override to apply. Back calls finish() by
        // default, so it also uses none for the screen underneath and bottom_out for this one.
        overridePendingTransition(xtom.frame.R.anim.none, xtom.frame.R.anim.bottom_out);
    }
}
