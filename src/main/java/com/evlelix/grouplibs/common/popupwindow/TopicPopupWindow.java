/*
 * Long-press menu for topic content offering copy and subsection entries, with both actions left
 * to a subclass. showPopupWindow has to be called before showAsDrop, goneCopyButton or
 * gonesubsectionButton, because it builds the window and both buttons they touch; each click runs
 * its action and then dismisses the menu.
 */
package com.evlelix.grouplibs.common.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlelix.grouplibs.R;

/**
 * @Description: 话题内容长按菜单
 */
public abstract class TopicPopupWindow {
    private PopupWindow popupWindow;
    private TextView copyContentButton;
    /**
     * Kept as a field so gonesubsectionButton can hide it after the menu is built.
     */
    private TextView subsectionButton;

    public void showPopupWindow(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_longpress, null);
        copyContentButton = conentView.findViewById(R.id.copy_content_button);
        subsectionButton = conentView.findViewById(R.id.subsection_button);
        popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的透明背景
        popupWindow.setBackgroundDrawable(dw);
        copyContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyButton();
                popupWindow.dismiss();
            }
        });
        subsectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subsectionButton();
                popupWindow.dismiss();
            }
        });

    }

    public void showAsDrop(View view) {
        // Repeat calls alternate between showing and dismissing the menu.
        if (!popupWindow.isShowing()) {
            // showAtLocation places the menu against the left edge of the anchor's window rather
            // than next to the anchor; the view supplies the window token and its height sets the
            // y offset, so an 80 px view yields y = -80.
            popupWindow.showAtLocation(view, Gravity.LEFT, 0, -view.getHeight());
        } else {
            popupWindow.dismiss();
        }
    }

    public abstract void copyButton();

    public abstract void subsectionButton();

    public void goneCopyButton() {
        copyContentButton.setVisibility(View.GONE);
    }

    public void gonesubsectionButton() {
        subsectionButton.setVisibility(View.GONE);
    }


}
