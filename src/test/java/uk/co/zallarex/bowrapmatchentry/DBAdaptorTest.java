/*
 * Checks the club store under Robolectric. storeClubs seeds three clubs in two leagues and returns
 * the still-open adaptor, and rows drains and closes a cursor into strings. The test covers
 * duplicate user names, ordering, league filtering, deletion counts and the first club left.
 */
package uk.co.zallarex.bowrapmatchentry;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAdaptorTest {

    /**
     * The other tests reuse this, and the caller must close the returned adaptor; these rows sort
     * as League One Beta, League One Zeta, League Two Alpha.
     */
    static DBAdaptor storeClubs() {
        DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication()).open();
        db.insertUser("Zeta", "L1", "League One", "u1", "p1");
        db.insertUser("Alpha", "L2", "League Two", "u2", "p2");
        db.insertUser("Beta", "L1", "League One", "u3", "p3");
        return db;
    }

    static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // A one-column cursor gives its value and a wider one joins its first two columns with
            // a space.
            rows.add(cursor.getColumnCount() == 1 ? cursor.getString(0) : cursor.getString(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void queriesOrderFilterCountAndDelete() {
        DBAdaptor db = storeClubs();
        // User name u1 is already stored, and the count staying at 3 with Zeta still listed shows
        // the old row is kept.
        db.insertUser("Other", "L2", "League Two", "u1", "p4");

        assertEquals(3, db.getRowCount());
        assertEquals(Arrays.asList("League One Beta", "League One Zeta", "League Two Alpha"),
                rows(db.getAllClubs(new String[] { "LeagueShortTitle", "ClubName" })));
        assertEquals(Arrays.asList("Beta", "Zeta"), rows(db.getLeagueClubs("L1")));

        // deleteRow returns the number of rows removed for that user name: 1 the first time, then
        // 0.
        assertEquals(1, db.deleteRow("u1"));
        assertEquals(0, db.deleteRow("u1"));
        assertEquals(Arrays.asList("Beta"), rows(db.getLeagueClubs("L1")));
        db.deleteRow("u3");
        // With u1 and u3 deleted only Alpha is left, and the returned cursor is read without being
        // moved first.
        assertEquals("Alpha", db.getFirstClubName().getString(0));
        db.close();
    }
}
