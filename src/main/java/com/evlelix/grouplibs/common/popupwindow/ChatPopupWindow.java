/*
 * Long-press menu for a chat message with copy and delete entries whose actions a subclass
 * supplies through copyButton and deleteButton. showPopupWindow must run first, since it creates
 * the window and the copy button that showAsDrop and goneCopyButton use; each click runs its
 * action and then dismisses the menu.
 */
package com.evlelix.grouplibs.common.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlelix.grouplibs.R;

/**
 *@Description: 群聊消息长按菜单
 */
public abstract class ChatPopupWindow {

    private  PopupWindow popupWindow;

    private  TextView copyChatButton;

    public void showPopupWindow(Context context){
        View conentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chat_longpress, null);
        copyChatButton=conentView.findViewById(R.id.copy_chat_button);
        TextView deleteChatButton=conentView.findViewById(R.id.delete_chat_button);
        popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的透明背景
        popupWindow.setBackgroundDrawable(dw);
        copyChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyButton();
                popupWindow.dismiss();
            }
        });
        deleteChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton();
                popupWindow.dismiss();
            }
        });

    }
    public void showAsDrop(View view,int x){
        // Acts as a toggle: a second call while the menu is shown closes it instead of reopening
        // it.
        if (!popupWindow.isShowing()) {
            // The y offset lifts the menu above the anchor: for a view 60 px high it is -160,
            // putting the menu's top 100 px above the view's top, shifted x px sideways.
            popupWindow.showAsDropDown(view, x, -(view.getHeight()+100));
        } else {
            popupWindow.dismiss();
        }
    }
    public abstract void copyButton();
    public abstract void deleteButton();
    public void goneCopyButton(){
        copyChatButton.setVisibility(View.GONE);
    }


}
