/*
 * Option dialog whose one customization is its panel: createPanel builds a GamePlayOptionsPanel
 * bound to this dialog, centers it, and returns it.
 */
package app.ui;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public final class GamePlayOptionsFrame extends OptionDialog
{
    public GamePlayOptionsFrame(String title)
    {
        super(title);
    }

    @Override
    protected final OptionsPanel createPanel()
    {
        GamePlayOptionsPanel panel = new GamePlayOptionsPanel(this);
        add(panel, BorderLayout.CENTER);
        return panel;
    }
}
