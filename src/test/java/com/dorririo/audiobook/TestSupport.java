package com.dorririo.audiobook;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.local.AudioBookDatabase;
import com.dorririo.audiobook.data.source.local.LocalDataSource;
import com.dorririo.audiobook.playback.AppPreferences;
import com.dorririo.audiobook.playback.Downloader;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper. The app keeps its singletons in static fields, which outlive a Robolectric test:
 * reset() gives each test a fresh start, restartApp() a new process over the same files.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() throws Exception {
        restartApp();
        System.clearProperty("firebase.database.json");
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        AccessToken.setCurrentAccessToken(null);
        // ButterKnife blocks clicks until the main looper runs; a test's end drops that looper.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    public static void restartApp() throws Exception {
        AudioBookDatabase database = (AudioBookDatabase) clear(AudioBookDatabase.class);
        if (database != null) {
            database.close();
        }
        for (Class<?> type : new Class<?>[]{LocalDataSource.class, DataRepository.class,
                AppPreferences.class, Downloader.class, ViewModelFactory.class}) {
            clear(type);
        }
    }

    private static Object clear(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    public static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** The value at a path of the database stand-in's tree, as a single read gives it. */
    public static Object read(String path) {
        Object[] value = new Object[1];
        db().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Measures and lays out a view at a phone screen's size, as a window would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /** Creates the service and hands its binder to bindService, as Android does. */
    public static <T extends Service> T bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
        return service;
    }
}
