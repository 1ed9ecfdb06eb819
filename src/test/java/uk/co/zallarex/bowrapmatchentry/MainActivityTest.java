/*
 * Tests MainActivity through Robolectric and holds helpers the other tests reuse. listed draws
 * each adapter row into a title-and-name string, and dialog runs pending main-thread work and
 * returns the latest alert. answer fills dialog fields by id and presses OK. The tests cover
 * adding clubs, opening the delete screen, and the password check before the match form.
 */
package uk.co.zallarex.bowrapmatchentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static List<String> listed(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        Adapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh, so the text is what the adapter would draw.
            View row = adapter.getView(i, null, listView);
            rows.add(text(row, R.id.league_short_title) + " " + text(row, R.id.club_name));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Idling first lets a dialog posted for later show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Ids and values pair by index, so values needs at least as many entries as ids; the idle
     * after the click lets follow-up work, such as a reload or a new prompt, finish.
     */
    static void answer(AlertDialog dialog, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addClub(MainActivity activity, String... fields) {
        shadowOf(activity).clickMenuItem(R.id.add_club);
        // The ids follow insertUser's argument order, so fields gives club name, league short
        // name, league title, user name, password.
        answer(dialog(), new int[] { R.id.editTextClubName, R.id.editTextLeagueShortName,
                R.id.editTextLeagueShortTitle, R.id.editTextUserName, R.id.editTextPassword }, fields);
    }

    @Test
    public void listsClubsAndAddsThroughTheDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh store lists nothing.
        assertEquals(0, listed(activity).size());

        addClub(activity, "Zeta", "L1", "League One", "u1", "p1");
        addClub(activity, "Alpha", "L2", "League Two", "u2", "p2");
        // Other reuses user name u1, so only the first two clubs are listed.
        addClub(activity, "Other", "L1", "League One", "u1", "p3");
        assertEquals(Arrays.asList("League One Zeta", "League Two Alpha"), listed(activity));

        // The delete menu item only starts the delete screen.
        shadowOf(activity).clickMenuItem(R.id.delete_clubs);
        assertEquals(DeleteClubsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordPromptOpensTheMatchFormOnlyForTheStoredPassword() {
        DBAdaptorTest.storeClubs().close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        int[] password = { R.id.editTextDialogueUserInput };

        // The seeded order is Beta, Zeta, Alpha, so position 1 is Zeta, with user u1 and password
        // p1.
        listView.performItemClick(null, 1, 1);
        assertEquals("Enter password for u1", text(dialog().getWindow().getDecorView(), R.id.textViewPasswordPrompt));
        // p3 is Beta's password, not Zeta's, so the prompt comes back reworded and nothing starts.
        answer(dialog(), password, "p3");
        assertEquals("Password incorrect. Re-enter password for u1",
                text(dialog().getWindow().getDecorView(), R.id.textViewPasswordPrompt));
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(dialog(), password, "p1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMatchActivity.class.getName(), intent.getComponent().getClassName());
        // Both URLs come from Zeta's league short name, L1.
        assertEquals("http://localhost/L1/edit_match", intent.getStringExtra("EditUrl"));
        assertEquals("http://localhost/L1/tables", intent.getStringExtra("TablesUrl"));
        assertEquals("u1", intent.getStringExtra("UserName"));
        assertEquals("p1", intent.getStringExtra("Password"));
    }
}
