/*
 * Connects an AllSettingActivity to its inflated views. The constructor looks up each required
 * view by id, stores it in the activity's fields and attaches click listeners that call back into
 * the activity; unbind undoes all of that. The base CommonActivity_ViewBinding handles the parent
 * class's views first through super, and unbind chains to it before clearing this class's fields.
 * ButterKnife.bind(this) in the activity is what creates this object.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity_ViewBinding;

public class AllSettingActivity_ViewBinding<T extends AllSettingActivity>
        extends CommonActivity_ViewBinding<T>
{
    /**
     * The clickable views are kept here, apart from the target's fields, so unbind can detach
     * their listeners.
     */
    private View privacyMineView;
    private View setMineView;
    private View pushMineView;
    private View toolbarIconView;


    @UiThread
    public AllSettingActivity_ViewBinding(final T target, View source)
    {
        super(target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id. castView
        // then checks that the view is a RelativeLayout before it is stored.
        view = Utils.findRequiredView(source, R.id.layout_privacy_mine, "field 'layoutPrivacyMine' and method 'onClick'");
        target.layoutPrivacyMine = Utils.castView(view, R.id.layout_privacy_mine, "field 'layoutPrivacyMine'", RelativeLayout.class);
        privacyMineView = view;
        // The debouncing listener forwards to target.onClick(View), so the activity's switch on
        // the view id decides what each row does.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });


        view = Utils.findRequiredView(source, R.id.layout_set_mine, "field 'layoutSetMine' and method 'onClick'");
        target.layoutSetMine = Utils.castView(view, R.id.layout_set_mine, "field 'layoutSetMine'", RelativeLayout.class);
        setMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });


        view = Utils.findRequiredView(source, R.id.layout_push_mine, "field 'layoutPushMine' and method 'onClick'");
        target.layoutPushMine = Utils.castView(view, R.id.layout_push_mine, "field 'layoutPushMine'", RelativeLayout.class);
        pushMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });


        // The toolbar icon calls the no-argument onClick instead, which goes back.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        toolbarIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick();
            }
        });

        // The title and the toolbar get no listener, so they need no View field for unbind.
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    }

    @Override
    public void unbind()
    {
        // target is copied to a local before super.unbind(), so the fields below can still be
        // cleared through it.
        T target = this.target;

        super.unbind();

        target.layoutPrivacyMine = null;
        target.layoutSetMine = null;
        target.layoutPushMine = null;
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;

        // Removing each listener drops its reference to the activity before the stored view is
        // released.
        privacyMineView.setOnClickListener(null);
        privacyMineView = null;

        setMineView.setOnClickListener(null);
        setMineView = null;

        pushMineView.setOnClickListener(null);
        pushMineView = null;

        toolbarIconView.setOnClickListener(null);
        toolbarIconView = null;

    }
}
