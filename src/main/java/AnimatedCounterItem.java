/*
 * Animates a number on a background thread and draws it as up to three digit images taken from a
 * shared array of ten. The constructor fixes the start value from the step, measures the largest
 * digit image and starts a worker at once. The worker sleeps for the delay, moves the value by
 * one, advances a tick counter shared by all instances and requests a repaint, until it reaches
 * its target or sees the paused flag. pause only sets that flag, and resume clears it and starts a
 * new worker if none is alive. Pressing FIRE removes the item from its screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class AnimatedCounterItem extends SizedItem {
	private int delay;
	private String lookupName;
	private int imageHeight = 0;
	private int imageWidth = 0;
	private int value = 0;
	private int step = 0;
	private int spacing;
	/**
	 * Static and so shared by every instance: each constructor resets it to 0, and each animation
	 * step in any instance adds one.
	 */
	private static int totalTicks = 0;
	
	private boolean paused = false;
	private Thread worker = null;
	private Background defaultColor = new GradientPanel(0x98BBE1, 0x98BBE1);

	public AnimatedCounterItem(String label, String lookupName,
			int delay, int step, Command next) {
		super(label);

		this.lookupName = lookupName;
		this.delay = delay;
		this.step = step;
		// A positive step is the target counted up to from 0, so step 50 runs 0 to 50; a negative
		// step is the start counted down to 0, so step -30 runs 30 to 0. Step 0 starts at 0 and
		// its worker does nothing.
		if (step >= 0)
			this.value = 0;
		else
			this.value = Math.abs(step);

		totalTicks = 0;
		// Sizes must be known before the first measure or paint; this reads ten entries of
		// XmasSudokuMidlet.digitImages, which must all be present.
		measureImages();

		this.startAnimation();
	}

	/**
	 * No repaint is requested here; a running worker continues counting from the new value on its
	 * next check.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Keeps the largest height and width over the ten digit images, so every digit fits one
	 * fixed-size cell.
	 */
	private void measureImages() {
		for (int i = 0; i < 10; i++) {

			if (imageHeight < XmasSudokuMidlet.digitImages[i]
					.getHeight()) {
				imageHeight = XmasSudokuMidlet.digitImages[i]
						.getHeight();

			}
			if (imageWidth < XmasSudokuMidlet.digitImages[i]
					.getWidth()) {
				imageWidth =XmasSudokuMidlet.digitImages[i]
						.getWidth();

			}
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * Digits are right-aligned in three cells placed imageWidth - spacing apart, with anchor 20
	 * (TOP | LEFT). With imageWidth 10 and spacing 0, value 57 draws '5' at x 10 and '7' at x 20,
	 * and value 7 draws only at x 20.
	 */
	public void paintContent(Graphics g, int w, int h) {
		try {

			// Horizontal padding is zeroed on every paint, overriding whatever the applied style
			// set.
			paddingLeft = 0;
			paddingRight = 0;
			if (value >= 100) {
				g.drawImage(XmasSudokuMidlet.digitImages[value / 100], 0, 0, 20);
				g.drawImage(XmasSudokuMidlet.digitImages[value / 10 % 10],
						imageWidth - spacing, 0, 20);
				g.drawImage(XmasSudokuMidlet.digitImages[value % 10],
						2 * (imageWidth - spacing), 0, 20);
			} else if (value >= 10) {
				g.drawImage(XmasSudokuMidlet.digitImages[value / 10],imageWidth
						- spacing, 0, 20);
				g.drawImage(XmasSudokuMidlet.digitImages[value % 10],
						2 * (imageWidth - spacing), 0, 20);
			} else if (value >= 0 && step != 0) {
				g
						.drawImage(
								XmasSudokuMidlet.digitImages[value],
								2 * (imageWidth - spacing), 0, 20);
			}

		} catch (Exception ex) {
			// Drawing errors are printed and swallowed so the surrounding paint carries on.
			System.out.print("Exception in AnimatedCustomItem: ");
			ex.printStackTrace();
			System.out.println('\n');
		}
	}

	/**
	 * The worker reads the flag only when it re-checks its loop, so one more sleep and step can
	 * follow a pause.
	 */
	public void pause() {
		paused = true;

	}

	public void resume() {
		paused = false;
		// A thread still sleeping in its loop carries on by itself; only a finished one is
		// replaced by a new thread that carries on from the current value.
		if (worker == null || !worker.isAlive())
			startAnimation();
	}

	public void onKey(int keyCode) {
		super.onKey(keyCode);
		// removeSelf throws IllegalStateException unless the item sits on a HighScoreForm.
		if (toGameAction(keyCode) == Canvas.FIRE) {

			removeSelf();

		}
	}

	/**
	 * The thread is built every time but started and kept in worker only when not paused, so a
	 * paused item launches nothing.
	 */
	private void startAnimation() {

		Thread thread = new Thread(new Runnable() {

			public void run() {
				System.out.println("procent"+step);
				// a positive step counts up to it, a negative one counts down to zero
				if (step > 0) {
					while (getCurrent(AnimatedCounterItem.this) < getStep(AnimatedCounterItem.this)
							&& !isPaused(AnimatedCounterItem.this)) {
						try {
							// Sleeping comes before the change, so the first step lands one delay
							// after start.
							Thread.sleep(getDelay(AnimatedCounterItem.this));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						incrementValue(AnimatedCounterItem.this);
						nextTick();
						requestRepaint();
					}
					// Reaching the target sets paused, so the worker ends; a later resume starts a
					// worker that finds the target already met and stops at once.
					if (!isPaused(AnimatedCounterItem.this))
					{
						System.out
								.println("AnimatedCounterItem send next comand");
						setPaused(AnimatedCounterItem.this, true);
					}
				} else if (step < 0) {
					while (getCurrent(AnimatedCounterItem.this) > 0
							&& !isPaused(AnimatedCounterItem.this)) {
						try {
							Thread.sleep(getDelay(AnimatedCounterItem.this));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						decrementValue(AnimatedCounterItem.this);
						nextTick();
						requestRepaint();
					}
					if (!isPaused(AnimatedCounterItem.this))
					{

						System.out
								.println("AnimatedCounterItem send next comand");
						setPaused(AnimatedCounterItem.this, true);
					}

				}
			}
		});

		if (!paused) {
			worker = thread;
			thread.start();
		}

	}

	public void onHide() {
	
		super.onHide();
	}

	public int measureWidth(int height) {
		// Always three cells wide, whatever the current value.
		return 3 * imageWidth;
	}

	public int measureHeight(int width) {

		return imageHeight;
	}

	public static int getStep(AnimatedCounterItem item) {
		return item.step;
	}

	public static int getCurrent(AnimatedCounterItem item) {
		return item.value;
	}

	public static boolean isPaused(AnimatedCounterItem item) {
		return item.paused;
	}

	public static int getDelay(AnimatedCounterItem item) {
		return item.delay;
	}

	public static int incrementValue(AnimatedCounterItem item) {
		// Post-increment returns the value from before the step.
		return item.value++;
	}

	/**
	 * Returns the tick count from before this step.
	 */
	public static int nextTick() {
		return totalTicks++;
	}

	public static boolean setPaused(AnimatedCounterItem item, boolean paused) {
		item.paused = paused;
		return item.paused;

	}

	public static int decrementValue(AnimatedCounterItem item) {
		return item.value--;
	}
}
