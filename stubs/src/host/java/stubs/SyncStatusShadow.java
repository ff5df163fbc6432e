// Part of the device stand-in: Robolectric's content resolver has no sync status listeners, which
// the device's sync manager keeps. This keeps them, so MainActivity can add and remove its own.
package stubs;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class SyncStatusShadow extends ShadowContentResolver {
    public static final List<SyncStatusObserver> observers = new ArrayList<>();

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        observers.add(callback);
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        observers.remove(handle);
    }
}
