/*
 * Implements one row of a scrolling list of names owned by a ScrollController. Only the icon node
 * is drawn: a text texture of the entry's name, with names shorter than two characters replaced by
 * a default. The last entry is shown with blue removed and follows the player's current login,
 * rebuilding its texture whenever the login changes. Each row's vertical position follows its
 * index relative to the controller's scroll position.
 */
package app.render;

import java.util.Objects;

class ListItem extends MapMarker {
    final ScrollController owner;
    int index;
    Texture texture;
    String text;

    ListItem(ScrollController scrollController, GameRenderer gameRenderer, int index) {
        super(gameRenderer, null);
        this.owner = scrollController;
        this.index = index;
        // Drops the body and label nodes, so only the icon text is rendered.
        this.bodyNode = null;
        this.labelNode = null;
        this.iconNode.color = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        // hiddenColor shares the colour array, so zeroing blue below affects both.
        this.hiddenColor = this.iconNode.color;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void attachNodes() {
        // Only the last entry tracks the live login, and it is checked on every attach.
        if (this.index == this.owner.items.size() - 1) {
            String login = GameActivity.getLogin();
            // Short logins, including an empty one, show the default name instead. A login of "A"
            // displays as the default string.
            if (login.length() < 2) {
                login = App.getAppContext().getString(R.string.default_name);
            }
            if (this.text == null || !this.text.equals(login)) {
                if (this.texture != null) {
                    // Releases the old texture before replacing it, so a renamed login does not
                    // keep the previous one allocated.
                    this.texture.release();
                }
                float[] sizeBox = new float[1];
                this.text = login;
                this.texture = new TextLabelTexture(
                        Objects.requireNonNull(App.getGame().textureFactory),
                        this.text,
                        this.owner.owner.owner.scene.view.fontSize,
                        -1,
                        sizeBox,
                        this.owner.owner.owner.scene.view.fontSize);

                this.zoom = sizeBox[0];
                this.iconNode.texture = this.texture;
                // Re-runs layout so the zoom from the new texture takes effect. Because the
                // texture is now set, only the geometry is recomputed.
                updateNodes();
            }
        }
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        // Builds the texture from the stored entry name on the first layout, and the last entry
        // may later be replaced by the login in attachNodes.
        if (this.texture == null) {
            float[] sizeBox = new float[1];
            this.text = this.owner.items.get(this.index).name;
            if (this.text.length() < 2) {
                this.text = App.getAppContext().getString(R.string.default_name);
            }
            this.texture = new TextLabelTexture(
                    Objects.requireNonNull(App.getGame().textureFactory),
                    this.text,
                    this.owner.owner.owner.scene.view.fontSize,
                    -1,
                    sizeBox,
                    this.owner.owner.owner.scene.view.fontSize);

            this.zoom = sizeBox[0];
            this.iconNode.texture = this.texture;
            if (this.index == this.owner.items.size() - 1) {
                this.iconNode.color[2] = 0.0f;
            }
        }
        this.width = this.owner.owner.frame.width * 0.6f;
        this.height = this.owner.itemStep;
        this.normX = this.owner.owner.frame.normX;
        // Row bottoms sit one item step apart, starting at the frame's lower edge. With frame
        // normY 0.5, height 0.6, itemStep 0.1, index 3 and position 1, this gives 0.2 + 0.05 + 0.2
        // = 0.45.
        this.normY = (this.owner.owner.frame.normY - (this.owner.owner.frame.height / 2.0f)) + (this.owner.itemStep / 2.0f) + (this.owner.itemStep * (this.index - this.owner.position));
        super.updateNodes();
    }
}
