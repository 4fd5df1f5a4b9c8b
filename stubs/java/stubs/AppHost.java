// The app's host here, not part of the app: Robolectric stands for the device. It does the device's part
// (a ready SIM of operator 470/02, a network, install-time permissions, playing video clips through),
// starts the server replacements, launches the app from its launcher and follows each activity the app
// itself starts. Run it with: mvn test -Dtest=AppHost  (screenshots go to target/screens/).
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static ProxyFront front;

    /** Starts the replacements of the outside servers once for this JVM and points the JVM at them. */
    public static synchronized void startServers() throws IOException {
        if (front == null) {
            front = ProxyFront.start(new OperatorService(), new TravelSearchService(), new UberService(), new DirectionsService());
        }
    }

    /** The device: install-time permissions, a ready SIM of operator 470/02, a touch screen in touch mode. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("47002");
        shadowOf(telephony).setNetworkOperator("47002");
    }

    /** Runs the main looper, with real time passing for network answers and worker threads, until done. */
    public static boolean waitUntil(long millis, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        try {
            while (true) {
                // The looper's clock follows real time, so work the app posts with a delay runs when due.
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                if (done.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity the given one starts next, created and resumed as the system would; null if none within the time. */
    public static Activity next(final Activity from, long millis) {
        if (!waitUntil(millis, () -> {
            Intent peeked;
            // The system's own screens (the permission question) are not the app's: passed over.
            while ((peeked = shadowOf(from).peekNextStartedActivity()) != null && peeked.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return peeked != null;
        })) {
            return null;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return playVideos(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not an activity of the app: " + intent, e);
        }
    }

    /** Plays every video on the screen through to its end, as the device's media player would. */
    public static Activity playVideos(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof VideoView) {
                ShadowVideoView video = shadowOf((VideoView) view);
                MediaPlayer player = new MediaPlayer();
                if (video.getOnPreparedListener() != null) {
                    video.getOnPreparedListener().onPrepared(player);
                }
                if (video.getOnCompletionListener() != null) {
                    video.getOnCompletionListener().onCompletion(player);
                }
            }
        }
        return activity;
    }

    public static java.util.List<View> views(View root) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }

    /** The texts a person sees on the screen. */
    public static String visibleTexts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
            }
        }
        return texts.toString();
    }

    static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void run() throws Exception {
        startServers();
        prepareDevice();
        Class<? extends Activity> launcher = Class.forName("com.norbeto.android.roamingapp.activities.SplashActivity").asSubclass(Activity.class);
        Activity screen = playVideos(Robolectric.buildActivity(launcher).setup().get());
        for (int n = 1; screen != null && n <= 10; n++) {
            waitUntil(1500, () -> false);
            screenshot(screen, new File(System.getProperty("buildDir", "target"), "screens/" + n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("[screen " + n + "] " + screen.getClass().getSimpleName() + ": " + visibleTexts(screen));
            screen = next(screen, 10000);
        }
    }
}
