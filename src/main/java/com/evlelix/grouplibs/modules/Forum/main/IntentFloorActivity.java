/*
 * Lets the user type a floor number up to a maximum passed in the launching Intent, and returns it
 * to the caller as an activity result. initView reads floorCount and installs textWatcher, which
 * keeps a "typed/max" counter current and removes a keystroke that makes the text non-numeric or
 * larger than floorCount. onClick handles the toolbar back icon, the clear button and the confirm
 * button. Confirm rejects empty, 0 and 1; any other value finishes the activity with RESULT_OK and
 * the number under "floor_intent".
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigInteger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;

public class IntentFloorActivity extends SimpleActivity {

  @BindView(R.id.common_toolbar_icon)
  ImageView commonToolbarIcon;

  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;

  @BindView(R.id.common_toolbar_icon2)
  ImageView commonToolbarIcon2;

  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;

  @BindView(R.id.publishnewpost_theme_edittext)
  EditText publishnewpostThemeEdittext;

  @BindView(R.id.publishnewpost_theme_edittext_deleteallbutton)
  ImageView publishnewpostThemeEdittextDeleteallbutton;

  @BindView(R.id.publishnewpost_theme_edittext_count)
  TextView publishnewpostThemeEdittextCount;

  @BindView(R.id.operation_confirm_publishpost)
  Button operationConfirmPublishpost;
  /**
   * Upper bound for the typed number, taken from the "floorCount" extra; it stays 0 when the extra
   * is absent, and then any nonzero digit exceeds it.
   */
  private int floorCount;

  @Override
  protected int getContentView() {
    return R.layout.activity_forum_intent_land;
  }

  @Override
  protected void initView() {
    super.initView();
    // Must run before the field accesses below, which are null until the views are bound.
    ButterKnife.bind(this);
    floorCount = getIntent().getIntExtra("floorCount", 0);
    commonToolbarTitle.setText(R.string.forum_my_intentfloor);
    commonToolbar.setTitle("");
    setTitle(R.string.forum_my_intentfloor);
    commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    publishnewpostThemeEdittext.addTextChangedListener(textWatcher);
    // Starts the counter at zero of floorCount, e.g. "0/12"; the content description repeats this
    // for screen readers.
    publishnewpostThemeEdittextCount.setText("0/" + floorCount);
    publishnewpostThemeEdittextCount.setContentDescription("当前输入楼层：0,最大可输入楼层数：" + floorCount);
  }

  @OnClick({
    R.id.common_toolbar_icon, R.id.publishnewpost_theme_edittext_deleteallbutton,
    R.id.operation_confirm_publishpost
  })
  public void onClick(View view) {
    // Dispatches on the clicked view's id, one case for each of the three ids listed in @OnClick.
    switch (view.getId()) {
      case R.id.common_toolbar_icon:
        IntentFloorActivity.this.onBackPressed();
        break;
      case R.id.publishnewpost_theme_edittext_deleteallbutton:
        publishnewpostThemeEdittext.setText("");
        break;
      case R.id.operation_confirm_publishpost:
        String publishEdittext = publishnewpostThemeEdittext.getText().toString();
        // Empty text and 0 both fall through to the else branch, which shows the "cannot be empty"
        // toast.
        if (!TextUtils.isEmpty(publishEdittext) && Integer.parseInt(publishEdittext) != 0) {
          // A value of 1 gets its own toast and returns without finishing, so the screen stays
          // open for another entry.
          if (Integer.parseInt(publishEdittext) == 1) {
            ToastUtils.info(IntentFloorActivity.this, "跳转楼层数应该大于1楼!");
            return;
          }
          // Any other value, e.g. 7 with floorCount 12, goes back to the caller under
          // "floor_intent" with RESULT_OK, and the screen closes.
          Intent intent = new Intent();
          intent.putExtra("floor_intent", Integer.parseInt(publishEdittext));
          setResult(Activity.RESULT_OK, intent);
          finish();
        } else {
          ToastUtils.info(IntentFloorActivity.this, "跳转楼层不能为空!");
        }
        break;
    }
  }

  /**
   * The field initializer runs before initView, so the watcher already exists when it is added
   * there; the callback removes and re-adds this same instance.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    // Latest text passed to onTextChanged, which afterTextChanged validates.
    private CharSequence temp;
    // Cursor range read after each change; the character just before selectionStart is the one
    // removed when the text is rejected.
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
      String number = String.valueOf(s);
      // The counter shows the raw text before it is validated; a rejected edit is recounted by the
      // re-entrant call described below.
      publishnewpostThemeEdittextCount.setText(number + "/" + floorCount);
      publishnewpostThemeEdittextCount.setContentDescription("当前输入楼层：" + number + ",最大可输入楼层数：" + floorCount);
      selectionStart = publishnewpostThemeEdittext.getSelectionStart();
      selectionEnd = publishnewpostThemeEdittext.getSelectionEnd();
      if (!TextUtils.isEmpty(temp)) {
        // Rejects text that has non-digits or exceeds floorCount; BigInteger compares long digit
        // strings without int overflow. Example with floorCount 20: typing "2" then "5" gives
        // "25", which is above 20, so the "5" before the cursor is deleted.
        if (!TextUtils.isDigitsOnly(temp) || new BigInteger(String.valueOf(temp)).compareTo(BigInteger.valueOf(floorCount)) > 0) {
          // Deleting from s re-enters this watcher while it is still attached, so the counter is
          // rewritten from the shortened text, e.g. "2/20".
          s.delete(selectionStart - 1, selectionEnd);
          // Detached so that the setText and setSelection below do not run this validation again;
          // it is re-added after the toast.
          publishnewpostThemeEdittext.removeTextChangedListener(textWatcher);
          publishnewpostThemeEdittext.setText(s);
          // Puts the cursor at the end of the corrected text.
          publishnewpostThemeEdittext.setSelection(s.length());
          ToastUtils.info(IntentFloorActivity.this,
            String.format("已超出总楼层，楼层数字应该是1到%s", floorCount));
          publishnewpostThemeEdittext.addTextChangedListener(textWatcher);
        }
      }
    }
  };
}
