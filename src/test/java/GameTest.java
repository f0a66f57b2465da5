import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

// Each job, run through Game's tick on a shipped level.
class GameTest
{
  ByteArrayOutputStream printed = new ByteArrayOutputStream();
  Game game;

  void start( String name ) throws IOException
  {
    // Each start builds a new Level, which resets the static actor table, so tests share no
    // actors.
    game = new Game( new Level( new InputStreamReader( Game.class.getResourceAsStream( "/levels/" + name ) ) ), new PrintStream( printed, true ) );
  }

  void run( String keys, int ticks )
  {
    for ( int tick = 0; tick < ticks; tick++ ) {
      game.tick( keys );
    }
  }

  // The state, animation, heading, velocity and position of slot.
  static int[] motion( int slot )
  {
    int[] actor = Level.actors[slot];
    // In this order: state, animation, heading, vx, vy, x, y.
    return new int[] { actor[4], actor[0], actor[3], actor[5], actor[6], actor[7], actor[8] };
  }

  @Test
  void aKeyWakesAFrozenLevel() throws IOException
  {
    start( "wake.txt" );
    // With no key held, a frozen level keeps its states.
    run( "", 1 );
    assertTrue( Level.frozen );
    assertEquals( 0, Level.actors[0][4] );
    run( "5", 1 );
    assertFalse( Level.frozen );
    for ( int slot = 0; slot < 2; slot++ ) {
      assertEquals( 16, Level.actors[slot][4] );
      assertEquals( 135, Level.actors[slot][0] );
    }
    assertEquals( 3, Level.actors[2][4] );
    assertEquals( 2, Level.actors[2][0] );
    // Ten idle ticks are enough for animation 135 to play out and return the actors to state 0.
    run( "", 10 );
    assertEquals( 0, Level.actors[0][4] );
    assertEquals( 2, Level.actors[1][0] );
  }

  @Test
  void theKeypadStartsTurnsAndCoastsToRest() throws IOException
  {
    start( "walls.txt" );
    run( "8", 1 );
    // Key 8 starts slot 0 moving right (heading 1, vx 1); key 6 then turns it up while vx carries
    // on.
    assertArrayEquals( new int[] { 1, 5, 1, 1, 0, 37, 72 }, motion( 0 ) );
    run( "6", 1 );
    assertArrayEquals( new int[] { 1, 5, 2, 1, -1, 38, 71 }, motion( 0 ) );
    run( "", 1 );
    assertArrayEquals( new int[] { 0, 5, 2, 1, -1, 39, 70 }, motion( 0 ) );
    run( "", 1 );
    // A second idle tick brings the velocity to 0 and the heading to -1.
    assertArrayEquals( new int[] { 0, 0, -1, 0, 0, 39, 70 }, motion( 0 ) );
  }

  @Test
  void aWallStopsAndSquashesTheActorUntilItRests() throws IOException
  {
    start( "walls.txt" );
    run( "8", 30 );
    // The wall starts at x 176, so the right edge (x + 40 - 1) stops at 175.
    assertArrayEquals( new int[] { 1, 70, 1, 0, 0, 136, 72 }, motion( 1 ) );
    run( "", 2 );
    // The squash animation 110 is shown after two ticks at rest and is gone nine ticks later.
    assertEquals( 110, Level.actors[1][0] );
    run( "", 9 );
    assertEquals( 0, Level.actors[1][0] );
  }

  @Test
  void edgesSlideTheActorOffTheBlock() throws IOException
  {
    start( "walls.txt" );
    run( "6", 8 );
    assertEquals( 36, Level.actors[0][7] );
    run( "6", 1 );
    // The top-left quarter point (x + 10) moves past the right edge of the block: of the 64 from
    // 46 to 48, and of the half block 68 from 124 to 128.
    assertEquals( 38, Level.actors[0][7] );
    assertEquals( 118, Level.actors[1][7] );
  }

