// Stand-in for libs.mjn.prettydialog.PrettyDialog (PrettyDialog library), which no registry here serves.
package libs.mjn.prettydialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PrettyDialog extends AppCompatDialog {
    private final LinearLayout content;
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final List<TextView> buttons = new ArrayList<>();
    private final int padding;

    public PrettyDialog(Context context) {
        super(context);
        padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        ivIcon.setVisibility(View.GONE);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(20);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, padding / 2, 0, padding);
        content.addView(ivIcon);
        content.addView(tvTitle);
        content.addView(tvMessage);
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(content);
    }

    public PrettyDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public PrettyDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public PrettyDialog setTypeface(Typeface typeface) {
        tvTitle.setTypeface(typeface);
        tvMessage.setTypeface(typeface);
        for (TextView button : buttons) {
            button.setTypeface(typeface);
        }
        return this;
    }

    public PrettyDialog setIcon(Integer icon, Integer iconTint, final PrettyDialogCallback callback) {
        ivIcon.setImageResource(icon);
        ivIcon.setColorFilter(ContextCompat.getColor(getContext(), iconTint));
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColor, Integer background, final PrettyDialogCallback callback) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(getContext(), textColor));
        button.setBackgroundColor(ContextCompat.getColor(getContext(), background));
        button.setTypeface(tvTitle.getTypeface());
        button.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        buttons.add(button);
        content.addView(button, params);
        return this;
    }
}
