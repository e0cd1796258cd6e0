/*
 * Robolectric tests that drive the filter and search screens, the list-view helper module, and the
 * card database's archetype and set lookups. Most tests build a small card table through
 * withCards, open a screen from main's menu, click its buttons and return with back. They then
 * read the outcome from main.mostCurrent and from statemanager, which keeps the filter and search
 * strings between screens. The card list's names and the tab badge count are the visible results.
 * The last test inserts rows with ExecNonQuery and checks the formatted lists that come back.
 */
package uk.co.lanvevan.yugioh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Filter, search, the XUI view helpers and the card database's lookups. */
@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest {
    /**
     * Four cards, two spells and two traps. Their names are chosen so that "hole" matches one at
     * the start of a name and one at the end. App.showMain comes after the inserts, so the main
     * screen opens on all four.
     */
    private static App withCards() throws Exception {
        App.createStarter();
        App.card("Pot of Greed", "SPELL", "spellType", "Normal");
        App.card("Dark Hole", "SPELL", "spellType", "Normal");
        App.card("Mirror Force", "TRAP", "spellType", "Normal");
        App.card("Hole Digger", "TRAP", "spellType", "Normal");
        return App.showMain();
    }

    /**
     * The names the list holds now, as Java strings so they compare with List.of. Their order is
     * the list's own, which the assertions depend on.
     */
    private static List<String> names(ygulv list) throws Exception {
        return list._getcardnames().getObject().stream().map(String::valueOf).toList();
    }

    @Test
    public void theFilterShowsOneCardTypeUntilItIsCleared() throws Exception {
        App app = withCards();
        actfiltermenu filter = app.openFromMenu("Filter", actfiltermenu.class);
        // The card-type button opens a chooser. App.idle lets it show before App.pick answers it,
        // and the expected names show that entry 2 keeps only the two traps.
        filter._cardtype._button.getObject().performClick();
        App.idle();
        App.pick(2);
        filter._btnapply.getObject().performClick();
        // Apply finishes the filter screen, and back returns to main with the filter in force.
        assertTrue(filter.isFinishing());
        app.back();
        // The traps come in name order, not insertion order: Hole Digger sorts before Mirror
        // Force.
        assertEquals(List.of("Hole Digger", "Mirror Force"), names(main.mostCurrent._cardlist));
        // The badge counts the filtered cards, 2 of the 4.
        assertEquals("2", main.mostCurrent._cardtab._badgelabel.getText());
        filter = app.openFromMenu("Filter", actfiltermenu.class);
        // Clear drops the type filter, so the badge returns to the full 4.
        filter._btnclear.getObject().performClick();
        app.back();
        assertEquals("4", main.mostCurrent._cardtab._badgelabel.getText());
    }

    @Test
    public void aListOrDeckFilterFollowsItsCards() throws Exception {
        App app = withCards();
        // A list named Favs holds a spell and a trap, so a monster-only filter leaves nothing in
        // it.
        starter._fav_deck_sql.ExecNonQuery("INSERT INTO favs VALUES ('Favs')");
        starter._currentfavname = "Favs";
        common.addCardToCurrentFav(null, "Dark Hole", 1);
        common.addCardToCurrentFav(null, "Mirror Force", 1);
        // The list tab is selected and its label long-pressed, and main is paused. App.open then
        // picks up the filter screen that the long press brings up.
        main.mostCurrent._favtab._tabpanel.getObject().performClick();
        App.idle();
        ((TextView) main.mostCurrent._favlist._measurelabel.getObject()).performLongClick();
        App.idle();
        app.main.pause();
        actfiltermenu filter = App.open(app.main.get(), actfiltermenu.class).get();
        // Applying without changes saves the list filter's default. The saved favFilter shows that
        // default is monsters only, in case-insensitive name order.
        filter._btnapply.getObject().performClick();
        app.back();
        assertEquals(" AND cardType = 'MONSTER' ORDER BY cardName COLLATE NOCASE", statemanager._getstring(null, "favFilter", ""));
        // The list exists and has cards, so its text names the filters rather than the missing
        // lists.
        assertEquals("NO CARDS IN THIS LIST MATCH YOUR CURRENT FILTERS", main.mostCurrent._favlist._measurelabel.getText());
    }

    @Test
    public void searchShowsMatchingCardsBestMatchFirstAndEmptyShowsAll() throws Exception {
        App app = withCards();
        actsearch search = app.openFromMenu("Search", actsearch.class);
        // The search ignores case: lowercase "hole" finds Hole Digger and Dark Hole.
        search._txtsearch.setText("hole");
        search._btnsearch.getObject().performClick();
        app.back();
        assertEquals("hole", statemanager._getstring(null, "CurrentSearch", ""));
        // Best match first: the name that starts with the term leads. Plain name order would put
        // Dark Hole first.
        assertEquals(List.of("Hole Digger", "Dark Hole"), names(main.mostCurrent._cardlist));
        search = app.openFromMenu("Search", actsearch.class);
        // The saved search term fills the box again when the screen reopens.
        assertEquals("hole", search._txtsearch.getText());
        search._txtsearch.setText("");
        search._btnsearch.getObject().performClick();
        app.back();
        // An empty search clears the term, and all 4 cards show again.
        assertEquals(4, names(main.mostCurrent._cardlist).size());
    }

    @Test
    public void xuiViewHelpers() throws Exception {
        App.start();
        BA ba = main.mostCurrent.activityBA;
        b4a.example3.customlistview clv = new b4a.example3.customlistview();
        clv._initialize(ba, null, "clv");
        // A 300 by 500 list gives the filler a known space to fill.
        clv._asview().SetLayoutAnimated(0, 0, 0, 300, 500);
        xuiviewsutils._addfillerpanel(ba, clv, Common.Colors.Black);
        // With no items, adding a filler adds nothing, and the size stays 0.
        assertEquals(0, clv._getsize());
        B4XViewWrapper item = xuiviewsutils._xui.CreatePanel(ba, "");
        item.SetLayoutAnimated(0, 0, 0, 300, 100);
        clv._add(item, "");
        xuiviewsutils._addfillerpanel(ba, clv, Common.Colors.Black);
        // After one item 100 high, the filler is added, so the list holds 2.
        assertEquals(2, clv._getsize());
        // The filler takes what the 500 leaves after the 100 item, less a 3 dip margin in pixels.
        // At a density of 1 that is 397.
        assertEquals(500 - 100 - Common.DipToCurrent(3), clv._getrawlistitem(1).Panel.getHeight());
        b4ximageview iv = xuiviewsutils._createroundimageview(ba);
        // A round image view comes out 100 dip wide and scales its picture with FIT_CENTER.
        assertEquals(Common.DipToCurrent(100), iv._mbase.getWidth());
        assertEquals(ImageView.ScaleType.FIT_CENTER, iv._iv.getObject().getScaleType());
        B4XViewWrapper label = xuiviewsutils._createlabel(ba);
        xuiviewsutils._setviewtext(ba, label, "Hello");
        xuiviewsutils._setviewalpha(ba, label, 0.5f);
        // Nothing about haptic feedback is asserted; the call only has to complete on a plain
        // label.
        xuiviewsutils._hapticfeedback(ba, label);
        assertEquals("Hello", ((TextView) label.getObject()).getText().toString());
        assertEquals(0.5f, ((View) label.getObject()).getAlpha(), 0f);
        // enableAutoSizeText takes the raw TextView, not the wrapper, and sets uniform auto-size.
        common.enableAutoSizeText(null, label.getObject());
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, ((TextView) label.getObject()).getAutoSizeTextType());
    }

    @Test
    public void cardDatabaseLookups() throws Exception {
        App.start();
        starter._cards_rules_sql.ExecNonQuery("INSERT INTO archetypes VALUES ('Blue-Eyes')");
        starter._cards_rules_sql.ExecNonQuery("INSERT INTO sets VALUES ('LOB', '[Legend of Blue Eyes]', '1001', '2002-03-08')");
        starter._cards_rules_sql.ExecNonQuery("INSERT INTO sets VALUES ('MRD', '[Metal Raiders]', '1002', '2002-06-26')");
        // The two flags set the format. With the first true, each name gets a CardArchetype~
        // prefix. With only the second true, each name is put in square brackets. With both false,
        // the bare name comes back.
        assertEquals("[CardArchetype~Blue-Eyes]", String.valueOf(common.getArchetypeList(null, true, true).getObject()));
        assertEquals("[[Blue-Eyes]]", String.valueOf(common.getArchetypeList(null, false, true).getObject()));
        assertEquals("[Blue-Eyes]", String.valueOf(common.getArchetypeList(null, false, false).getObject()));
        assertEquals("[SetAbrv~LOB, SetAbrv~MRD]", String.valueOf(common.getSetAbbreviations(null, true).getObject()));
        // Descriptions are stored in brackets and returned without them.
        assertEquals("[Legend of Blue Eyes, Metal Raiders]", String.valueOf(common.getSetDescriptions(null).getObject()));
        anywheresoftware.b4a.objects.collections.List sets = new anywheresoftware.b4a.objects.collections.List();
        anywheresoftware.b4a.objects.collections.List codes = new anywheresoftware.b4a.objects.collections.List();
        // loadSetsByNumber fills both lists it is given. Both set numbers begin with 100, so both
        // sets come back, MRD ahead of LOB, the reverse of the order getSetAbbreviations gives.
        common.loadSetsByNumber(null, sets, codes, "100");
        assertEquals("[Metal Raiders, Legend of Blue Eyes]", String.valueOf(sets.getObject()));
        assertEquals("[SetAbrv~MRD, SetAbrv~LOB]", String.valueOf(codes.getObject()));
    }
}
