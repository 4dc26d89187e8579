/*
 * Drives the app under Robolectric: launches the manifest's launcher activity, lets StartHost
 * settle it, then prints and photographs the screen after each scripted step. A restart step
 * closes everything and relaunches the same class and intent. A null activity after settling ends
 * the run. Screenshots go to target/screens as screen-00.png, screen-01.png and onward.
 */
package com.hn.shouliao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the host's part. Starts the backend stand-in (if built) on 127.0.0.1, points the app at it,
 * starts the launcher activity of the manifest with the real Application, runs the main looper, then prints the
 * screen's visible texts top to bottom and writes a PNG of it. Run by the README's start command (-Dtest=AppStart).
 * -Dsteps="a;b;..." plays a person's taps: click:TEXT_OR_ID, type:ID=TEXT, wait:SECONDS, back, photo:FILE, pullup:ID, restart, show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The counter is shared by every show call in the run, so each PNG takes the next index; %02d
     * pads to two digits up to 99.
     */
    static int shot;

    @Test
    public void start() throws Exception {
        StartHost.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no launcher intent, the test prints a note and returns, so it passes rather than
        // fails.
        if (launch == null) {
            System.out.println("START: no launcher activity is declared in the manifest");
            return;
        }
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: the launcher activity " + name + " is not in the build yet");
            return;
        }
        Activity activity = StartHost.launch(cls, launch);
        // The activity returned by settle replaces the launched one and is the one shown and
        // stepped from here on.
        activity = StartHost.settle(3);
        show(activity);
        String steps = System.getProperty("steps", "");
        // An empty property yields one empty string, which is skipped, so no steps run;
        // "click:Login; wait:2" yields two steps once trimmed.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("STEP " + step);
            if (step.equals("restart")) {
                StartHost.closeAll();
                activity = StartHost.launch(cls, launch);
            } else {
                activity = StartHost.step(activity, step);
            }
            activity = StartHost.settle(3);
            if (activity == null) {
                System.out.println("SCREEN none: the app has closed");
                break;
            }
            show(activity);
        }
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Width and height are held at 1 or more because Bitmap.createBitmap throws on zero, as
        // with a view not yet laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // first: a pager's scroll moves on when drawn
        System.out.println("SCREEN " + activity.getClass().getName());
        // Window roots other than the activity's own are printed first under [dialog], indented
        // one level deeper than the screen's texts.
        for (View dialog : StartHost.dialogRoots(activity)) {
            if (dialog != root) {
                System.out.println("  [dialog]");
                for (String t : texts(dialog)) System.out.println("    " + t);
            }
        }
        for (String t : texts(root)) System.out.println("  " + t);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("screen-%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }

    /** Visible texts, top to bottom, then left to right. */
    static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // Views are ordered by on-screen y, then x: views at (10,200), (300,200) and (0,250) print
        // in that order.
        views.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> out = new ArrayList<>();
        for (View v : views) {
            CharSequence text = ((TextView) v).getText();
            // Blank text falls back to the hint in parentheses, so a hint of Phone prints as
            // (Phone); with neither, the view is left out.
            if (text == null || text.toString().trim().isEmpty()) {
                text = ((TextView) v).getHint() == null ? "" : "(" + ((TextView) v).getHint() + ")";
            }
            // Newlines become spaces so each view prints on one line.
            if (text.length() > 0) out.add(text.toString().replace('\n', ' '));
        }
        return out;
    }

    static void collect(View v, List<View> out) {
        // An invisible or gone view drops its whole subtree, as does any view for which
        // StartHost.beside returns true.
        if (v.getVisibility() != View.VISIBLE || StartHost.beside(v)) return;
        // Buttons and edit fields extend TextView, so they are collected too; a TextView that is
        // also a ViewGroup is both kept and searched.
        if (v instanceof TextView) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
