import static org.junit.Assert.assertFalse;

import org.junit.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;

// The sketch ends here, so this class has a JVM of its own (surefire's reuseForks is off).
// exitActual() would end that JVM; here it only lets the sketch stop.
public class ExitTest
{
    @Test
    public void theXAtTheTopRightEndsTheProgram() throws Exception
    {
	SketchDriver driver = new SketchDriver(new Hyperonyme()
	{
	    public void exitActual()
	    {
	    }
	});
	Hyperonyme.BtClose close = driver.sketch.gui.btClose;
	driver.mouse(MouseEvent.PRESS, close.myX + 3, 10, PApplet.LEFT);
	assertFalse(driver.sketch.exitCalled());
	driver.post(MouseEvent.RELEASE, close.myX + 3, 10, PApplet.LEFT);
	driver.awaitExit();
    }
}
