package asd.kids_games.fgr4.Models.lake;

import asd.kids_games.fgr4.Models.Box;

public class road0 extends Box {
}
