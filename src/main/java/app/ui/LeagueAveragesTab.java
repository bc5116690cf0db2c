/*
 * Option dialog whose panel is a LeagueAveragesEditor, placed in the center and returned.
 */
package app.ui;

public final class LeagueAveragesTab extends OptionDialog {

    public LeagueAveragesTab(final String title) {
        super(title);
    }

    @Override
    protected final OptionsPanel createPanel() {
        final LeagueAveragesEditor panel = new LeagueAveragesEditor();
        this.add(panel, "Center");
        return panel;
    }
}
