/*
 * A full-screen, undimmed dialog with a transparent background, a title, a body and a left and
 * right button. Button clicks go to the abstract onLeftClick and onRightClick that a subclass
 * supplies. The constructor inflates the layout and binds the views before initUI runs, so every
 * bound field is set before any setter can be called. Callers then pick a mode: plain text
 * content, a single-choice list via setSingleChoiceItems (read back with getCheckedItem), a lone
 * button via showOnlyButton, or the bind-phone panel via showBindPhone. A tap on the outer layer
 * cancels the dialog unless onClickNoCancel removes that listener.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;

/**
 * 带有两个按钮的对话框
 */
public abstract class DMAlertDialog extends Dialog {
    /**
     * Button selectors for setButtonTextColor(int, int). Any other value changes neither button.
     */
    public static final int LEFTBUTTON = 0;
    public static final int RIGTHBUTTON = 1;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_button_left_text)
    TextView dialogButtonLeftText;
    @BindView(R.id.dialog_button_right_text)
    TextView dialogButtonRightText;
    @BindView(R.id.invalid_layout_buttons)
    LinearLayout invalidLayoutButtons;
    @BindView(R.id.layout_content)
    RelativeLayout relativeLayout;
    @BindView(R.id.invalid_line_content)
    LinearLayout invalidLineContent;
    @BindView(R.id.dialog_content)
    TextView dialogContent;
    @BindView(R.id.dialog_alert)
    LinearLayout dialogAlert;
    @BindView(R.id.dialog_button_left)
    LinearLayout dialogButtonLeft;
    @BindView(R.id.dialog_button_right)
    LinearLayout dialogButtonRight;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.only_button_show)
    LinearLayout onlyButtonShow;
    @BindView(R.id.invalid_line_title)
    LinearLayout invalidLineTitle;
    @BindView(R.id.login_bindphone)
    LinearLayout loginBindphone;
    /**
     * Kept for inflating list rows and for resolving dimension and colour resources.
     */
    private Context context;
    private boolean isCheck = false;
    /**
     * When true, list rows hide their radio buttons. It is read each time a row is bound, so set
     * it before the list is shown or refreshed.
     */
    private boolean isChoice;
    private String[] listItems;
    /**
     * Index of the selected row. It starts at 0 and is replaced by setSingleChoiceItems and by row
     * or radio clicks.
     */
    private int checkedItem;
    /**
     * Adapter over listItems, attached only by setSingleChoiceItems. getCount reads
     * listItems.length, so the array must be set before the adapter is handed to the list.
     */
    private BaseAdapter listAdapter = new BaseAdapter() {

        // Caches a row's text and radio views in the row's tag, so recycled rows skip
        // findViewById.
        class ViewHolder {
            public TextView textView;
            public RadioButton radioButton;
        }

        @Override
        public int getCount() {
            return listItems.length;
        }

        @Override
        public Object getItem(int position) {
            return listItems[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when the list offers no recycled view; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_radiobutton, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.textView_command);
                holder.radioButton = convertView.findViewById(R.id.radio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(listItems[position]);

            // The tag carries the position for the click handlers below. If isChoice is true, the
            // list is plain text with no radio. Otherwise a row is checked only when its position
            // equals checkedItem.
            holder.radioButton.setTag(position);
            if (isChoice) {
                holder.radioButton.setVisibility(View.GONE);
            } else {
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setChecked(position == checkedItem);
            }

            // A tap anywhere on the row selects it. The radio's tag gives the position, and
            // notifyDataSetChanged rebinds the visible rows so only the new index shows as
            // checked. Example: with checkedItem 0, tapping row 2 sets checkedItem to 2 and the
            // rebind unchecks row 0. A row whose radio is already checked is left alone.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton radioButton = v.findViewById(R.id.radio);
                    if (!radioButton.isChecked()) {
                        checkedItem = ((Integer) radioButton.getTag()).intValue();
                        notifyDataSetChanged();
                    }
                }
            });

            // A direct tap on the radio has already toggled it on by the time this runs, so the
            // test is isChecked rather than its negation. The rebind then clears the radio of the
            // previously selected row.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton radioButton = (RadioButton) v;
                    if (radioButton.isChecked()) {
                        checkedItem = ((Integer) radioButton.getTag()).intValue();
                        notifyDataSetChanged();
                    }
                }
            });

            // Screen-reader label: the row text plus a checked or unchecked suffix, taken from the
            // radio state set above.
            convertView.setContentDescription(holder.textView.getText() + "," + (holder.radioButton.isChecked() ? "已选中" : "未选中" ));
            return convertView;
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    /**
     * requestWindowFeature has to come before setContentView, because the platform only accepts
     * window features before content is added. bind has to follow setContentView so the views
     * exist, and initUI needs dialogAlert already bound.
     */
    public DMAlertDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_twobutton);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // With no dim and a window filling the screen in both directions, taps anywhere reach the
        // layout, where dialogAlert cancels the dialog on click.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(-1);

        dialogAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Removing the listener means taps on dialogAlert no longer cancel. No method here puts it
     * back.
     */
    public void onClickNoCancel() {
        dialogAlert.setOnClickListener(null);
    }

    public void setTitle(int titleResId) {
        dialogTitle.setText(titleResId);
    }

    public void setTitle(String title) {
        dialogTitle.setText(title);
    }

    public void setTitleColor(int color) {
        dialogTitle.setTextColor(color);
    }

    public void setDialogContent(int contentResId) {
        dialogContent.setText(contentResId);
    }

    /**
     * Unlike the resource overload, this one also makes the text focusable and copies it into the
     * content description, so screen readers can reach and read it.
     */
    public void setDialogContent(String content) {
        dialogContent.setText(content);
        dialogContent.setFocusable(true);
        dialogContent.setFocusableInTouchMode(true);
        dialogContent.setContentDescription(content);
    }

    /**
     * Sets only the text and leaves focus and description as they are. Pair it with
     * setDialogContentDescription when the spoken text should differ.
     */
    public void setDialogContentText(String str) {
        dialogContent.setText(str);
    }

    public void setDialogContentDescription(String str) {
        dialogContent.setContentDescription(str);
    }

    public void setLeftButtonText(int textResId) {
        dialogButtonLeftText.setText(textResId);
    }

    public void setLeftButtonText(String text) {
        dialogButtonLeftText.setText(text);
    }

    public void setRigthbuttonText(int textResId) {
        dialogButtonRightText.setText(textResId);
    }

    public void setRigthbuttonText(String text) {
        dialogButtonRightText.setText(text);
    }

    public void setRigthbuttonDescription(String text){
        dialogButtonRightText.setContentDescription(text);
    }
    public void setLeftbuttonDescription(String text){
        dialogButtonLeftText.setContentDescription(text);
    }

    /**
     * 单选列表
     *
     * @param checkedItem 默认选中项 index
     */
    public void setSingleChoiceItems(String[] items, int checkedItem) {
        // Switches the body from text to the list and fixes the content area at the list height
        // before attaching the adapter. items must be non-null, since getCount reads its length.
        // checkedItem is used as given: an index outside the array, such as 5 for three items,
        // leaves no row checked.
        this.checkedItem = checkedItem;
        listItems = items;
        dialogContent.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        relativeLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.dialog_height_list);

        listView.setAdapter(listAdapter);

        // Default confirm and cancel labels and colours are applied here, so button setters must
        // be called after this method to override them.
        setLeftButtonText("确定");
        setLeftButtonColor(R.color.warn);
        setRigthbuttonText("取消");
        setRightButtonColor(R.color.link);

    }

    /**
     * Hides the two-button row and shows the single button. Its clicks go to the given listener,
     * not to onLeftClick or onRightClick.
     */
    public void showOnlyButton(View.OnClickListener onClickListener){
        onlyButtonShow.setVisibility(View.VISIBLE);
        invalidLayoutButtons.setVisibility(View.GONE);
        onlyButtonShow.setOnClickListener(onClickListener);
    }

    /**
     * 设置默认格式
     */
    public void showNormalStyle(String leftStr, String rigth, String content) {
        // Fixed title plus the given labels, using the same warn and link colours as list mode.
        // The content goes through the focusable, described String overload.
        setTitle("温馨提示");
        setLeftButtonText(leftStr);
        setLeftButtonColor(R.color.warn);
        setRigthbuttonText(rigth);
        setRightButtonColor(R.color.link);
        setDialogContent(content);
    }

    /**
     * Applies one colour value, not a resource id, to both buttons. setLeftButtonColor and
     * setRightButtonColor instead take resource ids and resolve them.
     */
    public void setButtonTextColor(int color) {
        dialogButtonLeftText.setTextColor(color);
        dialogButtonRightText.setTextColor(color);
    }

    public void setLeftButtonColor(int colorResId) {
        dialogButtonLeftText.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setRightButtonColor(int colorResId) {
        dialogButtonRightText.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setButtonTextColor(int color, int button) {
        switch (button) {
            case LEFTBUTTON:
                dialogButtonLeftText.setTextColor(color);
                break;
            case RIGTHBUTTON:
                dialogButtonRightText.setTextColor(color);
                break;
        }
    }

    /**
     * Returns the last selected index. Before setSingleChoiceItems it is 0.
     */
    public int getCheckedItem() {
        return checkedItem;
    }

    /**
     * The generated binding routes the title and both buttons here. A title tap matches neither
     * branch and does nothing.
     */
    @OnClick({R.id.dialog_title, R.id.dialog_button_left, R.id.dialog_button_right})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_left) {
            onLeftClick();
        } else if (id == R.id.dialog_button_right) {
            onRightClick();
        }
    }

    public abstract void onLeftClick();

    public abstract void onRightClick();

    public void showBindPhone() {
        // Hides the text body in favour of the bind-phone panel, then sets the same title and
        // warn/link button colours as showNormalStyle, with fixed labels.
        dialogContent.setVisibility(View.GONE);
        loginBindphone.setVisibility(View.VISIBLE);
        setTitle("温馨提示");
        setLeftButtonText("立即绑定");
        setLeftButtonColor(R.color.warn);
        setRigthbuttonText("下次再说");
        setRightButtonColor(R.color.link);
        speakCheckNoRemind();
    }

    private void speakCheckNoRemind() {

    }
}
