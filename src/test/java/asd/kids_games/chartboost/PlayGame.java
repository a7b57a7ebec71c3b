/*
 * Runs a scripted play session. play starts a Device and reads actions from the actions property,
 * split at ';', or line by line from the input file. It maps each action to a Device call and then
 * prints report's summary. report keeps what it last printed (prefs, toast count, log position,
 * dialog, leaderboard) in fields, so it shows only what changed, plus the screen, level state and
 * volume every time. During wait, watchLevel checks every frame, so a level's end is printed
 * before the game replaces the level.
 */
package asd.kids_games.chartboost;

import static asd.kids_games.chartboost.Device.field;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.render.App;
import app.render.MapMarker;
import app.render.MenuFragment;
import app.render.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The README's start: plays the device's part for the game under Robolectric and runs typed
 * actions from -Dactions (separated by ';'); after each action it prints what a person would see.
 * With -Dinput instead, it reads them a line at a time from that file as they come, and the
 * level's runner waits meanwhile. Not a test: surefire runs it only when asked by name (see the
 * README's start and ./play). Actions: tap X Y (screen fractions), swipe left|right|up|down,
 * back, volume up|down, wait N (frames), progress N (levels 0 to N-1 count as won), answer
 * yes|no (the dialog's buttons), key LABEL (the on-screen keyboard's key), quit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    Device d;
    /**
     * The last value reported for each file/key, so a pref is printed only when it is new or
     * changed.
     */
    Map<String, Object> prefs = new HashMap<>();
    /**
     * toasts counts the toasts already reported; logs is the index of the next unread log item.
     */
    int toasts, logs;
    /**
     * The dialog last reported, so one that stays open is not reported again.
     */
    Dialog dialog;
    /**
     * The level whose end watchLevel has already printed.
     */
    Level ended;
    /**
     * The last leaderboard text printed; it is printed again only when it changes.
     */
    String leaderboard;

    @Test
    public void play() throws Exception {
        d = new Device().start();
        String input = System.getProperty("input", "");
        // An empty input property means script mode. An empty actions property yields no lines, so
        // the session ends after the first report.
        BufferedReader in = input.isEmpty() ? new BufferedReader(new StringReader(
                System.getProperty("actions", "").replace(';', '\n'))) : new BufferedReader(new FileReader(input));
        System.out.println("started");
        report();
        for (String action; (action = next(in)) != null; ) {
            // Split on runs of whitespace after trimming; a blank line gives a single empty token
            // and is skipped without a report.
            String[] a = action.trim().split("\\s+");
            if (a[0].isEmpty()) continue;
            System.out.println("> " + action.trim());
            switch (a[0]) {
                case "wait":
                    // Frame by frame, so watchLevel sees a win or loss before the game moves on.
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        d.frames(1);
                        watchLevel();
                    }
                    break;
                case "tap": d.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
                // Any other word than left, right, up or down gives swipe(0, 0), a press and lift
                // at the centre.
                case "swipe": d.swipe(a[1].equals("left") ? -1 : a[1].equals("right") ? 1 : 0,
                        a[1].equals("up") ? -1 : a[1].equals("down") ? 1 : 0); break;
                case "back": d.back(); break;
                case "volume": d.key(a[1].equals("up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN); break;
                case "progress": // a device on which levels 0 to N-1 were won before
                    // Writes the settingsMessage file that report also watches, so the change
                    // appears as a pref line.
                    App.getAppContext().getSharedPreferences("settingsMessage", Context.MODE_PRIVATE).edit()
                            .putInt("levelId", Integer.parseInt(a[1])).commit();
                    break;
                case "answer": // the consent form's buttons
                    // Clicks the latest alert's button whether or not it is still showing; if no
                    // alert was ever shown this throws.
                    ShadowAlertDialog.getLatestAlertDialog().getButton(a[1].equals("yes")
                            ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                    d.frames(3);
                    break;
                case "key": // the centre of the on-screen key with that label
                    // Every key whose label equals the word is tapped, so duplicate labels tap
                    // each one, and no match taps nothing.
                    Object keyboard = field(field(d.renderer.interfaceRenderer.menuScreen, "menuOverlay"), "keyboard");
                    for (List<MapMarker> row : (List<List<MapMarker>>) field(keyboard, "rows"))
                        for (MapMarker key : row)
                            if (field(key, "label").equals(a[1])) d.tap(key.normX, key.normY);
                    break;
                // Returns without a final report.
                case "quit": return;
                // continue skips the report for an unknown word.
                default: System.out.println("unknown action"); continue;
            }
            report();
        }
    }

    /** The next line; the level's runner waits for it (holding the level's lock) as the person reads. */
    String next(BufferedReader in) throws Exception {
        // Before the first level exists the read is not synchronized.
        Level level = d.level();
        if (level == null) return in.readLine();
        synchronized (level) {
            // In script mode readLine returns at once, so the monitor is held only briefly.
            return in.readLine();
        }
    }

    /** The menu's leaderboard as a person reads it: the ranked rows, the own row, the name field, the keyboard. */
    String leaderboard() throws ReflectiveOperationException {
        // Null means nothing to show: no manager yet, no overlay or rates, or the menu is not
        // current.
        if (d.renderer.interfaceRenderer == null) return null;
        MenuFragment menu = d.renderer.interfaceRenderer.menuScreen;
        Object overlay = field(menu, "menuOverlay");
        List<?> rows = (List<?>) field(menu, "rates");
        if (overlay == null || rows == null || d.renderer.interfaceRenderer.currentScreen != menu) return null;
        // nameSlots maps an index in rates to the slot that shows that row's name; only the rows
        // listed there are printed.
        android.util.SparseArray<?> shown = (android.util.SparseArray<?>) field(field(overlay, "scrollController"), "nameSlots");
        StringBuilder sb = new StringBuilder("\n  leaderboard:");
        for (int i = 0; i < shown.size(); i++) {
            Object row = rows.get(shown.keyAt(i));
            // The entry whose key is the last index of rates is the player's own row and starts
            // its own line; the others are joined with commas.
            sb.append(shown.keyAt(i) == rows.size() - 1 ? "\n  your row: " : i > 0 ? ", " : " ")
                    .append(field(row, "place")).append(' ').append(field(shown.valueAt(i), "text")).append(' ')
                    .append(field(row, "score"));
        }
        return sb.append("\n  name field: ").append(field(field(overlay, "nameField"), "text"))
                .append((boolean) field(field(overlay, "keyboard"), "open") ? ", keyboard open" : "").toString();
    }

    /** What lies ahead of the runner as the screen shows it: notes by lane/row, and the next obstacle's blocked cells. */
    static String ahead(Level level) {
        // Looks at the 20 cells past the runner's cell, stopping at count.
        int pos = (int) level.scene.y;
        StringBuilder sb = new StringBuilder("\n  ahead, cell:lane/row: notes");
        String last = null;
        for (int i = pos + 1; i <= pos + 20 && i < level.count; i++) {
            PlacedItem note = level.placedItems.get(i);
            // A note's x is its lane and z its row. A run of notes at one place prints once, at
            // its first cell, so notes at cells 5 to 9 in lane 0, row 2 show as 5:0/2. An empty
            // cell resets last, so the same place after a gap prints again.
            String at = note == null ? null : (int) note.position.x() + "/" + (int) note.position.z();
            if (at != null && !at.equals(last)) sb.append(' ').append(i).append(':').append(at);
            last = at;
        }
        // Keys ascend, so the first key past pos is the nearest obstacle ahead, and break prints
        // only that one.
        for (int i = 0; i < level.obstacles.size(); i++)
            if (level.obstacles.keyAt(i) > pos) {
                sb.append("; obstacle at ").append(level.obstacles.keyAt(i)).append(" blocks");
                boolean[][] cells = level.obstacles.valueAt(i).cells;
                for (int lane = 0; lane < 3; lane++)
                    for (int row = 0; row < 3; row++)
                        if (cells[lane][row]) sb.append(' ').append(lane - 1).append('/').append(row + level.rowOffset);
                break;
            }
        return sb.toString();
    }

    /** The screen manager's field that holds the current screen, in a person's words. */
    String screenName() throws ReflectiveOperationException {
        ScreenManager s = d.renderer.interfaceRenderer;
        if (s == null) return "none yet";
        // Pairs of a public ScreenManager field and its spoken name. The first field identical to
        // currentScreen wins, and getField throws if a name is missing. Any other screen falls
        // back to its class name.
        String[] names = {"loadingScreen", "loading", "menuScreen", "menu", "settingsScreen", "settings", "playScreen", "play",
                "pauseScreen", "pause", "adCountdownScreen", "after the level", "feedbackScreen", "feedback", "exitScreen", "exit"};
        for (int i = 0; i < names.length; i += 2)
            if (ScreenManager.class.getField(names[i]).get(s) == s.currentScreen) return names[i + 1];
        return d.screen();
    }

    /** Tells of a level's end as it happens, before the game makes the next level. */
    void watchLevel() throws ReflectiveOperationException {
        Level level = d.level();
        // ended stops a finished level from printing on every later frame; a new Level object can
        // print again.
        if (level != null && level != ended && (level.won || level.gameOver)) {
            ended = level;
            System.out.println("  level " + level.levelId + (level.won ? " won" : " lost") + " at "
                    + (int) level.scene.y + " of " + level.count + ", notes collected " + level.levelScore);
        }
    }

    void report() throws ReflectiveOperationException {
        StringBuilder sb = new StringBuilder("  screen: " + screenName());
        if (d.activity.isFinishing()) sb.append(" (the activity finished)");
        Level level = d.level();
        if (level != null) {
            RunnerSprite r = (RunnerSprite) level.scene;
            sb.append("\n  level ").append(level.levelId).append(" on map ").append(level.mapType)
                    .append(": lane ").append(r.targetLane).append(", row ").append(r.targetRow)
                    .append(", at ").append((int) r.y).append(" of ").append(level.count)
                    .append(", notes collected ").append(level.levelScore)
                    .append(", missed ").append(Math.max(0, (int) r.y - level.levelScore))
                    .append(level.won ? ", won" : level.gameOver ? ", lost" : "");
            // The view ahead is shown only on the play screen while the level is not lost.
            if (!level.gameOver && d.renderer.interfaceRenderer.currentScreen == d.renderer.interfaceRenderer.playScreen)
                sb.append(ahead(level));
        }
        String board = leaderboard();
        // The assignment inside append both prints the new text and remembers it.
        if (board != null && !board.equals(leaderboard)) sb.append(leaderboard = board);
        AudioManager audio = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        sb.append("\n  music volume ").append(audio.getStreamVolume(AudioManager.STREAM_MUSIC))
                .append(" of ").append(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        for (String file : new String[]{"settingsMessage", "settings"}) {
            Map<String, ?> now = new TreeMap<>(App.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE).getAll());
            for (Map.Entry<String, ?> e : now.entrySet())
                if (!e.getValue().equals(prefs.put(file + "/" + e.getKey(), e.getValue())))
                    sb.append("\n  pref ").append(e.getKey()).append(" = ").append(e.getValue());
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // isShowing leaves out a dialog dismissed before this report.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            sb.append("\n  dialog: ").append(shadowOf(latest).getTitle());
        }
        // Drains every activity start since the last report, showing the data URI when the intent
        // has one.
        for (Intent i; (i = shadowOf(d.activity).getNextStartedActivity()) != null; )
            sb.append("\n  opened: ").append(i.getData() != null ? i.getData() : i);
        java.util.List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        for (; logs < all.size(); logs++) {
            ShadowLog.LogItem item = all.get(logs);
            if (item.throwable != null || item.msg.contains("Exception"))
                sb.append("\n  error log: ").append(item.msg.replaceAll("\n\tat [^\n]*", "").replace('\n', ' '));
        }
        System.out.println(sb);
    }
}
