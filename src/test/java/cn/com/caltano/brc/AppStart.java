package cn.com.caltano.brc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.caltano.brc.model.BRCServerInfo;
import cn.com.caltano.brc.model.BRCServerInfoLab;

/**
 * Starts the app in its host, not a test: the launcher activity that the manifest names, pointed
 * at a running stand-in (-Dbrc.port) through the app's server setting; prints its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        BRCServerInfoLab lab = BRCServerInfoLab.get(app);
        // Integer.getInteger reads the brc.port system property and falls back to
        // BRCServerInfo.DEFAULT_PORT when it is unset or not a number; the setting is saved before
        // launch so the activity reads it from the saved setting.
        lab.setBRCServerInfo(new BRCServerInfo("127.0.0.1", Integer.getInteger("brc.port", BRCServerInfo.DEFAULT_PORT)));
        lab.saveBRCServerInfo();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent's component, so whichever activity the manifest
        // marks as launcher is the one started.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        ListView list = a.findViewById(android.R.id.list);
        // Either rows arriving or an alert showing ends the wait; waitFor fails the run if neither
        // happens within 10 seconds.
        AppTestCase.waitFor(() -> list.getAdapter().getCount() > 0 || AppTestCase.shownAlert() != null);
        System.out.println("Started " + cls.getSimpleName() + " (application " + app.getClass().getSimpleName() + ")");
        // Robolectric does not create ListView children by itself; populateItems makes them so
        // getChildAt returns rows.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  section: " + ((TextView) list.getChildAt(i).findViewById(R.id.list_item_section_text)).getText());
        if (AppTestCase.shownAlert() != null)
            System.out.println("  alert: " + AppTestCase.alertTitle());
        // Only visible items are printed, since the menu can hold items the activity hides on this
        // screen.
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                System.out.println("  menu: " + menu.getItem(i).getTitle());
    }
}
