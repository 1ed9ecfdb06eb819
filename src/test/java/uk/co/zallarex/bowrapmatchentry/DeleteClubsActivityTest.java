/*
 * Drives the delete screen over the three seeded clubs. It checks that deleting with nothing
 * ticked opens no dialog and that ticked rows go once confirmed. It also checks that the main list
 * shows the change after it resumes.
 */
package uk.co.zallarex.bowrapmatchentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeleteClubsActivityTest {

    @Test
    public void deletesTheTickedClubsAndUpReturnsToTheUpdatedList() {
        // The seeding adaptor is closed, so each activity opens its own.
        DBAdaptorTest.storeClubs().close();
        // It is kept as a controller so it can be paused and resumed after the deletion.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DeleteClubsActivity activity = Robolectric.buildActivity(DeleteClubsActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);

        shadowOf(activity).clickMenuItem(R.id.delete_clubs);
        assertNull(MainActivityTest.dialog());

        // The listed order is Beta, Zeta, Alpha, so ticking rows 0 and 2 leaves only Zeta.
        listView.setItemChecked(0, true);
        listView.setItemChecked(2, true);
        shadowOf(activity).clickMenuItem(R.id.delete_clubs);
        // The confirmation has no fields to fill, so this only presses OK.
        MainActivityTest.answer(MainActivityTest.dialog(), new int[0]);

        assertEquals(Arrays.asList("League One Zeta"), MainActivityTest.listed(activity));
        assertEquals(1, new DBAdaptor(activity).open().getRowCount());

        // Up goes to the manifest's parent (Robolectric's navigateUpTo starts nothing).
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        // Resuming runs onResume, which reloads the list from the store.
        main.pause().resume();
        assertEquals(Arrays.asList("League One Zeta"), MainActivityTest.listed(main.get()));
    }
}
