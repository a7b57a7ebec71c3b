package asd.kids_games.fgr4.Models.Level_2;

import asd.kids_games.fgr4.Models.Box;

public class wall extends Box {
}
