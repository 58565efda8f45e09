/*
 * Bottom popup with two send options and a cancel button, built the same way as the complaint
 * popup. Both option views share the caller's click listener, which must tell them apart by view
 * id; cancel or a touch released above the content closes the popup.
 */
package com.solvotix.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvotix.ui.R;

public class SendChoicePopwindow extends PopupWindow {

    private View mMenuView;
    private TextView mEmailTextView;
    private TextView mMessageTextView;
    private Button mCancelButton;

    public SendChoicePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height settings size the content.
        mMenuView = inflater.inflate(R.layout.popwindow_send_choice, null);
        //初始化控件
        mEmailTextView = (TextView) mMenuView.findViewById(R.id.tv_send_email);
        mMessageTextView = (TextView) mMenuView.findViewById(R.id.tv_send_message);
        mCancelButton = (Button) mMenuView.findViewById(R.id.btn_cancel_send);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //添加监听
        mEmailTextView.setOnClickListener(itemsOnClick);
        mMessageTextView.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        //设置宽高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup take input focus while shown.
        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Top of the content layout; y values smaller than this lie in the band above it.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: content top at 700, a release at y=250 closes the popup; a release
                    // at y=750 lands inside the content and does not.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true claims ACTION_DOWN as well, which keeps the later ACTION_UP
                // coming to this listener.
                return true;
            }
        });

    }
}
