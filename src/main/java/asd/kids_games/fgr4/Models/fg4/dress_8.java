package asd.kids_games.fgr4.Models.fg4;

public class dress_8 extends GirlPart {
}
