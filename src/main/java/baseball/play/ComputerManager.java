/*
 * Makes one team's in-game managing decisions by reading the game through a PlayContext and acting
 * through ReportCallbacks. manageOffense works on the batting side: it weighs a pinch runner, then
 * a steal, then a pinch hitter, then a bunt, and skips the later checks once a steal or pinch hit
 * is chosen. manageDefense weighs an intentional walk first and, only if none is issued, a
 * pitching change drawn from a PitcherSelector. updateLineup moves pinch hitters and pinch runners
 * out of the PH and PR slots into real fielding positions and then validates the lineup. The
 * decisions share flags that limit pinch hits, pinch runs and setup and closer use, plus one
 * candidates list that each roster search clears and refills.
 */
package baseball.play;

import bb.Main;
import app.ui.ReportCallbacks;
import app.models.Position;
import app.models.GameState;
import app.models.PitchingEvent;
import app.models.LineupModel;
import app.models.Player;
import app.models.Settings;
import app.models.Team;
import app.models.PlayerPositions;
import app.ui.SimulatedSplitsNormalizer;
import bb.util.BaseballUtils;
import bb.util.BatterComparator;
import bb.util.BatterSortKey;
import bb.util.RatingNormalizer;
import bb.util.RosterLoader;
import bb.play.messages.MessageKey;
import bb.play.messages.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PlayHandler that makes one team's managing decisions. manageOffense runs the offense, manageDefense
 * the defense, and updateLineup the lineup fixes between half-innings.
 */
public class ComputerManager implements PlayHandler {

	//
	// Member Variables
	//
	
	private boolean closerUsed = false;
	/**
	 * Nothing in this class resets closerUsed or setupUsed. Once set they stay set for the life of
	 * this manager. pinchHitUsed and pinchRunUsed are reset on every manageDefense and updateLineup.
	 */
	private boolean setupUsed = false;
	/**
	 * Set only by the two position-player branches of shouldIPinchHit, and it blocks both of them
	 * until a reset; the branch that hits for the pitcher neither checks nor sets it.
	 */
	private boolean pinchHitUsed = false;
	/**
	 * Set by shouldIPinchRun when a runner is sent in, and checked by all three of its cases, so
	 * at most one pinch run happens between resets; replaceAnyPinchRunners also clears it after
	 * filling a PR's spot.
	 */
	private boolean pinchRunUsed = false;	
	
	/**
	 * Used only to build the bullpen; every other lookup of players and teams goes through the
	 * game in playContext.
	 */
	private Team team = null;
	/**
	 * Scratch list shared by pickSpeedyPinchRunner, findPinchHitter and findReplacementPlayer,
	 * each of which clears and refills it. A list from one search is gone after the next search,
	 * so callers keep only the Player they got back, not the list.
	 */
	private List candidates = new ArrayList();
	
	/**
	 * Supplies relievers by role; a CLOSER request with a null current pitcher is also used as a
	 * probe for whether any pitcher is left.
	 */
	private PitcherSelector bullpen;
	
	/**
	 * Named after the package, so Logger.getLogger hands back the one logger that every class in
	 * this package shares under that name.
	 */
	private static final Logger log = Logger
	.getLogger(ComputerManager.class.getPackage()
			.getName());
	
	/**
	 * Source of the live GameState; each decision reads the game from here fresh rather than
	 * caching it.
	 */
	private PlayContext playContext = null;
	
	//
	// Public Constructor
	//
	
	public ComputerManager(Team team, PlayContext playContext) {
		this.team = team;
		// The level is set on the shared package logger, so every ComputerManager built raises it
		// to ALL for all users of that logger; logDecision writes at FINE, which this level lets
		// through.
		log.setLevel(Level.ALL);

		this.playContext = playContext;
		// One PitcherSelector per manager, built once over this team, so whatever it tracks lasts
		// for the whole game.
		this.bullpen = new PitcherSelector(this.team);
	}

	
	
	//
	// Public Methods
	//
	
	
	
	/**
	 * Manage defense: consider an intentional walk, then a relief pitcher.
	 */
	@Override
	public final void manageDefense(ReportCallbacks reportCallbacks) {
		// The false flag makes logDecision name the fielding team, since defense is managed for
		// the side in the field.
		logDecision("manageDefense", false, "Managing defense...");
		try {
			
			//Reset PH/PR
			this.pinchHitUsed = false;
			// Both flags are cleared here and again in updateLineup, so a pinch hit or pinch run
			// earlier in the game does not block one later.
			this.pinchRunUsed = false;	
			
		
			
					
			//
			// Consider Intentional Walk
			//
			
			
			logDecision("manageDefense", false, "Hmm...should I walk the batter...");
			// Walking the batter ends defensive management for this batter, so no pitching change
			// is weighed after an intentional walk.
			if ( shouldIIntentionalWalk(reportCallbacks) ) {
				return;
			}
						
			//
			// Consider Reliever
			//
			
			
			logDecision("manageDefense", false, "Hmm...should I bring in a relief pitcher...");			
			// The return is the last step either way; it only makes the early exit explicit.
			if ( shouldIBringInAReleifPitcher(reportCallbacks) )
				return;

			
			
			} catch (NullPointerException np) {
				// Either catch ends the method normally, so any step already done before the
				// failure, such as a pitcher swap, stays in effect.
				logDecision("manageDefense", true, np.getStackTrace().toString());		
			BaseballUtils.showErrorDialog(np, "Error managing defense in computer manager");
			} catch (Exception e) {
				logDecision("manageDefense", true, e.getStackTrace().toString());
				e.printStackTrace();
			}
		
		
	}
	
	
	/**
	 * Evaluate pinch runner, stealing, pinch hitter, or bunt.
	 * @return True if a pinch hitter was sent in.
	 */
	@Override
	public final boolean manageOffense(ReportCallbacks reportCallbacks) {
		// Each check reads live game state and may act at once through reportCallbacks, so the
		// order below decides which action happens first.
		logDecision("manageOffense", true, "Managing offense...");		
		
		boolean decidedToBunt = false;
		boolean decidedToSteal = false;
		boolean decidedToPinchHit = false;
		
		try {
		
			//
			// Consider Pinch Runner
			//
			
			logDecision("manageOffense", true, "Hmm...should I pinch run...");
			// The result is not used: a pinch run never stops the steal, pinch-hit or bunt checks
			// that follow.
			shouldIPinchRun(reportCallbacks);
						
			
			//
			// Consider Every Pitch Steal
			//			
			logDecision("manageOffense", true, "Hmm...should I steal...");			
			// A steal ends the offensive checks, so no pinch hit or bunt is weighed for this
			// pitch.
			decidedToSteal = shouldISteal(reportCallbacks);
			logDecision("manageOffense", true, "My descision is " + decidedToSteal);			
	        

	        // Pinch hit and bunt are only weighed when no steal was chosen, and a bunt only when
	        // no pinch hitter was sent.
	        if ( !decidedToSteal ) {

	        	//
	        	// Consider Pinch Hitter
	        	//
	        	logDecision("manageOffense", true, "Hmm...should I pinch hit...");	        			        	
	        	decidedToPinchHit = shouldIPinchHit(reportCallbacks);
	        	logDecision("manageOffense", true, "My descision is " + decidedToPinchHit);
	            
	            if ( ! decidedToPinchHit ) {
	            	logDecision("manageOffense", true, "Hmm...should I bunt...");	        			        	
	            	decidedToBunt = shouldIBunt(reportCallbacks);
	            	logDecision("manageOffense", true, "My descision is " + decidedToBunt);
	            }
	        
	        }

		} catch (NullPointerException np) {
			logDecision("manageOffense", true, np.getStackTrace().toString());
			BaseballUtils.showErrorDialog(np, "Error managing offense in computer manager");
		} catch (Exception e) {
			logDecision("manageOffense", true, e.getStackTrace().toString());
			e.printStackTrace();
		}

        // Only the pinch-hit decision goes back to the caller; steals, bunts and pinch runs are
        // reported solely through reportCallbacks. After a caught exception the value is whatever
        // was set before the failure.
        return decidedToPinchHit;
		
	}

	
	/**
	 * Runs the pinch-hitter pass before the pinch-runner pass (the PR pass asserts a pitcher is
	 * already in place), then checks that every position is filled. The two assert statements run
	 * only with assertions enabled; otherwise the validity result is just logged.
	 */
	@Override
	public final void updateLineup(ReportCallbacks reportCallbacks) {
		logDecision("updateLineup", false, "Updating defensive lineup...");
		
		try {
			
			//Reset PH/PR
			this.pinchHitUsed = false;
			this.pinchRunUsed = false;

			/*
			 * PinchHitter if they were not in the lineup at the end of the half inning
			 * 
			 */
			logDecision("updateLineup", false, "Hmm...do I have to replace any pinch hitters...");
			// Loops until no PH remains, each pass either bringing in a reliever or filling a
			// missing position.
			replaceAnyPinchHitters(reportCallbacks);
			
			/*
			 * PinchRunner if they were not in the lineup at the end of the half inning
			 * 
			 */
			logDecision("updateLineup", false, "Hmm...do I have to replace any pinch runners...");
			replaceAnyPinchRunners(reportCallbacks);
			
			/*
			 * Pitcher, defense, and lineup is valid after changes
			 */
			assert this.playContext.getGame().getFielding().getPitcher() != null;		
			
			// validate writes its explanation into results, which is only logged here.
			StringBuffer results = new StringBuffer();
			boolean validLineup = false;
			// Verify positions are filled and there are no holes.
			validLineup = this.playContext.getGame().getFielding().validate(results, this.playContext.getGame().getFielding().getPitcher() );		

			logDecision("updateLineup", false, "Message after lineup valid check: " + results.toString());
			logDecision("updateLineup", false, "Lineup after change..." + this.playContext.getGame().getFielding());
	
			// With assertions off, an invalid lineup is not reported beyond the log line above.
			assert validLineup;
			
		} catch (NullPointerException np) {
			logDecision("updateLineup", false, np.getStackTrace().toString());		
			BaseballUtils.showErrorDialog(np, "Error updating lineup in computer manager");		
		} catch (Exception e) {
			logDecision("updateLineup", false, e.getStackTrace().toString());
			e.printStackTrace();
		}
		
		
	}

	
	
	
	//
	// Private Methods
	//
	
