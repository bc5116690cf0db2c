/*
 * A JTextField sized by a column count that adds nothing else.
 */
package app.ui;

import javax.swing.JTextField;

public final class IntegerField extends JTextField
{
public IntegerField(int cols)
{
    super(cols);
}
}
