/*
 * Defines the presenter and view roles of the personal profile screen. The presenter loads the
 * user and applies birthday, gender, area and sign-in changes, and the view reports the outcome as
 * loading state, messages, user info or a sign-in log.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.modules.personalcenter.BasePresenter;
import com.evlelix.grouplibs.modules.personalcenter.BaseView;

import java.util.Date;

public interface PersonalProfileContact {

    interface Presenter extends BasePresenter {

        void loadUserInfo();

        void updateBirthDay(Date date);

        void updateGender(Gender gender);

        /**
         * Area is passed as two strings; the fragment substitutes a single space for an empty
         * city.
         */
        void updateArea(String province, String city);

        void userSign();
    }

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(final boolean active);

        void showError(final String errMsg);

        void showWarn(final String warnMsg);

        void showOk(final String msg);

        void showUserInfo(final User userInfo);

        void showUserLog(final UserLog userLog);
    }

}