	/**
	 * Pick a speed pinch runner.
	 * @return A fast non-pitcher from the bench, or null if there is none.
	 */
	private Player pickSpeedyPinchRunner() {
		// Works off the batting team's bench, since the runner being replaced belongs to the side
		// at bat.
		Player speedyPlayer = null;

		// Clearing first matters because the list still holds players from the previous search.
		candidates.clear();

		
		
		// Collect players that fill this position (active, eligible)
		RosterLoader roster = new RosterLoader();
		// RosterLoader is set to the team, limited to active and eligible players, and then fills
		// candidates from the full player library.
		roster.setTeam(this.playContext.getGame().getBatting().getTeam());
		roster.filterActive();		
		roster.filterEligible();
		roster.load(Main.getLibrary().getPlayers(), candidates);
		
		// Sort by speed
		BatterComparator sort = new BatterComparator(BatterSortKey.SPEED);
		// After sorting, only the first player is considered; the rest of the list is ignored.
		Collections.sort( this.candidates, sort);

		Player candidate = null;
		if (candidates.size() > 0) {
			candidate = (Player)candidates.get(0);
		}
		// Rate threshold: a top candidate whose stealSuccessRate is 750 or less is rejected, and
		// then no one is returned even if others remain on the list.
		if (candidate != null && RatingNormalizer.stealSuccessRate(candidate,false) > 750) {
			speedyPlayer = candidate;
		}
		
		if (speedyPlayer != null ) {
			PlayerPositions pPositions = speedyPlayer.getPositions();
			// A top candidate who lists Pitcher among his positions is also dropped, with no
			// fallback to the next fastest player.
			if ( pPositions.hasPosition(Position.Pitcher) )
			speedyPlayer = null;
		}

		return speedyPlayer;
	}

	/**
	 * Determine if batter is a good sacrifice hitter
	 */
	private boolean isGoodSacrificeHitter(Player batter) {
		
		// Splits are computed against the fielding team's current pitcher, so the same batter can
		// qualify against one pitcher and not another.
		GameState game = this.playContext.getGame();		
		SimulatedSplitsNormalizer splits = new SimulatedSplitsNormalizer();
		
		splits.onStatsChanged(batter.getCombinedBattingStats(), game.getFielding().getPitcher().getCombinedPitchingStats());
		// Both parts must hold: buntChance must exceed the generalplay.hitting.goodSHTotal
		// setting, and at least one split must be low. With an on-base probability of 0.30 and an
		// extra-base probability of 0.25, the extra-base test passes because 0.25 < .270.
		if (RatingNormalizer.buntChance(batter) > Settings.getInt("generalplay.hitting.goodSHTotal")
				&& 
				(splits.getOnBaseProbability() < .065 || splits.getExtraBaseProbability() < .270) )
			return true;
		
		return false;
	}
	
	/**
	 * Returns a bench player who beats the current batter in the split that matters now, or null
	 * when the batter already out-hits the league line, the bench is empty, the batter is at least
	 * as good, or the chosen player is a pitcher.
	 */
	private Player findPinchHitter(Player currentBatter) {
		
		//Find weak batters
		GameState game = this.playContext.getGame();		
		// The index pair flips with managesHomeTeam, so ownScore always holds this manager's runs.
		// Scores 5 and 3 give a scoreDifference of 2. isAhead is true only when ownScore is the
		// larger one.
		int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
		int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);		
		int scoreDifference = Math.abs(ownScore - opponentScore);
		boolean isAhead = ((ownScore - opponentScore) > 0);				
	
		// On-base is one minus the strikeout and out rates, and extra-base is the sum of double,
		// triple and home run rates. A strikeout rate of 0.20 and out rate of 0.50 give an on-base
		// of 0.30.
		double batterOnBase = 1-(currentBatter.getCombinedBattingStats().getStrikeoutRate() + currentBatter.getCombinedBattingStats().getOutRate());
		double batterExtraBase = (currentBatter.getCombinedBattingStats().getDoubleRate() + currentBatter.getCombinedBattingStats().getTripleRate() + currentBatter.getCombinedBattingStats().getHomeRunRate());		
		double lineOnBase = 1-(Settings.getBattingLine().getStrikeoutRate() + Settings.getBattingLine().getOutRate());
		double lineExtraBase = (Settings.getBattingLine().getDoubleRate() + Settings.getBattingLine().getTripleRate() + Settings.getBattingLine().getHomeRunRate());		

		//Good PH already?
		if ( batterOnBase > lineOnBase || batterExtraBase > lineExtraBase )
			return null;

		//
		// See if there is someone on the bench that is better...
		//
		
		boolean needsPower = false;
		// Power is wanted only when trailing by more than the runners on base plus one. Down 4
		// with two runners gives 4 > 3, so needsPower; down 3 with two runners does not. When
		// tied, scoreDifference is 0 and can never qualify.
		if (!isAhead && scoreDifference > (game.countRunners() + 1)) {
			needsPower = true;
		}

		//Collect bench guys that can hit
		this.candidates.clear();
				
		// Collect players that fill this position (active, eligible)
		RosterLoader roster = new RosterLoader();
		// Bench players come from the batting team, active and eligible, without a position
		// filter.
		roster.setTeam(this.playContext.getGame().getBatting().getTeam());
		roster.filterActive();		
		roster.filterEligible();
		roster.load(Main.getLibrary().getPlayers(), candidates);
		
