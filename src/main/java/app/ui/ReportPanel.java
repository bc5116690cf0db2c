/*
 * Option dialog whose options panel is a NormalizationSettingsPanel, placed in the dialog's center
 * by createPanel before being returned.
 */
package app.ui;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public final class ReportPanel extends OptionDialog {

    public ReportPanel(String title) {
        super(title);
    }

    @Override
    protected final OptionsPanel createPanel() {
        final NormalizationSettingsPanel panel = new NormalizationSettingsPanel(this);
        this.add(panel, BorderLayout.CENTER);
        return panel;
    }
}
