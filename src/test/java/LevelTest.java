/*
 * Tests Level's cell queries, ramp and split arithmetic, slot search, edge sliding, steering,
 * slope variants, area marking and file loading, building each level from a text string. Level
 * keeps its actors, hit points, sprites and scroll in static fields. The constructor replaces all
 * of these except the scroll, so load zeroes the scroll after it. Some tests overwrite
 * Level.hitPoints rows before calling the methods that read them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import org.junit.jupiter.api.Test;

class LevelTest
{
  static Level load( String text ) throws IOException
  {
    Level level = new Level( new StringReader( text ) );
    // The scroll left by an earlier game would otherwise shift every screen point that collides
    // and slopeVariant turn into a cell.
    Level.scrollX = 0;
    Level.scrollY = 0;
    return level;
  }

  @Test
  void collidesTestsTheShapeOfTheCell() throws IOException
  {
    Level level = load( "tiles\n61 62 63\n" );
    assertTrue( level.collides( 0, 0, 5, 15 ) );
    // Cell 1 is 62, the upper half: row 7 of the cell collides, row 8 does not.
    assertTrue( level.collides( 1, 0, 21, 7 ) );
    assertFalse( level.collides( 1, 0, 21, 8 ) );
    // Cell 2 is 63, the lower half: 37 >> 4 is 2 and row 8 is its first colliding row.
    assertTrue( level.collides( 2, 0, 37, 8 ) );
    assertFalse( level.collides( 2, 0, 37, 7 ) );
    // A point in another cell, and cells outside the map, collide with nothing.
    assertFalse( level.collides( 0, 0, 21, 8 ) );
    assertFalse( level.collides( 3, 0, 53, 8 ) );
    assertFalse( level.collides( -1, 0, -5, 8 ) );
    // The shape set last is the one tested, and the scroll moves the screen point.
    level.setTileShape( 0, 0, 62 );
    assertFalse( level.collides( 0, 0, 5, 15 ) );
    level.setTileShape( 3, 0, 61 );
    // Cell 3 is past the end of the row, so setTileShape ignores it.
    assertFalse( level.collides( 3, 0, 53, 8 ) );
    Level.scrollX = 16;
    // With scrollX 16 the screen x 21 becomes world x 37, in cell 2, at row 8 of its lower half.
    assertTrue( level.collides( 2, 0, 21, 8 ) );
  }

  @Test
  void rampIndexPicksTheRowForTheSizeAndLimit() throws IOException
  {
    Level level = load( "tiles\n0\n" );
    assertEquals( 0, level.rampIndex( 40, 90 ) );
    assertEquals( 1, level.rampIndex( 60, 50 ) );
    // 80 at limit 87 gives off 12, the last value for row 2; limit 88 gives off 13 and row 3.
    assertEquals( 2, level.rampIndex( 80, 87 ) );
    assertEquals( 3, level.rampIndex( 80, 88 ) );
    // For size 100, offs 8, 16 and 17 sit at the edges of rows 4, 5 and 6.
    assertEquals( 4, level.rampIndex( 100, 67 ) );
    assertEquals( 5, level.rampIndex( 100, 91 ) );
    assertEquals( 6, level.rampIndex( 100, 58 ) );
    assertEquals( -1, level.rampIndex( 100, 101 ) );
    assertEquals( -1, level.rampIndex( 50, 75 ) );
  }

  @Test
  void splitValueSharesTheValueByWidth() throws IOException
  {
    Level level = load( "tiles\n0\n" );
    // 7 * 60 / 100 rounds down to 4, and the second part takes the remaining 3.
    int packed = level.splitValue( 100, 7, 60, 40 );
    assertEquals( 4, level.firstPart( packed ) );
    assertEquals( 3, level.secondPart( packed ) );
  }

  @Test
  void freeActorSlotGivesFifteenWhenEverySlotIsTaken() throws IOException
  {
    // The actor line fills slot 0, so slot 1 is the first with size 0.
    Level level = load( "tiles\n0\nactor 10=40\n" );
    assertEquals( 1, level.freeActorSlot() );
    for ( int slot = 0; slot < 15; slot++ ) {
      Level.actors[slot][10] = 40;
    }
    assertEquals( 15, level.freeActorSlot() );
  }

  @Test
  void handleEdgeSlidesAwayFromTheTile() throws IOException
  {
    Level level = load( "tiles\n0\nactor 10=40 7=100 8=100\n" );
    int[] actor = Level.actors[0];
    // Side 4 goes right until pointX is past the tile; side 3 goes left of a point left of centre.
    level.handleEdge( 3, 3, 50, 0, 64, 48, 48, 4 );
    assertEquals( 114, actor[7] );
    level.handleEdge( 3, 3, 50, 0, 64, 48, 48, 3 );
    assertEquals( 111, actor[7] );
    level.handleEdge( 3, 3, 60, 0, 64, 48, 48, 9 );
    assertEquals( 115, actor[7] );
    // Side 5 goes down past the tile; side 0 above the centre goes up.
    Level.hitPoints[5][1] = 50;
    level.handleEdge( 3, 3, 0, 0, 64, 48, 48, 5 );
    assertEquals( 114, actor[8] );
    Level.hitPoints[0][1] = 50;
    level.handleEdge( 3, 3, 0, 0, 64, 48, 48, 0 );
    assertEquals( 111, actor[8] );
  }

  @Test
  void steerActorTurnsTowardThePointOnlyInMode2() throws IOException
  {
    // Size 40 gives a 16 x 12 box, with its centre at (108, 106).
    Level level = load( "tiles\n0\nactor 10=40 7=100 8=100 3=1\n" );
    int[] actor = Level.actors[0];
    level.steerActor( 0, 0, 108, 0 );
    assertEquals( 1, actor[3] );
    assertEquals( 1, actor[5] );
    assertEquals( 100, actor[7] );
    // The point is 108 left and 2 down, so x wins: heading 0, a pixel left, and the rightward vx 1
    // becomes -1.
    level.steerActor( 0, 0, 108, 2 );
    assertEquals( 0, actor[3] );
    assertEquals( -1, actor[5] );
    assertEquals( 99, actor[7] );
    level.steerActor( 0, 107, 300, 2 );
    assertEquals( 3, actor[3] );
    assertEquals( 1, actor[6] );
    assertEquals( 101, actor[8] );
  }

  @Test
  void slopeVariantCountsTheFreeNeighbours() throws IOException
  {
    Level level = load( "tiles\n0 61\n0 61\n0 0\n" );
    // On this map (20, 20) and (20, 5) fall in the solid 61s and (20, 40) falls in the open row
    // below them.
    int[][] points = { { 20, 20 }, { 20, 5 }, { 20, 40 } };
    Level.hitPoints[0] = points[0];
    Level.hitPoints[1] = points[1];
    Level.hitPoints[11] = points[0];
    assertEquals( 0, level.slopeVariant( 0 ) );
    Level.hitPoints[11] = points[2];
    assertEquals( 2, level.slopeVariant( 0 ) );
    Level.hitPoints[1] = points[2];
    assertEquals( 3, level.slopeVariant( 0 ) );
  }

  @Test
  void markAreaJoinsTheRectanglesOfATick() throws IOException
  {
    Level level = load( "tiles\n0\n" );
    // The union reaches from x 0 to 15 and from y 20 to 34.
    level.markArea( 10, 20, 5, 5 );
    level.markArea( 0, 30, 4, 4 );
    assertArrayEquals( new int[] { 0, 20, 15, 14 }, level.marked );
  }

  @Test
  void loadingFillsTheMapAndTheActors() throws IOException
  {
    // Actor 0 has no 0= entry, so it gets the idle animation 0 + (100 - 60) / 20 = 2.
    Level level = load( "# A comment.\ntiles\n61 0\n0 63\nflags\n0 3\n0 0\ndepths\n0 0\n3 0\nfrozen\nactor 10=60 7=5 8=6 17=9\nactor 10=40 0=70 3=1 12=2\n" );
    assertEquals( 63, level.tileAt( 1, 1 ) );
    assertEquals( 3, level.tileFlagAt( 1, 0 ) );
    assertEquals( 3, level.depthAt( 0, 1 ) );
    assertEquals( 0, level.tileAt( 2, 0 ) );
    assertTrue( Level.frozen );
    assertArrayEquals( new int[] { 2, 0, 0, -1, 0, 0, 0, 5, 6, -1, 60, 0, 0, 0, 0, 0, 0, 9 }, Level.actors[0] );
    assertEquals( 70, Level.actors[1][0] );
    assertEquals( 2, Level.actors[1][12] );
    assertEquals( 70, Level.sprites[1][1].getFrameIndex() );
    assertEquals( 0, Level.actors[2][10] );

    // Loading again clears the actors and the frozen flag, and the left-out flags and depths read
    // 0.
    level = load( "tiles\n61 0\n" );
    assertEquals( 0, level.tileFlagAt( 1, 0 ) );
    assertEquals( 0, level.depthAt( 0, 0 ) );
    assertFalse( Level.frozen );
    assertEquals( 0, Level.actors[0][10] );
  }
}
