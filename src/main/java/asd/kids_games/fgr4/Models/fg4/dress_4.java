package asd.kids_games.fgr4.Models.fg4;

public class dress_4 extends GirlPart {
}
