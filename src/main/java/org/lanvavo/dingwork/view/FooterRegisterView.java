/*
 * Builds a full-width, wrap-height footer for a RecyclerView by inflating footer_verify_account
 * inside a centered LinearLayout. Both constructors run initView.
 */
package org.lanvavo.dingwork.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.lanvavo.dingnews.R;

public class FooterRegisterView extends LinearLayout  {

    private Context mContext;
    private View progressCon;
    public FooterRegisterView(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    public FooterRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initView();
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams lets this view be handed directly to a RecyclerView as an
        // item.
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Inflating with a null root drops the XML root's layout_ attributes, so explicit params
        // are set right after.
        progressCon = LayoutInflater.from(mContext).inflate(R.layout.footer_verify_account, null);
        progressCon.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(progressCon);
    }

}
