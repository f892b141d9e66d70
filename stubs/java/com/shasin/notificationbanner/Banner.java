// Stand-in for com.github.shasin89:NotificationBanner (Banner), which no registry here serves.
package com.shasin.notificationbanner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Banner {
    public static int SUCCESS = 1, INFO = 2, WARNING = 3, ERROR = 4, TOP = Gravity.TOP, BOTTOM = Gravity.BOTTOM;

    private static Banner current;

    private final ViewGroup root;
    private final TextView textView;
    private int duration = 2000;

    private final Runnable remover = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Banner(View root, Context context, int type, String message, int position) {
        this.root = (ViewGroup) root;
        textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(type == SUCCESS ? 0xFF43A047 : type == WARNING ? 0xFFFB8C00
                : type == ERROR ? 0xFFE53935 : 0xFF1E88E5);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position));
    }

    public static Banner make(View root, Context context, int type, String message, int position) {
        if (current != null) {
            current.dismiss();
        }
        current = new Banner(root, context, type, message, position);
        return current;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        root.addView(textView);
        textView.postDelayed(remover, duration);
    }

    private void dismiss() {
        textView.removeCallbacks(remover);
        root.removeView(textView);
        if (current == this) {
            current = null;
        }
    }

    /** Test hook: the text of the banner on screen now, or null. */
    public static String getShownMessage() {
        return current != null && current.textView.getParent() != null
                ? current.textView.getText().toString() : null;
    }
}
