package com.evlelix.grouplibs.modules.job;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvator.enumrate.IntentStatus;
import com.elvator.enumrate.RecruitDormitory;
import com.elvator.enumrate.RecruitSalary;
import com.elvator.enumrate.RecruitScale;
import com.elvator.enumrate.RecruitStatus;
import com.elvator.enumrate.RecruitTitle;
import com.elvator.enumrate.ShopNature;
import com.elvator.enumrate.ShopScale;
import com.elvator.enumrate.ShopStatus;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.ServerSession;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMInputDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the job screens: rows, dialogs, toasts and pickers as the user meets them, and seeded records. */
public final class JobScreens {

    private JobScreens() {
    }

    /**
     * Writes the profile page's text and saves it. The page calls onBackPressed, which Android answers by popping the
     * fragment back stack (back to the main page) and Robolectric's ShadowActivity by finish(): this does Android's.
     */
    public static void saveProfile(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edittext_personalprofile)).setText(text);
        screen.findViewById(R.id.button_save).performClick();
        settle();
        FragmentManager fragments = screen.getFragmentManager();
        if (screen.isFinishing() && fragments.getBackStackEntryCount() > 0) {
            shadowOf(screen).resetIsFinishing();
            fragments.popBackStackImmediate();
            settle();
        }
    }

    /** Lets posted work, delayed redraws (100 ms) and delayed toasts (500 ms) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The list the user sees: the shown RecyclerView with the id recyclerview. */
    public static RecyclerView list(Activity activity) {
        settle();
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        assertTrue("no list shown", !found.isEmpty());
        return (RecyclerView) found.get(0);
    }

    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.recyclerview && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row holding a shown text, scrolled into view. */
    public static View row(RecyclerView rv, String text) {
        settle();
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        assertNotNull("list has no adapter", adapter);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                List<String> texts = texts(holder.itemView);
                if (texts.contains(text)) {
                    return holder.itemView;
                }
                seen.addAll(texts);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + seen);
    }

    /** The description shown beside a menu row's title. */
    public static String des(RecyclerView rv, String title) {
        return ((TextView) row(rv, title).findViewById(R.id.textView_des)).getText().toString();
    }

    /** Whether a row with this text is on the list. */
    public static boolean has(RecyclerView rv, String text) {
        try {
            row(rv, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Taps a row: its button when it shows one, else the row. */
    public static void press(RecyclerView rv, String text) {
        View row = row(rv, text);
        Button button = button(row);
        (button != null ? button : row).performClick();
        settle();
    }

    private static Button button(View v) {
        if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the last toast shown (ToastUtils shows its text in a custom view). */
    public static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_msg_tv)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the confirming (left) button of the shown DMAlertDialog. */
    public static void confirm() {
        until(() -> ShadowDialog.getLatestDialog() instanceof DMAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button_left).performClick();
        settle();
    }

    /** Ticks a choice in the shown DMAlertDialog's single-choice list, as a tap on its row does. */
    public static void tick(String choice) {
        until(() -> ShadowDialog.getLatestDialog() instanceof DMAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.getAdapter().getView(i, null, choices).performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    /** Presses the right button of the shown DMAlertDialog. */
    public static void decline() {
        until(() -> ShadowDialog.getLatestDialog() instanceof DMAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        settle();
    }

    /** Types into the shown DMInputDialog and saves. */
    public static void type(String text) {
        until(() -> ShadowDialog.getLatestDialog() instanceof DMInputDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_input)).setText(text);
        dialog.findViewById(R.id.button_save).performClick();
        settle();
    }

    /** The next screen the activity started, checked by class (null: started by action). */
    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Builds the screen the activity started, as the system would, and lets it load. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        T opened = Robolectric.buildActivity(screen, next(from, screen)).setup().get();
        settle();
        return opened;
    }

    /** The child screen closes (by itself, or the user goes back) and its parent gets its result, as Android hands it back. */
    public static void returnTo(Activity parent, Activity child) {
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Waits for a condition on the client or the server, letting time pass on the main looper. */
    public static void until(BooleanSupplier condition) {
        ServerSession.await(() -> {
            settle();
            synchronized (Store.LOCK) {
                return condition.getAsBoolean();
            }
        });
    }

    /** Opens the EnumSelectActivity the screen started, taps a choice and hands its result back. */
    public static void choose(Activity from, String choice) {
        Intent request = next(from, EnumSelectActivity.class);
        EnumSelectActivity select = Robolectric.buildActivity(EnumSelectActivity.class, request).setup().get();
        press(list(select), choice);
        assertTrue(select.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /** Answers the SelectAreaActivity the screen started as that screen does. */
    public static void area(Activity from, String province, String city) {
        Intent request = next(from, com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity.class);
        Intent data = new Intent().putExtra("Province", province).putExtra("City", city);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    // ---------------------------------------------------------------- records, as create.do stores them, then reviewed

    public static Shop shop(LocalServers ls, User owner, String name) {
        return shop(ls, owner, name, true);
    }

    public static Shop shop(LocalServers ls, User owner, String name, boolean approve) {
        Shop shop = new Shop();
        synchronized (Store.LOCK) {
            shop.setId(ls.store.id());
            shop.setUserid(owner.getId());
            shop.setName(name);
            shop.setProvince("广东省");
            shop.setCity("深圳市");
            shop.setPhone("075523456789");
            shop.setAddress("深南大道1号");
            shop.setScale(ShopScale.SMALL);
            shop.setNature(ShopNature.MINYING);
            shop.setCdate(new Date());
            shop.setFlag(ShopStatus.REVIEWING);
            shop.setVs(true);
            ls.store.shops.add(shop);
        }
        ls.review("shop", shop.getId(), approve);
        return shop;
    }

    public static Recruitment recruit(LocalServers ls, Shop shop, RecruitTitle title) {
        return recruit(ls, shop, title, true);
    }

    public static Recruitment recruit(LocalServers ls, Shop shop, RecruitTitle title, boolean approve) {
        Recruitment r = new Recruitment();
        synchronized (Store.LOCK) {
            r.setId(ls.store.id());
            r.setUserid(shop.getUserid());
            r.setTargetShop(shop);
            r.setCdate(new Date());
            r.setVs(true);
            r.setProvince("广东省");
            r.setCity("深圳市");
            r.setTitle(title);
            r.setScale(RecruitScale.MINI);
            r.setSalary(RecruitSalary.S3000);
            r.setTel("13900000099");
            r.setStatus(RecruitStatus.REVIEWING);
            ls.store.recruits.add(r);
        }
        ls.review("recruit", r.getId(), approve);
        return r;
    }

    public static Intention intent(LocalServers ls, User owner, RecruitTitle title, boolean approve) {
        Intention it = new Intention();
        synchronized (Store.LOCK) {
            it.setId(ls.store.id());
            it.setUserid(owner.getId());
            it.setCdate(new Date());
            it.setVs(true);
            it.setTitle(title);
            it.setSalary(RecruitSalary.S4000);
            it.setProvince("北京市");
            it.setDormitroy(RecruitDormitory.FREE);
            it.setJobExp("1-3年");
            it.setTel("13900000088");
            it.setStatus(IntentStatus.REVIEWING);
            ls.store.intents.add(it);
        }
        ls.review("intent", it.getId(), approve);
        return it;
    }
}
