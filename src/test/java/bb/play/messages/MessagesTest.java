/*
 * Checks the play-by-play text that the play classes produce. A dynamic proxy stands in for
 * ReportCallbacks and collects every text passed to its addPlayByPlay methods in the shared buffer
 * told. One GameState between the sample teams is set up once for the class; the shared game,
 * context and buffer carry over between the tests that use them. The error test builds a state of
 * its own and cuts its text back out of the buffer, leaving the shared text as it was.
 */
package bb.play.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.models.GameState;
import app.models.LeagueDatabase;
import app.models.LineupModel;
import app.models.Player;
import app.models.PlayerState;
import app.models.Team;
import app.ui.ReportCallbacks;
import app.models.Position;
import app.models.Settings;
import baseball.play.AbstractPlay;
import baseball.play.BallInPlay;
import baseball.play.BattedBallType;
import baseball.play.ContactStrength;
import baseball.play.HomeRunPlay;
import baseball.play.PlayContext;
import baseball.play.StrikeoutPlay;
import baseball.play.WalkAdvance;
import bb.AppHarness;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The play-by-play texts, told by the plays of a game between the sample teams. */
class MessagesTest {

    static GameState game = new GameState();
    /**
     * Batter and pitcher are read through this context, and it moves with the shared game as
     * batters change.
     */
    static PlayContext context = new PlayContext(game);
    /** What the plays tell the game view. */
    static StringBuilder told = new StringBuilder();
    /**
     * Every call returns null; calls of other methods are ignored, so only the text reaches told.
     */
    static ReportCallbacks view = (ReportCallbacks) Proxy.newProxyInstance(ReportCallbacks.class.getClassLoader(),
            new Class<?>[] { ReportCallbacks.class }, (proxy, method, args) -> {
                if (method.getName().startsWith("addPlayByPlay")) {
                    // The first argument is the text; methods whose names end in "Line" also end
                    // the line.
                    told.append(args[0]).append(method.getName().endsWith("Line") ? "\n" : "");
                }
                return null;
            });

    /** NYA (away, team A) against BOS, lineups filled from the rosters as the program does. */
    @BeforeAll
    static void game() throws Exception {
        AppHarness.start();
        LeagueDatabase lib = AppHarness.importSample(AppHarness.freshLibrary("MessagesLib"));
        // Every player gets a fresh PlayerState before lineups are set.
        for (Object o : lib.getPlayers()) {
            ((Player) o).setFieldingStats(new PlayerState((Player) o, false));
        }
        // NYA becomes the away team and every other team the home team; with the two sample teams,
        // home is BOS.
        Team away = null, home = null;
        for (Object o : lib.getTeams()) {
            if (((Team) o).getName().equals("NYA")) {
                away = (Team) o;
            } else {
                home = (Team) o;
            }
        }
        // Home is passed first, then away; team B's lineup is filled from home and team A's from
        // away, and the starters that lineup returns follow.
        game.setLineups(home, away, lineup(game.getTeamB(), home), lineup(game.getTeamA(), away));
    }

    /** Fills the lineup from the team's roster, with its last pitcher starting. */
    static Player lineup(LineupModel lineup, Team team) {
        List<?> roster = LeagueDatabase.getSortedRoster(team);
        // The last player of the sorted roster is the one that starts pitching.
        Player starter = (Player) roster.get(roster.size() - 1);
        lineup.setTeam(team);
        lineup.setLineup(starter, roster, null);
        return starter;
    }

    static String name(Player p) {
        return p.getFirstName() + " " + p.getLastName();
    }

    /** Resolves the play as the engine does, then brings up the next batter. */
    static void play(AbstractPlay play) {
        play.resolvePlay();
        // resolvePlay on the play runs its outcome, and the context's resolvePlay reports it
        // through the view; then the order advances and the next batter is announced.
        context.resolvePlay(view, play);
        game.getBatting().nextBatter();
        context.announceBatter(view);
    }