		// Sort by hitting
		BatterComparator sort = new BatterComparator(BatterSortKey.BATPBEXTRA);
		// The sort only breaks ties: because the loop below replaces the best only on a strictly
		// higher value, the earliest player in this order wins a tie.
		Collections.sort( this.candidates, sort);
		
		Player candidate = null;
		Player bestPH = null;
		double bestOnBase = 0;
		double bestExtraBase = 0;
		// Starting from Integer.MIN_VALUE, the first candidate is always taken as the best so far,
		// so bestPH is null only when the list is empty.
		double bestValue = (double) Integer.MIN_VALUE;
		
		SimulatedSplitsNormalizer splits = new SimulatedSplitsNormalizer();

		
		// Each candidate's splits are recomputed against the fielding pitcher, reusing one
		// SimulatedSplitsNormalizer; candidateValue is extra-base probability when power is
		// needed, otherwise on-base probability.
		for(int i = 0; i < candidates.size(); i++) {
			//Candidate to PH?
			candidate = (Player)candidates.get(i);
			splits.onStatsChanged(candidate.getCombinedBattingStats(), game.getFielding().getPitcher().getCombinedPitchingStats());
			
			double candidateValue = 0.0;
			if (needsPower) {
				candidateValue = splits.getExtraBaseProbability();
			} else {
				candidateValue = splits.getOnBaseProbability();
			}

			//Better than the best so far?
			if ( candidateValue > bestValue ) {
				// With needsPower and candidate extra-base values of 0.10, 0.14 and 0.14, the
				// second player wins and the third does not replace him.
				bestValue = candidateValue;
				bestPH = candidate;
			}
			
		}

		//Nobody on the bench
		if (bestPH == null)
			return null;

		//Examine PH, better?
		splits.onStatsChanged(bestPH.getCombinedBattingStats(), game.getFielding().getPitcher().getCombinedPitchingStats());
		bestOnBase = splits.getOnBaseProbability();
		bestExtraBase = splits.getExtraBaseProbability();			
		
		//Examine batter, better?
		splits.onStatsChanged(currentBatter.getCombinedBattingStats(), game.getFielding().getPitcher().getCombinedPitchingStats());
		// batterOnBase and batterExtraBase are reused here for the current batter's splits against
		// the fielding pitcher. A tie keeps the pinch hitter.
		batterOnBase = splits.getOnBaseProbability();
		batterExtraBase = splits.getExtraBaseProbability();
			
		// Only the split matching needsPower is compared. A batter with extra-base 0.12 against a
		// pinch hitter's 0.14 keeps the pinch hitter when power is needed.
		if ( needsPower && batterExtraBase > bestExtraBase ) {
			bestPH = null;
		} else if ( !needsPower && batterOnBase > bestOnBase ) {
			bestPH = null;
		} 
		
		//Bench player a pitcher?
		if (bestPH != null) {
			// This check applies to the single best candidate; if he is a pitcher the result is
			// null even when other bench players were also better.
			PlayerPositions pPositions = bestPH.getPositions();
			if ( pPositions.hasPosition(Position.Pitcher) )
				bestPH = null;
		}		

