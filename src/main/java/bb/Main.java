/*
 * Starts the desktop application and runs its one main window. main loads Settings, exits unless
 * the license agreement is accepted, checks the product key, applies a Nimbus color theme, and
 * then builds the Main frame. The constructor shows a splash window, opens the league library
 * saved at the last shutdown (or DefaultLibrary), adds four tabs, and builds the File, Edit,
 * Season and Help menus with this frame as the listener for every item. actionPerformed handles
 * each choice by comparing the event source; library and season changes end with refreshAll, which
 * makes the tabs reread the active library held in the static library field. Closing goes through
 * confirmExit, which saves window size, maximized state and library name to Settings before the
 * process exits.
 */
package bb;

import app.models.LeagueDatabase;
import app.models.Settings;
import app.ui.AboutDialog;
import app.ui.GameFlowPanel;
import app.ui.GamePlayOptionsFrame;
import app.ui.GenerateScheduleDialog;
import app.ui.HelpDialog;
import app.ui.ImportDialog;
import app.ui.LahmanImportDialog;
import app.ui.LeagueAveragesTab;
import app.ui.LeagueOrganizer;
import app.ui.LibrarySelectionDialog;
import app.ui.LoadingWindow;
import app.ui.PlayerStatsPanel;
import app.ui.ReportManagerDialog;
import app.ui.ReportPanel;
import app.ui.SchedulePanel;
import app.ui.StatsFilterPanel;
import bb.util.BaseballUtils;
import bb.util.DataCleanup;