    @Test
    void aHalfInningIsToldWithTheNamesAndTheScore() throws Exception {
        // Names are taken before each play because the context moves on to the next batter
        // afterwards.
        String first = name(context.getBatter());
        String pitcher = name(context.getPitcher());
        // Only the first batter is announced here; play announces each later one.
        context.announceBatter(view);
        play(new WalkAdvance(view, context, game));
        String second = name(context.getBatter());
        play(new HomeRunPlay(view, context, game));
        String third = name(context.getBatter());
        play(new StrikeoutPlay(view, context, game));
        play(new StrikeoutPlay(view, context, game));
        String fifth = name(context.getBatter());
        play(new StrikeoutPlay(view, context, game));

        String text = told.toString();
        // The walk puts the first batter on first, which the second batter's announcement repeats;
        // the words after "hits a hard " depend on the play, so only this prefix is checked.
        assertTrue(text.startsWith("\n" + first + " steps up to the plate.\n  There are 0 outs.\n" + first
                + " draws a walk.\n\n" + second + " steps up to the plate.\n  There are 0 outs.\n  " + first
                + " is on first. \n" + second + " hits a hard "), text);
        assertTrue(text.contains(". Home run!\n" + first + " comes all the way around from first to score.\n\n"
                + third + " steps up to the plate.\n"), text);
        assertTrue(text.contains("\n  There is 1 out.\n"), text);
        // The homer scores two, the batter and the runner from first, and three strikeouts end the
        // half, so the score reads 2 to 0.
        assertTrue(text.contains(pitcher + " strikes out " + fifth + ".\nThat's three outs; the side is retired.\n"
                + "Bottom of the 1st\nScore: 2009-NYA 2, 2009-BOS 0.\n"), text);
    }

    @Test
    void everyKeyHasATextThatThePlaysAndTheGameFill() {
        AbstractPlay play = new HomeRunPlay(view, context, game);
        for (MessageKey key : MessageKey.values()) {
            // Each key must have text for the game's context; for both the context and a play,
            // every placeholder must be filled and String.format must leave the text unchanged.
            assertFalse(Messages.getInstance().get(key, context).isBlank(), key.name());
            for (AbstractContext c : new AbstractContext[] { context, play }) {
                String text = Messages.getInstance().get(key, c);
                assertFalse(text.contains("{") || text.contains("}"), key + ": " + text);
                // BuntPlay passes its text through String.format.
                assertEquals(text, String.format(text), key.name());
            }
        }
    }

    /** Bases loaded, no outs, a hard or medium grounder away from first, and the fielder errs. */
    @Test
    void anErrorOnTheThrowHomeLetsTheRunnerOnThirdScore() throws Exception {
        GameState state = new GameState();
        Team away = game.getTeamA().getTeam(), home = game.getTeamB().getTeam();
        state.setLineups(home, away, lineup(state.getTeamB(), home), lineup(state.getTeamA(), away));
        Player[] runners = new Player[3];
        for (int i = 0; i < 3; i++) {
            runners[i] = state.getBatting().getCurrentBatter();
            runners[i].getFieldingStats().setResponsiblePitcher(state.getFielding().getPitcher());
            state.getBatting().nextBatter();
        }
        state.setThird(runners[0]);
        state.setSecond(runners[1]);
        state.setFirst(runners[2]);
        BallInPlay play;
        do {
            // New plays are made until one is a medium or hard ground ball not hit to first.
            play = new BallInPlay(view, new PlayContext(state), state);
        } while (play.getContactType() != BattedBallType.GB || play.getContactStrength() == ContactStrength.Soft
                || play.getHitPosition() == Position.First);
        String[] keys = { "normalize.fielding.minErrorRate", "normalize.fielding.maxErrorRate",
                "normalize.fielding.majorPenalty", "normalize.fielding.minorPenalty" };
        int[] saved = new int[keys.length];
        // Marks where this play's text begins in the shared buffer.
        int from = told.length();
        try {
            for (int i = 0; i < keys.length; i++) {
                saved[i] = Settings.getInt(keys[i]);
                // With all four error settings at 1000 the fielder errs; finally restores the
                // saved values for later tests.
                Settings.setInt(keys[i], 1000);
            }
            play.resolvePlay();
        } finally {
            for (int i = 0; i < keys.length; i++) {
                Settings.setInt(keys[i], saved[i]);
            }
        }
        String text = told.substring(from);
        // Removes this play's text, so told keeps only what the other tests produce.
        told.setLength(from);
        assertTrue(text.contains("Error by ") && text.contains(name(runners[0]) + " scores from third."), text);
        assertEquals(1, state.getScoreboard().getBatterCount(0));
        // Bases still loaded with the runner from second now on third: each runner moved up one
        // base and the batter reached first.
        assertTrue(state.basesLoaded() && state.getThird() == runners[1]);
    }
}
