/*
 * Writes the local servers' URLs into the library's "UserToken" preferences before app.init(), and
 * into PreferenceUtil after it. It then builds one activity, chosen by system property or by
 * launcher lookup, and runs the main looper for one second. Finally it walks the shown view tree
 * to print its texts and draws the decor view into a PNG under target/start. The servers are
 * stopped in the finally block even when building or drawing the screen throws.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlelix.grouplibs.DMGroupApp;
import com.ralranix.ieye.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import localserver.LocalServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here, with the local servers, and shows one
 * screen: it prints the texts the screen shows and saves a PNG of it.
 * Run by the README's start command; `-Dstart.activity=<class>` picks another screen than the
 * launcher, `-Dstart.library=true` the library's own launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        LocalServers servers = LocalServers.start();
        try {
            DMGroupApp app = DMGroupApp.getInstance();
            // The login URL keeps the trailing slash of servers.backend, while the app store URL
            // is cut to scheme, host and port by hostOf.
            app.getSharedPreferences("UserToken", 0).edit().putString("SHAREPREFRECE_LOGIN_URL", servers.backend)
                    .putString("SHAREPREFRECE_APPSTORE_URL", hostOf(servers.appStore)).commit();
            app.init();
            PreferenceUtil.commitString("PreferenceHostUrl", servers.ieyeHost);
            PreferenceUtil.commitString("PreferenceUploadHost", hostOf(servers.upload));
            PreferenceUtil.commitString("PreferenceOcrHost", hostOf(servers.ocrDocument));
            PreferenceUtil.commitString("PreferenceTesseractHost", hostOf(servers.ocrTesseract));
            PreferenceUtil.commitString("PreferenceMarketHost", hostOf(servers.market));

            Class<? extends Activity> screen = screen();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Runs the main-looper tasks that fall due within one second, so delayed work posted
            // during setup can change the screen before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("== " + screen.getName());
            System.out.print(texts);

            File png = new File("target/start/" + screen.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            // Android's createBitmap throws for a width or height of 0, so a view not yet laid out
            // still gets a 1×1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Without this, pixels the views don't paint would be transparent in the PNG.
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        } finally {
            servers.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen() throws ClassNotFoundException {
        // An empty default means no screen was named, so the launcher lookup below picks one.
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // the program's own launcher first, the library's second
            boolean library = Boolean.getBoolean("start.library");
            for (ResolveInfo info : found) {
                // Keeps the activity whose name starts with "com.evlelix." only when start.library
                // is true, and the others otherwise. The loop keeps the last match. If none
                // matches, name stays "" and Class.forName throws ClassNotFoundException.
                if (info.activityInfo.name.startsWith("com.evlelix.") == library) {
                    name = info.activityInfo.name;
                }
            }
        }
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static String hostOf(String url) {
        int slash = url.indexOf('/', url.indexOf("//") + 2);
        return slash < 0 ? url : url.substring(0, slash);
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // An empty EditText is printed as its hint in brackets, so empty input fields still
            // show up in the output.
            if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the printed texts follow the layout tree, not the
            // on-screen position.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
