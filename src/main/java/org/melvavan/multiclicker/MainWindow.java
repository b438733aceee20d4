/*
 * Builds and drives the main application frame. It loads the icon images (exiting if any is
 * missing), swaps every UI font for a bundled one, lays out a toolbar, a tree table of groups and
 * profiles and a details panel, and restores the layout from Settings. Profiles live in a
 * two-level tree under rootNode, with groups first and Account leaves below them. nodesByName maps
 * each group name to its group node, and every change to the node lists is paired with the
 * matching event on treeModel so the table redraws. Statistics are summed from the selected
 * Account leaves into the control panel and the detail labels. Closing writes the layout back to
 * Settings, and separate Timer threads run the hidden start, update checks, periodic refresh and
 * waits on busy profiles.
 */
package org.melvavan.multiclicker;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.RowSorterEvent;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class MainWindow extends JFrame
{
    /**
     * Shared by every window and created from PropertyDefaults.SETTINGS. The static block takes
     * the version checker from it and sets its connect and read timeouts before any check can run.
     */
    private static final PropertyStore propertyStore = new PropertyStore(
            PropertyDefaults.SETTINGS );
    /**
     * Built once in the static block so that the static checkForUpdates can use it. Each check
     * calls load, getResponse and close on it in that order.
     */
    private static final VersionChecker versionChecker;
    /**
     * The whole response must be one version element holding three dot-separated digit runs, with
     * optional whitespace around it. For example, " <version>2.10.3</version>\n" yields the groups
     * 2, 10 and 3. The lazy quantifiers still take every digit, because a dot or the closing tag
     * must follow each run.
     */
    private static final Pattern versionPattern;

    /**
     * Assigned by the constructor before the components and timers are set up. The static
     * checkForUpdates uses it as the owner of its dialogs.
     */
    public static MainWindow instance;

    /**
     * Static, so it is replaced each time a window is constructed and stays null until the first
     * one is.
     */
    public static ImageIcon headerIcon;

    ControlPanel controlPanel;
    /**
     * Divider position kept while the details panel is hidden. It is recorded when the panel is
     * toggled off, reapplied when the panel is toggled on, and saved on close whenever the panel
     * is hidden.
     */
    int savedDividerLocation = Settings.getDividerLocation();
    StatusDialog statusDialog;

    /**
     * Changed only through setHidden. formWindowStateChanged reads it to decide whether the
     * control panel stays visible while the window is minimized.
     */
    boolean hidden = false;

    RowSorterEvent lastSorterEvent;
    /**
     * The ordering sortTree applies to each child list. The comparator is given this window.
     */
    private Comparator nodeComparator = new NodeComparator( this );

    /**
     * Invisible root of the two-level tree. Its children are group nodes and their children are
     * profile nodes holding an Account. Group nodes are created with true like the root, and
     * profile nodes with false.
     */
    private ProfileNode rootNode = new ProfileNode( "", true );
    private JTree tree;
    /**
     * Model behind the tree table, built over rootNode. Any code that changes a node list must
     * fire the matching inserted, removed or structure event here with the child indices in the
     * parent, or the view falls out of step.
     */
    NodeTableModel treeModel = new ProfileTreeModel( this, rootNode );
    /**
     * Maps a group name to its group node, with case-sensitive keys. It must be kept in step with
     * rootNode's children: an entry is added when a group is created and removed when a group
     * becomes empty.
     */
    private Map nodesByName = new HashMap();

    private final ImageIcon addIcon;
    private final ImageIcon removeIcon;
    private final ImageIcon stopIcon;
    private final ImageIcon stopAllIcon;
    private final ImageIcon startIcon;
    private final ImageIcon startAllIcon;
    private final ImageIcon manageIcon;

    private final Image icon16;
    private final Image icon32;
    private final Image icon48;
    private final Image icon64;
    private final Image icon128;
    protected final Icon icon64Icon;

    /**
     * The five window icons from 16 to 128 pixels, in ascending order. They are passed to
     * setIconImages and to ControlPanel.
     */
    private final List iconImages = new ArrayList();

    /**
     * One tray icon per size. Only one is added to the tray when the window is minimized, but all
     * five carry the tray mouse listener and all five are removed on activation.
     */
    final TrayIcon trayIcon16;
    final TrayIcon trayIcon32;
    final TrayIcon trayIcon48;
    final TrayIcon trayIcon64;
    final TrayIcon trayIcon128;

    /**
     * Null until startRefreshTimer first runs. Each later call cancels the old timer before
     * creating a new one.
     */
    private Timer refreshTimer = null;

    private final ImageIcon footerIcon;

    /**
     * Runs once when the class loads, before any window exists, so every update check shares the
     * same pattern and timeouts.
     */
    static
    {
        versionChecker = propertyStore.createChecker( "version", null );
        versionPattern = Pattern.compile(
            "[\\s]*<version>([0-9]+?)\\.([0-9]+?)\\.([0-9]+?)<\\/version>[\\s]*" );

        propertyStore.setConnectTimeout( 10 );
        propertyStore.setReadTimeout( 10 );
    }

    /**
     * The constructor runs in a fixed order: images, look and feel, the static instance, tray
     * listeners, fonts, initComponents, table wiring, column and window layout, control panel and
     * status dialog, and finally timers. The components must exist before the table is cast and
     * configured. If minimized is set, the window starts iconified and is hidden from a timer
     * thread. checkForUpdates is passed on to the delayed update task.
     */
    public MainWindow( boolean minimized, boolean checkForUpdates )
    {
        Image srcImage = null;
        TrayIcon trayIcon = null;

        // Each resource follows the same pattern. It is read from the classpath, and any exception
        // exits the process with a status code of its own. TrayIcon rejects a null image, so a
        // file ImageIO cannot decode also ends in the catch.
        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Icon16.res" ) );
            trayIcon = new TrayIcon( srcImage, "Multiclicker" );
        }
        catch ( Exception ex )
        {
            System.exit( 400 );
        }

        // The fields are final, so each is assigned exactly once, after its try block, from the
        // local that the block filled.
        this.icon16 = srcImage;
        this.trayIcon16 = trayIcon;
        this.trayIcon16.setImageAutoSize( true );

        // Cleared between loads so that each final field receives only the image read for it.
        srcImage = null;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Icon32.res" ) );
            trayIcon = new TrayIcon( srcImage, "Multiclicker" );
        }
        catch ( Exception ex )
        {
            System.exit( 401 );
        }

        this.icon32 = srcImage;
        this.trayIcon32 = trayIcon;
        this.trayIcon32.setImageAutoSize( true );

        srcImage = null;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Icon48.res" ) );
            trayIcon = new TrayIcon( srcImage, "Multiclicker" );
        }
        catch ( Exception ex )
        {
            System.exit( 402 );
        }

        this.icon48 = srcImage;
        this.trayIcon48 = trayIcon;
        this.trayIcon48.setImageAutoSize( true );

        srcImage = null;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Icon64.res" ) );
            trayIcon = new TrayIcon( srcImage, "Multiclicker" );
        }
        catch ( Exception ex )
        {
            System.exit( 403 );
        }

        this.icon64 = srcImage;
        // The same 64-pixel image wrapped as a Swing Icon, for components that take an Icon rather
        // than an Image.
        this.icon64Icon = new ImageIcon( srcImage );
        this.trayIcon64 = trayIcon;
        this.trayIcon64.setImageAutoSize( true );

        srcImage = null;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Icon128.res" ) );
            trayIcon = new TrayIcon( srcImage, "Multiclicker" );
        }
        catch ( Exception ex )
        {
            System.exit( 404 );
        }

        this.icon128 = srcImage;
        this.trayIcon128 = trayIcon;
        this.trayIcon128.setImageAutoSize( true );

        // Filled smallest first. The platform picks the size that suits each use from this list.
        iconImages.add( this.icon16 );
        iconImages.add( this.icon32 );
        iconImages.add( this.icon48 );
        iconImages.add( this.icon64 );
        iconImages.add( this.icon128 );

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                "/res/Header.res" ) );
            // Written to the static field rather than an instance field, unlike the other images.
            headerIcon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 405 );
        }

        // One local is reused for each ImageIcon load, and each final field is copied from it
        // straight after its own load.
        ImageIcon icon = null;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                "/res/Footer.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 406 );
        }

        this.footerIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Add.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 407 );
        }

        this.addIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Remove.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 408 );
        }

        this.removeIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Stop.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 409 );
        }

        this.stopIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/StopAll.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 410 );
        }

        this.stopAllIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Start.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 411 );
        }

        this.startIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/StartAll.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 412 );
        }

        this.startAllIcon = icon;

        try
        {
            srcImage = ImageIO.read( getClass().getResource(
                    "/res/Manage.res" ) );
            icon = new ImageIcon( srcImage );
        }
        catch ( Exception ex )
        {
            System.exit( 413 );
        }

        this.manageIcon = icon;

        try
        {
            // Applied before initComponents creates any component, so every component picks up the
            // system look. If this fails, the default look and feel stays in effect.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName() );
        }
        catch ( Exception ex )
        {
        }

        // Set before the timers below are scheduled and before any update check can run, so both
        // see this window.
        instance = this;

        // Tray listeners are attached only when Settings reports tray support. Elsewhere,
        // minimizing behaves as a plain frame would.
        if ( Settings.isTraySupported() )
        {
            // only add to Tray icon supported systems
            addWindowStateListener( new TrayWindowStateListener( this ) );

            // One listener is shared by all five sizes, because the icon placed in the tray
            // depends on the tray size at the moment the window is minimized.
            TrayMouseListener trayMouseListener = new TrayMouseListener( this );

            this.trayIcon16.addMouseListener( trayMouseListener );
            this.trayIcon32.addMouseListener( trayMouseListener );
            this.trayIcon48.addMouseListener( trayMouseListener );
            this.trayIcon64.addMouseListener( trayMouseListener );
            this.trayIcon128.addMouseListener( trayMouseListener );
        }

        // Replaces every font entry in the UI defaults with the bundled font at 11 points. The
        // resource is opened again for each key and closed after it. If a key fails, it keeps its
        // current font and the loop goes on.
        Enumeration enumeration = UIManager.getDefaults().keys();

        while ( enumeration.hasMoreElements() )
        {
            Object key = enumeration.nextElement();
            // Only entries whose value is a FontUIResource are replaced. Fonts that are not marked
            // as UI resources are left untouched.
            Object value = UIManager.get( key );

            if ( value instanceof FontUIResource )
            {
                try ( InputStream fontStream = getClass().getResource( "/res/Font.res" ).openStream() )
                {
                    Font autoFont
                        = Font.createFont(
                            Font.TRUETYPE_FONT,
                            fontStream );
                    UIManager.put( key,
                        new FontUIResource(
                            autoFont.deriveFont( 11f ) ) );
                }
                catch ( Exception ex )
                {
                }
            }
        }

        // Builds every component, including table, which the next lines cast and configure.
        // Nothing below may run before it.
        initComponents();

        // initComponents always creates table as a TreeTable, so this cast holds.
        final TreeTable treeTable = (TreeTable) table;

        tree = treeTable.getTree();

        // The sorter wraps the tree table's own model. Its listener and the tree selection handler
        // below are each given this window.
        treeTable.setRowSorter( new TreeRowSorter( treeTable.getModel() ) );
        treeTable.getRowSorter().addRowSorterListener(
            new TableSortListener( this ) );
        tree.getSelectionModel().addTreeSelectionListener(
            new TreeSelectionHandler( this ) );
        // With the root hidden, the group nodes appear as the top rows.
        treeTable.getTree().setRootVisible( false );

        // The captions are filled here once, and again in refreshTexts whenever the language
        // changes.
        updateCaptionLabels();

        TableColumnModel tcModel = table.getColumnModel();
        String[] columnNames = Settings.getColumns();
        int[] columnWidths = Settings.getColumnSizes();

        // Restores the column order and widths for every column except the last. Each saved code
        // selects a column by its header text: "p" is the group/profile column, "s" the status
        // column, and any other code the total column. For example, codes s, p, b with widths 80,
        // 200, 60 move status to 0 and set it to 80, then group/profile to 1 at 200, then total to
        // 2 at 60. Both saved arrays need at least getColumnCount() - 1 entries.
        for ( int i = 0; i < table.getColumnCount() - 1; i++ )
        {
            final String columnName = columnNames[ i ];
            int width = columnWidths[ i ];

            tcModel.moveColumn( tcModel.getColumnIndex(
                !columnName.equals( "p" ) ? ( !columnName.equals( "s" )
                ? Messages.total : Messages.status
                ) : ( Messages.group + '/' + Messages.profile )
            ), i );

            TableColumn column = tcModel.getColumn( i );

            // The width and the preferred width are both set. With auto-resize off, the preferred
            // width is the one the next layout keeps.
            column.setWidth( width );
            column.setPreferredWidth( width );
        }

        // Centring comes first, so a missing saved location still leaves the window centred.
        setLocationRelativeTo( null ); // centre of screen

        Point location = Settings.getMainWindowLocation();

        if ( location != null )
        {
            // specific location saved in properties
            setLocation( location );
        }

        Dimension size = Settings.getMainWindowSize();

        if ( size != null )
        {
            // specific size saved in properties
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Maximises only when the saved size reaches the screen size in both dimensions. For
            // example, on a 1920x1080 screen a saved 1920x1080 maximises, while 1920x1000 is
            // applied as a plain size.
            if ( size.getWidth() >= screenSize.getWidth() &&
                 size.getHeight() >= screenSize.getHeight() )
            {
                // would fill the screen, maximise
                setExtendedState( JFrame.MAXIMIZED_BOTH );
            }
            else
            {
                // specific size
                setSize( size );
            }
        }

        // Created after the frame is placed. It receives the same icon list as the frame.
        controlPanel = new ControlPanel( this, iconImages );
        statusDialog = new StatusDialog( this, Messages.statusTitle );
        // The status dialog is built once and starts hidden. refreshTexts updates its message
        // later.
        statusDialog.setVisible( false );

        controlPanel.initialize();
        // The saved visibility is passed as the first argument and its negation as the second.
        controlPanel.setPanelVisible( Settings.isStatisticsWindowVisible(), !Settings.isStatisticsWindowVisible() );

        // Restores the toolbar. initComponents already set toolbarToggleItem from the same
        // setting, so the toggle matches the toolbar.
        toolBar.setVisible( Settings.isToolBarVisible() );

        // When starting minimized, StartHiddenTask runs at once on a new timer thread. The update
        // task below always runs after 100 ms on another new timer thread. It is told whether the
        // window is not iconified and whether updates should be checked.
        if ( minimized )
        {
            setState( JFrame.ICONIFIED );

            ( new Timer() ).schedule(
                new StartHiddenTask( this ), 0 );
        }

        ( new Timer() ).schedule(
            new UpdateCheckTask( this, getState() != JFrame.ICONIFIED,
                checkForUpdates ), 100 );
    }

    /**
     * Sorts node's children with nodeComparator, then recurses into each child. A maxDepth of 0
     * means no limit; otherwise recursion continues only while depth is below maxDepth. For
     * example, sortTree(root, 2, 1) sorts the root's children, then sortTree(child, 2, 2) sorts
     * each child's children and goes no deeper. Leaves return at once.
     */
    final void sortTree( ProfileNode node, int maxDepth, int depth )
    {
        if ( !node.isLeaf() )
        {
            List children = node.getChildList();

            Collections.sort( children, nodeComparator );

            // Expanded descendants are captured before the event is fired, because a structure
            // change makes JTree drop the expansion state below that node.
            Enumeration expandedStates
                = tree.getExpandedDescendants(
                    new TreePath( node.getNodePath() ) );

            // Fired after sorting, so the view rereads the children in their new order.
            treeModel.fireTreeStructureChanged( treeModel, node.getNodePath(), null, null );

            // restore the expansion lost by the structure change
            while ( expandedStates != null && expandedStates.hasMoreElements() )
            {
                tree.expandPath( (TreePath) expandedStates.nextElement() );
            }

            for ( int i = 0; i < children.size(); i++ )
            {
                ProfileNode child = (ProfileNode) children.get( i );

                // The same test applies to every child, so it decides for the whole level whether
                // recursion continues.
                if ( maxDepth == 0 || maxDepth > depth )
                {
                    sortTree( child, maxDepth, depth + 1 );
                }
            }
        }
    }

    /**
     * Keeps at most one refresh schedule by cancelling the previous timer first. Both the first
     * delay and the period are Settings.getRefreshTime() in milliseconds. At a fixed rate, late
     * runs are caught up in quick succession rather than skipped.
     */
    public final void startRefreshTimer()
    {
        if ( refreshTimer != null )
        {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();

        refreshTimer.scheduleAtFixedRate( new RefreshTask( this ),
            Settings.getRefreshTime(), Settings.getRefreshTime() );
    }

    /**
     * Shows "--" in every value label of the details panel.
     */
    private void resetStats()
    {
        stateLabel.setText( "--" );
        clicksLabel.setText( "--" );
        successLabel.setText( "--" );
        profitCountLabel.setText( "--" );
        costLabel.setText( "--" );
        revenueLabel.setText( "--" );
        countLabel.setText( "--" );
        profitLabel.setText( "--" );
    }

    /**
     * Sums the selected Account leaves into the control panel and the detail labels. It is
     * synchronized on the window so that concurrent callers cannot interleave their label updates.
     * It does nothing when neither the control panel nor the details panel is visible. If nothing
     * is selected, the loop never runs, valid stays false and every label keeps its old text.
     */
    final synchronized void updateStats()
    {
        if ( !controlPanel.isVisible() && !detailsPanel.isVisible() )
        {
            return;
        }

        TreePath[] treePaths = tree.getSelectionPaths();
        ProfileNode treeNode;
        Object nodeValue;
        boolean valid = false;
        // -1 nothing yet, 0 all stopped, 1 all running, 3 mixed
        int state = -1;
        long clicks = 0;
        long success = 0;
        long profit = 0;
        long count = 0;
        BigDecimal totalCost = BigDecimal.ZERO;
        BigDecimal totalRevenue = BigDecimal.ZERO;
        BigDecimal totalProfit = BigDecimal.ZERO;

        // Non-Account rows such as groups are skipped. They clear the display only when the last
        // selected row is a non-Account and no Account came before it. For example, selecting only
        // a group clears both displays. Selecting a profile and then a group shows the profile's
        // totals.
        for ( int i = 0; treePaths != null && i < treePaths.length; i++ )
        {
            treeNode = (ProfileNode) treePaths[ i ].getLastPathComponent();
            nodeValue = treeNode.getValue();

            if ( nodeValue != null && nodeValue instanceof Account )
            {
                valid = true;

                Account profile = (Account) nodeValue;

                if ( state != 3 )
                {
                    if ( profile.isRunning() )
                    {
                        if ( state == 0 )
                        {
                            state = 3;
                        }
                        else
                        {
                            state = 1;
                        }
                    }
                    else if ( state == 1 )
                    {
                        state = 3;
                    }
                    else
                    {
                        state = 0;
                    }
                }

                // Counts are summed as longs and money as BigDecimal, so the money totals keep
                // their exact scale.
                clicks += profile.getClicks();
                success += profile.getSuccessCount();
                profit += profile.getProfitCount();
                count += profile.getCount();

                totalCost = totalCost.add( profile.getTotalCost() );
                totalRevenue = totalRevenue.add( profile.getTotalRevenue() );
                totalProfit = totalProfit.add( profile.getTotalProfit() );
            }
            else if ( i >= treePaths.length - 1 && !valid )
            {
                controlPanel.clearStats();
                resetStats();
                return;
            }
        }

        // Reached with valid false only if the selection was non-empty yet contained no Account;
        // the loop normally handles that case.
        if ( !valid )
        {
            return;
        }

        if ( controlPanel.isVisible() )
        {
            controlPanel.setState( state );
            controlPanel.setClicks( clicks );
            controlPanel.setSuccessCount( success );
            controlPanel.setProfitCount( profit );
            controlPanel.setTotalCost( totalCost );
            controlPanel.setTotalRevenue( totalRevenue );
            controlPanel.setCount( count );
            controlPanel.setTotalProfit( totalProfit );
        }

        // Money values are shown as the BigDecimal text followed by " USD".
        if ( detailsPanel.isVisible() )
        {
            stateLabel.setText( state == 0 ? Messages.stopped : ( state == 1
                ? Messages.running : Messages.running + '/' + Messages.stopped ) );
            clicksLabel.setText( String.valueOf( clicks ) );
            successLabel.setText( String.valueOf( success ) );
            profitCountLabel.setText( String.valueOf( profit ) );
            costLabel.setText( totalCost + " USD" );
            revenueLabel.setText( totalRevenue + " USD" );
            countLabel.setText( String.valueOf( count ) );
            profitLabel.setText( totalProfit + " USD" );
        }
        else
        {
            // A hidden details panel has its labels reset to "--", so stale figures never reappear
            // when it is shown again.
            resetStats();
        }
    }

    /**
     * Opens the edit dialog for the first selected row, which must be an Account leaf; a group or
     * an empty selection only shows a message. A locked profile is refused. A busy profile
     * disables the whole window, and EditWaitTask then runs every 100 ms on a new timer thread,
     * taking the profile and its node.
     */
    final void editSelected()
    {
        final TreePath treePath = tree.getSelectionPath();

        if ( treePath == null )
        {
            JOptionPane.showMessageDialog( this,
                    Messages.noSelection, Messages.noSelectionTitle,
                    JOptionPane.INFORMATION_MESSAGE );
            return;
        }

        final ProfileNode treeNode
            = (ProfileNode) treePath.getLastPathComponent();
        final Object nodeValue = treeNode.getValue();

        if ( nodeValue != null && nodeValue instanceof Account )
        {
            final Account profile = (Account) nodeValue;

            if ( profile.isLocked() )
            {
                JOptionPane.showMessageDialog( this,
                    Messages.profileLocked, Messages.profileLockedTitle,
                    JOptionPane.INFORMATION_MESSAGE );
                return;
            }

            if ( profile.isBusy() )
            {
                setEnabled( false );

                ( new Timer() ).scheduleAtFixedRate(
                    new EditWaitTask( this, profile, treeNode ), 100, 100 );
            }
            else
            {
                new EditProfileDialog( this, profile, treeNode ).setVisible( true );
            }
        }
        else
        {
            JOptionPane.showMessageDialog( this,
                    Messages.noSelection, Messages.noSelectionTitle,
                    JOptionPane.INFORMATION_MESSAGE );
        }
    }

    /**
     * Walks exactly two levels from the root, groups then their children, and stops each Account
     * found. It depends on profiles never sitting deeper than that.
     */
    final void stopAll()
    {
        List categoryNodes = rootNode.getChildList();

        for ( int j = 0; j < categoryNodes.size(); j++ )
        {
            ProfileNode categoryNode = (ProfileNode) categoryNodes.get( j );
            List profileNodes = categoryNode.getChildList();

            for ( int k = 0; k < profileNodes.size(); k++ )
            {
                ProfileNode profileNode = (ProfileNode) profileNodes.get( k );
                Object nodeValue = profileNode.getValue();
                Account profile;

                if ( nodeValue != null && nodeValue instanceof Account )
                {
                    profile = (Account) nodeValue;

                    profile.stop();
                }
            }
        }
    }

    /**
     * Stops only the Account rows that are themselves selected. A selected group does not stop its
     * profiles.
     */
    final void stopSelected()
    {
        TreePath[] treePaths = tree.getSelectionPaths();
        ProfileNode treeNode;
        Object nodeValue;
        Account profile;

        if ( treePaths != null && treePaths.length > 0 )
        {
            for ( int i = 0; i < treePaths.length; i++ )
            {
                treeNode = (ProfileNode) treePaths[ i ].getLastPathComponent();
                nodeValue = treeNode.getValue();

                if ( nodeValue != null && nodeValue instanceof Account )
                {
                    profile = (Account) nodeValue;

                    profile.stop();
                }
            }
        }
    }

    /**
     * Mirrors stopAll: it walks the same two levels and calls start on each Account.
     */
    final void startAll()
    {
        List categoryNodes = rootNode.getChildList();

        for ( int j = 0; j < categoryNodes.size(); j++ )
        {
            ProfileNode categoryNode = (ProfileNode) categoryNodes.get( j );
            List profileNodes = categoryNode.getChildList();

            for ( int k = 0; k < profileNodes.size(); k++ )
            {
                ProfileNode profileNode = (ProfileNode) profileNodes.get( k );
                Object nodeValue = profileNode.getValue();
                Account profile;

                if ( nodeValue != null && nodeValue instanceof Account )
                {
                    profile = (Account) nodeValue;

                    profile.start();
                }
            }
        }
    }

    /**
     * Starts only the selected Account rows, ignoring selected groups, just as stopSelected does.
     */
    final void startSelected()
    {
        TreePath[] treePaths = tree.getSelectionPaths();

        if ( treePaths != null && treePaths.length > 0 )
        {
            ProfileNode treeNode;
            Object nodeValue;
            Account profile;

            for ( int i = 0; i < treePaths.length; i++ )
            {
                treeNode = (ProfileNode) treePaths[ i ].getLastPathComponent();
                nodeValue = treeNode.getValue();

                if ( nodeValue != null && nodeValue instanceof Account )
                {
                    profile = (Account) nodeValue;

                    profile.start();
                }
            }
        }
    }

    /**
     * Removes every selected Account leaf after a single confirmation. If the selection holds no
     * Account, no dialog appears and nothing is removed. Each profile is stopped and unregistered
     * before its node leaves the tree. A group is removed as soon as its last profile goes,
     * together with its nodesByName entry. The garbage collection request at the end runs even
     * when nothing was removed.
     */
    final void removeSelected()
    {
        TreePath[] treePaths = tree.getSelectionPaths();

        if ( treePaths == null || treePaths.length == 0 )
        {
            return;
        }

        TreePath treePath;
        ProfileNode treeNode;
        Object nodeValue;
        Account profile;
        // -1 means no confirmation has been asked yet. The first Account row triggers the dialog
        // and any answer other than yes ends the method.
        int choice = -1;
        int[] indices;

        for ( int i = 0; i < treePaths.length; i++ )
        {
            treePath = treePaths[ i ];
            treeNode = (ProfileNode) treePath.getLastPathComponent();
            nodeValue = treeNode.getValue();

            if ( nodeValue != null && nodeValue instanceof Account )
            {
                // ask once for the whole selection
                if ( choice == -1 )
                {
                    choice = JOptionPane.showConfirmDialog( this,
                            Messages.removeProfile, Messages.removeProfile, JOptionPane.YES_NO_OPTION );

                    if ( choice != JOptionPane.YES_OPTION )
                    {
                        return;
                    }
                }

                profile = (Account) nodeValue;

                profile.stop();

                AccountStore.unregisterAccount( profile );

                // Deselected first, so the tree never holds a selection path to a node that is no
                // longer present.
                tree.removeSelectionPath( treePath );

                // The index is taken while the node is still in its parent's list; after
                // removeNode it could not be found.
                indices = new int[] {
                    treeNode.getParentNode().indexOfNode( treeNode ) };

                treeModel.fireTreeNodesRemoved( treeModel, treeNode.getParentNode().getNodePath(),
                    indices, null );

                treeNode.getParentNode().removeNode( treeNode );

                // drop the group once its last profile is gone
                if ( !treeNode.getParentNode().equals( rootNode )
                        && treeNode.getParentNode().getChildCount() == 0 )
                {
                    tree.removeSelectionPath( treePath.getParentPath() );

                    indices = new int[] { rootNode.indexOfNode( treeNode.getParentNode() ) };

                    treeModel.fireTreeNodesRemoved( treeModel, rootNode.getNodePath(),
                            indices, null );

                    nodesByName.remove( treeNode.getParentNode().getValue().toString() );

                    rootNode.removeNode( treeNode.getParentNode() );
                }
            }
        }

        System.gc();
    }

    final void showAddProfileDialog()
    {
        new AddProfileDialog( this ).setVisible( true );
    }

    /**
     * Fetches the version response and compares it with Settings.version, major first, then minor,
     * then revision. If a newer version is found, the user is offered the download page and the
     * method returns without a further message. The up-to-date and failure messages show only when
     * showResult is set. Runs on the calling thread, network call included.
     */
    static void checkForUpdates( boolean showResult )
    {
        versionChecker.load(
            "http://www.clicktool.example/version.php?p=Multiclicker" );

        // The response is read and the checker closed before parsing, so the connection is
        // released whatever the result.
        String result = versionChecker.getResponse();

        versionChecker.close();

        Matcher matcher = versionPattern.matcher( result );
        String message;

        // The pattern always has three groups, so matches() alone decides between the version
        // branch and the failure message.
        if ( matcher.matches() && matcher.groupCount() == 3 )
        {
            int major = Integer.parseInt( matcher.group( 1 ) );
            int minor = Integer.parseInt( matcher.group( 2 ) );
            int revision = Integer.parseInt( matcher.group( 3 ) );

            // Compares major, then minor, then revision. With a current version of 1.4.2, a remote
            // 1.5.0 is newer (same major, higher minor), a remote 1.4.2 is up to date, and a
            // remote 1.3.9 also counts as up to date.
            if ( major > Settings.version[ 0 ] || ( major == Settings
                .version[ 0 ] && minor > Settings.version[ 1 ] )
                    || ( major == Settings.version[ 0 ] && minor == Settings
                    .version[ 1 ] && revision > Settings.version[ 2 ] ) )
            {
                // %version% in the message is replaced with the remote version, written as
                // major.minor.revision.
                message = Messages.updateAvailable.replace( "%version%",
                        major + "." + minor + "." + revision );

                int choice = JOptionPane.showConfirmDialog(
                        instance, message, Messages.updateTitle,
                        JOptionPane.YES_NO_OPTION );

                if ( choice == JOptionPane.YES_OPTION )
                {
                    Settings.openUrl( "http://www.clicktool.example/" );
                }

                // Returns whatever the answer, so the up-to-date or failure message never follows
                // an update offer.
                return;
            }
            else
            {
                message = Messages.upToDate;
            }
        }
        else
        {
            message = Messages.updateCheckFailed;
        }

        if ( showResult )
        {
            JOptionPane.showMessageDialog( instance, message, Messages.updateTitle,
                    JOptionPane.INFORMATION_MESSAGE );
        }
    }

    /**
     * With showResult set, the check runs on a new timer thread through ManualUpdateCheckTask, so
     * its network call does not block the caller. Without it, checkForUpdates(false) runs on the
     * calling thread and only an available update is reported.
     */
    final void checkForUpdatesLater( boolean showResult )
    {
        if ( showResult )
        {
            ( new Timer() ).schedule(
                new ManualUpdateCheckTask( this ), 0 );
        }
        else
        {
            checkForUpdates( false );
        }
    }

    /**
     * The non-quiet form, so the profile's group is always expanded.
     */
    protected final void addProfile( Account profile )
    {
        addProfile( profile, false );
    }

    /**
     * Files the profile under the group named by getCredentials().toString() and creates the group at the
     * end of the root if it is new. A null profile is ignored. So is a profile whose identifier
     * matches, ignoring case, one already in the group. When quiet is set, a new group is expanded
     * unless its name is in the saved collapsed list, and an existing group's expansion is left
     * alone. Otherwise the group is always expanded.
     */
    final void addProfile( Account profile, boolean quiet )
    {
        if ( profile == null )
        {
            return;
        }

        String profileGroup = profile.getCredentials().toString();
        ProfileNode groupNode = (ProfileNode) nodesByName
            .get( profileGroup );
        int[] indices;

        if ( groupNode == null )
        {
            groupNode = new ProfileNode( profileGroup, true );
            rootNode.addNode( groupNode );

            nodesByName.put( profileGroup, groupNode );

            // The new group is the last child of the root, so its index is the child count minus
            // one. The event is fired only after addNode has added it.
            indices = new int[] { rootNode.getChildCount() - 1 };

            treeModel.fireTreeNodesInserted( treeModel, rootNode.getNodePath(), indices, null );

            if ( quiet )
            {
                // keep groups collapsed that were saved as collapsed
                String[] collapsed = Settings.getCollapsed();
                boolean expand = true;

                for ( int i = 0; i < collapsed.length; i++ )
                {
                    // The collapsed list is matched ignoring case, although nodesByName keys are
                    // case-sensitive.
                    if ( profileGroup.equalsIgnoreCase( collapsed[ i ] ) )
                    {
                        expand = false;
                        break;
                    }
                }

                if ( expand )
                {
                    tree.expandPath( new TreePath( groupNode.getNodePath() ) );
                }
            }
            else
            {
                tree.expandPath( new TreePath( groupNode.getNodePath() ) );
            }
        }
        else
        {
            ProfileNode profileNode;
            Account existingProfile;

            List children = groupNode.getChildList();

            for ( int i = 0; i < children.size(); i++ )
            {
                profileNode = (ProfileNode) children.get( i );
                existingProfile = (Account) profileNode.getValue();

                // The duplicate test compares getCredentials().getUsername() ignoring case. It
                // runs only for an existing group, because a new group has no children.
                if ( existingProfile.getCredentials().getUsername().equalsIgnoreCase(
                    profile.getCredentials().getUsername() ) )
                {
                    return;
                }
            }

            if ( !quiet )
            {
                tree.expandPath( new TreePath( groupNode.getNodePath() ) );
            }
        }

        // The new leaf is appended, so the inserted index is the group's last position.
        groupNode.addNode( new ProfileNode( profile, false ) );

        indices = new int[] { groupNode.getChildCount() - 1 };

        treeModel.fireTreeNodesInserted( treeModel, groupNode.getNodePath(), indices, null );
    }

    /**
     * Moves a profile between groups by removing its node and appending a new node for the same
     * profile to the target group, which is created at the end of the root if needed. oldGroupName
     * must equal the old group's key in nodesByName, because that key is removed when the old
     * group becomes empty. Unlike addProfile, it makes no duplicate check.
     */
    protected final void moveProfile( Account profile, ProfileNode profileNode,
            String oldGroupName, String newGroupName )
    {
        ProfileNode groupNode = (ProfileNode) nodesByName.get( newGroupName );
        Enumeration expandedStates;
        int[] indices;

        if ( groupNode == null )
        {
            groupNode = new ProfileNode( newGroupName, true );

            rootNode.addNode( groupNode );

            nodesByName.put( newGroupName, groupNode );

            // Expansion under the root is captured before the insert event and reapplied after it,
            // so adding the new group leaves the other groups open as they were.
            expandedStates = tree.getExpandedDescendants(
                new TreePath( rootNode.getNodePath() ) );

            indices = new int[] { rootNode.getChildCount() - 1 };

            treeModel.fireTreeNodesInserted( treeModel, rootNode.getNodePath(), indices, null );

            // A newly created target group is always shown expanded.
            tree.expandPath( new TreePath( groupNode.getNodePath() ) );

            while ( expandedStates != null
                    && expandedStates.hasMoreElements() )
            {
                tree.expandPath( (TreePath) expandedStates.nextElement() );
            }
        }

        // Deselected before the removal event, as in removeSelected, so no selection path outlives
        // its node.
        tree.removeSelectionPath( new TreePath( profileNode.getNodePath() ) );

        indices = new int[] { profileNode.getParentNode().indexOfNode(
                profileNode ) };

        treeModel.fireTreeNodesRemoved( treeModel, profileNode.getParentNode().getNodePath(),
                indices, null );

        profileNode.getParentNode().removeNode( profileNode );

        // The old parent is read again after removal. If it is a group and is now empty, it is
        // deselected, removed from the root with its own event, and dropped from nodesByName.
        if ( !profileNode.getParentNode().equals( rootNode )
                && profileNode.getParentNode().getChildCount() == 0 )
        {
            tree.removeSelectionPath( new TreePath(
                profileNode.getParentNode().getNodePath() ) );

            indices = new int[] { rootNode.indexOfNode(
                profileNode.getParentNode() ) };

            treeModel.fireTreeNodesRemoved( treeModel, rootNode.getNodePath(),
                indices, null );

            nodesByName.remove( oldGroupName );

            rootNode.removeNode( profileNode.getParentNode() );
        }

        // The profileNode passed in is discarded; a new leaf carries the profile into the target
        // group.
        groupNode.addNode(
                new ProfileNode( profile, false ) );

        indices = new int[] { groupNode.getChildCount() - 1 };

        treeModel.fireTreeNodesInserted( treeModel,
                groupNode.getNodePath(), indices, null );
    }

    /**
     * Pushes the current Messages text into every header, menu, tooltip, caption and the dependent
     * windows.
     */
    public final void refreshTexts()
    {
        // Model columns 0, 1 and 2 are mapped to their current view positions, so each header text
        // lands on the right column after the user reorders columns.
        table.getColumnModel().getColumn( table.convertColumnIndexToView( 0 ) ).setHeaderValue(
            Messages.group + '/' + Messages.profile );
        table.getColumnModel().getColumn( table.convertColumnIndexToView( 1 ) ).setHeaderValue(
            Messages.status );
        table.getColumnModel().getColumn( table.convertColumnIndexToView( 2 ) ).setHeaderValue(
            Messages.total );

        fileMenu.setText( Messages.fileMenu );
        profilesMenu.setText( Messages.profile );
        helpMenu.setText( Messages.helpMenu );
        viewMenu.setText( Messages.viewMenu );
        settingsItem.setText( Messages.settings );
        preferencesItem.setText( Messages.preferences );
        toolbarToggleItem.setText( Messages.showToolbar );
        exitItem.setText( Messages.exit );
        panelToggleItem.setText( Messages.showDetails );
        controlPanelItem.setText( Messages.showControlPanel );
        addItem.setText( Messages.addProfile );
        removeItem.setText( Messages.removeProfile );
        startItem.setText( Messages.start );
        startAllItem.setText( Messages.startAll );
        stopItem.setText( Messages.stop );
        stopAllItem.setText( Messages.stopAll );
        manageItem.setText( Messages.manage );
        websiteItem.setText( Messages.website );
        forumItem.setText( Messages.forum );
        checkUpdatesItem.setText( Messages.checkForUpdates );
        donateItem.setText( Messages.donate );
        aboutItem.setText( Messages.about );

        addButton.setToolTipText( Messages.addProfile );
        removeButton.setToolTipText( Messages.removeProfile );
        startButton.setToolTipText( Messages.start );
        startAllButton.setToolTipText( Messages.startAll );
        stopButton.setToolTipText( Messages.stop );
        stopAllButton.setToolTipText( Messages.stopAll );
        manageButton.setToolTipText( Messages.manage );

        updateCaptionLabels();

        controlPanel.updateTexts();
        statusDialog.setMessage( Messages.statusMessage );
        LocaleUpdater.update();

        // Runs after all header values have been changed.
        table.addNotify();
    }

    /**
     * Called from the constructor and from refreshTexts, so the captions always follow the current
     * Messages.
     */
    private void updateCaptionLabels()
    {
        stateCaptionLabel.setText( Messages.stateCaption );
        clicksCaptionLabel.setText( Messages.clicksCaption );
        successCaptionLabel.setText( Messages.successCaption );
        profitCountCaptionLabel.setText( Messages.profitCaption );
        costCaptionLabel.setText( Messages.total );
        revenueCaptionLabel.setText( Messages.statusCaption );
        countCaptionLabel.setText( Messages.costCaption );
        profitCaptionLabel.setText( Messages.revenueCaption );
    }

    /**
     * Returns the names of top-level groups that are not expanded, in tree order, using each
     * node's toString. An empty root yields an empty array. formWindowClosing saves this list, and
     * quiet addProfile later reads it back through Settings.getCollapsed.
     */
    final String[] getCollapsedNodeNames()
    {
        List children = rootNode.getChildList();
        List names = new ArrayList();

        for ( int i = 0; i < children.size(); i++ )
        {
            ProfileNode child = (ProfileNode) children.get( i );
            TreePath path = new TreePath( child.getNodePath() );

            if ( !tree.isExpanded( path ) )
            {
                names.add( child.toString() );
            }
        }

        return (String[]) names.toArray( new String[ names.size() ] );
    }

    /**
     * Only stores the flag; formWindowStateChanged reads it on the next state change.
     */
    public final void setHidden( boolean hidden )
    {
        this.hidden = hidden;
    }

    /**
     * Creates and lays out every component, wires each one to a listener built with this window,
     * and packs the frame. It relies on the field initializers, which run before the constructor
     * body, having already built treeModel and rootNode for the TreeTable.
     */
    private void initComponents()
    {
        contentPanel = new JPanel();
        creditLabel = new JLabel();
        footerLabel = new JLabel();
        toolBar = new JToolBar();
        addButton = new JButton();
        removeButton = new JButton();
        toolbarSeparator1 = new JToolBar.Separator();
        startButton = new JButton();
        startAllButton = new JButton();
        stopButton = new JButton();
        stopAllButton = new JButton();
        toolbarSeparator2 = new JToolBar.Separator();
        manageButton = new JButton();
        splitPane = new JSplitPane();
        tableScrollPane = new JScrollPane();
        table = new TreeTable( treeModel, tableScrollPane );
        detailsPanel = new JPanel();
        stateCaptionLabel = new JLabel();
        clicksCaptionLabel = new JLabel();
        successCaptionLabel = new JLabel();
        profitCountCaptionLabel = new JLabel();
        costCaptionLabel = new JLabel();
        revenueCaptionLabel = new JLabel();
        detailsSeparator = new JSeparator();
        countCaptionLabel = new JLabel();
        profitCaptionLabel = new JLabel();
        stateLabel = new JLabel();
        clicksLabel = new JLabel();
        successLabel = new JLabel();
        profitCountLabel = new JLabel();
        costLabel = new JLabel();
        revenueLabel = new JLabel();
        countLabel = new JLabel();
        profitLabel = new JLabel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        settingsItem = new JMenuItem();
        preferencesItem = new JMenuItem();
        fileSeparator = new JSeparator();
        viewMenu = new JMenu();
        panelToggleItem = new JCheckBoxMenuItem();
        controlPanelItem = new JMenuItem();
        toolbarToggleItem = new JCheckBoxMenuItem();
        viewSeparator = new JSeparator();
        exitItem = new JMenuItem();
        profilesMenu = new JMenu();
        addItem = new JMenuItem();
        removeItem = new JMenuItem();
        profilesSeparator1 = new JSeparator();
        startItem = new JMenuItem();
        startAllItem = new JMenuItem();
        stopItem = new JMenuItem();
        stopAllItem = new JMenuItem();
        profilesSeparator2 = new JSeparator();
        manageItem = new JMenuItem();
        helpMenu = new JMenu();
        websiteItem = new JMenuItem();
        forumItem = new JMenuItem();
        helpSeparator1 = new JSeparator();
        checkUpdatesItem = new JMenuItem();
        helpSeparator2 = new JSeparator();
        donateItem = new JMenuItem();
        aboutItem = new JMenuItem();

        // Window listeners receive windowClosing before JFrame carries out EXIT_ON_CLOSE, so the
        // close listener added below runs before the process exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The title is built from the three parts of Settings.version, joined with dots.
        setTitle( "Multiclicker " + Settings.version[0] + "." + Settings.version[1] + "." + Settings.version[2] );
        setIconImage( icon16 );
        // setIconImages replaces the single icon set just before it and lets the platform choose a
        // size from the list.
        setIconImages( iconImages );
        addWindowListener( new WindowCloseListener( this ) );

        creditLabel.setText("by exampleuser ");

        // Footer and value labels are right-aligned.
        footerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        footerLabel.setIcon(footerIcon);
        footerLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        toolBar.setBorder(null);
        toolBar.setFloatable(false);

        addButton.setToolTipText(Messages.addProfile);
        addButton.setFocusPainted(false);
        // Toolbar buttons cannot take focus, so clicking one leaves focus and the row selection on
        // the table that the start, stop and remove actions read.
        addButton.setFocusable(false);
        // Any text goes centred under the icon.
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.setIcon(addIcon);
        addButton.addActionListener(new AddListener(this));
        toolBar.add(addButton);

        removeButton.setToolTipText(Messages.removeProfile);
        removeButton.setFocusPainted(false);
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.setIcon(removeIcon);
        removeButton.addActionListener(new RemoveListener(this));
        toolBar.add(removeButton);

        toolBar.add(toolbarSeparator1);

        startButton.setToolTipText(Messages.start);
        startButton.setFocusable(false);
        startButton.setHorizontalTextPosition(SwingConstants.CENTER);
        startButton.setIcon(startIcon);
        startButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        startButton.addActionListener(new StartListener(this));
        toolBar.add(startButton);

        startAllButton.setToolTipText(Messages.startAll);
        startAllButton.setFocusable(false);
        startAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
        startAllButton.setIcon(startAllIcon);
        startAllButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        startAllButton.addActionListener(new StartAllListener(this));
        toolBar.add(startAllButton);

        stopButton.setToolTipText(Messages.stop);
        stopButton.setFocusable(false);
        stopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        stopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        stopButton.setIcon(stopIcon);
        stopButton.addActionListener(new StopListener(this));
        toolBar.add(stopButton);

        stopAllButton.setToolTipText(Messages.stopAll);
        stopAllButton.setFocusable(false);
        stopAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
        stopAllButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        stopAllButton.setIcon(stopAllIcon);
        stopAllButton.addActionListener(new StopAllListener(this));
        toolBar.add(stopAllButton);

        toolBar.add(toolbarSeparator2);

        manageButton.setToolTipText(Messages.manage);
        manageButton.setFocusable(false);
        manageButton.setHorizontalTextPosition(SwingConstants.CENTER);
        manageButton.setIcon(manageIcon);
        manageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        manageButton.addActionListener(new ManageListener(this));
        toolBar.add(manageButton);

        splitPane.setBorder(null);
        splitPane.setDividerLocation( Settings.getDividerLocation() );
        // A divider size of 0 hides the divider along with the details panel.
        // panelToggleItemActionPerformed switches it between 2 and 0 in step with the panel.
        splitPane.setDividerSize( Settings.isStatisticsPanelVisible() ? 2 : 0 );
        // A weight of 1.0 gives all extra width to the table side, so the details panel keeps its
        // width when the window is resized.
        splitPane.setResizeWeight(1.0);
        // Zero minimum sizes let the divider travel the full width.
        splitPane.setMinimumSize(new Dimension(0, 0));

        tableScrollPane.setMinimumSize(new Dimension(0, 0));

        // The table fills the whole viewport even when it has few rows.
        table.setFillsViewportHeight(true);
        table.setCellSelectionEnabled(false);
        // Clicks select whole rows rather than single cells, which the selection-based actions
        // depend on.
        table.setRowSelectionAllowed(true);
        // Column widths stay as restored and the scroll pane scrolls horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setGridColor(new Color(204, 204, 204));
        table.setShowVerticalLines(false);
        table.setDefaultRenderer(Object.class, new CellRenderer(this));

        tableScrollPane.setViewportView(table);

        splitPane.setLeftComponent(tableScrollPane);

        detailsPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Details visibility comes from the same setting as the divider size above and the
        // panelToggleItem selection below, so the three stay consistent.
        detailsPanel.setVisible( Settings.isStatisticsPanelVisible() );

        stateCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        clicksCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        successCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        profitCountCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        costCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        revenueCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        countCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        profitCaptionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText("--");
        stateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        clicksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clicksLabel.setText("--");
        clicksLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        successLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        successLabel.setText("--");
        successLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        profitCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        profitCountLabel.setText("--");
        profitCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        costLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        costLabel.setText("--");
        costLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        revenueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        revenueLabel.setText("--");
        revenueLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countLabel.setText("--");
        countLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        profitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        profitLabel.setText("--");
        profitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
        detailsPanel.setLayout(detailsPanelLayout);
        // Horizontally, the captions form a left column and the values a right-aligned column,
        // with a gap between them that can stretch. The separator spans the full width.
        detailsPanelLayout.setHorizontalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(detailsSeparator, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(revenueCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(costCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(profitCountCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(successCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(clicksCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(stateCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(countCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(profitCaptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(stateLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(clicksLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(successLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(profitCountLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(costLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(revenueLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(countLabel)
                            .addComponent(profitLabel))))
                .addContainerGap())
        );
        // Vertically, six caption and value rows are stacked side by side, followed by the 5-pixel
        // separator and then the count and profit rows. A bottom gap of at least 30 takes any
        // spare height.
        detailsPanelLayout.setVerticalGroup(
            detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addComponent(stateCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(clicksCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(successCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(profitCountCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(costCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(revenueCaptionLabel))
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addComponent(stateLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(clicksLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(successLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(profitCountLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(costLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(revenueLabel)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(detailsSeparator, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addComponent(countCaptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(profitCaptionLabel))
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addComponent(countLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(profitLabel)))
                .addContainerGap(30, Short.MAX_VALUE))
        );

        splitPane.setRightComponent(detailsPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The toolbar and the split pane span the width, and the credit and footer labels (55 by
        // 14) sit on a trailing row beneath them. In the vertical layout the toolbar is 50 high
        // and only the split pane grows.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 581, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                        .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                            .addComponent(creditLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(footerLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap()))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 306, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(footerLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addComponent(creditLabel, GroupLayout.Alignment.TRAILING))
                    .addContainerGap()))
        );

        fileMenu.setMnemonic('A');
        fileMenu.setText(Messages.fileMenu);

        settingsItem.setText(Messages.settings);
        settingsItem.addActionListener(new SettingsListener(this));
        fileMenu.add(settingsItem);

        preferencesItem.setText(Messages.preferences);
        preferencesItem.addActionListener(new PreferencesListener(this));
        fileMenu.add(preferencesItem);
        fileMenu.add(fileSeparator);

        viewMenu.setText(Messages.viewMenu);

        // Starts with the same visibility as the details panel, because the toggle handler reads
        // isSelected to decide whether to show or hide it.
        panelToggleItem.setSelected( Settings.isStatisticsPanelVisible() );
        panelToggleItem.setText(Messages.showDetails);
        panelToggleItem.addActionListener(new PanelToggleListener(this));
        viewMenu.add(panelToggleItem);

        controlPanelItem.setText(Messages.showControlPanel);
        controlPanelItem.addActionListener(new ControlPanelListener(this));
        viewMenu.add(controlPanelItem);

        // The View menu is nested inside the File menu rather than added to the menu bar.
        fileMenu.add(viewMenu);

        toolbarToggleItem.setSelected( Settings.isToolBarVisible() );
        toolbarToggleItem.setText(Messages.showToolbar);
        toolbarToggleItem.addActionListener(new ToolbarToggleListener(this));
        fileMenu.add(toolbarToggleItem);

        fileMenu.add(viewSeparator);

        exitItem.setText(Messages.exit);
        exitItem.addActionListener(new ExitListener(this));
        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        profilesMenu.setText(Messages.profile);

        // The shortcuts are Ctrl+N to add, Ctrl+R to remove, Ctrl+S to start, Ctrl+Shift+S to
        // start all, Ctrl+T to stop, Ctrl+Shift+T to stop all and Ctrl+E to manage.
        addItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        addItem.setText(Messages.addProfile);
        addItem.addActionListener(new AddItemListener(this));
        profilesMenu.add(addItem);

        removeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        removeItem.setText(Messages.removeProfile);
        removeItem.addActionListener(new RemoveSelectedListener(this));
        profilesMenu.add(removeItem);
        profilesMenu.add(profilesSeparator1);

        startItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        startItem.setText(Messages.start);
        startItem.addActionListener(new StartItemListener(this));
        profilesMenu.add(startItem);

        startAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        startAllItem.setText(Messages.startAll);
        startAllItem.addActionListener(new StartAllItemListener(this));
        profilesMenu.add(startAllItem);

        stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        stopItem.setText(Messages.stop);
        stopItem.addActionListener(new StopItemListener(this));
        profilesMenu.add(stopItem);

        stopAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        stopAllItem.setText(Messages.stopAll);
        stopAllItem.addActionListener(new StopAllItemListener(this));
        profilesMenu.add(stopAllItem);
        profilesMenu.add(profilesSeparator2);

        manageItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        manageItem.setText(Messages.manage);
        manageItem.addActionListener(new ManageItemListener(this));
        profilesMenu.add(manageItem);

        menuBar.add(profilesMenu);

        helpMenu.setText(Messages.helpMenu);

        websiteItem.setText(Messages.website);
        websiteItem.addActionListener(new WebsiteListener(this));
        helpMenu.add(websiteItem);

        forumItem.setText(Messages.forum);
        forumItem.addActionListener(new ForumListener(this));
        helpMenu.add(forumItem);
        helpMenu.add(helpSeparator1);

        checkUpdatesItem.setText(Messages.checkForUpdates);
        checkUpdatesItem.addActionListener(new UpdateCheckListener(this));
        helpMenu.add(checkUpdatesItem);
        helpMenu.add(helpSeparator2);

        donateItem.setText(Messages.donate);
        donateItem.addActionListener(new DonateListener(this));
        helpMenu.add(donateItem);

        aboutItem.setText(Messages.about);
        aboutItem.addActionListener(new AboutListener(this));
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Packs to the preferred layout size. The constructor then applies the saved location and
        // size on top of it.
        pack();
    }

    /**
     * A null event counts as minimized. If the control panel is not closed, it stays visible
     * unless the window is both hidden and minimized. When tray mode is on and the window is
     * minimized, one icon is added to the tray and the frame is hidden. Any tray failure is
     * swallowed and the frame stays visible.
     */
    static void formWindowStateChanged( MainWindow window, WindowEvent event )
    {
        boolean minimized = event == null || event.getNewState() == JFrame.ICONIFIED;

        if ( !window.controlPanel.isClosed() )
        {
            window.controlPanel.setPanelVisible( !window.hidden || !minimized, false );
        }

        if ( Settings.isToTray() && minimized )
        {
            try
            {
                // pick the largest icon that fits the tray
                Dimension trayIconSize = SystemTray.getSystemTray().getTrayIconSize();

                // Picks the smallest icon at least as large as the tray slot in both dimensions,
                // capped at 128. For example, a 24x24 slot gets 32, a 32x32 slot also gets 32, and
                // a 48x48 slot gets 48. Auto-size then scales the image to the slot.
                if ( trayIconSize.width > 64 && trayIconSize.height > 64 )
                {
                    SystemTray.getSystemTray().add( window.trayIcon128 );
                }
                else if ( trayIconSize.width > 48 && trayIconSize.height > 48 )
                {
                    SystemTray.getSystemTray().add( window.trayIcon64 );
                }
                else if ( trayIconSize.width > 32 && trayIconSize.height > 32 )
                {
                    SystemTray.getSystemTray().add( window.trayIcon48 );
                }
                else if ( trayIconSize.width > 16 && trayIconSize.height > 16 )
                {
                    SystemTray.getSystemTray().add( window.trayIcon32 );
                }
                else
                {
                    SystemTray.getSystemTray().add( window.trayIcon16 );
                }

                window.setVisible( false );
            }
            catch ( Exception ex )
            {
            }
        }
    }

    /**
     * Acts only in tray mode. It removes all five sizes, because only the one that was added is
     * present and removing the others has no effect.
     */
    static void trayIconActivated( MainWindow window, AWTEvent event )
    {
        if ( Settings.isToTray() )
        {
            try
            {
                SystemTray.getSystemTray().remove( window.trayIcon16 );
                SystemTray.getSystemTray().remove( window.trayIcon32 );
                SystemTray.getSystemTray().remove( window.trayIcon48 );
                SystemTray.getSystemTray().remove( window.trayIcon64 );
                SystemTray.getSystemTray().remove( window.trayIcon128 );
            }
            catch ( Exception ex )
            {
            }
            finally
            {
                // In finally, so the frame is shown and restored to normal even if removing the
                // icons failed.
                window.setVisible( true );
                window.setState( JFrame.NORMAL );
            }
        }
    }

    /**
     * Sorts the whole subtree at unlimited depth; the int argument is ignored.
     */
    static void sortNodes( MainWindow window, ProfileNode node, int unused )
    {
        window.sortTree( node, 0, 1 );
    }

    /**
     * Saves toolbar and panel visibility, the divider, window and control panel geometry, column
     * layout and collapsed groups to Settings. The column codes and widths are written in the form
     * the constructor reads back.
     */
    static void formWindowClosing( MainWindow window, WindowEvent event )
    {
        Settings.setToolBarVisible( window.toolBar.isVisible() );
        // While the details panel is hidden, the divider shown is not the user's, so the last
        // recorded position is saved instead.
        Settings.setDividerLocation( window.detailsPanel.isVisible()
            ? window.splitPane.getDividerLocation() : window.savedDividerLocation );
        Settings.setStatisticsPanelVisible( window.detailsPanel.isVisible() );
        // Recorded as visible if the control panel is showing or simply not closed.
        Settings.setStatisticsWindowVisible( window.controlPanel.isVisible() || !window.controlPanel.isClosed() );
        Settings.setMainWindowLocation( window.getLocation() );
        Settings.setMainWindowSize( window.getSize() );
        Settings.setStatisticsWindowLocation( window.controlPanel.getLocation() );
        Settings.setStatisticsWindowSize( window.controlPanel.getSize() );
        Settings.setOnTop( window.controlPanel.getViewState() );
        Settings.setHideWithMulticlicker( window.controlPanel.getViewOptions() );

        TableColumnModel columnModel = window.table.getColumnModel();
        // Like the restore loop in the constructor, this skips the last column. Codes are joined
        // with ':' in view order, so the order status, group/profile, total is saved as "s:p:b". A
        // header matching no message adds no code but still gets its separator.
        int count = columnModel.getColumnCount() - 1;
        StringBuilder order = new StringBuilder( count + 3 );

        for ( int i = 0; i < count; i++ )
        {
            String headerValue = (String) columnModel.getColumn( i ).getHeaderValue();

            if ( headerValue.equals( Messages.group + "/" + Messages.profile ) )
            {
                order.append( "p" );
            }
            else if ( headerValue.equals( Messages.status ) )
            {
                order.append( "s" );
            }
            else if ( headerValue.equals( Messages.total ) )
            {
                order.append( "b" );
            }

            if ( i < count - 1 )
            {
                order.append( ":" );
            }
        }

        // Widths are taken from view positions 0 to 2, for example "200:80:60". Index i here pairs
        // with index i of the saved order, matching how the constructor applies them.
        StringBuilder widths = new StringBuilder();
        widths.append( columnModel.getColumn( 0 ).getWidth() );
        widths.append( ":" );
        widths.append( columnModel.getColumn( 1 ).getWidth() );
        widths.append( ":" );
        widths.append( columnModel.getColumn( 2 ).getWidth() );

        Settings.saveLayout( order.toString(), widths.toString(), window.getCollapsedNodeNames() );
    }

    static void addButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.showAddProfileDialog();
    }

    static void removeButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.removeSelected();
    }

    static void startButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.startSelected();
    }

    static void startAllButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.startAll();
    }

    static void stopButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.stopSelected();
    }

    static void stopAllButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.stopAll();
    }

    static void manageButtonActionPerformed( MainWindow window, ActionEvent event )
    {
        window.editSelected();
    }

    static void settingsItemActionPerformed( MainWindow window, ActionEvent event )
    {
        new SettingsDialog( window ).setVisible( true );
    }

    static void preferencesItemActionPerformed( MainWindow window, ActionEvent event )
    {
        new PreferencesDialog( window ).setVisible( true );
    }

    /**
     * When showing, the panel restores savedDividerLocation. When hiding, the current divider
     * position is recorded first, then the panel is hidden and the divider collapses to size 0.
     */
    static void panelToggleItemActionPerformed( MainWindow window, ActionEvent event )
    {
        if ( window.panelToggleItem.isSelected() )
        {
            window.detailsPanel.setVisible( true );
            window.splitPane.setDividerSize( 2 );
            window.splitPane.setDividerLocation( window.savedDividerLocation );
            return;
        }

        window.savedDividerLocation = window.splitPane.getDividerLocation();
        window.detailsPanel.setVisible( false );
        window.splitPane.setDividerSize( 0 );
    }

    static void controlPanelItemActionPerformed( MainWindow window, ActionEvent event )
    {
        // Always makes the control panel visible, with false as the second argument.
        window.controlPanel.setPanelVisible( true, false );
    }

    static void toolbarToggleItemActionPerformed( MainWindow window, ActionEvent event )
    {
        // Follows the check item's new state, which formWindowClosing later saves from the
        // toolbar's visibility.
        window.toolBar.setVisible( window.toolbarToggleItem.isSelected() );
    }

    static void exitItemActionPerformed( MainWindow window, ActionEvent event )
    {
        // Only disposes the frame. The close operation set in initComponents belongs to the close
        // button, not to this item.
        window.dispose();
    }

    static void addItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.showAddProfileDialog();
    }

    static void removeItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.removeSelected();
    }

    static void startItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.startSelected();
    }

    static void startAllItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.startAll();
    }

    static void stopItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.stopSelected();
    }

    static void stopAllItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.stopAll();
    }

    static void manageItemActionPerformed( MainWindow window, ActionEvent event )
    {
        window.editSelected();
    }

    static void websiteItemActionPerformed( MainWindow window, ActionEvent event )
    {
        Settings.openUrl( "http://www.clicktool.example/" );
    }

    static void forumItemActionPerformed( MainWindow window, ActionEvent event )
    {
        Settings.openUrl( "http://www.clicktool.example/forum/" );
    }

    static void checkUpdatesItemActionPerformed( MainWindow window, ActionEvent event )
    {
        // Runs the check on a timer thread and shows the outcome whatever it is.
        window.checkForUpdatesLater( true );
    }

    static void donateItemActionPerformed( MainWindow window, ActionEvent event )
    {
        new DonateDialog( window ).setVisible( true );
    }

    static void aboutItemActionPerformed( MainWindow window, ActionEvent event )
    {
        new AboutDialog( window ).setVisible( true );
    }

    /**
     * Runs the check on the calling thread and always shows the result; the boolean argument is
     * ignored.
     */
    static void updateCheckRequested( MainWindow window, boolean unused )
    {
        checkForUpdates( true );
    }

    /**
     * The quiet form keeps groups that were saved as collapsed collapsed when they are created.
     */
    static void addProfileQuietly( MainWindow window, Account profile, boolean unused )
    {
        window.addProfile( profile, true );
    }

    /**
     * Runs a silent check on the calling thread, because checkForUpdatesLater(false) does not
     * start a timer.
     */
    static void backgroundUpdateCheck( MainWindow window, boolean unused )
    {
        window.checkForUpdatesLater( false );
    }

    private JLabel costLabel;
    private JLabel profitCountLabel;
    private JLabel stateLabel;
    private JButton addButton;
    private JButton removeButton;
    private JButton stopButton;
    private JButton stopAllButton;
    private JButton startButton;
    private JButton startAllButton;
    private JButton manageButton;
    /**
     * Not private, unlike most fields: the static handlers read these toggle states through their
     * window argument.
     */
    JCheckBoxMenuItem toolbarToggleItem;
    JCheckBoxMenuItem panelToggleItem;
    private JLabel stateCaptionLabel;
    private JLabel revenueCaptionLabel;
    private JLabel countCaptionLabel;
    private JLabel profitCaptionLabel;
    private JLabel creditLabel;
    private JLabel footerLabel;
    private JLabel clicksCaptionLabel;
    private JLabel successCaptionLabel;
    private JLabel profitCountCaptionLabel;
    private JLabel costCaptionLabel;
    private JMenu fileMenu;
    private JMenu profilesMenu;
    private JMenu helpMenu;
    private JMenu viewMenu;
    private JMenuBar menuBar;
    private JMenuItem forumItem;
    private JMenuItem stopItem;
    private JMenuItem stopAllItem;
    private JMenuItem websiteItem;
    private JMenuItem manageItem;
    private JMenuItem donateItem;
    private JMenuItem controlPanelItem;
    private JMenuItem checkUpdatesItem;
    private JMenuItem aboutItem;
    private JMenuItem settingsItem;
    private JMenuItem preferencesItem;
    private JMenuItem exitItem;
    private JMenuItem addItem;
    private JMenuItem removeItem;
    private JMenuItem startItem;
    private JMenuItem startAllItem;
    /**
     * Read through the window argument by updateStats and the static handlers for visibility and
     * divider handling.
     */
    JPanel detailsPanel;
    private JPanel contentPanel;
    private JScrollPane tableScrollPane;
    private JToolBar.Separator toolbarSeparator1;
    private JSeparator fileSeparator;
    private JSeparator detailsSeparator;
    private JSeparator profilesSeparator1;
    private JSeparator profilesSeparator2;
    private JSeparator viewSeparator;
    private JSeparator helpSeparator1;
    private JSeparator helpSeparator2;
    private JToolBar.Separator toolbarSeparator2;
    /**
     * Its divider position and size are read and set by the panel toggle and by formWindowClosing.
     */
    JSplitPane splitPane;
    JToolBar toolBar;
    /**
     * Declared as JTable, but initComponents always assigns a TreeTable, which the constructor
     * relies on when it casts.
     */
    JTable table;
    private JLabel profitLabel;
    private JLabel countLabel;
    private JLabel clicksLabel;
    private JLabel successLabel;
    private JLabel revenueLabel;
}
