package asd.kids_games.fgr4;

/**
 * The application class named in the manifest; app.render.App keeps the context.
 */
public class App extends app.render.App {
}
