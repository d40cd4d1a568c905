/*
 * Checks app start-up. The launcher intent opens the section list, which loads two sections and
 * shows the settings menu item. The settings screen rejects an empty port, then saves a new
 * address and port that survive a reload of the stored server info.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.activity.SettingActivity;
import cn.com.caltano.brc.model.BRCServerInfo;
import cn.com.caltano.brc.model.BRCServerInfoLab;

public class StartTest extends AppTestCase {

    @Test
    public void launcherListsTheSectionsWithItsMenu() {
        android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SelectSectionActivity.class.getName(), launch.getComponent().getClassName());
        // Starting with the launcher intent itself covers what a user tap delivers.
        SelectSectionActivity a = start(SelectSectionActivity.class, launch);
        ListView list = a.findViewById(android.R.id.list);
        // The list fills asynchronously, so waitFor polls until both sections are present before
        // rows are created.
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("Open Pairs", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.list_item_section_text)).getText().toString());
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.menu_brc_setting).isVisible());
    }

    @Test
    public void settingsSaveTheServerAndReturnToSections() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        ((EditText) a.findViewById(R.id.setting_port_edit)).setText("");
        click(a, R.id.brc_navigation_center_btn);
        assertEquals(app.getString(R.string.Failed), alertTitle());
        clickAlertOk();
        ((EditText) a.findViewById(R.id.setting_ip_edit)).setText("127.0.0.2");
        ((EditText) a.findViewById(R.id.setting_port_edit)).setText(String.valueOf(server.getPort()));
        click(a, R.id.brc_navigation_center_btn);
        assertEquals(".activity.SelectSectionActivity", nextStarted(a));
        // Clearing the singletons forces BRCServerInfoLab to read back the saved values instead of
        // an in-memory copy.
        forgetSingletons();
        BRCServerInfo saved = BRCServerInfoLab.get(app).getBRCServerInfo();
        assertEquals("127.0.0.2", saved.getServerIP());
        assertEquals(server.getPort(), saved.getServerPort());
    }
}
