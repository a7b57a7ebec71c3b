package asd.kids_games.fgr4.Models.fg4;

public class tufli_5 extends GirlPart {
}
