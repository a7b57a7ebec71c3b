package asd.kids_games.fgr4.Models.lake;

import asd.kids_games.fgr4.Models.Box;

public class derevo1_listva_2 extends Box {
}
