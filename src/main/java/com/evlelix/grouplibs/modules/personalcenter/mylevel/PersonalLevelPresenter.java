/*
 * Drives the level page: it loads the user and the mission list from DataManager on an IO thread,
 * delivers the results on the Android main thread and forwards them to the view. Every load is
 * added to one CompositeSubscription, so unsubscribe can cancel all of them when the page pauses.
 * A successful sign-in shows the reward toast and then reloads both the user and the missions, so
 * the header and mission buttons reflect the new state.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import com.elvator.common.DmException;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMission;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalLevelPresenter implements PersonalLevelContact.Presenter {
    private final PersonalLevelContact.View mView;
    private final CompositeSubscription mCompositeSubscription;

    public PersonalLevelPresenter(PersonalLevelContact.View view) {
        mView = view;
        // Registers itself with the view during construction, so the view has its presenter as
        // soon as this object exists.
        mView.setPresenter(this);

        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
        loadUserInfo();
        loadUserMissions();
    }

    @Override
    public void unsubscribe() {
        // clear, unlike unsubscribe, leaves the composite usable, so the next subscribe after a
        // resume can add new loads.
        mCompositeSubscription.clear();
    }

    @Override
    public void loadUserInfo() {
        mView.setLoadingIndicator(true);
        // Results are observed on the main thread because every callback touches views.
        Subscription subscription = DataManager.getInstance().getUserInfo(-1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {
                mView.setLoadingIndicator(false);
            }

            @Override
            public void onError(Throwable e) {
                // DmException carries a server message in getErrMsg; other errors fall back to
                // getMessage, which can be null.
                String errMsg;
                if (e instanceof DmException) {
                    errMsg = ((DmException) e).getErrMsg();
                } else {
                    errMsg = e.getMessage();
                }
                mView.showError(errMsg);
            }

            @Override
            public void onNext(User userInfo) {
                // The view is updated before the cached client user is replaced.
                mView.showUserInfo(userInfo);
                // 更新user缓存
                DMGroupApp.getClientUser().setUser(userInfo);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void loadUserMissions() {
        mView.setLoadingIndicator(true);
        Subscription subscription = DataManager.getInstance().getMissionList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserMission>>() {
                    @Override
                    public void onCompleted() {
                        mView.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg;
                        if (e instanceof DmException) {
                            // Error code 700 is handled as a normal case: the view gets a null
                            // list, which leaves mission buttons as they are, and the loading
                            // indicator is turned off here because onCompleted does not follow
                            // onError.
                            if (((DmException) e).getErrCode() == 700) {
                                mView.showUserMissions(null);
                                mView.setLoadingIndicator(false);
                                return;
                            } else {
                                errMsg = ((DmException) e).getErrMsg();
                            }
                        } else {
                            errMsg = e.getMessage();
                        }
                        mView.showError(errMsg);
                    }

                    @Override
                    public void onNext(List<UserMission> userMissions) {
                        mView.showUserMissions(userMissions);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void userSign() {
        // Sign-in sets no loading indicator; its callbacks only show a toast or trigger reloads.
        Subscription subscription = DataManager.getInstance().userSign().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserLog>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String errMsg;
                if (e instanceof DmException) {
                    // Error 1004 becomes the warning "今天已经签过到了！" (already signed in today) instead
                    // of an error.
                    if (((DmException) e).getErrCode() == 1004) {
                        mView.showWarn("今天已经签过到了！");
                        return;
                    }

                    errMsg = ((DmException) e).getErrMsg();
                } else {
                    errMsg = e.getMessage();
                }
                mView.showError(errMsg);
            }

            @Override
            public void onNext(UserLog userLog) {
                mView.showUserLog(userLog);
                // Both reloads run after a successful sign-in so that the updated exp, points and
                // mission states appear.
                loadUserInfo();
                loadUserMissions();
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public boolean saveFirstCompleteInfoIfNeeded() {
        // Delegates to DataManager; the view logs its analytics event only when this returns true.
        return DataManager.getInstance().saveCompleteInfoIfNeeded();
    }
}
