/*
 * Drives the app through its real start-up inside Robolectric and holds the steps that the other
 * tests reuse. Order matters: pointAppAt must run before RuntimeEnvironment.getApplication(),
 * since the Application is loaded lazily and reads the option file and the process pid when it is
 * created. Screens are started through start(), which records each controller in STARTED. idle()
 * advances the main looper and destroys recorded screens that are finishing. launch, signIn and
 * openLink follow the app by draining ShadowApplication's queue of activities it asked to start,
 * and finishAll ends whatever is still open when a test ends.
 */
package com.zalnera.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import apiserver.ApiServer;
import com.qualeno.taotie.network.Endpoints;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.social.push.WitsPollingService;
import com.zalnera.social.ui.sign.WitsSigninActivity;
import unnamed.ApiClient;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, against the API server stand-in:
 * <pre>
 *   mvn -q test -Dtest=StartApp [-Ddata=DIR] [-Duri=wits://localhost/circles/1]
 * </pre>
 * The server (stubs/server) serves a copy of stubs/server/data (or DIR itself, which then takes
 * the app's writes); the app is pointed at it through its own setting (AppOption urlFlag 2048 +
 * localUrl in files/app/option.json, written before the Application is created); then the launcher
 * activity is started and the activities the app starts are followed to the home screen; the user
 * signs in there (user tab -> sign-in screen -> password form, -Dmobile/-Dpassword, default the
 * example user of collections/users.json) and the tabs are screenshotted under target/screenshots/. With -Duri the link is handed to the app as a
 * VIEW intent (resolved through the package manager, i.e. AppLinkActivity) and the screen the
 * router opens is screenshotted too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /**
     * Compared against started activities' class names in launch; reaching this class is what ends
     * the walk from the launcher.
     */
    static final String HOME = "com.zalnera.social.ui.MainTabActivity";
    /**
     * Relative to the working directory, so screenshots land in the build's target folder when run
     * from the project root.
     */
    static final File SHOTS = new File("target/screenshots");

    @Test
    public void start() throws Exception {
        // An empty value, the default, means no folder was given.
        String dataProperty = System.getProperty("data", "");
        // Without -Ddata the example data is copied afresh to target/start-data on each run, so
        // the app's writes never reach stubs/server/data; a given DIR is served and written as is.
        File data = dataProperty.isEmpty() ? copy(new File("stubs/server/data"), new File("target/start-data"))
                : new File(dataProperty);
        // Port 0 takes any free port; the printed base URL shows which one.
        ApiServer server = ApiServer.start(data, 0);
        try {
            System.out.println("API server stand-in: " + server.getBaseUrl() + " (data: " + data.getAbsolutePath() + ")");
            pointAppAt(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // Printing ApiClient.baseUrl shows whether the option file took effect; StartTest
            // asserts that it equals the server's base URL.
            System.out.println("Application " + app.getClass().getName() + ", base URL " + ApiClient.baseUrl);

            // true clicks the policy notice's positive button whenever it shows; null means the
            // home screen was not started within launch's step limit.
            Activity home = launch(true);
            assertNotNull("the home screen was not reached", home);
            System.out.println("Reached " + home.getClass().getName());
            // The defaults apply when -Dmobile or -Dpassword is not given.
            signIn(home, System.getProperty("mobile", "13800000000"), System.getProperty("password", "wits1234"));
            shootTabs(home);

            String uri = System.getProperty("uri", "");
            // With no -Duri only the tabs are screenshotted.
            if (!uri.isEmpty()) {
                Activity routed = openLink(uri);
                File out = new File(SHOTS, "link.png");
                screenshot(routed, out);
                System.out.println("Link " + uri + " opened " + routed.getClass().getName() + ", screenshot: " + out.getPath());
            }
        } finally {
            server.stop();
        }
    }

    /** Same thing from a plain main() (needs the test class path). */
    public static void main(String[] args) {
        // Exits with 0 only when every test in StartApp passed, and with 1 otherwise.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    // ---- steps, shared with the tests ----

    /**
     * Writes the app's option file (as AppOptionManager keeps it) into the data folder Robolectric
     * gives the app, before the Application is created: urlFlag 2048 = the local server. The app
     * also gets its main process and the device's id as Android gives them (so WitsApp starts the
     * analytics SDK), whose uploads go to the same server.
     */
    public static void pointAppAt(String baseUrl) throws IOException {
        // a new app: the activities started for an earlier one went with its process
        STARTED.clear();
        // The pid must be in place before WitsApp is created, which happens at the first
        // getApplication after this call.
        giveMainProcess();
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3e46");
        // Endpoints.baseUrl is set directly, so requests built from it go to the same server under
        // its taotie/v1 path.
        Endpoints.baseUrl = baseUrl + "taotie/v1";
        // The folder name is the package name with "-dataDir"; option.json is placed under its
        // files/app/ subfolder.
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.zalnera.social-dataDir");
        File option = dataDir.resolve("files/app/option.json").toFile();
        option.getParentFile().mkdirs();
        String json = "{\"urlFlag\":2048,\"localUrl\":\"" + baseUrl + "\",\"versionCode\":3404,\"versionName\":\"3.4.0.4\",\"channel\":\"Wits\"}";
        // Files.write replaces any earlier file, so each call points the next Application at the
        // newest server.
        Files.write(option.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Kept across calls, so one helper process serves every test in the JVM; it is replaced only
     * once it has exited.
     */
    private static Process mainProcess;

    /**
     * Android runs the app in a process named after its package, which WitsApp reads from
     * /proc/<pid>/cmdline; Robolectric's pid is 0. A process of this machine named so (argv[0] only,
     * as Android names it) stands for it: its pid is the app's.
     */
    private static void giveMainProcess() throws IOException {
        // Starts a new process on the first call, or when the old one has died.
        if (mainProcess == null || !mainProcess.isAlive()) {
            // exec -a sets argv[0] to the package name, and cat keeps the process alive by waiting
            // on its standard input.
            mainProcess = new ProcessBuilder("bash", "-c", "exec -a com.zalnera.social cat").start();
        }
        // ShadowProcess then reports this real pid as the app's, so reading /proc/<pid>/cmdline
        // finds the package name.
        ShadowProcess.setPid((int) mainProcess.pid());
    }

    /**
     * Starts the launcher activity and follows the activities the app starts until the home
     * screen; the policy notice is acknowledged when asked to, intro pages are closed.
     */
    public static Activity launch(boolean acknowledgeNotice) {
        Application app = RuntimeEnvironment.getApplication();
        // The binder has to be registered before the home screen binds, which can happen as soon
        // as it is started below.
        bindServices(app);
        // The launch intent is resolved from the app's manifest, just as a launcher would resolve
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(launch);
        System.out.println("Started " + current.getClass().getName() + " (launcher)");
        Activity home = null;
        // At most 100 rounds of 100 ms of looper time, about 10 s, after which null is returned.
        for (int step = 0; step < 100; step++) {
            idle(100);
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // With acknowledgeNotice false the dialog is left showing.
            if (acknowledgeNotice && notice != null && notice.isShowing()) {
                System.out.println("Policy notice: " + shadowOf(notice).getMessage() + " -> acknowledged");
                notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next;
            // Drains every intent queued since the last round; an intent without a component is
            // reported and skipped.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("Not a screen of the app: " + next);
                    continue;
                }
                Activity started = start(next);
                System.out.println("Started " + started.getClass().getName());
                // Once home is reached, only screens started after it in later drains are
                // finished, and idle() then destroys them; screens queued before it stay open.
                if (started.getClass().getName().equals(HOME)) {
                    home = started;
                } else if (home != null) {
                    started.finish();
                }
            }
            if (home != null) {
                // Gives the home screen time for its first requests before it is returned.
                idle(500);
                return home;
            }
        }
        return null;
    }

    /**
     * Android creates a service that an activity binds and hands its binder to the connection;
     * Robolectric hands null unless told: the home screen binds WitsPollingService.
     */
    public static void bindServices(Application app) {
        // Robolectric matches later bind requests against this intent, component and action
        // together.
        Intent polling = new Intent(app, WitsPollingService.class).setAction("com.zalnera.social.global.POLLING");
        // A real service instance is built and created, and its onBind result is the binder handed
        // to whatever binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(polling, polling.getComponent(),
                Robolectric.buildService(WitsPollingService.class, polling).create().get().onBind(polling));
    }

    /**
     * Signs in as a user would: the user tab's name leads a signed-out user to the sign-in screen,
     * whose password form is filled in and sent (the user is one of the server's example users).
     */
    public static void signIn(Activity home, String mobile, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // The user tab is taken to be the last child of the bottom tab bar.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(500);
        // With no one signed in, tapping the nickname should start the sign-in screen; the loop
        // below waits for it.
        home.findViewById(R.id.tv_nick).performClick();
        WitsSigninActivity sign = null;
        // Up to 50 rounds of 100 ms; any started intent that is not the sign-in screen is taken
        // off the queue and dropped.
        for (int step = 0; step < 50 && sign == null; step++) {
            idle(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(WitsSigninActivity.class.getName())) {
                sign = (WitsSigninActivity) start(next);
            }
        }
        // Fails here rather than later, in signInOn, with a clearer message.
        if (sign == null) throw new AssertionError("the user tab opened no sign-in screen");
        signInOn(sign, mobile, password);
    }

    /** Sends the sign-in screen's password form and waits for the account; the screen is finished. */
    public static void signInOn(WitsSigninActivity sign, String mobile, String password) {
        // The sign-in screen opens on its captcha form; this switch shows the password form that
        // is read next.
        sign.getSignByMobileCaptchaFragment().requireView().findViewById(R.id.tv_switch_to_password).performClick();
        idle(200);
        View form = sign.getSignByPasswordFragment().requireView();
        ((EditText) form.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.btn_sign_in).performClick();
        // The outcome is printed, not asserted; callers check it through what the screens then
        // show.
        boolean signedIn = waitFor(AccountHelper::isSignedIn, 5000);
        System.out.println("Signed in as " + mobile + ": " + signedIn);
        // Finished here if the app did not finish it; the idle that follows destroys it.
        if (!sign.isFinishing()) sign.finish();
        idle(500);
    }

    /** Hands a link to the app as Android would: a VIEW intent resolved by the package manager. */
    public static Activity openLink(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        // BROWSABLE is added as a browser adds it, so only activities that declare that category
        // match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        if (handlers.isEmpty()) throw new AssertionError("no activity takes " + uri);
        // The first match is made explicit because start() loads the activity class from the
        // intent's component.
        view.setComponent(new ComponentName(app, handlers.get(0).activityInfo.name));
        Activity current = start(view);
        System.out.println("Started " + current.getClass().getName() + " with " + uri);
        // The first activity the link handler starts is taken as the routed screen; later ones are
        // not followed.
        for (int step = 0; step < 50; step++) {
            idle(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                System.out.println("Started " + current.getClass().getName());
                // Gives the routed screen 1500 ms to load its data before it is returned.
                idle(1500);
                return current;
            }
        }
        // Reached after 50 rounds, about 5 s, with nothing started.
        throw new AssertionError(uri + " opened no screen");
    }

    /** Shows each tab of the home screen in turn and screenshots it. */
    public static void shootTabs(Activity home) throws IOException {
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // Each tab is clicked and given 2000 ms to load; its label is read only for the log line.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            idle(2000);
            String name = ((TextView) tabs.getChildAt(i).findViewById(R.id.wist_tab_name)).getText().toString();
            File out = new File(SHOTS, "tab" + i + ".png");
            screenshot(home, out);
            System.out.println("Tab " + i + " (" + name + "): screenshot " + out.getPath());
        }
    }

    /** The activities started here, so that finished ones are destroyed as Android destroys them. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /**
     * The intent must name a component; its class is loaded and setup() takes the activity through
     * create, start and resume until it is visible.
     */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Recording the controller lets idle() and finishAll() destroy the screen later.
            STARTED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A component naming no loadable class fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens still open, as the end of the app's process does (a test's end). */
    public static void finishAll() {
        // Screens that idle() already destroyed are skipped, so none is destroyed twice.
        for (ActivityController<? extends Activity> controller : STARTED) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** Runs the main looper for the given time, letting background work (requests) land. */
    public static void idle(long millis) {
        // Runs in 50 ms steps: idle(100) makes two steps, idle(120) makes three steps (150 ms),
        // and zero or less does nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The iterator's remove lets finished screens be dropped while the list is being
            // walked.
            for (Iterator<ActivityController<? extends Activity>> it = STARTED.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    it.remove();
                }
            }
            try {
                // Each step also sleeps 10 ms of real time so request threads can answer;
                // idle(1500) therefore waits about 300 ms of wall time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles until the condition holds (at most about the given time). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Checks every 100 ms: waitFor(c, 5000) checks 50 times and then once more at the end.
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) return true;
            idle(100);
        }
        // The last check returns false if the condition still fails after the full time.
        return condition.getAsBoolean();
    }

    /** Draws the activity's window into a PNG (real pixels with GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, File out) throws IOException {
        idle(100);
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size; 1080 by 1920 pixels is the 360 by 640 dp
        // of the @Config qualifiers at xxhdpi, three times each.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // The bitmap takes the view's size, so a window already laid out keeps its own size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute path guarantees a parent folder exists even for a bare file name.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** A fresh copy of a data folder (the server writes into the folder it serves). */
    public static File copy(File from, File to) throws IOException {
        // The old tree is deleted first so that files no longer in the source do not linger.
        if (to.exists()) {
            try (Stream<Path> old = Files.walk(to.toPath())) {
                // Reverse order puts each path after the paths inside it, so files and subfolders
                // are deleted before the folder that holds them.
                old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The first walked path is the source itself, whose relative path is empty, so it
                // maps to the target folder.
                Path target = to.toPath().resolve(from.toPath().relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    // No replace option is needed: the target was emptied above, and each
                    // directory is created before the files inside it.
                    Files.copy(p, target);
                }
            }
        }
        return to;
    }
}
