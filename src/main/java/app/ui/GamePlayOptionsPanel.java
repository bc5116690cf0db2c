/*
 * Edits twenty-two general game play settings, grouped as batting, pitching, running and other.
 * Four parallel arrays share one index per option: controls holds the input component, optionKeys
 * the setting key, optionDescriptions the help text, and the constructor's local labels array the
 * caption. The constructor fills the descriptions and hands slices of all four arrays to
 * buildSection, making four titled sections stacked vertically. It calls loadValues last. The two
 * overridden getters return these same arrays, so their order must stay matched.
 */
package app.ui;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class GamePlayOptionsPanel extends OptionsPanel
{
    /**
     * One control per option, in the same order as optionKeys. Entries 12 and 13, the starter and
     * reliever rest percentages, are range fields, and every other entry is a text field; each is
     * built with the argument 4. Adding or removing an entry here also needs a matching key,
     * description and label at the same index.
     */
    private JComponent[] controls =
    {
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createRangeField(4), createRangeField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4),
        createTextField(4), createTextField(4)
    };

    /**
     * Setting keys, indexed like controls. The middle segment of each key matches the section it
     * is laid out in: hitting 0-7, pitching 8-13, running 14-19, other 20-21.
     */
    private String[] optionKeys =
    {
        "generalplay.hitting.excellentSHTotal",
        "generalplay.hitting.goodSHTotal",
        "generalplay.hitting.excellentBuntChance",
        "generalplay.hitting.goodBuntChance",
        "generalplay.hitting.poorBuntChance",
        "generalplay.hitting.penaltyForSqueeze",
        "generalplay.hitting.simulatedSplitsFactor",
        "generalplay.hitting.simulatedSplitsFactorForSO",
        "generalplay.pitching.minStartsForStarters",
        "generalplay.pitching.fatiguePenalty",
        "generalplay.pitching.fatiguePenaltyForSO",
        "generalplay.pitching.maxFatiguePenalty",
        "generalplay.pitching.pctStarterRest",
        "generalplay.pitching.pctRelieverRest",
        "generalplay.running.chanceForExtraBase",
        "generalplay.running.baseSpeedRatingForExtraBase",
        "generalplay.running.bonusForExtraBaseWith2Outs",
        "generalplay.running.bonusFor1BTo3BWhenHitToRF",
        "generalplay.running.penaltyForStealing3B",
        "generalplay.running.chanceForGoodJump",
        "generalplay.other.animationDelay",
        "generalplay.other.playByPlayDelay"
    };

    /**
     * Sized from controls because field initializers run in textual order and controls is already
     * built at this point, which gives 22 slots. The constructor fills every slot, so a new
     * control without a description would leave a null entry.
     */
    private String[] optionDescriptions = new String[controls.length];

    /**
     * Field initializers run only after super(dlg) returns. Until then getOptionComponents() and getKeys()
     * return null.
     */
    public GamePlayOptionsPanel(OptionDialog dlg)
    {
        super(dlg);

        optionDescriptions[ 0] = "The number of real-life sacrifice hits required for a player to be awarded an excellent bunt rating.";
        optionDescriptions[ 1] = "The number of real-life sacrifice hits required for a player to be awarded a good bunt rating.";
        // Most percentage options use a 0-999 scale in tenths of a percent: 25 means 2.5% and 999
        // means 99.9%. Swing renders text that starts with <html> as HTML, so the <br> tags split
        // long help over several lines.
        optionDescriptions[ 2] = "<html>The probability that a batter with an excellent bunt rating"
                                +" will bunt successfully.<br>This option must be between 0-999,"
                                +" where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[ 3] = "<html>The probability that a batter with a good bunt rating"
                                +" will bunt successfully.<br>This option must be between 0-999,"
                                +" where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[ 4] = "<html>The probability that a batter with a poor bunt rating"
                                +" will bunt successfully.<br>This option must be between 0-999,"
                                +" where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[ 5] = "<html>The penalty applied to the probability for a successful"
                                +" bunt when the squeeze play is on.<br>This option must be between"
                                +" 0-999, where a value of 1 is equivalent to 0.1%</html>";
        // The help states that one value works in both directions. With 20, a same-side matchup
        // raises the batter's OBP by 2.0% and an opposite-side matchup lowers it by 2.0%.
        optionDescriptions[ 6] = "<html>The penalty or bonus applied to a batter's OBP.<br>If the"
                                +" pitcher throws from the same side of the plate as the batter bats,"
                                +" the OBP increases<br>by the amout specified by this option."
                                +"  Otherwise, the OBP decreases.<br>This option must be between"
                                +" 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[ 7] = "<html>The penalty or bonus applied to the ratio of strike outs"
                                +" to all other outs.<br>If the pitcher throws from the same side"
                                +" of the plate as the batter bats, the ratio increases<br>by the"
                                +" amout specified by this option.  Otherwise, the ratio decreases.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        // A plain count rather than a 0-999 percentage, like indices 0 and 1, so it needs no HTML
        // line breaks.
        optionDescriptions[ 8] = "The minumum number of real-life starts required for a pitcher to qualify as a starter.";
        optionDescriptions[ 9] = "<html>The cumulative bonus applied to a batter's OBP when a pitcher is fatigued.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[10] = "<html>The cumulative increase applied to the ratio of strike outs"
                                +" to all other outs<br>when a pitcher is fatigued.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[11] = "<html>The maximum penalty applied when a pitcher is fatigued.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        // Indices 12 and 13 are the two range-field options; their help describes a percentage of
        // durability rather than the 0-999 scale.
        optionDescriptions[12] = "The deductiton of a starter's fatige value is equal to this percentage times the starter's durability.";
        optionDescriptions[13] = "The deductiton of a reliever's fatige value is equal to this percentage times the reliever's durability.";
        optionDescriptions[14] = "<html>The probability that a runner takes an extra base on a hit.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[15] = "<html>Runners with a speed rating less than this option will have"
                                +" a lower probability<br>of taking an extra base on a hit.  Runners"
                                +" with a speed rating larger than this option will<br>have a higher"
                                +" probability of taking an extra base on a hit.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[16] = "<html>This option increases the probability of a runner taking"
                                +" an extra base when there are 2 outs.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[17] = "<html>This option increases the probability of a runner taking"
                                +" an extra base when<br>there are 2 outs and runners on first"
                                +" and third.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[18] = "<html>This option decreases the probability of a runner successfully"
                                +" stealing third base.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        optionDescriptions[19] = "<html>The probability that a runner will get a good lead when"
                                +" attempting to steal a base.<br>"
                                +"This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
        // For the two delay options, zero means off rather than zero probability.
        optionDescriptions[20] = "<html>This option determines the duration of the Player Card animation.<br>"
                                +"A value of zero disables the animation.</html>";
        optionDescriptions[21] = "<html>This option determines the time delay used when printing messages"
                                +" in the Message Window.<br>A value of zero disables the delay.</html>";

        // Captions in the same order as the other arrays. They are local because they are needed
        // only while the sections are built.
        String[] labels = 
        {
            "SH total for Ex bunt rating:",
            "SH total for Gd bunt rating:",
            "Chance for bunt for Ex bunter:",
            "Chance for bunt for Gd bunter:",
            "Chance for bunt for Pr bunter:",
            "Penalty for squeeze play:",
            "OBP penalty/bonus for same/opposite matchups:",
            "SO penalty/bonus for same/opposite matchups:",
            "Minimum starts to qualify as a starter:",
            "OBP fatigue penalty per batter:",
            "SO fatigue penalty per batter:",
            "Maximum fatigue penalty:",
            "Starter's fatigue deduction factor when rested:",
            "Reliever's fatigue deduction factor when rested:",
            "Probability a runner takes extra base:",
            "Base speed rating for extra base bonus:",
            "Bonus to extra base chance with 2 outs:",
            "Additional bonus for 1st->3rd when hit to RF:",
            "Penalty when stealing 3B:",
            "Probability for a good lead:",
            "Animation dealy:",
            "Play by play delay:"
        };

        hideHelp();
        
        // Each call takes a start and an end index into the parallel arrays, and each end equals
        // the next start. The four calls therefore cover 0-21 once: 8 batting, 6 pitching, 6
        // running and 2 other options. Moving an option to another section means moving its
        // entries in every array, not just changing these bounds.
        Box box1 = buildSection(labels, controls, optionDescriptions,  0,  8);
        Box box2 = buildSection(labels, controls, optionDescriptions,  8, 14);
        Box box3 = buildSection(labels, controls, optionDescriptions, 14, 20);
        Box box4 = buildSection(labels, controls, optionDescriptions, 20, 22);

        JPanel panel1, panel2, panel3, panel4;

        // Each section gets its own flow panel with a titled border, and the titles follow the key
        // groups.
        panel1 = createFlowPanel();
        panel2 = createFlowPanel();
        panel3 = createFlowPanel();
        panel4 = createFlowPanel();
        panel1.setBorder(createBorder("General Game Play - Batting"));
        panel2.setBorder(createBorder("General Game Play - Pitching"));
        panel3.setBorder(createBorder("General Game Play - Running"));
        panel4.setBorder(createBorder("General Game Play - Other"));

        panel1.add(box1);
        panel2.add(box2);
        panel3.add(box3);
        panel4.add(box4);

        // The sections are stacked top to bottom with 5-pixel vertical struts between them.
        Box finalBox = Box.createVerticalBox();
        finalBox.add(panel1);
        finalBox.add(Box.createVerticalStrut(5));
        finalBox.add(panel2);
        finalBox.add(Box.createVerticalStrut(5));
        finalBox.add(panel3);
        finalBox.add(Box.createVerticalStrut(5));
        finalBox.add(panel4);
        add(finalBox);

        // Called last, after every field initializer has run and the controls are laid out. At
        // this point getOptionComponents and getKeys return the full arrays.
        loadValues();
    }

    /**
     * Both getters return the live arrays, not copies, so a caller that changes an element changes
     * this panel's state.
     */
    @Override
    protected final JComponent[] getOptionComponents()    { return controls;   }
    @Override
    protected final String[] getKeys()              { return optionKeys; }
}
