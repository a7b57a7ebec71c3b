package asd.kids_games.fgr4.Models.fg4;

public class head_0 extends GirlPart {
}
