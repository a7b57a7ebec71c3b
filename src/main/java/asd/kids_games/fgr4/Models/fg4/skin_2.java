package asd.kids_games.fgr4.Models.fg4;

public class skin_2 extends GirlPart {
}
