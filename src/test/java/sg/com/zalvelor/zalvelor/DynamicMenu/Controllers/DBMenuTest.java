package sg.com.zalvelor.zalvelor.DynamicMenu.Controllers;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;

@RunWith(RobolectricTestRunner.class)
public class DBMenuTest {
    private final DBMenu store = new DBMenu(RuntimeEnvironment.getApplication());

    @Test
    public void aMenuIsKeptOncePerIdAndListedByItsType() {
        store.updateMenu(new Menu(1, "Queue", 0, 1, 1, 2));
        store.updateMenu(new Menu(2, "Guide", 1, 0, 6, 0));
        store.updateMenu(new Menu(1, "Queue", 0, 1, 1, 5));

        List<Menu> home = store.getmenuLog(0);
        assertEquals(1, home.size());
        assertEquals("Queue", home.get(0).getMenuname());
        assertEquals(5, home.get(0).getCount());
        assertEquals(6, store.getmenuLog(1).get(0).getFunctionality());
    }
}
