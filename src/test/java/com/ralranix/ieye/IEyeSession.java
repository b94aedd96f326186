package com.ralranix.ieye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.ralranix.ieye.activity.login.LoginActivity;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import io.realm.Sort;
import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the iEye screens: the app pointed at the local servers, a signed-in user, what was spoken and shown. */
public final class IEyeSession {

    private static int accounts;

    private IEyeSession() {
    }

    /** The server's record of the signed-in account. */
    public static com.elvator.group.entity.User account(LocalServers ls) {
        synchronized (Store.LOCK) {
            return ls.store.userByLogin(PreferenceUtil.getString("PreferenceUserPhone", "").substring(3));
        }
    }

    /**
     * Points every server setting at the local servers (as the README's start host does), grants the permissions
     * the screens ask for, and lets the phone's speech engine come up.
     */
    public static void pointAt(LocalServers ls) {
        DMGroupApp app = DMGroupApp.getInstance();
        app.getSharedPreferences("UserToken", 0).edit().putString("SHAREPREFRECE_LOGIN_URL", ls.backend).commit();
        app.init();
        PreferenceUtil.commitString("PreferenceHostUrl", ls.ieyeHost);
        PreferenceUtil.commitString("PreferenceUploadHost", hostOf(ls.upload));
        PreferenceUtil.commitString("PreferenceOcrHost", hostOf(ls.ocrDocument));
        PreferenceUtil.commitString("PreferenceTesseractHost", hostOf(ls.ocrTesseract));
        PreferenceUtil.commitString("PreferenceMarketHost", hostOf(ls.market));
        shadowOf(IEyeApplication.getContext()).grantPermissions(
                ReflectionHelpers.<String[]>getField(new LoginActivity(), "needPermissions"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** A new account on the server (phone "+86" + its login), signed in on the phone (and in the forum) as a login leaves it. */
    public static User signIn(LocalServers ls) {
        String login = String.valueOf(13900000000L + ++accounts);
        com.elvator.group.entity.User account = ServerSession.newUser(ls, login, "secret1");
        User user = new User();
        user.setAccessToken(UUID.randomUUID().toString());
        user.setUserPhone("+86" + login);
        user.setUserHeight(1700);
        synchronized (Store.LOCK) {
            ls.store.accessTokens.put(user.getAccessToken(), account.getId());
            user.setDmqToken(ls.store.newToken(account));
        }
        ClientUser forum = new ClientUser();
        forum.setToken(user.getDmqToken());
        DMGroupApp.setClient(forum);
        PreferenceUtil.commitString("PreferenceAccessToken", user.getAccessToken());
        PreferenceUtil.commitString("PreferenceUserPhone", user.getUserPhone());
        PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
        PreferenceUtil.commitInt("PreferenceHeight", 1700);
        return user;
    }

    /** Signs in through the launcher's form, the SIM giving the phone ("+86" + login); the screen it starts. */
    public static Intent signInThroughTheForm(String login, String password) {
        TelephonyManager tm = (TelephonyManager) IEyeApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+86" + login);
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.login_pwd_et)).setText(password);
        click(form.findViewById(R.id.login_submit_btn));
        return started(form);
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run, as between two real taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view in a tree showing this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stored recognition results, newest first (as the history shows them). */
    public static List<DeepResultModel> results() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(DeepResultModel.class).findAllSorted("imageFilePath", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    /** Everything the app has spoken so far. */
    public static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /** The text of the last toast shown (ToastUtil shows it in a view of its own). */
    public static String toast() {
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The screen started from an activity, once it has been started (server answers come on the main looper). */
    public static Intent started(Activity from) {
        Intent[] intent = new Intent[1];
        ServerSession.await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static String hostOf(String url) {
        URI u = URI.create(url);
        return u.getScheme() + "://" + u.getAuthority();
    }
}
