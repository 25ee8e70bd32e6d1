/*
 * Tests GameMechanics inside a headless libGDX application, using a mocked GL and a mocked
 * Graphics that reports a 640 x 480 screen, so that create() can build its shaders, meshes and
 * board with no display. Each test begins with a new, started game. Clicks reach the game through
 * the shared pickedTile field, which the game thread takes and resets to -1, so tests wait on that
 * field before they check the board. The tests cover the board's shape, camera drags and click
 * picking, highlighting in mesh vertex colours, moves, attacks, deaths, the end of the game,
 * Escape and resize.
 */
package com.jalnetor.game;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

public class GameMechanicsTest {
	GameMechanics game;

	@BeforeClass
	public static void startLibGdx() {
		// Runs once per class so that Gdx.app and the other globals exist; each test's setup then
		// replaces Gdx.gl and Gdx.graphics.
		new HeadlessApplication(new ApplicationAdapter() {});
	}

	/** A GL that answers only what libGDX checks, a 640 x 480 screen, and a started game. */
	@Before
	public void startGame() {
		// An unstubbed mock returns 0 for every handle, so these stubs hand libGDX a nonzero
		// shader, program and buffer name.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		// One answer serves all three getters, because in each signature the parameter name and
		// the IntBuffer are the last two arguments, so reading from the end fits both the
		// three-argument and the two-argument forms.
		Answer<Void> statusAndUnits = i -> {
			Object[] args = i.getArguments();
			int name = (Integer) args[args.length - 2];
			IntBuffer params = (IntBuffer) args[args.length - 1];
			if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) params.put(0, 1);
			if (name == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) params.put(0, 16);
			return null;
		};
		doAnswer(statusAndUnits).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(statusAndUnits).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		doAnswer(statusAndUnits).when(gl).glGetIntegerv(anyInt(), any());
		// Both globals point to the same mock, whichever one libGDX reads.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(640);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		game = new GameMechanics();
		game.create();
	}

	/** Picks a field as a click does and waits until the game thread has taken it. */
	void pick(int field) throws InterruptedException {
		game.pickedTile = field;
		// Polls up to 100 times at 50 ms, about five seconds. The extra 100 ms afterwards gives
		// the game thread time to act on the pick it has taken.
		for (int i = 0; i < 100 && game.pickedTile != -1; i++) Thread.sleep(50);
		assertEquals("the game took the pick", -1, game.pickedTile);
		Thread.sleep(100);
	}

	@Test
	public void startMakesBoardPlayersFiguresAndWaitsForPlayerOne() throws Exception {
		// 162 fields, with 12 five-neighbour fields and 150 six-neighbour fields, so every field
		// has five or six neighbours.
		assertEquals(162, game.fields.size());
		assertEquals(12, game.fields.stream().filter(f -> f.neighbours.size() == 5).count());
		assertEquals(150, game.fields.stream().filter(f -> f.neighbours.size() == 6).count());
		assertEquals("[1, 2]", game.players.toString());
		assertEquals(12, game.figures.size());
		StringBuilder placed = new StringBuilder();
		for (int i : new int[] {3, 88, 86, 93, 101, 108, 0, 44, 42, 133, 131, 52}) {
			GameMechanics.GameFigure figure = game.fields.get(i).figure;
			placed.append(figure.getClass().getSimpleName()).append(figure.getPlayerID()).append(' ');
		}
		assertEquals("Mage1 Knight1 Knight1 Knight1 Archer1 Archer1 Mage2 Knight2 Knight2 Knight2 Archer2 Archer2 ",
			placed.toString());
		pick(3);
		assertSame(game.fields.get(3), game.active);

		// an edge is split once, whichever of its two triangles reaches it first
		ArrayList<Vector3> vertices = new ArrayList<>();
		game.makeIcoSphere(4, vertices, new ArrayList<>());
		// Four subdivisions give 10 x 4^4 + 2 = 2562 distinct vertices; a duplicate midpoint on
		// any shared edge would push the count higher.
		assertEquals(2562, vertices.size());
	}

	@Test
	public void dragTurnsTheCameraAroundTheBallAndTheLightFollows() {
		game.touchDown(320, 240, 0, 0);
		game.touchDragged(340, 250, 0);
		// The drag keeps the camera on a sphere of radius 2 but moves it off (0, 0, 2).
		assertEquals(2, game.cam.position.len(), 1e-4);
		assertFalse(game.cam.position.epsilonEquals(0, 0, 2, 1e-3f));
		assertTrue(game.light.direction.epsilonEquals(game.cam.direction, 1e-5f));
	}

	@Test
	public void clickPicksTheFieldInFrontAndMissesBesideTheBallOrAfterADrag() throws Exception {
		// A click in the corner misses the ball, so pickedTile stays -1.
		game.touchDown(5, 5, 0, 0);
		game.touchUp(5, 5, 0, 0);
		assertEquals(-1, game.pickedTile);
		game.touchDown(320, 240, 0, 0);
		// Even a two-pixel drag turns the following touchUp into something other than a click.
		game.touchDragged(322, 240, 0);
		game.touchUp(322, 240, 0, 0);
		assertEquals(-1, game.pickedTile);

		// turn the view to player 1's Mage, so that a click in the middle chooses it
		game.cam.position.set(game.fields.get(3).position).scl(2);
		game.cam.lookAt(0, 0, 0);
		game.cam.update();
		game.touchDown(320, 240, 0, 0);
		game.touchUp(320, 240, 0, 0);
		for (int i = 0; i < 100 && game.pickedTile != -1; i++) Thread.sleep(50);
		Thread.sleep(100);
		assertSame(game.fields.get(3), game.active);
	}

	@Test
	public void choosingShowsOwnFigureAndItsRangesAndRefusesEmptyOrEnemyFields() throws Exception {
		pick(25);	// empty
		game.render();
		pick(0);	// player 2's Mage
		game.render();
		assertNull(game.active);
		pick(88);	// player 1's Knight
		GameMechanics.Field chosen = game.active;
		List<GameMechanics.Field> moveRange = game.mRange, attackRange = game.aRange;
		assertSame(game.fields.get(88), chosen);
		List<List<GameMechanics.Field>> lit = Arrays.asList(Arrays.asList(chosen), moveRange, attackRange);
		// On the first pass the Knight is chosen and its fields show 1. The out-of-range pick(0)
		// clears the choice, so the second pass expects 0.
		for (float shown : new float[] {1, 0}) {
			game.render();
			// Each vertex holds six floats; index 3 + colour reads one of three colour channels: 0
			// for the chosen field, 1 for the move range, 2 for the attack range.
			float[] vertices = game.mesh.getVertices(new float[game.mesh.getNumVertices() * 6]);
			for (int colour = 0; colour < 3; colour++)
				for (GameMechanics.Field f : lit.get(colour))
					for (int i : game.getDualFaceVertices(f.index, game.adjList, game.dualTriangles))
						assertEquals(shown, vertices[6 * i + 3 + colour], 0);
			pick(0);	// a target out of range ends the attempt; next time round, an enemy is refused
		}
	}

	@Test
	public void knightMovesThreeStepsToAnEmptyFieldAndTheTurnPasses() throws Exception {
		GameMechanics.GameFigure knight = game.fields.get(88).figure;
		pick(88);
		pick(0);	// out of both ranges
		assertSame(knight, game.fields.get(88).figure);
		pick(88);
		pick(102);	// empty, three steps away
		GameMechanics.Field target = game.fields.get(102);
		assertSame(knight, target.figure);
		assertSame(target, knight.getField());
		assertNull(game.fields.get(88).figure);
		// After the move, both ranges are worked out again from the new field.
		assertEquals(target.nextNextNearestNeighbour(), knight.getMoveRange());
		assertEquals(target.neighbours, knight.getAttackRange());
		// Player 2's Knight can now be chosen, so the turn has passed.
		pick(44);	// player 2's Knight
		assertSame(game.fields.get(44), game.active);
	}

	@Test
	public void attackTakesHealthAndLeavesTheAttackerInPlace() throws Exception {
		// Gives player 1 an extra Mage next to player 2's Knights.
		game.addMage(game.fields.get(43), 1);	// beside player 2's Knights at 44 and 42
		GameMechanics.GameFigure mage = game.fields.get(43).figure;
		pick(43);
		pick(0);	// player 2's Mage on a five-neighbour field, two steps away
		assertEquals(50, game.fields.get(0).figure.getHealth());
		pick(44);
		// Targeting a figure of the same player leaves its health at 100.
		pick(42);	// player 2's own Knight
		assertEquals(100, game.fields.get(42).figure.getHealth());
		pick(44);
		pick(43);
		// The Knight's hit takes 25, and neither figure moves.
		assertEquals(75, mage.getHealth());
		assertSame(mage, game.fields.get(43).figure);
		assertNotNull(game.fields.get(44).figure);
	}

	@Test
	public void lastFigureDyingRemovesItsPlayerAndEndsTheGame() throws Exception {
		// Removes player 2's other figures, leaving only the Knight at 44 and the Mage at 0.
		for (int i : new int[] {42, 133, 131, 52}) {
			game.figures.remove(game.fields.get(i).figure);
			game.fields.get(i).figure = null;
		}
		GameMechanics.GameFigure knight = game.fields.get(44).figure, mage = game.fields.get(0).figure;
		// With 25 health left, the next hit of 25 or more kills either figure.
		knight.reduceHealthBy(75);
		mage.reduceHealthBy(75);
		game.addMage(game.fields.get(43), 1);
		pick(43);
		// the Knight dies while render is drawing the HP numbers
		game.font = mock(BitmapFont.class);
		// Each HP label drawn during render first triggers player 1's Mage to attack the Knight,
		// then waits until the Knight is gone. This shows render surviving a figure removed in the
		// middle of drawing.
		when(game.font.draw(any(), any(CharSequence.class), anyFloat(), anyFloat())).thenAnswer(i -> {
			if (game.figures.contains(knight)) pick(44);
			for (int j = 0; j < 100 && game.figures.contains(knight); j++) Thread.sleep(50);
			return null;
		});
		game.render();
		assertNull(game.fields.get(44).figure);
		assertFalse(game.figures.contains(knight));
		// Player 2 still has its Mage, so both players remain.
		assertEquals(2, game.players.size());
		pick(0);
		pick(42);	// player 2's Mage moves next to player 1's
		pick(43);
		pick(42);
		assertFalse(game.figures.contains(mage));
		assertEquals("[1]", game.players.toString());
		assertSame(game.players.get(0), game.winner);
		// Once there is a winner, the loop no longer takes picks, so the value stays at 43.
		game.pickedTile = 43;
		Thread.sleep(1200);
		assertEquals("the game loop has ended", 43, game.pickedTile);
	}

	@Test
	public void holdingEscapeExits() {
		Application app = Gdx.app;
		Input input = Gdx.input;
		try {
			Gdx.app = mock(Application.class);
			Gdx.input = mock(Input.class);
			// 131 is libGDX's key code for Escape.
			when(Gdx.input.isKeyPressed(131)).thenReturn(true);
			game.keyDown(131);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
			Gdx.input = input;
		}
	}

	@Test
	public void resizeGivesTheHealthNumbersTheNewScreen() {
		// resize reads the mocked Graphics as well, so it must report the new size too.
		when(Gdx.graphics.getWidth()).thenReturn(900);
		when(Gdx.graphics.getHeight()).thenReturn(700);
		game.resize(900, 700);
		// a point at the view's top-right edge, where cam.project puts it, and the bottom-left corner
		Vector3 topRight = game.cam.project(game.cam.unproject(new Vector3(900, 0, 0.5f)));
		topRight.prj(game.batch.getProjectionMatrix());
		assertEquals(1, topRight.x, 1e-4);
		assertEquals(1, topRight.y, 1e-4);
		Vector3 bottomLeft = new Vector3(0, 0, 0).prj(game.batch.getProjectionMatrix());
		assertEquals(-1, bottomLeft.x, 1e-4);
		assertEquals(-1, bottomLeft.y, 1e-4);
	}
}
