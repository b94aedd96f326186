/*
 * A full-screen, undimmed dialog that lists the given strings as centred rows and is cancelled by
 * a tap on the outer dialogShowinfo layout. The constructor requests no title, sets the layout,
 * binds views, sets up the window and then fills the list. Each step relies on the previous one,
 * since the list and outer layout exist only after binding.
 */
package com.evlelix.grouplibs.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.R;

public class DMFriendResultDialog extends Dialog {
  @BindView(R.id.select_dialog_listview)
  public ListView selectDialogListview;
  @BindView(R.id.dialog_showinfo)
  LinearLayout dialogShowinfo;
  private String[] dataStrings;

  public DMFriendResultDialog(Context context, String[] dataStrings) {
    super(context);
    this.dataStrings = dataStrings;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setContentView(R.layout.dialog_friendresult);
    ButterKnife.bind(this);
    initUI();
    initUIStyleList();
  }

  private void initUI() {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(lp);
    getWindow().setWindowAnimations(-1);
    dialogShowinfo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cancel();
      }
    });
  }

  public void initUIStyleList() {
    // The layout passed to ArrayAdapter is not used for rows, because getView builds ChoiceView
    // rows itself. getItem reads from dataStrings by position.
    ListAdapter reason_adapter = new ArrayAdapter<String>(getContext(), R.layout.item_center_textview, dataStrings) {
      @NonNull
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceView choiceView;
        // Casting a recycled view to ChoiceView holds because this adapter only ever returns
        // ChoiceView rows.
        if(convertView == null){
          choiceView = new ChoiceView(getContext());
        }else{
          choiceView = (ChoiceView) convertView;
        }
        choiceView.setText(getItem(position));
        return choiceView;
      }
    };
    selectDialogListview.setAdapter(reason_adapter);
  }

  /**
   * A row that inflates item_center_textview into itself and keeps its text view, so binding a row
   * needs only setText.
   */
  class ChoiceView extends FrameLayout {

    public TextView mTextView;

    public ChoiceView(Context context) {
      super(context);
      View.inflate(context, R.layout.item_center_textview,this);
      mTextView = findViewById(R.id.center_select_text_view);
    }

    public void setText(String text){
      mTextView.setText(text);
    }
  }
}
