package com.hn.shouliao;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.shouliao.constant.Constants;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** What the host does for the start and the tests: the backend stand-in, starting activities, a person's taps. */
public final class StartHost {
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity the app started, in order. */
    public static final List<Class<?>> started = new ArrayList<>();
    private static String host;
    /** The system's "turn Bluetooth on?" request the app made last, answered by the step allow. */
    private static Intent systemRequest;
    /** The window the soft keyboard serves: the one whose text field was tapped last. */
    private static View keyboardWindow;

    /** Starts the backend stand-in on 127.0.0.1 once and points the app's server settings at it. */
    public static synchronized String startServer() throws Exception {
        if (host != null) return host;
        host = System.getProperty("stub.url");
        if (host == null) {
            Class<?> server;
            try {
                server = Class.forName("server.StubServer");
            } catch (ClassNotFoundException e) {
                System.out.println("START: the backend stand-in is not in the build yet");
                return null;
            }
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server.getMethod("start", int.class).invoke(null, port);
            host = "http://127.0.0.1:" + port + "/";
        }
        System.setProperty("shouliao.host", host);
        Constants.SP_CDN = host; // the CDN: the stand-in serves uploads back at their key (app/file/...)
        return host;
    }

    /** Starts an activity the way the system would, as the top of the host's stack. */
    public static Activity launch(Class<? extends Activity> cls, Intent intent) {
        Shadows.shadowOf(inputMethod()).setSoftInputVisibilityHandler(StartHost::keyboard);
        if (stack.isEmpty()) systemScreens();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        return top();
    }

