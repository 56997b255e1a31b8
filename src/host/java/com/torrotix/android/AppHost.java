package com.torrotix.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torrotix.android.ui.DownloadListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host that stands for Android: runs the app under Robolectric, which has created App by the
 * time run() starts. It launches DownloadListActivity (on a VIEW intent for -Dlink, else from the
 * launcher), runs the main looper, hands each service the app starts to Robolectric's service
 * controller with its intent, and prints what the screen shows.
 * Start: mvn -q test -Dtest=AppHost [-Dlink=torrotix://HOST/PATH] [-Dseconds=5] [-Dlog=true]
 * As a test rule it stops the app after each test, so that no test meets another's activity,
 * services or database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends ExternalResource {

    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private int startId;
    private boolean stopped;
    public ActivityController<DownloadListActivity> activity;

    @Test
    public void run() {
        ShadowLog.stream = Boolean.getBoolean("log") ? System.out : null;
        String link = System.getProperty("link");
        launch(link == null ? null : Uri.parse(link));
        long seconds = Long.getLong("seconds", 5);
        long end = System.currentTimeMillis() + seconds * 1000;
        settle(() -> System.currentTimeMillis() > end);
        System.out.println(screen());
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Destroys the activity and the services, and closes the database that ORMLite keeps open for
     * the process.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        OpenHelperManager.releaseHelper();
    }

    /**
     * Starts DownloadListActivity as the launcher does, or on a VIEW intent for the link. A running
     * one gets the intent as Android hands it to a single-task activity brought back to the front.
     */
    public DownloadListActivity launch(Uri link) {
        // Android grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, link);
        intent.setClass(RuntimeEnvironment.getApplication(), DownloadListActivity.class);
        if (activity == null) {
            activity = Robolectric.buildActivity(DownloadListActivity.class, intent).setup();
        } else {
            activity.pause().stop().newIntent(intent).restart().resume();
        }
        return activity.get();
    }

    /**
     * Runs the main looper and the services the app starts until done answers true; fails after
     * ten seconds.
     */
    public void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service(intent);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not settled; the screen shows:\n" + screen());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Hands the intent to its service, created on its first start as Android does.
     */
    @SuppressWarnings("unchecked")
    private <T extends Service> void service(Intent intent) {
        // Only the services that the manifest declares run; other apps' are not installed.
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) == null) {
            return;
        }
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ServiceController<T> controller = (ServiceController<T>) services.get(type);
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            services.put(type, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * The texts of the list's rows, a line each, then the shown dialogs and the latest toast.
     */
    public String screen() {
        StringBuilder screen = new StringBuilder();
        if (activity != null) {
            RecyclerView list = activity.get().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                screen.append(texts(list.getChildAt(i))).append('\n');
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screen.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return screen.toString();
    }

    /**
     * The shown texts below the view, and the names of the shown images that come from resources.
     */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            if (id > 0) {
                texts.add("[" + view.getResources().getResourceEntryName(id) + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
