/*
 * Implements one key of the on-screen keyboard that edits the login name stored in the "login"
 * preference. Keys share cursor, capsLock and open state through their KeyboardLayout. The cursor
 * is the index of the character just before the insertion point, with -1 meaning the start of the
 * name. The Ok, back and up keys are recognised by reference to the layout's label strings, and
 * every other key inserts its label. Textures are built on the first layout, and the key's cell
 * comes from its row and column.
 */
package app.render;

import java.util.Objects;

class KeyboardKey extends MapMarker {
    final KeyboardLayout layout;
    int row;
    String label;
    Texture defaultTexture;
    Texture activeTexture;
    int column;

    KeyboardKey(KeyboardLayout layout, String label, int row, int column) {
        super(layout.owner.owner.scene.view, null);
        this.layout = layout;
        this.row = row;
        this.column = column;
        this.label = label;

        this.bodyNode.texture = TextureFactory.createTexture(IconType.keyBackground);
        this.labelNode = null;
        this.bodyNode.color = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        this.scaleFactors[0] = 0.9f;
    }

    @Override
    public void onUpdate() {
        // Re-reads the name on every press and clamps the cursor to [-1, length - 1]. For "abc"
        // with the cursor at 7 it becomes 2, and for an empty name it becomes -1.
        String str = GameActivity.getLogin();

        layout.cursor = Math.max(-1, layout.cursor);
        layout.cursor = Math.min(str.length() - 1, layout.cursor);

        // Compares the label by reference, so these branches fire only for keys created with the
        // layout's own label objects.
        if (label == layout.okLabel) {
            layout.open = false;
            layout.owner.dirty = true;
        } else if (label == layout.backLabel) {
            // Backspace removes the character at the cursor: "abc" with the cursor at 1 becomes
            // "a" + "c" = "ac", and the cursor moves to 0. At -1 nothing is deleted.
            if (layout.cursor > -1) {
                str = str.substring(0, layout.cursor)
                        + str.substring(layout.cursor + 1, str.length());

                Prefs.setStringSetting("login", App.getAppContext(), str);
                layout.cursor--;
            }
        } else if (label == layout.upLabel) {
            layout.capsLock = !layout.capsLock;
        } else {
            // Refuses input only once the name is longer than 15 characters, so a 15-character
            // name can still grow to 16.
            if (str.length() > 15) {
                return;
            }

            // Inserts after the cursor. In "ac" with the cursor at 0, typing "b" gives "a" + "b" +
            // "c" = "abc" and moves the cursor to 1. Caps lock then turns off, so it affects only
            // one character.
            str = str.substring(0, layout.cursor + 1)
                    + (layout.capsLock ? label.toUpperCase() : label)
                    + str.substring(layout.cursor + 1, str.length());

            Prefs.setStringSetting("login", App.getAppContext(), str);
            layout.cursor++;
            layout.capsLock = false;
        }

        AppLog.logInfo("TMP", "keyBoard.editPosition=" + layout.cursor);
        layout.owner.dirty = true;
    }

    @Override
    public void attachNodes() {
        // Picks the texture on each attach so a caps toggle shows at once. The backspace and shift
        // keys use one icon for both states.
        this.iconNode.texture = layout.capsLock ? activeTexture : defaultTexture;
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (defaultTexture == null) {
            float[] sizeBox = {1.0f};
            if (label == layout.backLabel) {
                activeTexture = defaultTexture = TextureFactory.createTexture(IconType.backspace);
            } else if (label == layout.upLabel) {
                activeTexture = defaultTexture = TextureFactory.createTexture(IconType.shift);
            } else {
                activeTexture = new TextLabelTexture(
                        Objects.requireNonNull(App.getGame().textureFactory),
                        label.toUpperCase(),
                        layout.owner.owner.scene.view.fontSize,
                        -1,
                        sizeBox,
                        layout.owner.owner.scene.view.fontSize);
                defaultTexture = new TextLabelTexture(
                        Objects.requireNonNull(App.getGame().textureFactory),
                        label,
                        layout.owner.owner.scene.view.fontSize,
                        -1,
                        sizeBox,
                        layout.owner.owner.scene.view.fontSize);

                // Both cases get the wider width ratio so the key keeps its size when caps lock
                // switches between them.
                int maxSize = Math.max(
                        ((TextLabelTexture) activeTexture).widthRatio,
                        ((TextLabelTexture) defaultTexture).widthRatio);

                ((TextLabelTexture) defaultTexture).widthRatio = maxSize;
                ((TextLabelTexture) activeTexture).widthRatio = maxSize;

            }
            this.zoom = sizeBox[0];
            this.iconNode.texture = defaultTexture;
            // Zeroes the blue channel of the icon colour for every key.
            this.iconNode.color[2] = 0.0f;
        }
        // Width divides the row evenly, and rows stack down from the top. In row 3, with 10 keys,
        // column 2 gets width 0.1 and normX 0.05 + 0.2 = 0.25, while row 0 has normY 1 - 0.035 =
        // 0.965.
        this.width = 1.0f / layout.rows.get(this.row).size();
        this.height = 0.07f;
        this.normX = (this.width / 2.0f) + (this.width * this.column);
        this.normY = 1.0f - (this.height / 2.0f) - (this.height * this.row);
        super.updateNodes();
    }
}
