/*
 * Builds an HTML page from a title, a subtitle and a list of ReportBuilder sections. render reads
 * two stylesheets from the Reporting folder into a fresh buffer and inlines them in a style tag.
 * It then has each section render itself with the same data map into cells of one table, laid out
 * according to the report type.
 */
package app.models;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Report {

    private String title;
    private String type;
    private String subtitle;
    private List cssFiles = new ArrayList();
    private List sections = new ArrayList();
    /**
     * Filled by readCssFile during render; null until render first runs.
     */
    private StringBuffer css;

    public Report(String title, String subtitle, String type, String css) {
        this.title = title;
        this.type = type;
        this.subtitle = subtitle;
    }

    public final void addCssFile(String cssFile) {
        cssFiles.add(cssFile);
    }

    public final void addSection(ReportBuilder section) {
        sections.add(section);
    }

    public final List getCssFiles() {
        return cssFiles;
    }

    @Override
    public final String toString() {
        return title;
    }

    public final String render(Map data) throws IOException, ClassNotFoundException, SQLException {
        // A fresh buffer on each call keeps repeated renders from stacking the CSS.
        this.css = new StringBuffer();
        String theme = Settings.getString("themeColor");

        this.readCssFile("reports.css");
        // The theme file is the themeColor setting plus .css; it is read after the base sheet, so
        // its rules come later in the style block.
        this.readCssFile(theme + ".css");

        String title = this.title;
        // An optional ~TITLETAG~ entry extends the heading, so a title of Leaders becomes Leaders:
        // East.
        if (data.containsKey("~TITLETAG~")) {
            title = title + ": " + (String)data.get("~TITLETAG~");
        }

        StringBuffer buff = new StringBuffer();

        buff.append("<html><head><title>Digital Diamond Baseball report</title>");
        buff.append(String.format("<style TYPE='text/css'>%s</style></head>", this.css.toString()));
        buff.append(String.format("<h1>%s</h1>", title));
        buff.append(String.format("<span class='subtitle'>%s</span>", subtitle));
        buff.append("<table class='topTable'>");

        Iterator itr;
        ReportBuilder section;
        int x;
        // A type other than list or grid produces an empty table.
        if (this.type.equals("list")) {
            itr = this.sections.iterator();

            while (itr.hasNext()) {
                section = (ReportBuilder)itr.next();
                buff.append("<tr>");
                buff.append(String.format("<td>%s</td>", section.render(data)));
                buff.append("</tr>");
            }
        } else if (this.type.equals("grid")) {
            itr = this.sections.iterator();
            // x counts cells in the current row: 0 opens a row, and 2 closes it and resets x to -1
            // so the increment returns it to 0; five sections give a row of three and then a row
            // of two.
            x = 0;
            // Three sections per table row.
            while (itr.hasNext()) {
                section = (ReportBuilder)itr.next();

                if (x == 0) {
                    buff.append("<tr>");
                }
                buff.append(String.format("<td>%s</td>", section.render(data)));
                if (x == 2) {
                    buff.append("</tr>");
                    x = -1;
                }
                x++;
            }
        }

        buff.append("</table>");
        buff.append("</html>");
    
        return buff.toString();
    }

    private void readCssFile(String cssFileName) throws IOException {
        BufferedReader in  = null;
        try { 
            in = new BufferedReader(new FileReader("./Reporting/" + cssFileName));
            String cssLine = in.readLine();
            while (cssLine != null) {
                // Lines are appended without their line breaks.
                this.css.append(cssLine);
                cssLine = in.readLine();
            }
        } finally {
            // Errors while closing are ignored, so only read failures reach the caller.
            try {
                if (in != null) {
                    in.close();
                }
            } catch(Exception e) {
            }
        }
    }
}
