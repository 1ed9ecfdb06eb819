/*
 * Lists every stored club as a league short title and club name row with multiple selection, and
 * deletes the checked clubs after the user confirms. generateClubList fills mClubList from a
 * cursor over Clubs and keeps that cursor in mClubsCursor. List positions match cursor positions,
 * so deleteClubs uses them to read each checked row's UserName from column 2. After deleting, the
 * list and cursor are rebuilt together and the adaptor redraws; the cursor is closed on each
 * reload and in onDestroy.
 */
package uk.co.zallarex.bowrapmatchentry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DeleteClubsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_club);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle("Delete clubs");

        // This is the list the adaptor reads, so later reloads refill this same object rather than
        // replacing it.
        mClubList = new ArrayList<>();

        generateClubList();

        mClubAdaptor = new ClubAdaptor(this, R.layout.list_item, mClubList, R.id.league_short_title, R.id.club_name);

        final ListView listView = findViewById(R.id.listView);

        listView.setAdapter(mClubAdaptor);

        // Multiple choice lets getCheckedItemPositions report several rows for a single delete.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void onDestroy() {

        if (mClubsCursor != null) {
            mClubsCursor.close();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete_clubs, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.delete_clubs:
                onDeleteClubs();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onDeleteClubs() {
        final ListView listView = findViewById(R.id.listView);

        // With nothing checked the action ends here and no dialog is shown.
        if (listView.getCheckedItemCount() == 0) {
            return;
        }

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Delete")
                .setMessage("Delete selected item(s)?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        deleteClubs();
                    }

                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Do nothing.
                    }

                })
                .show();
    }

    private void generateClubList() {

        // Clearing in place keeps the list the adaptor holds, so refreshed rows appear after
        // notifyDataSetChanged.
        mClubList.clear();

        // Instantiate the database adaptor.
        DBAdaptor dbAdaptor = new DBAdaptor(this);

        // Open the database.
        dbAdaptor.open();

        // Release any cursor left from a previous load.
        if (mClubsCursor != null) {
            mClubsCursor.close();
        }

        // Store a cursor over the database.
        mClubsCursor = dbAdaptor.getAllClubs(new String[] { "LeagueShortTitle", "ClubName", "UserName" });

        // Position the cursor at the first record.
        mClubsCursor.moveToFirst();

        // Iterate over all the records.
        while (!mClubsCursor.isAfterLast()) {

            // Store a pair of league short title/club name values.
            Pair<String, String> pair = new Pair<>(mClubsCursor.getString(0), mClubsCursor.getString(1));

            // Append the pair to the club list.
            mClubList.add(pair);

            // Position to the next record.
            mClubsCursor.moveToNext();
        }

        dbAdaptor.close();
    }

    private void deleteClubs() {

        final ListView listView = findViewById(R.id.listView);

        DBAdaptor dbAdaptor = new DBAdaptor(this);

        dbAdaptor.open();

        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

        // The sparse array can hold entries whose value is false for rows checked then unchecked,
        // so each value is tested. Example: rows 0 and 3 checked give keys 0 and 3; the cursor
        // moves to each and that row's user name is deleted.
        for(int i = 0; i < checkedItemPositions.size(); i++) {

            if(checkedItemPositions.valueAt(i)) {

                int index = checkedItemPositions.keyAt(i);

                mClubsCursor.moveToPosition(index);

                dbAdaptor.deleteRow(mClubsCursor.getString(2));

                // Unchecking each deleted position stops the check mark carrying over to the row
                // that takes that position after the reload.
                listView.setItemChecked(index, false);
            }
        }

        dbAdaptor.close();

        // Rebuild only after every deletion, because each position above refers to the old
        // cursor's order.
        generateClubList();

        mClubAdaptor.notifyDataSetChanged();
    }

    private List<Pair<String, String>> mClubList;

    private Cursor mClubsCursor;

    private ClubAdaptor mClubAdaptor;

}
