package uk.co.lanvevan.yugioh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, and drives its screens as a user does. */
public class App {
    public ActivityController<main> main;

    /** Each test is a new process: the modules' static state starts again. */
    public static void newProcess() throws Exception {
        // Resets the statics these modules keep, so no test sees the process or activity left by
        // an earlier one.
        for (Class<?> c : new Class<?>[]{main.class, starter.class, actbackup.class, actcardview.class, actfiltermenu.class, actsearch.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
        }
        // The starter is left out here: only the activities are reset to their first start.
        for (Class<?> c : new Class<?>[]{main.class, actbackup.class, actcardview.class, actfiltermenu.class, actsearch.class}) {
            set(c, "isFirst", true);
        }
        set(main.class, "processGlobalsRun", false);
        // as on a device: external storage is there, and cursors that the lists keep open are not reported
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        dalvik.system.CloseGuard.setEnabled(false);
        // The list is static, so waits queued in an earlier test would outlive it; clearing drops
        // them.
        Field f = BA.class.getDeclaredField("waiters");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The starter service is created, then main is shown. */
    public static App start() throws Exception {
        createStarter();
        return showMain();
    }

    public static void createStarter() throws Exception {
        newProcess();
        Robolectric.buildService(starter.class).create();
        idle();
    }

    public static App showMain() {
        App app = new App();
        app.main = Robolectric.buildActivity(main.class).setup();
        // Waits on the module's own fields, which setup() alone may leave unset.
        waitUntil(() -> uk.co.lanvevan.yugioh.main.mostCurrent != null && uk.co.lanvevan.yugioh.main.mostCurrent._activity != null);
        return app;
    }

    /** Runs the main thread's work that is due, over 50 ms of its clock. */
    public static void idle() {
        // Five steps of 10 ms rather than one of 50, so work posted by work that just ran also
        // gets its turn.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Lets the main thread and background work (downloads) run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds: 25 s of looper clock and about 2.5 s of real time, the sleeps
        // letting background threads run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more so that a condition met on the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The activity that the given one started, created and shown. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also takes the matching for-result record, if any, so a later lookup does not find it.
        // The activity must have started one.
        shadowOf(from).getNextStartedActivityForResult();
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** Opens, from main's menu, the screen that the item starts; main is paused behind it. */
    public <T extends Activity> T openFromMenu(String title, Class<T> cls) {
        menu(title);
        // As on a device, main is paused before the screen in front of it is created.
        main.pause();
        return open(main.get(), cls).get();
    }

    /** The screen in front closed: main is shown again. */
    public void back() {
        main.resume();
        idle();
    }

    /** Taps the options menu item with that title. */
    public void menu(String title) {
        com.android.internal.view.menu.MenuBuilder menu = (com.android.internal.view.menu.MenuBuilder) shadowOf(main.get()).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every item with that title is performed, not only the first.
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the item with that index in the latest list dialog. */
    public static void pick(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    /** Types into the latest input dialog and presses one of its buttons. */
    public static void answer(String text, int button) {
        AlertDialog d = dialog();
        // With null the text is left as it is and only the button is pressed, which is how press
        // works.
        if (text != null) {
            first(d.getWindow().getDecorView(), EditText.class).setText(text);
        }
        d.getButton(button).performClick();
        idle();
    }

    public static void press(int button) {
        answer(null, button);
    }

    public static <V extends View> V first(View root, Class<V> cls) {
        List<V> all = all(root, cls);
        // Null when there is none.
        return all.isEmpty() ? null : all.get(0);
    }

    public static <V extends View> List<V> all(View root, Class<V> cls) {
        List<V> found = new ArrayList<>();
        // Depth first, each view before its children, which gives view order.
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** The texts a user sees, in view order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) {
            // Leaves out views that are hidden or inside hidden parents, and empty texts.
            if (t.isShown() && t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** The list view of the shown tab, laid out so that its rows exist. */
    public ListView list(ygulv l) {
        ListView lv = (ListView) l._listview.getObject();
        // A list view creates its rows only once measured and laid out; the layout params must
        // hold pixel sizes for EXACTLY to mean anything.
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, lv.getLayoutParams().width, lv.getLayoutParams().height);
        return lv;
    }

    /** Adds a card to the card database: name, type, then the other columns by name. */
    public static void card(String name, String type, String... columnsAndValues) {
        StringBuilder cols = new StringBuilder("cardName, cardImageName, cardType");
        StringBuilder marks = new StringBuilder("?, ?, ?");
        // The image name is the card name with underscores for spaces, e.g. "Dark Hole" becomes
        // "Dark_Hole".
        List<Object> values = new ArrayList<>(List.of(name, name.replace(" ", "_"), type));
        // Column and value pairs: an odd count throws on the last column.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            cols.append(", ").append(columnsAndValues[i]);
            marks.append(", ?");
            values.add(columnsAndValues[i + 1]);
        }
        String[] defaults = {"spellType", "monsterAttribute", "monsterInfo", "monsterATK", "monsterDEF", "monsterLevel",
                "monsterPenScale", "monsterPenText", "monsterLinkRating", "monsterLinkDirs", "cardText", "cardSets",
                "memberArchetypes", "supportArchetypes", "relatedArchetypes"};
        for (String d : defaults) {
            // A substring test, so a given column whose name contains a default's name also counts
            // as given. Each default not given is filled with "-".
            if (!cols.toString().contains(d)) {
                cols.append(", ").append(d);
                marks.append(", ?");
                values.add("-");
            }
        }
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        values.forEach(args::Add);
        // Column names go into the SQL text, while the values are bound.
        starter._cards_rules_sql.ExecNonQuery2("INSERT INTO cards (" + cols + ") VALUES (" + marks + ")", args);
    }
}
