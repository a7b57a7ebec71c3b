package asd.kids_games.fgr4.Models.dragon;

import asd.kids_games.fgr4.Models.Box;

public class dragon_2 extends Box {
}
