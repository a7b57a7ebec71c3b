package app.render;

class FadeSprite extends Button {


    /**
     * Full-screen overlay centered at 0.5,0.5 with size 1, starting fully transparent with alpha
     * 0.
     */
    FadeSprite(StartScreenArgs startMenu) {
        super(startMenu.screen.layout, null);
        drawState.texture = Colors.toTexture(Palette.fade);
        drawState.color = new float[]{1, 1, 1, 0};
        iconState = null;
        labelState = null;

        drawState.frame1 =5;

        width = 1.0f;
        height = 1.0f;
        x = 0.5f;
        y = 0.5f;

    }

    @Override
    public void onClick() {
        // clicks are ignored
    }
}