		return bestPH;
	}
	
	/**
	 * Pick a relief pitcher.
	 * @return The chosen reliever.
	 */
	private Player pickReliefPitcher() {
		// Picks a role from game situation and asks the bullpen for a reliever in that role,
		// passing the current fielding pitcher. Branches are tried in order, so the first match
		// wins.
		logDecision("pickReleifPitcher", false, "We want a reliver, so let's pick one");
		Player reliever = null;
		
		GameState game = this.playContext.getGame();
		int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
		int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);				
		int scoreDifference = Math.abs(ownScore - opponentScore);
		boolean isAhead = ((ownScore - opponentScore) > 0);				
		// getInning is halved and rounded up, so values 15 and 16 both give inning 8.
		int inning = (int)Math.ceil(game.getInning()/2.0);
		
		Player pitcherOfRecord = game.getFielding().getPitcher();
		
		// A deficit of 9 or more takes a LONG reliever in any inning, ahead of all the
		// inning-based choices.
		if ( ! isAhead && scoreDifference > 8 ) {

			//Mop up
			logDecision("pickReleifPitcher", false, "Blow out, try and get a mopup guy");						
			reliever = this.bullpen.selectReliever( RelieverRole.LONG, pitcherOfRecord);

		} else if ( inning < 6) {
			
			//Long man
			logDecision("pickReleifPitcher", false, "Not yet the past the 5th, get a long man");						
			// Innings 1 to 5 take a LONG reliever.
			reliever = this.bullpen.selectReliever( RelieverRole.LONG, pitcherOfRecord );
			
		} else if (inning < 8) {
			
			//Middle man
			logDecision("pickReleifPitcher", false, "Not yet the the 5th, get a middle man");									
			// Innings 6 and 7 take a MIDDLE reliever.
			reliever = this.bullpen.selectReliever( RelieverRole.MIDDLE, pitcherOfRecord);
			
		} else if ( inning > 8 && ( isAhead && scoreDifference < 4) ) {
			
			//Closer
			logDecision("pickReleifPitcher", false, "Past the 8th, save situation, get a closer");												
			// Only from inning 9 on and when leading by 1 to 3; for example, ahead 5 to 3 in
			// inning 9 gives a closer. Marking closerUsed stops shouldIBringInAReleifPitcher from
			// calling the closer again later.
			reliever = this.bullpen.selectReliever( RelieverRole.CLOSER, pitcherOfRecord );
			this.closerUsed = true;
		
		} else {
			
			//Set-up
			logDecision("pickReleifPitcher", false, "If not sure, get a setup guy");
			// Everything else lands here: all of inning 8, plus inning 9 or later when tied,
			// trailing by up to 8, or leading by 4 or more. Marking setupUsed blocks the separate
			// setup check in shouldIBringInAReleifPitcher.
			reliever = this.bullpen.selectReliever( RelieverRole.SETUP, pitcherOfRecord );
			this.setupUsed = true;
			
		}


		logDecision("pickReleifPitcher", false, "The reliever I found was " + reliever);

		// The result is handed back even when null, since this assert only fires with assertions
		// enabled.
		assert reliever != null;

		return reliever;
	}
	
	
	/**
	 * Replace a pinch hitter as necessary.
	 */
	private void replaceAnyPinchHitters(ReportCallbacks reportCallbacks) {

		// The whole replacement pass lives in takeNecessaryActionsWithRegardToPinchHitters; this
		// method just delegates.
		takeNecessaryActionsWithRegardToPinchHitters(reportCallbacks);
		
	}

	
	/**
	 * True when the game's team B handler is this manager itself, so it manages the home team.
	 * Every score lookup here depends on it.
	 */
	private boolean managesHomeTeam() {
		// The check is by reference, so it holds only for this exact manager object.
		if ( this.playContext.getGame().getTeamBHandler() == this )
			return true;
		else
			return false;
	}
	
	/**
	 * Sum of singles, doubles, triples and home runs in the player's game stats.
	 * @param player Player 
	 * @return Number of hits allowed.
	 */
	private static int hitsAllowed(Player player) {
		// Counts come from getPitcherEventCount for the s, d, t and hr events. A pitcher with 3,
		// 1, 0 and 1 of these gives 5.
		return ((player.getFieldingStats().getPitcherEventCount(PitchingEvent.s)) + (player.getFieldingStats().getPitcherEventCount(PitchingEvent.d)) + (player.getFieldingStats().getPitcherEventCount(PitchingEvent.t)) + (player.getFieldingStats().getPitcherEventCount(PitchingEvent.hr)));
						
	}

	/**
	 * Rolls once against tiers of stealSuccessRate: above 900 it tries on a roll under 60, above
	 * 750 under 50, above 650 under 40, above 550 under 10, and at 550 or below it never tries.
	 * goingToThird is passed through to the rate, so the same runner can fall in different tiers
	 * for second and for third.
	 */
	private static boolean rollStealChance(Player runner, boolean goingToThird) {
		
		//Determine if we want to try to steal
        boolean willTryToSteal = false;
        // The rate is recomputed for each tier test until one matches; only the matching tier
        // draws a random number.
        if ( RatingNormalizer.stealSuccessRate(runner, goingToThird) > 900) {
        	
            int rollSteal = BaseballUtils.nextRandomBelow(100);
            
            if (rollSteal < 60)
            	willTryToSteal = true;
        	
        }  else if (RatingNormalizer.stealSuccessRate(runner, goingToThird) > 750) {
        	
            int rollSteal = BaseballUtils.nextRandomBelow(100);
            
            if (rollSteal < 50)
            	willTryToSteal = true;        	
        	
        } else if (RatingNormalizer.stealSuccessRate(runner, goingToThird) > 650) {
        	
            int rollSteal = BaseballUtils.nextRandomBelow(100);
            
            if (rollSteal < 40)
            	willTryToSteal = true;         	
        	
        } else if (RatingNormalizer.stealSuccessRate(runner, goingToThird) > 550) {
        	
            int rollSteal = BaseballUtils.nextRandomBelow(100);
            
            if (rollSteal < 10)
            	willTryToSteal = true;
        	        	
        }
		
		return willTryToSteal;
		
	}
	
	
	/**
	 * Returns the first active, eligible player of the lineup's team who can play nextPosition, or
	 * null when none is found; nothing is sorted, so the choice follows the order in which
	 * RosterLoader loads players.
	 */
	private Player findReplacementPlayer(Position nextPosition, LineupModel lineup) {

		Player replacement = null;
		
		//Clear the candidate list, which is a list of players that fill the nextPosition.
		candidates.clear();

		// Collect players that fill this position (active, eligible)
		RosterLoader roster = new RosterLoader();
		roster.setTeam(lineup.getTeam());
		roster.filterActive();		
		roster.filterEligible();
		// The position filter is what separates this search from the unfiltered bench searches for
		// pinch hitters and runners.
		roster.addPosition(nextPosition);
		roster.load(Main.getLibrary().getPlayers(), candidates);
		
		
		if (candidates.size() > 0) {
			// The first loaded player is taken; no rating is compared.
			replacement = (Player)candidates.get(0);
		} 
		
		return replacement;
	}

	/**
	 * currentBattersLineup picks which team name tags the message: the batting team when true, the
	 * fielding team when false.
	 */
	private void logDecision(String managerIdea, boolean currentBattersLineup, String message) {

		GameState game = this.playContext.getGame();	
		String currentTeam;
		if ( currentBattersLineup)
			currentTeam = game.getBatting().getTeam().toString();
		else
			currentTeam = game.getFielding().getTeam().toString();
		
		// Same half-inning rounding used by the decisions, so logged innings match the ones they
		// tested; getInning 7 gives inning 4.
		int currentInning = (int)Math.ceil(game.getInning()/2.0);
		
		//Log formatting
		log.fine(String.format("%s:%s (%d inning) - %s",managerIdea, currentTeam, currentInning, message));

	}
	
	//
	// Private "Should I?" Methods
	//
	
	
	private boolean shouldIPinchRun(ReportCallbacks reportCallbacks)
	{
        // Returns true only when a pinch runner was actually sent in; every case also needs a
        // bench speedster from pickSpeedyPinchRunner and a fielder for the runner's position from
        // findReplacementPlayer.
        logDecision("shouldIPinchRun", true, "Should I pinch run...");

		boolean decidedToPinchRun = false;
		
		GameState game = this.playContext.getGame();					       

        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
        int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);                             
        int scoreDifference = Math.abs(ownScore - opponentScore);
        boolean isAhead = ((ownScore - opponentScore) > 0);                                         
        // Only the first matching case runs. Each needs pinchRunUsed clear, inning 8 or later,
        // !isAhead with a scoreDifference under 2 (exactly 2 in the third case), and a
        // slow lead runner.
        int inning = (int)Math.ceil(game.getInning()/2.0);

		//If we have not pinch run yet this inning and there is a runner on first and not second
		if (! this.pinchRunUsed && game.getFirst() != null && game.getSecond() == null && 
		RatingNormalizer.stealSuccessRate(game.getFirst(),false) < 750 && inning > 7 && (!isAhead && (scoreDifference < 2))) {
			
			// A runner who plays DH, Pitcher or Catcher is never replaced; the case then ends
			// without trying the later cases.
			if ( game.getBatting().getPositionOf(game.getFirst()) == Position.DH ||
					game.getBatting().getPositionOf(game.getFirst()) == Position.Pitcher ||
					game.getBatting().getPositionOf(game.getFirst()) == Position.Catcher ) {
				logDecision("shouldIPinchRun", true, "Oops, don't want to PR for a pitcher, DH, or Catcher, never mind...");	
			} else {
			
		        logDecision("shouldIPinchRun", true, "I have not pinch run yet this inning and...");                      
		        logDecision("shouldIPinchRun", true, "There is a runner on first and not on second and...");		        
		        logDecision("shouldIPinchRun", true, "The runner on first is slow and...");		        		        
		        logDecision("shouldIPinchRun", true, "It is past the 7th inning, and it is tied or I am losing by 1...");		        
		        
				logDecision("shouldIPinchRun", true, "Do I have a speedy guy...");		        				
				// This search and the replacement search that follows share the candidates list;
				// keeping the returned Player is what makes the second search harmless.
				Player speedyPinchRunner = pickSpeedyPinchRunner();
				logDecision("shouldIPinchRun", true, "Speedy guy is " + speedyPinchRunner);		        						
				logDecision("shouldIPinchRun", true, "Do I have a replacement for runner " +			
						"on first who plays at " + game.getBatting().getPositionOf(game.getFirst()));		        		
				// A bench fielder for the runner's position is required so the spot the runner
				// leaves can be filled later in replaceAnyPinchRunners.
				Player replacement = findReplacementPlayer(game.getBatting().getPositionOf(game.getFirst()), game.getBatting());	
				logDecision("shouldIPinchRun", true, "My replacement is " + replacement);	
				
				if ( speedyPinchRunner != null && replacement != null ) {
					
				    logDecision("shouldIPinchRun", true, "I have a speedy guy and a replacement, so send in the PR " + speedyPinchRunner);		        
							
					decidedToPinchRun = true;
					this.pinchRunUsed = true;
		            // The pinch runner takes first base; pinchRunUsed blocks any further pinch run
		            // until it is reset.
		            reportCallbacks.performPinchRun(speedyPinchRunner, Position.First);
				}
			} 

			
		} else if ( ! this.pinchRunUsed && game.getSecond() != null && game.getThird() == null && 
				RatingNormalizer.stealSuccessRate(game.getSecond(),false) < 750 && inning > 7 && (!isAhead && (scoreDifference < 2))) {
				
			// Same position rule as the runner on first, applied to the runner on second.
			if ( game.getBatting().getPositionOf(game.getSecond()) == Position.DH ||
					game.getBatting().getPositionOf(game.getSecond()) == Position.Pitcher ||
					game.getBatting().getPositionOf(game.getSecond()) == Position.Catcher ) {
				logDecision("shouldIPinchRun", true, "Oops, don't want to PR for a pitcher, DH, or Catcher, never mind...");	
			} else {
				
			        logDecision("shouldIPinchRun", true, "I have not pinch run yet this inning and...");                      
			        logDecision("shouldIPinchRun", true, "There is a runner on second and not third and...");		        
			        logDecision("shouldIPinchRun", true, "The runner on second is slow and...");                             
			        logDecision("shouldIPinchRun", true, "It is past the 7th inning, and it is tied or I am losing by 1...");                
			        
					logDecision("shouldIPinchRun", true, "Do I have a speedy guy...");		        				
					Player speedyPinchRunner = pickSpeedyPinchRunner();
					logDecision("shouldIPinchRun", true, "Speedy guy is " + speedyPinchRunner);		        						
					logDecision("shouldIPinchRun", true, "Do I have a replacement for runner " +			
							"on second who plays at " + game.getBatting().getPositionOf(game.getSecond()));		        		
					Player replacement = findReplacementPlayer(game.getBatting().getPositionOf(game.getSecond()), game.getBatting());	
					logDecision("shouldIPinchRun", true, "My replacement is " + replacement);	
					
					if ( speedyPinchRunner != null && replacement != null ) {
						
					    logDecision("shouldIPinchRun", true, "I have a speedy guy and a replacement, so send in the PR " + speedyPinchRunner);		        
								
						decidedToPinchRun = true;
						this.pinchRunUsed = true;
			            reportCallbacks.performPinchRun(speedyPinchRunner, Position.Second);
					}
			}
		} else if ( ! this.pinchRunUsed && game.getSecond() != null && game.getThird() != null && 
			RatingNormalizer.stealSuccessRate(game.getSecond(),false) < 750 && (inning > 7 && (!isAhead && (scoreDifference == 2)))) {	

			// Bases second and third are both occupied here, but only the runner on second is
			// judged and replaced.
			if ( game.getBatting().getPositionOf(game.getSecond()) == Position.DH ||
					game.getBatting().getPositionOf(game.getSecond()) == Position.Pitcher ||
					game.getBatting().getPositionOf(game.getSecond()) == Position.Catcher ) {
				logDecision("shouldIPinchRun", true, "Oops, don't want to PR for a pitcher, DH, or Catcher, never mind...");	
			} else {
			
			        logDecision("shouldIPinchRun", true, "I have not pinch run yet this inning and...");                      
			        logDecision("shouldIPinchRun", true, "There is a runner on second and third and...");		        
			        logDecision("shouldIPinchRun", true, "The runner on second is slow and...");                             
			        logDecision("shouldIPinchRun", true, "It is past the 7th inning, and I am losing by 2...");                             			        			        
			        
					logDecision("shouldIPinchRun", true, "Do I have a speedy guy...");		        				
					Player speedyPinchRunner = pickSpeedyPinchRunner();
					logDecision("shouldIPinchRun", true, "Speedy guy is " + speedyPinchRunner);		        						
					logDecision("shouldIPinchRun", true, "Do I have a replacement for runner " +			
							"on second who plays at " + game.getBatting().getPositionOf(game.getSecond()));		        		
					Player replacement = findReplacementPlayer(game.getBatting().getPositionOf(game.getSecond()), game.getBatting());	
					logDecision("shouldIPinchRun", true, "My replacement is " + replacement);	
					
					if ( speedyPinchRunner != null && replacement != null ) {
						
					    logDecision("shouldIPinchRun", true, "I have a speedy guy and a replacement, so send in the PR " + speedyPinchRunner);		        
								
						decidedToPinchRun = true;
						this.pinchRunUsed = true;
			            // Replaces the runner on second, the slower runner who must score for a
			            // tie when trailing by two.
			            reportCallbacks.performPinchRun(speedyPinchRunner, Position.Second);
					}
			}
		}
		
		return decidedToPinchRun;
		
	}
	
	/**
	 * Determine if a steal or double steal should be attempted.
	 */
	private boolean shouldISteal(ReportCallbacks reportCallbacks)
	{
		// Works only when the game reports it is ready for a pitch; otherwise it returns false
		// with no roll made.
		boolean decidedToSteal = false;
		
		
        logDecision("shouldISteal", true, "Should I steal...");
        
		GameState game = this.playContext.getGame();					

              
        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
        int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);                             
        int scoreDifference = Math.abs(ownScore - opponentScore);
        boolean isAhead = ((ownScore - opponentScore) > 0);        
		
        // All steal decisions happen between pitches, so a later call in the same at-bat rolls
        // again.
        if (game.isReadyForPitch()) {

	        // The runner on first alone qualifies when the score is within 2 either way, whether
	        // ahead or behind.
	        if (game.getFirst() != null && game.getSecond() == null) {
	       
        
	            // rollStealChance is evaluated first in each condition, so a random number is
	            // drawn before the score and out checks, even when those later checks fail.
	            Player runner = game.getFirst();
	            
	            // Roll to see if we want to steal second.
	        
				if (rollStealChance(runner, false) && (scoreDifference < 3) ) {

					logDecision("shouldISteal", true, "Steal second because the game is close and I have a good chance...");
		            reportCallbacks.performSteal(false);
					decidedToSteal = true;
					
				}
				
	        } else if (game.getSecond() != null && game.getFirst() == null) {
		       
	            // Runner on second alone: a steal of third needs a tie or a one-run deficit and
	            // fewer than two outs.
	            Player runner = game.getSecond();
	            	
				if (rollStealChance(runner, true) && !isAhead && scoreDifference <= 1
						&& game.getOuts() < 2) {

					logDecision("shouldISteal", true, "Steal third because I have a good chance, the game is tied or losing by one, and less than 2 outs...");
		            reportCallbacks.performSteal(false);
					decidedToSteal = true;
					
				}
				
	        } else {

	            // Every other base state reaches this branch, and the decision is judged only by
	            // the runner on second.
	            Player runner = game.getSecond();
	            
	            if (rollStealChance(runner, true) && !isAhead && scoreDifference <= 1
						&& game.getOuts() < 2) {
					
					// A roll under 750 from nextRandom sends a single steal; otherwise a double
					// steal is made through performSteal(true).
					if (BaseballUtils.nextRandom() < 750) {

						logDecision("shouldISteal", true, "Steal third but don't steal second, because I have a good chance, the game is tied or losing by one, and less than 2 outs...");
						reportCallbacks.performSteal(false);

					} else {

						logDecision("shouldISteal", true, "Double steal, because I have a good chance, the game is tied or losing by one, and less than 2 outs...");
						reportCallbacks.performSteal(true);

					}
					
					decidedToSteal = true;
					
				}
				
	        }
        }    
		
	 
		return decidedToSteal;
		
	}
	
	
	/**
	 * Determine if a pinch hitter should be used.
	 */

	private boolean shouldIPinchHit(ReportCallbacks reportCallbacks) {
		
		// Tries three cases in order: hitting for the batting team's pitcher, then trailing by two
		// or more in inning 8 or later with runners on, then tied or down one from inning 9.
		boolean decidedToPinchHit = false;
		
		logDecision("shouldIPinchHit", true, "Should I pinch hit...");
		
		GameState game = this.playContext.getGame();
        
		Player batter = game.getBatting().getCurrentBatter();

        // This is the batting team's pitcher, so the batter == pitcher test below asks whether the
        // pitcher is at bat.
        Player pitcher = game.getBatting().getPitcher();            

        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
        int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);                                     
        int scoreDifference = Math.abs(ownScore - opponentScore);
        boolean isAhead = ((ownScore - opponentScore) > 0);                                                 
        // Inning uses the same halving of getInning as the other decisions.
        int inning = (int)Math.ceil(game.getInning()/2.0);
     

		//Don't pinch hit for position players that aren't starters
		if ( game.getBatting().getPositionOf(batter) == Position.DH || game.getBatting().getPositionOf(batter) == Position.Catcher ) {
			
			//Never mind...
			
		} else if ( batter == pitcher && 
				(pitcher.getFieldingStats().getBattersFaced() > (pitcher.getCombinedPitchingStats().getBattersFacedPerGame() - 2) || (inning > 7 && !isAhead))  ) {
			
		
			// The closer probe asks whether any reliever is left; if not, the pitcher must bat,
			// since hitting for him would leave no one to pitch.
			if ( this.bullpen.selectReliever(RelieverRole.CLOSER, null) == null ) {					
				
				logDecision("shouldIPinchHit", false, "No pitchers left!  Don't PH for the current pitcher, he has to stay!");
				
			} else {
		
				logDecision("shouldIPinchHit", true, "Perhaps I should pinch hit because the pitcher is up and...");				
				logDecision("shouldIPinchHit", true, "The pitcher is almost tired, and we are losing, " +
								"and it is later than the 7th inning...");		
		           
				logDecision("shouldIPinchHit", true, "Looking for our best PH option...");
				// Hitting for the pitcher needs only a better bench hitter; unlike the other
				// cases, no fielder at the batter's position is required.
				Player pinchHitter = findPinchHitter(batter);
				
				logDecision("shouldIPinchHit", true, "Found " + pinchHitter + " as our PH option...");
				
				if ( pinchHitter != null ) {
					
					logDecision("shouldIPinchHit", true, "Option looks good, PH for the pitcher...");							
					
					decidedToPinchHit = true;
		            reportCallbacks.performPinchHit(pinchHitter);
				}
			}
			
		} else if ( ! this.pinchHitUsed && (inning > 7 && ( !isAhead && scoreDifference > 1 )) && game.hasRunners() ) {


			// Needs a bench player for the batter's position as well as a better hitter, so the
			// defense can be refilled in updateLineup.
			logDecision("shouldIPinchHit", true, "I have not pinch hit for a position player yet and...");                                 
			logDecision("shouldIPinchHit", true, "It is later than the 7th I, and we are losing by more than 1 and...");                     
			logDecision("shouldIPinchHit", true, "There is a runner on base...");		        
			logDecision("shouldIPinchHit", true, "Do I have a replacement at " + game.getBatting().getPositionOf(batter));				

			// The replacement is only checked for here, not sent in; replaceAnyPinchHitters later
			// fills the empty position.
			Player replacement = findReplacementPlayer(game.getBatting().getPositionOf(batter), game.getBatting());

			logDecision("shouldIPinchHit", true, "My replacement is " + replacement);										
			logDecision("shouldIPinchHit", true, "Do I have a good PH..." + replacement);
			
			// Both a better hitter and a fielder must be found, or nothing happens and
			// pinchHitUsed stays clear.
			Player pinchHitter = findPinchHitter(batter);                                         

			logDecision("shouldIPinchHit", true, "My PH is " + pinchHitter);
			
			if ( pinchHitter != null && replacement != null ) {
				
				logDecision("shouldIPinchHit", true, "I have a PH and a replacememtn so PH with " + pinchHitter);

				decidedToPinchHit = true;
				this.pinchHitUsed = true;
				reportCallbacks.performPinchHit(pinchHitter);
			}
		} else if ( ! this.pinchHitUsed && (inning > 8 && ( !isAhead && scoreDifference < 2 )) ) {

			logDecision("shouldIPinchHit", true, "I have not pinch hit for a position player yet and...");                                 
			logDecision("shouldIPinchHit", true, "It is later than the 8th I, and we are losing by more than 1...");                     
			logDecision("shouldIPinchHit", true, "Do I have a replacement at " + game.getBatting().getPositionOf(batter));				

			// Same requirement as the case above, now for a tie or one-run deficit from inning 9
			// on, with or without runners.
			Player replacement = findReplacementPlayer(game.getBatting().getPositionOf(batter), game.getBatting());

			logDecision("shouldIPinchHit", true, "My replacement is " + replacement);										
			logDecision("shouldIPinchHit", true, "Do I have a good PH...");							     

			Player pinchHitter = findPinchHitter(batter);                                         

			logDecision("shouldIPinchHit", true, "My PH is " + pinchHitter);
		
			if ( pinchHitter != null && replacement != null ) {
				
				logDecision("shouldIPinchHit", true, "I have a PH and a replacememtn so PH with " + pinchHitter);
			
				decidedToPinchHit = true;
				this.pinchHitUsed = true;
				reportCallbacks.performPinchHit(pinchHitter);
			}
		} 
		

		
		return decidedToPinchHit;
		
	}
	
	/**
	 * Determine if a sacrifice bunt should be used
	 */

	private boolean shouldIBunt(ReportCallbacks reportCallbacks) {
		
		// Bunts are considered only early in the count, and the first matching case both bunts and
		// returns true.
		boolean decidedToBunt = false;
		
		logDecision("shouldIBunt", true, "Should I bunt...");
		
		GameState game = this.playContext.getGame();
        
		Player batter = game.getBatting().getCurrentBatter();
		
		Player onDeckBatter = game.getBatting().getOnDeckBatter();    

        Player pitcher = game.getBatting().getPitcher();            

        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
        int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);                                     
        int scoreDifference = Math.abs(ownScore - opponentScore);
        boolean isAhead = ((ownScore - opponentScore) > 0);                                                 
        int inning = (int)Math.ceil(game.getInning()/2.0);
        
        // When the count is not early, no bunt is tried in any situation.
        if ( game.isEarlyCount() ) {
        
        	logDecision("shouldIBunt", true, "Well...it is a possible bunt situation...");

			// With the pitcher on deck, the current batter swings away and the bunt is left for
			// the pitcher's turn.
			if ( onDeckBatter == pitcher ) {
				
				logDecision("shouldIBunt", true, "Pitcher is on deck, so don't bunt yet...");
		
			} else if ( pitcher == batter && game.getOuts() < 2 ) {
				
				
				// The pitcher bunts with fewer than two outs no matter the inning or score; only
				// the squeeze choice depends on them.
				logDecision("shouldIBunt", true, "Sacrifice because the pitcher is up and there are < 2 outs...");		

				logDecision("shouldIBunt", true, "Hmm...should we squeeze...");						

	            // A squeeze needs a runner on third and inning 9 or later: the home side squeezes
	            // only when tied, the visitors when tied or down one. A nextRandom roll above 100
	            // is also required.
	            boolean isSqueeze = ( (game.getThird() != null ) && 
	            		(inning > 8 && 				
			            (( managesHomeTeam()  && scoreDifference == 0 ) ||
			             ((!managesHomeTeam()) && (!isAhead && scoreDifference < 2))) ))
	            		&& BaseballUtils.nextRandom() > 100;
	        
				logDecision("shouldIBunt", true, "Squeeze decision is " + isSqueeze);
	            
	            reportCallbacks.performBunt(isSqueeze);

	            
				decidedToBunt = true;
		
				
			} else if ( (inning > 4 && game.getOuts() == 1) && ( scoreDifference < 2 ) && isGoodSacrificeHitter(batter)  &&
					( game.getSecond() == null && game.getThird() == null) ) {
									
				logDecision("shouldIBunt", true, "Sacrifice because it is past the 4th inning, 1 out, close game, " +
				"weak batter is up, and no runner on second or third...");			
				
				logDecision("shouldIBunt", true, "Hmm...should we squeeze...");						

	            // This case requires third base to be empty, so the runner-on-third test makes
	            // isSqueeze false here.
	            boolean isSqueeze = ( (game.getThird() != null ) && 
	            		(inning > 8 && 				
			            (( managesHomeTeam()  && scoreDifference == 0 ) ||
			             ((!managesHomeTeam()) && (!isAhead && scoreDifference < 2))) ))
	            		&& BaseballUtils.nextRandom() > 100;
	        
				logDecision("shouldIBunt", true, "Squeeze decision is " + isSqueeze);
	            
	            reportCallbacks.performBunt(isSqueeze);


	            decidedToBunt = true;				
			
			} else if ( (inning > 4 && game.getOuts() == 0) && ( scoreDifference < 2 ) && isGoodSacrificeHitter(batter)  &&
								( game.getSecond() != null && game.getThird() == null) ) {
			
				logDecision("shouldIBunt", true, "Sacrifice because it is past the 4th inning, 0 out, close game, " +
				"weak batter is up, and no runner on second but not third...");		

				logDecision("shouldIBunt", true, "Hmm...should we squeeze...");						

	            // Third base is empty in this case too, so isSqueeze comes out false.
	            boolean isSqueeze = ( (game.getThird() != null ) && 
	            		(inning > 8 && 				
			            (( managesHomeTeam()  && scoreDifference == 0 ) ||
			             ((!managesHomeTeam()) && (!isAhead && scoreDifference < 2))) ))
	            		&& BaseballUtils.nextRandom() > 100;
	        
				logDecision("shouldIBunt", true, "Squeeze decision is " + isSqueeze);
	            
	            reportCallbacks.performBunt(isSqueeze);


	            decidedToBunt = true;
				
			
			}
        }
        


		
		return decidedToBunt;
		
	}
	
	
	
	/**
	 * Walks the batter only when it sets up an out against the opposing pitcher, who is on deck.
	 */
	private boolean shouldIIntentionalWalk(ReportCallbacks reportCallbacks) {
		
        logDecision("shouldIIntentionalWalk", false, "Should I walk the batter...");
		boolean decidedToIntentionalWalk = false;

        
		GameState game = this.playContext.getGame();
		// The pitcher read here belongs to the batting team, so onDeckBatter == pitcher means
		// their pitcher bats next.
		Player pitcher = game.getBatting().getPitcher();
		Player onDeckBatter = game.getBatting().getOnDeckBatter();    

        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0); 
        int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);                             
        int scoreDifference = Math.abs(ownScore - opponentScore);

        int inning = (int)Math.ceil(game.getInning()/2.0);
		
		
		// All must hold: inning 8 or later, the score within runners plus one, first base open and
		// two outs. In inning 9, down or up by 2 with a runner only on second, 2 <= 1 + 1 passes.
		if ( (onDeckBatter == pitcher) && 
		        (inning > 7 && (scoreDifference <= game.countRunners()+1)) &&
		        (game.getFirst() == null && game.getOuts() == 2) )  {
			
			logDecision("shouldIIntentionalWalk", false, "Walk the batter because the batter on deck is a pitcher and ...");
			logDecision("shouldIIntentionalWalk", false, "It is past the 7th inning and batter is not game winning run and...");
			logDecision("shouldIIntentionalWalk", false, "There is a base open, and there are two outs...");
			
			decidedToIntentionalWalk = true;
	        reportCallbacks.performIntentionalWalk();
			
		}
		
		logDecision("manageOffense", false, "My descision is " + decidedToIntentionalWalk);		
		return decidedToIntentionalWalk;
		
	}
	
	/**
	 * Returns true only after a new pitcher is actually put in; several early exits leave the
	 * current pitcher without reaching the closing log line.
	 */
	private boolean shouldIBringInAReleifPitcher(ReportCallbacks reportCallbacks) {
		
		boolean decidedToRemovePitcher = false;
		
		logDecision("shouldIBringInAReleifPitcher", false, "Should I bring in a releif pitcher...");		   	
		
		// A null from the CLOSER probe is read as an empty bullpen, and then no change is
		// considered.
		if ( this.bullpen.selectReliever(RelieverRole.CLOSER, null) == null ) {
			
			logDecision("shouldIBringInAReleifPitcher", false, "No pitchers left!  Don't bring anyone in!");
			
		} else {

			//Calculate Current Situation

			GameState game = this.playContext.getGame();
			
			Player pitcher = game.getFielding().getPitcher();       
			Player batter = game.getBatting().getCurrentBatter();
			// When the batting team's pitcher is at bat, the change is put off to a harder batter.
			Player battingPitcher = game.getBatting().getPitcher();

			
	        int ownScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 1:0);
			int opponentScore = game.getScoreboard().getBatterCount((this.managesHomeTeam()) ? 0:1);	                                 
			int scoreDifference = Math.abs(ownScore - opponentScore);
			boolean isAhead = ((ownScore - opponentScore) > 0);                                     
			int inning = (int)Math.ceil(game.getInning()/2.0);
	
			Player newPitcher = pitcher;
			
			logDecision("shouldIBringInAReleifPitcher", false, "Pitcher fatigue is " + pitcher + ": " + pitcher.getFieldingStats().getBattersFaced());		   	

			//Batting team's pitcher is up?  Leave the pitcher in
			if ( batter == battingPitcher ) {
				
				//Skip
				return decidedToRemovePitcher;
				
			} else {
			
				// Fewer than three batters faced always keeps the pitcher, whatever the score or
				// fatigue.
				if ( pitcher.getFieldingStats().getBattersFaced() == 0 )
				
				//No fatigue, do nothing
					
				{
					return decidedToRemovePitcher;
				} else if (pitcher.getFieldingStats().getBattersFaced() < 3) {
					
					//Not tired enough to do anything
					return decidedToRemovePitcher;
					
				} else {
				
					//Pitcher is tired or shelled, find a new pitcher
					
					boolean shelled = false;
					
					// A pitcher who has reached his per-game batters faced is counted as tired
					// only on a roll under 70. With 27 per game, facing 27 or more makes him
					// eligible for the roll.
					if ( (pitcher.getFieldingStats().getBattersFaced() - pitcher.getCombinedPitchingStats().getBattersFacedPerGame()) >= 0 && BaseballUtils.nextRandomBelow(100) < 70 )
						shelled = true;
					
					
					// More than 8 of the r pitching event also forces a change, without any roll.
					if ( shelled || (pitcher.getFieldingStats().getPitcherEventCount(PitchingEvent.r) > 8) ) {
	
						logDecision("shouldIBringInAReleifPitcher", false, "Pitcher is tired or is getting shelled...");		   							
						newPitcher = pickReliefPitcher();
						
						
					} else {
	
						//Is it time for a set-up guy?
						if ( 	( ! this.setupUsed )  &&
								
								( inning == 8 && 
										( scoreDifference <= (game.countRunners() + 1) ) &&
										(!pitcher.isStarter() || 
												(pitcher.isStarter() && hitsAllowed(pitcher) > 2)) 
								) ){
							
							// Setup in inning 8, once per manager, when the score is within
							// runners plus one, for a reliever or for a starter who has allowed
							// more than 2 hits by hitsAllowed.
							newPitcher = this.bullpen.selectReliever(RelieverRole.SETUP, pitcher );
							this.setupUsed = true;
							
						} else if (		( ! this.closerUsed ) &&							
								( inning > 8 ) && ( (isAhead && scoreDifference < 4)) &&
								(!pitcher.isStarter() || 
										(pitcher.isStarter() && hitsAllowed(pitcher) > 1)) 								
						){
							
							// Closer from inning 9 on, once per manager, when leading by 1 to 3,
							// for a reliever or a starter who has allowed more than 1 hit.
							newPitcher = this.bullpen.selectReliever(RelieverRole.CLOSER, pitcher );
							this.closerUsed = true;
						}
							
					}				
				
				}
			
			}        
	
			// newPitcher starts as the current pitcher, so identity with it below means no change
			// was picked.
			assert newPitcher != null;
			
			if ( newPitcher == pitcher ) {
				logDecision("shouldIBringInAReleifPitcher", false, "Decided against a relief pitcher...");			
			} else {	
				
				logDecision("shouldIBringInAReleifPitcher", false, "OK, we will bring in " + newPitcher);			
				decidedToRemovePitcher = true;
				// The swap happens first so the play-by-play message and batter announcement
				// reflect the new pitcher, then listeners are notified of the change.
				game.getFielding().replacePitcher(newPitcher);
	            StringBuffer message = new StringBuffer();
	            message.append(Messages.getInstance().get(MessageKey.newPitcher, this.playContext) );
	            reportCallbacks.addPlayByPlayLine(message.toString());
	            this.playContext.announceBatter(reportCallbacks);   	                
	            game.notifyListeners();
		        
			}
			
		}
		return decidedToRemovePitcher;

	}
	
	/**
	 * If there is a pinch hitter in the lineup, evaluate whether to replace.  Also, check to make sure
	 * that somebody is actually playing the position the pinch hitter left behind, and pick a 
	 * replacement if necessary.
	 */
	private void takeNecessaryActionsWithRegardToPinchHitters(ReportCallbacks reportCallbacks ) {
		
		// Repeats until the PH slot is empty, so each pass must take the PH out of that slot or
		// the loop does not end.
		logDecision("replaceAnyPinchHitters", false, "Checking to see if I need to replace a pinch hitter...");		
		
		GameState game = this.playContext.getGame();
		
		// Each pass reads the PH slot fresh, since the previous insertPinchHitter changed it.
		while (game.getFielding().getPlayerAtPosition(Position.PH) != null) {
			
			
			if ( ! game.isDhUsed() && game.getFielding().getPlayerAtPosition(Position.PH) != null 
					&& game.getFielding().getPlayerAtPosition(Position.Pitcher) == null ) {

				logDecision("replaceAnyPinchHitters", false, "Found a PH, there is no DH rule, and there is no pitcher in the lineup...");		
				logDecision("replaceAnyPinchHitters", false, "This means I need to replace the PH with a releif pticher...");					
				
				//There is no DH rule.
				game.getFielding().setCurrentPitcher(null);
				
				logDecision("replaceAnyPinchHitters", false, "Let's find out who I can get from the bullpen...");									
				// pickReliefPitcher chooses by inning and score and can set setupUsed or
				// closerUsed as a side effect.
				Player player = pickReliefPitcher();  
				
				assert player != null;
				
				logDecision("replaceAnyPinchHitters", false, "Substituting the PH with " + player);													
				// The reliever takes the PH's lineup spot and the Pitcher position, which is how a
				// pitcher returns to the lineup without a DH.
				game.getFielding().insertPinchHitter(player, Position.Pitcher);
				String message = Messages.getInstance().get(MessageKey.newPitcher, this.playContext);
				reportCallbacks.addPlayByPlayLine(message);
	            this.playContext.announceBatter(reportCallbacks);    
	            game.notifyListeners();	
				
	            // Clearing pinchHitUsed after each fill lets the next offensive half-inning pinch
	            // hit again.
	            this.pinchHitUsed = false;
	            
			} else if (  game.getFielding().getPlayerAtPosition(Position.PH) != null ) {
				logDecision("replaceAnyPinchHitters", false, "Found a PH that hit for a non-pitcher...");		
				logDecision("replaceAnyPinchHitters", false, "This means I need to replace the PH with the missing position player...");
				
				
				// The first missing position is filled in this pass; another PH, if any, is
				// handled on the next pass.
				List missingPositions = game.getFielding().getMissingPositions();
				logDecision("replaceAnyPinchHitters", false, "This missing position I need to replace is " + missingPositions);								
				assert missingPositions.size() > 0;
				
				// Fill the first missing position with a bench player, or with the PH if there is none.
				logDecision("replaceAnyPinchHitters", false, "Looking for a replacement...");	
				Player replacement = findReplacementPlayer((Position)missingPositions.get(0), game.getFielding() );
				
				if ( replacement == null ) {
					logDecision("replaceAnyPinchHitters", false, "I could not find a replacement, so I am going " +
					"to use the PH as the replacement and put them at " + missingPositions);		
					
					// With no bench fielder, the PH himself stays in the game at the open
					// position.
					replacement = game.getFielding().getPlayerAtPosition(Position.PH);
				} 
				                                                                                               				
				logDecision("replaceAnyPinchHitters", false, "The replacement I will use is " + replacement);	
				
				assert missingPositions != null;
				
				if ( missingPositions != null ) {		
					
					logDecision("replaceAnyPinchHitters", false, "Replacing the PH with the replacement: " + replacement);	
					
					// insertPinchHitter moves the chosen player into that position, and the
					// play-by-play line names him and the position.
					game.getFielding().insertPinchHitter( replacement, (Position)missingPositions.get(0) );
					reportCallbacks.addPlayByPlayLine(String.format(
					"\n%s is taking his spot at %s. ", 
					replacement.getLastName(), missingPositions.get(0) ));	
					this.playContext.announceBatter(reportCallbacks);                       
					this.playContext.getGame().notifyListeners();	
				}
				
				// Cleared after each fill so later offensive decisions may pinch hit again.
				this.pinchHitUsed = false;

				
			}
		}
		
		assert game.getFielding().getPlayerAtPosition(Position.PH) == null;
		
	}
	
	/**
	 * Handles at most one pinch runner per call, filling the first missing position with a bench
	 * player or the runner himself.
	 */
	private void replaceAnyPinchRunners(ReportCallbacks reportCallbacks) {
		
		logDecision("replaceAnyPinchRunners", false, "Checking to see if I need to replace a pinch runner...");				
		
		GameState game = this.playContext.getGame();
						
		
		// Checks that the pinch-hitter pass has already put someone at Pitcher, which is why
		// updateLineup runs it first.
		assert game.isDhUsed() || game.getFielding().getPlayerAtPosition(Position.PR) == null
			|| game.getFielding().getPlayerAtPosition(Position.Pitcher) != null;	
		
		// Nothing happens and pinchRunUsed stays as it is when no one holds the PR slot.
		if ( game.getFielding().getPlayerAtPosition(Position.PR) != null ) {
			
			//We need to replace a PR with a position player
			logDecision("replaceAnyPinchRunners", false, "Looks like I need to replace a PR with a position player...");
			
			List missingPositions = game.getFielding().getMissingPositions();
			
			logDecision("replaceAnyPinchRunners", false, "The missing position I need to replace is " + missingPositions);		
			assert missingPositions.size() > 0;

			logDecision("replaceAnyPinchRunners", false, "Looking for a replacement...");						
			// Searches the fielding team for the first missing position, the same way the
			// pinch-hitter pass does.
			Player replacement = findReplacementPlayer((Position)missingPositions.get(0), game.getFielding() );
			if ( replacement == null ) {
				
				logDecision("replaceAnyPinchRunner", false, "I could not find a replacement, so I am going " +
						"to use the PR as the replacement and put them at " + missingPositions);		
							
				replacement = game.getFielding().getPlayerAtPosition(Position.PR);
				
			}
			
			logDecision("replaceAnyPinchRunner", false, "The replacement I will use is " + replacement);	                                                                                                    				
			assert missingPositions != null;
			if ( missingPositions != null ) {
				
				logDecision("replaceAnyPinchRunner", false, "Replacing the PR with the replacement: " + replacement);	                               
				// insertPinchRunner places the chosen player at the open position; the
				// play-by-play line names him and where he plays.
				game.getFielding().insertPinchRunner( replacement, (Position)missingPositions.get(0) );
				reportCallbacks.addPlayByPlayLine(String.format(
					"\n%s is taking his spot at %s. ", 
					replacement.getLastName(),missingPositions.get(0) ));	
	            this.playContext.announceBatter(reportCallbacks);
	            this.playContext.getGame().notifyListeners();
			}
			
			assert game.getFielding().getPlayerAtPosition(Position.PR) == null;
				
			// Clearing the flag here, after the spot is filled, lets shouldIPinchRun send in a new
			// runner later.
			this.pinchRunUsed = false;
			
		}
		
	}

	
}
