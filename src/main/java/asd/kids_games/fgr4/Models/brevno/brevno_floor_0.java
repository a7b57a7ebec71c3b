package asd.kids_games.fgr4.Models.brevno;

import asd.kids_games.fgr4.Models.Box;

public class brevno_floor_0 extends Box {
}
