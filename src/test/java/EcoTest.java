import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import processing.event.MouseEvent;

// The eco (screen-saver) build, eco = true as the source sets it. The sketch ends here, so this
// class has a JVM of its own; exitActual() would end that JVM, here it only lets the sketch stop.
public class EcoTest
{
    @Test
    public void theSpeedDriftsWithin05To5AndMoreThan10MouseMovesEndTheProgram() throws Exception
    {
	SketchDriver driver = new SketchDriver(new Hyperonyme()
	{
	    {
		eco = true;
	    }

	    public void exitActual()
	    {
	    }
	});
	Hyperonyme sketch = driver.sketch;
	float speed = sketch.vitesse;
	boolean drifted = false;
	for (int i = 0; i < 30; i++) {
	    driver.frames(1);
	    drifted |= sketch.vitesse != speed;
	    assertTrue(sketch.vitesse >= 0.5f && sketch.vitesse <= 5);
	}
	assertTrue(drifted);
	for (int move = 1; move <= 10; move++) {
	    driver.mouse(MouseEvent.MOVE, 100 + move, 100, 0);
	}
	assertFalse(sketch.exitCalled());
	driver.post(MouseEvent.MOVE, 200, 100, 0);
	driver.awaitExit();
    }
}
