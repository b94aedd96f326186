/*
 * Presenter for the profile screen. Each public call starts one request through the DataManager
 * singleton, runs it on the IO scheduler, delivers results on the main thread, and adds the
 * subscription to one shared CompositeSubscription. Results are pushed to the view and also
 * written into the global client user from DMGroupApp. subscribe loads the signed-in user's info,
 * and unsubscribe cancels every pending request while keeping the container usable for later
 * calls.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import com.elvator.common.DmException;
import com.elvator.enumrate.Gender;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;

import java.util.Date;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalProfilePresenter implements PersonalProfileContact.Presenter {

    /**
     * The presenter registers itself with this view in the constructor, so the view must accept
     * setPresenter before construction finishes.
     */
    private final PersonalProfileContact.View mView;
    /**
     * Shared by all requests below, so one call can cancel them all.
     */
    private final CompositeSubscription mSubscriptions;

    public PersonalProfilePresenter(PersonalProfileContact.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void updateBirthDay(final Date birth){
        // onNext refreshes the screen and replaces the global user with the returned copy.
        // onCompleted then also sets the birth date on the global client user and shows a success
        // message.
        Subscription subscription =
                DataManager.getInstance()
                        .updateBirthDay(birth)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<User>() {
                            @Override
                            public void onCompleted() {
                                DMGroupApp.getClientUser().setBirth(birth);
                                mView.showOk("出生年月修改成功！");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A DmException carries an error message from getErrMsg, which is
                                // shown in place of the exception message. Any other failure shows
                                // getMessage, which may be null.
                                String errMsg;
                                if(e instanceof DmException){
                                    errMsg = ((DmException) e).getErrMsg();
                                }
                                else {
                                    errMsg = e.getMessage();
                                }
                                mView.showError(errMsg);
                            }

                            @Override
                            public void onNext(User user) {
                                /**
                                 * 更新UI
                                 */
                                mView.showUserInfo(user);

                                /**
                                 * 更新全局变量
                                 */
                                DMGroupApp.getClientUser().setUser(user);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void updateGender(final Gender gender){
        // Same flow as updateBirthDay: show and store the returned user, then on completion set
        // the gender on the global user and show success.
        Subscription subscription =
                DataManager.getInstance()
                        .updateGender(gender)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<User>() {
                            @Override
                            public void onCompleted() {
                                DMGroupApp.getClientUser().setGender(gender);
                                mView.showOk("性别修改成功！");
                            }

                            @Override
                            public void onError(Throwable e) {
                                String errMsg;
                                if(e instanceof DmException){
                                    errMsg = ((DmException) e).getErrMsg();
                                }
                                else {
                                    errMsg = e.getMessage();
                                }
                                mView.showError(errMsg);
                            }

                            @Override
                            public void onNext(User user) {
                                /**
                                 * 更新UI
                                 */
                                mView.showUserInfo(user);

                                /**
                                 * 更新全局变量
                                 */
                                DMGroupApp.getClientUser().setUser(user);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void updateArea(final String province, final String city) {
        // Province and city are sent together; on completion both are written to the global user
        // before the success message is shown.
        Subscription subscription =
                DataManager.getInstance()
                        .updateArea(province, city)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<User>() {
                            @Override
                            public void onCompleted() {
                                DMGroupApp.getClientUser().setProvince(province);
                                DMGroupApp.getClientUser().setCity(city);
                                mView.showOk("地区修改成功！");
                            }

                            @Override
                            public void onError(Throwable e) {
                                String errMsg;
                                if(e instanceof DmException){
                                    errMsg = ((DmException) e).getErrMsg();
                                }
                                else {
                                    errMsg = e.getMessage();
                                }
                                mView.showError(errMsg);
                            }

                            @Override
                            public void onNext(User user) {
                                /**
                                 * 更新UI
                                 */
                                mView.showUserInfo(user);

                                /**
                                 * 更新全局变量
                                 */
                                DMGroupApp.getClientUser().setUser(user);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void userSign() {
        // Sign-in returns a UserLog rather than a full User, so the global user is patched by
        // adding the increments instead of being replaced.
        Subscription subscription =
                DataManager.getInstance()
                        .userSign()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserLog>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                String errMsg;
                                // Code 1004 is reported as a warning and returns early, so
                                // showError is skipped. Every other DmException falls through to
                                // its own error message.
                                if (e instanceof DmException) {
                                    // 1004: already signed in today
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

                                /// 更新全局变量
                                updateGlobalUserExpPoints(userLog.getExp(), userLog.getPoints());
                            }
                        });
        mSubscriptions.add(subscription);
    }

    /**
     * Adds the sign-in increments to the global user in place. For example, exp 120 with incExp 5
     * becomes 125. A zero increment skips the setter and leaves that total untouched. Negative
     * increments are added too, so they lower the total.
     */
    private void updateGlobalUserExpPoints(int incExp, int incPoint) {
        User user = DMGroupApp.getClientUser().getUser();
        if (incExp != 0) {
            int exp = user.getExp() + incExp;
            user.setExp(exp);
        }
        if (incPoint != 0) {
            int points = user.getPoints() + incPoint;
            user.setPoints(points);
        }
    }

    @Override
    public void loadUserInfo() {
        // Passes -1, which the private overload treats as a negative id: the loaded user is shown
        // and also replaces the global user.
        loadUserInfo(-1);
    }

    @Override
    public void subscribe() {
        // Starting the presenter fetches the profile right away.
        loadUserInfo();
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every pending request but leaves the composite open, so later calls
        // can still add requests. Calling unsubscribe on the composite would make it reject them.
        mSubscriptions.clear();
    }

    private void loadUserInfo(final int userId) {
        // The loading indicator is turned on before the request and turned off in onCompleted.
        mView.setLoadingIndicator(true);
        Subscription subscription =
                DataManager.getInstance()
                        .getUserInfo(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<User>() {
                            @Override
                            public void onCompleted() {
                                mView.setLoadingIndicator(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                String errMsg;
                                if(e instanceof DmException){
                                    errMsg = ((DmException) e).getErrMsg();
                                }
                                else {
                                    errMsg = e.getMessage();
                                }
                                mView.showError(errMsg);
                            }

                            @Override
                            public void onNext(User user) {
                                mView.showUserInfo(user);
                                // Only a negative id stores the result globally. loadUserInfo()
                                // passes -1, so its user replaces the client user, while a
                                // non-negative id is only displayed.
                                if (userId < 0) {
                                    DMGroupApp.getClientUser().setUser(user);
                                }
                            }
                        });
        mSubscriptions.add(subscription);
    }
}
