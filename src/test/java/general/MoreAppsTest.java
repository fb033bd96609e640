/*
 * Robolectric checks of the more-apps screen opened from the menu, whose list comes from a Parse
 * backend. open() clicks the menu entry, checks the started intent and the screen title, and
 * starts the activity. listed() waits up to 30 s for the list to become visible, then reads each
 * row's name. The tests check the list order and an install link, a different final entry under a
 * UK locale, and the fallback when the backend cannot be reached: the screen opens the developer's
 * store page and finishes.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivik.moreappslib.MoreAppsActivity;
import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.parse.Parse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs against this machine's Parse Server, which the build starts (stubs/parse-server). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest extends AppTestSupport {

    private MoreAppsActivity open() {
        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.lyMenuMore).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), intent.getComponent().getClassName());
        MoreAppsActivity more = start(MoreAppsActivity.class, intent);
        assertEquals(menu.getString(R.string.more_apps), ((TextView) more.findViewById(R.id.txtTitle)).getText());
        return more;
    }

    private static List<String> listed(MoreAppsActivity more) {
        ListView list = (ListView) more.findViewById(R.id.list_main_apps);
        waitFor(() -> list.getVisibility() == View.VISIBLE, 30000);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row, so rows the ListView
            // never laid out can still be read.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    @Test
    public void moreAppsListsTheBackendsAppsInOrderWithTheirStorePages() {
        MoreAppsActivity more = open();
        assertEquals(Arrays.asList("Place Finder", "Puzzle Duo", "Calm Notes", "Night Radar"), listed(more));
        ListView list = (ListView) more.findViewById(R.id.list_main_apps);
        View first = list.getAdapter().getView(0, null, list);
        // At this point, the first row's logo shows the ic_blank drawable.
        assertEquals(R.drawable.ic_blank,
                shadowOf(((ImageView) first.findViewById(R.id.imgLogo)).getDrawable()).getCreatedFromResId());
        TextView install = (TextView) first.findViewById(R.id.txtBtnInstallApp);
        assertEquals(more.getString(R.string.install), install.getText());
        // Install starts an intent whose data is the store details URL for that app's package.
        install.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.placefinder",
                shadowOf(more).getNextStartedActivity().getDataString());
        more.findViewById(R.id.imgQuit).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void outsideTheUsTheOtherRadarIsListed() {
        assertEquals(Arrays.asList("Place Finder", "Puzzle Duo", "Calm Notes", "Shadow Radar"), listed(open()));
    }

    @Test
    public void anUnreachableBackendOpensTheDevelopersStorePageAndCloses() throws Exception {
        // Parse is reset and initialised again against a local port where the test expects no
        // server, so every request fails.
        resetParse();
        // Reflection lowers ParseRequest's default initial retry delay to 10 ms, so the failing
        // retries end within the 30 s wait. The last line sets it back to 1000 ms.
        Method retryDelay = Class.forName("com.parse.ParseRequest").getDeclaredMethod("setDefaultInitialRetryDelay", long.class);
        retryDelay.setAccessible(true);
        retryDelay.invoke(null, 10L);
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId("scratchquiz").clientKey("scratchquiz-client").server("http://127.0.0.1:9/parse/").build());
        MoreAppsActivity more = open();
        waitFor(more::isFinishing, 30000);
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/developer?id=Galvivik", store.getDataString());
        retryDelay.invoke(null, 1000L);
    }
}
