package asd.kids_games.fgr4.Models.flowers;

import asd.kids_games.fgr4.Models.Box;

public class flowers_4_0 extends Box {
}