  @Test
  void theUpperRightOfTheActorMeetingA68StopsItAndPushesItDown() throws IOException
  {
    start( "walls.txt" );
    // Moving slot 1 after start is safe because the Game constructor only centres on slot 0.
    Level.actors[1][7] = 60;
    Level.actors[1][8] = 50;
    run( "8", 13 );
    // The 68 spans x 112 to 127 and y 48 to 63: the right edge stops at 111 and the top goes to
    // 48 + 6.
    assertArrayEquals( new int[] { 1, 5, 1, 0, 0, 72, 54 }, motion( 1 ) );
  }

  @Test
  void state8TakesOnlyItsAxisAndState18NeverReverses() throws IOException
  {
    start( "states.txt" );
    run( "6", 1 );
    assertEquals( 8, Level.actors[0][4] );
    assertEquals( 2, Level.actors[1][3] );
    run( "4", 1 );
    assertEquals( 8, Level.actors[0][4] );
    assertArrayEquals( new int[] { 18, 2, 2, 0, -1, 120, 38 }, motion( 1 ) );
    run( "8", 1 );
    assertArrayEquals( new int[] { 1, 7, 1, 1, 0, 41, 40 }, motion( 0 ) );
    assertArrayEquals( new int[] { 18, 2, 1, 1, -1, 121, 37 }, motion( 1 ) );
  }

  @Test
  void aWedgeWrapsTheActorAndSplitsIt() throws IOException
  {
    start( "wedges.txt" );
    run( "8", 49 );
    // 181 is the flipped ramp: 174, the {50, 50} row for size 100, plus flipOffsets[5 - 100 / 20]
    // = 7.
    assertEquals( 181, Level.actors[0][0] );
    run( "8", 5 );
    // The split has not happened yet.
    assertEquals( 0, Level.actors[1][10] );
    run( "8", 1 );
    assertEquals( 100, Level.actors[0][10] + Level.actors[1][10] );
    // The ramp's widths tie (50 and 50), and the odd value 7 is still shared out whole.
    assertEquals( 7, Level.actors[0][17] + Level.actors[1][17] );
    // The second anchor of the ramp picture puts the new piece a cell lower.
    assertEquals( 46, Level.actors[1][8] );
  }

  @Test
  void withEverySlotTakenOnlyThePieceInPlaceIsMade() throws IOException
  {
    start( "wedges.txt" );
    for ( int slot = 1; slot < 15; slot++ ) {
      // Every other slot is filled off screen, so freeActorSlot returns 15.
      Level.actors[slot] = new int[] { 0, 0, 0, -1, 3, 0, 0, -1000, -1000, -1, 40, 0, 0, 0, 0, 0, 0, 1 };
    }
    run( "8", 55 );
    assertEquals( 50, Level.actors[0][10] );
    for ( int slot = 1; slot < 15; slot++ ) {
      assertEquals( -1000, Level.actors[slot][7] );
    }
  }

  @Test
  void deepWaterMakesTheActorFloat() throws IOException
  {
    start( "water.txt" );
    run( "4", 37 );
    // After 37 ticks the actor floats (field 12 is 1) and rises (vy -1).
    assertEquals( 1, Level.actors[0][12] );
    assertEquals( -1, Level.actors[0][6] );
    // The tenth tick's decay brings the floating actor to rest.
    run( "", 2 );
    assertEquals( 0, Level.actors[0][6] );
    run( "", 8 );
    assertTrue( Level.actors[0][8] < 76 );
  }

  @Test
  void aFollowerAtRestCreepsTowardSlot0() throws IOException
  {
    start( "water.txt" );
    run( "", 5 );
    // Five ticks apart, the follower is one pixel closer to slot 0.
    assertEquals( 143, Level.actors[1][7] );
    run( "", 5 );
    assertEquals( 142, Level.actors[1][7] );
  }

  @Test
  void aFloorUnderAFlaggedCellReportsContact() throws IOException
  {
    start( "flags.txt" );
    run( "4", 25 );
    // 108 is checkBelow's 100 + side 8.
    assertTrue( printed.toString().contains( "tick 25 actor 0 side 8 result 108" ) );
    // The left side meets the half block 63 under a flagged cell.
    printed.reset();
    start( "flags.txt" );
    run( "2", 21 );
    assertTrue( printed.toString().contains( "tick 21 actor 0 side 6 result 106" ) );
  }
}
