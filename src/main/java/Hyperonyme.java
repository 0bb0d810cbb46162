/*
 * Draws the directories and files under every readable drive (or under /Volumes) as animated
 * coloured circles. Each frame, draw calls GUI.draw, which draws the top bar and its buttons and
 * then draws each root ItemFolder. Each ItemFolder moves itself, stays within a distance band
 * around its parent, draws itself and then draws its open children, so the whole tree is redrawn
 * recursively from the GUI origin. The classes share the outer fields: speed, display toggles, the
 * click flag, the frame counter and the object budget. CPUClock recomputes that budget every frame
 * from the live frame rate, and it decides when folders open or close on their own.
 */
import java.io.File;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class Hyperonyme extends PApplet
{
    /**
     * The single GUI, created in setup; every inner class reaches buttons, panels and the tracked
     * target through it.
     */
    GUI gui;
    PFont font;
    PFont fontB;
    File root;
    PApplet appletRoot;
    /**
     * Incremented once per frame and reset to 0 by clicks and panning; clicks need count above 10
     * or 20, which stops a held button from acting every frame.
     */
    int count;
    float farAway;
    float minAway;
    /**
     * Wander and spring speed, kept between 0.5 and 5 by animEco and by the speed slider.
     */
    float vitesse;
    /**
     * Overwritten every frame by CPUClock as frameRate * nbObjectInUse / 20; folders compare
     * against it to open or close on their own.
     */
    int maxObject;
    float version;
    /**
     * Selects whether the roots are built from the /Volumes folder or from drive letters.
     */
    boolean versionMacOs;
    boolean autoClose;
    boolean autoOpen;
    boolean autoTrack;
    boolean autoMoove;
    /**
     * When set, only the items are drawn, animEco varies speed and toggles at random, and any key
     * press or more than 10 mouse moves exit.
     */
    boolean eco;

    boolean pause;
    /**
     * Set on mouse release and cleared at the end of the next draw, so a click is seen by one
     * frame only.
     */
    boolean mouseClik;
    /**
     * When on, the folder in gui.objLock is followed by the view, and its branch is spared by
     * auto-close.
     */
    boolean trackID;
    boolean seeLine;
    boolean seeEllipse;
    boolean seeTexte;
    /**
     * Recomputed every frame as |50 - frameRate|; it scales the random delay before a new folder
     * may open on its own.
     */
    int speedOpen;
    int speedClose;
    /**
     * Live count of circles: each ItemFolder and ItemFile constructor adds one, and countChildren
     * removes closed ones.
     */
    int nbObjectInUse;
    int myvar;
    int mouseAsMouved;

    public static void main(String args[])
    {
	// Starts the sketch class named by the string in full-screen presentation mode.
	PApplet.main(new String[] { "--present", "Hyperonyme" });
    }

    public void settings()
    {
	size(displayWidth, displayHeight, "processing.opengl.PGraphicsOpenGL");
    }

    public void setup()
    {
	// Only a target rate; the measured frameRate drives auto open (above 20) and auto close (below
	// 20).
	frameRate(100);
	smooth();

	font = loadFont("Verdana-24.vlw");
	fontB = loadFont("Verdana-Bold-14.vlw");
	// Runs after settings, so width and height already hold the display size used to place the
	// origin and the buttons.
	gui = new GUI(width / 2, height / 2);
    }

    public void draw()
    {
	background(0);
	count++;
	gui.draw();
	// Cleared after gui.draw so every handler in this frame could read the release.
	mouseClik = false;
	if (eco) {
	    animEco();
	}
    }

    public void animEco()
    {
	// Random walk of at most 0.2 per frame, then clamped to 0.5..5.
	vitesse += random(-0.2f, 0.2f);
	vitesse = constrain(vitesse, 0.5f, 5f);

	// Passes about once in a thousand frames; at 100 frames per second each flag flips roughly
	// every ten seconds on average.
	if (random(1000) > 999) {
	    seeLine = !seeLine;
	}
	if (random(1000) > 999) {
	    seeEllipse = !seeEllipse;
	}
	if (random(1000) > 999) {
	    seeTexte = !seeTexte;
	}
    }

    public void mouseReleased()
    {
	mouseClik = true;
	// Releasing ends panning and frees any folder being dragged.
	gui.spaceMove = false;
	gui.lockInUse = false;
    }

    public void mouseMoved()
    {
	if (eco) {
	    // The eleventh reported move ends the program.
	    mouseAsMouved++;
	    if (mouseAsMouved > 10) {
		exit();
	    }
	}
    }

    public void mousePressed()
    {
	// A right press starts panning; a folder under the cursor can cancel this in
	// ItemFolder.mouseEvent when it grabs the drag.
	if (mouseButton == RIGHT) {
	    gui.spaceMove = true;
	} else {
	    gui.spaceMove = false;
	}
    }

    public void keyPressed()
    {
	if (eco) {
	    exit();
	}
	// Key code 32 recentres the origin only when no folder is tracked; objLock holds "" when
	// empty.
	if (keyCode == 32 && gui.objLock.equals("")) {
	    gui.x = width / 2;
	    gui.y = height / 2;
	}
	// While CONTROL is held, GUI.mouseEvent turns mouse buttons into zoom.
	if (keyCode == CONTROL) {
	    gui.zoom = true;
	}
    }

    public void keyReleased()
    {
	// Releasing any key ends both panning and zoom mode.
	gui.spaceMove = false;
	gui.zoom = false;
    }

    {
	// Defaults set by the instance initializer, before the PApplet lifecycle calls settings and
	// setup.
	root = new File("root");
	appletRoot = this;
	count = 0;
	farAway = 200;
	minAway = 20;
	vitesse = 0.5f;
	maxObject = 500;
	// Compared with the downloaded value in UpDate.
	version = 0.9f;
	versionMacOs = false;
	autoClose = true;
	autoOpen = true;
	autoTrack = true;
	autoMoove = true;
	eco = false;
	pause = false;
	mouseClik = false;
	trackID = true;
	seeLine = true;
	seeEllipse = true;
	seeTexte = true;
	// Default only; CPUClock replaces it from the frame rate on its first draw.
	speedOpen = 500;
	speedClose = 100;
	nbObjectInUse = 0;
	mouseAsMouved = 0;
    }

    /**
     * Owns the workspace origin (x, y) that the root folders use as their parent position, so
     * moving it pans the whole tree. It also holds the bar buttons, the optional file and info
     * panels, and the tracked folder.
     */
    class GUI
    {
	ItemFolder[] itemFolder;
	CPUClock cpuClocker;
	BtAffichage btAffich;
	BtInfo btInfo;
	BtClose btClose;
	OpenFile openFile;
	UpDate update;
	int nbItemFolder;
	PImage logo;
	PImage texteLogo;
	/**
	 * Origin passed as the parent position to each root; edge scroll, right drag, tracking and
	 * recentring all move it.
	 */
	float x, y;
	float tempMouseX, tempMouseY;
	boolean spaceMove;
	boolean lockInUse;
	boolean zoom;
	boolean infoZone;
	boolean lookUpdate;
	String command;
	int tempInZoom, nbdeZoom;
	/**
	 * Either the empty string or the tracked ItemFolder, typed Object so both fit; tests use
	 * equals against "" or this.
	 */
	Object objLock;
	/**
	 * Path of the hovered item, drawn under the bar; items set it on hover and clear it when the
	 * pointer leaves.
	 */
	String fileOver;

	GUI(float x, float y)
	{
	    this.x = x;
	    this.y = y;
	    logo = loadImage("logo.jpg");
	    texteLogo = loadImage("hyperonyme.jpg");
	    btClose = new BtClose(width - 15, 7, "Exit");
	    btInfo = new BtInfo(width - 50, 0, "Info");
	    cpuClocker =
		    new CPUClock(width - 60, 10, "Auto Open & Close");
	    btAffich = new BtAffichage(width - 83, 6, "Option");
	    // Exactly one of the two builders runs.
	    if (!versionMacOs) {
		firstArray();
	    }
	    if (versionMacOs) {
		firstArrayMacOs();
	    }
	}

	public void draw()
	{
	    // In eco mode only the items are drawn, with no bar, mouse handling or panels.
	    if (!eco) {
		guInterface();
		mouseEvent();
		deplaceWorkspace();
		textAlign(LEFT);
		if (openFile != null) {
		    openFile.draw();
		}
	    }
	    // Items are drawn after the bar and the panels, so they paint over them.
	    for (int i = 0; i < nbItemFolder; i++) {
		itemFolder[i].draw(x, y);
	    }

	}

	public void deplaceWorkspace()
	{
	    // Edge scrolling below the bar: inside the outer tenth the origin moves by a twentieth of
	    // the pointer's depth into that band, with integer maths. Example with width 1920: band
	    // 192, pointer at x 92 gives (192 - 92) / 20 = 5 px per frame; pointer at x 180 gives 12 /
	    // 20 = 0.
	    if (mouseY > 50) {
		if (mouseX < width / 10) {
		    x += (width / 10 - mouseX) / 20;
		}
		if (mouseX > width - width / 10) {
		    x += (width - width / 10 - mouseX) / 20;
		}
		// The top band starts at y 50 so the bar itself does not scroll.
		if (mouseY < 50 + height / 10 && mouseY > 50) {
		    y += (50 + height / 10 - mouseY) / 20;
		}
		if (mouseY > height - height / 10) {
		    y += (height - height / 10 - mouseY) / 20;
		}
	    }
	}

	public void guInterface()
	{
	    fill(100);
	    noStroke();
	    rect(0, 0, width, 20);
	    image(logo, 5, 2);
	    image(texteLogo, 40, 5);
	    textFont(fontB, 14);
	    fill(255);
	    text(fileOver, 40, 65);

	    btDrive();
	    btAuto();
	}

	public void btAuto()
	{
	    textAlign(RIGHT);
	    fill(255);
	    textFont(fontB, 11);
	    btAffich.draw();
	    cpuClocker.draw();
	    btInfo.draw();
	    btClose.draw();
	    fill(255);
	    textFont(fontB, 14);
	    // Right-aligned because btAuto set textAlign(RIGHT); this shows the label of the hovered
	    // bar button.
	    text(command, width - 120, 15);
	    // The separator is drawn only while a label is shown.
	    if (!command.equals("")) {
		stroke(255);
		line(width - 100, 5, width - 100, 15);
	    }
	    // UpDate clears lookUpdate and itself 255 frames after it was made.
	    if (lookUpdate) {
		update.draw();
	    }
	    if (infoZone) {
		btInfo.zoneInfo.draw();
	    }
	}

	public void btDrive()
	{
	    textFont(fontB, 11);
	    stroke(200);
	    strokeWeight(1);
	    for (int i = 0; i < nbItemFolder; i++) {
		// One toggle per root, 50 px apart starting at x 40.
		int buttonX = 40 + 50 * i;
		// A filled square means the root is visible.
		if (itemFolder[i].seeObject) {
		    fill(200);
		}
		if (!itemFolder[i].seeObject) {
		    fill(0);
		}
		rect(buttonX, 33, 7, 7);
		fill(200);
		text(itemFolder[i].myObject.getPath(), buttonX + 15,
			41);
		// The hit box covers the square and the start of the label; toggling seeObject makes
		// ItemFolder.draw skip the whole root and its subtree.
		if (mouseClik && mouseX > buttonX - 3
			&& mouseX < buttonX + 40 && mouseY > 28
			&& mouseY < 45) {
		    itemFolder[i].seeObject = !itemFolder[i].seeObject;
		}
	    }
	}

	public void mouseEvent()
	{
	    // && binds before ||, so the view pans on a right drag when nothing is grabbed and nothing
	    // is tracked, or whenever tracking is off.
	    if (spaceMove && (!lockInUse && objLock.equals("") || !trackID)) {
		// When count has run past 2, the anchor is reset to the pointer, so that frame moves by
		// zero rather than jumping from an old anchor.
		if (count > 2) {
		    tempMouseX = mouseX;
		    tempMouseY = mouseY;
		    count = 0;
		}
		// The origin follows the pointer's movement since the last frame.
		x -= tempMouseX - mouseX;
		y -= tempMouseY - mouseY;
		tempMouseX = mouseX;
		tempMouseY = mouseY;
	    }

	    // Each frame changes every size by 1%; 100 frames of right button shrink by 0.99^100,
	    // about 0.37.
	    if (zoom && mousePressed) {
		if (mouseButton == RIGHT) {
		    zoom(0.99f);
		}
		if (mouseButton == LEFT) {
		    zoom(1.01f);
		}
	    }
	}

	public void zoom(float factor)
	{
	    for (int i = 0; i < nbItemFolder; i++) {
		itemFolder[i].zoom(factor);
	    }
	}

	public void firstArray()
	{
	    // Any exception ends building without a message; nbItemFolder keeps the number of roots
	    // built so far.
	    try {
		root = new File("root");
		// Two passes over the letters: the first counts the drives to size the array, the second
		// fills it.
		nbItemFolder = 0;
		// drive letters B: to Z:
		for (int i = 66; i < 91; i++) {
		    File item = new File(parseChar(i) + ":");
		    // listFiles gives null for a letter with no readable drive, so such letters are
		    // skipped.
		    if (item.listFiles() != null) {
			nbItemFolder++;
		    }
		}

		itemFolder = null;
		itemFolder = new ItemFolder[nbItemFolder];

		nbItemFolder = 0;
		for (int i = 66; i < 91; i++) {
		    File item =
			    new File(parseChar(i) + "://");
		    if (item.listFiles() != null) {
			// Roots start at the origin with size 50 and depth 1, and each colour channel is a
			// random value from 50 to 254 after truncation.
			itemFolder[nbItemFolder] =
				new ItemFolder(item, x, y, 50, 1,
					parseInt(random(50, 255)),
					parseInt(random(50, 255)),
					parseInt(random(50, 255)));
			nbItemFolder++;
		    }

		}

	    }
	    catch (Exception e) {
	    }
	}

	public void firstArrayMacOs()
	{
	    try {
		// One root, /Volumes, stands for all mounted volumes.
		root = new File("/Volumes");
		itemFolder = null;
		itemFolder = new ItemFolder[1];
		nbItemFolder = 0;

		if (root.listFiles() != null) {
		    itemFolder[nbItemFolder] =
			    new ItemFolder(root, x, y, 50, 1,
				    parseInt(random(50, 255)),
				    parseInt(random(50, 255)),
				    parseInt(random(50, 255)));
		    nbItemFolder++;
		}

	    }
	    catch (Exception e) {
	    }
	}

	{
	    nbItemFolder = 0;
	    spaceMove = false;
	    lockInUse = false;
	    zoom = false;
	    infoZone = false;
	    lookUpdate = false;
	    command = "";
	    nbdeZoom = 0;
	    objLock = "";
	    fileOver = "";
	}
    }

    /**
     * Info icon in the bar; hovering opens a three-line menu whose rows open the manual, the about
     * text or the update check.
     */
    class BtInfo
    {
	PImage info;
	Info zoneInfo;
	float myX, myY;
	String name;
	boolean mouseOpen;

	BtInfo(int x, int y, String name)
	{
	    myX = x;
	    myY = y;
	    this.name = name;
	    info = loadImage("info.jpg");
	}

	public void draw()
	{
	    image(info, myX, myY);
	    mouseEvent();
	    if (mouseOpen) {
		fill(255);
		text("Manual", myX, myY + 41);
		text("About Hyperonyme", myX, myY + 56);
		text("Check for UpDate", myX, myY + 73);
		ellipse(myX + 10, myY + 37, 4, 4);
		ellipse(myX + 10, myY + 52, 4, 4);
		ellipse(myX + 10, myY + 69, 4, 4);

	    }
	}

	public void mouseEvent()
	{
	    // Hovering the icon opens this menu and closes the others, since all of them share
	    // gui.command.
	    if (mouseX > myX && mouseX < myX + 20 && mouseY < 20) {
		gui.btAffich.mouseOpen = false;
		gui.cpuClocker.etat = "off";
		gui.command = name;
		mouseOpen = true;
	    }

	    if (mouseOpen) {
		// The menu closes once the pointer leaves a box around it.
		if (mouseX < myX - 150 || mouseX > myX + 50
			|| mouseY > 100) {
		    mouseOpen = false;
		    gui.command = "";
		}
		stroke(255);
		// Each row is 15 px tall; a click pauses every folder (ItemFolder.draw checks pause) and
		// opens a text panel.
		if (mouseX < myX + 20 && mouseX > myX - 80
			&& mouseY > myY + 30 && mouseY < myY + 45) {
		    noFill();
		    ellipse(myX + 10, myY + 37, 8, 8);
		    if (mouseClik) {
			pause = true;
			gui.lookUpdate = false;
			zoneInfo = new Info(450, 380, "manual.txt");
		    }
		}
		if (mouseX < myX + 20 && mouseX > myX - 80
			&& mouseY > myY + 45 && mouseY < myY + 60) {
		    noFill();
		    ellipse(myX + 10, myY + 52, 8, 8);
		    if (mouseClik) {
			pause = true;
			gui.lookUpdate = false;
			zoneInfo = new Info(550, 390, "about.txt");
		    }
		}
		if (mouseX < myX + 20 && mouseX > myX - 80
			&& mouseY > myY + 60 && mouseY < myY + 75) {
		    noFill();
		    ellipse(myX + 10, myY + 69, 8, 8);
		    if (mouseClik) {
			// The update check does not pause the animation, unlike the two text panels.
			gui.lookUpdate = true;
			gui.update = new UpDate();
		    }
		}
	    }
	}
	{
	    mouseOpen = false;
	}
    }

    class BtClose
    {
	float myX, myY;
	boolean mouseOpen;
	String name;

	BtClose(int x, int y, String name)
	{
	    myX = x;
	    myY = y;
	    this.name = name;
	}

	public void draw()
	{
	    stroke(200);
	    mouseEvent();
	    line(myX, myY, myX + 6, myY + 6);
	    line(myX + 6, myY, myX, myY + 6);
	}

	public void mouseEvent()
	{
	    // Hovering shows the label and closes the other menus; a click in the same box ends the
	    // program.
	    if (mouseX > myX - 3 && mouseX < myX + 10 && mouseY < 20) {
		mouseOpen = true;
		gui.btAffich.mouseOpen = false;
		gui.btInfo.mouseOpen = false;
		gui.cpuClocker.etat = "off";
		gui.command = name;
		stroke(255);
		if (mouseClik) {
		    exit();
		}
	    }

	    else if (mouseOpen) {
		// The label is cleared only on the frame the pointer leaves.
		mouseOpen = false;
		gui.command = "";
	    }
	}

	{
	    mouseOpen = false;
	}
    }

    class UpDate
    {
	float myX, myY;
	float tailleX, tailleY;
	String name;
	String[] lines;
	boolean newVersion;
	boolean netWork;
	int myCount;
	int myAlpha;

	/**
	 * Loads the published version synchronously in the frame of the click; if loading or parsing
	 * throws, the catch reports a network problem.
	 */
	UpDate()
	{
	    myX = width - 40;
	    myY = 140;
	    try {
		// compare the published version number with ours
		lines =
			loadStrings("http://hyperonyme.example/2007/2007/hyperonyme/version.txt");
		// Exact float comparison, so any parsed value other than this build's version reports a
		// new version.
		if (parseFloat(lines[0]) != version) {
		    newVersion = true;
		}
	    }
	    catch (Exception e) {
		println(e);
		netWork = false;
	    }
	    // Start frame for the message's 255-frame life.
	    myCount = frameCount;

	}

	public void draw()
	{
	    // After 255 frames the message removes itself; alpha drops by 1 per frame from 255, so it
	    // has faded out by the same time.
	    if (frameCount > myCount + 255) {
		gui.lookUpdate = false;
		gui.update = null;
	    }
	    myAlpha--;
	    fill(255, myAlpha);
	    // netWork starts true from the initializer, and only the catch in the constructor sets it
	    // false.
	    if (netWork) {

		if (newVersion) {
		    textFont(fontB, 14);
		    text("A new version is available", myX, myY);
		    textFont(fontB, 12);
		    text("Download it at  http://hyperonyme.example",
			    myX, myY + 20);
		}

		else {
		    textFont(fontB, 14);
		    text("Your version is UptoDate", myX, myY);
		    textFont(fontB, 12);
		    text("But take a look at http://hyperonyme.example",
			    myX, myY + 20);

		}
	    }
	    else {
		textFont(fontB, 14);
		text("NetWork connection problem", myX, myY);
		textFont(fontB, 12);
		text("Take a look at http://hyperonyme.example", myX, myY + 20);
	    }
	}

	{
	    newVersion = false;
	    netWork = true;
	    myAlpha = 255;
	}
    }

    /**
     * Panel for a clicked file: it glides from the file's circle to a fixed corner and shows name,
     * size, a launch circle, a close cross and a thumbnail when the extension is an image type.
     */
    class OpenFile
    {
	File myFile;
	PImage img;
	float x, y;
	float taille;
	float rx, ry, rtaille;
	float alphaColor;
	float imgX, imgY;
	float imgTX, imgTY;
	String mySize;
	String extention;
	String[] extensionValide;
	String mode;
	boolean showImg;
	float rapport;

	OpenFile(File myFile, float x, float y, float taille)
	{
	    this.myFile = myFile;
	    this.x = x;
	    this.y = y;
	    this.taille = taille;
	    rx = 45;
	    ry = 90;
	    rtaille = 20;

	    // The thresholds use decimal units; each lower bound is inclusive, so a length of exactly
	    // 1000 reads 1.0 Ko.
	    if (this.myFile.length() < 1000) {
		mySize = this.myFile.length() + " Octets";
	    }
	    if (this.myFile.length() >= 1000
		    && this.myFile.length() < 1000000) {
		// Float division gives decimals: 2500 bytes becomes 2500 / 1000.0 = 2.5 Ko.
		mySize =
			this.myFile.length() / parseFloat(1000)
				+ " Ko";
	    }
	    if (this.myFile.length() >= 1000000
		    && this.myFile.length() < 1000000000) {
		mySize =
			this.myFile.length() / parseFloat(1000000)
				+ " Mo";
	    }
	    if (this.myFile.length() >= 1000000000) {
		mySize =
			this.myFile.length() / parseFloat(1000000000)
				+ " Go";
	    }
	    // Runs after the instance initializer, so extention starts as "" and extensionValide is
	    // filled.
	    getExtention();
	}

	public void draw()
	{
	    // Each axis closes 1/30 of the remaining gap per frame and stops when the truncated value
	    // reaches the target. Example: x 345 toward 45 steps to 335 first.
	    if (parseInt(x) != rx) {
		x += (rx - x) / 30;
	    }
	    if (parseInt(y) != ry) {
		y += (ry - y) / 30;
	    }
	    if (parseInt(taille) != rtaille) {
		taille += (rtaille - taille) / 30;
	    }

	    noFill();
	    stroke(150);
	    // A click inside the circle passes the path to launch, which asks the system to open it.
	    if (mouseX > x - taille / 2 && mouseX < x + taille / 2
		    && mouseY > y - 4 - taille / 2
		    && mouseY < y + 2 + taille / 2) {
		if (mouseClik) {
		    launch(myFile.getPath());
		}
		fill(255);
		noStroke();
	    }
	    ellipse(x, y + 2, taille / 2, taille / 2);

	    stroke(150);
	    // Clicking the cross nulls gui.openFile, and GUI.draw then stops drawing the panel.
	    if (mouseX > x - 7 && mouseX < x + 7 && mouseY > y + 15
		    && mouseY < y + 30) {
		if (mouseClik) {
		    gui.openFile = null;
		}
		stroke(255);
	    }
	    line(x - 5, y + 18, x + 5, y + 28);
	    line(x + 5, y + 18, x - 5, y + 28);

	    textFont(fontB, taille);
	    text(myFile.getName(), x + taille, y + taille / 2.5f);
	    textFont(font, taille / 1.5f);
	    text(mySize, x + taille, y + taille / 2.5f + taille);

	    stroke(100);
	    line(x + 10, y - 6, x + 10, y + 36);
	    // Drawn at the size echelle computed when the image loaded.
	    if (showImg) {
		image(img, x + taille, y + 50, imgTX, imgTY);
	    }
	}

	public void getExtention()
	{
	    String name = myFile.getName();
	    boolean inExtension = false;
	    // The extension is everything after the first dot, dots left out. For example,
	    // "a.tar.gz" yields "targz", which matches no entry in the list.
	    for (int index = 0; index < name.length(); index++) {
		if (name.charAt(index) == '.') {
		    inExtension = true;
		    // The loop goes on to the next character, so the dot itself is not appended.
		    continue;
		}
		if (inExtension) {
		    // Characters are appended to the initial "".
		    extention += name.charAt(index);
		}
	    }

	    // equals is case-sensitive, so the list spells each type in upper and lower case; a mixed
	    // form such as "Jpg" matches none.
	    for (int index = 0; index < extensionValide.length; index++) {
		if (extention.equals(extensionValide[index])) {
		    mode = "img";
		    loadImg(myFile.getAbsolutePath());
		}
	    }
	}

	public void echelle()
	{
	    if (showImg) {
		// Landscape images fit a tenth of the width, portrait images a fifth of the height.
		// Example 800x600 on width 1920: ratio 1.333, width 192, height 144.
		if (img.width >= img.height) {
		    rapport = (float) img.width / img.height;
		    imgTX = width / 10;
		    imgTY = imgTX / rapport;
		}
		if (img.width < img.height) {
		    rapport = (float) img.height / img.width;
		    imgTY = height / 5;
		    imgTX = imgTY / rapport;
		}
		imgX = rx;
		imgY = ry + 50;
	    }
	}

	public void loadImg(String path)
	{
	    try {
		// If loadImage or the scaling throws, the catch hides the thumbnail.
		img = loadImage(path);
		showImg = true;
		echelle();

	    }
	    catch (Exception e) {
		showImg = false;
	    }
	}
	{
	    extention = "";
	    extensionValide =
		    new String[] { "JPG", "jpg", "JPEG",
			    "jpeg", "TGA", "tga",
			    "PNG", "png", "GIF",
			    "gif", "BMP", "bmp" };
	    mode = "";
	    showImg = false;
	    rapport = 1;
	}
    }

    /**
     * One circle per directory. Children are built only when it opens, by click or by chance, and
     * discarded when it closes; their count feeds nbObjectInUse.
     */
    class ItemFolder
    {
	File myObject;
	File myParent;
	ItemFolder[] itemFolder;
	ItemFile[] itemFile;
	/**
	 * px and py are phases fed to sin and cos for wandering; sensX and sensY are steps whose sign
	 * flips at random.
	 */
	float x, y, sensX, sensY, px, py;
	/**
	 * Parent position from the last frame, used to carry this folder along with its parent.
	 */
	float tempx, tempy;
	float tempX, tempY;
	/**
	 * taille is the drawn diameter and grows toward tailleMax; tailleMaxInit is the base size that
	 * zoom scales.
	 */
	float taille, tailleMax, tailleMaxInit;
	/**
	 * Hover and halo size, ten times the base.
	 */
	float espace;
	/**
	 * Band of allowed distance from the parent; verif pulls the folder in beyond myFarAway and
	 * pushes it out inside myMinAway.
	 */
	float myFarAway;
	float myMinAway;
	/**
	 * Band multiplier for open folders, one tenth of the entry count, held between 2 and 5.
	 */
	float moreFarAway;
	int nbItemFolder;
	int nbItemFile;
	int countItemFolder;
	int depth;
	int rouge;
	int vert;
	int bleu;
	/**
	 * Frames since creation; it starts negative so the folder waits before it may open on its own.
	 */
	int myCount;
	int couleur;
	String myName;
	boolean openObject, move;
	boolean listF;
	/**
	 * lock marks a folder being right-dragged; waslock stays set afterwards so the band keeps the
	 * dropped distance.
	 */
	boolean lock;
	boolean waslock;
	boolean seeObject;
	Object obj;
	/**
	 * Marks a branch containing the tracked folder, so checkTrackId does not close it.
	 */
	boolean immunity;
	boolean over;

	ItemFolder(File myObject, float x, float y, float size,
		int depth, int rouge, int vert, int bleu)
	{

	    obj = this;
	    this.x = x;
	    this.y = y;
	    tempx = this.x;
	    tempy = this.y;
	    this.depth = depth;
	    px = random(-1, 10);
	    py = random(-1, 10);
	    sensX = 0.2f;
	    sensY = 0.2f;
	    taille = 0;
	    tailleMaxInit = size / 2;
	    tailleMax = size / 2;
	    myMinAway = tailleMaxInit * 10;
	    myFarAway = tailleMaxInit * 10;
	    moreFarAway = 2;
	    // Integer division by 10: 37 entries give 3, and fewer than 20 entries fall back to the
	    // floor of 2.
	    if (myObject.listFiles() != null) {
		moreFarAway = myObject.listFiles().length / 10;
	    }
	    if (moreFarAway < 2) {
		moreFarAway = 2;
	    }
	    if (moreFarAway > 5) {
		moreFarAway = 5;
	    }
	    espace = tailleMaxInit * 10;
	    // With speedOpen 500 the delay is between -25000 and -500 frames.
	    myCount =
		    parseInt(random(-speedOpen * 50, -speedOpen));
	    // Roots wait at most speedOpen frames and keep a tight band around the origin.
	    if (this.depth == 1) {
		myCount = parseInt(random(-speedOpen));
		myMinAway = tailleMaxInit;
		myFarAway = tailleMaxInit * 2;
	    }
	    this.rouge = rouge;
	    this.vert = vert;
	    this.bleu = bleu;
	    couleur = color(this.rouge, this.vert, this.bleu, 100);
	    openObject = false;
	    this.myObject = myObject;
	    nbItemFolder = 0;
	    nbItemFile = 0;
	    listF = false;
	    // listF is true only for a readable, non-empty directory; it selects a filled or an
	    // outlined circle.
	    if (this.myObject.listFiles() != null) {
		if (this.myObject.listFiles().length != 0) {
		    listF = true;
		}
	    }
	    nbObjectInUse++;
	}

	public void draw(float parentX, float parentY)
	{
	    // Paused or hidden folders skip everything, their children included, since children are
	    // drawn from enfant.
	    if (!pause && seeObject) {

		myCount++;
		// With frameRate 60, maxObject is 3 * nbObjectInUse, so random(n) > random(3n) passes with
		// chance 1/6 per frame; the folder must also have lived more frames than there are
		// objects.
		if (autoOpen && frameRate > 20 && random(nbObjectInUse) > random(maxObject)
			&& myCount > nbObjectInUse && !openObject) {
		    openChildren();
		    openObject = true;

		}

		mouseEvent(parentX, parentY);

		// Even without auto movement the first ten frames wander, which spreads children that all
		// start on the parent.
		if (autoMoove || myCount < 10) {
		    deplacement();
		}

		if (trackID) {
		    trackMe(parentX, parentY);
		}
		verif(parentX, parentY);
		dessin(parentX, parentY);
		// Children are drawn after their parent, so they appear on top of it.
		enfant();
		getPos();
		if (autoClose)
		    timeToKill();
		// Stored for the next frame's verif and trackMe, which use the parent's movement since
		// now.
		tempx = parentX;
		tempy = parentY;
	    }
	}

	public void deplacement()
	{
	    // Each axis reverses with chance one half per frame, giving a jitter.
	    if (random(200) < 100) {
		sensX = -sensX;
	    }
	    if (random(200) < 100) {
		sensY = -sensY;
	    }
	    px = px + sensX;
	    py = py + sensY;
	    x += sin(px) * vitesse;
	    y += cos(py) * vitesse;
	    // Grows 0.1 per frame until verif caps it at tailleMax.
	    taille += 0.1f;
	}

	public void verif(float targetX, float targetY)
	{
	    // Moves with the parent by the parent's own shift since the last frame.
	    x += targetX - tempx;
	    y += targetY - tempy;
	    float dist = dist(targetX, targetY, x, y);
	    float ratio = 0;
	    // ratio is |dx| / |dy| capped at 1 and scales only the horizontal correction. Example: dx
	    // 30, dy 60 gives 0.5; dx 60, dy 30 gives 1. On exact alignment with an axis it stays 0.
	    if (x > targetX && y > targetY) {
		ratio = (x - targetX) / (y - targetY);
	    }
	    if (x > targetX && targetY > y) {
		ratio = (x - targetX) / (targetY - y);
	    }
	    if (targetX > x && targetY > y) {
		ratio = (targetX - x) / (targetY - y);
	    }
	    if (targetX > x && y > targetY) {
		ratio = (targetX - x) / (y - targetY);
	    }
	    if (ratio > 1) {
		ratio = 1;
	    }

	    // Example: dist 300, myFarAway 200, vitesse 0.5 gives 100 * 0.01 = 1 px of vertical pull
	    // per frame.
	    if (dist > myFarAway) {

		if (x > targetX) {
		    x -=
			    ((dist - myFarAway) * (vitesse / 50))
				    * (ratio);
		}
		if (x < targetX) {
		    x +=
			    (dist - myFarAway) * (vitesse / 50)
				    * (ratio);
		}
		if (y > targetY) {
		    y -= (dist - myFarAway) * (vitesse / 50);
		}
		if (y < targetY) {
		    y += (dist - myFarAway) * (vitesse / 50);
		}

	    }
	    if (dist < myMinAway) {

		if (x > targetX) {
		    x +=
			    (myMinAway - dist) * (vitesse / 50)
				    * (ratio);
		}
		if (x < targetX) {
		    x -=
			    (myMinAway - dist) * (vitesse / 50)
				    * (ratio);
		}
		if (y > targetY) {
		    y += (myMinAway - dist) * (vitesse / 50);
		}
		if (y < targetY) {
		    y -= (myMinAway - dist) * (vitesse / 50);
		}

	    }

	    // The band is rebuilt from the base size every frame unless the folder was dragged, which
	    // keeps the distance set by the drag.
	    if (!waslock) {
		if (depth == 1) {
		    myMinAway = tailleMaxInit * 4;
		    myFarAway = myMinAway * 2;
		}
		else {
		    myMinAway = tailleMaxInit * 10;
		    myFarAway = tailleMaxInit * 10;
		}
		if (openObject) {
		    tailleMax = tailleMaxInit * 2;
		    myFarAway *= moreFarAway;
		    myMinAway *= moreFarAway;
		}
	    }

	    if (taille >= tailleMax) {
		taille = tailleMax;
	    }

	}

	public void dessin(float parentX, float parentY)
	{
	    // Drawn only within two diameters of the screen and after it has begun to grow.
	    if (y > 0 - taille * 2 && y < height + taille * 2
		    && x > 0 - taille * 2 && x < width + taille * 2 
		    && taille > 0) {

		if (!openObject) {
		    if (listF) {
			noStroke();
			fill(couleur);
			ellipse(x, y, taille, taille);
		    }
		    else {
			strokeWeight(1);
			noFill();
			stroke(couleur);
			ellipse(x, y, taille, taille);
		    }
		}
		else {
		    if (listF) {
			noStroke();
			fill(couleur);
			ellipse(x, y, taille, taille);
			// Halo whose diameter is espace.
			if (seeEllipse) {
			    fill(couleur, 100);
			    ellipse(x, y, espace, espace);
			}
		    }
		    if (!listF) {
			noFill();
			stroke(couleur);
			strokeWeight(taille / 10);
			ellipse(x, y, taille, taille);
			if (seeEllipse) {
			    ellipse(x, y, espace, espace);
			}
		    }
		}

		// Triangle marker above the tracked folder, its size clamped to 20..100.
		if (gui.objLock.equals(this)) {
		    float markSize = constrain(taille, 20, 100);
		    fill(255, 100);
		    triangle(x - markSize / 2, y - markSize * 2, x
			    + markSize / 2, y - markSize * 2, x, y
			    - markSize);
		}

		// && binds first: labels show on roots or open folders when texts are on, and always on a
		// folder within espace of the pointer.
		if (seeTexte && (depth == 1 || openObject)
			|| dist(x, y, mouseX, mouseY) < espace) {
		    fill(255);
		    textFont(font, taille / 2);
		    // Roots show the full path; other folders show only their name.
		    if (depth == 1) {
			text(myObject.getPath(), x - taille / 4,
				y + taille / 5);
		    }
		    if (depth != 1) {
			text(myObject.getName(), x - taille / 4,
				y + taille / 5);
		    }
		}
	    }

	    // Open folders below the roots draw a line to their parent.
	    if (openObject && seeLine) {
		if (depth != 1) {

		    strokeWeight(1);
		    stroke(couleur);
		    line(x, y, parentX, parentY);
		}
	    }

	    else if (parentX > 0 - taille * 4
		    && parentY < height + taille * 4
		    && parentX > 0 - taille * 4
		    && parentY < width + taille * 2 && taille > 0
		    && openObject && seeLine && depth != 1) {
		strokeWeight(1);
		stroke(couleur);
		line(x, y, parentX, parentY);
	    }
	}

	public void enfant()
	{
	    // Open folders may grow to twice the base size; closed ones return to it.
	    if (openObject) {
		tailleMax = tailleMaxInit * 2;
		for (int i = 0; i < nbItemFolder; i++) {
		    itemFolder[i].draw(x, y);
		}
		for (int i = 0; i < nbItemFile; i++) {
		    itemFile[i].draw(x, y);
		}
	    }
	    else {
		tailleMax = tailleMaxInit;
	    }
	}

	public void mouseEvent(float parentX, float parentY)
	{

	    // Hovering within half of espace sets the path label and grows the circle.
	    if (dist(x, y, mouseX, mouseY) < espace / 2) {
		over = true;
		gui.fileOver = myObject.getAbsolutePath();
		taille++;
		tailleMax = tailleMaxInit * 2;

	    }
	    else if (over) {
		over = false;
		gui.fileOver = "";
	    }

	    // A right press within a quarter of espace grabs the folder if nothing else holds the
	    // drag, and stops panning.
	    if (mousePressed && mouseButton == RIGHT) {
		if (dist(x, y, mouseX, mouseY) < espace / 4
			&& (!gui.lockInUse)) {
		    lock = true;
		    gui.lockInUse = true;
		    gui.spaceMove = false;
		    waslock = true;
		}
		// Each axis steps 1 + dist/10 toward the pointer; 50 px away gives 6 px per axis.
		if (lock) {
		    if (x < mouseX) {
			x +=
				1 + dist(x, y, mouseX, mouseY) / 10;
		    }
		    if (x > mouseX) {
			x -=
				1 + dist(x, y, mouseX, mouseY) / 10;
		    }
		    if (y < mouseY) {
			y +=
				1 + dist(x, y, mouseX, mouseY) / 10;
		    }
		    if (y > mouseY) {
			y -=
				1 + dist(x, y, mouseX, mouseY) / 10;
		    }

		    // Both band edges are set to the current distance, so verif does not drag the folder
		    // back.
		    myFarAway = dist(parentX, parentY, x, y);
		    myMinAway = dist(parentX, parentY, x, y);
		}
	    }
	    else {
		// Every folder runs this each frame, so the drag lock is freed as soon as the right button
		// is up.
		lock = false;
		gui.lockInUse = false;
	    }
	    if (dist(x, y, mouseX, mouseY) < taille / 2) {
		// A left click inside the circle toggles it open or closed and makes it the tracked
		// folder; count above 20 stops a held button from toggling every frame.
		if (mousePressed && count > 20 && mouseButton == LEFT) {
		    openObject = !openObject;
		    gui.objLock = this;
		    if (openObject) {
			openChildren();
		    }
		    if (!openObject) {
			killChildren();
		    }
		    count = 0;
		}
		noFill();
		stroke(couleur);
		strokeWeight(taille / 10);
		// Ring showing the clickable area.
		ellipse(x, y, taille + taille / 2, taille + taille / 2);
	    }
	    else if (gui.objLock.equals(this) && count > 20
		    && mousePressed && mouseButton == LEFT
		    && !gui.zoom) {
		// A left click elsewhere, outside zoom mode, stops tracking this folder.
		gui.objLock = "";
	    }
	}

	public void getPos()
	{
	    // A root that is off screen gets an arrow near the screen edge pointing toward it.
	    if (depth == 1 && seeObject) {
		if (x < 0 - taille / 2 || x > width + taille / 2
			|| y < 0 - taille / 2 || y > height + taille / 2) {

		    float dx = (width / 2) - x;
		    float dy = (height / 2) - y;
		    // atan covers only -PI/2..PI/2; the shift and the extra PI on the right half give the
		    // full turn. When dx is 0, float division gives an infinity and atan returns ±PI/2.
		    float angle = atan(dy / dx);
		    angle -= PI / 2;
		    if (x > width / 2) {
			angle += PI;
		    }
		    fill(255);

		    // The arrow stays at least 30 px inside the screen.
		    float clampX = constrain(x, 30, width - 30);
		    float clampY =
			    constrain(y, 30, height - 30);
		    // Example: 5000 px from the centre gives 50; the size is held between 30 and 150.
		    float arrowSize =
			    constrain(dist(x, y, width / 2, height / 2) / 100, 30, 150);

		    pushMatrix();
		    translate(clampX, clampY);
		    rotate(angle);

		    noStroke();
		    fill(couleur);
		    triangle(0, -arrowSize / 4, -arrowSize / 4, arrowSize / 4, arrowSize / 4, arrowSize / 4);

		    noFill();
		    stroke(couleur);
		    // Clicking near the arrow makes the root the tracked folder, so trackMe brings it
		    // back.
		    if (mouseX > clampX - (arrowSize * 1.5f)
			    && mouseX < clampX + arrowSize
			    && mouseY > clampY - arrowSize / 2
			    && mouseY < clampY + arrowSize / 2) {
			if (mouseClik)
			    gui.objLock = this;
			textFont(fontB, arrowSize / 2);
			fill(255);
			fill(couleur);
			noStroke();
		    }

		    ellipse(0, arrowSize / 1.5f, arrowSize / 2, arrowSize / 2);

		    popMatrix();

		}
	    }
	}

	public void trackMe(float newX, float newY)
	{
	    // Tracking cancels the parent's movement, shifts the origin to bring this folder to the
	    // centre, and zooms to hold its size.
	    if (gui.objLock.equals(this)) {
		immunity = true;
		float dx = newX - tempx;
		float dy = newY - tempy;
		gui.x -= dx;
		gui.y -= dy;

		if (openObject) {
		    if (taille < 50) {
			// The step is 3% divided by depth, so depth 3 zooms by 1% per frame.
			gui.zoom(1 + (0.03f / depth));
		    }
		    if (taille > 55) {
			gui.zoom(1 - (0.03f / depth));
		    }
		}
		else {
		    if (taille < 10) {
			gui.zoom(1 + (0.03f / depth));
		    }
		    // A closed folder zooms out while its base size is above 20.
		    if (tailleMaxInit > 20) {
			gui.zoom(1 - (0.03f / depth));
		    }
		}
		if (width / 2 != (parseInt(x))) {
		    // (depth + 10) / depth is integer division: depth 1 gives 11, depth 2 gives 6, depth 5
		    // gives 3, depth 11 or more gives 1, so deep folders recentre faster.
		    gui.x -= (x - (width / 2)) / ((depth + 10) / depth);
		}
		if (height / 2 != (parseInt(y))) {
		    gui.y -= (y - (height / 2)) / ((depth + 10) / depth);
		}
	    }
	}

	public void zoom(float factor)
	{
	    if (taille > 1 || factor > 0) {
		taille *= factor;
		tailleMaxInit *= factor;
		tailleMax = tailleMaxInit;

		// Undragged folders rebuild their band from the new base size; dragged ones scale their
		// band directly, keeping the dropped distance in proportion.
		if (!waslock) {
		    if (depth == 1) {
			myMinAway = tailleMaxInit * 4;
			myFarAway = myMinAway * 2;
		    }
		    else {
			myMinAway = tailleMaxInit * 10;
			myFarAway = tailleMaxInit * 10;
		    }
		    espace = tailleMaxInit * 10;
		    if (openObject) {
			tailleMax = tailleMaxInit * 2;
			myFarAway *= moreFarAway;
			myMinAway *= moreFarAway;
		    }
		}

		else {

		    tailleMax = tailleMaxInit * 2;
		    myFarAway *= factor;
		    myMinAway *= factor;
		}

	    }

	    // Zoom reaches the whole subtree.
	    for (int i = 0; i < nbItemFolder; i++) {
		itemFolder[i].zoom(factor);
	    }
	    for (int i = 0; i < nbItemFile; i++) {
		itemFile[i].zoom(factor);
	    }
	}

	public void timeToKill()
	{
	    // Auto-close happens only below 20 fps, on open non-root folders. At 10 fps maxObject is
	    // n/2, so random(n) passes half the time.
	    if (frameRate < 20 && openObject && depth > 1 && parseInt(random(nbObjectInUse)) > maxObject) {
		if (trackID) {
		    // With tracking on, only branches without the tracked folder are closed; with it off,
		    // this folder closes.
		    checkTrackId();
		}
		if (!trackID) {
		    killChildren();
		}
	    }
	}

	public void checkTrackId()
	{
	    // Immunity is recomputed from scratch: own lock, or any child found immune after its own
	    // check below.
	    immunity = false;
	    if (gui.objLock.equals(obj)) {
		immunity = true;
	    }
	    if (nbItemFolder > 0) {
		for (int i = 0; i < nbItemFolder; i++) {
		    itemFolder[i].checkTrackId();
		    if (itemFolder[i].immunity) {
			immunity = true;
		    }
		    if (!itemFolder[i].immunity) {
			itemFolder[i].killChildren();
		    }

		}
	    }
	}

	public void countChildren()
	{
	    // Removes the direct children from the global count and recurses; closed subfolders have a
	    // count of 0, so the total matches the constructor increments.
	    nbObjectInUse -= nbItemFolder + nbItemFile;

	    for (int i = 0; i < nbItemFolder; i++) {
		itemFolder[i].countChildren();
	    }
	}

	public void killChildren()
	{
	    // Undoes the band widening applied by openChildren.
	    myFarAway /= moreFarAway;
	    myMinAway /= moreFarAway;
	    openObject = false;
	    // Must run before the arrays are dropped, since it walks them.
	    countChildren();
	    itemFolder = null;
	    itemFile = null;
	    nbItemFolder = 0;
	    nbItemFile = 0;
	    // A closed folder waits again, like a new one.
	    myCount = parseInt(random(-speedOpen * 50, -speedOpen));
	}

	public void openChildren()
	{

	    // Open folders keep a wider band so their children have room.
	    myFarAway *= moreFarAway;
	    myMinAway *= moreFarAway;
	    nbItemFolder = 0;
	    nbItemFile = 0;
	    File[] files = myObject.listFiles();

	    if (myObject.listFiles() != null) {

		// The first pass counts to size the arrays; the second fills them.
		for (int i = 0; i < files.length; i++) {
		    if (files[i].isDirectory()) {
			nbItemFolder++;
		    }
		    if (files[i].isFile()) {
			nbItemFile++;
		    }
		}
		// nbEnfants is the subdirectory count used as the colour-step divisor. It is at least 1
		// whenever this branch builds a folder, so the division cannot be by zero. With 10
		// subfolders the step is 50/10 = 5 per index i.
		int nbEnfants = nbItemFolder;
		itemFolder = null;
		itemFolder = new ItemFolder[nbItemFolder];
		// The counters restart as fill indices.
		nbItemFolder = 0;
		itemFile = null;
		itemFile = new ItemFile[nbItemFile];
		nbItemFile = 0;
		int myColor = 10;
		for (int i = 0; i < files.length; i++) {
		    if (files[i].isDirectory()) {
			// Meeting a subfolder with more than 100 entries while auto-open is on stops building;
			// the children made so far stay and the counters match them.
			if (files[i].listFiles() != null
				&& files[i].listFiles().length > 100
				&& autoOpen) {

			    return;
			}
			// the dominant colour channel fades from one child to the next
			int myCode = 1;
			if (rouge > vert && rouge > vert) {
			    myCode = 1;
			}
			if (vert > rouge && vert > bleu) {
			    myCode = 2;
			}
			if (bleu > rouge && bleu > vert) {
			    myCode = 3;
			}
			// The fade step uses integer division and an index counting files too. With 3
			// subfolders the step is 16; with more than 50 it is 0, so there is no fade.
			if (myCode == 1) {
			    // Children start on the parent and pass its base size, so their own base is half
			    // of it.
			    itemFolder[nbItemFolder] =
				    new ItemFolder(files[i],
					    x,
					    y,
					    tailleMaxInit,
					    depth + 1,
					    rouge - (i * (50 / nbEnfants)),
					    vert,
					    bleu);
			}
			if (myCode == 2) {
			    itemFolder[nbItemFolder] =
				    new ItemFolder(files[i],
					    x,
					    y,
					    tailleMaxInit,
					    depth + 1,
					    rouge,
					    vert - (i * (50 / nbEnfants)),
					    bleu);
			}
			if (myCode == 3) {
			    itemFolder[nbItemFolder] =
				    new ItemFolder(files[i],
					    x,
					    y,
					    tailleMaxInit,
					    depth + 1,
					    rouge,
					    vert,
					    bleu - (i * (50 / nbEnfants)));
			}
			nbItemFolder++;
		    }

		    if (files[i].isFile()) {
			// Files start on the parent at a quarter of its base size.
			itemFile[nbItemFile] =
				new ItemFile(files[i], x, y, tailleMaxInit);
			nbItemFile++;
		    }
		}
	    }
	}

	{
	    // Empty arrays let the loops run safely before the first open.
	    itemFolder = new ItemFolder[0];
	    itemFile = new ItemFile[0];
	    openObject = false;
	    move = true;
	    listF = false;
	    lock = false;
	    waslock = false;
	    seeObject = true;
	    immunity = false;

	    over = false;
	}
    }

    /**
     * One circle per file: it wanders, follows its parent and opens the file panel on click, but
     * has no children.
     */
    class ItemFile
    {
	File myObject;

	String myName;
	String myNamePath;
	float x, y, sensX, sensY, px, py;
	float tempx, tempy;
	float taille, tailleMax, tailleMaxInit;
	float espace;
	float myFarAway;
	float myMinAway;
	int nbItemFolder;
	int nbItemFile;
	int depth;
	int couleur;
	int rouge;
	int vert;
	int bleu;
	int myCount;
	boolean over;

	ItemFile(File myObject, float x, float y, float size)
	{
	    this.myObject = myObject;
	    this.x = x;
	    this.y = y;
	    tempx = this.x;
	    tempy = this.y;
	    px = random(-1, 10);
	    py = random(-1, 10);
	    sensX = 0.2f;
	    sensY = 0.2f;
	    taille = 0;
	    // The band sits between 6 and 8 times the base size.
	    tailleMaxInit = size / 4;
	    tailleMax = size / 4;
	    myMinAway = tailleMaxInit * 6;
	    myFarAway = tailleMaxInit * 8;
	    espace = tailleMaxInit * 10;
	    couleur = color(255, 255, 255, 200);
	    nbObjectInUse++;
	}

	public void draw(float parentX, float parentY)
	{
	    // There is no pause check, but it runs only from its parent's enfant, which pause already
	    // skips.
	    mouseEvent();
	    deplacement();
	    verif(parentX, parentY);
	    if (taille > 1) {
		dessin();
	    }
	}

	public void deplacement()
	{
	    if (random(200) < 100) {
		sensX = -sensX;
	    }
	    if (random(200) < 100) {
		sensY = -sensY;
	    }
	    px = px + sensX;
	    py = py + sensY;
	    x += sin(px) * vitesse;
	    y += cos(py) * vitesse;
	    taille += 0.1f;
	}

	public void verif(float targetX, float targetY)
	{
	    // Carried with the parent by the parent's shift since the last frame.
	    x += targetX - tempx;
	    y += targetY - tempy;

	    float dist = dist(targetX, targetY, x, y);
	    float ratio = 0;
	    if (x > targetX && y > targetY) {
		ratio = (x - targetX) / (y - targetY);
	    }
	    if (x > targetX && targetY > y) {
		ratio = (x - targetX) / (targetY - y);
	    }
	    if (targetX > x && targetY > y) {
		ratio = (targetX - x) / (targetY - y);
	    }
	    if (targetX > x && y > targetY) {
		ratio = (targetX - x) / (y - targetY);
	    }
	    if (ratio > 1) {
		ratio = 1;
	    }

	    // Fixed pull of a hundredth, independent of speed: dist 140 with myFarAway 40 gives 1 px
	    // per frame.
	    if (dist > myFarAway) {

		if (x > targetX) {
		    x -= ((dist - myFarAway) / 100) * (ratio);
		}
		if (x < targetX) {
		    x += ((dist - myFarAway) / 100) * (ratio);
		}
		if (y > targetY) {
		    y -= (dist - myFarAway) / 100;
		}
		if (y < targetY) {
		    y += (dist - myFarAway) / 100;
		}

	    }
	    if (dist < myMinAway) {

		if (x > targetX) {
		    x += ((myMinAway - dist) / 100) * (ratio);
		}
		if (x < targetX) {
		    x -= ((myMinAway - dist) / 100) * (ratio);
		}
		if (y > targetY) {
		    y += (myMinAway - dist) / 100;
		}
		if (y < targetY) {
		    y -= (myMinAway - dist) / 100;
		}

	    }

	    if (taille >= tailleMax) {
		taille = tailleMax;
	    }
	    if (taille < 0) {
		taille = 0;
	    }

	    // Files store the parent position here; folders do it at the end of draw.
	    tempx = targetX;
	    tempy = targetY;
	}

	public void dessin()
	{
	    // Drawn only while the centre is on screen.
	    if (y > 0 && y < height && x > 0 && x < width) {
		noStroke();
		fill(couleur);
		ellipse(x, y, taille, taille);

		if (dist(x, y, mouseX, mouseY) < espace) {
		    taille++;
		    tailleMax = tailleMaxInit * 2;

		    fill(255);
		    textFont(font, taille / 2);
		    text(myObject.getName(), x + taille / 1.5f, y + taille
			    / 5);
		}
		else {
		    tailleMax = tailleMaxInit;
		}
	    }
	}

	/**
	 * Unlike folders, every size and the band are scaled directly.
	 */
	public void zoom(float factor)
	{
	    taille *= factor;
	    tailleMaxInit *= factor;
	    tailleMax *= factor;
	    myMinAway *= factor;
	    myFarAway *= factor;
	    espace *= factor;

	}

	public void mouseEvent()
	{
	    // The diameter is compared with the distance, so the hover zone is twice the circle's
	    // radius.
	    if (dist(x, y, mouseX, mouseY) < taille) {
		over = true;
		gui.fileOver = myObject.getAbsolutePath();

		// A click replaces any open file panel with one for this file.
		if (count > 10 && mousePressed && mouseButton == LEFT) {
		    count = 0;
		    gui.openFile =
			    new OpenFile(myObject, x, y, taille);
		}
	    }
	    else if (over) {
		over = false;
		gui.fileOver = "";
	    }

	}
	{
	    over = false;
	}
    }

    /**
     * Text panel loaded from a file; the first line is the title, and the cross closes it and
     * resumes the animation.
     */
    class Info
    {
	float myX, myY;
	float tailleX, tailleY;
	String name;
	boolean mouseOpen;
	String[] lines;

	Info(int tailleX, int tailleY, String strText)
	{
	    gui.infoZone = true;
	    // Placed 40 px from the right edge at y 190.
	    myX = width - tailleX - 40;
	    myY = 190;
	    this.tailleX = tailleX;
	    this.tailleY = tailleY;
	    name = strText;
	    lines = loadStrings(name);
	    // The about text overwrites entries 0 to 11, so its file needs at least 12 lines.
	    if (name.equals("about.txt")) {
		hyper();
	    }

	}

	public void draw()
	{
	    stroke(200);
	    fill(255, 100);
	    rect(myX, myY, tailleX, tailleY);
	    fill(255);
	    textFont(fontB, 15);
	    textAlign(LEFT);
	    text(lines[0], myX, myY - 10);

	    fill(255);
	    textFont(fontB, 12);
	    for (int i = 1; i < lines.length; i++) {
		// Body lines are 13 px apart below the title.
		text(lines[i], myX + 20, myY + 20 + 13 * i);
	    }
	    stroke(100);
	    if (mouseX > myX + tailleX - 12 && mouseX < myX + tailleX
		    + 2 && mouseY > myY - 20 && mouseY < myY - 5) {
		stroke(255);
		// Closing clears pause and infoZone, so btAuto stops drawing the panel.
		if (mouseClik) {
		    pause = false;
		    gui.infoZone = false;
		}

	    }
	    line(myX + tailleX - 8, myY - 15, myX + tailleX, myY - 7);
	    line(myX + tailleX, myY - 15, myX + tailleX - 8, myY - 7);

	}

	public void hyper()
	{
	    lines[0] = "Hyperonyme";
	    lines[1] = "";
	    lines[2] =
		    "L'hyperonymie est la relation sémantique hiérarchique d’un mot à un autre";
	    lines[3] =
		    "selon laquelle l’extension du premier terme, plus général, engloble";
	    lines[4] =
		    "l’extension du second, plus spécifique. Le premier terme est dit hyperonyme ";
	    lines[5] = "de l’autre, ou superordonné par rapport à l’autre.";
	    lines[6] = "";
	    lines[7] =
		    "Ce logiciel génère des représentations graphiques des structures pyramidale";
	    lines[8] = "des dossiers et fichiers contenus dans les disques durs.";
	    lines[9] =
		    "Il est important de préciser que la machine ici, se présente plutôt comme un ";
	    lines[10] =
		    "amas des données agencé sur les disques, un ensemble figé de petites parties,";
	    lines[11] =
		    "dissolues et agencées en structure sur un support magnétique.";
	}
	{
	    mouseOpen = false;
	}
    }

    /**
     * Rotating icon that toggles auto open and close and shows frame rate and object count on
     * hover; its draw also recomputes the shared budget every frame.
     */
    class CPUClock
    {
	float x, y;
	float larg, haut;
	String etat;
	PImage recycle;
	PImage recycle2;

	String name;

	CPUClock(float x, float y, String name)
	{
	    this.x = x;
	    this.y = y;
	    this.name = name;

	    recycle = loadImage("recycle.jpg");
	    recycle2 = loadImage("recycle2.jpg");
	    larg = recycle.width / 1.5f;
	    haut = recycle.height / 1.5f;
	}

	public void draw()
	{
	    fill(0);
	    mouseEvent();
	    pushMatrix();
	    translate(x, y);
	    if (autoClose) {
		// frameCount is used as degrees: one turn every 360 frames.
		rotate(radians(frameCount));
		image(recycle, -larg / 2, -haut / 2, larg, haut);
	    }
	    if (!autoClose) {
		image(recycle2, -larg / 2, -haut / 2, larg, haut);
	    }
	    popMatrix();
	    // The stats are shown only while hovering and with auto-close on.
	    if (etat != "off" && autoClose) {
		fill(255);
		textAlign(RIGHT);
		text("FrameRate", x - 35, y + 30);
		text("Object", x - 35, y + 45);
		text(parseInt(frameRate), x + 3, y + 30);
		text(nbObjectInUse, x + 3, y + 45);
	    }

	    // Example: 60 fps and 200 objects give 12000 / 20 = 600; speedOpen is 10 at 60 fps and 20
	    // at 30 fps.
	    maxObject = parseInt(frameRate * nbObjectInUse) / 20;
	    speedOpen = abs(50 - parseInt(frameRate));

	}

	public void mouseEvent()
	{
	    if (mouseX > x - 5 - larg / 2 && mouseX < x + larg / 2
		    && mouseY < y + 3 + haut / 2) {
		gui.btAffich.mouseOpen = false;
		gui.btInfo.mouseOpen = false;
		gui.command = name;
		if (mouseClik) {
		    // Both flags are flipped together; both start true, so they stay equal.
		    autoClose = !autoClose;
		    autoOpen = !autoOpen;
		}
		if (etat == "off") {
		    etat = "rollOver";
		}
	    }
	    else if (etat == "rollOver") {
		etat = "off";
		gui.command = "";
	    }
	}

	{
	    etat = "off";
	}
    }

    /**
     * Options menu: toggles for tracking, lines, halos, labels and movement, plus a speed slider.
     */
    class BtAffichage
    {
	float myX, myY;
	String name;
	boolean mouseOpen;

	BtAffichage(int x, int y, String name)
	{
	    myX = x;
	    myY = y;
	    this.name = name;
	}

	public void draw()
	{
	    fill(255);
	    ellipse(myX + 3, myY + 3, 5, 5);
	    triangle(myX, myY + 10, myX + 6, myY + 10, myX + 3, myY + 15);
	    if (mouseOpen) {
		text("Track Id   ", myX, myY + 35);
		text("Line   ", myX, myY + 50);
		text("Ellipse   ", myX, myY + 65);
		text("Texte   ", myX, myY + 80);
		// The slider mark sits 20 * vitesse px from the line start, so 0.5..5 maps to 10..100 px.
		text("Speed  " + vitesse, myX - 10, myY + 95);
		if (autoMoove) {
		    line(myX - 100, myY + 110, myX + 5, myY + 110);
		    triangle(myX - 100 - 3 + (20 * vitesse), myY + 100, myX - 100 + 3 + (20 * vitesse), myY + 100, myX - 100 + (20 * vitesse), myY + 105);
		}
		noFill();
		stroke(255);
		if (trackID) {
		    fill(255);
		}
		ellipse(myX + 3, myY + 31, 4, 4);
		noFill();
		if (seeLine) {
		    fill(255);
		}
		ellipse(myX + 3, myY + 46, 4, 4);
		noFill();
		if (seeEllipse) {
		    fill(255);
		}
		ellipse(myX + 3, myY + 61, 4, 4);
		noFill();
		if (seeTexte) {
		    fill(255);
		}
		ellipse(myX + 3, myY + 76, 4, 4);
		noFill();
		if (autoMoove) {
		    fill(255);
		}

		ellipse(myX + 3, myY + 91, 4, 4);
	    }
	    mouseEvent();
	}

	public void mouseEvent()
	{
	    if (mouseX > myX - 3 && mouseX < myX + 9 && mouseY < 20) {
		fill(255);
		mouseOpen = true;
		gui.btInfo.mouseOpen = false;
		gui.cpuClocker.etat = "off";
		gui.command = name;
	    }

	    if (mouseOpen) {
		if (mouseX < myX - 150 || mouseX > myX + 50
			|| mouseY > 150) {
		    mouseOpen = false;
		    gui.command = "";
		}
		if (mouseX < myX + 10 && mouseX > myX - 80
			&& mouseY > myY + 25 && mouseY < myY + 40) {
		    noFill();
		    ellipse(myX + 3, myY + 31, 8, 8);
		    if (mouseClik) {
			trackID = !trackID;
		    }
		}

		if (mouseX < myX + 10 && mouseX > myX - 80
			&& mouseY > myY + 40 && mouseY < myY + 55) {
		    noFill();
		    ellipse(myX + 3, myY + 46, 8, 8);
		    if (mouseClik) {
			seeLine = !seeLine;
		    }
		}
		if (mouseX < myX + 10 && mouseX > myX - 80
			&& mouseY > myY + 55 && mouseY < myY + 70) {
		    noFill();
		    ellipse(myX + 3, myY + 61, 8, 8);
		    if (mouseClik) {
			seeEllipse = !seeEllipse;
		    }
		}
		if (mouseX < myX + 10 && mouseX > myX - 80
			&& mouseY > myY + 70 && mouseY < myY + 85) {
		    noFill();
		    ellipse(myX + 3, myY + 76, 8, 8);
		    if (mouseClik) {
			seeTexte = !seeTexte;
		    }
		}
		if (mouseX < myX + 10 && mouseX > myX - 80
			&& mouseY > myY + 85 && mouseY < myY + 100) {
		    noFill();
		    ellipse(myX + 3, myY + 91, 8, 8);
		    if (mouseClik) {
			autoMoove = !autoMoove;
		    }
		}
		// A press anywhere in the band from y 100 to 130 sets the speed: pointer at myX - 60 gives
		// 40 / 20 = 2, clamped to 0.5..5.
		if (mouseY > 100 && mouseY < 130 && mousePressed) {
		    vitesse = (mouseX - myX + 100) / 20;
		    if (vitesse < 0.5f) {
			vitesse = 0.5f;
		    }
		    if (vitesse > 5) {
			vitesse = 5;
		    }
		}
	    }
	}
	{
	    mouseOpen = false;

	}
    }
}