    /**
     * As on a device, the app's start of a screen that no app declares fails (ActivityNotFoundException); the
     * device's own screens that the app asks for are there: the permission request, Bluetooth's "turn on?" and the
     * app's notification settings. The device's media provider answers for its pictures.
     */
    private static void systemScreens() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent permissions = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).setPackage(pm.getPermissionControllerPackageName());
        for (Intent asked : new Intent[]{permissions, new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)}) {
            ResolveInfo screen = new ResolveInfo();
            screen.activityInfo = new ActivityInfo();
            screen.activityInfo.packageName = "android";
            screen.activityInfo.name = asked.getAction();
            Shadows.shadowOf(pm).addResolveInfoForIntent(asked, screen);
        }
    }

    /** Whether the manifest declares the activity; the system starts no other (asked before Robolectric adds it). */
    private static boolean declared(Class<? extends Activity> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null) return true;
        System.out.println("NOT DECLARED " + cls.getName());
        return false;
    }

    /** Closes every screen, as when the app's process is left and started again. */
    public static void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        stack.clear();
        started.clear();
        systemRequest = null;
        closeKeyboard();
        keyboardWindow = null;
    }

    public static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about the given seconds, starting the activities the app starts. */
    public static Activity settle(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.getAction())) {
                System.out.println("SYSTEM asks: turn Bluetooth on? (step allow)");
                systemRequest = next;
                continue;
            }
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!declared(cls)) continue;
                    System.out.println("STARTED " + cls.getName());
                    started.add(cls);
                    closeKeyboard();
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                    launch(cls, next);
                } catch (ClassNotFoundException e) {
                    System.out.println("NOT IN BUILD " + next.getComponent().getClassName());
                }
                continue;
            }
            ActivityController<? extends Activity> c = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (c != null && c.get().isFinishing()) {
                stack.remove(stack.size() - 1);
                c.pause().stop().destroy();
                if (stack.isEmpty()) continue;
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.restart();
                handResult(c.get(), below.get());
                below.resume();
                continue;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return stack.isEmpty() ? null : top();
    }

    /** As the system does, a screen started for a result hands its result code and data to the screen that started it. */
    private static void handResult(Activity finished, Activity starter) {
        Object system = Shadows.shadowOf(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Object asked;
        try {
            asked = ReflectionHelpers.callInstanceMethod(system, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, finished.getIntent()));
        } catch (RuntimeException notStartedByTheApp) {
            return;
        }
        if (ReflectionHelpers.<Integer>getField(asked, "requestCode") < 0) return;
        ShadowActivity result = Shadows.shadowOf(finished);
        Shadows.shadowOf(starter).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    public static List<View> dialogRoots(Activity activity) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** One of a person's actions: click:TEXT_OR_ID, type:ID=TEXT, wait:SECONDS, back, allow; advert:NAME,MAC,HEX; photo:FILE; pullup:ID. */
    public static Activity step(Activity activity, String step) throws InterruptedException {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String what = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": {
                View v = find(activity, what);
                if (v == null) {
                    System.out.println("NOT FOUND " + what);
                    break;
                }
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": {
                String id = what.substring(0, what.indexOf('='));
                View v = find(activity, id);
                if (v instanceof EditText) {
                    tapField(v);
                    ((EditText) v).setText(what.substring(what.indexOf('=') + 1));
                } else System.out.println("NO FIELD " + id);
                break;
            }
            case "wait":
                return settle(Double.parseDouble(what));
            case "back": // with the soft keyboard open, back only closes it; else a shown dialog, the window on top, takes it
                if (!closeKeyboard() && !backToDialog()) activity.onBackPressed();
                break;
            case "allow": { // a person allows the system's request: turning Bluetooth on, else the permissions asked for
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
                if (systemRequest != null) {
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                    Shadows.shadowOf(activity).receiveResult(systemRequest, Activity.RESULT_OK, null);
                    systemRequest = null;
                } else if (asked != null) {
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
                break;
            }
            case "advert": { // advert:NAME,MAC,HEX
                String[] a = what.split(",");
                System.out.println("ADVERT to " + advert(a[0], a[1], a[2]) + " scan(s)");
                break;
            }
            case "photo": { // photo:FILE: a picture the person made is among the device's pictures, the newest
                File photo = new File(pictures(), new File(what).getName());
                try {
                    Files.copy(new File(what).toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    System.out.println("NO PHOTO " + what + ": " + e);
                }
                break;
            }
            case "pullup": { // pullup:ID: the person pulls the list up past its end, as its refresh layout plays it
                View v = find(activity, what);
                if (v instanceof RefreshLayout) ((RefreshLayout) v).autoLoadMore();
                else System.out.println("NO LIST " + what);
                break;
            }
            default:
                System.out.println("UNKNOWN STEP " + step);
        }
        return activity;
    }

    /** What the device does when a person taps a text field: the field takes focus and the soft keyboard opens. */
    static void tapField(View field) {
        field.requestFocus();
        keyboardWindow = field.getRootView();
        inputMethod().showSoftInput(field, 0);
        keyboard(true);
    }

    /** The soft keyboard closes, as on back or when another screen comes up; false if it was not open. */
    private static boolean closeKeyboard() {
        if (!Shadows.shadowOf(inputMethod()).isSoftInputVisible()) return false;
        inputMethod().hideSoftInputFromWindow(null, 0);
        return true;
    }

    /** The back key goes to the dialog shown last, as to the window on top: a cancelable one closes; false if none shows. */
    private static boolean backToDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) top = d;
        if (top == null) return false;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return true;
    }

    private static InputMethodManager inputMethod() {
        return RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
    }

    /**
     * The soft keyboard (260 dp, as on a phone) opens or closes at the bottom of the screen, as the input method
     * tells the window: the visible display frame (under Robolectric, the display's size) shrinks by its height, and
     * the window's layout listeners run.
     */
    private static void keyboard(boolean shown) {
        Display display = ShadowDisplay.getDefaultDisplay();
        DisplayMetrics screen = new DisplayMetrics();
        display.getRealMetrics(screen);
        Shadows.shadowOf(display).setHeight(screen.heightPixels - (shown ? (int) (260 * screen.density) : 0));
        if (keyboardWindow != null) keyboardWindow.requestLayout();
    }

    /** A device's advertisement (raw bytes in hex) handed to the app's running LE scans, as the Bluetooth stack does. */
    public static int advert(String name, String mac, String hex) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        Shadows.shadowOf(device).setName(name);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, bytes));
        ScanResult result = new ScanResult(device, record, -58, android.os.SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> scans = adapter.getBluetoothLeScanner() == null ? new ArrayList<>()
                : new ArrayList<>(Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        for (ScanCallback scan : scans) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return scans.size();
    }

    /** The view whose id name, text (or hint) or content description is the given one: dialogs first, then the screen. */
    public static View find(Activity activity, String key) {
        List<View> roots = dialogRoots(activity);
        java.util.Collections.reverse(roots);
        roots.add(activity.getWindow().getDecorView());
        for (boolean onScreen : new boolean[]{true, false}) { // what is on the screen first, as a person sees it
            for (View root : roots) {
                View v = find(root, key, onScreen);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View find(View v, String key, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || onScreen && beside(v)) return null;
        if (v.getId() != View.NO_ID) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (key.equals(String.valueOf(v.getContentDescription()))) return v; // a picture named for the person (e.g. a banner)
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (key.equals(String.valueOf(t.getText()).trim()) || (t.getHint() != null && key.equals(t.getHint().toString()))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Wholly beside the window, as a pager's other pages are: not listed, and found only when nothing on the screen is. */
    static boolean beside(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return v.getWidth() > 0 && (at[0] >= v.getRootView().getWidth() || at[0] + v.getWidth() <= 0);
    }

    private static File pictures() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** The device's media provider in its plainest form: a query for pictures gives the path of each in Pictures, newest first. */
    public static final class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            File[] files = pictures().listFiles();
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File f : files) photos.addRow(new Object[]{f.getPath()});
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A new picture is written under its display name in the Pictures folder. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.fromFile(new File(pictures(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private StartHost() {
    }
}
