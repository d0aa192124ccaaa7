/*
 * Shows a list of string options in a full-width dialog window, with a cancel button and an
 * optional title. The constructor stores the options and the item callback. onCreate inflates the
 * content and sets the window animation, position and size, then initViews attaches the
 * OptionAdapter and the buttons. Tapping an option reports it to the item listener and then
 * dismisses. Tapping cancel or outside the dialog also dismisses it.
 */
package com.dratara.zshop.viewcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.zshop.R;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {



    private TextView titleView;
    private Button cancelButton;
    private Activity activity;
    private OnCancelClickListener cancelListener;
    private OnItemSelectedListener itemListener;


    private String title;
    private int topTextColor;
    private int bottomTextColor;

    /**
     * The same list is handed to OptionAdapter and indexed by row position there.
     */
    private List<String> options;

    /**
     * colorsLoaded
     *
     * 是否加载颜色。
     */
    private boolean colorsLoaded = false;

    /**
     * Row views are cached in each row's tag, so recycled rows skip findViewById.
     */
    public static class ItemViewHolder {
        public TextView label;
    }

    public SelectDialog(Activity activity, int theme, OnItemSelectedListener itemListener, List<String> options) {
        super(activity, theme);
        this.activity = activity;
        this.itemListener = itemListener;
        this.options = options;
        // Touches outside the window cancel the dialog.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.view_dialog_select, null);
        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window sits at x 0 with y set to the display's full height. The next two lines make
        // it span the screen width and wrap its content height.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        onWindowAttributesChanged(wl);

        // initViews must run after setContentView, because it looks up the list, button and title
        // inside the inflated content.
        initViews();
    }

    private void initViews() {
        OptionAdapter adapter = new OptionAdapter(options);
        ListView listView = findViewById(R.id.dialog_list);

        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);

        cancelButton = findViewById(R.id.mBtn_Cancel);
        titleView = findViewById(R.id.mTv_Title);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The optional cancel callback runs before the dialog closes.
                if (null != cancelListener)
                    cancelListener.onCancel(v);
                dismiss();
            }
        });

        // An empty or null title hides the title view.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // itemListener must be non-null. It receives the row's index into options before the
        // dialog closes.
        itemListener.onItemSelected(parent, view, position, id);
        dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnCancelClickListener {
        void onCancel(View v);
    }

    private class OptionAdapter extends BaseAdapter {
        private List<String> options;
        private LayoutInflater inflater;
        /**
         * A single holder field is reused and reassigned on each getView call, so it refers only
         * to the row currently being bound.
         */
        private ItemViewHolder holder;

        public OptionAdapter(List<String> options) {
            this.options = options;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.view_dialog_item, null);
                holder.label = convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.label.setText(this.options.get(position));

            // colorsLoaded stays false in this class, so both colours, which resolve to the same
            // resource, are fetched on every row.
            if (!colorsLoaded) {
                topTextColor = activity.getResources().getColor(R.color.colorBlack);
                bottomTextColor = activity.getResources().getColor(R.color.colorBlack);
            }
            // The background depends on the row's place in the list. A single option gets pop_bg.
            // Otherwise, with 3 options for example, row 0 gets the top background, row 1 the
            // center one and row 2 the bottom one.
            if (1 == options.size()) {
                holder.label.setTextColor(topTextColor);
                holder.label.setBackgroundResource(R.drawable.pop_bg);
            } else if (position == 0) {
                holder.label.setTextColor(topTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_top);
            } else if (position == options.size() - 1) {
                holder.label.setTextColor(bottomTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_buttom);
            } else {
                holder.label.setTextColor(bottomTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_center);
            }

            return convertView;
        }
    }


}
