package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import app.models.GameState;
import app.models.Observer;
import app.models.Player;
import app.models.Position;
import bb.util.BaseballUtils;

/**
 * Draws the field image showing runners on base and batter. Also shows
 * labels for all the players on the field. 
 */
public final class FieldPanel extends JPanel implements Observer {

    /**
     * The Properties form which all coordinate information is read.
     */
    private Properties layoutProperties = new Properties();
    /**
     * The current batter.
     */
    private Player batter = null;
    /**
     * The runner on first or null if there is no one on first.
     */
    private Player firstRunner = null;
    /**
     * The runner on second or null if there is no one on second.
     */
    private Player secondRunner = null;
    /**
     * The runner on third or null if there is no one on third.
     */
    private Player thirdRunner = null;
    /**
     * The coordinate position of the left handed batter's box.
     * <p>loaded from the BallPark property file.
     */
    private Dimension lhBatterPos = null;
    /**
     * The coordinate position of the right handed batter's box.
     * <p>loaded from the BallPark property file.
     */
    private Dimension rhBatterPos = null;
    /**
     * The coordinate position of any runner who is on first.
     * <p>loaded from the BallPark property file.
     */
    private Dimension firstRunnerPos = null;
    /**
     * The coordinate position of any runner who is on second.
     * <p>loaded from the BallPark property file.
     */
    private Dimension secondRunnerPos = null;
    /**
     * The coordinate position of any runner who is on third.
     * <p>loaded from the BallPark property file.
     */
    private Dimension thirdRunnerPos = null;
    /**
     * The coordinate position of the picher.
     * <p>loaded from the BallPark property file.
     */
    private Dimension pitcherPos = null;
    /**
     * The coordinate position of the catcher.
     * <p>loaded from the BallPark property file.
     */
    private Dimension catcherPos = null;
    /**
     * The coordinate position of the first baseman.
     * <p>loaded from the BallPark property file.
     */
    private Dimension firstBasePos = null;
    /**
     * The coordinate position of the second baseman.
     * <p>loaded from the BallPark property file.
     */
    private Dimension secondBasePos = null;
    /**
     * The coordinate position of the shortstop.
     * <p>loaded from the BallPark property file.
     */
    private Dimension shortstopPos = null;
    /**
     * The coordinate position of the third baseman.
     * <p>loaded from the BallPark property file.
     */
    private Dimension thirdBasePos = null;
    /**
     * The coordinate position of the left fielder.
     * <p>loaded from the BallPark property file.
     */
    private Dimension leftFieldPos = null;
    /**
     * The coordinate position of the center fielder.
     * <p>loaded from the BallPark property file.
     */
    private Dimension centerFieldPos = null;
    /**
     * The coordinate position of the right fielder.
     * <p>loaded from the BallPark property file.
     */
    private Dimension rightFieldPos = null;
    /**
     * The pitcher.
     */
    private Player pitcher = null;
    /**
     * The first baseman.
     */
    private Player firstBase = null;
    /**
     * The second baseman.
     */
    private Player secondBase = null;
    /**
     * The shortstop.
     */
    private Player shortstop = null;
    /**
     * The third baseman.
     */
    private Player thirdBase = null;
    /**
     * The left fielder.
     */
    private Player leftField = null;
    /**
     * The center fielder.
     */
    private Player centerField = null;
    /**
     * The right fielder.
     */
    private Player rightField = null;
    /**
     * The catcher.
     */
    private Player catcher = null;
    /**
     * The backgound image of the field form which all drawing will be based.
     */
    private BufferedImage fieldImage;
    /**
     * The Dimensions of the loaded background image.
     * <p>This is used for getPreferredSize().
     */
    private Dimension preferredSize = new Dimension();
    /**
     * The containing game.
     */
    private GameState game = null;

    /**
     * Creates a new <code>FieldPanel</code> for the
     * specified <code>GameState</code>.
     * @param p_Game The containing game.
     */
    public FieldPanel(final GameState p_Game) {
        // loadField runs before this panel is registered, so the notifyListeners call it ends with
        // does not reach this panel; the player fields are set on the first onStateChanged after
        // line 178.
        this.game = p_Game;
        this.loadField();
        this.applyBackground();
        this.game.addListener(this);
    }

