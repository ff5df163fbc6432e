// Stands in for the device: runs the app under Robolectric from its launcher, against the company
// server stand-in, and prints each screen that the app opens.
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import net.brilatia.morders.SplashActivity;
import net.brilatia.morders.utils.SettingsUtill;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * The device's VM is Dalvik, so Retrofit hands its replies to the main thread there; this host
     * says the same while Retrofit picks its platform.
     */
    public static void actAsDevice() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
    }

    @Test
    public void run() throws Exception {
        actAsDevice();
        int port = Integer.getInteger("server.port", 8085);
        CompanyServer server = CompanyServer.start(port, Paths.get("stubs/company-data.json"),
                Files.createTempDirectory("uploads"));
        System.out.println("Company server stand-in on " + server.host() + ", config " + server.appConfig());
        SettingsUtill.setSetting("host", server.host(), RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (activity != null) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(
                    next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
