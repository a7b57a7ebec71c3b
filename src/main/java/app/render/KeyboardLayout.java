/*
 * Builds and owns the on-screen keyboard for the leaderboard overlay: five rows of KeyboardKey
 * objects plus the state those keys share, namely the cursor, caps lock, whether the keyboard is
 * open, and the three special labels. layoutKeys positions every key whether or not the keyboard
 * is shown. attachKeys attaches them only while open is set, and open is only ever set to true
 * outside this class.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

class KeyboardLayout {
    final LeaderboardOverlay owner;
    /**
     * The keys compare their labels against these exact String objects, so special keys must be
     * built from these fields.
     */
    String backLabel;
    String okLabel;
    String upLabel;
    ArrayList<ArrayList<MapMarker>> rows;
    /**
     * Cleared by the Ok key; attachKeys only re-attaches while it is set.
     */
    boolean open;
    boolean capsLock;
    /**
     * Holds the index of the character before the insertion point, with -1 meaning the start. It
     * begins at 0 and is clamped by the keys on each press.
     */
    int cursor;

    KeyboardLayout(LeaderboardOverlay overlay) {
        this.owner = overlay;
        this.open = false;
        // Starts with caps on, so the first typed letter is upper case until a key press clears
        // it.
        this.capsLock = true;
        this.rows = new ArrayList<>();
        this.okLabel = "Ok";
        this.backLabel = "back";
        this.upLabel = "up";

        // Row 0 is the top row: six symbols plus Ok, seven keys, each one seventh of the width.
        ArrayList<MapMarker> arrayList = new ArrayList<>();
        arrayList.add(new KeyboardKey(this, "!", 0, 0));
        arrayList.add(new KeyboardKey(this, "@", 0, 1));
        arrayList.add(new KeyboardKey(this, "^", 0, 2));
        arrayList.add(new KeyboardKey(this, ".", 0, 3));
        arrayList.add(new KeyboardKey(this, "_", 0, 4));
        arrayList.add(new KeyboardKey(this, ",", 0, 5));
        arrayList.add(new KeyboardKey(this, this.okLabel, 0, 6));
        this.rows.add(arrayList);

        // Row 1 holds shift, seven letters and backspace, nine keys in total. Each key's row and
        // column arguments must match its place here, because KeyboardKey sizes itself from
        // rows.get(row).size() and positions itself by column.
        arrayList = new ArrayList<>();
        arrayList.add(new KeyboardKey(this, this.upLabel, 1, 0));
        arrayList.add(new KeyboardKey(this, "z", 1, 1));
        arrayList.add(new KeyboardKey(this, "x", 1, 2));
        arrayList.add(new KeyboardKey(this, "c", 1, 3));
        arrayList.add(new KeyboardKey(this, "v", 1, 4));
        arrayList.add(new KeyboardKey(this, "b", 1, 5));
        arrayList.add(new KeyboardKey(this, "n", 1, 6));
        arrayList.add(new KeyboardKey(this, "m", 1, 7));
        arrayList.add(new KeyboardKey(this, this.backLabel, 1, 8));
        this.rows.add(arrayList);

        // Row 2 holds nine letters, and rows 3 and 4 below hold ten keys each, so those keys are
        // narrower.
        arrayList = new ArrayList<>();
        arrayList.add(new KeyboardKey(this, "a", 2, 0));
        arrayList.add(new KeyboardKey(this, "s", 2, 1));
        arrayList.add(new KeyboardKey(this, "d", 2, 2));
        arrayList.add(new KeyboardKey(this, "f", 2, 3));
        arrayList.add(new KeyboardKey(this, "g", 2, 4));
        arrayList.add(new KeyboardKey(this, "h", 2, 5));
        arrayList.add(new KeyboardKey(this, "j", 2, 6));
        arrayList.add(new KeyboardKey(this, "k", 2, 7));
        arrayList.add(new KeyboardKey(this, "l", 2, 8));
        this.rows.add(arrayList);

        arrayList = new ArrayList<>();
        arrayList.add(new KeyboardKey(this, "q", 3, 0));
        arrayList.add(new KeyboardKey(this, "w", 3, 1));
        arrayList.add(new KeyboardKey(this, "e", 3, 2));
        arrayList.add(new KeyboardKey(this, "r", 3, 3));
        arrayList.add(new KeyboardKey(this, "t", 3, 4));
        arrayList.add(new KeyboardKey(this, "y", 3, 5));
        arrayList.add(new KeyboardKey(this, "u", 3, 6));
        arrayList.add(new KeyboardKey(this, "i", 3, 7));
        arrayList.add(new KeyboardKey(this, "o", 3, 8));
        arrayList.add(new KeyboardKey(this, "p", 3, 9));
        this.rows.add(arrayList);

        // The digit row is the last and lowest row, with normY 1 - 0.035 - 4 × 0.07 = 0.685.
        arrayList = new ArrayList<>();
        arrayList.add(new KeyboardKey(this, "1", 4, 0));
        arrayList.add(new KeyboardKey(this, "2", 4, 1));
        arrayList.add(new KeyboardKey(this, "3", 4, 2));
        arrayList.add(new KeyboardKey(this, "4", 4, 3));
        arrayList.add(new KeyboardKey(this, "5", 4, 4));
        arrayList.add(new KeyboardKey(this, "6", 4, 5));
        arrayList.add(new KeyboardKey(this, "7", 4, 6));
        arrayList.add(new KeyboardKey(this, "8", 4, 7));
        arrayList.add(new KeyboardKey(this, "9", 4, 8));
        arrayList.add(new KeyboardKey(this, "0", 4, 9));
        this.rows.add(arrayList);
    }

    /**
     * Does nothing while the keyboard is closed, so pressing Ok hides it on the next attach pass.
     */
    void attachKeys() {
        if (this.open) {
            Iterator<ArrayList<MapMarker>> it = this.rows.iterator();
            while (it.hasNext()) {
                for (MapMarker key : it.next()) {
                    key.attachNodes();
                }
            }
        }
    }

    /**
     * Lays out all keys even when the keyboard is closed. The first call also builds their
     * textures.
     */
    void layoutKeys() {
        Iterator<ArrayList<MapMarker>> it = this.rows.iterator();
        while (it.hasNext()) {
            for (MapMarker key : it.next()) {
                key.updateNodes();
            }
        }
    }
}
