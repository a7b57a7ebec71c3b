package asd.kids_games.fgr4.Models.fg4;

public class wings0_7 extends GirlPart {
}
