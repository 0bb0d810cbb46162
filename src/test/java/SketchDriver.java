import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Starts a Hyperonyme sketch with main()'s arguments and feeds it input through Processing's own
// event queue, so the sketch's handlers and draw() see it as they see a user's.
public class SketchDriver
{
    final Hyperonyme sketch;
    final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

    SketchDriver(Hyperonyme sketch) throws InterruptedException
    {
	this.sketch = sketch;
	sketch.registerMethod("pre", this);
	PApplet.runSketch(new String[] { "--present", "Hyperonyme" }, sketch);
	frames(10);
    }

    // Processing calls this on the animation thread before each draw(); one task a frame.
    public void pre()
    {
	Runnable task = tasks.poll();
	if (task != null) {
	    task.run();
	}
    }

    // Runs a task between two frames, where the sketch's objects hold still.
    <T> T inFrame(Callable<T> task) throws Exception
    {
	FutureTask<T> future = new FutureTask<T>(task);
	tasks.add(future);
	return future.get(20, TimeUnit.SECONDS);
    }

    static void await(String failure, BooleanSupplier done) throws InterruptedException
    {
	for (int waited = 0; !done.getAsBoolean(); waited += 5) {
	    assertTrue(failure, waited < 20000);
	    Thread.sleep(5);
	}
    }

    void frames(int n) throws InterruptedException
    {
	int end = sketch.frameCount + n;
	await("the sketch stopped drawing", () -> sketch.frameCount >= end);
    }

    void post(int action, float x, float y, int button)
    {
	sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0,
		(int) x, (int) y, button, 1));
    }

    // Processing hands events on after a draw(): the third frame is the first sure to see them.
    void mouse(int action, float x, float y, int button) throws InterruptedException
    {
	post(action, x, y, button);
	frames(3);
    }

    void click(float x, float y) throws InterruptedException
    {
	mouse(MouseEvent.PRESS, x, y, PApplet.LEFT);
	mouse(MouseEvent.RELEASE, x, y, PApplet.LEFT);
    }

    void awaitExit() throws InterruptedException
    {
	await("the program did not end", sketch::exitCalled);
    }

    void key(int action, char key, int keyCode) throws InterruptedException
    {
	sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
	frames(3);
    }
}
