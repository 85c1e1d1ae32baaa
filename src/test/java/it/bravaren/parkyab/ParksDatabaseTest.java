/*
 * Reads the bundled parks database through App.parksDb, whose loaders report into a ListTask. load
 * hands a task to a query, polls the looper until its onPostExecute has run and returns the items
 * the task gathered. favorites builds on load and is also used by the activity tests. Writes such
 * as updateFavorite are likewise checked by polling.
 */
package it.bravaren.parkyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.bravaren.database.ListTask;
import it.bravaren.parkyab.adapter.FavObject;
import it.bravaren.parkyab.model.Item;
import it.bravaren.parkyab.model.Park;

@RunWith(RobolectricTestRunner.class)
public class ParksDatabaseTest {

    /**
     * onPostExecute only flags completion; the items are read from task.items afterwards.
     */
    static <T> List<T> load(Consumer<ListTask<T>> query) {
        final boolean[] done = {false};
        ListTask<T> task = new ListTask<T>() {
            @Override
            protected void onPostExecute(Object result) {
                done[0] = true;
            }
        };
        query.accept(task);
        Robo.until(() -> done[0]);
        return task.items;
    }

    static List<Integer> favorites() {
        List<Integer> ids = new ArrayList<>();
        for (FavObject favorite : ParksDatabaseTest.<FavObject>load(App.parksDb::loadFavorites)) {
            ids.add(favorite.id);
        }
        return ids;
    }

    @Test
    public void startUpOpensTheBundledData() {
        assertEquals(1000, FontSettings.check());
        // The task is passed through a raw ListTask cast, so the elements are counted as Object.
        assertEquals(6, ParksDatabaseTest.<Object>load(task -> App.parksDb.loadParks((ListTask) task)).size());
        List<Park> park = load(task -> App.parksDb.getPark(4, task));
        assertEquals("Park(4, پارک ملت)", park.get(0).toString());
        assertEquals("31.3510:48.7180", park.get(0).position);
    }

    @Test
    public void facilitiesComeThroughTheirLinks() {
        List<Item> items = load(task -> App.parksDb.getItems(2, task));
        assertEquals("[Item(2, پارکینگ), Item(4, آب‌نما)]", items.toString());
        // Park 3 has no facility links, giving an empty list.
        assertTrue(ParksDatabaseTest.<Item>load(task -> App.parksDb.getItems(3, task)).isEmpty());
    }

    @Test
    public void unknownParkGivesNothing() {
        assertTrue(ParksDatabaseTest.<Park>load(task -> App.parksDb.getPark(99, task)).isEmpty());
    }

    @Test
    public void favouriteChangeIsStoredAndReadBack() {
        assertEquals("[2, 4]", favorites().toString());
        App.parksDb.updateFavorite(2, false);
        App.parksDb.updateFavorite(5, true);
        // The favourite writes finish later, so the read is retried until it shows park 2 removed
        // and park 5 added.
        Robo.until(() -> favorites().toString().equals("[4, 5]"));
    }
}
