package app.render;

import android.graphics.Color;

import java.util.Objects;

class ExitButton extends MapMarker {
    final ExitScene state;
    Texture view;

    ExitButton(ExitScene scene) {
        super(scene.manager.view, null);
        this.state = scene;
        bodyNode.texture = scene.manager.view.texturePrimary;
        labelNode.texture = scene.manager.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        state.finishApp();
    }

    @Override
    public void attachNodes() {
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (view == null) {
            float[] zoom = {0f};
            view = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.exit), state.manager.view.fontSize * 2,
                    Color.WHITE, zoom, state.manager.view.fontSize * 2);
            this.zoom = zoom[0];
            iconNode.texture = view;
        }

        if (state.manager.view.viewScaleX > 1.0f) {
            width = 0.2f;
            height = 0.2f;
            normX = 0.5f - width / 2f;
            normY = 0.85f;
        } else {
            width = 0.5f;
            height = 0.1f;
            normX = 0.5f - width / 2f;
            normY = 0.7f;

        }
        if (state.fadeButton.texture == null) {
            normY = 0.5f;
        }

        super.updateNodes();
    }
}
