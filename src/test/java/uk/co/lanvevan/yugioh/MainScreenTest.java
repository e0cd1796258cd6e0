/*
 * Robolectric tests of the main screen: the databases made at start, the card list's rows,
 * scrolling and empty messages, the three tabs, list and deck menu items, sharing, and the
 * long-press card actions. Each test builds state through App or with direct SQL on the starter
 * databases. It then drives the UI with clicks, menu items and dialog answers. Results are read
 * from widgets on main.mostCurrent, from toasts, and from the user tables through rows.
 */
package uk.co.lanvevan.yugioh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The main screen's jobs: start, the card list, the tabs, lists and decks, and the card actions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static int color(View v) {
        // The tab colours are ColorDrawable backgrounds; any other drawable type would throw here.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The rows of a user table as "a|b|c" texts. */
    static String rows(String table) throws Exception {
        List<String> rows = new java.util.ArrayList<>();
        for (Object r : dbutils.executeMemoryTable(null, starter._fav_deck_sql, "SELECT * FROM " + table, null, 0).getObject()) {
            // Each row comes back from dbutils as a string array, joined with |. An empty table
            // gives [].
            rows.add(String.join("|", (String[]) r));
        }
        return rows.toString();
    }

    @Test
    public void startCreatesTheDatabasesAndLoadsSettingsAndIcons() throws Exception {
        App.createStarter();
        statemanager._setstring(null, "CurrentTab", "deck");
        // CurrentTab is saved before start, so start has to read it back, as the visible deck
        // panel shows.
        statemanager._savestate(null);
        App.start();
        assertTrue(new File(Common.File.getDirInternal(), "yguser.db").exists());
        assertTrue(new File(Common.File.getDirInternal(), "cards.db").exists());
        assertEquals("703", starter._cards_rules_sql.ExecQuerySingleResult("SELECT version FROM DBVersion"));
        assertTrue(common.isDatabaseValid(null, Common.File.getDirInternal(), "yguser.db"));
        assertTrue(common.spellIcon.IsInitialized() && common.pendulumIcon.IsInitialized());
        assertEquals("deck", starter._currenttab);
        assertTrue(main.mostCurrent._deckpanel.getVisible());
    }

    @Test
    public void anOutdatedCardDatabaseIsRebuiltAndTheUserDatabaseTakesItsVersion() throws Exception {
        App.createStarter();
        // A stored version of 700 makes the next start find an older card database. It resets that
        // database, and the user database's version then reads 703 too.
        starter._cards_rules_sql.ExecNonQuery("UPDATE DBVersion SET version = '700'");
        App.createStarter();
        assertTrue(starter._cardsrulesreset);
        assertEquals("703", starter._cards_rules_sql.ExecQuerySingleResult("SELECT version FROM DBVersion"));
        assertEquals(703, common.getDbVersion(null));
    }

    @Test
    public void aTapExpandsARowWithItsTextAndASecondTapFoldsIt() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal", "cardText", "Draw 2 cards.");
        App.showMain();
        ListView lv = (ListView) main.mostCurrent._cardlist._listview.getObject();
        View row = lv.getChildAt(0);
        // The folded height, compared after each tap.
        int collapsed = row.getLayoutParams().height;
        lv.performItemClick(row, 0, 0);
        App.idle();
        row = lv.getChildAt(0);
        // Child 13 of the row holds the card text.
        TextView text = (TextView) ((android.view.ViewGroup) row).getChildAt(13);
        assertTrue(text.isShown());
        // common.formatCardText marks text with strings that this build does not hold (see README)
        String shown = text.getText().toString().replace("\u25C6", "").replace("{Blue}", "");
        // Expanded, the text holds the card's own words and a note that the card is in no set.
        assertTrue(shown.contains("Draw 2 cards.") && shown.contains("(Not in any Sets)"));
        assertTrue(row.getLayoutParams().height > collapsed);
        lv.performItemClick(row, 0, 0);
        App.idle();
        assertFalse(((android.view.ViewGroup) lv.getChildAt(0)).getChildAt(13).isShown());
        // The second tap restores exactly the folded height.
        assertEquals(collapsed, lv.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void scrollingShowsTheFirstTwoLettersThenHidesThem() throws Exception {
        App.createStarter();
        for (int i = 0; i < 30; i++) {
            // The number part keeps names distinct where the letter repeats.
            App.card((char) ('A' + i % 26) + "x card " + (100 + i), "TRAP", "spellType", "Counter");
        }
        App.showMain();
        ListView lv = (ListView) main.mostCurrent._cardlist._listview.getObject();
        // Selection 20 puts the 21st card at the top, which brings up the scroll overlay.
        lv.setSelection(20);
        App.idle();
        // A, B, C and D come twice, so the 21st card in name order is Q's
        assertEquals(20, lv.getFirstVisiblePosition());
        // The overlay shows the top name's first two letters in upper case: "Qx card" gives QX.
        assertEquals("QX", main.mostCurrent._cardlist._letteroverlay.getText());
        // After a second of idle time the overlay hides again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(main.mostCurrent._cardlist._letteroverlay.getVisible());
    }

    @Test
    public void eachEmptyListSaysWhy() throws Exception {
        App.start();
        // Each empty list has its own message. The list and deck messages also name the menu item
        // that makes one.
        assertEquals("NO CARDS MATCH YOUR CURRENT FILTERS OR SEARCH", main.mostCurrent._cardlist._measurelabel.getText());
        assertEquals("NO LISTS FOUND\nUse 'New List' to create a new List", main.mostCurrent._favlist._measurelabel.getText());
        assertEquals("NO DECKS FOUND\nUse 'New Deck' to create a new Deck", main.mostCurrent._decklist._measurelabel.getText());
    }

    @Test
    public void aTabTapSelectsItsTabAndListAndIsKept() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.showMain();
        main m = main.mostCurrent;
        // One card in the table, so the card tab badge reads 1.
        assertEquals("1", m._cardtab._badgelabel.getText());
        m._favtab._tabpanel.getObject().performClick();
        App.idle();
        // The chosen tab turns orange and the other dark grey, and only the chosen panel is
        // visible.
        assertEquals(Common.Colors.RGB(255, 165, 0), color(m._favtab._tabpanel.getObject()));
        assertEquals(Common.Colors.DarkGray, color(m._cardtab._tabpanel.getObject()));
        assertTrue(m._favpanel.getVisible());
        assertFalse(m._cardpanel.getVisible());
        // Reloading saved state shows the tab was kept as fav.
        statemanager._loadstate(null);
        assertEquals("fav", statemanager._getstring(null, "CurrentTab", ""));
    }

    @Test
    public void newAndLoadListAndDeckFromTheMenu() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App app = App.showMain();
        app.menu("New List");
        // A name of spaces only is refused, so no list row is made.
        App.answer("   ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("[]", rows("favs"));
        app.menu("New List");
        App.answer("Favourites", DialogInterface.BUTTON_POSITIVE);
        app.menu("New Deck");
        App.answer("Main", DialogInterface.BUTTON_POSITIVE);
        app.menu("New Deck");
        App.answer("Side", DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Favourites]", rows("favs"));
        // Of the two decks made, the last, Side, is current.
        assertEquals("Side", starter._currentdeckname);
        // Three copies go straight into Main, and Load Deck entry 0 then makes Main current. Its
        // badge reads 1, so it counts card rows, not copies.
        common.addCardToDeck(null, "Pot of Greed", "Main", 3);
        app.menu("Load Deck");
        App.pick(0);
        assertEquals("Main", starter._currentdeckname);
        assertEquals("1", main.mostCurrent._decktab._badgelabel.getText());
        app.menu("Load List");
        App.pick(0);
        assertEquals("Favourites", starter._currentfavname);
        // Favourites has no cards, so its badge is 0.
        assertEquals("0", main.mostCurrent._favtab._badgelabel.getText());
    }

    @Test
    public void shareListAndDeckAsText() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.card("Mirror Force", "TRAP", "spellType", "Normal");
        App app = App.showMain();
        app.menu("New List");
        App.answer("Favs", DialogInterface.BUTTON_POSITIVE);
        app.menu("New Deck");
        App.answer("Main", DialogInterface.BUTTON_POSITIVE);
        // Per row, the entry picked on the first long press sets the list count, and on the second
        // the deck count. Row 0 is Mirror Force, with 2 in the list and 3 in the deck; row 1 is
        // Pot of Greed, with 1 and 1.
        int[][] listThenDeck = {{2, 3}, {1, 1}};
        for (int row = 0; row < 2; row++) {
            longPress(main.mostCurrent._cardlist, row);
            App.pick(listThenDeck[row][0]);
            longPress(main.mostCurrent._cardlist, row);
            App.pick(listThenDeck[row][1]);
        }
        app.menu("Share List");
        // The share intent may not be queued at once, so wait for it.
        App.waitUntil(() -> shadowOf(app.main.get()).peekNextStartedActivity() != null);
        Intent list = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, list.getAction());
        assertEquals("text/plain", list.getType());
        // A name line, then each card as count x name followed by a blank line, in name order.
        assertEquals("List Name : Favs\n2x Mirror Force\n\n1x Pot of Greed\n\n", list.getStringExtra(Intent.EXTRA_TEXT));
        app.menu("Share Deck");
        App.waitUntil(() -> shadowOf(app.main.get()).peekNextStartedActivity() != null);
        // common.isExtraDeckMonster tests a string that this build does not hold (see README), so
        // every card counts as an Extra Deck card
        assertEquals("Deck Name : Main\nEXTRA DECK\n1Pot of Greed\n3Mirror Force\n",
                shadowOf(app.main.get()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    static void longPress(ygulv list, int position) {
        ListView lv = (ListView) list._listview.getObject();
        // Calls the list's long-click listener directly for the visible child at position, then
        // idles so the menu dialog shows.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
        App.idle();
    }

    @Test
    public void cardActionsAddChangeAndRemoveInListsAndDecks() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        starter._fav_deck_sql.ExecNonQuery("INSERT INTO favs VALUES ('Favs')");
        starter._fav_deck_sql.ExecNonQuery("INSERT INTO decks VALUES ('Main')");
        starter._currentfavname = "Favs";
        starter._currentdeckname = "Main";
        // A list and a deck already made and set current are saved, so showMain starts with them.
        common.saveCurrentState(null);
        App.showMain();
        main m = main.mostCurrent;
        longPress(m._cardlist, 0);
        App.pick(2);
        // Entry 2 adds 2 copies, as the row and the toast show.
        assertEquals("[Pot of Greed|Favs|2]", rows("favlists"));
        assertEquals("Pot of Greed - 2 Added to List 'Favs'", ShadowToast.getTextOfLatestToast());
        assertEquals("1", m._favtab._badgelabel.getText());
        longPress(m._cardlist, 0);
        // With the card already in Favs, the first entry says so, and entry 2 now adds 2 copies to
        // the deck Main.
        assertEquals("Already In List 'Favs'", App.dialog().getListView().getAdapter().getItem(0));
        App.pick(2);
        assertEquals("[Pot of Greed|Main|2]", rows("decklists"));
        longPress(m._favlist, 0);
        App.pick(2);
        // From the list tab, entry 2 asks for a new count, and 3 replaces the 2.
        App.answer("3", DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Pot of Greed|Favs|3]", rows("favlists"));
        assertEquals("Pot of Greed - Count Changed to 3 in List 'Favs'", ShadowToast.getTextOfLatestToast());
        longPress(m._decklist, 0);
        // From the deck tab, entry 1 removes the card, and the badge falls to 0.
        App.pick(1);
        assertEquals("[]", rows("decklists"));
        assertEquals("0", m._decktab._badgelabel.getText());
    }

    @Test
    public void collectionModeSetsTheCollectionQuantity() throws Exception {
        App.createStarter();
        App.card("Gaia's Blade", "SPELL", "spellType", "Equip");
        App app = App.showMain();
        app.menu("Collection Mode");
        longPress(main.mostCurrent._cardlist, 0);
        // In collection mode the third long-press entry sets a quantity.
        assertEquals("Set Collection Quantity", App.dialog().getListView().getAdapter().getItem(2));
        App.pick(2);
        App.answer("4", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Gaia's Blade - Collection Quantity Changed to 4", ShadowToast.getTextOfLatestToast());
        // The row shows the quantity as 4x.
        assertTrue(App.texts(main.mostCurrent._cardlist._listview.getObject()).contains("4x"));
        longPress(main.mostCurrent._cardlist, 0);
        // Once a quantity is set the entry reads Change, and the new answer overwrites it, leaving
        // a single row with 5.
        assertEquals("Change Collection Quantity", App.dialog().getListView().getAdapter().getItem(2));
        App.pick(2);
        App.answer("5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Gaia's Blade|5]", rows("collectionqty"));
    }

    @Test
    public void cancelAndADismissedDialogChangeNothing() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        starter._fav_deck_sql.ExecNonQuery("INSERT INTO favs VALUES ('Favs')");
        starter._currentfavname = "Favs";
        App.showMain();
        longPress(main.mostCurrent._cardlist, 0);
        // Neither entry 5 nor the dismissed menu that follows adds the card. The table ends with
        // only the row added directly below.
        App.pick(5);
        longPress(main.mostCurrent._cardlist, 0);
        App.dialog().cancel();
        App.idle();
        common.addCardToCurrentFav(null, "Pot of Greed", 1);
        // updatefav(true) refreshes the list tab, so the new row can be long-pressed.
        main._updatefav(true);
        longPress(main.mostCurrent._favlist, 0);
        App.pick(2);
        // The count prompt is left with its neutral button, and the count stays 1.
        App.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("[Pot of Greed|Favs|1]", rows("favlists"));
        // No toast was shown at any step.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
