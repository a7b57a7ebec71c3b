package asd.kids_games.fgr4.Models.flowers;

import asd.kids_games.fgr4.Models.Box;

public class flowers_5_1 extends Box {
}
