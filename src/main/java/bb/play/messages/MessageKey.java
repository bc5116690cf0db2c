package bb.play.messages;

/**
 * The play-by-play texts. Each constant's name is its key in messages.properties.
 */
public enum MessageKey {
	// at bat and inning (PlayContext)
	batterUp, numberOfOutsSingular, numberOfOutsPlural, onFirst, onSecond, onThird,
	sideRetired, inning, scoreUpdate, gameOver, thePitch, newPitcher, pinchHitter,

	// plate appearance results
	strikeout, walk, intentionalWalk, aSingle, anInfieldSingle, aDouble, aTriple, aHomeRun,
	outContact, buntContact,

	// fielding
	fieldsGroundBallHard, fieldsGroundBallMed, fieldsGroundBallSoft,
	fieldsGroundBallUnassistedHard, fieldsGroundBallUnassistedMed, fieldsGroundBallUnassistedSoft,
	getsLeadRunner, getsLeadRunnerUnassisted, doublePlay, fieldersChoice,
	makesTheCatchFB, makesTheCatchPU, makesTheCatchLD, isTaggingUp,
	oneBaseError, catcherThrowError,

	// base running
	advancesToSecond, advancesToThird, scoresFromFirst, scoresFromSecond, scoresFromThird,
	runnersTakeExtra, runnersDoNotTakeExtra,
	goodJump, badJump, stealSuccess, stealFail, doubleStealSuccess, doubleStealFail,

	// bunts
	buntPlayAtPlate, goodBuntGB, goodBuntGBUnassisted,
	poorBuntGetsLeadRunner, poorBuntGetsLeadRunnerUnassisted
}
