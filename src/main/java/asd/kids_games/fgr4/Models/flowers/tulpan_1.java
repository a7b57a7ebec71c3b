package asd.kids_games.fgr4.Models.flowers;

import asd.kids_games.fgr4.Models.Box;

public class tulpan_1 extends Box {
}
