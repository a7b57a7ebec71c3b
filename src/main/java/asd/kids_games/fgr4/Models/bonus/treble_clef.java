package asd.kids_games.fgr4.Models.bonus;

import asd.kids_games.fgr4.Models.Box;

public class treble_clef extends Box {
}
