/*
 * A JWindow subclass that adds no fields or methods.
 */
package app.ui;

import javax.swing.JWindow;

public final class LoadingWindow
        extends JWindow
{
}
