/*
 * A generic picker: the caller passes description strings and a title resource id, the strings are
 * shown as a list, and a tap returns the tapped index under RESULT with RESULT_OK and closes the
 * screen. The caller maps the index back to its own values.
 */
package com.evlelix.grouplibs.modules.job;

import android.app.Activity;
import android.content.Intent;

import com.evlelix.grouplibs.modules.job.adapter.ListCommandAdapter;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面
 *
 */
public class EnumSelectActivity extends ListCommonActivity {
    private String title;
    private String[] enumDess;

    public static final String ENUMDESS_PARAM = "enumdess";
    public static final String TITILE_PARAM = "titleId";
    public static final String RESULT = "result";

    /**
     * 获取Intent中传入的参数
     */
    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        enumDess = intent.getStringArrayExtra(ENUMDESS_PARAM);
        // The -1 default is not a valid resource id, so getString throws when start was not given
        // a title.
        int titileId = intent.getIntExtra(TITILE_PARAM, -1);
        // The title is "请选择" followed by the resource text.
        title = "请选择" + getString(titileId);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBarTitle(title);
    }

    @Override
    protected void initData() {
        ListCommandAdapter listAdapter = new ListCommandAdapter(this);
        List<CommandItem> commands = new ArrayList<>();
        // start always supplies the array; calling it with no descriptions gives an empty list.
        for (int i = 0; i < enumDess.length; i++) {
            CommandItem item = new CommandItem();
            item.setCommand(enumDess[i]);
            commands.add(item);
        }
        listAdapter.setCommandItems(commands);
        listAdapter.setOnItemClickListener(this);
        listAdapter.notifyDataSetChange();
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(int position, Object item) {
        Intent intent = new Intent();
        // The result is the tapped index into the passed strings, e.g. {"A","B","C"} with "B"
        // tapped returns 1.
        intent.putExtra(RESULT, position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The caller receives the chosen index under RESULT with the requestCode it passed here.
     */
    public static void start(Activity context, int titleId, int requestCode, String... dess) {
        Intent intent = new Intent(context, EnumSelectActivity.class);
        intent.putExtra(ENUMDESS_PARAM, dess);
        intent.putExtra(TITILE_PARAM, titleId);
        context.startActivityForResult(intent, requestCode);
    }
}
