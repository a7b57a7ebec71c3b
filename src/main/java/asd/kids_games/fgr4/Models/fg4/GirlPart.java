package asd.kids_games.fgr4.Models.fg4;

import asd.kids_games.fgr4.Models.Box;

/**
 * The placeholder box at about the size of dress_7, for the girl's frames that ship no data.
 */
class GirlPart extends Box {
    @Override
    public void createArrays() {
        super.createArrays();
        containersScale = 192;
    }
}