    /**
     * Draws the field image showing runners on base and batter. Also shows
     * labels for all the players on the field. 
     * @param p_Graphics The associated Graphics object.
     */
    @Override
    protected final void paintComponent(final Graphics p_Graphics) {
        // Fills the panel with the background colour set by applyBackground; with no image loaded,
        // that is all that gets painted.
        super.paintComponent(p_Graphics);
        if (null != this.fieldImage) {
            p_Graphics.drawImage(this.fieldImage, 0, 0, this);
            Color l_BgColor = Color.white;
            Color l_FgColor = Color.black;
            // The right-handed box is the default for any handedness code other than "R" or "L"
            // when the pitcher's code is not "R".
            Dimension l_Pos = this.rhBatterPos;
            // "R" and "L" pick their own box. For any other batter code the box depends on the
            // pitcher: a pitcher coded "R" puts the batter in the left-handed box, and any other
            // pitcher code leaves the right-handed default.
            if (this.batter.getCombinedBattingStats().getBats().equals("R")) {
                l_Pos = this.rhBatterPos;
            } else if (this.batter.getCombinedBattingStats().getBats().equals("L")) {
                l_Pos = this.lhBatterPos;
            } else if (this.pitcher.getCombinedPitchingStats().getThrowsHand().equals("R")) {
                l_Pos = this.lhBatterPos;
            }
            // drawLabel takes the background colour before the text colour, so these calls give
            // the batter and runners a black box with white text.
            this.drawLabel(p_Graphics, l_FgColor, l_BgColor, l_Pos,
                           BaseballUtils.formatPlayerWithPercent(
                                   this.batter, this.game));
            
            this.drawLabel(p_Graphics, l_FgColor, l_BgColor, this.thirdRunnerPos,
                           BaseballUtils.formatPlayerWithPercent(
                                   this.thirdRunner, this.game));
            
            this.drawLabel(p_Graphics, l_FgColor, l_BgColor, this.secondRunnerPos,
                           BaseballUtils.formatPlayerWithPercent(
                                   this.secondRunner, this.game));
            
            this.drawLabel(p_Graphics, l_FgColor, l_BgColor, this.firstRunnerPos,
                           BaseballUtils.formatPlayerWithPercent(
                                   this.firstRunner, this.game));
            
            // Fielder labels get a black box with the look-and-feel's alert yellow as the text
            // colour.
            l_FgColor = BaseballUtils.getUiColor("nimbusAlertYellow");
            l_BgColor = Color.black;
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.pitcherPos,
                           BaseballUtils.formatPlayerRating(
                                   this.pitcher, Position.Pitcher));

            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.catcherPos,
                           BaseballUtils.formatPlayerRating(
                                   this.catcher, Position.Catcher));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.firstBasePos,
                           BaseballUtils.formatPlayerRating(
                                   this.firstBase, Position.First));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.secondBasePos,
                           BaseballUtils.formatPlayerRating(
                                   this.secondBase, Position.Second));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.shortstopPos,
                           BaseballUtils.formatPlayerRating(
                                   this.shortstop, Position.Short));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.thirdBasePos,
                           BaseballUtils.formatPlayerRating(
                                   this.thirdBase, Position.Third));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.leftFieldPos,
                           BaseballUtils.formatPlayerRating(
                                   this.leftField, Position.Left));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.centerFieldPos,
                           BaseballUtils.formatPlayerRating(
                                   this.centerField, Position.Center));
            
            this.drawLabel(p_Graphics, l_BgColor, l_FgColor, this.rightFieldPos,
                           BaseballUtils.formatPlayerRating(
                                   this.rightField, Position.Right));

        }
    }

    /**
     * Gets the preferred size of the field panel.
     * <p>This value is set when an image is loaded.
     * @return The preferred size of the field panel.
     */
    @Override
    public final Dimension getPreferredSize() {
        // Returns the same instance that loadField resizes, so callers that change it change this
        // panel's size. It stays 0 x 0 until an image loads.
        return this.preferredSize;
    }

    /**
     * Updates the batter, the runners and the fielders from the game.
     */
    @Override
    public final void onStateChanged() {        
        // Runner fields are null for empty bases. The fielders are read by position, except the
        // pitcher, who has a getter of his own.
        this.batter = this.game.getBatting().getCurrentBatter();
        this.firstRunner = this.game.getFirst();
        this.secondRunner = this.game.getSecond();
        this.thirdRunner = this.game.getThird();
        this.pitcher = this.game.getFielding().getPitcher();
        this.firstBase =
                this.game.getFielding().getPlayerAtPosition(Position.First);
        this.secondBase =
                this.game.getFielding().getPlayerAtPosition(Position.Second);
        this.shortstop =
                this.game.getFielding().getPlayerAtPosition(Position.Short);
        this.thirdBase =
                this.game.getFielding().getPlayerAtPosition(Position.Third);
        this.leftField =
                this.game.getFielding().getPlayerAtPosition(Position.Left);
        this.centerField =
                this.game.getFielding().getPlayerAtPosition(Position.Center);
        this.rightField =
                this.game.getFielding().getPlayerAtPosition(Position.Right);
        this.catcher =
                this.game.getFielding().getPlayerAtPosition(Position.Catcher);
        // Revalidates and then repaints so the labels show the new batter, runners and fielders.
        this.validate();
        this.repaint();
    }

    /**
     * Attempts to load the background image and associated property file.
     * @return Indicates if the image was loaded successfully or not.
     */
    public final boolean loadField() {
        boolean l_Loaded = true;
        try {
            // With no ball park this returns at once. It skips the invalidate, repaint and notify
            // steps below and leaves any earlier image and coordinates in place.
            if (null == this.game.getTeamB().getTeam()) {
                return true;
            }
            String l_ParkName = this.game.getTeamB().getTeam().toString();
            // Paths are relative to the working directory, under "BallParks/".
            File l_Jpg = new File("BallParks/" + l_ParkName + ".jpg");
            File l_Gif = new File("BallParks/" + l_ParkName + ".gif");
            File l_Props =
                    new File("BallParks/" + l_ParkName + ".properties");
            File l_DefaultGif = new File("BallParks/Field.gif");
            File l_DefaultProps = new File("BallParks/Field.properties");
            File l_CurrentName = l_DefaultGif;
            File l_CurrentProps = l_DefaultProps;
            // A park-specific image is used only when its properties file exists as well, and JPG
            // wins over GIF. For example, with only X.gif and X.properties, the GIF is used.
            // Without a park properties file, both default Field files are used.
            if (l_Jpg.exists() && l_Props.exists()) {
                l_CurrentName = l_Jpg;
                l_CurrentProps = l_Props;
            } else if (l_Gif.exists() && l_Props.exists()) {
                l_CurrentName = l_Gif;
                l_CurrentProps = l_Props;
            }
            FileReader l_Reader = new FileReader(l_CurrentProps);
            // Properties.load adds to the existing table. Keys from an earlier load that the new
            // file lacks keep their old values.
            try {
                this.layoutProperties.load(l_Reader);
            } finally {
                l_Reader.close();
            }
            // ImageIO.read returns null when no reader handles the file. The getWidth call below
            // then throws and lands in the catch.
            this.fieldImage = ImageIO.read(l_CurrentName);
            // Each coordinate is stored as a Dimension with width = x and height = y. Every key
            // must be present and hold an integer, or readCoordinate throws and the whole load
            // fails.
            this.lhBatterPos =
                    new Dimension(this.readCoordinate("LHBatterX"),
                    this.readCoordinate("LHBatterY"));
            this.rhBatterPos =
                    new Dimension(this.readCoordinate("RHBatterX"),
                    this.readCoordinate("RHBatterY"));
            this.firstRunnerPos =
                    new Dimension(this.readCoordinate("runnerOnFirstX"),
                    this.readCoordinate("runnerOnFirstY"));
            this.secondRunnerPos =
                    new Dimension(this.readCoordinate("runnerOnSecondX"),
                    this.readCoordinate("runnerOnSecondY"));
            this.thirdRunnerPos =
                    new Dimension(this.readCoordinate("runnerOnThirdX"),
                    this.readCoordinate("runnerOnThirdY"));
            this.pitcherPos =
                    new Dimension(this.readCoordinate("pitcherX"),
                    this.readCoordinate("pitcherY"));
            this.catcherPos =
                    new Dimension(this.readCoordinate("catcherX"),
                    this.readCoordinate("catcherY"));
            this.firstBasePos =
                    new Dimension(this.readCoordinate("firstX"),
                    this.readCoordinate("firstY"));
            this.secondBasePos =
                    new Dimension(this.readCoordinate("secondX"),
                    this.readCoordinate("secondY"));
            this.thirdBasePos =
                    new Dimension(this.readCoordinate("thirdX"),
                    this.readCoordinate("thirdY"));
            this.shortstopPos =
                    new Dimension(this.readCoordinate("shortX"),
                    this.readCoordinate("shortY"));
            this.leftFieldPos =
                    new Dimension(this.readCoordinate("leftX"),
                    this.readCoordinate("leftY"));
            this.centerFieldPos =
                    new Dimension(this.readCoordinate("centerX"),
                    this.readCoordinate("centerY"));
            this.rightFieldPos =
                    new Dimension(this.readCoordinate("rightX"),
                    this.readCoordinate("rightY"));
            // Runs only after every coordinate has parsed, so the preferred size changes only on a
            // complete load.
            this.preferredSize.setSize(this.fieldImage.getWidth(),
                    this.fieldImage.getHeight());
        } catch (Exception l_Ex) {
            // On any failure the image is cleared, so paintComponent draws only the background.
            // The panel also stops listening to the game.
            BaseballUtils.showErrorDialog(l_Ex,
                    "Error loading field image files.");
            l_Loaded = false;
            this.fieldImage = null;
            this.game.removeListener(this);
        }
        this.invalidate();
        this.repaint();
        this.invalidate();
        // Makes every registered listener, including this panel once it is registered, re-read the
        // game state. After reloadField this refreshes the labels on the new image.
        this.game.notifyListeners();
        return l_Loaded;
    }

    /**
     * Refreshes look and feel. 
     */
    @Override
    public final void updateUI() {
        // super.updateUI reinstalls the look-and-feel defaults, which can replace the background,
        // so the themed colour is applied again afterwards.
        super.updateUI();
        this.applyBackground();
    }

    /**
     * Draws the name of a player with a rounded rectangle behind it.
     * @param p_Graphics The associated Graphics object.
     * @param p_BgColor The background color of the rounded rectangle.
     * @param p_FgColor The foreground color of the text.
     * @param p_Pos Where to draw the label.
     * @param p_Name The text to draw.
     */
    private void drawLabel(final Graphics p_Graphics, final Color p_BgColor,
                           final Color p_FgColor, final Dimension p_Pos,
                           final String p_Name) {
        FontMetrics l_FontMetrics = this.getFontMetrics(this.getFont());
        int l_Width = 0;
        // The text width is the sum of the per-character widths in the panel's font.
        for (char l_Ch : p_Name.toCharArray()) {
            l_Width += l_FontMetrics.charWidth(l_Ch);
        }
        // The line height includes ascent, descent and leading, and it sets the height of the box.
        LineMetrics l_LineMetrics =
                l_FontMetrics.getLineMetrics(p_Name, p_Graphics);
        float l_Height = l_LineMetrics.getHeight();

        // Text that is empty gets no box; drawString below is still called.
        if (!p_Name.isEmpty()) {
            p_Graphics.setColor(p_BgColor);
            // The box spans the text width plus 5 px on each side, starts one line height above
            // the baseline, and is 5 px taller than the line. For example, position (200,100),
            // width 40 and height 14 give a box at (175,86) of size 50 x 19, and the text is drawn
            // at x = 180 on baseline 100.
            p_Graphics.fillRoundRect((int) p_Pos.getWidth() - 5 - l_Width / 2,
                    (int) p_Pos.getHeight() - (int) l_Height, l_Width + 5 + 5,
                    (int) l_Height + 5, 10, 10);
        }
        p_Graphics.setColor(p_FgColor);
        // The text is centred horizontally on the x coordinate, and y is the baseline. An odd
        // width loses half a pixel to integer division.
        p_Graphics.drawString(p_Name, (int) p_Pos.getWidth() - l_Width / 2,
                (int) p_Pos.getHeight());
    }

    /**
     * Reads and integer from the loaded property file.
     * @param p_PropertyKey The name of the property to load.
     * @return The integer value from the property file.
     */
    private int readCoordinate(final String p_PropertyKey) {
        // A missing key passes null to parseInt, which throws NumberFormatException, as does any
        // non-integer value.
        return Integer.parseInt(
                this.layoutProperties.getProperty(p_PropertyKey));
    }

    /**
     * Updates the panel to the latest background color from the LookAndFeel.
     */
    private void applyBackground() {
        // Uses the same look-and-feel key as GamePanel.updateBackground, so this panel matches its
        // holder.
        this.setBackground(
                BaseballUtils.getUiColor(
                        "Table[Enabled+Selected].textBackground"));
    }
}
