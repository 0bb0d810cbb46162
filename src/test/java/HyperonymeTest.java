/*
 * Tests the Hyperonyme sketch end to end by driving a single shared instance the way a user would.
 * Input goes through SketchDriver as posted mouse and key events, and each read or change of
 * sketch state runs inside driver.inFrame so it happens between two frames on the animation
 * thread. The @After method puts the pointer, auto modes, lock, view centre, drive visibility,
 * open folders and zoom back to a known state, so tests can run in any order on the same sketch.
 * Small helpers find a folder's place, wait until no other drive covers it, or pick an empty point
 * where a click hits nothing.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// One sketch for all these tests, started as main() starts it, with the drives of stubs/drives
// (surefire's working directory). Auto open & close starts off so the tree only moves when a test
// moves it.
public class HyperonymeTest
{
    /**
     * Shared by every test; the sketch is started once, so each test depends on tidy() to undo
     * what it changed.
     */
    static SketchDriver driver;
    static Hyperonyme sketch;

    @BeforeClass
    public static void start() throws Exception
    {
	sketch = new Hyperonyme();
	// Set before SketchDriver starts the sketch, so the very first frame already runs with both
	// auto modes off.
	sketch.autoOpen = false;
	sketch.autoClose = false;
	driver = new SketchDriver(sketch);
    }

    @After
    public void tidy() throws Exception
    {
	// The pointer is parked near the top centre, away from the side edges where it scrolls the
	// view, before the state is reset.
	driver.mouse(MouseEvent.MOVE, sketch.width / 2, 30, 0);
	// Changing fields in a frame task keeps draw() from ever seeing a half-reset state.
	driver.inFrame(() -> {
	    sketch.autoOpen = false;
	    sketch.autoClose = false;
	    sketch.gui.objLock = "";
	    sketch.gui.x = sketch.width / 2;
	    sketch.gui.y = sketch.height / 2;
	    for (int i = 0; i < sketch.gui.nbItemFolder; i++) {
		// Shows any drive a test hid and closes any open drive, so each test starts with the
		// drives closed and visible.
		sketch.gui.itemFolder[i].seeObject = true;
		if (sketch.gui.itemFolder[i].openObject) {
		    sketch.gui.itemFolder[i].killChildren();
		}
	    }
	    // The argument is 25 over drive C:'s current tailleMaxInit: at 50 it is 0.5, and at 25 it
	    // is 1.
	    sketch.gui.zoom(25 / sketch.gui.itemFolder[0].tailleMaxInit);
	    return null;
	});
    }

    float[] at(Hyperonyme.ItemFolder folder) throws Exception
    {
	// Both coordinates are read in the same frame, so they describe one position rather than two
	// moments.
	return driver.inFrame(() -> new float[] { folder.x, folder.y });
    }

    void clickFolder(Hyperonyme.ItemFolder folder) throws Exception
    {
	// No click is made until the sketch's count has passed 20.
	while (sketch.count <= 20) {
	    driver.frames(1);
	}
	float[] p = at(folder);
	// As a user's pointer does, hovering grows the circle before the click.
	driver.mouse(MouseEvent.MOVE, p[0], p[1], 0);
	// Ten frames give the hovered circle time to grow before it is checked and clicked.
	driver.frames(10);
	// Each try costs one frame task; after 600 tries the test fails and names the folder that
	// stays covered.
	for (int i = 0; (p = clearOfOtherDrives(folder)) == null; i++) {
	    assertTrue("another drive stays over " + folder.myObject, i < 600);
	}
	driver.click(p[0], p[1]);
    }

    // The folder's place, or null while another drive's circle, which takes a click first, is
    // over it.
    float[] clearOfOtherDrives(Hyperonyme.ItemFolder folder) throws Exception
    {
	return driver.inFrame(() -> {
	    for (Hyperonyme.ItemFolder drive : sketch.gui.itemFolder) {
		if (drive != folder
			&& PApplet.dist(folder.x, folder.y, drive.x, drive.y) < drive.taille) {
		    return null;
		}
	    }
	    return new float[] { folder.x, folder.y };
	});
    }

    // A point away from the drives and from the edges, where the mouse scrolls the view.
    float[] emptySpot() throws Exception
    {
	return driver.inFrame(() -> {
	    // Scans rows 10 px apart from y 60 and columns from 10% to 90% of the width, keeping 10 px
	    // clear of each bound, and returns the first point that qualifies.
	    for (float y = 60; y < sketch.height * 0.9f - 10; y += 10) {
		for (float x = sketch.width * 0.1f + 10; x < sketch.width * 0.9f - 10; x += 10) {
		    boolean free = true;
		    for (int i = 0; i < sketch.gui.nbItemFolder; i++) {
			Hyperonyme.ItemFolder drive = sketch.gui.itemFolder[i];
			// A point is free only when it lies more than half of espace plus 40 px from every
			// drive; if no point in the scan is free, the result is null.
			free &= PApplet.dist(x, y, drive.x, drive.y) > drive.espace / 2 + 40;
		    }
		    if (free) {
			return new float[] { x, y };
		    }
		}
	    }
	    return null;
	});
    }

    @Test
    public void startsFullScreenWithTheBarTheDriveListAndOneCirclePerDrive()
    {
	assertEquals(sketch.displayWidth, sketch.width);
	assertEquals(sketch.displayHeight, sketch.height);
	assertNotNull(sketch.font);
	assertNotNull(sketch.fontB);
	assertTrue(sketch.gui.logo.width > 0 && sketch.gui.texteLogo.width > 0);
	assertTrue(sketch.gui.btInfo.info.width > 0 && sketch.gui.cpuClocker.recycle2.width > 0);
	// Two drives, C: and D:, in that order.
	assertEquals(2, sketch.gui.nbItemFolder);
	assertEquals("C:", sketch.gui.itemFolder[0].myObject.getPath());
	assertEquals("D:", sketch.gui.itemFolder[1].myObject.getPath());
    }

    @Test
    public void aClickOnADriveInTheListHidesItAndAnotherShowsIt() throws Exception
    {
	Hyperonyme.ItemFolder d = sketch.gui.itemFolder[1];
	// This point, 100 px across and 37 down, falls on the second entry of the drive list, the one
	// for itemFolder[1].
	driver.click(40 + 50 + 10, 37);
	assertFalse(d.seeObject);
	float[] hidden = at(d);
	driver.frames(5);
	// A hidden drive must not move, so its position is unchanged after five frames.
	assertArrayEquals(hidden, at(d), 0);
	driver.click(40 + 50 + 10, 37);
	assertTrue(d.seeObject);
    }

    @Test
    public void aLeftClickOpensAFolderIntoFoldersAndFilesAndAnotherClosesIt() throws Exception
    {
	Hyperonyme.ItemFolder d = sketch.gui.itemFolder[1];
	int objects = sketch.nbObjectInUse;
	clickFolder(d);
	assertTrue(d.openObject);
	// Opening D: adds two folders and one file, so nbObjectInUse rises by exactly 3, and closing
	// it gives all three back.
	assertEquals(2, d.nbItemFolder);
	assertEquals(1, d.nbItemFile);
	assertEquals(objects + 3, sketch.nbObjectInUse);
	clickFolder(d);
	assertFalse(d.openObject);
	assertEquals(0, d.nbItemFolder + d.nbItemFile);
	assertEquals(objects, sketch.nbObjectInUse);
    }

    @Test
    public void theRecycleButtonTurnsAutoOpenAndCloseOnAndFoldersOpenByThemselves() throws Exception
    {
	Hyperonyme.CPUClock recycle = sketch.gui.cpuClocker;
	driver.mouse(MouseEvent.MOVE, recycle.x, recycle.y, 0);
	// The pointer first hovers the button so its state becomes rollOver before the click.
	assertEquals("rollOver", recycle.etat);
	driver.click(recycle.x, recycle.y);
	assertTrue(sketch.autoOpen && sketch.autoClose);
	driver.mouse(MouseEvent.MOVE, sketch.width / 2, 30, 0);
	// A closed folder first waits a random number of frames, up to 50 x speedOpen: skip it.
	driver.inFrame(
		() -> sketch.gui.itemFolder[0].myCount = sketch.gui.itemFolder[1].myCount = 0);
	// The loop waits at most 300 frames for either drive to open; the failure message shows the
	// frame rate.
	for (int i = 0; i < 300 && !sketch.gui.itemFolder[0].openObject
		&& !sketch.gui.itemFolder[1].openObject; i++) {
	    driver.frames(1);
	}
	assertTrue("frame rate " + sketch.frameRate,
		sketch.gui.itemFolder[0].openObject || sketch.gui.itemFolder[1].openObject);
	// A second click on the same button turns both auto modes off again.
	driver.click(recycle.x, recycle.y);
	assertFalse(sketch.autoOpen || sketch.autoClose);
    }

    Hyperonyme.ItemFolder open(Hyperonyme.ItemFolder folder)
    {
	// Opens a folder directly, without clicks; callers run it inside a frame task.
	folder.openChildren();
	folder.openObject = true;
	return folder;
    }

    Hyperonyme.ItemFolder child(Hyperonyme.ItemFolder folder, String name)
    {
	for (Hyperonyme.ItemFolder sub : folder.itemFolder) {
	    if (sub.myObject.getName().equals(name)) {
		return sub;
	    }
	}
	// The result is null when no subfolder has that name.
	return null;
    }

    // Below 20 frames a second, and past maxObject, an open folder collapses.
    void collapseUnderLoad(Hyperonyme.ItemFolder folder)
    {
	sketch.frameRate = 10;
	// A maxObject of -1 is always exceeded, so together with 10 frames a second the collapse
	// condition holds.
	sketch.maxObject = -1;
	folder.timeToKill();
    }

    @Test
    public void underLoadAFolderCollapsesItsBranchesButTheOneLeadingToTheFollowedFolder()
	    throws Exception
    {
	int objects = sketch.nbObjectInUse;
	Hyperonyme.ItemFolder[] branches = driver.inFrame(() -> {
	    // Builds D:/Musique with both Jazz and Classique open, then locks on Jazz/Live so one
	    // branch leads to the followed folder.
	    Hyperonyme.ItemFolder musique = open(child(open(sketch.gui.itemFolder[1]), "Musique"));
	    Hyperonyme.ItemFolder jazz = open(child(musique, "Jazz"));
	    Hyperonyme.ItemFolder classique = open(child(musique, "Classique"));
	    sketch.gui.objLock = child(jazz, "Live");
	    collapseUnderLoad(musique);
	    return new Hyperonyme.ItemFolder[] { musique, jazz, classique };
	});
	// Musique and Jazz stay open because they lead to the locked folder, while Classique
	// collapses.
	assertTrue(branches[0].openObject && branches[1].openObject);
	assertFalse(branches[2].openObject);
	// D: holds 3 objects, Musique 2 and Jazz 2; Classique's one is gone.
	assertEquals(objects + 3 + 2 + 2, sketch.nbObjectInUse);
	driver.inFrame(() -> {
	    // With trackID off, the lock no longer spares any branch, so Musique closes; trackID is
	    // turned back on in the same frame.
	    sketch.trackID = false;
	    collapseUnderLoad(branches[0]);
	    sketch.trackID = true;
	    return null;
	});
	assertFalse(branches[0].openObject);
	assertEquals(objects + 3, sketch.nbObjectInUse);
    }

    @Test
    public void aClickLocksAFolderTheViewFollowsItAndAClickElsewhereUnlocks() throws Exception
    {
	Hyperonyme.ItemFolder c = sketch.gui.itemFolder[0];
	Hyperonyme.ItemFolder d = sketch.gui.itemFolder[1];
	clickFolder(c);
	assertSame(c, sketch.gui.objLock);
	float away = Float.MAX_VALUE;
	// Polls up to 300 times until C: comes within 20 px of the screen centre, where the view
	// follows the lock.
	for (int i = 0; i < 300 && away > 20; i++) {
	    float[] p = at(c);
	    away = PApplet.dist(p[0], p[1], sketch.width / 2, sketch.height / 2);
	}
	assertTrue("still " + away + " px from the centre", away <= 20);
	float[] spot = emptySpot();
	// A click on empty space clears the lock back to the empty string.
	driver.click(spot[0], spot[1]);
	assertEquals("", sketch.gui.objLock);

	// A drive off screen gets an arrow at the edge; a click on it locks the drive.
	driver.inFrame(() -> {
	    d.seeObject = false;
	    // Shifting the view three screen widths puts C: far off screen.
	    sketch.gui.x += 3 * sketch.width;
	    return null;
	});
	driver.frames(2);
	// The arrow is expected at C:'s position held 30 px inside each edge; if C: sits beyond the
	// right edge, its x becomes width - 30.
	float[] arrow = driver.inFrame(() -> new float[] {
		PApplet.constrain(c.x, 30, sketch.width - 30),
		PApplet.constrain(c.y, 30, sketch.height - 30) });
	driver.click(arrow[0], arrow[1]);
	assertSame(c, sketch.gui.objLock);
	driver.frames(60);
	// Sixty frames after the lock, the view has followed C: back onto the screen.
	assertTrue(at(c)[0] < sketch.width);
    }

    @Test
    public void aRightDragPansTheEdgesScrollAndSpaceRecentres() throws Exception
    {
	float[] spot = emptySpot();
	// The drag heads toward the middle of the screen, so all ten steps stay on screen.
	float dx = spot[0] < sketch.width / 2 ? 5 : -5;
	float x = sketch.gui.x;
	driver.mouse(MouseEvent.PRESS, spot[0], spot[1], PApplet.RIGHT);
	// A drag sends an event a frame; every third frame the anchor resets and that step is lost.
	for (int step = 1; step <= 10; step++) {
	    driver.post(MouseEvent.DRAG, spot[0] + dx * step, spot[1], PApplet.RIGHT);
	    driver.frames(1);
	}
	driver.mouse(MouseEvent.RELEASE, spot[0] + dx * 10, spot[1], PApplet.RIGHT);
	float panned = (sketch.gui.x - x) / dx;
	// Ten 5 px steps are posted; with every third one lost, between 3 and 10 of them may show as
	// panning.
	assertTrue("panned " + panned + " steps", panned >= 3 && panned <= 10);

	x = sketch.gui.x;
	// At x 2 the pointer sits at the left edge, which must move gui.x by more than 10 px within 10
	// frames.
	driver.mouse(MouseEvent.MOVE, 2, sketch.height / 2, 0);
	driver.frames(10);
	assertTrue(sketch.gui.x > x + 10);

	driver.mouse(MouseEvent.MOVE, sketch.width / 2, 30, 0);
	// Space, key code 32, puts the view centre back in the middle of the screen.
	driver.key(KeyEvent.PRESS, ' ', 32);
	assertEquals(sketch.width / 2, sketch.gui.x, 0);
	assertEquals(sketch.height / 2, sketch.gui.y, 0);
    }

    @Test
    public void aRightDragMovesAFolderAndItKeepsItsNewDistance() throws Exception
    {
	Hyperonyme.ItemFolder c = sketch.gui.itemFolder[0];
	float[] p = at(c);
	float toX = sketch.width / 10 + 10, toY = sketch.height / 2;
	driver.mouse(MouseEvent.PRESS, p[0], p[1], PApplet.RIGHT);
	driver.mouse(MouseEvent.DRAG, toX, toY, PApplet.RIGHT);
	driver.frames(40);
	// While the right button stays down, the folder has both lock and waslock set and sits within
	// 20 px of the pointer.
	assertTrue(c.lock && c.waslock);
	float kept = driver.inFrame(() -> PApplet.dist(sketch.gui.x, sketch.gui.y, c.x, c.y));
	assertTrue(PApplet.dist(c.x, c.y, toX, toY) < 20);
	driver.mouse(MouseEvent.RELEASE, toX, toY, PApplet.RIGHT);
	driver.frames(30);
	assertFalse(c.lock);
	// After release, the folder's minimum and maximum distances both take the distance it was
	// dropped at, within 5 px.
	assertEquals(kept, c.myMinAway, 5);
	assertEquals(kept, c.myFarAway, 5);
    }

    @Test
    public void withCtrlHeldTheLeftButtonZoomsInAndTheRightOneOut() throws Exception
    {
	Hyperonyme.ItemFolder c = sketch.gui.itemFolder[0];
	float[] spot = emptySpot();
	// Ctrl is sent as a coded key, and it stays held for both presses below.
	driver.key(KeyEvent.PRESS, (char) PApplet.CODED, PApplet.CONTROL);
	float size = c.tailleMaxInit;
	driver.mouse(MouseEvent.PRESS, spot[0], spot[1], PApplet.LEFT);
	driver.frames(10);
	driver.mouse(MouseEvent.RELEASE, spot[0], spot[1], PApplet.LEFT);
	// Ten frames with the left button must grow the size by more than 10%; ten with the right must
	// shrink it below 95%.
	assertTrue(c.tailleMaxInit > size * 1.1f);
	size = c.tailleMaxInit;
	driver.mouse(MouseEvent.PRESS, spot[0], spot[1], PApplet.RIGHT);
	driver.frames(10);
	driver.mouse(MouseEvent.RELEASE, spot[0], spot[1], PApplet.RIGHT);
	assertTrue(c.tailleMaxInit < size * 0.95f);
	driver.key(KeyEvent.RELEASE, (char) PApplet.CODED, PApplet.CONTROL);
	// Releasing Ctrl ends zoom mode.
	assertFalse(sketch.gui.zoom);
    }

    boolean[] options()
    {
	// The order matches the option menu's rows 0 to 4.
	return new boolean[] { sketch.trackID, sketch.seeLine, sketch.seeEllipse, sketch.seeTexte,
		sketch.autoMoove };
    }

    @Test
    public void theOptionMenuTogglesEachDisplayOptionAndSetsTheSpeedWithin05To5() throws Exception
    {
	Hyperonyme.BtAffichage option = sketch.gui.btAffich;
	driver.mouse(MouseEvent.MOVE, option.myX + 3, 10, 0);
	assertTrue(option.mouseOpen);
	// Two passes toggle each option twice, so every option ends where it began.
	for (int pass = 0; pass < 2; pass++) {
	    for (int row = 0; row < 5; row++) {
		boolean[] before = options();
		// Rows are 15 px apart, starting 31 px below the button.
		driver.click(option.myX - 30, option.myY + 31 + 15 * row);
		boolean[] after = options();
		for (int i = 0; i < 5; i++) {
		    // Only the option for the clicked row may change.
		    assertEquals("row " + row + ", option " + i, i == row, before[i] != after[i]);
		}
	    }
	}
	// Clicks along y 115 set vitesse by their x position: 40 px left of the button gives 3, and
	// points further out are held at 5 on the right and 0.5 on the left.
	driver.click(option.myX - 40, 115);
	assertEquals(3, sketch.vitesse, 0.001);
	driver.click(option.myX + 45, 115);
	assertEquals(5, sketch.vitesse, 0);
	driver.click(option.myX - 140, 115);
	assertEquals(0.5f, sketch.vitesse, 0);
    }

    // Rows of the Info menu: 0 Manual, 1 About Hyperonyme, 2 Check for UpDate.
    void chooseInInfoMenu(int row) throws Exception
    {
	Hyperonyme.BtInfo info = sketch.gui.btInfo;
	// Hovering the button opens the menu; its rows are 15 px apart, starting 37 px below it.
	driver.mouse(MouseEvent.MOVE, info.myX + 10, 10, 0);
	driver.click(info.myX - 30, info.myY + 37 + 15 * row);
    }

    Hyperonyme.Info openInfo(int row) throws Exception
    {
	chooseInInfoMenu(row);
	return sketch.gui.btInfo.zoneInfo;
    }

    void closeInfo(Hyperonyme.Info panel) throws Exception
    {
	// The panel's close box sits 5 px in from its right side and 12 px above myY.
	driver.click(panel.myX + panel.tailleX - 5, panel.myY - 12);
	assertFalse(sketch.pause || sketch.gui.infoZone);
    }

    @Test
    public void theInfoMenuShowsTheManualAndAboutPanelsWhichPauseTheTree() throws Exception
    {
	Hyperonyme.Info manual = openInfo(0);
	assertTrue(sketch.pause && sketch.gui.infoZone);
	assertEquals("Manual", manual.lines[0]);
	float[] p = at(sketch.gui.itemFolder[0]);
	driver.frames(5);
	// While paused, drive C: does not move over five frames.
	assertArrayEquals(p, at(sketch.gui.itemFolder[0]), 0);
	closeInfo(manual);

	Hyperonyme.Info about = openInfo(1);
	assertEquals("Hyperonyme", about.lines[0]);
	assertTrue(about.lines[2].startsWith("L'hyperonymie"));
	assertEquals("Version 0.9", about.lines[about.lines.length - 1]);
	closeInfo(about);
    }

    Hyperonyme.UpDate checkForUpdate() throws Exception
    {
	chooseInInfoMenu(2);
	assertTrue(sketch.gui.lookUpdate);
	return sketch.gui.update;
    }

    @Test
    public void checkForUpdateReadsTheVersionOfTheWebSiteThroughTheProxy() throws Exception
    {
	int port;
	// The port is free once the probe socket closes, so the first check finds nothing listening.
	try (ServerSocket free = new ServerSocket(0)) {
	    port = free.getLocalPort();
	}
	// Both properties send the sketch's HTTP requests to that local port.
	System.setProperty("http.proxyHost", "127.0.0.1");
	System.setProperty("http.proxyPort", "" + port);
	Process site = null;
	try {
	    assertFalse(checkForUpdate().netWork);

	    // Starts WebSite.java with the java launcher from the running JVM's home, passing the port
	    // and the folder to serve, with paths relative to the working directory.
	    site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
		    "../WebSite.java", "" + port, "../website").inheritIO().start();
	    // Waits up to 20 s for a TCP connection to succeed.
	    SketchDriver.await("the web site did not start", () -> {
		try (Socket up = new Socket("127.0.0.1", port)) {
		    return true;
		}
		catch (IOException e) {
		    return false;
		}
	    });
	    Hyperonyme.UpDate update = checkForUpdate();
	    assertTrue(update.netWork);
	    assertTrue(update.newVersion);
	}
	finally {
	    // The properties are cleared and the site process is stopped even when an assertion fails,
	    // so later tests do not use the proxy.
	    System.clearProperty("http.proxyHost");
	    System.clearProperty("http.proxyPort");
	    if (site != null) {
		site.destroy();
	    }
	}
    }

    @Test
    public void hoveringAFileShowsItsPathAndALeftClickOpensItsPanelWhoseXClosesIt()
	    throws Exception
    {
	Hyperonyme.ItemFolder d = sketch.gui.itemFolder[1];
	clickFolder(d);
	Hyperonyme.ItemFile file = d.itemFile[0];
	float[] p = null;
	// Waits up to 600 frame tasks for the dot to be large enough and clear of its folder's circle.
	for (int i = 0; i < 600 && p == null; i++) {
	    // Wait until the dot has grown and orbits outside its folder's circle.
	    p = driver.inFrame(() -> file.taille > 4
		    && PApplet.dist(file.x, file.y, d.x, d.y) > d.taille / 2 + file.taille
			    ? new float[] { file.x, file.y } : null);
	}
	driver.mouse(MouseEvent.MOVE, p[0], p[1], 0);
	// Hovering a file shows its absolute path.
	assertEquals(file.myObject.getAbsolutePath(), sketch.gui.fileOver);
	p = driver.inFrame(() -> new float[] { file.x, file.y });
	driver.click(p[0], p[1]);
	assertTrue(d.openObject);
	Hyperonyme.OpenFile panel = sketch.gui.openFile;
	assertSame(file.myObject, panel.myFile);
	assertEquals("2 Octets", panel.mySize);
	do {
	    // The panel eases to its place at the top left before its X is clicked.
	    p = driver.inFrame(() -> new float[] { panel.x, panel.y });
	} while (PApplet.dist(p[0], p[1], panel.rx, panel.ry) > 15);
	// The panel's X is 22 px below its position.
	driver.click(p[0], p[1] + 22);
	assertNull(sketch.gui.openFile);
    }

    Hyperonyme.OpenFile showPanel(File file) throws Exception
    {
	Hyperonyme.OpenFile panel = driver.inFrame(
		() -> sketch.gui.openFile = sketch.new OpenFile(file, 300, 300, 10));
	// Three frames pass before callers read the panel's fields.
	driver.frames(3);
	return panel;
    }

    @Test
    public void theFilePanelGivesSizesInDecimalUnitsAndPreviewsImages() throws Exception
    {
	File kilo = File.createTempFile("kilo", ".txt");
	File mega = File.createTempFile("mega", ".dat");
	File dotted = File.createTempFile("brouillon", ".");
	try (RandomAccessFile k = new RandomAccessFile(kilo, "rw");
		RandomAccessFile m = new RandomAccessFile(mega, "rw")) {
	    k.setLength(1000);
	    // 1000 and 1000000 bytes must read as 1.0 Ko and 1.0 Mo, so the units step by 1000, not
	    // 1024.
	    m.setLength(1000000);
	}
	assertEquals("1.0 Ko", showPanel(kilo).mySize);
	Hyperonyme.OpenFile megaPanel = showPanel(mega);
	assertEquals("1.0 Mo", megaPanel.mySize);
	assertFalse(megaPanel.showImg);
	// A file whose name ends with a dot is created empty and reads as 0 Octets.
	assertEquals("0 Octets", showPanel(dotted).mySize);

	Hyperonyme.OpenFile image = showPanel(new File("C:/Images/ciel.png"));
	assertTrue(image.showImg);
	// The preview is a tenth of the screen wide and three quarters of that tall: on a 1920 px
	// screen, 192 by 144.
	assertEquals(sketch.width / 10, image.imgTX, 0);
	assertEquals(sketch.width / 10 * 30 / 40f, image.imgTY, 0.01);
	// Removing the panel keeps it out of later tests.
	driver.inFrame(() -> sketch.gui.openFile = null);
	kilo.delete();
	mega.delete();
	dotted.delete();
    }

    @Test
    public void theMacOsBuildTakesVolumesAsItsSingleRoot() throws Exception
    {
	Hyperonyme.GUI mac = driver.inFrame(() -> {
	    // versionMacOs is true only while the new GUI is being built, so the shared sketch goes
	    // back to its usual behaviour.
	    sketch.versionMacOs = true;
	    Hyperonyme.GUI gui = sketch.new GUI(sketch.width / 2, sketch.height / 2);
	    sketch.versionMacOs = false;
	    return gui;
	});
	assertEquals("/Volumes", sketch.root.getPath());
	boolean volumes = new File("/Volumes").listFiles() != null;
	// One drive entry is expected when /Volumes can be listed, and none when it cannot.
	assertEquals(volumes ? 1 : 0, mac.nbItemFolder);
    }
}
