/*
 * Lists the stored clubs by league title and club name, lets the user add a club through a dialog
 * or open the delete screen, and on a tap asks for that club's password. generateClubList fills
 * the list and a kept cursor from one pass over the same query, so a tapped list position is also
 * the cursor row to read. A tap moves that shared cursor, the prompt shows the row's user name,
 * and doPasswordEntered checks the answer against the row's stored password before it starts the
 * match form with URLs and credentials.
 */
package uk.co.zallarex.bowrapmatchentry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_club);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mClubList = new ArrayList<>();

        // The adapter holds the list object itself, so clearing and refilling mClubList and then
        // calling notifyDataSetChanged redraws the view without a new adapter; the two ids name
        // the row views for league title and club name.
        mClubAdaptor = new ClubAdaptor(this, R.layout.list_item, mClubList, R.id.league_short_title, R.id.club_name);

        final ListView listView = findViewById(R.id.listView);

        listView.setAdapter(mClubAdaptor);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Keep the cursor at the tapped club and prompt for its password.
                mClubsCursor.moveToPosition(position);

                showPasswordPrompt("");
            }
        });
    }

    /**
     * This runs after onCreate as well as on return from other screens, so it is where the list
     * and cursor are first filled; before it mClubsCursor is null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reload the list, which may have changed while another screen was in front.
        generateClubList();

        mClubAdaptor.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {

        // The cursor stays open for the activity's life; the null check covers a destroy before
        // any resume.
        if (mClubsCursor != null) {
            mClubsCursor.close();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled items return true and the rest go to the superclass.
        switch(item.getItemId()) {
            case R.id.add_club:
                onAddClub();
                return true;
            case R.id.delete_clubs:
                startActivity(new Intent(this, DeleteClubsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This relies on the cursor still being at the tapped row, because a reload in between would
     * leave the new cursor past its last row.
     */
    public void doPasswordEntered(final String password) {

        // The cursor is at the tapped club: LeagueShortTitle, ClubName, UserName, Password, LeagueShortName.
        if (!password.equals(mClubsCursor.getString(3))) {
            // A wrong answer opens the prompt again with a non-empty tag and starts nothing.
            showPasswordPrompt("Password incorrect");
            return;
        }

        final String leagueShortName = mClubsCursor.getString(4);

        final Intent intent = new Intent(this, EditMatchActivity.class);
        // The league short name fills both URL string resources, so a club in league L1 gets that
        // league's edit and tables pages.
        intent.putExtra("EditUrl", getString(R.string.edit_url, leagueShortName));
        intent.putExtra("TablesUrl", getString(R.string.tables_url, leagueShortName));
        intent.putExtra("UserName", mClubsCursor.getString(2));
        intent.putExtra("Password", password);

        startActivity(intent);
    }

    private void showPasswordPrompt(final String tag) {
        // An empty tag asks for the password, any other asks again.
        EnterPasswordDialogueFragment.newInstance(mClubsCursor.getString(2)).show(getSupportFragmentManager(), tag);
    }

    private void onAddClub() {
        // The root is null because the view is handed to the dialog rather than attached here.
        final View addClubView = getLayoutInflater().inflate(R.layout.add_club, null);

        new AlertDialog.Builder(this)
                .setTitle("Add club")
                .setView(addClubView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        DBAdaptor dbAdaptor = new DBAdaptor(MainActivity.this);

                        dbAdaptor.open();

                        // The arguments follow insertUser's order: club name, league short name,
                        // league title, user name, password.
                        dbAdaptor.insertUser(getText(addClubView, R.id.editTextClubName),
                                             getText(addClubView, R.id.editTextLeagueShortName),
                                             getText(addClubView, R.id.editTextLeagueShortTitle),
                                             getText(addClubView, R.id.editTextUserName),
                                             getText(addClubView, R.id.editTextPassword));

                        dbAdaptor.close();

                        // If the user name is already stored, the tests show the old row is kept
                        // and the list looks unchanged.
                        generateClubList();

                        mClubAdaptor.notifyDataSetChanged();
                    }

                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The id must name an EditText inside the view.
     */
    private static String getText(final View view, final int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    private void generateClubList() {

        // Clearing first stops rows from doubling on each resume.
        mClubList.clear();

        DBAdaptor dbAdaptor = new DBAdaptor(this);

        dbAdaptor.open();

        // The old cursor is closed before it is replaced, so only one stays open.
        if (mClubsCursor != null) {
            mClubsCursor.close();
        }

        // Keep a cursor over the clubs, in the list's order, to look up a tapped club.
        mClubsCursor = dbAdaptor.getAllClubs(new String[] { "LeagueShortTitle", "ClubName", "UserName", "Password", "LeagueShortName" });

        // The loop leaves the cursor past the last row, and a tap moves it back to a position.
        while (mClubsCursor.moveToNext()) {
            mClubList.add(new Pair<>(mClubsCursor.getString(0), mClubsCursor.getString(1)));
        }

        dbAdaptor.close();
    }

    private List<Pair<String, String>> mClubList;

    private Cursor mClubsCursor;

    private ClubAdaptor mClubAdaptor;

}
