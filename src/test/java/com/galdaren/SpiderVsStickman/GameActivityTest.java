package com.galdaren.SpiderVsStickman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game activity under Robolectric by stepping the main looper in 16 ms ticks and tapping
 * in game coordinates, then reads the results from scene children by index and from HUD texts by
 * prefix. Helpers return each newly launched fly once, time a tap so the tongue meets a fly, or
 * let a fly pass a resting tongue. The last tests drive Timer and Sperm directly.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private Scene scene;
	private HUD hud;
	private View view;
	/**
	 * Flies already returned by nextFly(), so each launch is handed out once.
	 */
	private final Set<Entity> seen = new HashSet<>();
	// Scene children in onCreateScene's order: 0-2 layers, then these.
	private static final int POISONED = 3, CHAM = 4, TIP = 6;

	private void start() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		scene = game.getEngine().getScene();
		hud = game.getEngine().getCamera().getHUD();
		view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void step(int ticks) {
		// 16 ms a tick is about one frame at 60 fps.
		for (int i = 0; i < ticks; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private void tap(float x, float y) {
		// Maps a 1280x720 game point with y pointing up to view pixels with y pointing down: on a
		// 640x360 view, (968, 323) lands at (484, 198.5).
		float px = x / 1280 * view.getWidth(), py = (1 - y / 720) * view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
	}

	private Text text(String start) {
		for (int i = 0; i < hud.getChildCount(); i++) {
			Entity e = hud.getChildByIndex(i);
			if (e instanceof Text && ((Text) e).getText().toString().startsWith(start)) return (Text) e;
		}
		throw new AssertionError("no text " + start);
	}

	private static Sperm sperm(Entity fly) {
		return (Sperm) fly.getUserData();
	}

	/**
	 * Polls for up to 1000 ticks for a scene child holding a Sperm that has not been seen yet.
	 */
	private AnimatedSprite nextFly() {
		for (int t = 0; t < 1000; t++) {
			for (int i = 0; i < scene.getChildCount(); i++) {
				Entity e = scene.getChildByIndex(i);
				if (e.getUserData() instanceof Sperm && seen.add(e)) return (AnimatedSprite) e;
			}
			step(1);
		}
		throw new AssertionError("no fly launched");
	}

	/**
	 * Flies of the wrong type are skipped but stay in seen, so later calls do not return them.
	 */
	private AnimatedSprite nextFly(boolean good) {
		for (int i = 0; i < 40; i++) {
			AnimatedSprite fly = nextFly();
			if (sperm(fly).getSpermType() == good) return fly;
		}
		throw new AssertionError("no fly of type " + good);
	}

	// Taps the chameleon when the tongue tip (out to x=320 in 0.3 s) will reach the fly's lane with the
	// fly near y=400, then lets the catch and reel-in run.
	private void catchFly(AnimatedSprite fly) {
		Entity tip = scene.getChildByIndex(TIP);
		// The formula treats speed as the time of the whole flight, so v is vertical distance per
		// second: 720 to 0 with speed 2.5 gives -288.
		float v = (sperm(fly).getFinishPointY() - sperm(fly).getStartPointY()) / sperm(fly).getSpeed();
		for (int t = 0; t < 300; t++) {
			// Time for the tip to reach the fly's lane, as a share of the 0.3 s stretch, plus one
			// tick: with the tip at 960 and the fly at 540, (960-540-100)/(960-320) = 0.5, so
			// 0.166 s.
			float reach = (tip.getX() - fly.getX() - 100) / (tip.getX() - 320) * 0.3f + 0.016f;
			if (Math.abs(fly.getY() + v * reach - 400) < 25) break;
			step(1);
		}
		tap(968, 323);
		// 60 ticks, about 0.96 s, cover the shot, the catch and the reel-in.
		step(60);
		assertNull("fly reeled in", fly.getParent());
	}

	@Test
	public void caughtGoodFlyAddsMultiplierTimes100() {
		start();
		AnimatedSprite fly = nextFly(true);
		catchFly(fly);
		assertEquals("Score:" + sperm(fly).getScoreAndSpeedMult() * 100, text("Score:").getText().toString());
		assertEquals("Life:7", text("Life:").getText().toString());
	}

	@Test
	public void caughtBadFlyHidesChameleonUntilPoisonEnds() {
		start();
		Entity cham = scene.getChildByIndex(CHAM), tip = scene.getChildByIndex(TIP);
		AnimatedSprite fly = null;
		String score = null;
		// Keeps catching flies until a bad one is caught, recording the score just before each
		// catch.
		for (int i = 0; i < 40 && (fly == null || sperm(fly).getSpermType()); i++) {
			fly = nextFly();
			score = text("Score:").getText().toString();
			catchFly(fly);
		}
		assertFalse(sperm(fly).getSpermType());
		assertEquals(score, text("Score:").getText().toString());
		assertFalse(cham.isVisible());
		assertTrue(scene.getChildByIndex(POISONED).isVisible());
		tap(968, 323);
		step(2);
		assertFalse("no tongue while poisoned", tip.isVisible());
		// 2 + 148 = 150 ticks (2.4 s) after the tap keep the chameleon hidden; 94 more, 3.904 s in
		// all, bring it back.
		step(148);
		assertFalse(cham.isVisible());
		step(94);
		assertTrue(cham.isVisible());
		assertFalse(scene.getChildByIndex(POISONED).isVisible());
		tap(968, 323);
		step(2);
		assertTrue(tip.isVisible());
	}

	// Lets the next fly cross the hidden tongue tip at rest, put on the fly's lane as a wider tip
	// would reach it, and checks that the fly is not caught.
	private void passRestingTip(Entity tip) {
		AnimatedSprite fly = nextFly();
		float x = tip.getX();
		tip.setX(sperm(fly).getStartPointX());
		for (int t = 0; t < 300 && fly.getParent() != null; t++) {
			step(1);
			// The test reads a stopped animation as a catch.
			assertTrue("caught by the resting tongue", fly.isAnimationRunning());
		}
		tip.setX(x);
	}

	@Test
	public void restingTongueCatchesNoFly() {
		start();
		Entity tip = scene.getChildByIndex(TIP);
		// Tries the resting tongue before any shot, after a miss and after a catch.
		passRestingTip(tip);
		tap(968, 323);
		step(60);
		passRestingTip(tip);
		catchFly(nextFly());
		passRestingTip(tip);
	}

	@Test
	public void escapedGoodFlyCostsALife() {
		start();
		AnimatedSprite fly = nextFly(true);
		for (int t = 0; t < 300 && fly.getParent() != null; t++) step(1);
		assertNull(fly.getParent());
		assertEquals("Life:6", text("Life:").getText().toString());
		assertEquals("Score:0", text("Score:").getText().toString());
	}

	@Test
	public void gameOverFreezesSceneAndPauseStopsAnswering() {
		start();
		Text over = text("Game"), pause = text("PAUSE");
		// Without taps, flies escape until the game-over text shows; 10000 ticks is 160 s.
		for (int t = 0; t < 10000 && !over.isVisible(); t++) step(1);
		assertTrue(over.isVisible());
		assertEquals("Life:0", text("Life:").getText().toString());
		assertTrue(scene.isIgnoreUpdate());
		step(1);
		int children = scene.getChildCount();
		step(300);
		assertEquals("no fly launched after game over", children, scene.getChildCount());
		// (1220, 691) is near the top-right corner; after game over the pause text stays hidden.
		tap(1220, 691);
		step(1);
		assertFalse(pause.isVisible());
		assertTrue(scene.isIgnoreUpdate());
	}

	@Test
	public void pauseButtonFreezesAndResumesScene() {
		start();
		AnimatedSprite fly = nextFly();
		step(5);
		Text pause = text("PAUSE");
		tap(1220, 691);
		assertTrue(pause.isVisible());
		float y = fly.getY();
		int children = scene.getChildCount();
		step(300);
		assertEquals(y, fly.getY(), 0);
		assertEquals(children, scene.getChildCount());
		tap(1220, 691);
		assertFalse(pause.isVisible());
		step(5);
		// After resuming, 5 ticks move the fly by more than 1 unit.
		assertNotEquals(y, fly.getY(), 1);
	}

	@Test
	public void timerIntervalShrinksBy005DownTo2Seconds() {
		int[] ticks = {0};
		Timer timer = new Timer(2.1f, () -> ticks[0]++);
		// Expected trace: 2.1 fires and the interval drops to 2.05; 2.0 falls short; 0.06 more
		// reaches it and the interval drops to 2.0; 1.97 then 0.03 reach 2.0 again; the last 1.97
		// does not fire, so the interval stays at 2.0.
		float[] steps = {2.1f, 2.0f, 0.06f, 1.97f, 0.03f, 1.97f};
		int[] counts = new int[steps.length];
		for (int i = 0; i < steps.length; i++) {
			timer.onUpdate(steps[i]);
			counts[i] = ticks[0];
		}
		assertArrayEquals(new int[]{1, 1, 2, 2, 3, 3}, counts);
	}

	@Test
	public void spermTypeLaneAndSpeedFollowIndexAndMultiplier() {
		TiledTextureRegion region = new TiledTextureRegion(800, 120, 5, 2);
		Set<Float> lanes = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			Sperm s = new Sperm(region, i % 3, null);
			assertEquals(i % 3 != 1, s.getSpermType());
			lanes.add(s.getStartPointX());
			assertEquals(s.getStartPointX(), s.getFinishPointX(), 0);
			// Multipliers 1, 2 and 3 map to speeds 3.5, 2.5 and 1.5; slot 0 of the table is not
			// expected to be used.
			assertEquals(new float[]{0, 3.5f, 2.5f, 1.5f}[s.getScoreAndSpeedMult()], s.getSpeed(), 0);
			assertEquals(s.isFlyingUp() ? 0 : 720, s.getStartPointY(), 0);
			assertEquals(720 - s.getStartPointY(), s.getFinishPointY(), 0);
		}
		// 300 flies are expected to use all seven lanes, 64 apart, from 320 to 704.
		assertEquals(new HashSet<>(Arrays.asList(320f, 384f, 448f, 512f, 576f, 640f, 704f)), lanes);
	}
}
