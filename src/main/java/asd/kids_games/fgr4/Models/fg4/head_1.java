package asd.kids_games.fgr4.Models.fg4;

public class head_1 extends GirlPart {
}
