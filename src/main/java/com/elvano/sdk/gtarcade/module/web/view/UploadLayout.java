/*
 * Builds a 280dp-wide white vertical panel: an optional title row, one tappable row per UploadItem
 * showing its icon and app name, and a centered cancel row. Every row comes from createRow, so
 * text style, padding and icon size match. Taps on item rows go to whatever listener
 * setItemsListener last stored, read at tap time, so it can be set after construction. The cancel
 * row's click is attached separately through setUIListener.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.IntL;

import java.util.List;

/**
 * 选择图片来源的面板: 可选标题，每个应用一行 (图标和名称)，最后一行取消
 */
public class UploadLayout extends RelativeLayout {
    /**
     * Read when a row is tapped, not when it is built; while null, item taps do nothing.
     */
    private OnClickItemListener mItemsListener;
    private TextView mCancelView;

    public interface OnClickItemListener {
        void onClick(UploadItem item);
    }

    public UploadLayout(Context context, String title, List<UploadItem> items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The title row is built with a null item, so it never gets an icon, and it has no click
        // listener.
        if (!TextUtils.isEmpty(title)) {
            list.addView(createRow(context, null, title));
        }
        // The list is iterated directly, so it must not be null; an empty list leaves only the
        // optional title row and the cancel row.
        for (final UploadItem item : items) {
            View row = createRow(context, item, item.getAppName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemsListener != null) {
                        mItemsListener.onClick(item);
                    }
                }
            });
            list.addView(row);
        }
        // Kept in a field so setUIListener can attach the cancel handler after construction.
        mCancelView = createRow(context, null, Tools.getString(context, IntL.cancel));
        mCancelView.setGravity(Gravity.CENTER);
        list.addView(mCancelView);
        addView(list, new LayoutParams(LayoutUtils.dpToPx(context, 280), LayoutParams.WRAP_CONTENT));
    }

    private TextView createRow(Context context, UploadItem item, String text) {
        TextView row = new CustomTextView(context);
        row.setText(text);
        row.setTextColor(0xFF333333);
        row.setTextSize(16f);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = LayoutUtils.dpToPx(context, 12);
        row.setPadding(padding, padding, padding, padding);
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set first to a 32dp square on the item's
        // own drawable object.
        if (item != null && item.getAppIcon() != null) {
            int size = LayoutUtils.dpToPx(context, 32);
            item.getAppIcon().setBounds(0, 0, size, size);
            row.setCompoundDrawables(item.getAppIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        return row;
    }

    public void setItemsListener(OnClickItemListener listener) {
        mItemsListener = listener;
    }

    /**
     * 取消行的点击
     */
    public void setUIListener(View.OnClickListener listener) {
        mCancelView.setOnClickListener(listener);
    }
}
