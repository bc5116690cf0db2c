/*
 * Plain mutable holder: year, team, label, count and an untyped entries list.
 */
package app.models;

import java.util.ArrayList;
import java.util.List;

public final class StatLine {

    public String year = "";
    public Team team;
    public String label = "";
    public int count = 0;
    public List entries = new ArrayList();
}
