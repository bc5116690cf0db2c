/*
 * Modal dialog with two sliders for the animation and play-by-play delays, which are read from and
 * written to Settings under the generalplay.other keys. Each slider starts at its stored value,
 * with a numeric label beside it that stateChanged keeps in step. OK stores both slider values and
 * closes. Cancel closes without storing, because Settings is written only in the OK branch.
 */
package app.ui;

import bb.Main;
import app.models.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OptionsDialog extends JDialog implements ActionListener, ChangeListener {
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");
  /**
   * Ranges are 0 to 500 and 0 to 1000. The starting values 250 and 500 are replaced in the
   * constructor by the stored settings, which the slider model clamps into range.
   */
  private JSlider animationSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 250);
  private JSlider playByPlaySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 500);
  private JLabel animationValueLabel = new JLabel();
  private JLabel playByPlayValueLabel = new JLabel();

  public OptionsDialog() {
    super(Main.instance, "In-Game Options");
    setModal(true);
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());

    Box box = Box.createHorizontalBox();
    box.add(Box.createGlue());
    box.add(okButton);
    box.add(Box.createHorizontalStrut(10));
    box.add(cancelButton);
    add(box, BorderLayout.SOUTH);

    animationSlider.setMajorTickSpacing(100);
    animationSlider.setMinorTickSpacing(25);
    animationSlider.setPaintTicks(true);
    animationSlider.setPaintLabels(true);
    animationSlider.setValue(Settings.getInt("generalplay.other.animationDelay"));
    animationValueLabel.setText(Settings.getInt("generalplay.other.animationDelay") + "");
    // The listener is attached after setValue so that loading the stored value does not fire
    // stateChanged.
    animationSlider.addChangeListener(this);

    playByPlaySlider.setMajorTickSpacing(200);
    playByPlaySlider.setMinorTickSpacing(50);
    playByPlaySlider.setPaintTicks(true);
    playByPlaySlider.setPaintLabels(true);
    playByPlaySlider.setValue(Settings.getInt("generalplay.other.playByPlayDelay"));
    playByPlayValueLabel.setText(Settings.getInt("generalplay.other.playByPlayDelay") + "");

    // The label's fixed preferred width keeps the box row from reflowing as the number's length
    // changes.
    animationValueLabel.setPreferredSize(new Dimension(75, 200));
    playByPlayValueLabel.setPreferredSize(new Dimension(75, 200));

    playByPlaySlider.addChangeListener(this);

    Box boxy = Box.createVerticalBox();

    Box hbox = Box.createHorizontalBox();
    hbox.add(new JLabel("Animation Delay:"));
    hbox.add(Box.createHorizontalStrut(5));
    hbox.add(animationSlider);
    hbox.add(Box.createHorizontalStrut(10));
    hbox.add(animationValueLabel);
    boxy.add(hbox);
    boxy.add(Box.createVerticalStrut(10));

    hbox = Box.createHorizontalBox();
    hbox.add(new JLabel("Play-by-Play Delay:"));
    hbox.add(Box.createHorizontalStrut(5));
    hbox.add(playByPlaySlider);
    hbox.add(Box.createHorizontalStrut(10));
    hbox.add(playByPlayValueLabel);
    // Together with the strut added after the first row, this places the two rows 20 pixels apart.
    boxy.add(Box.createVerticalStrut(10));
    boxy.add(hbox);
    add(boxy, BorderLayout.CENTER);

    setSize(500, 200);
    setLocationRelativeTo(getRootPane());

    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Values are saved only here, after the dialog is hidden.
    if (e.getSource() == okButton) {
      setVisible(false);
      Settings.setInt("generalplay.other.animationDelay", animationSlider.getValue());
      Settings.setInt("generalplay.other.playByPlayDelay", playByPlaySlider.getValue());
      dispose();
    } else {
      setVisible(false);
      dispose();
    }
  }

  @Override
  public final void stateChanged(ChangeEvent ce) {
    // Either slider updates both labels, and only once a drag ends, because events where
    // getValueIsAdjusting is true are ignored.
    JSlider source = (JSlider) ce.getSource();
    if (!source.getValueIsAdjusting()) {
      animationValueLabel.setText(animationSlider.getValue() + "");
      playByPlayValueLabel.setText(playByPlaySlider.getValue() + "");
    }
  }

}
