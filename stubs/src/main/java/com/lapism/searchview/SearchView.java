// Stand-in for the lapism SearchView library (com.lapism.searchview): an icon and a text field that report typing and submitting.
package com.lapism.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row of an icon and a single-line text field: each edit reports the whole text as a
 * query change, and the search action or an Enter key press submits it.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final ImageView navigationIcon;
    private final EditText editText;
    private OnQueryTextListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        navigationIcon = new ImageView(context);
        addView(navigationIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    public void setNavigationIcon(int resource) {
        navigationIcon.setImageResource(resource);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Replaces the text (which reports a change) and, if submit is true, submits it. */
    public void setQuery(CharSequence query, boolean submit) {
        editText.setText(query);
        editText.setSelection(editText.length());
        if (submit) {
            submit();
        }
    }

    private void submit() {
        if (listener != null) {
            listener.onQueryTextSubmit(editText.getText().toString());
        }
    }
}
