package com.ralranix.ieye;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.ralranix.ieye.activity.BaseActivity;

/**
 * Base of the app's fragments. Each one lives in a BaseActivity and may carry a title that its
 * host shows when the fragment comes to the front.
 */
public class BaseFragment extends Fragment {

    private String title = "";

    /**
     * The host activity, or null while the fragment is detached.
     */
    public BaseActivity getmActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The host's resources; the application's while detached, since device callbacks can arrive
     * then.
     */
    public Resources getActivityResources() {
        return getActivity() != null ? getActivity().getResources() : IEyeApplication.getContext().getResources();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the title and shows it on the host's toolbar while attached.
     */
    public void setTitle(String title) {
        this.title = title;
        if (getmActivity() != null) {
            getmActivity().setTitle(title);
        }
    }
}
