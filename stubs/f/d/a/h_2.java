/*
 * Stand-in for the popup menu of an obfuscated library that can't be had. Written for this project
 * from the way MainActivity and its listeners use it: a list of items (icon and title) with
 * separator lines, shown below an anchor view; a tap on an item closes the menu and calls back
 * with the item's position, counting items only.
 */
package f.d.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class h_2 {
    /** Told the position of the item that was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final View anchor;
    private final LinearLayout rows;
    private final PopupWindow popup;
    private int itemCount;
    private OnItemClickListener listener;

    public h_2(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        popup = new PopupWindow(rows, dp(220), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xFF, 0xF8, 0xE7)));
        popup.setOutsideTouchable(true);
    }

    /** Adds an item. */
    public void a(b item) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.icon);
        row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(Color.rgb(0x0F, 0x2A, 0x20));
        title.setTextSize(16);
        title.setPadding(dp(12), 0, 0, 0);
        row.addView(title);
        final int position = itemCount++;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        rows.addView(row);
    }

    /** Adds a separator line under the last item. */
    public void b() {
        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xC8, 0xC0, 0xA8));
        rows.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** Sets who is told of a tap. */
    public void d(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu below the anchor view. */
    public void show() {
        popup.showAsDropDown(anchor);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
