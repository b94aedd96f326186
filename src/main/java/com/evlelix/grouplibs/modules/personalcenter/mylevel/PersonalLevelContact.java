/*
 * Pairs the two sides of the my-level screen. The Presenter side declares loading, sign-in and
 * saving operations, and the View side declares callbacks for loading state, errors, warnings,
 * user info, the user log and missions.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMission;
import com.evlelix.grouplibs.modules.personalcenter.BasePresenter;
import com.evlelix.grouplibs.modules.personalcenter.BaseView;

import java.util.List;

public interface PersonalLevelContact {
    interface Presenter extends BasePresenter {
        void loadUserInfo();

        void loadUserMissions();

        void userSign();

        boolean saveFirstCompleteInfoIfNeeded();
    }

    /**
     * The View receives its Presenter type through BaseView's type parameter.
     */
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showError(String errMsg);

        void showWarn(String msg);

        void showUserInfo(User user);

        void showUserLog(UserLog userLog);

        void showUserMissions(List<UserMission> missionList);
    }
}
