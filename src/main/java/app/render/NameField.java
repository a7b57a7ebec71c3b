/*
 * Shows the login as a text texture laid out from the overlay panel. A tap unlocks the field and
 * opens the shared keyboard; after that, drag turns an x position into a cursor index.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

/**
 * The player's name on the leaderboard overlay. A tap opens the keyboard; while it is open a drag
 * across the field moves the keyboard's cursor.
 */
class NameField extends MapMarker {
    final LeaderboardOverlay owner;
    /**
     * Drags are ignored until the first tap; nothing shown here locks the field again.
     */
    boolean locked = true;
    Texture texture;
    String text;

    NameField(LeaderboardOverlay owner) {
        super(owner.owner.scene.view, null);
        this.owner = owner;
        bodyNode.texture = owner.owner.scene.view.texturePrimary;
        labelNode.texture = owner.owner.scene.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        locked = false;
        owner.keyboard.open = true;
    }

    void drag(float x) {
        if (locked) return;
        int length = GameActivity.getLogin().length();
        // Maps the field's left edge to -1 and its right edge to length - 1. Example: width 0.4,
        // normX 0.5, a 10-character login and x 0.5 give round(5) - 1 = 4.
        owner.keyboard.cursor = Math.round((x - normX + width / 2) / width * length) - 1;
    }

    @Override
    public void attachNodes() {
        String login = GameActivity.getLogin();
        // Logins shorter than two characters display the default name string, but drag still
        // measures the real login.
        if (login.length() < 2) login = App.getAppContext().getString(R.string.default_name);
        if (!login.equals(text)) {
            // The texture is replaced only when the shown text changed, and the old one is
            // released first, so an unchanged name keeps one texture.
            if (texture != null) texture.release();
            float[] zoomHolder = new float[]{0};
            text = login;
            texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), text,
                    owner.owner.scene.view.fontSize, Color.WHITE, zoomHolder, owner.owner.scene.view.fontSize);
            zoom = zoomHolder[0];
            iconNode.texture = texture;
            updateNodes();
        }
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        width = owner.panel.width * 0.4f;
        height = owner.panel.height * 0.12f;
        normX = owner.panel.normX + owner.panel.width * 0.2f;
        normY = owner.panel.normY - owner.panel.height * 0.3f;
        super.updateNodes();
    }
}
