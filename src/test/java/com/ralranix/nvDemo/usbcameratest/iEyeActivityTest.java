/*
 * Reaches iEyeActivity the way a user does. It grants LoginActivity's permissions, builds the
 * login screen, taps the demo button and picks "demo1" in the latest popup. It then checks that
 * the next started intent targets iEyeActivity and builds the demo from that same intent, so the
 * extras the login screen put in reach it. The tests advance the main looper's clock to check the
 * periodic status text, and that the wake lock and timer stop with the screen.
 */
package com.ralranix.nvDemo.usbcameratest;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.IEyeSession;
import com.ralranix.ieye.activity.login.LoginActivity;
import com.ralranix.nvDemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's demo1: the glasses demo screen, its beep timer and its stop button. */
@RunWith(RobolectricTestRunner.class)
public class iEyeActivityTest {

    private ActivityController<iEyeActivity> demo;

    @Before
    public void openTheDemoFromTheLoginScreen() {
        // The permission list is read by reflection from a LoginActivity made with new only for
        // its needPermissions field; the grants go in before the login screen is set up.
        shadowOf(IEyeApplication.getContext()).grantPermissions(ReflectionHelpers.<String[]>getField(new LoginActivity(), "needPermissions"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        IEyeSession.click(login.findViewById(R.id.login_demo_btn));
        PopupWindow popup = shadowOf(IEyeApplication.getContext()).getLatestPopupWindow();
        IEyeSession.click(IEyeSession.withText(popup.getContentView(), "demo1"));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(iEyeActivity.class.getName(), intent.getComponent().getClassName());
        demo = Robolectric.buildActivity(iEyeActivity.class, intent).setup();
    }

    @Test
    public void theBeepTimerAndTheWakeLockEndWithTheScreen() {
        TextView status = demo.get().findViewById(R.id.btn_navigate);
        IEyeSession.click(demo.get().findViewById(R.id.btn_eye));
        // One second of looper time lets the beep timer post at least one status text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals("", status.getText().toString());
        demo.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After destroy the text is cleared and the clock runs one more second. If any timer
        // callback were still posting, the text would be non-empty again.
        status.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", status.getText().toString());
    }

    @Test
    public void stoppedDemoCanBeLeftAndComeBackTo() {
        IEyeSession.click(demo.get().findViewById(R.id.btn_stop));
        // Pause, resume, then pause, stop and destroy after the stop button; the test passes if no
        // step throws.
        demo.pause().resume().pause().stop().destroy();
    }
}
