/*
 * Checks that RerouteActivity hosts whichever screen its "from" extra names. For "profile" it
 * shows the biodata title and a profiles list, hides the static reroute_item view, and the back
 * button finishes it. A value it does not handle makes it finish during setup.
 */
package sg.com.zalvelor.zalvelor.Reroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class RerouteActivityTest {

    private static RerouteActivity open(String from) {
        // The "from" extra alone picks the hosted screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RerouteActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(RerouteActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheScreenItIsSentTo() {
        RerouteActivity reroute = open("profile");
        assertEquals(reroute.getString(R.string.menu_biodata), ((TextView) reroute.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertTrue(reroute.findViewById(R.id.lvprofiles) instanceof ListView);
        // reroute_item is a static field on RerouteActivity and is read after setup.
        assertEquals(View.GONE, RerouteActivity.reroute_item.getVisibility());
        reroute.findViewById(R.id.toolbar_imgbackbutton).performClick();
        assertTrue(reroute.isFinishing());
    }

    @Test
    public void unknownScreenClosesAtOnce() {
        // The activity is already finishing once setup() returns.
        assertTrue(open("nowhere").isFinishing());
    }
}