import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Main extends JFrame implements ActionListener, WindowListener, WindowStateListener
{
	/**
	 * True when the product key check in main passed; updateTitle reads it to choose the title
	 * suffix, and isRegistered returns it.
	 */
	private boolean registered = false;
	private String themeColor = "nimbusBlue";
	/**
	 * Set at startup when state.maximized is "true", kept current by windowStateChanged, and
	 * written back to state.maximized by confirmExit.
	 */
	private boolean maximized = false;
	/**
	 * Assigned as the constructor's first step, so it is still null while main applies the startup
	 * theme; applyTheme checks it before refreshing the component tree.
	 */
	public static Main instance = null;	

	// Main frame components
	private JTabbedPane tabs = new JTabbedPane();
	/**
	 * These dialogs are created on first use in actionPerformed and then reused, so each one keeps
	 * its contents between openings.
	 */
	private GamePlayOptionsFrame generalOptions = null;
	private ReportPanel normalizeOptions = null;
	private LeagueAveragesTab leagueAveragesEditor = null;
	private ImportDialog importPlayersDialog = null;
	
	// Tabs (Main application components)
	private LeagueOrganizer organizationPanel;
	/**
	 * Tab panels are built once in the constructor; refreshAll calls into each of them after the
	 * active library or its data changes.
	 */
	private PlayerStatsPanel realLifeStatsPanel;
	private StatsFilterPanel seasonStatsPanel;
	private GameFlowPanel playPanel;
	
	/**
	 * Any exception during settings loading, the checks or window creation is shown in an error
	 * dialog, and the process ends with status -1.
	 */
	public static void main(String[] args)
	{
		try
		{
			// Set up all of the defaults
			Settings.loadCurrent();
			// Each call names a settings key with a fallback value and discards the result; they
			// run after loadCurrent and before any window exists.
			Settings.getIntOrDefault("generalplay.pitching.pctStarterRest", 200);
			Settings.getIntOrDefault("generalplay.pitching.pctRelieverRest", 1000);
			Settings.getIntOrDefault("reports.minBF", 1);
			Settings.getIntOrDefault("reports.minPA", 1);
			Settings.getIntOrDefault("reports.topN", 5);
			Settings.getStringOrDefault("fastPlay.dhLeague", "AL");
			Settings.getStringOrDefault("fastPlay.duration", "endOfDay");
			Settings.getStringOrDefault("fastPlay.favorPlayingTime", "false");

			
			// If the agreement is not accepted the process exits with status 0 before anything is
			// drawn.
			if(!BaseballUtils.checkEulaAccepted())
				System.exit(0);
			// This local shadows the instance field of the same name; the value reaches the field
			// only through the constructor argument.
			boolean registered = BaseballUtils.checkProductKey();
			
			// Check to see if a theme color has been stored
			String themeColor = null;
			// A missing themeColor key surfaces here as IllegalStateException, so a first run
			// falls back to the blue theme.
			try { themeColor = Settings.getString("themeColor"); }
			catch(IllegalStateException ex) { themeColor = "nimbusBlue"; }
			
			// Apply the theme color
			applyTheme(themeColor);
			
			// Create the main window for the application
			new Main(registered, themeColor);
		}
		catch(Exception ex)
		{
			BaseballUtils.showErrorDialog(ex, "Error loading applicaiton.");
			System.exit(-1);
		}
	}
	
	/**
	 * The active library, static so other code can reach it through getLibrary. The constructor
	 * assigns it before the tab panels are created, and the create, open, delete and restore menu
	 * actions replace it with a new LeagueDatabase.
	 */
	private static LeagueDatabase library = null;
	
    /**
     * Create a new Main window.
     */
    private Main(boolean registered, String themeColor) throws IOException, ClassNotFoundException, SQLException
    {
    	// Store a reference to a Main instance for parent dialogs
    	instance = this;
    	
        // Create the splash window, it is irrelevant past the startup
        LoadingWindow splash = new LoadingWindow();
        
        // Create the GUI for the splash screen
        JPanel panel = (JPanel)splash.getContentPane();
        // The splash content pane is used as a plain white panel, with the image in the center and
        // the text below it.
        panel.setBackground(Color.white);
        
        // Position the splash screen on the center of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = 500;
        int h = 125;
        // Centers the splash window: on a 1920x1080 screen x is (1920-500)/2 = 710 and y is
        // (1080-125)/2 = 477 after integer division.
        splash.setBounds((screenSize.width - w) / 2, (screenSize.height - h) / 2, w, h);
        
        // Add the splash image and version string / copyright to the panel
        JLabel splashImage = new JLabel(new ImageIcon("Images/Splash.jpg"));
        JLabel versionString = new JLabel("Copyright 2011 - Example Software (ver 1.0.9)", JLabel.CENTER);
        versionString.setFont(new Font("Sans-Serif", Font.BOLD, 12));
        
        panel.add(splashImage, BorderLayout.CENTER);
        panel.add(versionString, BorderLayout.SOUTH);
        // A thin two-pixel dark line frames the undecorated splash panel.
        panel.setBorder(BorderFactory.createLineBorder(new Color(6,24,44),2));

        // Display the splash screen
        splash.setVisible(true);
        
        // Keep tool tips visible for 20 seconds
        ToolTipManager.sharedInstance().setDismissDelay(20000);

        // Set up the icon for the application
        ImageIcon icon = new ImageIcon("Images/app.gif");
        // The image path is relative to the working directory, as are the splash image and the
        // Libraries, Backups and Averages folders used below.
        setIconImage(icon.getImage());
        
        // Save current theme color
        this.themeColor = themeColor;
        // registered has to be stored before the first updateTitle call below, which reads it to
        // decide whether the title gets the free-version suffix.
        this.registered = registered;
        
        // Capture window events for this window
        addWindowListener(this);
        addWindowStateListener(this);
  
       // Load the main database
		  try
		  {
		  	// state.library holds the name that confirmExit saved at the last shutdown; when the
		  	// key is missing, the catch opens DefaultLibrary.
		  	String defaultLibrary = Settings.getString("state.library");
		  	
			 // The library is opened and the title set before any tab panel is constructed.
			 library = new LeagueDatabase(defaultLibrary);
			 updateTitle(defaultLibrary);
		  }
		  catch(IllegalStateException ex)
		  {
			  // Default to the 'default library'
			  library = new LeagueDatabase("DefaultLibrary");
			  updateTitle("DefaultLibrary");
		  }

        // Setup the main form of the application
        setLayout(new BorderLayout());
        
        // Real Life Stats Tab
        realLifeStatsPanel = new PlayerStatsPanel();
        // Tabs appear in the order they are added: real-life stats, season stats, organization,
        // then play.
        tabs.add("Browse Real Life Stats", realLifeStatsPanel);

        // Season Stats Panel
        seasonStatsPanel = new StatsFilterPanel();
        tabs.add("Browse Season Stats", seasonStatsPanel);
        
        // Organization panel
        organizationPanel = new LeagueOrganizer();
        tabs.add("Organization", organizationPanel);

        // Create the play panel
        playPanel = new GameFlowPanel();
        tabs.add("Play", playPanel);
     
        // Setup the tabbed panel
        tabs.setOpaque(true);
        add(tabs, BorderLayout.CENTER);

        // Set the default size
        try
        {
        	// Reaching the else branch with a missing state.width or state.height also throws
        	// IllegalStateException, which falls to the 1024x768 default below.
        	if(Settings.getString("state.maximized").equals("true"))
        	{
        		// The normal size is set before maximizing, so the frame has 1024x768 bounds to
        		// return to when the user restores it.
        		setSize(1024,768);
        		setExtendedState(MAXIMIZED_BOTH);
        		maximized = true;
        	}
        	else
        		setSize(Settings.getInt("state.width"), Settings.getInt("state.height"));
        }
        catch(IllegalStateException ex)
        {
        	// Reached when any of state.maximized, state.width or state.height is missing, for
        	// example on a first run.
        	setSize(1024,768);
        }
        
        // Do NOT default on close, we will exit after we do clean up
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
 	    
 	    // Construct the menues
 	    menuBar = new JMenuBar();
 	    // The default close operation set just above does nothing, so closing the window reaches
 	    // windowClosing, which runs confirmExit.
 	    fileMenu = new JMenu("File");
 	    createLibraryItem = new JMenuItem("Create A New Library...");
 	    openLibraryItem = new JMenuItem("Open A Library...");
 	    deleteLibraryItem = new JMenuItem("Delete A Library...");
 	    emptyLibraryItem = new JMenuItem("Empty This Library");
 	    backupLibraryItem = new JMenuItem("Backup Current Library");
 	    restoreLibraryItem = new JMenuItem("Restore A Library...");
 	    importPlayersItem = new JMenuItem("Import Players Into This Library...");
 	    lahmanImportItem = new JMenuItem("Generate Lahman Import Files...");
 	    exitItem = new JMenuItem("Exit");
 	    editMenu = new JMenu("Edit");
 	    generalOptionsItem = new JMenuItem("General Options...");
 	    normalizeOptionsItem = new JMenuItem("Normalize Options...");
 	    resetOptionsItem = new JMenuItem("Reset All Options To Default");
 	    leagueAveragesItem = new JMenuItem("Edit League Averages...");
 	    themeMenu = new JMenu("Change Color Theme");
 	    blueThemeItem = new JRadioButtonMenuItem("Blue");
 	    redThemeItem = new JRadioButtonMenuItem("Red");
 	    orangeThemeItem = new JRadioButtonMenuItem("Orange");
 	    greenThemeItem = new JRadioButtonMenuItem("Green");
 	    ButtonGroup bg = new ButtonGroup();
 	    bg.add(blueThemeItem);
 	    bg.add(redThemeItem);
 	    bg.add(orangeThemeItem);
 	    bg.add(greenThemeItem);
 	    // The stored theme key picks the selected radio item: "nimbusRed" contains "Red", so only
 	    // Red is selected. A key that contains none of the four words leaves all of them
 	    // unselected.
 	    blueThemeItem.setSelected(themeColor.contains("Blue"));
 	    redThemeItem.setSelected(themeColor.contains("Red"));
 	    orangeThemeItem.setSelected(themeColor.contains("Orange"));
 	    greenThemeItem.setSelected(themeColor.contains("Green"));
 	    seasonMenu = new JMenu("Season");
 	    grantDaysOffItem = new JMenuItem("Grant Days Off...");
 	    restartSeasonItem = new JMenuItem("Restart Current Season...");
 	    createSeasonItem = new JMenuItem("Create New Season...");
 	    reportingItem = new JMenuItem("Reporting...");
 	    helpMenu = new JMenu("Help");
 	    helpContentsItem = new JMenuItem("Help Contents...");
 	    aboutItem = new JMenuItem("About...");
 	    
 	    // Add the menu items
 	    menuBar.add(fileMenu);
 	    fileMenu.add(createLibraryItem);
 	    fileMenu.add(openLibraryItem);
 	    fileMenu.add(deleteLibraryItem);
 	    fileMenu.add(emptyLibraryItem);
 	    fileMenu.addSeparator();
 	    fileMenu.add(backupLibraryItem);
 	    fileMenu.add(restoreLibraryItem);
 	    fileMenu.addSeparator();
 	    fileMenu.add(lahmanImportItem);
 	    fileMenu.add(importPlayersItem);
 	    fileMenu.addSeparator();
 	    fileMenu.add(exitItem);
 	    menuBar.add(editMenu);
 	    editMenu.add(generalOptionsItem);
 	    editMenu.add(normalizeOptionsItem);
 	    editMenu.add(resetOptionsItem);
 	    editMenu.addSeparator();
 	    editMenu.add(leagueAveragesItem);
 	    editMenu.addSeparator();
 	    editMenu.add(themeMenu);
 	    themeMenu.add(blueThemeItem);
 	    themeMenu.add(redThemeItem);
 	    themeMenu.add(orangeThemeItem);
 	    themeMenu.add(greenThemeItem);
 	    menuBar.add(seasonMenu);
 	    seasonMenu.add(grantDaysOffItem);
 	    seasonMenu.add(restartSeasonItem);
 	    seasonMenu.add(createSeasonItem);
 	    seasonMenu.addSeparator();
 	    seasonMenu.add(reportingItem);
 	    menuBar.add(helpMenu);
 	    helpMenu.add(helpContentsItem);
 	    helpMenu.add(aboutItem);
 	    
	    // Add action listeners to the File menu
	    createLibraryItem.addActionListener(this);
	    // All menu items share this frame as their listener; actionPerformed tells them apart by
	    // the identity of the event source.
	    openLibraryItem.addActionListener(this);
	    deleteLibraryItem.addActionListener(this);
	    backupLibraryItem.addActionListener(this);
	    restoreLibraryItem.addActionListener(this);
 	    importPlayersItem.addActionListener(this);
 	    emptyLibraryItem.addActionListener(this);
 	    lahmanImportItem.addActionListener(this);
 	    exitItem.addActionListener(this);
 	    
 	    // Add action listeners to the Edit menu
 	    generalOptionsItem.addActionListener(this);
 	    normalizeOptionsItem.addActionListener(this);
 	    resetOptionsItem.addActionListener(this);
 	    leagueAveragesItem.addActionListener(this);
 	    blueThemeItem.addActionListener(this);
 	    redThemeItem.addActionListener(this);
 	    orangeThemeItem.addActionListener(this);
 	    greenThemeItem.addActionListener(this);
 	    
 	    // Add actions to the season menu
 	    grantDaysOffItem.addActionListener(this);
 	    restartSeasonItem.addActionListener(this);
 	    createSeasonItem.addActionListener(this);
 	    reportingItem.addActionListener(this);
 	    
 	    // Add actions to the help menu
 	    helpContentsItem.addActionListener(this);
 	    aboutItem.addActionListener(this);
 	    
 	    // Add the menu to the frame
 	    setJMenuBar(menuBar);
 	        	
        // Display the main form
        setVisible(true);
        
        // Dispose of the splash screen
        splash.setVisible(false);
        // The splash window is hidden and disposed only after the main frame is visible, so one of
        // the two windows is always on screen during startup.
        splash.dispose();
    }
    
    /**
     * Get a reference to the currently loaded library object.
     * @return The currently loaded library object
     */
    public static LeagueDatabase getLibrary()
    {
    	// Returns whichever library is active now. A library switch replaces the object, so a
    	// reference kept from an earlier call still points at the previous library.
    	return library;
    }
 	
 	// Main Menu Components
 	private JMenuBar menuBar = null;
 	private JMenu fileMenu = null;
 	private JMenuItem createLibraryItem = null;
 	private JMenuItem openLibraryItem = null;
 	private JMenuItem deleteLibraryItem = null;
 	private JMenuItem emptyLibraryItem = null;
 	private JMenuItem backupLibraryItem = null;
 	private JMenuItem restoreLibraryItem = null;
 	private JMenuItem importPlayersItem = null;
 	private JMenuItem lahmanImportItem = null;
 	private JMenuItem exitItem = null;
 	private JMenu editMenu = null;
 	private JMenuItem generalOptionsItem = null;
 	private JMenuItem normalizeOptionsItem = null;
 	private JMenuItem resetOptionsItem = null;
 	private JMenuItem leagueAveragesItem = null;
 	private JMenu themeMenu = null;
 	private JRadioButtonMenuItem blueThemeItem = null;
 	private JRadioButtonMenuItem redThemeItem = null;
 	private JRadioButtonMenuItem orangeThemeItem = null;
 	private JRadioButtonMenuItem greenThemeItem = null;
 	private JMenu seasonMenu = null;
 	private JMenuItem grantDaysOffItem = null;
 	private JMenuItem restartSeasonItem = null;
 	private JMenuItem createSeasonItem = null;
 	private JMenuItem reportingItem = null;
 	private JMenu helpMenu = null;
 	private JMenuItem helpContentsItem = null;
 	private JMenuItem aboutItem = null;
 	
 	/**
 	 * Handle the user selections from the menu items.
 	 */
    public void actionPerformed(ActionEvent event) 
    {
    	// Sources are compared by reference against the menu item fields, and exactly one branch
    	// runs per event.
    	if(event.getSource() == createLibraryItem)
    	{
    		// Prompt for the library name
    		String library = JOptionPane.showInputDialog(this, "Enter library name:", "Create New Library", JOptionPane.PLAIN_MESSAGE);
    		// Cancelling the input dialog returns null, and then nothing happens.
    		if(library != null)
    		{
    			// The existence check uses a path relative to the working directory, so a name
    			// that is already a folder under Libraries is refused before any database is
    			// created.
    			File f = new File("./Libraries/" + library);
    			if(f.exists())
    			{
    				BaseballUtils.showErrorMessage("The library '" + library + "' already exists.");
    				return;
    			}
    			
    			try
    			{
    				// The local String named library shadows the static field, so the field has to
    				// be named through the class here.
    				Main.library = new LeagueDatabase(library);
    				refreshAll();
    				// The title changes only after the new library is built and the tabs
    				// refreshed; if either step throws, the old title stays.
    				updateTitle(library);
    			}
    			catch(Exception ex)
    			{
    				BaseballUtils.showErrorDialog(ex, "Error creating '" + library + "'");
    			}
    		}
    	}
    	else if(event.getSource() == openLibraryItem)
    	{
     		// Open the actual library
    		if(library != null)
    		{
	    	    try
	        	{
	        		LibrarySelectionDialog dlg = new LibrarySelectionDialog("Open Library", true);
	    	        dlg.setVisible(true);

	        		// The dialog's choice is read after setVisible returns; if it was not
	        		// confirmed, the current library stays active.
	        		if(dlg.isConfirmed())
	        		{
	        			// The new library is assigned before the era query, so the query and
	        			// refreshAll both see the newly opened database.
	        			library = new LeagueDatabase(dlg.getSelectedLibrary());
	        			
						// Update the era to match the latest year in the database
	        			int max = 0;
	    				// MAX over an empty Player table is SQL NULL, and getInt returns 0 for it,
	    				// so max stays 0 and era.name is left unchanged. Otherwise, for example, a
	    				// max of 1998 sets era.name to "ML1998" when Averages/ML1998.properties exists.
	    				ResultSet rs = DataCleanup.query(library.getDatabasePath(), "SELECT MAX(Year) AS Year from Player;");
	    				if(rs.next())
	    					max = rs.getInt("Year");
	    				if(max > 0 && new File("Averages/ML" + max + ".properties").exists())
	    				{
	    					// Update the era
							Settings.setString("era.name", "ML" + max + "");
							Settings.saveCurrent();
	    				}
	        			
	        			// Refresh the GUI to reflect the data in the new library
	        			refreshAll();
	                    // The title uses the name from the dialog, the same name passed to
	                    // LeagueDatabase above.
	                    updateTitle(dlg.getSelectedLibrary());
	        		}
	        	}
	        	catch(Exception ex)
	        	{
	        		BaseballUtils.showErrorDialog(ex, "Error opening library.");
	        	}
    		}
    	}
    	else if(event.getSource() == deleteLibraryItem)
    	{
    		if(library != null)
    		{
    			try
    			{
    				LibrarySelectionDialog dlg = new LibrarySelectionDialog("Delete Library", false);
    				dlg.setVisible(true);
    				
    				if(dlg.isConfirmed())
    				{
    					// Prompt to verify the delete
    					int response = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete " + dlg.getSelectedLibrary() + "?", "Confirm Library Deletion", JOptionPane.YES_NO_OPTION);
    					// Only an explicit Yes deletes; No or closing the prompt leaves the chosen
    					// library untouched.
    					if(response == JOptionPane.YES_OPTION)
    					{
    						// Load the default library
    						library = new LeagueDatabase("DefaultLibrary");
    						refreshAll();
    						updateTitle("DefaultLibrary");
    						
    						// The deleted library's file must not stay open in a cached connection.
    						DataCleanup.closeConnections();
    						File dir = new File(System.getProperty("user.dir") + "/Libraries/" + dlg.getSelectedLibrary());
    						File[] files = dir.listFiles();
    						// Each file directly inside the library folder is deleted, then the
    						// folder itself.
    						for(File f : files) { f.delete(); }
    						dir.delete();
    					}
    				}
    			}
    			catch(Exception ex)
    			{
    				BaseballUtils.showErrorDialog(ex, "Error deleting library.");
    			}
    		}
    	}
    	else if(event.getSource() == backupLibraryItem)
    	{
    		if(library != null)
    		{
    			try
    			{
    				// Find a backup folder for today that does not exist yet
    				File destDir = null;
    				// counter starts at 1 and grows until an unused folder name is found, so
    				// several backups on the same day do not overwrite each other.
    				int counter = 1;
    				Calendar cal = Calendar.getInstance();
    				do
    				{
    					// Calendar.MONTH counts from 0, hence the +1. The path is
    					// Backups/<library>/<year>-<month>-<day>-<counter>/, and if the folder
    					// ending in -1 exists, the loop tries -2 next.
    					destDir = new File("Backups/" + library.getLibraryName() + "/" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + counter + "/");
    					counter++;
    				}
    				while(destDir.exists());
    				
    				// mkdirs also creates Backups and the library's subfolder on the first backup.
    				destDir.mkdirs();  				
    				
    				// Copies the active database file into the new folder as <library>.db, the
    				// form the restore branch expects.
    				BaseballUtils.copyFile(library.getDatabasePath(), destDir.toString() + "/" + library.getLibraryName() + ".db");
    				JOptionPane.showMessageDialog(this, "Library successfully backed up to the backups folder.", "Success", JOptionPane.INFORMATION_MESSAGE);
    			}
    			catch(Exception ex)
    			{
    				BaseballUtils.showErrorDialog(ex, "Error backing up the library.");
    			}
    		}
    	}
    	else if(event.getSource() == restoreLibraryItem)
    	{
    		if(library != null)
    		{
    			try
    			{
    				// The chooser opens in the Backups folder, where the backup branch writes its
    				// folders, and shows only .db files.
    				JFileChooser fc = new JFileChooser("Backups/");
    				
        			FileNameExtensionFilter filter = new FileNameExtensionFilter("Libraries", "db");
        		    fc.setFileFilter(filter);
        		    fc.setApproveButtonText("Restore");
        		    fc.setApproveButtonMnemonic('R');
        		    
        		    // A save dialog with its button relabeled Restore is used; the frame stored in
        		    // instance is its parent.
        		    if(fc.showSaveDialog(instance) == JFileChooser.APPROVE_OPTION)
        		    {
        		    	// The library being replaced may be open.
        		    	DataCleanup.closeConnections();
        		    	String fileName = fc.getSelectedFile().getName();	
        		    	
        		    	// Determine if the library is currently on the system or not
        		    	String libName = fileName.substring(0, fileName.lastIndexOf("."));
        		    	List<String> libraries = new ArrayList<String>();
        		    	LeagueDatabase.listLibraries(libraries);
        		    	// listLibraries fills the list with existing library names, which decides
        		    	// between replacing a library and creating a new one.
        		    	if(libraries.contains(libName))
        		    	{
	    					int response = JOptionPane.showConfirmDialog(this, "Are you sure you want to restore library: '" + libName + "'.\nThe contents of this library will be completely replaced.  When the operation\nis finished the restored library will become the active library.", "Confirm Library Restoration", JOptionPane.YES_NO_OPTION);
	    					if(response == JOptionPane.YES_OPTION)
	    					{
			        		    // Copies the chosen backup to Libraries/<libName>/<fileName>, for
			        		    // example Libraries/League/League.db, and then makes it the active
			        		    // library.
			        		    BaseballUtils.copyFile(fc.getSelectedFile().getAbsolutePath(), "Libraries/" + libName + "/" + fileName);
			        		    
			        		    // Set the library as current
			        		    library = new LeagueDatabase(libName);
			        		    refreshAll();
			        		    updateTitle(libName);
	    						JOptionPane.showMessageDialog(this, "Restore successful.", "Success", JOptionPane.INFORMATION_MESSAGE);
	    					}
        		    	}
        		    	else
        		    	{
	    					int response = JOptionPane.showConfirmDialog(this, "The library you are restoring does not currently exist.  As a result,\nthis operation will create a new library that is initialized with the \ncontents of the backup.  This new library will become the active library.\nAre you sure you want to create and populate this new library?", "Confirm Library Restoration", JOptionPane.YES_NO_OPTION);
	    					if(response == JOptionPane.YES_OPTION)
	    					{
	    						// Create a new library
	    						File f = new File("Libraries/" + libName + "/");
	    						// The folder has to exist before the backup file is copied into
	    						// it.
	    						f.mkdirs();		    						
	    						
		        		    	BaseballUtils.copyFile(fc.getSelectedFile().getAbsolutePath(), "Libraries/" + libName + "/" + fileName);
		        		    	
		        		    	// Set as active library
		        		    	library = new LeagueDatabase(libName);
		        		    	refreshAll();
		        		    	updateTitle(libName);
		        		    	JOptionPane.showMessageDialog(this, "Restore successful.", "Success", JOptionPane.INFORMATION_MESSAGE);
	    					}
        		    	}
        		    }
    			}
    			catch(Exception ex)
    			{
    				BaseballUtils.showErrorDialog(ex, "Error restoring library.");
    			}
    		}
    	}
    	else if(event.getSource() == importPlayersItem)
    	{
    		try
    		{
    			// Show the dialog for importing players;
    			if(library != null)
    			{
    				// The import dialog is created once and shown again on later clicks.
    				if(importPlayersDialog == null)
    					importPlayersDialog = new ImportDialog("Import Players");
    				
    				importPlayersDialog.setVisible(true);
    				// The tabs are refreshed only when the dialog reports that an import ran after
    				// it closed.
    				if(importPlayersDialog.isImporting())
    				{
    					refreshAll();
    				}
    			}
    		}
    		catch(Exception ex)
    		{
    			BaseballUtils.showErrorDialog(ex, "Error importing players.");
    		}
    	}
    	else if(event.getSource() == emptyLibraryItem)
    	{
    		if(library != null)
    		{
    			try
    			{
    				int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to remove all players, statistics, and scheduled games from this library?\nLeagues and divisions will not be deleted.", "Confirm Removal", JOptionPane.YES_NO_OPTION);
    				if(result == JOptionPane.YES_OPTION)
    				{
    					// Runs only after an explicit Yes; refreshAll then makes the tabs reread
    					// the emptied library.
    					library.clearDatabase();
    					refreshAll();
    				}
    			}
    			catch(Exception ex)
    			{
    				BaseballUtils.showErrorDialog(ex, "Error emptying library.");
    			}
    		}
    	}
    	else if(event.getSource() == lahmanImportItem)
    	{
    		// Upper-casing os.name makes the check case-insensitive, so a name such as "Windows
    		// 10" matches "WINDOWS".
    		String osName = System.getProperty("os.name").toUpperCase();
    		if(!osName.contains("WINDOWS"))
    		{
    			JOptionPane.showMessageDialog(this, "Lahman import file generation is only available on Windows platforms.", "Information", JOptionPane.INFORMATION_MESSAGE);
    			return;
    		}
    		
    		LahmanImportDialog importDlg = new LahmanImportDialog("Generate Lahman Import Files");
    		importDlg.setVisible(true);
    	}
    	else if(event.getSource() == exitItem)
    	{
    		// Uses the same confirmation and shutdown path as closing the window.
    		confirmExit();
    	}
    	else if(event.getSource() == generalOptionsItem)
    	{
    		// Created on first use and reused afterwards; the normalize and league averages
    		// editors below follow the same pattern.
    		if(generalOptions == null)
    			generalOptions = new GamePlayOptionsFrame("General Options");
    		generalOptions.setVisible(true);
    	}
    	else if(event.getSource() == normalizeOptionsItem)
    	{ 
    		if(normalizeOptions == null)
    			normalizeOptions = new ReportPanel("Normalize Options");
    		
    		normalizeOptions.setVisible(true);
    	}
    	else if(event.getSource() == resetOptionsItem)
    	{
    		// Prompt the user 
			int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to reset all options to the default?\nYou will be required to enter your product key again when you restart.", "Confirm Option Reset", JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION)
			{
				try
				{
		    		// Reset the options
		    		Settings.loadDefaults();
		    		Settings.saveCurrent();
				}
				catch(Exception ex)
				{
    				BaseballUtils.showErrorDialog(ex, "Error while resetting options.");
				}
			}
    	}
    	else if(event.getSource() == leagueAveragesItem)
    	{
    		if(leagueAveragesEditor == null)
    			leagueAveragesEditor = new LeagueAveragesTab("League Averages Editor");
    		
    		leagueAveragesEditor.setVisible(true);
    	}
    	else if(event.getSource() == reportingItem)
    	{
    		try
    		{
        		// Show the dialog for generating reports
    			if(!ReportManagerDialog.isOpen())
    			{
    				ReportManagerDialog rd = new ReportManagerDialog();
    				rd.setVisible(true);
    			}
    		}
    		catch(Exception ex)
    		{
    			BaseballUtils.showErrorDialog(ex, "Error loading the Report Manager.");
    		}
    	}
    	else if(event.getSource() == grantDaysOffItem)
    	{
    		// The prompt repeats until it gets a positive integer or the user cancels.
    		boolean isValid = true;
    		String answer = "";
    		int daysOff = 0;
    		
    		do
    		{
    			isValid = true;
    			answer = JOptionPane.showInputDialog(this, "How many days off would you like to grant:", "Grant Days Off", JOptionPane.PLAIN_MESSAGE);
    			// Cancel returns null and leaves isValid true, so the loop ends and the check
    			// after it returns.
    			if(answer != null)
    			{
        			try
					{
						// "3" gives 3 and passes; "0" or "-2" fails the check above 0, and "abc"
						// throws NumberFormatException; each failure shows a message and prompts
						// again.
						daysOff = Integer.parseInt(answer);
						if(daysOff <= 0)
						{
							BaseballUtils.showErrorMessage("Please enter a number larger than 0.");
							isValid = false;
						}
					}
					catch(NumberFormatException ex)
					{
						BaseballUtils.showErrorMessage("Please enter a valid positive integer.");
						isValid = false;
					}
    			}
    		}
    		while(!isValid);
    		
    		if(answer == null)
    			return;
    		
    		try
    		{
    			setCursor(new Cursor(Cursor.WAIT_CURSOR));
    			// Receives the validated count, which is always at least 1 here.
    			library.initSeasonPitching(daysOff);
    			this.refreshAll();
    		}
    		catch(Exception ex)
    		{
    			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			BaseballUtils.showErrorDialog(ex, "Error while granting days off.");
    		}
    		finally
    		{
    			// The finally block restores the default cursor whether the update succeeds or
    			// fails.
    			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		}
    	}
    	else if(event.getSource() == restartSeasonItem)
    	{
    		int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to restart the season?\nThis will delete all season stats, boxscores, play by play accounts,\nand set the scheduled games to 'unplayed'.", "Confirm Season Reset", JOptionPane.YES_NO_OPTION);
    		if(result == JOptionPane.YES_OPTION)
    		{
    			try
    			{
    				setCursor(new Cursor(Cursor.WAIT_CURSOR));
    				
 					// Reset the season stats
    				library.resetSeasonStats();
    				
    				// Reset any active play panels
    				playPanel.getSchedulePanel().resetLibrary();
    				
    				// Delete any html files corresponding to boxscore and play by play files
    				BaseballUtils.deleteHtmlFiles("Libraries/" + library.getLibraryName() + "/");
    				
    		    	// Runs only after the stats reset, the schedule panel reset and the deletion
    		    	// of the library's html files have all completed.
    		    	refreshAll();
    			}
    			catch(Exception ex)
    			{
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    				BaseballUtils.showErrorDialog(ex, "Error while resetting sason.");
    			}
    			finally
    			{
    				// Connections are closed on both success and failure, after the season data
    				// has been reset.
    				DataCleanup.closeConnections();
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			}
    		}
    	}
    	else if(event.getSource() == createSeasonItem)
    	{
    		int result = JOptionPane.showConfirmDialog(this, "Are you sure you want create a new season?\nThis will delete all season stats, boxscores, play by play accounts,\nand the entire schedule.  You will be given the option to generate a\nnew schedule.", "Confirm New Season", JOptionPane.YES_NO_OPTION);
    		if(result == JOptionPane.YES_OPTION)
    		{
    			try
    			{
    				// The same wait cursor object is set again after the schedule dialog closes.
    				Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
    				setCursor(wait);
    				
 					// Reset the season stats
    				library.resetSeasonStats();
    				
    				// Clear the schedule
    				DataCleanup.execute(library.getDatabasePath(), "DELETE FROM Schedule;");
    				
    				// Called after the Schedule rows are deleted, so the library is working from
    				// the now empty schedule.
    				library.loadSchedules();
    				
    				// Delete any html files corresponding to boxscore and play by play files
    				BaseballUtils.deleteHtmlFiles("Libraries/" + library.getLibraryName() + "/");
    				
    				// Prompt user to generate a new schedule
    				GenerateScheduleDialog sgDlg = new GenerateScheduleDialog();
    				sgDlg.setVisible(true);
    				
    				// If the user declines, the season is left with no scheduled games until a
    				// schedule is created some other way.
    				if(sgDlg.isConfirmed())
    				{
    					// Generate the new schedule
    					List schedule = sgDlg.getGames();
    					
    					setCursor(wait);
    					SchedulePanel sp = playPanel.getSchedulePanel();
    					// The generated games are added through the play tab's schedule panel
    					// rather than directly through the library object.
    					sp.addToLibrary(schedule);
    				}
    				
    		    	refreshAll();
    			}
    			catch(Exception ex)
    			{
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    				BaseballUtils.showErrorDialog(ex, "Error while creating a new season.");
    			}
    			finally
    			{
    				DataCleanup.closeConnections();
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			}
    		}
    	}
    	else if(event.getSource() == blueThemeItem)
    	{
    		try
    		{
    			// applyTheme stores the new key in Settings before repainting, and the radio
    			// button group keeps exactly one theme item selected.
    			applyTheme("nimbusBlue");
    		}
    		catch(Exception ex)
			{
				BaseballUtils.showErrorDialog(ex, "Error changing theme color.");
			}
    	}
    	else if(event.getSource() == redThemeItem)
    	{
    		try
    		{
    			applyTheme("nimbusRed");
    		}
    		catch(Exception ex)
			{
				BaseballUtils.showErrorDialog(ex, "Error changing theme color.");
			}
    	}
    	else if(event.getSource() == orangeThemeItem)
    	{
    		try
    		{
    			applyTheme("nimbusOrange");
    		}
    		catch(Exception ex)
			{
				BaseballUtils.showErrorDialog(ex, "Error changing theme color.");
			}
    	}
    	else if(event.getSource() == greenThemeItem)
    	{
    		try
    		{
    			applyTheme("nimbusGreen");
    		}
    		catch(Exception ex)
			{
				BaseballUtils.showErrorDialog(ex, "Error changing theme color.");
			}
    	}
    	else if(event.getSource() == helpContentsItem)
    	{
    		HelpDialog help = new HelpDialog();
    		help.setVisible(true);
    	}
    	else if(event.getSource() == aboutItem)
    	{
    		AboutDialog about = new AboutDialog();
    		about.setVisible(true);
    	}
    }
    
    /**
     * Sets the wait cursor, has each tab reread the active library, and restores the default
     * cursor in finally even when a panel throws. The exception still reaches the caller, and most
     * menu branches catch and report it.
     */
    public final void refreshAll()
    {
		try
		{
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			realLifeStatsPanel.refresh();
			seasonStatsPanel.refresh();
			// Returns the play tab to its starting step, so it does not keep a step tied to the
			// previous data.
			playPanel.resetStep();
		    organizationPanel.updateColors();		    
		}
		finally
		{
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
    }
    
    /**
     * Reports the product key result that main passed to the constructor.
     */
    public final boolean isRegistered()
    {
    	return registered;
    }
    
    /**
     * Locks or unlocks the File, Edit and Season menus; the Help menu always stays enabled.
     */
    public final void setMenusLocked(boolean locked)
    {
    	fileMenu.setEnabled(!locked);
    	editMenu.setEnabled(!locked);
    	seasonMenu.setEnabled(!locked);
    }
    
    /**
     * Updates the title with the default title plus the name of the
     * library that is specified.
     * @param libraryName The name of the library to add to the title
     */
    private void updateTitle(String libraryName)
    {
       // The library name goes into the title, followed by a free-version suffix only when
       // registered is false.
       setTitle("Digital Diamond Baseball (ver 1.0.9) - " + libraryName + (registered ? "" : " - Free Version"));
    }
    
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) { }
	/**
	 * With closing set to do nothing, this is the only path from the window's close button to
	 * shutdown, and declining the prompt keeps the window open.
	 */
	public void windowClosing(WindowEvent e) 
	{
		confirmExit();
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
	/**
	 * maximized follows the new state: true while the frame is maximized, iconified or not, and
	 * false once it is restored to normal.
	 */
	public void windowStateChanged(WindowEvent e)
	{
	    // The state is a bit set, so a frame that is maximized and iconified, MAXIMIZED_BOTH |
	    // ICONIFIED, still has the maximized bit and counts as maximized.
	    int newState = e.getNewState();

	    // Test for maximized state
	    if( (newState & MAXIMIZED_BOTH) != 0)
	    {
	    	maximized = true;
	    }
	    else
	    	maximized = false;
	}
	
	/**
	 * Confirms that the user wants to exit.  Then begins the shutdown
	 * process for the application.
	 */
	private void confirmExit()
	{
		// Prompt for confirmation
		int response = JOptionPane.showConfirmDialog(instance, "Are you sure you want to exit?", "Are You Sure?", JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes returns without saving anything or closing.
		if(response == JOptionPane.YES_OPTION)
		{	
			// Save the size for next time
			Settings.setString("state.maximized", maximized + "");
			Settings.setInt("state.width", this.getWidth());
			Settings.setInt("state.height", this.getHeight());
			// library is non-null here because the constructor always opens one, either the saved
			// library or DefaultLibrary.
			Settings.setString("state.library", library.getLibraryName());
			
			try
			{
				// Connections are closed before Settings is saved; if either step fails the error
				// is shown, but the application still exits below.
				DataCleanup.closeConnections();
				Settings.saveCurrent();
			}
			catch(Exception ex)
			{
				BaseballUtils.showErrorDialog(ex, "Error saving options on shutdown.");
			}
		
			// dispose followed by System.exit(0) ends the process even if other windows or dialogs
			// are still open.
			dispose();
			System.exit(0);
		}		
	}
	
	/**
	 * Used both by main before the frame exists and by the theme menu items afterwards; the theme
	 * key is stored in Settings even if the look and feel cannot be set.
	 */
	private static void applyTheme(String themeName) throws Exception
	{
		// Set the selected theme color as the property
		Settings.setString("themeColor", themeName);

		try
		{           
		    for(javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
		    {
		        // Looks for Nimbus among the installed looks and feels by name. If none matches,
		        // the loop ends with the look and feel unchanged and no error is shown.
		        if("Nimbus".equals(info.getName())) 
		        {
		            javax.swing.UIManager.setLookAndFeel(info.getClassName());
		            
		            NimbusLookAndFeel laf = (NimbusLookAndFeel)(javax.swing.UIManager.getLookAndFeel());
		            // Replaces Nimbus's base color with the UIManager color stored under the theme
		            // key, and most Nimbus colors are derived from that base.
		            javax.swing.UIManager.put("nimbusBase", javax.swing.UIManager.getColor(themeName));
		            // The selected-row background is derived from nimbusBase with saturation 0.3
		            // lower and brightness 0.2 higher, so it follows the chosen theme, and black
		            // text keeps selected rows readable.
		            javax.swing.UIManager.put("Table[Enabled+Selected].textBackground",  laf.getDerivedColor("nimbusBase", 0.0f, -0.3f, 0.2f, 100, true));
		            javax.swing.UIManager.put("Table[Enabled+Selected].textForeground",  Color.black);
		            javax.swing.UIManager.put("textHighlightText", Color.black);
		    		
		            break;
		        }
		    }
		}
		catch(Exception ex)
		{
			// Any failure while installing Nimbus shows the error and switches to the platform's
			// system look and feel.
			BaseballUtils.showErrorDialog(ex, "Error loading 'nimbus look and feel'.\nDefaulting to 'system look and feel'");
	        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		}
		
		// Only a frame that already exists needs updateComponentTreeUI; at startup the frame is
		// built after the theme is set and takes it up directly.
		if(instance != null)
			SwingUtilities.updateComponentTreeUI(instance);
    }
}
