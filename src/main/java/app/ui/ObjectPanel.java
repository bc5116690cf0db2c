/*
 * Shows one item as a highlighted label above a toolbar with add and delete buttons. Subclasses
 * supply the button labels, the add and delete actions, and bindItem. The constructor calls
 * bindItem last with the item, so the subclass can build the rest of the panel. Exceptions from
 * the add and delete actions are shown in an error dialog rather than propagated.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import bb.util.BaseballUtils;

/**
 * Abstract panel showing an item with add and delete buttons.
 */
public abstract class ObjectPanel extends JPanel implements ActionListener {

    private Object item;
    private JButton addButton = new JButton("Add...");
    private JButton deleteButton = new JButton("Delete...");
    private JLabel itemLabel;

    /**
     * The abstract methods run inside this constructor, before the subclass's own field
     * initializers, so implementations must not rely on subclass fields. The item must be
     * non-null, since its toString text labels the panel.
     */
    public ObjectPanel(final Object o) {
        super();
        setLayout(new BorderLayout());

        this.item = o;

        JPanel p = new JPanel(new GridLayout(2, 1));

        itemLabel = new JLabel(o.toString());
        itemLabel.setOpaque(true);
        itemLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        updateColors();

        addButton = new JButton(addButtonLabel());
        deleteButton = new JButton(deleteButtonLabel());

        JToolBar tb = new JToolBar();
        tb.setFloatable(false);

        addButton.addActionListener(this);
        deleteButton.addActionListener(this);

        tb.add(addButton);
        tb.add(deleteButton);

        p.add(itemLabel);
        p.add(tb);

        add(p, BorderLayout.NORTH);

        bindItem(this.item);

        setBorder(BorderFactory.createLineBorder(Color.black));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == addButton) {
            try {
                addItem();
            } catch (Exception ex) {
                BaseballUtils.showErrorDialog(ex,
                        "Error adding object to the panel.");
            }
        } else if (e.getSource() == deleteButton) {
            try {
                deleteItem();
            } catch (Exception ex) {
                BaseballUtils.showErrorDialog(ex,
                        "Error deleting object from the panel.");
            }
        }
    }

    /**
     * @return the item
     */
    public final Object getItem() {
        return item;
    }

    public abstract void bindItem(final Object o);

    public abstract void addItem()
            throws ClassNotFoundException, SQLException;

    public abstract void deleteItem()
            throws ClassNotFoundException, SQLException;

    public abstract String addButtonLabel();

    public abstract String deleteButtonLabel();

    /**
     * We override this to update colors correctly.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        updateColors();
    }

    /**
     * The null check is needed because JPanel's constructor calls updateUI before itemLabel is
     * assigned.
     */
    private void updateColors() {
        if (itemLabel != null) {
            Color bg = BaseballUtils
                    .getUiColor("Table[Enabled+Selected].textBackground");

            itemLabel.setBackground(bg);
            BaseballUtils.setColors(itemLabel,
                    BaseballUtils.getUiColor("textHighlightText"), bg);
        }
    }
}
