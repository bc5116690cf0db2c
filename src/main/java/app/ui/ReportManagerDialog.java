/*
 * Builds a modal report browser. Report definitions read from Reporting/mainReports.xml fill a
 * list on the left, and selecting one renders its HTML into the pane on the right. Before
 * rendering, the placeholder tokens the report lists are resolved by asking the user for a team or
 * a sort order. Filter values from the shared options dialog are then added to the context passed
 * to Report.render. A static open flag is set in the constructor and cleared by OK and by window
 * closing events. Save writes the current HTML through a file chooser.
 */
package app.ui;

import bb.Main;
import bb.util.BaseballUtils;
import app.models.Report;
import app.models.ReportBuilder;
import app.models.Team;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.EditorKit;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("serial")
public final class ReportManagerDialog extends JDialog implements ActionListener, WindowListener,
        ListSelectionListener {

    /**
     * Shared by all instances. isOpen returns it: true from construction until OK is pressed or
     * the window closes.
     */
    private static boolean open = false;

    private JButton okButton = new JButton("OK");
    private JEditorPane reportPane = new JEditorPane();
    private DefaultListModel reportListModel = new DefaultListModel();
    private JList reportList = new JList(reportListModel);
    /**
     * Package-private so that ScrollToTopTask can reset its vertical scroll bar.
     */
    JScrollPane reportScroll;
    private JButton optionsButton = new JButton("Options...");
    private JButton saveButton = new JButton("Save...");
    /**
     * Static, so the filter options chosen there carry over to every later report manager.
     */
    private static ReportOptionsDialog optionsDialog = new ReportOptionsDialog();


    public ReportManagerDialog() {
        super(Main.instance, "HTML Report Manager");
        setModal(true);

        getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Set content Type
        EditorKit kit = reportPane.getEditorKitForContentType("text/html");
        reportPane.setEditorKit(kit);
        reportPane.setEditable(false);

        reportScroll = new JScrollPane(reportPane);

        JSplitPane rowSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        rowSplitPane.add(new JScrollPane(reportList));
        rowSplitPane.add(reportScroll);
        // The list gets the first 200 pixels of width and the report pane gets the rest.
        rowSplitPane.setDividerLocation(200);

        setLayout(new BorderLayout());

        // OK button panel
        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(okButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // Toolbar
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(optionsButton);
        toolbar.add(saveButton);
        add(toolbar, BorderLayout.NORTH);

        // Main view panel
        add(rowSplitPane, BorderLayout.CENTER);

        saveButton.addActionListener(this);
        optionsButton.addActionListener(this);
        okButton.addActionListener(this);

        // Set font
        BaseballUtils.setFontWithFamily(reportPane, Font.PLAIN, 14, "Arial");
		  
        setSize(950, 750);
        setLocationRelativeTo(getRootPane());

        // Set before the reports load, so isOpen is already true while a load error dialog is
        // showing.
        open = true;

        // Load Reports
        List reports = loadReports();
        // A failed load still returns the reports parsed before the error, so the list may be
        // partial or empty.
        Iterator it = reports.iterator();
        while (it.hasNext())
            reportListModel.addElement(it.next());
        // Selection is the only trigger for rendering, so nothing is shown until the user picks a
        // report.
        reportList.addListSelectionListener(this);

        addWindowListener(this);
    }

    public static boolean isOpen() {
        return open;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            open = false;
            dispose();
        } else if (e.getSource() == optionsButton) {
            optionsDialog.setVisible(true);

            // Clearing the selection and then selecting the same index fires valueChanged again,
            // so the selected report is rendered anew with the new minimum and top-N values.
            if (optionsDialog.isConfirmed()) {
                // Refresh
                int n = reportList.getSelectedIndex();
                reportList.clearSelection();
                reportList.setSelectedIndex(n);
            }
        } else if (e.getSource() == saveButton) {
            try {
                // Saves the pane's current HTML, passing a Libraries path built from the current
                // library's name.
                BaseballUtils.saveHtmlWithChooser(reportPane.getText(), "Libraries/"
                        + Main.getLibrary().getLibraryName());
            } catch (Exception ex) {
                BaseballUtils.showErrorDialog(ex, "Error saving report.");
            }
        }
    }

    /**
     * Load report metadata from xml file
     */
    private static List loadReports() {
        // Each report element needs name and type attributes, a description element with text, and
        // text inside every param and sql element. If one is missing, parsing throws, the catch
        // shows an error, and the reports added so far are returned.
        List reports = new ArrayList();
        try {
            // The path is relative to the working directory.
            File reportsFile = new File("./Reporting/mainReports.xml");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Turns off expansion of external general and parameter entities for this parser.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(reportsFile);
            // normalize merges adjacent text nodes, so item(0) of a description, param or sql
            // element holds that element's whole text.
            doc.getDocumentElement().normalize();

            NodeList nl = doc.getElementsByTagName("report");
            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    NamedNodeMap map = element.getAttributes();

                    Node nameNode = map.getNamedItem("name");
                    String name = nameNode.getNodeValue();

                    Node typeNode = map.getNamedItem("type");
                    String type = typeNode.getNodeValue();

                    String subTitle = "";
                    if (map.getNamedItem("subtitle") != null) {
                        Node subtitleNode = map.getNamedItem("subtitle");
                        subTitle = subtitleNode.getNodeValue();
                    }

                    NodeList descriptionList = element.getElementsByTagName("description");
                    Element descriptionElement = (Element) descriptionList.item(0);
                    NodeList descriptionListTag = descriptionElement.getChildNodes();
                    String description = descriptionListTag.item(0).getNodeValue();

                    Report report = new Report(name, subTitle, type, description);
                    // getElementsByTagName searches all descendants, so param elements anywhere
                    // inside the report, including inside sections, are added through addCssFile.
                    NodeList paramNodes = element.getElementsByTagName("param");

                    for (int j = 0; j < paramNodes.getLength(); j++) {
                        Element paramElement = (Element) paramNodes.item(j);
                        NodeList paramTag = paramElement.getChildNodes();
                        String param = paramTag.item(0).getNodeValue();
                        report.addCssFile(param);
                    }

                    // The report is listed before its sections are parsed, so a failure in a
                    // section leaves the report in the list with only the sections read so far.
                    reports.add(report);

                    NodeList sectionNodes = element.getElementsByTagName("section");

                    for (int j = 0; j < sectionNodes.getLength(); j++) {
                        Node sectionNode = sectionNodes.item(j);
                        if (sectionNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element sectionElement = (Element) sectionNode;
                            NamedNodeMap sectionMap = sectionElement.getAttributes();

                            Node sectionTypeNode = sectionMap.getNamedItem("type");
                            String sectionType = sectionTypeNode.getNodeValue();

                            Node sectionTitleNode = sectionMap.getNamedItem("title");
                            String sectionTitle = sectionTitleNode.getNodeValue();


                            NodeList sqlList = sectionElement.getElementsByTagName("sql");
                            Element sqlElement = (Element) sqlList.item(0);
                            NodeList sqlListTag = sqlElement.getChildNodes();
                            String sql = sqlListTag.item(0).getNodeValue();

                            report.addSection(new ReportBuilder(sectionType, sectionTitle, sql));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            BaseballUtils.showErrorDialog(ex, "Error Reading Report Definitions");
        }
        return reports;
    }

    /**
     * Ignores events while the selection is still changing. It then resolves the selected report's
     * tokens, adds the filter values and renders. A null selection, as after clearSelection, does
     * nothing.
     */
    public final void valueChanged(ListSelectionEvent e) {
        try {
            if (!e.getValueIsAdjusting()) {

                // Setup context
                boolean validContext = true;
                Map context = new HashMap();

                Report report = (Report) reportList.getSelectedValue();
                if (report != null) {
                    // Check for context-sensitive data
                    List params = report.getCssFiles();
                    Iterator it = params.iterator();
                    // The loop stops at the first prompt the user cancels. Tokens other than the
                    // three checked here are skipped, and a repeated token prompts again.
                    while (it.hasNext() && validContext) {
                        String param = (String) it.next();

                        // Check for team ID
                        if (param.equals("~TEAMID~")) {
                            validContext = validContext && getTeamID(context);
                        }

                        // Check for batting stats sort order
                        else if (param.equals("~BATSORT~")) {
                            validContext = validContext && getBatStatSortOrder(context);
                        }

                        // Check for pitching stats sort order
                        else if (param.equals("~PITSORT~")) {
                            validContext = validContext && getPitStatSortOrder(context);
                        }

                    }

                    // Init Report, if all params have been specified
                    // Inject user provided filter parameters
                    if (validContext) {
                        // The three filter values are added as strings; for example, a minimum of
                        // 100 plate appearances becomes "100" under ~MINPA~.
                        context.put("~MINPA~", ReportManagerDialog.optionsDialog.getMinPlateAppearances() + "");
                        context.put("~MINBF~", ReportManagerDialog.optionsDialog.getMinBattersFaced() + "");
                        context.put("~TOPN~", ReportManagerDialog.optionsDialog.getTopN() + "");

                        String html = report.render(context);
                        // setText replaces the whole document and can leave the view scrolled, so
                        // the scroll reset is queued to run after this change is handled.
                        reportPane.setText(html);

                        // Scroll back to the top once the update has been processed
                        SwingUtilities.invokeLater(new ScrollToTopTask(this));
                    }
                }
            }
        } catch (Exception ex) {
            // Any error while prompting or rendering is shown in a dialog, and the pane keeps its
            // previous content.
            BaseballUtils.showErrorDialog(ex, "Error Reading Report Definitions");
        }
    }

    /**
     * Asks the user for the team to report on; false if none was chosen.
     */
    private static boolean getTeamID(Map context) {
        // Teams are sorted by their natural ordering, so the first in that order is preselected.
        // An empty library returns false, and the report is not rendered.
        Object[] teams = Main.getLibrary().getTeams().toArray();
        Arrays.sort(teams);
        if (teams.length == 0) {
            return false;
        }
        Team team = (Team) JOptionPane.showInputDialog(Main.instance, "Select the Team for this Report",
                "Select a Team", JOptionPane.QUESTION_MESSAGE, null, teams, teams[0]);
        // Cancelling the prompt returns null, so no context is set and the false result stops the
        // token loop.
        if (team == null) {
            return false;
        }
        // Both the team id and the team's display text go into the context, under ~TEAMID~ and
        // ~TITLETAG~.
        context.put("~TEAMID~", team.getId() + "");
        context.put("~TITLETAG~", team.toString() + "");
        return true;
    }

    /**
     * Asks the user for the batting sort order; false if none was chosen.
     */
    private static boolean getBatStatSortOrder(Map context) {
        Object[] sortOrders = { "AVE Descending", "AB Descending", "SO Ascending", "BB Descending",
                "H Descending", "Doubles Descending", "Triples Descending", "HR Descending",
                "R Descending", "RBI Descending", "SB Descending", "CS Ascending", "SH Descending",
                "SF Descending", "E Ascending" };
        if (sortOrders.length == 0) {
            return false;
        }
        // The first order is preselected. Cancelling returns null, and the report is not rendered.
        String sortOrder = (String) JOptionPane.showInputDialog(Main.instance,
                "How would you like to sort the batters in this report?",
                "Select a Batting Sort Order", JOptionPane.QUESTION_MESSAGE, null, sortOrders, sortOrders[0]);
        if (sortOrder == null) {
            return false;
        }
        // The label is shortened to an order phrase; for example, "HR Descending" becomes "HR
        // DESC" and "SO Ascending" becomes "SO ASC".
        context.put("~BATSORT~", sortOrder.replace("Ascending", "ASC").replace("Descending", "DESC"));
        return true;
    }

    /**
     * Asks the user for the pitching sort order; false if none was chosen.
     */
    private static boolean getPitStatSortOrder(Map context) {
        Object[] sortOrders = { "ERA Ascending", "SV Descending", "IP Descending", "SO Descending",
                "BB Ascending", "H Ascending", "Doubles Ascending", "Triples Ascending",
                "HR Ascending", "R Ascending", "ER Ascending" };
        if (sortOrders.length == 0) {
            return false;
        }
        String sortOrder = (String) JOptionPane.showInputDialog(Main.instance,
                "How would you like to sort the pitchers in this report?",
                "Select a Pitching Sort Order", JOptionPane.QUESTION_MESSAGE, null, sortOrders, sortOrders[0]);
        if (sortOrder == null) {
            return false;
        }
        // Same shortening as for batting, so "ERA Ascending" becomes "ERA ASC".
        context.put("~PITSORT~", sortOrder.replace("Ascending", "ASC").replace("Descending", "DESC"));
        return true;
    }

    public final void windowOpened(WindowEvent e) {
    }

    /**
     * Both closing and closed clear the flag, so it is false whether the window is closed from its
     * frame or disposed.
     */
    public final void windowClosing(WindowEvent e) {
        open = false;
    }

    public final void windowClosed(WindowEvent e) {
        open = false;
    }

    public final void windowIconified(WindowEvent e) {
    }

    public final void windowDeiconified(WindowEvent e) {
    }

    public final void windowActivated(WindowEvent e) {
    }

    public final void windowDeactivated(WindowEvent e) {
    }
}
